/*
 * Callback interface receiving shield power and shot speed together in setShield.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.event;

public interface ShieldListener {
	public void setShield(int shieldPower, int shotSpeed);
}
