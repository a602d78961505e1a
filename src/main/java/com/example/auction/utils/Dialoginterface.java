/*
 * Callback pair for a dialog's two buttons; one of the two methods is invoked depending on the
 * button pressed.
 */
package com.example.auction.utils;

/**
 * AllDialogView 的按钮回调
 */
public interface Dialoginterface {
    void confirm();

    void cancel();
}
