/*
 * Stand-in for the AppLovin SDK's instance, written for this project: what the SDK's tasks run for. The project's
 * files only hand it on.
 */
package com.applovin.impl.sdk;

public class SdkCore {
}
