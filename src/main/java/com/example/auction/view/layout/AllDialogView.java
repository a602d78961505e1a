/*
 * Builds one untitled modal dialog from a shared layout and fills its title, message and button
 * labels according to a numeric type. Callers construct it, can register a Dialoginterface with
 * setdata, and then call showdialog. Each button click goes to that callback when one is set and
 * otherwise just closes the dialog. A callback that wants the dialog gone must therefore call
 * dissmisslog itself.
 */
package com.example.auction.view.layout;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.utils.Dialoginterface;

/**
 * 各页面共用的提示对话框，按 type 显示不同内容：
 * 3 进入直播拍卖时的提示，4 在线支付说明，5 订单待付款提示。
 * 确定/取消按钮分别回调 Dialoginterface.confirm()/cancel()。
 */
public class AllDialogView {
    private final Dialog dialog;
    /**
     * Null until setdata is called, and read only at click time, so the callback can be set after
     * construction or even after showing.
     */
    private Dialoginterface dialoginterface;

    public AllDialogView(int type, Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_all_kind);
        // Tapping outside does not close the dialog; the back key keeps the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_all_title);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_all_content);
        Button confirm = (Button) dialog.findViewById(R.id.dialog_all_confirm);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_all_cancel);
        switch (type) {
            case 3:
                title.setText("直播拍卖提示");
                content.setText("您已进入直播拍卖间。拍卖师落槌前的出价均有效，出价一经提交不可撤回；请确认已缴纳保证金并了解拍卖规则后再出价。");
                confirm.setText("我知道了");
                cancel.setText("取消");
                break;
            case 4:
                title.setText("支付说明");
                content.setText("在线支付（支付宝、微信）受支付平台单笔及单日限额约束，金额较大时请分次支付，或通过银行汇款方式付款。");
                confirm.setText("确定");
                cancel.setText("关闭");
                break;
            case 5:
                title.setText("付款提示");
                content.setText("您的订单尚未付款，请在规定时间内完成支付，逾期未付款将按拍卖规则处理。");
                confirm.setText("确定");
                cancel.setText("取消");
                break;
            // Any other type sets only the title, so the message and button texts stay as the
            // layout defines them.
            default:
                title.setText("提示");
                break;
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialoginterface != null) {
                    dialoginterface.confirm();
                } else {
                    dissmisslog();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialoginterface != null) {
                    dialoginterface.cancel();
                } else {
                    dissmisslog();
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null restores the close-on-click behaviour.
     */
    public void setdata(Dialoginterface dialoginterface) {
        this.dialoginterface = dialoginterface;
    }

    /**
     * Window settings are applied after show(). The transparent background lets the layout draw
     * its own frame, and MATCH_PARENT stretches the dialog across the screen while its height
     * wraps the content.
     */
    public void showdialog() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The isShowing check turns repeat calls, for example from both a callback and a later close,
     * into no-ops.
     */
    public void dissmisslog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
