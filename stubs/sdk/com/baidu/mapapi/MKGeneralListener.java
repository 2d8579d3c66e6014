// Stand-in for the Baidu map SDK: the listener for the map engine's network and key (permission) state.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	/** iError 0 means the key was accepted. */
	void onGetPermissionState(int iError);
}
