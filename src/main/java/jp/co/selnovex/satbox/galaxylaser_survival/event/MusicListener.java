/*
 * Callback interface to play a music resource, optionally looping, and to stop, suspend or resume
 * it.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface MusicListener {
	public void playMusic(int resId, boolean loop);
	public void stopMusic();
	public void suspend();
	public void resume();
}
