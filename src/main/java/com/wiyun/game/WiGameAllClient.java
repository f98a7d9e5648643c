package com.wiyun.game;

/**
 * Every callback a game can receive from the SDK.
 */
public interface WiGameAllClient extends WiGameLoginClient, WiGameLogoutClient, WiGameAchievementClient,
        WiGameAppClient, WiGameChallengeClient, WiGameLeaderboardClient, WiGameLoadSaveClient,
        WiGamePaymentCallback, WiGameUserClient, WiGameVirtualGoodsClient {
}
