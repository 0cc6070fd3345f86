/*
 * Callback interface with a single onShow method that takes no arguments.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface PointToastListener {
	public void onShow();
}
