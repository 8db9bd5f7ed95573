package com.segment.core.config;

/**
 * The distribution channel of this build, set at start.
 */
public final class ChannelConfig {
    public static String channel;

    private ChannelConfig() {
    }
}
