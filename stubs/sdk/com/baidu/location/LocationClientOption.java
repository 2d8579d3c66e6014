// Stand-in for the Baidu location SDK: the options of a location request. They are kept as set;
// the stand-in client always asks GPS and network and gives the coordinates as the device knows
// them (no conversion to Baidu coordinates, no address, no direction).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/** GPS and network together */
		Hight_Accuracy
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType;
	private boolean isNeedAddress;
	private boolean needDeviceDirect;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
