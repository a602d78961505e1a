/*
 * Holds a response of an integer code, a message and a list of address entries. Each entry has an
 * int id, receiver, phone, address and region strings, an int countryType and a String isDefault.
 * There is no logic: each getter returns exactly what its setter stored, so the list from
 * getData() is the same instance, and edits to it change the entity.
 */
package com.example.auction.entity;

import java.io.Serializable;
import java.util.List;

public class AddressListEntity {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so callers must check it before iterating the entries.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Only this entry type implements Serializable and the outer envelope does not, so Java
     * serialization of an AddressListEntity fails while single entries can be serialized on their
     * own.
     */
    public static class DataBean implements Serializable {

        /**
         * This version id does not change when fields change, so entries serialized before a
         * compatible field change still deserialize, with new fields left at their defaults.
         */
        private static final long serialVersionUID = 1L;

        private int addressId;
        private String receiver;
        private String phone;
        private String receiveAddress;
        private String regionName;
        private int countryType;
        /**
         * Kept as a String rather than a boolean, so it must be compared as text, and it is null
         * when unset.
         */
        private String isDefault;

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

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

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public int getCountryType() {
            return countryType;
        }

        public void setCountryType(int countryType) {
            this.countryType = countryType;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
