/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): a channel's
 * login module, holding what its login gave back.
 */
package com.tencent.imsdk.sns.base;

public class IMLoginBase {

    private IMLoginResult mLoginResult = null;

    public IMLoginResult getLoginResult() {
        return mLoginResult;
    }

    public void setLoginResult(IMLoginResult loginResult) {
        mLoginResult = loginResult;
    }
}
