package com.wiyun.game;

import com.wiyun.sdk.ApiMethod;

/**
 * Told how a payment ended.
 */
public interface WiGamePaymentCallback {
    @ApiMethod(name = "onPaymentSuccess")
    void onPaymentSuccess(String orderId);

    @ApiMethod(name = "onPaymentFailed")
    void onPaymentFailed(String orderId, String reason);
}
