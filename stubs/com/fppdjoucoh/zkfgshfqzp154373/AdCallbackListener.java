// Stand-in for the Airpush SDK's AdCallbackListener: no ad service is here, so nothing calls it.
package com.fppdjoucoh.zkfgshfqzp154373;

public interface AdCallbackListener {

	interface MraidCallbackListener {
		void onAdLoadingListener();

		void onAdExpandedListner();

		void onAdClickListener();

		void onAdLoadedListener();

		void onCloseListener();

		void onErrorListener(String msg);

		void noAdAvailableListener();
	}
}
