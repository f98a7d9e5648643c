package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told of a challenge from another player.
 */
public interface WiGameChallengeClient {
    @ApiMethod(name = "onChallengeReceived")
    void onChallengeReceived(String challengeId);
}
