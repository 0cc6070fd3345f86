/*
 * Callback interface with a single pause method for implementers to handle.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface PauseListener {
	public void pause();
}
