package com.quaviza.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 国际机票: one itinerary of SeachAirTicketInterna "flights".
 * Gson sends it back as the "flight" order parameter, so the field names equal the JSON keys.
 */
public class AirInternetTicketFlightVo implements Serializable {
	private static final long serialVersionUID = -3339729879148326107L;
	private String depport;// 出发城市代码
	private String arrport;// 到达城市代码
	private String adultprice;// 成人价
	private String childprice;// 儿童价
	private String currency;// 币种
	private String tax;// 税费
	private deproute deproute;// 去程
	private arrroute arrroute;// 回程, null for one way
	private List<flightdatas> flightdatas;// 各航段

	public String getDepport() {
		return depport;
	}
	public void setDepport(String depport) {
		this.depport = depport;
	}
	public String getArrport() {
		return arrport;
	}
	public void setArrport(String arrport) {
		this.arrport = arrport;
	}
	public String getAdultprice() {
		return adultprice;
	}
	public void setAdultprice(String adultprice) {
		this.adultprice = adultprice;
	}
	public String getChildprice() {
		return childprice;
	}
	public void setChildprice(String childprice) {
		this.childprice = childprice;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public deproute getDeproute() {
		return deproute;
	}
	public void setDeproute(deproute deproute) {
		this.deproute = deproute;
	}
	public arrroute getArrroute() {
		return arrroute;
	}
	public void setArrroute(arrroute arrroute) {
		this.arrroute = arrroute;
	}
	public List<flightdatas> getFlightdatas() {
		return flightdatas;
	}
	public void setFlightdatas(List<flightdatas> flightdatas) {
		this.flightdatas = flightdatas;
	}
}
