/*
 * Combines values received at login, an access token and a nested user record, with client-side
 * flags for login state and display. The token and user record have only getters here, while the
 * flags have setters, so local state can change without touching the values received at login.
 */
package com.example.auction.entity;

/**
 * 登录返回的用户信息（access_token、user_info），以及客户端自己记录的状态
 */
public class LoginUserInfo {

    private String access_token;
    private UserInfoBean user_info;
    /**
     * A new instance has login, oneOpen and homeShow set to false and userState set to 0 until the
     * setters run.
     */
    private boolean login;//是否登录
    private boolean oneOpen;
    private boolean homeShow;
    private int userState;//实名认证状态 0未认证 1审核中 2已认证 3未通过

    public String getAccess_token() {
        return access_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setOneOpen(boolean oneOpen) {
        this.oneOpen = oneOpen;
    }

    public boolean isHomeShow() {
        return homeShow;
    }

    public void setHomeShow(boolean homeShow) {
        this.homeShow = homeShow;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public static class UserInfoBean {
        private int id;
        private String username;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
