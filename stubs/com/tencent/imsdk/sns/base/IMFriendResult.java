/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): the result of
 * a friends call. Its JSON constructor parses a reply of the friend-list service.
 */
package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONException;

public class IMFriendResult extends JsonSerializable {

    @JsonProp(name = "retCode")
    public int retCode;

    @JsonProp(name = "retMsg")
    public String retMsg;

    @JsonProp(name = "imsdkRetCode")
    public int imsdkRetCode;

    @JsonProp(name = "imsdkRetMsg")
    public String imsdkRetMsg;

    /** The friends of the reply, each as the service sent it. */
    @JsonProp(name = "friends")
    public JSONArray friends;

    public IMFriendResult() {
    }

    public IMFriendResult(String json) throws JSONException {
        super(json);
    }
}
