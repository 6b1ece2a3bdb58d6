/*
 * Stand-in for the social SDK's invite callback: the invite's state and the ids of the friends
 * invited.
 */
package com.efun.thirdparty.invite;

import java.util.List;

public interface EfunFBInviteCallback {

    void onFinish(int originalState, List<String> number);
}
