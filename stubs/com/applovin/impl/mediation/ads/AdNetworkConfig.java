/*
 * Stand-in for the AppLovin SDK's settings of one network, written for this project: what a load runs with. The
 * project's files only hand it on.
 */
package com.applovin.impl.mediation.ads;

public class AdNetworkConfig {
}
