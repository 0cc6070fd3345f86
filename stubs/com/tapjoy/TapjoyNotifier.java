// Stand-in for the Tapjoy offer-wall SDK, written for this project: receives point totals.
package com.tapjoy;

public interface TapjoyNotifier {
	public void getUpdatePoints(String currencyName, int pointTotal);

	public void getUpdatePointsFailed(String error);
}
