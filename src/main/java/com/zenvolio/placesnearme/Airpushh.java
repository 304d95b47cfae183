/*
 * Shows a screen that carries ads. On creation the activity inflates its layout, has an AirPlay
 * object open its app wall, and then attaches a listener to the layout's ad view. Every callback
 * in that listener is empty, so ad events are received and ignored.
 */
package com.zenvolio.placesnearme;

import android.app.Activity;
import android.os.Bundle;

import com.fppdjoucoh.zkfgshfqzp154373.AdCallbackListener;
import com.fppdjoucoh.zkfgshfqzp154373.AdView;
import com.fppdjoucoh.zkfgshfqzp154373.AirPlay;

public class Airpushh extends Activity  {

	private AirPlay airPlay;
	AdCallbackListener.MraidCallbackListener adlistener= new AdCallbackListener.MraidCallbackListener() {

		@Override
		public void onAdLoadingListener() {
		}

		@Override
		public void onAdExpandedListner() {
		}
		@Override
		public void onAdClickListener() {
		}

		@Override
		public void onAdLoadedListener() {
		}

		@Override
		public void onCloseListener() {
		}

		@Override
		public void onErrorListener(String msg) {
		}

		@Override
		public void noAdAvailableListener() {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before findViewById, or the ad view lookup finds nothing and returns null.
		setContentView(R.layout.airpushh);

		airPlay = new AirPlay(this,null,false);
		airPlay.startAppWall();
		
		AdView adView = findViewById(R.id.myAdView);
		adView.setAdListener(adlistener);

	}		}
