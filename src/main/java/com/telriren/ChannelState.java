package com.telriren;

/**
 * What the server last said of a channel; ConfigStore keeps it per channel.
 */
public enum ChannelState {
    /**
     * Declaration order fixes ordinal(); inserting or reordering constants changes it.
     */
    CHANNEL_SAVED,
    CHANNEL_UPDATED,
    CHANNEL_DISABLED
}
