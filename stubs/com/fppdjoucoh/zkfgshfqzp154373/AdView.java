// Stand-in for the Airpush SDK's banner AdView: a plain, empty view; no ad service is here, so
// its listener is never called.
package com.fppdjoucoh.zkfgshfqzp154373;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdCallbackListener.MraidCallbackListener adListener) {
	}
}
