/*
 * Holds the parameters for a limited-activity query: the constructor copies five caller values and
 * fixes the other five fields to constants, so only server, pay flag, game and platform vary
 * between instances.
 */
package com.sydelin.platform.http.request;

public class LimitedActivityRequest extends BaseRequest {
    private String packageVersion;
    private String language;
    private String fromType;
    private String version;
    private String sdk;
    private String serverCode;
    private String isPayactivity;
    private String gameCode;
    private String gameVersion;
    private String platform;

    public LimitedActivityRequest(String serverCode, String isPayactivity, String gameCode, String gameVersion,String platform) {
        this.serverCode = serverCode;
        this.isPayactivity = isPayactivity;
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
        this.platform=platform;
        this.language = "zh_HK";
        this.fromType = "sdk";
        // Here version carries the device type "android", not a number; the game's own version
        // travels in gameVersion.
        this.version = "android";
        this.packageVersion = "3.1.0.1";
        this.sdk = "sdk";
    }
}
