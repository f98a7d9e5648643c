package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when the SDK leaves the game.
 */
public interface WiGameAppClient {
    @ApiMethod(name = "onAppExit")
    void onAppExit();
}
