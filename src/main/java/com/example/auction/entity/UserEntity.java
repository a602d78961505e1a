/*
 * Holds one user's account and login data as a mutable bean: identity values, contact details,
 * third-party binding ids, role flags and a few response fields. Most members are a field with a
 * getter and setter that store and return values unchanged. The four boxed Boolean flags differ:
 * their getters turn a null field into false, and two of them also write that false back into the
 * field.
 */
package com.example.auction.entity;

public class UserEntity  {

    /**
     * Primitive, so a fresh object reports false from isLogin until setLogin(true) is called.
     */
    private boolean login;//是否登录

    /**
     * 响应码
     */
    private String result;

    /**
     * 响应内容
     */
    private String script;

    private String token;

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;//用户id

    private String m;

    private int onLineType;
    private String mobile;//手机号码
    private String uuid;//用户唯一标识
    private String password;

    /**
     * Boxed so it can be null; getIsSeted turns a null here into a stored false on first read.
     */
    private Boolean isSeted;//是否设置密码

    /**
     * Primitive, so it cannot hold an unknown value; an unset field reads the same as an explicit
     * false.
     */
    private boolean male;//用户性别，true是男，false是女

    private String c;

    private Boolean isFreeze;//true是冻结，false是没有冻结

    private String ettixtle;

    private String thirdwxId;

    private String thirdqqId;

    private String thirdsinaId;

    private String headPortrait;//头像地址

    private String etcontent;

    private Boolean isOrg;//true是机构，false不是机构

    private Boolean isLawyer;//true是律师,false不是律师

    private String filekey;
    private String snsBound;
    private String sendMessageLawyerId;

    /**
     * Primitive int, so an unset area reads as 0; time below is likewise a long that reads as 0
     * until set.
     */
    private int areaId;

    private String email;

    private long time;

    private String imToken;

    private int praise;

    private String nickName;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getOnLineType() {
        return onLineType;
    }

    public void setOnLineType(int onLineType) {
        this.onLineType = onLineType;
    }

    /**
     * Maps a null field to false but leaves the field itself null, so repeated calls keep
     * returning false without changing state; an explicit setIsFreeze(false) reads the same.
     */
    public Boolean getIsFreeze() {
        return isFreeze == null ? Boolean.valueOf(false) : isFreeze;
    }

    public void setIsFreeze(Boolean freeze) {
        isFreeze = freeze;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThirdsinaId() {
        return thirdsinaId;
    }

    public void setThirdsinaId(String thirdsinaId) {
        this.thirdsinaId = thirdsinaId;
    }

    public Boolean getIsOrg() {
        // Writes false into the field on a null read, so setIsOrg(null) followed by getIsOrg()
        // returns false and leaves isOrg set to false; getIsFreeze, by contrast, leaves its field
        // untouched.
        if (isOrg == null) {
            isOrg = false;
        }
        return isOrg;
    }

    public void setIsOrg(Boolean org) {
        isOrg = org;
    }

    public Boolean getIsSeted() {
        // Same lazy default as getIsOrg: a null isSeted becomes a stored false on the first read,
        // and later reads return that stored value.
        if (isSeted == null) {
            isSeted = false;
        }
        return isSeted;
    }

    public void setIsSeted(Boolean seted) {
        isSeted = seted;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getThirdwxId() {
        return thirdwxId;
    }

    public void setThirdwxId(String thirdwxId) {
        this.thirdwxId = thirdwxId;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getThirdqqId() {
        return thirdqqId;
    }

    public void setThirdqqId(String thirdqqId) {
        this.thirdqqId = thirdqqId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Like getIsFreeze, maps null to false on each call without storing it, so the field stays
     * null until setIsLawyer is called.
     */
    public Boolean getIsLawyer() {
        return isLawyer == null ? Boolean.valueOf(false) : isLawyer;
    }

    public void setIsLawyer(Boolean lawyer) {
        isLawyer = lawyer;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSnsBound() {
        return snsBound;
    }

    public void setSnsBound(String snsBound) {
        this.snsBound = snsBound;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getEttixtle() {
        return ettixtle;
    }

    public void setEttixtle(String ettixtle) {
        this.ettixtle = ettixtle;
    }

    public String getEtcontent() {
        return etcontent;
    }

    public void setEtcontent(String etcontent) {
        this.etcontent = etcontent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }

    public String getSendMessageLawyerId() {
        return sendMessageLawyerId;
    }

    public void setSendMessageLawyerId(String sendMessageLawyerId) {
        this.sendMessageLawyerId = sendMessageLawyerId;
    }
}
