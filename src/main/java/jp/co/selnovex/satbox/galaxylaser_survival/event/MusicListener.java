package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * playMusic takes a music number and whether it should loop.
 */
public interface MusicListener {
	public void playMusic(int music, boolean loop);
	public void stopMusic();
	public void suspend();
	public void resume();
}
