package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when an achievement is unlocked.
 */
public interface WiGameAchievementClient {
    @ApiMethod(name = "onAchievementUnlocked")
    void onAchievementUnlocked(String achievementId);
}
