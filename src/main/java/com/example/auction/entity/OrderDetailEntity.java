/*
 * Holds one order-detail response as plain mutable data: a top-level code and msg, a DataBean with
 * totals and a display flag, and inside that a list of OrderVoListBean rows. Nothing here computes
 * or checks values. Each setter stores its argument as given and each getter returns it, so
 * nullness, ranges and runtime types are whatever the producer of the object supplied. Readers
 * walk from code to data to orderVoList and must null-check each step, since none of these
 * references is initialised.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * Top-level wrapper whose code and msg are stored independently of data, so getData() returns null
 * until setData has been called, whatever code holds.
 */
public class OrderDetailEntity {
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
	 * Static nested class, so it can be created and used without any OrderDetailEntity instance.
	 */
	public static class DataBean {
		/**
		 * totalAmount is a boxed Double and can be null, so unboxing an unset value into a double
		 * throws NullPointerException; the int fields bondTotalAmount and isShow read 0 when never
		 * set.
		 */
		private Double totalAmount;
		/**
		 * Typed as Object, so it accepts any value including null; callers must check the runtime
		 * type before casting.
		 */
		private Object resultInfo;
		private int bondTotalAmount;
		/**
		 * isShow is an int, not a boolean: unset reads 0, and no range is enforced on what a
		 * setter may store.
		 */
		private int isShow;
		public Double getTotalAmount() {
			return totalAmount;
		}
		public void setTotalAmount(Double totalAmount) {
			this.totalAmount = totalAmount;
		}
		public Object getResultInfo() {
			return resultInfo;
		}
		public void setResultInfo(Object resultInfo) {
			this.resultInfo = resultInfo;
		}
		public int getBondTotalAmount() {
			return bondTotalAmount;
		}
		public void setBondTotalAmount(int bondTotalAmount) {
			this.bondTotalAmount = bondTotalAmount;
		}
		public int getIsShow() {
			return isShow;
		}
		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}
		/**
		 * Returns the stored list itself rather than a copy, so changes made through it show in
		 * this bean; null until setOrderVoList runs.
		 */
		public List<OrderVoListBean> getOrderVoList() {
			return orderVoList;
		}
		public void setOrderVoList(List<OrderVoListBean> orderVoList) {
			this.orderVoList = orderVoList;
		}
		/**
		 * Declared after its accessors; field position in a Java class has no effect, so moving it
		 * changes nothing.
		 */
		private List<OrderVoListBean> orderVoList;
		/**
		 * One order line. Its numbers mix primitives, which default to 0 or 0.0, with boxed Double
		 * fields, which default to null, so code summing commission or totalPrice must guard
		 * against null where goodsPrice needs no such check.
		 */
		public static class OrderVoListBean {
			private int commDays;
			/**
			 * goodsPrice is an int while commission and totalPrice are Double, so arithmetic
			 * combining them promotes to double: goodsPrice 100 plus commission 5.5 gives 105.5.
			 */
			private int goodsPrice;
			/**
			 * defaultCommRatio is an int while commRatio is a double, so copying commRatio into it
			 * needs an explicit cast that truncates: 2.9 becomes 2.
			 */
			private int defaultCommRatio;
			/**
			 * userId and lotId are int here but String in OrderEntity, so moving values between
			 * the two classes needs String.valueOf or Integer.parseInt.
			 */
			private int userId;
			private int lotId;
			private double commRatio;
			private double scaleRatio;
			private Double commission;
			private Double totalPrice;
			/**
			 * Every Object-typed field in this class accepts any value, including null; nothing
			 * here fixes its runtime type.
			 */
			private Object secondInfo;
			private Object isPay;
			private Object insuredPrice;
			private Object auctionType;
			private Object isInsured;
			private Object receiveType;
			private Object payMode;
			/**
			 * String fields read null, not empty text, when never set.
			 */
			private String orderId;
			private String createYear;
			private String orderStatus;
			private String vailOrderStatus;
			private String lotNum;
			private String minUrl;
			private String endTime;
			private String sendMode;
			private String logisticsLimit;
			private String lotName;
			private String lotAuthor;
			private String specName;
			private Object tradeNo;
			private Object address;
			private Object courierNo;
			private Object addressId;
			private Object pickupNo;
			private String defaultAddress;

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

			public String getLogisticsLimit() {
				return logisticsLimit;
			}

			public void setLogisticsLimit(String logisticsLimit) {
				this.logisticsLimit = logisticsLimit;
			}

			public String getSendMode() {
				return sendMode;
			}

			public void setSendMode(String sendMode) {
				this.sendMode = sendMode;
			}

			public Object getTradeNo() {
				return tradeNo;
			}

			public void setTradeNo(Object tradeNo) {
				this.tradeNo = tradeNo;
			}

			public Object getPayMode() {
				return payMode;
			}

			public void setPayMode(Object payMode) {
				this.payMode = payMode;
			}

			public Object getAuctionType() {
				return auctionType;
			}

			public void setAuctionType(Object auctionType) {
				this.auctionType = auctionType;
			}

			public double getScaleRatio() {
				return scaleRatio;
			}

			public void setScaleRatio(double scaleRatio) {
				this.scaleRatio = scaleRatio;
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

			public Double getCommission() {
				return commission;
			}

			public void setCommission(Double commission) {
				this.commission = commission;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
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
			 * Returns the boxed value, so assigning the result to a double unboxes it and throws
			 * NullPointerException when totalPrice was never set.
			 */
			public Double getTotalPrice() {
				return totalPrice;
			}

			public void setTotalPrice(Double totalPrice) {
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

			public Object getCourierNo() {
				return courierNo;
			}

			public void setCourierNo(Object courierNo) {
				this.courierNo = courierNo;
			}

			public int getUserId() {
				return userId;
			}

			public void setUserId(int userId) {
				this.userId = userId;
			}

			public String getVailOrderStatus() {
				return vailOrderStatus;
			}

			/**
			 * Stored independently of orderStatus; nothing in this class keeps the two values in
			 * step.
			 */
			public void setVailOrderStatus(String vailOrderStatus) {
				this.vailOrderStatus = vailOrderStatus;
			}
		}
	}
}
