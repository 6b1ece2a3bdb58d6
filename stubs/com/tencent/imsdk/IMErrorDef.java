/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): its result codes.
 */
package com.tencent.imsdk;

public class IMErrorDef {

    public static final int SUCCESS = 1;
    public static final int SYSTEM = 2;
    public static final int NETWORK = 3;
}
