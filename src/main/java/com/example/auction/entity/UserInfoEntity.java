/*
 * Plain data holder for a single-user response: an integer code, a message and one nested DataBean
 * of profile fields. Every member is a private field with a matching getter and setter and no
 * logic. Unset strings therefore stay null and examineStatus stays 0 until a setter or a
 * reflective mapper fills them.
 */
package com.example.auction.entity;

public class UserInfoEntity {

    private int code;
    private String msg;
    /**
     * This is a single object, not a list as in the tag response. It is null until setData is
     * called, so callers must check it before reading any profile field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile record with one int status and twelve string fields covering names, identity
     * pictures, phone and delivery details. Any of the strings may be null when the source data
     * lacks it.
     */
    public static class DataBean {

        /**
         * This is the only numeric field here. As a primitive it defaults to 0, so a stored 0
         * cannot be told apart from a value that was never set.
         */
        private int examineStatus;
        private String signNo;
        private String nickname;
        private String realname;
        private String cartNo;
        private String avatar;
        /**
         * The two picture fields are plain strings. Nothing here checks or loads them; they hold
         * whatever text they are given.
         */
        private String userPicFront;
        private String userPicBack;
        private String phone;
        /**
         * receiver, area and receiveAddress are three separate strings. Nothing here joins or
         * validates them, so a display that needs a full address must combine them itself.
         */
        private String receiver;
        private String area;
        private String receiveAddress;
        private String cardType;

        public int getExamineStatus() {
            return examineStatus;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCartNo() {
            return cartNo;
        }

        public void setCartNo(String cartNo) {
            this.cartNo = cartNo;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserPicFront() {
            return userPicFront;
        }

        public void setUserPicFront(String userPicFront) {
            this.userPicFront = userPicFront;
        }

        public String getUserPicBack() {
            return userPicBack;
        }

        public void setUserPicBack(String userPicBack) {
            this.userPicBack = userPicBack;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }
    }
}
