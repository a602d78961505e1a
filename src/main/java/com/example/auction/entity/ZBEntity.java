/*
 * Holds one parsed bidding response for a lot: an envelope of a numeric code and a message wraps a
 * DataBean with the lot's prices, state and identifiers. DataBean also carries two lists:
 * LotInfoListBean entries that each carry a user, a lot id and a price, and LotAuctMsgListBean
 * entries with public and per-user message text. Several prices are held twice, once as an int and
 * once as a String, and no setter keeps the two in step. Every member is a field with a getter and
 * setter, and the class computes nothing.
 */
package com.example.auction.entity;

import java.util.List;

public class ZBEntity {

    /**
     * 响应码
     */
    private int code;
    /**
     * 响应信息
     */
    private String msg;
    /**
     * 竞拍信息
     */
    private DataBean data;

    /**
     * 响应码
     */

    public int getCode() {
        // Primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 响应信息
     */

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 竞拍信息
     */

    public DataBean getData() {
        // Null until setData is called, so callers must check it before reading nested values.
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declares most of its getters and setters before its fields; Java allows members in any
     * order, so the fields near the end of the class are the ones these accessors read and write.
     */
    public static class DataBean {

        /**
         * 用户ID
         */
        private int userId;

        /**
         * Object here, whereas LotInfoListBean.signNum is a String, so a value read through this
         * getter must be checked and cast before use.
         */
        public Object getSignNum() {
            return signNum;
        }

        public void setSignNum(Object signNum) {
            this.signNum = signNum;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Object, so the deal time may be of any type or null, unlike createTime and updateTime,
         * which are Strings.
         */
        public Object getDealTime() {
            return dealTime;
        }

        public void setDealTime(Object dealTime) {
            this.dealTime = dealTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * showHalfPrice is set on its own and never derived from nextHalfPrice or
         * nextHalfPriceStr, so a true flag with a half price of 0 is stored as given.
         */
        public boolean isShowHalfPrice() {
            return showHalfPrice;
        }

        public void setShowHalfPrice(boolean showHalfPrice) {
            this.showHalfPrice = showHalfPrice;
        }

        public Object getAuctSpecTitle() {
            return auctSpecTitle;
        }

        public void setAuctSpecTitle(Object auctSpecTitle) {
            this.auctSpecTitle = auctSpecTitle;
        }

        /**
         * Returns only the String field; setCurrentPrice does not touch it, so after
         * setCurrentPrice(500) this can still return older text or null.
         */
        public String getCurrentPriceStr() {
            return currentPriceStr;
        }

        public void setCurrentPriceStr(String currentPriceStr) {
            this.currentPriceStr = currentPriceStr;
        }

        public String getAssessValue() {
            return assessValue;
        }

        public void setAssessValue(String assessValue) {
            this.assessValue = assessValue;
        }

        public String getAssessEndValue() {
            return assessEndValue;
        }

        public void setAssessEndValue(String assessEndValue) {
            this.assessEndValue = assessEndValue;
        }

        public int getAuctNum() {
            return auctNum;
        }

        public void setAuctNum(int auctNum) {
            this.auctNum = auctNum;
        }

        /**
         * nextPriceStr and nextPrice are separate fields; setNextPrice(600) leaves this String
         * unchanged, and the same holds for the half-price pair below.
         */
        public String getNextPriceStr() {
            return nextPriceStr;
        }

        public void setNextPriceStr(String nextPriceStr) {
            this.nextPriceStr = nextPriceStr;
        }

        public String getNextHalfPriceStr() {
            return nextHalfPriceStr;
        }

        public void setNextHalfPriceStr(String nextHalfPriceStr) {
            this.nextHalfPriceStr = nextHalfPriceStr;
        }

        /**
         * Object here but String in LotAuctMsgListBean, so the same name holds different types at
         * the two levels.
         */
        public Object getMsgFrom() {
            return msgFrom;
        }

        public void setMsgFrom(Object msgFrom) {
            this.msgFrom = msgFrom;
        }

        /**
         * 拍卖会ID
         */

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        /**
         * 拍品ID
         */

        public int getLotId() {
            return lotId;
        }

        public void setLotId(int lotId) {
            this.lotId = lotId;
        }

        /**
         * 成交价
         */

        public Object getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(Object dealPrice) {
            this.dealPrice = dealPrice;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * 记录创建时间
         */

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * 记录更新时间
         */

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * 拍品名称
         */

        public String getLotName() {
            return lotName;
        }

        public void setLotName(String lotName) {
            this.lotName = lotName;
        }

        /**
         * 起拍价
         */

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        /**
         * 当前价格
         */

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        /**
         * 出价金额
         */

        public int getUserPrice() {
            return userPrice;
        }

        public void setUserPrice(int userPrice) {
            this.userPrice = userPrice;
        }

        public int getTempUserId() {
            return tempUserId;
        }

        public void setTempUserId(int tempUserId) {
            this.tempUserId = tempUserId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
         * bean; it is null until setLotInfoList is called.
         */
        public List<LotInfoListBean> getLotInfoList() {
            return lotInfoList;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list change what
         * getLotInfoList returns.
         */
        public void setLotInfoList(List<LotInfoListBean> lotInfoList) {
            this.lotInfoList = lotInfoList;
        }

        /**
         * An int id for DataBean, while LotInfoListBean.id is an Object; the two are not linked by
         * any code here.
         */
        private int id;
        private Object auctSpecTitle;
        private int auctNum;
        private String currentPriceStr;//当前出价
        private String assessValue;//拍品估价
        private String assessEndValue;
        private String lotName;//拍品名称
        /**
         * lotNum is a separate int from lotId; neither setter touches the other.
         */
        private int lotNum;//拍品号
        private int startPrice;
        private String nextPriceStr;//下一口价
        private String nextHalfPriceStr;
        /**
         * The int price fields default to 0 when not set, so a 0 price cannot be told apart from
         * an absent one.
         */
        private int currentPrice;
        private int userPrice;
        private Object msgFrom;
        private int nextPrice;//下一口价
        private int nextHalfPrice;//下一半价
        private boolean showHalfPrice;//是否显示半价
        private Object signNum;

        private int specId;
        private int lotId;
        private int tempUserId;
        /**
         * dealPrice is Object while startPrice, currentPrice and userPrice are ints, so it needs a
         * type check before any arithmetic.
         */
        private Object dealPrice;
        private Object dealTime;
        private int state;
        private String createTime;
        private String updateTime;
        private List<LotInfoListBean> lotInfoList;

        /**
         * 出价信息
         */
        private List<LotAuctMsgListBean> lotAuctMsgList;

        /**
         * 拍品图片
         */
        private String lotImageUrl;
        /**
         * Primitive int that defaults to 0 until setLockFlag is called.
         */
        private int lockFlag;

        public int getLockFlag() {
            return lockFlag;
        }

        public void setLockFlag(int lockFlag) {
            this.lockFlag = lockFlag;
        }

        /**
         * Static nested class for one message entry: a public text, a private text with the user
         * id it belongs to, and a source string.
         */
        public static class LotAuctMsgListBean {
            private String pubMsg;//公共信息
            /**
             * Primitive int, so an unset user id reads as 0.
             */
            private int priUserId;//私用信息的用户ID
            private String priMsg;//私用信息
            private String msgFrom;//信息来源

            public String getPubMsg() {
                return pubMsg;
            }

            public void setPubMsg(String pubMsg) {
                this.pubMsg = pubMsg;
            }

            public int getPriUserId() {
                return priUserId;
            }

            public void setPriUserId(int priUserId) {
                this.priUserId = priUserId;
            }

            public String getPriMsg() {
                return priMsg;
            }

            public void setPriMsg(String priMsg) {
                this.priMsg = priMsg;
            }

            public String getMsgFrom() {
                return msgFrom;
            }

            public void setMsgFrom(String msgFrom) {
                this.msgFrom = msgFrom;
            }
        }

        /**
         * Same as getLotInfoList: the stored list is returned as is and may be null.
         */
        public List<LotAuctMsgListBean> getLotAuctMsgList() {
            return lotAuctMsgList;
        }

        public void setLotAuctMsgList(List<LotAuctMsgListBean> lotAuctMsgList) {
            this.lotAuctMsgList = lotAuctMsgList;
        }

        public int getNextPrice() {
            return nextPrice;
        }

        public void setNextPrice(int nextPrice) {
            this.nextPrice = nextPrice;
        }

        public int getNextHalfPrice() {
            return nextHalfPrice;
        }

        public void setNextHalfPrice(int nextHalfPrice) {
            this.nextHalfPrice = nextHalfPrice;
        }
        public String getLotImageUrl() {
            return lotImageUrl;
        }

        public void setLotImageUrl(String lotImageUrl) {
            this.lotImageUrl = lotImageUrl;
        }

        public int getLotNum() {
            return lotNum;
        }

        public void setLotNum(int lotNum) {
            this.lotNum = lotNum;
        }

        /**
         * Static nested class for one entry of lotInfoList; some ids, such as id, auctBaseId and
         * delFlag, are typed as Object and need a check and cast when read.
         */
        public static class LotInfoListBean {
            /**
             * 自动ID
             */
            private Object id;

            /**
             * 用户id
             */
            private int userId;

            /**
             * 用户名
             */
            private String username;

            /**
             * 签到号
             */
            private String signNum;
            /**
             * 拍品基本信息ID
             */
            private Object auctBaseId;

            /**
             * 拍品ID
             */
            private int lotId;

            /**
             * 出价
             */
            private int price;

            /**
             * 类型
             */
            private int type;

            /**
             * 来源
             */
            private int auctFrom;

            /**
             * 状态
             */
            private int state;

            /**
             * 是否删除
             */
            private Object delFlag;

            /**
             * 记录创建时间
             */
            private String createTime;

            /**
             * 记录更新时间
             */
            private String updateTime;

            /**
             * 是否领取
             */
            private int acceptState;

            /**
             * 拍卖会编号
             */
            private String specNum;

            /**
             * int here, while SpecDetailEntity.DataBean.auctionId is a String, so matching the two
             * needs an explicit conversion.
             */
            private int auctionId;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getSignNum() {
                return signNum;
            }

            public void setSignNum(String signNum) {
                this.signNum = signNum;
            }

            public Object getAuctBaseId() {
                return auctBaseId;
            }

            public void setAuctBaseId(Object auctBaseId) {
                this.auctBaseId = auctBaseId;
            }

            public int getLotId() {
                return lotId;
            }

            public void setLotId(int lotId) {
                this.lotId = lotId;
            }

            /**
             * price and priceStr are independent; setPrice does not rewrite priceStr, so the two
             * can disagree.
             */
            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getAuctFrom() {
                return auctFrom;
            }

            public void setAuctFrom(int auctFrom) {
                this.auctFrom = auctFrom;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public Object getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(Object delFlag) {
                this.delFlag = delFlag;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getAcceptState() {
                return acceptState;
            }

            public void setAcceptState(int acceptState) {
                this.acceptState = acceptState;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public int getAuctionId() {
                return auctionId;
            }

            public void setAuctionId(int auctionId) {
                this.auctionId = auctionId;
            }

            /**
             * The accessors for the last three fields come before those fields are declared, which
             * Java allows.
             */
            public Object getDepositRollBack() {
                return depositRollBack;
            }

            public void setDepositRollBack(Object depositRollBack) {
                this.depositRollBack = depositRollBack;
            }

            public String getPriceStr() {
                return priceStr;
            }

            public void setPriceStr(String priceStr) {
                this.priceStr = priceStr;
            }

            /**
             * Uses an is prefix because the field is a primitive boolean; an unset flag reads
             * false.
             */
            public boolean isPushPriceIsHalf() {
                return pushPriceIsHalf;
            }

            public void setPushPriceIsHalf(boolean pushPriceIsHalf) {
                this.pushPriceIsHalf = pushPriceIsHalf;
            }

            /**
             * 保证金是否退回
             */
            private Object depositRollBack;

            /**
             * 出价金额
             */
            private String priceStr;

            /**
             * 是否推送半价
             */
            private boolean pushPriceIsHalf;
        }
    }
}
