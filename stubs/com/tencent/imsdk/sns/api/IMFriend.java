/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): the channel
 * whose friends plug-in the game uses.
 */
package com.tencent.imsdk.sns.api;

public class IMFriend {

    private static String sChannel = null;

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }
}
