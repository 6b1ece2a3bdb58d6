/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): what the game
 * hands a friends call.
 */
package com.tencent.imsdk.sns.base;

public class IMFriendContent {

    /** A channel's own parameters, as JSON. */
    public String extraJson;
}
