/*
 * Callback interface with a single Clear method for implementers to handle.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface ClearListener {
	public void Clear();
}
