/*
 * Groups two JSON-mapped data types as nested classes: one friend's profile, and an invite request
 * holding a list of such profiles. Each field is filled from the JSON key named in its JsonProp
 * annotation.
 */
package com.tencent.imsdk.efun.friend;

import com.tencent.imsdk.tool.json.JsonList;
import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunFriendInfo {

	public static class EfunFriendProfile extends JsonSerializable {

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
		 * Leaves every field at its Java default: null strings, false, and zero sizes.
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

	public static class EfunInvitableFriendsProfile extends JsonSerializable{

		@JsonProp(name = "selfUserId")
		public String selfUserId;

		@JsonProp(name = "roleId")
		public String roleId;

		@JsonProp(name = "serverCode")
		public String serverCode;

		/**
		 * The type string uses the '$' binary name, so list elements are built as this nested
		 * profile class and not the top-level EfunFriendProfile.
		 */
		@JsonProp(name = "friendList")
		@JsonList(type = "com.tencent.imsdk.efun.friend.EfunFriendInfo$EfunFriendProfile")
		public List<EfunFriendProfile> friendList;

		/**
		 * Leaves every field null, including friendList.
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
}
