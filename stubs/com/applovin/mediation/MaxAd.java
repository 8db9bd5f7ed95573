/*
 * Stand-in for the AppLovin SDK's public ad type, written for this project: an ad that the SDK's notifiers hand to
 * a MaxAdListener. The project's files only pass it on.
 */
package com.applovin.mediation;

public interface MaxAd {
}
