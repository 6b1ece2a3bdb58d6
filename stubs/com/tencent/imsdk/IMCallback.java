/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): how the SDK
 * hands a call's outcome back.
 */
package com.tencent.imsdk;

public interface IMCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(IMException e);
}
