/*
 * Callback interface with a single gameOver method for implementers to handle.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface GameOverListener {
	public void gameOver();
}
