/*
 * Callback interface receiving stage time text, with an overload that adds a long leftTime.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface StageTimeListener {
	public void setStageTime(String stageTime);
	public void setStageTime(String stageTime, long leftTime);
}
