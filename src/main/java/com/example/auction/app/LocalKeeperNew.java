/*
 * Stores the logged-in user as one JSON string in private preferences and reads it back. Each
 * write also keeps LoginManager's in-memory copy in step.
 */
package com.example.auction.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.auction.entity.LoginUserInfo;
import com.google.gson.Gson;

public class LocalKeeperNew {
    private static final String FILE = "auction_userinfo_new";
    private static LoginManager mLoginManager;

    /**
     *
     * @param context 上下文
     * @param userinfo 写入本地的登录账号
     */
    public static void writeUserInfo(Context context, LoginUserInfo userinfo) {
        try {
            if (userinfo != null && userinfo.getUser_info() != null
                    && userinfo.getUser_info().getId() != 0) {
                if (mLoginManager == null) {
                    mLoginManager = LoginManager.getInstance();
                }
            }
            // Runs for any userinfo, null included, so the in-memory entity matches what is
            // written below.
            LoginManager.getInstance().setUserEntity(userinfo);

            SharedPreferences.Editor editor = context.getSharedPreferences
                    (FILE, Context.MODE_PRIVATE).edit();
            String json = "";
            Gson gson = new Gson();
            // A null userinfo serializes to the text null, which readUserInfo turns back into a
            // null result.
            json = gson.toJson(userinfo);
            editor.putString("json_user", json);
            // commit writes synchronously, so a read right after this sees the new value.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *
     * @param context 上下文
     * @return 从本地读取的账号信息
     */
    public static LoginUserInfo readUserInfo(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences
                    (FILE, Context.MODE_PRIVATE);
            // Missing or empty data yields a blank LoginUserInfo. Unparsable data or a null
            // context throws and is caught, giving null.
            String json = sp.getString("json_user", "");
            LoginUserInfo loginEntity = new LoginUserInfo();
            if (!TextUtils.isEmpty(json)) {
                Gson g = new Gson();

                loginEntity = g.fromJson(json, LoginUserInfo.class);
            }
            return loginEntity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
