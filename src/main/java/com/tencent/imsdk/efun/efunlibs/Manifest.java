/*
 * Holds one custom permission name as a constant, grouped under a nested permission class.
 */
package com.tencent.imsdk.efun.efunlibs;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.efun.hkqmcs.permission.C2D_MESSAGE";
    }
}
