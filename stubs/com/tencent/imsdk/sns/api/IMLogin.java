/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): the login
 * module of each channel and the current login. Nobody is logged in until a channel's login hands
 * its result to setLoginResult.
 */
package com.tencent.imsdk.sns.api;

import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.util.HashMap;
import java.util.Map;

public class IMLogin {

    private static final Map<String, IMLoginBase> sModules = new HashMap<String, IMLoginBase>();
    private static String sChannel = null;

    /** The login module of the channel, or null when that channel never logged in. */
    public static IMLoginBase getInstance(String channel) {
        return sModules.get(channel);
    }

    /** The result of the current login, or null. */
    public static IMLoginResult getLoginResult() {
        IMLoginBase module = getInstance(sChannel);
        return module == null ? null : module.getLoginResult();
    }

    /** Keeps the result of the channel's login, null after a logout, and makes it the current login. */
    public static void setLoginResult(String channel, IMLoginResult result) {
        if (!sModules.containsKey(channel)) {
            sModules.put(channel, new IMLoginBase());
        }
        sModules.get(channel).setLoginResult(result);
        sChannel = channel;
    }
}
