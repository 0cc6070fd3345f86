// Stand-in for the Tapjoy offer-wall SDK, written for this project: receives the result of a spend.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	public void getSpendPointsResponse(String currencyName, int pointTotal);

	public void getSpendPointsResponseFailed(String error);
}
