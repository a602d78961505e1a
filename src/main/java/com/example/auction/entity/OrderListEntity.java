/*
 * Holds one paged order-list response as Serializable data. It has a code and msg, then a DataBean
 * with paging counters and a records list whose elements are themselves lists of RecordsBean rows.
 * Every class in the tree implements Serializable, so the whole object can go through Java object
 * serialization, provided the values held in its Object and wildcard fields are serializable too.
 * Accessors only store and return values. Each row also carries a boolean check flag that is false
 * until set.
 */
package com.example.auction.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no version id declared, serialization uses the default one computed from the class shape,
 * so adding, removing or retyping a field changes it, and instances serialized earlier then fail
 * to read back with InvalidClassException.
 */
public class OrderListEntity  implements Serializable {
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
     * Implements Serializable itself because Java serialization throws NotSerializableException on
     * any reachable non-serializable object, nested static classes included.
     */
    public static class DataBean implements Serializable {
        /**
         * Paging counters are stored as given; nothing here derives pages from total and size or
         * checks current against pages.
         */
        private int total;
        private int current;
        /**
         * hitCount and searchCount are plain booleans that default to false.
         */
        private boolean hitCount;
        private boolean searchCount;
        private int pages;
        /**
         * A list of lists: records.get(i) is one group and records.get(i).get(j) one row, so the
         * row count is the sum of the inner sizes; groups of 2 and 3 rows hold 5 RecordsBean,
         * while records.size() is 2.
         */
        private List<List<RecordsBean>> records;
        /**
         * Wildcard element type, so elements can only be read as Object, and they must be
         * serializable for the enclosing object to serialize.
         */
        private List<?>orders;
        private int size;
        public int getTotal() {
            return total;
        }
        public void setTotal(int total) {
            this.total = total;
        }
        public int getSize() {
            return size;
        }
        public void setSize(int size) {
            this.size = size;
        }
        public int getCurrent() {
            return current;
        }
        public void setCurrent(int current) {
            this.current = current;
        }
        public boolean isHitCount() {
            return hitCount;
        }
        public void setHitCount(boolean hitCount) {
            this.hitCount = hitCount;
        }
        public boolean isSearchCount() {
            return searchCount;
        }
        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }
        public int getPages() {
            return pages;
        }
        public void setPages(int pages) {
            this.pages = pages;
        }
        /**
         * Returns the stored nested list itself rather than a copy, so edits made through it
         * change this bean.
         */
        public List<List<RecordsBean>> getRecords() {
            return records;
        }
        public void setRecords(List<List<RecordsBean>> records) {
            this.records = records;
        }
        public List<?> getOrders() {
            return orders;
        }
        public void setOrders(List<?> orders) {
            this.orders = orders;
        }
        /**
         * One order row. Compared with the detail row type, several numeric fields here are
         * primitive or Object. totalPrice is a double that reads 0.0 when unset and can never be
         * null. commission, commRatio and commDays may hold any object and must be type-checked
         * before use.
         */
        public static class RecordsBean implements Serializable {
            private int lotId;
            private int goodsPrice;
            private double totalPrice;
            /**
             * Each Object field must hold a serializable value at run time, or writeObject throws
             * NotSerializableException, even though the compiler accepts any type.
             */
            private Object commission;
            private Object commRatio;
            private Object commDays;
            private Object secondInfo;
            private Object isPay;
            private Object insuredPrice;
            private Object isInsured;
            private Object receiveType;
            private Object tradeNo;
            /**
             * userId is Object here, int in the detail row type and String in OrderEntity, so
             * comparing ids across these classes needs explicit conversion.
             */
            private Object userId;
            private String orderId;
            private String createYear;
            private String orderStatus;
            private String vailOrderStatus;
            private String lotNum;
            private String minUrl;
            private String endTime;
            private String lotName;
            private String lotAuthor;
            private String specName;
            private String defaultAddress;
            /**
             * logisticsLimit and defaultCommRatio are Object here but String and int in the detail
             * row type, so values cannot be copied across without a cast or conversion.
             */
            private Object logisticsLimit;
            private Object defaultCommRatio;
            private Object address;
            private Object pickupNo;
            private Object addressId;
            /**
             * check is the only boolean per row. It is false until setCheck(true) is called and is
             * serialized with the row, so a value set before serialization survives the round
             * trip.
             */
            private boolean check;
            public int getLotId() {
                return lotId;
            }
            public void setLotId(int lotId) {
                this.lotId = lotId;
            }
            public String getSpecName() {
                return specName;
            }
            public void setSpecName(String specName) {
                this.specName = specName;
            }
            public String getLotNum() {
                return lotNum;
            }
            public void setLotNum(String lotNum) {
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
            public Object getLogisticsLimit() {
                return logisticsLimit;
            }
            public void setLogisticsLimit(Object logisticsLimit) {
                this.logisticsLimit = logisticsLimit;
            }
            public Object getTradeNo() {
                return tradeNo;
            }
            public void setTradeNo(Object tradeNo) {
                this.tradeNo = tradeNo;
            }
            public String getMinUrl() {
                return minUrl;
            }
            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }
            public int getGoodsPrice() {
                return goodsPrice;
            }
            public void setGoodsPrice(int goodsPrice) {
                this.goodsPrice = goodsPrice;
            }
            public String getOrderStatus() {
                return orderStatus;
            }
            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }
            public Object getReceiveType() {
                return receiveType;
            }
            public void setReceiveType(Object receiveType) {
                this.receiveType = receiveType;
            }
            public Object getAddressId() {
                return addressId;
            }
            public void setAddressId(Object addressId) {
                this.addressId = addressId;
            }
            public Object getCommission() {
                return commission;
            }
            public void setCommission(Object commission) {
                this.commission = commission;
            }
            public String getEndTime() {
                return endTime;
            }
            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
            public Object getDefaultCommRatio() {
                return defaultCommRatio;
            }
            public void setDefaultCommRatio(Object defaultCommRatio) {
                this.defaultCommRatio = defaultCommRatio;
            }
            public Object getCommRatio() {
                return commRatio;
            }
            public void setCommRatio(Object commRatio) {
                this.commRatio = commRatio;
            }
            public Object getCommDays() {
                return commDays;
            }
            public void setCommDays(Object commDays) {
                this.commDays = commDays;
            }
            public Object getSecondInfo() {
                return secondInfo;
            }
            public void setSecondInfo(Object secondInfo) {
                this.secondInfo = secondInfo;
            }
            public Object getAddress() {
                return address;
            }
            public void setAddress(Object address) {
                this.address = address;
            }
            public Object getInsuredPrice() {
                return insuredPrice;
            }
            public void setInsuredPrice(Object insuredPrice) {
                this.insuredPrice = insuredPrice;
            }
            /**
             * A primitive return cannot signal absence, so a price that was never set is
             * indistinguishable from a real 0.0.
             */
            public double getTotalPrice() {
                return totalPrice;
            }
            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }
            public String getOrderId() {
                return orderId;
            }
            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
            public String getDefaultAddress() {
                return defaultAddress;
            }
            public void setDefaultAddress(String defaultAddress) {
                this.defaultAddress = defaultAddress;
            }
            public Object getPickupNo() {
                return pickupNo;
            }
            public void setPickupNo(Object pickupNo) {
                this.pickupNo = pickupNo;
            }
            public Object getIsPay() {
                return isPay;
            }
            public void setIsPay(Object isPay) {
                this.isPay = isPay;
            }
            public Object getIsInsured() {
                return isInsured;
            }
            public void setIsInsured(Object isInsured) {
                this.isInsured = isInsured;
            }
            public Object getUserId() {
                return userId;
            }
            public void setUserId(Object userId) {
                this.userId = userId;
            }
            public String getVailOrderStatus() {
                return vailOrderStatus;
            }
            public void setVailOrderStatus(String vailOrderStatus) {
                this.vailOrderStatus = vailOrderStatus;
            }
            public boolean isCheck() {
                return check;
            }
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
