/*
 * Empty final class with no fields or methods.
 */
package com.segment.perigon.radial.download;

public final class DownloadHelper {
}
