/*
 * Carries an invite request parsed from JSON: a role id, a server code and the friends to invite.
 * EfunFriend.invite builds one from the content's extraJson and reads roleId, serverCode and
 * friendList, but not selfUserId.
 */
package com.tencent.imsdk.efun.friend;

import com.tencent.imsdk.tool.json.JsonList;
import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunInvitableFriendsProfile extends JsonSerializable{

    @JsonProp(name = "selfUserId")
    public String selfUserId;

    @JsonProp(name = "roleId")
    public String roleId;

    @JsonProp(name = "serverCode")
    public String serverCode;

    /**
     * Each element is built as the top-level EfunFriendProfile named in JsonList. invite treats a
     * null list as an error.
     */
    @JsonProp(name = "friendList")
    @JsonList(type = "com.tencent.imsdk.efun.friend.EfunFriendProfile")
    public List<EfunFriendProfile> friendList;

    /**
     * invite falls back on this when parsing fails, so every field stays null.
     */
    public EfunInvitableFriendsProfile() {

    }

    public EfunInvitableFriendsProfile(JSONObject obj) throws JSONException {
        super(obj);
    }

    public EfunInvitableFriendsProfile(String jsonStr) throws JSONException {
        super(jsonStr);
    }

}
