// Replacement for the score ranking client library, written for this project: told when a
// request has finished.
package jp.co.selnovex.satbox.scoreranklib;

public interface HttpCommunicationListener {
	public void onFinish(boolean result);
}
