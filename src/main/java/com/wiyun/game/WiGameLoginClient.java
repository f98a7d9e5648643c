package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told how a login ended.
 */
public interface WiGameLoginClient {
    @ApiMethod(name = "onLoginSuccess")
    void onLoginSuccess(String userId);

    @ApiMethod(name = "onLoginFailed")
    void onLoginFailed(String error);
}
