package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * Two overloads: a time string alone, or a string plus a long.
 */
public interface StageTimeListener {
	public void setStageTime(String stageTime);
	public void setStageTime(String time, long t);
}
