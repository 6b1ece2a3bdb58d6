/*
 * Implements the friend module for one login channel. getFriends sends a paged friend-list request
 * over HTTP and parses the reply into an IMFriendResult. invite turns the JSON in a content's
 * extraJson into invite records and hands them to EfunFBSocialProxy on the UI thread. initialize
 * must run before invite, because it stores the Context that invite casts to an Activity. Results
 * and failures go to the IMCallback passed in. The three send methods only log and never call
 * their callback.
 */
package com.tencent.imsdk.efun.friend;

import android.app.Activity;
import android.content.Context;

import com.efun.thirdparty.invite.EfunFBInviteCallback;
import com.efun.thirdparty.invite.EfunFBSocialProxy;
import com.facebook.efun.InviteFriend;
import com.facebook.efun.InviteFriendPicture;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.api.IMFriend;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMFriendBase;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 此类实现了IMFriendBase类，完成了Efun渠道的好友相关功能
 * @see com.tencent.imsdk.sns.base.IMFriendBase
 *
 */
public class EfunFriend extends IMFriendBase {

    /**
     * Fixed values sent as iPlatform and iChannel in every friend-list request.
     */
    private int androidPlatform=2;
    private int efunChannel=16;

    /**
     * Set by initialize and read by invite, which casts it to Activity. If it is still null when
     * invite runs, invite reports a SYSTEM error instead of inviting.
     */
    private Context mContext;

    @Override
    public void getFriends(int page, int pageSize, final IMCallback<IMFriendResult> callback) {
        IMLogger.d("EfunFriend getFriends begin");
        String curChannel = IMFriend.getChannel();
        // The login module is looked up under the same channel name the friend module reports, so
        // both must be set up for that channel.
        IMLoginBase loginModule = IMLogin.getInstance(curChannel);

        HashMap<String, String> params = new HashMap<String, String>();
        // Token and openid are added only when a login result exists. Otherwise the request is
        // still sent without them, and the code only logs which part was missing.
        if(loginModule != null && loginModule.getLoginResult() != null){
            IMLogger.d("EfunFriend getFriends loginResult not null");
            params.put("sInnerToken", loginModule.getLoginResult().guidToken);
            params.put("iOpenid", loginModule.getLoginResult().openId);
        }else if(loginModule == null){
            IMLogger.d("EfunFriend getFriends loginInstance is null, please login first");
        }else if(loginModule.getLoginResult() == null){
            IMLogger.d("EfunFriend getFriends loginResult is null, please login first");
        }

        // Paging values are passed through as given; page and pageSize are not range-checked here.
        params.put("iPage", String.valueOf(page));
        params.put("iPageSize", String.valueOf(pageSize));
        params.put("iGameId", String.valueOf(IMConfig.getGameId()));
        params.put("iPlatform", String.valueOf(androidPlatform));
        params.put("iChannel", String.valueOf(efunChannel));
        // Each outcome of the GET is forwarded to the caller's callback. Cancel and error pass
        // through unchanged.
        httpClient.get(GUID_FRIEND_LIST_URL, params, new IMCallback<String>(){

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(IMException e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(String json) {
                IMFriendResult result;
                // A reply that cannot be parsed is passed to onError as a SYSTEM error.
                try {
                    result = new IMFriendResult(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new IMException(IMErrorDef.SYSTEM));
                    return;
                }
                callback.onSuccess(result);
            }

        });
        IMLogger.d("EfunFriend getFriends end");
    }

    @Override
    public boolean initialize(Context context) {
        IMLogger.d("EfunFriend initialize begin");
        // Kept for invite, which needs an Activity to post the proxy call onto its UI thread.
        mContext=context;
        IMLogger.d("EfunFriend initialize end");
        return super.initialize(context);
    }


    /**
     * Copies the name, id and picture fields of one profile into the invite record types that
     * EfunFBSocialProxy takes. The profile must not be null, since each field is read directly.
     */
    private InviteFriend changeIMSDKEfunFriendProfileToInviteFriend(EfunFriendProfile efunFriendProfile){
        InviteFriend inviteFriend = new InviteFriend();
        inviteFriend.setName(efunFriendProfile.userName);
        inviteFriend.setId(efunFriendProfile.userId);

        InviteFriendPicture inviteFriendPicture = new InviteFriendPicture();
        inviteFriendPicture.setHeight(efunFriendProfile.height);
        inviteFriendPicture.setWidth(efunFriendProfile.width);
        inviteFriendPicture.setUrl(efunFriendProfile.imageUrl);
        inviteFriendPicture.setIs_silhouette(efunFriendProfile.isSilhouette);

        inviteFriend.setInviteFriendPicture(inviteFriendPicture);

        return inviteFriend;
    }

    @Override
    public void invite(IMFriendContent content, final IMCallback<IMFriendResult> callback) {
        IMLogger.d("EfunFriend invite begin");
        String contentExtraJson = content.extraJson;
        IMLogger.d("EfunFriend content extraJson is : " + contentExtraJson);
        // A blank profile is made first. If the JSON fails to parse, the exception is only logged,
        // roleId, serverCode and friendList stay null, and the call ends in the null-list error
        // below.
        EfunInvitableFriendsProfile invitableFriendsProfile = new EfunInvitableFriendsProfile();
        try {
            invitableFriendsProfile = new EfunInvitableFriendsProfile(contentExtraJson);
            IMLogger.d("EfunFriend invite invitableFriendsProfile toUnityString :" + invitableFriendsProfile.toUnityString());
        } catch (JSONException e) {
            IMLogger.w("JSONException : " + e.getMessage());
        }
        // The user id comes from the current login result, not from extraJson; selfUserId in the
        // JSON is not read here.
        final String userId = IMLogin.getLoginResult().channelUserId;
        final String roleId = invitableFriendsProfile.roleId;
        final String serverCode= invitableFriendsProfile.serverCode;
        IMLogger.d("EfunFriend invite, userId is : " + userId + " roleId is : " + roleId + " serverCode is : " + serverCode);

        List<EfunFriendProfile> efunFriendProfileList = invitableFriendsProfile.friendList;
        final List<InviteFriend> inviteFriendList = new ArrayList<InviteFriend>();

        // Only a missing list is an error. An empty list still goes on and is passed to the proxy
        // with no invitees.
        if (efunFriendProfileList !=null){
            for(int i = 0; i<efunFriendProfileList.size(); i++){
                EfunFriendProfile efunFriendProfile = efunFriendProfileList.get(i);
                InviteFriend inviteFriend = changeIMSDKEfunFriendProfileToInviteFriend(efunFriendProfile);
                inviteFriendList.add(inviteFriend);
            }

            if(mContext!=null){
                ((Activity) mContext).runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        EfunFBSocialProxy.getInstance().inviteFriends((Activity) mContext, inviteFriendList, userId,
                                roleId, serverCode, new EfunFBInviteCallback() {

                                    @Override
                                    public void onFinish(int originalState, List<String> number) {
                                        IMLogger.d("EfunFriend invite with efun original state : " + originalState);
                                        IMFriendResult result=new IMFriendResult();
                                        if(originalState==2){
                                            result.retCode=IMErrorDef.SUCCESS;
                                            result.retMsg = convertListToStr(number);
                                            result.imsdkRetCode=1;
                                            result.imsdkRetMsg = convertListToStr(number);
                                            callback.onSuccess(result);
                                            IMLogger.d("EfunFriend invite successful");
                                        }else if(originalState==3){
                                            callback.onError(new IMException(IMErrorDef.SYSTEM, 3));
                                            IMLogger.d("EfunFriend invite failed!");
                                        }else{
                                            callback.onError(new IMException(IMErrorDef.SYSTEM, 3));
                                            IMLogger.d("EfunFriend invite failed !");
                                        }
                                    }

                                });

                    }

                });
            }else{
                IMLogger.w("EfunFriend invite context is null, please check initialize first");
                callback.onError(new IMException(IMErrorDef.SYSTEM));
            }
        }else{
            IMLogger.w("EfunFriend invite friendProfileList is null");
            callback.onError(new IMException(IMErrorDef.SYSTEM));
        }

        IMLogger.d("EfunFriend invite end");

    }

    /**
     * Not supported: this only logs, and the callback is not invoked. The same holds for sendLink
     * and sendText.
     */
    @Override
    public void sendImage(IMFriendContent content,
                          IMCallback<IMFriendResult> callback) {
        IMLogger.d("EfunFriend not support sendImage");
    }

    @Override
    public void sendLink(IMFriendContent content,
                         IMCallback<IMFriendResult> callback) {
        IMLogger.d("EfunFriend not support sendLink");
    }

    @Override
    public void sendText(IMFriendContent content,
                         IMCallback<IMFriendResult> callback) {
        IMLogger.d("EfunFriend not support sendText");
    }

    /**
     * Joins the items with '&' and adds no trailing separator, so ["x","y","z"] gives "x&y&z" and
     * ["x"] gives "x". A null or empty list gives an empty string.
     */
    private String convertListToStr(List<String> list){
        String convertStr = "";
        if (list!=null && list.size()>0){
            convertStr=list.get(0);
            for(int i=1; i<list.size(); i++){
                convertStr += "&" + list.get(i);
            }
            IMLogger.d("EfunFriend convertListToStr : " + convertStr);
        }
        return convertStr;
    }
}
