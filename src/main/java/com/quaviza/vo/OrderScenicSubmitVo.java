/*
 * Carries a scenic-spot ticket order through its life. It holds the fields sent when the order is
 * submitted, values kept only on the device such as the deduction, cashback and payment choice, a
 * paid flag, and order details filled in afterwards such as id, status and QR code. All members
 * are public and also exposed through accessors, so both paths share one value. Nothing here
 * computes totals or checks that the parts agree.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class OrderScenicSubmitVo implements Serializable{

	private static final long serialVersionUID = -6961325357635527543L;
	// ====订单提交时需要传入的参数===
	public String userid;
	/**
	 * scenicid and priceid, like userid, are String ids with no format check here, and they stay
	 * null until set.
	 */
	public String scenicid;
	public String priceid;
	public String receiver; //收货人
	public String receiverphone;//收货人手机号
	public String addressid; //收货地址id
	public String receiveraddress;//收货的详细地址
	public String receivercity;//收货人所在城市
	public String playtime;//出游时间
	/**
	 * male and female hold head counts as Strings, so summing the travellers needs parsing, and
	 * Integer.parseInt throws NumberFormatException on non-numeric text.
	 */
	public String male;//出游男士人数
	public String female;//出游女士人数
	public String traveltime;//出行时间
	public String idnumber;//身份证号
	public String remarks;//订单备注
	public String dlid;// 配送方式ID
	/**
	 * The delivery price is a String while decprice and retcash are Double, so combining them
	 * needs a conversion.
	 */
	public String dlprice;// 配送价格
	//======
	//本地使用的参数
	public Double decprice;//抵扣金额
	/**
	 * The field name starts with a capital letter, but the accessors use the usual getRetDecText
	 * and setRetDecText names. The setter assigns without this because its parameter name differs
	 * in case.
	 */
	public String RetDecText;//返现金额描述
	/**
	 * A boxed Double like decprice, so it stays null until set, and unboxing it in arithmetic
	 * before then throws NullPointerException.
	 */
	public Double retcash;//返现金额
	public String Payment;  //支付方式
	//======
	public boolean ispay;// 是否已支付
	//======
	//订单相关信息
	public String orderid;
	public String dltitle;// 配送信息
	public String scenictitle;
	public String pricetitle;
	/**
	 * Orderstatus and Payment keep capitalised names, and their setters assign without this
	 * because the lowercase parameter names do not shadow them.
	 */
	public String Orderstatus;
	public String orderdata;
	public String qrcode;
	
	/**
	 * price, number and sumprice are separate Strings. sumprice is never derived from price times
	 * number in this class, so it must be set on its own.
	 */
	public String price;//门票金额
	public String number;//门票总数
	public String sumprice;//门票总价
	
	
	
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public Double getDecprice() {
		return decprice;
	}
	public void setDecprice(Double decprice) {
		this.decprice = decprice;
	}
	public String getRetDecText() {
		return RetDecText;
	}
	public void setRetDecText(String retDecText) {
		RetDecText = retDecText;
	}
	public Double getRetcash() {
		return retcash;
	}
	public void setRetcash(Double retcash) {
		this.retcash = retcash;
	}
	public String getPayment() {
		return Payment;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	/**
	 * ispay is a primitive boolean, so this reads false until setIspay(true) is called.
	 */
	public boolean isIspay() {
		return ispay;
	}
	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getSumprice() {
		return sumprice;
	}
	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getScenicid() {
		return scenicid;
	}
	public void setScenicid(String scenicid) {
		this.scenicid = scenicid;
	}
	public String getPriceid() {
		return priceid;
	}
	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getReceiverphone() {
		return receiverphone;
	}
	public void setReceiverphone(String receiverphone) {
		this.receiverphone = receiverphone;
	}
	public String getAddressid() {
		return addressid;
	}
	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}
	public String getReceiveraddress() {
		return receiveraddress;
	}
	public void setReceiveraddress(String receiveraddress) {
		this.receiveraddress = receiveraddress;
	}
	public String getReceivercity() {
		return receivercity;
	}
	public void setReceivercity(String receivercity) {
		this.receivercity = receivercity;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public String getMale() {
		return male;
	}
	public void setMale(String male) {
		this.male = male;
	}
	public String getFemale() {
		return female;
	}
	public void setFemale(String female) {
		this.female = female;
	}
	public String getTraveltime() {
		return traveltime;
	}
	public void setTraveltime(String traveltime) {
		this.traveltime = traveltime;
	}
	public String getIdnumber() {
		return idnumber;
	}
	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	public String getDlid() {
		return dlid;
	}
	public void setDlid(String dlid) {
		this.dlid = dlid;
	}
	public String getDlprice() {
		return dlprice;
	}
	public void setDlprice(String dlprice) {
		this.dlprice = dlprice;
	}
	public String getDltitle() {
		return dltitle;
	}
	public void setDltitle(String dltitle) {
		this.dltitle = dltitle;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getScenictitle() {
		return scenictitle;
	}
	public void setScenictitle(String scenictitle) {
		this.scenictitle = scenictitle;
	}
	public String getPricetitle() {
		return pricetitle;
	}
	public void setPricetitle(String pricetitle) {
		this.pricetitle = pricetitle;
	}
	public String getOrderstatus() {
		return Orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		Orderstatus = orderstatus;
	}
	public String getOrderdata() {
		return orderdata;
	}
	public void setOrderdata(String orderdata) {
		this.orderdata = orderdata;
	}
}
