/*
 * Callback interface that receives a score as an int through setScore.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface ScoreListener {
	public void setScore(int score);
}
