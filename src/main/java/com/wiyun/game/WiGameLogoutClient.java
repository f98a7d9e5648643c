package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when the user has logged out.
 */
public interface WiGameLogoutClient {
    @ApiMethod(name = "onLogout")
    void onLogout();
}
