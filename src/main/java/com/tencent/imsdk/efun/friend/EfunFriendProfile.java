/*
 * Holds one friend's id, name and picture data, filled from JSON by the JsonSerializable base
 * using the key in each JsonProp annotation. EfunFriend copies these fields into the invite
 * records it sends.
 */
package com.tencent.imsdk.efun.friend;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunFriendProfile extends JsonSerializable {

    @JsonProp(name = "userId")
    public String userId;

    @JsonProp(name = "userName")
    public String userName;

    @JsonProp(name = "imageUrl")
    public String imageUrl;

    @JsonProp(name = "isSilhouette")
    public boolean isSilhouette;

    @JsonProp(name = "height")
    public int height;

    @JsonProp(name = "width")
    public int width;

    /**
     * Leaves null strings, false and zero sizes, which invite would copy as they are.
     */
    public EfunFriendProfile(){

    }

    public EfunFriendProfile(JSONObject obj) throws JSONException {
        super(obj);
    }

    public EfunFriendProfile(String jsonStr) throws JSONException {
        super(jsonStr);
    }
}
