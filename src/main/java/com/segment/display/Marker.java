/*
 * Field-less Sentinel subtype, and the type RwHandler casts its second dispatch argument to.
 */
package com.segment.display;

public final class Marker extends Sentinel {

}
