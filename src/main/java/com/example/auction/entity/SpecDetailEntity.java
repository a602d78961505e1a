/*
 * Holds one parsed detail response for a single spec. An outer envelope carries a numeric code and
 * a message, and wraps a DataBean of spec fields; DataBean in turn holds one lotCensusVo of lot
 * counts. Every member is a field with a getter and setter that store and return values unchanged,
 * so the class does no checking, conversion or computation. Nothing links fields to one another,
 * so any agreement between them, such as between a lot range and the counts, rests on whoever
 * fills them in.
 */
package com.example.auction.entity;

public class SpecDetailEntity {

    /**
     * Primitive int, so a response that never sets it reads as 0, and an absent code cannot be
     * told apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so a call such as getData().getSpecId() on a fresh object
     * throws a NullPointerException unless the caller checks first.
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
     * Static nested class, so it can be created without an enclosing SpecDetailEntity instance;
     * the outer object only holds a reference to one of these through data.
     */
    public static class DataBean {

        private int specId;
        private String specNum;
        private String auctionId;
        private String specName;
        /**
         * lotNumStart and lotNumEnd are independent ints that no setter compares, so a range such
         * as start 5 and end 3 is stored exactly as given.
         */
        private int lotNumStart;
        private int lotNumEnd;
        /**
         * Start and end times are kept as raw strings with no parsing, so their format is whatever
         * the setter received, and ordering two times needs them parsed first.
         */
        private String startTime;
        private String endTime;
        private String status;
        /**
         * countDown and stratCountDown are stored values only; no method in this class changes
         * them over time, so any ticking down must happen outside it.
         */
        private int countDown;
        private int stratCountDown;
        private int auctionType;
        private int browseNum;
        private int favNum;
        /**
         * Declared as Object, so it can hold a value of any type or null; readers must check and
         * cast what getBuyRecommision returns before using it.
         */
        private Object buyRecommision;
        /**
         * defaultCommRatio is an int while commRatio is a double; the class keeps both side by
         * side and never derives one from the other.
         */
        private int defaultCommRatio;
        private double commRatio;
        private int commDays;
        private int singleItemDeposit;
        private int sepecDepositVal;
        private String bondRule;
        private String specDetails;
        private String auctionNotice;
        private String lotPdfUrl;
        private int liveStatus;
        private String dealTb;
        private String hfileIds;
        /**
         * The field shares its name with the nested class lotCensusVo; where a type is expected
         * the name means the class, and in an expression such as return lotCensusVo it means this
         * field.
         */
        private lotCensusVo lotCensusVo;
        private String qualityReport;
        private String qualityReportUrl;

        public String getQualityReport() {
            return qualityReport;
        }

        public void setQualityReport(String qualityReport) {
            this.qualityReport = qualityReport;
        }

        public String getQualityReportUrl() {
            return qualityReportUrl;
        }

        public void setQualityReportUrl(String qualityReportUrl) {
            this.qualityReportUrl = qualityReportUrl;
        }

        /**
         * The fully qualified name refers to the same nested class declared below; the stored
         * reference is returned as is, so changes made through it show up in this DataBean.
         */
        public com.example.auction.entity.SpecDetailEntity.lotCensusVo getLotCensusVo() {
            return lotCensusVo;
        }

        public void setLotCensusVo(com.example.auction.entity.SpecDetailEntity.lotCensusVo lotCensusVo) {
            this.lotCensusVo = lotCensusVo;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public String getSpecNum() {
            return specNum;
        }

        public void setSpecNum(String specNum) {
            this.specNum = specNum;
        }

        public String getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(String auctionId) {
            this.auctionId = auctionId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public int getLotNumStart() {
            return lotNumStart;
        }

        public void setLotNumStart(int lotNumStart) {
            this.lotNumStart = lotNumStart;
        }

        public int getLotNumEnd() {
            return lotNumEnd;
        }

        public void setLotNumEnd(int lotNumEnd) {
            this.lotNumEnd = lotNumEnd;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public int getAuctionType() {
            return auctionType;
        }

        public void setAuctionType(int auctionType) {
            this.auctionType = auctionType;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }

        public int getFavNum() {
            return favNum;
        }

        public void setFavNum(int favNum) {
            this.favNum = favNum;
        }

        public Object getBuyRecommision() {
            return buyRecommision;
        }

        public void setBuyRecommision(Object buyRecommision) {
            this.buyRecommision = buyRecommision;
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

        public int getSingleItemDeposit() {
            return singleItemDeposit;
        }

        public void setSingleItemDeposit(int singleItemDeposit) {
            this.singleItemDeposit = singleItemDeposit;
        }

        public int getSepecDepositVal() {
            return sepecDepositVal;
        }

        public void setSepecDepositVal(int sepecDepositVal) {
            this.sepecDepositVal = sepecDepositVal;
        }

        public String getBondRule() {
            return bondRule;
        }

        public void setBondRule(String bondRule) {
            this.bondRule = bondRule;
        }

        public String getSpecDetails() {
            return specDetails;
        }

        public void setSpecDetails(String specDetails) {
            this.specDetails = specDetails;
        }

        public String getAuctionNotice() {
            return auctionNotice;
        }

        public void setAuctionNotice(String auctionNotice) {
            this.auctionNotice = auctionNotice;
        }

        public String getLotPdfUrl() {
            return lotPdfUrl;
        }

        public void setLotPdfUrl(String lotPdfUrl) {
            this.lotPdfUrl = lotPdfUrl;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getDealTb() {
            return dealTb;
        }

        public void setDealTb(String dealTb) {
            this.dealTb = dealTb;
        }

        public String getHfileIds() {
            return hfileIds;
        }

        public void setHfileIds(String hfileIds) {
            this.hfileIds = hfileIds;
        }
    }

    /**
     * Static nested class of lot counts for the spec; its four counters are ints that default to
     * 0, while turnoverRate is a boxed Double that stays null until set.
     */
    public static class lotCensusVo {
        private int allLot;
        private int allTurnover;
        private int waitLot;
        private int turnover;
        /**
         * Boxed, so an unset rate reads as null rather than 0.0; unboxing it into a double while
         * it is null throws a NullPointerException.
         */
        private Double turnoverRate;

        public int getAllLot() {
            return allLot;
        }

        public void setAllLot(int allLot) {
            this.allLot = allLot;
        }

        public int getAllTurnover() {
            return allTurnover;
        }

        public void setAllTurnover(int allTurnover) {
            this.allTurnover = allTurnover;
        }

        public int getWaitLot() {
            return waitLot;
        }

        public void setWaitLot(int waitLot) {
            this.waitLot = waitLot;
        }

        public int getTurnover() {
            return turnover;
        }

        public void setTurnover(int turnover) {
            this.turnover = turnover;
        }

        /**
         * No method computes the rate from turnover and allLot; this returns only what
         * setTurnoverRate stored, so with turnover 3 and allLot 10 the rate stays null unless set.
         */
        public Double getTurnoverRate() {
            return turnoverRate;
        }

        public void setTurnoverRate(Double turnoverRate) {
            this.turnoverRate = turnoverRate;
        }
    }
}
