// Stand-in for the Baidu location SDK: one location result, filled by the stand-in LocationClient
// from what Android's LocationManager knows.
package com.baidu.location;

public class BDLocation {

	/** Result types: a GPS fix and a network fix. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private String time;
	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private float speed;
	private int satelliteNumber;

	public String getTime() {
		return time;
	}

	void setTime(String time) {
		this.time = time;
	}

	public int getLocType() {
		return locType;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	void setRadius(float radius) {
		this.radius = radius;
	}

	public float getSpeed() {
		return speed;
	}

	void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
	}

	/** The stand-in looks up no address. */
	public String getAddrStr() {
		return null;
	}

	/** The stand-in looks up no points of interest. */
	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
