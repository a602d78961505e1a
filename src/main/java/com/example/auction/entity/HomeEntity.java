/*
 * Groups five independent lists for one response: banners, live entries, spec entries, lot entries
 * and info entries, wrapped with a code and message. Each list has its own element class nested in
 * DataBean. No code here links the lists to one another, even where fields share names such as
 * specId or auctionId. Getters return the stored list instances, so any list can be null if never
 * set, and edits to a returned list change the entity.
 */
package com.example.auction.entity;

import java.util.List;

public class HomeEntity {

    private int code;
    private String msg;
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
     * Each of the five lists is set separately, so one may be filled while another stays null;
     * guard each one before use.
     */
    public static class DataBean {

        private List<BannerListBean> bannerList;
        private List<LiveListBean> liveList;
        private List<SpecListBean> specList;
        private List<LotListBean> lotList;
        private List<InfoListBean> infoList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<LiveListBean> liveList) {
            this.liveList = liveList;
        }

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        public void setSpecList(List<SpecListBean> specList) {
            this.specList = specList;
        }

        public List<LotListBean> getLotList() {
            return lotList;
        }

        public void setLotList(List<LotListBean> lotList) {
            this.lotList = lotList;
        }

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        /**
         * Holds one picture URL per banner and nothing else, so a banner has no link or id of its
         * own here.
         */
        public static class BannerListBean {

            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Live entries use an int auctionId, while SpecListBean below uses a String for the same
         * name. Code moving ids between them must convert, and Integer.parseInt throws
         * NumberFormatException on text that is not a whole number.
         */
        public static class LiveListBean {

            private int specId;
            private int auctionId;
            private String specNum;
            private String specName;
            /**
             * hfileIds is a plain String in both live and spec entries; nothing here parses or
             * validates it.
             */
            private String hfileIds;

            public int getSpecId() {
                return specId;
            }

            public void setSpecId(int specId) {
                this.specId = specId;
            }

            public int getAuctionId() {
                return auctionId;
            }

            public void setAuctionId(int auctionId) {
                this.auctionId = auctionId;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getHfileIds() {
                return hfileIds;
            }

            public void setHfileIds(String hfileIds) {
                this.hfileIds = hfileIds;
            }
        }

        /**
         * Like the live entries, but adds a startTime string and types auctionId as a String. It
         * has the same fields as AuctionLIstEntity.IndexSpecListBean apart from status and
         * countDown. Even so, the two are separate classes, and an instance of one cannot be used
         * as the other.
         */
        public static class SpecListBean {

            private int specId;
            private String auctionId;
            private String specNum;
            private String specName;
            /**
             * Stored as text, so ordering entries by start time needs parsing; sorting the raw
             * strings only matches time order if all of them share one fixed-width format.
             */
            private String startTime;
            private String hfileIds;

            public int getSpecId() {
                return specId;
            }

            public void setSpecId(int specId) {
                this.specId = specId;
            }

            public String getAuctionId() {
                return auctionId;
            }

            public void setAuctionId(String auctionId) {
                this.auctionId = auctionId;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getHfileIds() {
                return hfileIds;
            }

            public void setHfileIds(String hfileIds) {
                this.hfileIds = hfileIds;
            }
        }

        /**
         * Lot entries here carry createYear and vpicUrls, while the lot records in
         * BroadCastRightListEntity and HistoryAuctionEntity carry prices instead. All three share
         * lotId, lotNum and lotName but are unrelated types.
         */
        public static class LotListBean {

            private int lotId;
            private int lotNum;
            private String lotName;
            private String lotAuthor;
            /**
             * A String rather than an int, so any year arithmetic needs parsing, and nothing
             * ensures the value is numeric.
             */
            private String createYear;
            private String vpicUrls;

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

            public String getCreateYear() {
                return createYear;
            }

            public void setCreateYear(String createYear) {
                this.createYear = createYear;
            }

            public String getVpicUrls() {
                return vpicUrls;
            }

            public void setVpicUrls(String vpicUrls) {
                this.vpicUrls = vpicUrls;
            }
        }

        /**
         * Matches ArticleListEntity.DataBean.RecordsBean field for field but is a separate class,
         * so converting between them means copying each of the six fields.
         */
        public static class InfoListBean {

            private String infoTitle;
            private String infoTime;
            private String infoPicUrl;
            /**
             * An int, reading 0 if never set.
             */
            private int infoShowType;
            private String infoLinkUrl;
            private String infoText;

            public String getInfoTitle() {
                return infoTitle;
            }

            public void setInfoTitle(String infoTitle) {
                this.infoTitle = infoTitle;
            }

            public String getInfoTime() {
                return infoTime;
            }

            public void setInfoTime(String infoTime) {
                this.infoTime = infoTime;
            }

            public String getInfoPicUrl() {
                return infoPicUrl;
            }

            public void setInfoPicUrl(String infoPicUrl) {
                this.infoPicUrl = infoPicUrl;
            }

            public int getInfoShowType() {
                return infoShowType;
            }

            public void setInfoShowType(int infoShowType) {
                this.infoShowType = infoShowType;
            }

            public String getInfoLinkUrl() {
                return infoLinkUrl;
            }

            public void setInfoLinkUrl(String infoLinkUrl) {
                this.infoLinkUrl = infoLinkUrl;
            }

            public String getInfoText() {
                return infoText;
            }

            public void setInfoText(String infoText) {
                this.infoText = infoText;
            }
        }
    }
}
