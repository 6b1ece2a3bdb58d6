/*
 * Gathers the parameters for a member-info request in one constructor call, from three sources:
 * caller arguments, fixed constants, and values read from the device and app through the given
 * Context. Device-derived values are captured once, when the object is built, so an instance
 * reflects the device state at that moment.
 */
package com.sydelin.platform.http.request;

import android.content.Context;

import com.efun.core.tools.EfunLocalUtil;
import com.sydelin.platform.support.utils.AppUtils;
import com.sydelin.platform.utils.TimeFormatUtil;

public class MemberInfoRequest extends BaseRequest {
    private String uid;
    private boolean crossdomain;
    private String language;
    private String platform;
    private String sign;
    private String timestamp;
    private String gameCode;
    private String gamePackageVersion;
    private String appPackageVersion;
    private String loginType;
    private String deviceType;
    private String fromType;
    private String ltClient;
    private String deviceinfo;
    private String uniqueid1;
    private String uniqueid2;
    private String uniqueid3;
    private String serverCode;
    private String roleId;
    private String screenHV;
    private String channel;


    /**
     * 參數集合
     *
     * @param mContext         Context
     * @param uid              用户ID
     * @param sign             签名
     * @param timestamp        时间戳
     * @param gameCode         游戏编号
     * @param loginType        登录方式
     * @param screenHV         横竖屏
     * @param channel          推广渠道
     * @param serverCode       服务器编号
     * @param roleId           角色编号
     */
    public MemberInfoRequest(Context mContext, String uid, String sign, String timestamp, String gameCode,String serverCode,String roleId, String loginType,String fromType, String screenHV, String channel) {
        // Arguments are positional, in this order: uid, sign, timestamp, gameCode, serverCode,
        // roleId, loginType, fromType, screenHV, channel; the String types give no compile-time
        // check against swapping them.
        this.uid = uid;
        this.crossdomain = false;
        this.language = "zh_HK";
        this.platform = "tw";
        this.sign = sign;
        this.timestamp = timestamp;
        this.gameCode = gameCode;
        this.serverCode=serverCode;
        this.roleId=roleId;
        // The host game's version name is read from the Context, while appPackageVersion below
        // stays a fixed constant.
        this.gamePackageVersion = AppUtils.getAppVersionName(mContext);
        this.appPackageVersion = "3.1.0.1";
        this.loginType = loginType;
        this.deviceType = "android";
        this.fromType = fromType;
        // Formats the device clock at construction time and is independent of the caller-supplied
        // timestamp.
        this.ltClient = TimeFormatUtil.LongFormatDate3(System.currentTimeMillis());
        this.deviceinfo = EfunLocalUtil.getDeviceType();
        // The three unique IDs (MAC, IMEI, Android ID) are each read from the Context every time a
        // request is built.
        this.uniqueid1 = EfunLocalUtil.getLocalMacAddress(mContext);
        this.uniqueid2 = EfunLocalUtil.getLocalImeiAddress(mContext);
        this.uniqueid3 = EfunLocalUtil.getLocalAndroidId(mContext);
        this.screenHV = screenHV;
        this.channel = channel;
    }
}
