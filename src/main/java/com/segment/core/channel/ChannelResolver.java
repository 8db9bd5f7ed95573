package com.segment.core.channel;

/**
 * Finds the distribution channel of a build from its package name.
 */
public final class ChannelResolver {
    private ChannelResolver() {
    }

    /** The channel is the last part of the package name: "com.leg" gives "leg". */
    public static String resolve(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
