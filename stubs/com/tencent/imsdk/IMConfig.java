/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): the game's
 * configuration.
 */
package com.tencent.imsdk;

public class IMConfig {

    /** The game's id at the game's services: the setting imsdk.gameId. */
    public static int getGameId() {
        return Integer.getInteger("imsdk.gameId", 0);
    }
}
