// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the error a failed load reports, which carries nothing here.
package com.facebook.ads;

public final class AdError {
}
