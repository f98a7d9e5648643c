package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when a score reaches a leaderboard.
 */
public interface WiGameLeaderboardClient {
    @ApiMethod(name = "onScoreSubmitted")
    void onScoreSubmitted(String leaderboardId, int score);
}
