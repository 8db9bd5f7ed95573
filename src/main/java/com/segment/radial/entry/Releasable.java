/*
 * Adds no members; it names the Disposable contract within this package.
 */
package com.segment.radial.entry;

public interface Releasable extends com.segment.base.lifecycle.Disposable
{
}
