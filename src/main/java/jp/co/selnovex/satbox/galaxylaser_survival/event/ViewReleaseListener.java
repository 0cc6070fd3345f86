package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * A single no-argument callback, releaseFinish, that returns nothing.
 */
public interface ViewReleaseListener {
	public void releaseFinish();
}
