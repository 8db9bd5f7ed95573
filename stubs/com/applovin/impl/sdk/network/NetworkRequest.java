/*
 * Stand-in for the AppLovin SDK's network request, written for this project: the request a RequestTask is built
 * for. Nothing sends it.
 */
package com.applovin.impl.sdk.network;

public class NetworkRequest {
}
