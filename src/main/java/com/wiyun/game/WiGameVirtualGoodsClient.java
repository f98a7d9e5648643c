package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told when virtual goods are bought.
 */
public interface WiGameVirtualGoodsClient {
    @ApiMethod(name = "onGoodsPurchased")
    void onGoodsPurchased(String goodsId, int count);
}
