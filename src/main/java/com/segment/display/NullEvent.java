/*
 * Sentinel subtype that carries no data of its own.
 */
package com.segment.display;

public final class NullEvent extends Sentinel {

}
