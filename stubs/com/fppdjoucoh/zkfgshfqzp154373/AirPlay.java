// Stand-in for the Airpush SDK's AirPlay: no ad service is here, so the app wall shows nothing.
package com.fppdjoucoh.zkfgshfqzp154373;

import android.app.Activity;

public class AirPlay {

	public AirPlay(Activity activity, AdCallbackListener listener, boolean caching) {
	}

	public void startAppWall() {
	}
}
