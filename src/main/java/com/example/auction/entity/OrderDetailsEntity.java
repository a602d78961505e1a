/*
 * Models a response whose data describes one order: lot and spec text, a thumbnail link, prices,
 * an address choice, a long secondInfo and a nested receiver address. Unlike the list entities,
 * data is a single object, and address is one nested AddressBean rather than a list. Callers go
 * from getData() to getAddress(), and either may be null. Numeric types are mixed: some fields are
 * primitives, some are Double wrappers and two are plain Object.
 */
package com.example.auction.entity;

public class OrderDetailsEntity {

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

    public static class DataBean {

        private String orderId;
        private String lotName;
        /**
         * lotNum is a String here, while the list entities hold lotNum as an int, so a value moved
         * between them needs conversion.
         */
        private String lotNum;
        private String specName;
        private String minUrl;
        /**
         * goodsPrice is an int, so it holds no fractions and reads 0 when unset.
         */
        private int goodsPrice;
        /**
         * commission and totalPrice are Double wrappers that stay null when unset. Unboxing a null
         * one into a double throws a NullPointerException.
         */
        private Double commission;
        private Double totalPrice;
        /**
         * insuredPrice and addressId are typed Object, so any value type can land in them, and a
         * caller must check the type with instanceof before casting.
         */
        private Object insuredPrice;
        /**
         * defaultAddress is text held next to the structured address object, and nothing here
         * keeps the two in step.
         */
        private String defaultAddress;
        private Object addressId;
        /**
         * secondInfo is a long, so unlike the int fields it can exceed 2147483647. It defaults to
         * 0.
         */
        private long secondInfo;
        private AddressBean address;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getLotName() {
            return lotName;
        }

        public void setLotName(String lotName) {
            this.lotName = lotName;
        }

        public String getLotNum() {
            return lotNum;
        }

        public void setLotNum(String lotNum) {
            this.lotNum = lotNum;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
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

        public Double getCommission() {
            return commission;
        }

        public void setCommission(Double commission) {
            this.commission = commission;
        }

        public Double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getInsuredPrice() {
            return insuredPrice;
        }

        public void setInsuredPrice(Object insuredPrice) {
            this.insuredPrice = insuredPrice;
        }

        public String getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(String defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public Object getAddressId() {
            return addressId;
        }

        public void setAddressId(Object addressId) {
            this.addressId = addressId;
        }

        public long getSecondInfo() {
            return secondInfo;
        }

        public void setSecondInfo(long secondInfo) {
            this.secondInfo = secondInfo;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public static class AddressBean {

            /**
             * Receiver name, phone and address are plain strings, and no format check is applied
             * to any of them.
             */
            private String receiver;
            private String phone;
            private String receiveAddress;

            public String getReceiver() {
                return receiver;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public void setReceiveAddress(String receiveAddress) {
                this.receiveAddress = receiveAddress;
            }
        }
    }
}
