/*
 * Fetches a messaging token from the server through LoginDao. When the reply's JSON carries code
 * 0, it connects RongIMClient with the token taken from the "data" field. Connection outcomes are
 * only logged, and parse errors are printed and swallowed.
 */
package com.example.auction.utils;

import android.util.Log;

import com.example.auction.dao.LoginDao;
import com.example.auction.utils.httputils.Result;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class RongLoginUtils {
    public static void initrong() {
        LoginDao.getrongToken(new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                try {
                    // The body is parsed as {code, msg, data}; a missing key or non-JSON text
                    // throws and lands in the catch below, so no connection is attempted.
                    JSONObject jsonObject = new JSONObject(result.getData().toString());
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("msg");
                    // Any non-zero code skips the connection silently.
                    if (code == 0) {
                        RongIMClient.connect(jsonObject.getString("data"), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

                            }

                            @Override
                            public void onSuccess(String userid) {
                                Log.e("rongtoken","success"+userid);
                            }

                            /**
                             * 连接融云失败
                             * @param errorCode 错误码
                             */
                            @Override
                            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                                Log.e("rongtoken","error"+errorCode);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Result result) {
            }
        });
    }
}
