package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * Receives the score as an int on every setScore call.
 */
public interface ScoreListener {
	public void setScore(int score);
}
