/*
 * An abstract themed control that adds only two private static lock objects.
 */
package com.segment.parallel.ui;

public abstract class Markers
    extends ThemedControl
{

    private static final Object lockFirst = new Object();

    private static final Object lockSecond = new Object();

}
