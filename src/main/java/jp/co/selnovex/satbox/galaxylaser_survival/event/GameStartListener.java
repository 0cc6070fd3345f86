/*
 * Callback interface with four start-sequence methods: ready, readyEnd, go, goEnd.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface GameStartListener {	
	public void ready();
	public void readyEnd();
	public void go();
	public void goEnd();
}
