// Stand-in for the Tapjoy offer-wall SDK, written for this project: receives the result of an award.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	public void getAwardPointsResponse(String currencyName, int pointTotal);

	public void getAwardPointsResponseFailed(String error);
}
