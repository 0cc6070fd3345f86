package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * A single no-argument callback, onShow, that returns nothing.
 */
public interface PointToastListener {
	public void onShow();
}
