package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when the user's profile is loaded.
 */
public interface WiGameUserClient {
    @ApiMethod(name = "onUserInfoLoaded")
    void onUserInfoLoaded(String userId, String name);
}
