/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): a failed call,
 * with the SDK's code and, where there is one, the channel's own code.
 */
package com.tencent.imsdk;

public class IMException extends Exception {

    public final int imsdkRetCode;
    public final int thirdRetCode;

    public IMException(int imsdkRetCode) {
        this(imsdkRetCode, 0);
    }

    public IMException(int imsdkRetCode, int thirdRetCode) {
        super("imsdkRetCode=" + imsdkRetCode + ", thirdRetCode=" + thirdRetCode);
        this.imsdkRetCode = imsdkRetCode;
        this.thirdRetCode = thirdRetCode;
    }
}
