/*
 * Event object carrying a status string that is set once in the constructor and cannot change.
 */
package com.example.auction.utils;

/**
 * EventBus 事件：保证金支付返回（"zc" 专场 / "pp" 拍品）
 */
public class ReturnPayResult {
    private String status;

    public ReturnPayResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
