/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): what a login
 * gives back.
 */
package com.tencent.imsdk.sns.base;

public class IMLoginResult {

    public String channelUserId;
    public String openId;
    public String guidToken;

    public IMLoginResult(String channelUserId, String openId, String guidToken) {
        this.channelUserId = channelUserId;
        this.openId = openId;
        this.guidToken = guidToken;
    }
}
