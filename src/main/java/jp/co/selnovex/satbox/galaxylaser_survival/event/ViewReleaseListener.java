/*
 * Callback interface with a single releaseFinish method for implementers to handle.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface ViewReleaseListener {
	public void releaseFinish();
}
