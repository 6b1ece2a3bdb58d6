/*
 * Stand-in for the social SDK's Facebook invite, a sign-in and social service that is not rebuilt:
 * it sends no invite and finishes at once with state 2, success, and the ids of the friends it was
 * given.
 */
package com.efun.thirdparty.invite;

import android.app.Activity;

import com.facebook.efun.InviteFriend;

import java.util.ArrayList;
import java.util.List;

public class EfunFBSocialProxy {

    private static final EfunFBSocialProxy sInstance = new EfunFBSocialProxy();

    public static EfunFBSocialProxy getInstance() {
        return sInstance;
    }

    public void inviteFriends(Activity activity, List<InviteFriend> friends, String userId, String roleId,
                              String serverCode, EfunFBInviteCallback callback) {
        List<String> ids = new ArrayList<String>();
        for (InviteFriend friend : friends) {
            ids.add(friend.getId());
        }
        callback.onFinish(2, ids);
    }
}
