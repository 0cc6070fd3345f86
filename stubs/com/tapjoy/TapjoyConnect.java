// Stand-in for the Tapjoy offer-wall SDK, written for this project. It connects to nothing and
// earns nothing, so the balance is always 0 points.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "points";

	private static TapjoyConnect sInstance;

	private final int mPointTotal = 0;

	private TapjoyConnect() {
	}

	public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (sInstance == null) {
			sInstance = new TapjoyConnect();
		}
	}

	/** Null until requestTapjoyConnect has run; the callers always request first. */
	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, mPointTotal);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > mPointTotal) {
			notifier.getSpendPointsResponseFailed("Balance too low: " + mPointTotal + " " + CURRENCY_NAME);
		} else {
			notifier.getSpendPointsResponse(CURRENCY_NAME, mPointTotal - amount);
		}
	}

	public void showOffers() {
		Log.i(TAG, "showOffers: no offer wall in this stand-in");
	}
}
