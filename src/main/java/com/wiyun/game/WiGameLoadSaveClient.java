package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when a saved game is loaded or saved.
 */
public interface WiGameLoadSaveClient {
    @ApiMethod(name = "onGameLoaded")
    void onGameLoaded(String slot, byte[] data);

    @ApiMethod(name = "onGameSaved")
    void onGameSaved(String slot);
}
