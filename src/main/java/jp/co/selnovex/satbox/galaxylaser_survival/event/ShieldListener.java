package jp.co.selnovex.satbox.galaxylaser_survival.event;

/**
 * Receives the current shield power together with its maximum.
 */
public interface ShieldListener {
	public void setShield(int shieldPower, int shieldMaxPower);
}
