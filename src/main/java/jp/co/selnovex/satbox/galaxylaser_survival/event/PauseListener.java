package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * A single no-argument callback, pause, that returns nothing.
 */
public interface PauseListener {
	public void pause();
}
