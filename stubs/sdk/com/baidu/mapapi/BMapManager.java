// Stand-in for the Baidu map SDK: the map engine manager. There is no engine to start; init
// succeeds and reports the key as accepted.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}
}
