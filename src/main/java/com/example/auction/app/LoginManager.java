/*
 * Holds a lazily created singleton with the current login user, loaded from LocalKeeperNew when
 * the instance is built and again on every getUserEntity call. It also keeps a login listener, a
 * change flag and a static flag for clearing alias and tags.
 */
package com.example.auction.app;

import com.example.auction.entity.LoginUserInfo;

public class LoginManager {
    private static LoginManager mInstance;
    private static boolean isClearAliasAndTags = false;
    private LoginUserInfo userEntity = null;
    private boolean ischange;



    private String token;
    // 单例
    private LoginManager() {
        init();
    }

    public static boolean isClearAliasAndTags() {
        return isClearAliasAndTags;
    }

    public static void setClearAliasAndTags(boolean isClearAliasAndTags) {
        LoginManager.isClearAliasAndTags = isClearAliasAndTags;
    }

    /**
     * Re-reads storage each time, so a value passed to setUserEntity without being persisted is
     * replaced. A null read becomes an empty LoginUserInfo.
     */
    public LoginUserInfo getUserEntity() {
        userEntity = LocalKeeperNew.readUserInfo(CustomApplication
                .getAppContext());
        if (userEntity == null) {
            userEntity = new LoginUserInfo();
        }
        return userEntity;
    }

    public void setUserEntity(LoginUserInfo userEntity) {
        this.userEntity = userEntity;
    }

    private void init() {
        userEntity = LocalKeeperNew.readUserInfo(CustomApplication
                .getAppContext());
    }

    /**
     * synchronized so that two threads can't each create an instance.
     */
    public static synchronized LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /**
     * The next getInstance builds a new instance, which reloads the user from storage.
     */
    public static void releaseInstance() {
        mInstance = null;
    }

    // 登录后回调的监听类
    LoginListener lgonListener;

    // 登录后回调的监听类
    public void setOnLoginListener(LoginListener listener) {
        this.lgonListener = listener;
    }

    /**
     * 登录回调接口
     *
     */
    public interface LoginListener {
        public void onLogin(String token);
    }

    public boolean isChange() {
        return ischange;
    }

    public void setChang(boolean ischange) {
        this.ischange = ischange;
    }
}
