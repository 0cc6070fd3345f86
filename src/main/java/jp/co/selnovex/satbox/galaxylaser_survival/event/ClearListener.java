package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * A single no-argument callback named Clear that returns nothing.
 */
public interface ClearListener {
	public void Clear();
}
