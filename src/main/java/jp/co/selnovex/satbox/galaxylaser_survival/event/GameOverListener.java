package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * A single no-argument callback, gameOver, that returns nothing.
 */
public interface GameOverListener {
	public void gameOver();
}
