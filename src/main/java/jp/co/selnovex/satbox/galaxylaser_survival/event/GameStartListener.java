package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * Four no-argument callbacks: ready, readyEnd, go and goEnd.
 */
public interface GameStartListener {	
	public void ready();
	public void readyEnd();
	public void go();
	public void goEnd();
}
