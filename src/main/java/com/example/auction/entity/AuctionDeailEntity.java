/*
 * Holds one lot's detail response: a status code and message wrapping a DataBean with the lot's
 * identity, category, valuation range, price and commission settings, counters, countdowns, text
 * and media lists. Every member is a plain field with a getter and setter and no logic, so values
 * are whatever the deserializer or caller stores. Numeric fields default to 0 and references to
 * null. Two nested bean lists carry structure: price-increment bands as ScaleRuleListBean and
 * image entries as VpicUrlsListBean.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * Nothing here interprets code or msg, so callers decide which code means success before reading
 * data.
 */
public class AuctionDeailEntity {

    private int code;
    private String msg;
    /**
     * Stays null until set, and getData returns it as is, so callers must check it before reading
     * lot fields.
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
     * A static nested class, so instances need no enclosing AuctionDeailEntity.
     */
    public static class DataBean {

        private int lotId;//拍品id
        private int lotNum;//拍品号
        private String lotName;//拍品名称
        private String lotAuthor;//拍品作者
        private int specId;//品类id
        private int specNum;//品类号
        private String specName;//品类名
        private int auctionId;//拍场id
        private String createYear;//创作年代
        private String lotSize;//大小程度
        /**
         * Typed Object, so it holds whatever value was stored and readers must check the runtime
         * type before casting.
         */
        private Object lineUnit;
        /**
         * Both valuation bounds are double while the price fields are int. Mixing them promotes to
         * double: comparing startPrice 800 with assessValue 1000.0 compares 800.0 with 1000.0.
         */
        private double assessValue;//评估下限
        private double assessEndValue;//评估上限
        /**
         * tranPrice and dealPrice are separate int fields with separate accessors. Neither is
         * copied from the other here, so each holds only what was set on it.
         */
        private int tranPrice;//成交价
        private int buyCommission;//默认买家佣金
        /**
         * defaultCommRatio is int and commRatio is double, and the two are independent. Nothing
         * here derives one from the other.
         */
        private int defaultCommRatio;//默认卖家佣金
        private double commRatio;//默认卖家佣金
        private int commDays;//佣金估算周期
        private int startPrice;//拍品起拍价
        private int currentPrice;//当前价格
        private String lotMaterialQuality;//材质
        private Object lotTechnology;//工艺
        /**
         * Both feature flags are plain ints, and nothing here limits them to 0 or 1.
         */
        private int featuresExit;//是否有名款
        private int featuresBonded;//是否保税
        private int viewNum;//浏览量
        private int likeNum;//喜欢数量
        /**
         * The unit, length, width, height and diameter are all typed Object, unlike lotSize, which
         * is a String. Each one needs a type check before use.
         */
        private Object lotUnit;//重量单位
        private Object lotLenght;//长度
        private Object lotWide;//宽度
        private Object lotHigh;//高度
        private Object lotDiam;//直径
        private int auctionType;//拍场类型
        /**
         * status is a String, while auctionType and liveStatus are ints, so status must be
         * compared with equals and the others with ==.
         */
        private String status;//拍品状态
        private String bondRule;//保函规则
        private String auctionNotice;//拍场公告
        private Object lotDeposit;//保证金设置
        /**
         * Both countdowns are plain ints stored when set. Nothing here decrements them, so they
         * show the value at the moment of setting, not a live timer.
         */
        private int countDown;//拍卖倒计时
        private int stratCountDown;//起拍倒计时
        private int scaleId;//加涨幅id
        private String lotDetail;//拍品详情
        private String lotPhase;//拍品流派
        private int liveStatus;//直播状态
        /**
         * A single String kept next to the structured vpicUrlsList. The two are independent and
         * neither is filled from the other here.
         */
        private String vpicUrls;
        /**
         * A raw wildcard list, so its elements can only be read as Object.
         */
        private List<?> lotAuctList;//拍品与拍场与拍品级别关系集合
        private List<ScaleRuleListBean> scaleRuleList;//加涨幅集合
        private List<VpicUrlsListBean> vpicUrlsList;//视图/图片url/简介集合
        private int dealPrice;//成交价

        public int getLotId() {
            return lotId;
        }

        public void setLotId(int lotId) {
            this.lotId = lotId;
        }

        public int getLotNum() {
            return lotNum;
        }

        public void setLotNum(int lotNum) {
            this.lotNum = lotNum;
        }

        public String getLotName() {
            return lotName;
        }

        public void setLotName(String lotName) {
            this.lotName = lotName;
        }

        public String getLotAuthor() {
            return lotAuthor;
        }

        public void setLotAuthor(String lotAuthor) {
            this.lotAuthor = lotAuthor;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public int getSpecNum() {
            return specNum;
        }

        public void setSpecNum(int specNum) {
            this.specNum = specNum;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public int getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(int auctionId) {
            this.auctionId = auctionId;
        }

        public String getCreateYear() {
            return createYear;
        }

        public void setCreateYear(String createYear) {
            this.createYear = createYear;
        }

        public String getLotSize() {
            return lotSize;
        }

        public void setLotSize(String lotSize) {
            this.lotSize = lotSize;
        }

        public Object getLineUnit() {
            return lineUnit;
        }

        public void setLineUnit(Object lineUnit) {
            this.lineUnit = lineUnit;
        }

        public double getAssessValue() {
            return assessValue;
        }

        public void setAssessValue(double assessValue) {
            this.assessValue = assessValue;
        }

        public double getAssessEndValue() {
            return assessEndValue;
        }

        public void setAssessEndValue(double assessEndValue) {
            this.assessEndValue = assessEndValue;
        }

        public int getTranPrice() {
            return tranPrice;
        }

        public void setTranPrice(int tranPrice) {
            this.tranPrice = tranPrice;
        }

        public int getBuyCommission() {
            return buyCommission;
        }

        public void setBuyCommission(int buyCommission) {
            this.buyCommission = buyCommission;
        }

        public int getDefaultCommRatio() {
            return defaultCommRatio;
        }

        public void setDefaultCommRatio(int defaultCommRatio) {
            this.defaultCommRatio = defaultCommRatio;
        }

        public double getCommRatio() {
            return commRatio;
        }

        public void setCommRatio(double commRatio) {
            this.commRatio = commRatio;
        }

        public int getCommDays() {
            return commDays;
        }

        public void setCommDays(int commDays) {
            this.commDays = commDays;
        }

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getLotMaterialQuality() {
            return lotMaterialQuality;
        }

        public void setLotMaterialQuality(String lotMaterialQuality) {
            this.lotMaterialQuality = lotMaterialQuality;
        }

        public Object getLotTechnology() {
            return lotTechnology;
        }

        public void setLotTechnology(Object lotTechnology) {
            this.lotTechnology = lotTechnology;
        }

        public int getFeaturesExit() {
            return featuresExit;
        }

        public void setFeaturesExit(int featuresExit) {
            this.featuresExit = featuresExit;
        }

        public int getFeaturesBonded() {
            return featuresBonded;
        }

        public void setFeaturesBonded(int featuresBonded) {
            this.featuresBonded = featuresBonded;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public Object getLotUnit() {
            return lotUnit;
        }

        public void setLotUnit(Object lotUnit) {
            this.lotUnit = lotUnit;
        }

        public Object getLotLenght() {
            return lotLenght;
        }

        public void setLotLenght(Object lotLenght) {
            this.lotLenght = lotLenght;
        }

        public Object getLotWide() {
            return lotWide;
        }

        public void setLotWide(Object lotWide) {
            this.lotWide = lotWide;
        }

        public Object getLotHigh() {
            return lotHigh;
        }

        public void setLotHigh(Object lotHigh) {
            this.lotHigh = lotHigh;
        }

        public Object getLotDiam() {
            return lotDiam;
        }

        public void setLotDiam(Object lotDiam) {
            this.lotDiam = lotDiam;
        }

        public int getAuctionType() {
            return auctionType;
        }

        public void setAuctionType(int auctionType) {
            this.auctionType = auctionType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBondRule() {
            return bondRule;
        }

        public void setBondRule(String bondRule) {
            this.bondRule = bondRule;
        }

        public String getAuctionNotice() {
            return auctionNotice;
        }

        public void setAuctionNotice(String auctionNotice) {
            this.auctionNotice = auctionNotice;
        }

        public Object getLotDeposit() {
            return lotDeposit;
        }

        public void setLotDeposit(Object lotDeposit) {
            this.lotDeposit = lotDeposit;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public int getStratCountDown() {
            return stratCountDown;
        }

        public void setStratCountDown(int stratCountDown) {
            this.stratCountDown = stratCountDown;
        }

        public int getScaleId() {
            return scaleId;
        }

        public void setScaleId(int scaleId) {
            this.scaleId = scaleId;
        }

        public String getLotDetail() {
            return lotDetail;
        }

        public void setLotDetail(String lotDetail) {
            this.lotDetail = lotDetail;
        }

        public String getLotPhase() {
            return lotPhase;
        }

        public void setLotPhase(String lotPhase) {
            this.lotPhase = lotPhase;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getVpicUrls() {
            return vpicUrls;
        }

        public void setVpicUrls(String vpicUrls) {
            this.vpicUrls = vpicUrls;
        }

        /**
         * Returns the stored list itself, so changes made through the returned reference show up
         * in this bean.
         */
        public List<?> getLotAuctList() {
            return lotAuctList;
        }

        public void setLotAuctList(List<?> lotAuctList) {
            this.lotAuctList = lotAuctList;
        }

        /**
         * Returns the stored list itself. Any band lookup by current price is left to the caller.
         */
        public List<ScaleRuleListBean> getScaleRuleList() {
            return scaleRuleList;
        }

        public void setScaleRuleList(List<ScaleRuleListBean> scaleRuleList) {
            this.scaleRuleList = scaleRuleList;
        }

        public List<VpicUrlsListBean> getVpicUrlsList() {
            return vpicUrlsList;
        }

        public void setVpicUrlsList(List<VpicUrlsListBean> vpicUrlsList) {
            this.vpicUrlsList = vpicUrlsList;
        }

        public int getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(int dealPrice) {
            this.dealPrice = dealPrice;
        }

        /**
         * One price-increment band: minPrice and maxPrice bound a price range, and addPriceType
         * with addPriceVal describe the step. No check here that minPrice is at most maxPrice or
         * that bands do not overlap.
         */
        public static class ScaleRuleListBean {

            private int minPrice;
            private int maxPrice;
            private int addPriceType;
            private int addPriceVal;

            public int getMinPrice() {
                return minPrice;
            }

            public void setMinPrice(int minPrice) {
                this.minPrice = minPrice;
            }

            public int getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(int maxPrice) {
                this.maxPrice = maxPrice;
            }

            public int getAddPriceType() {
                return addPriceType;
            }

            public void setAddPriceType(int addPriceType) {
                this.addPriceType = addPriceType;
            }

            public int getAddPriceVal() {
                return addPriceVal;
            }

            public void setAddPriceVal(int addPriceVal) {
                this.addPriceVal = addPriceVal;
            }
        }

        /**
         * One media entry carrying just a url String, null until set.
         */
        public static class VpicUrlsListBean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
