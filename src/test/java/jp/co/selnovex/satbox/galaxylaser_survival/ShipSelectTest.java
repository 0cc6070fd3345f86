/*
 * Exercises the ship select screen (AllySelect) and the ship customising screen (AllyCustom) on a
 * fresh install with a set number of points. shipSelectScreen reaches the select screen the way a
 * user does: it clicks Start on the title, follows the started screen and destroys the title.
 * Device.passTime, tap and swipeLeft move the clock and send touches. Results are read from what
 * is drawn: cost reads the digit images on customising, segments counts lit runs in a screenshot,
 * and visible reads a view's visibility. The prefs field is shared with the screens under test, so
 * points set on it are what the screens show and spend.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.selnovex.satbox.galaxylaser_survival.host.Device.passTime;
import static jp.co.selnovex.satbox.galaxylaser_survival.host.Device.swipeLeft;
import static jp.co.selnovex.satbox.galaxylaser_survival.host.Device.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.galaxylaser_survival.host.Host;
import jp.co.selnovex.satbox.galaxylaser_survival.host.HostSurfaceView;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.AllyCustom;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.CustomGallery;
import jp.co.selnovex.satbox.galaxylaser_survival.view.SelectView;

/**
 * Ship select (AllySelect) and ship customising (AllyCustom), reached from the title's Start as a
 * new user reaches them. Saves target/ship_select.png and target/ship_custom.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShipSelectTest {

	/** The test's screens go away, and with them their surfaces and drawing threads. */
	@After
	public void screensGoAway() {
		// Without this, surfaces and drawing threads from one test would stay alive into the next.
		HostSurfaceView.destroyAll();
	}

	private PreferencesManager prefs;

	@Before
	public void setUp() {
		Host.allowMedia();
		// Must come before prefs is fetched, so the stored values are those of a new user.
		Host.freshInstall();
		prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void shipSelectShowsShipsGrowsGaugesShowsPointsAndBlinksArrows() throws Exception {
		// 12345 points give five digits: the units digit shows select_num5 and the ten-thousands
		// digit shows select_num1.
		prefs.setPoint(12345);
		Activity select = shipSelect();
		CustomGallery gallery = select.findViewById(R.id.Gallery);
		// The gallery offers eight ships.
		assertEquals(8, gallery.getCount());

		swipeLeft(gallery);
		// One swipe left moves the selection from the first ship to the second.
		assertEquals(1, gallery.getSelectedItemPosition());
		// The second ship's laser, speed and guard gauges grow one segment a frame to 6, 16, 14.
		int[] ids = {R.id.select_view, R.id.select_view_speed, R.id.select_view_guard};
		int[] full = {6, 16, 14};
		// The display draws a frame when the gauge has asked to be redrawn since the last one.
		int frame = 0;
		// At most 100 ticks of 16 ms, stopping once 20 frames are counted. 20 frames is more than
		// the longest gauge (16) needs to fill and then stay full.
		for (int tick = 0; tick < 100 && frame < 20; tick++) {
			passTime(16);
			// A tick counts as a frame only when the laser gauge is dirty, matching when the
			// display would redraw.
			if (select.findViewById(R.id.select_view).isDirty()) {
				Bitmap shot = Host.screenshot(select, null);
				for (int g = 0; g < 3; g++) {
					// Frame n expects min(n + 1, full) segments. At frame 7 that is 6 laser, 8
					// speed and 8 guard; from frame 15 on, all three are full.
					assertEquals(Math.min(frame + 1, full[g]), segments(shot, select.findViewById(ids[g])));
				}
				frame++;
			}
		}
		assertEquals(20, frame);
		// The gauges scale to their own width, not to where they end in their row; one built in
		// code draws too.
		View laser = select.findViewById(R.id.select_view);
		// The static scale equals the laser gauge's own width over 550.
		assertEquals(laser.getWidth() / 550f, SelectView.re_size_width, 0.001f);
		SelectView built = new SelectView(select);
		built.layout(0, 0, laser.getWidth(), laser.getHeight());
		// Drawing the gauge built in code onto an off-screen bitmap must not throw; nothing else
		// is checked.
		built.draw(new Canvas(Bitmap.createBitmap(laser.getWidth(), laser.getHeight(), Bitmap.Config.ARGB_8888)));
		Host.screenshot(select, new File("target/ship_select.png"));
		Set<String> arrows = new HashSet<>();
		// The arrows light up one by one and go out together, every 300 ms.
		for (int i = 0; i < 80; i++) {
			passTime(20);
			// Each sample is the three visibilities joined, such as "truefalsefalse".
			arrows.add(visible(select, R.id.arrow1) + "" + visible(select, R.id.arrow2) + visible(select, R.id.arrow3));
		}
		// On failure the message lists every state that was seen.
		assertTrue(arrows.toString(), arrows.contains("falsefalsefalse") && arrows.contains("truetruetrue"));

		int[] digits = {R.id.point_num_1, R.id.point_num_10, R.id.point_num_100, R.id.point_num_1000, R.id.point_num_10000};
		int[] images = {R.drawable.select_num5, R.drawable.select_num4, R.drawable.select_num3, R.drawable.select_num2, R.drawable.select_num1};
		for (int i = 0; i < 5; i++) {
			View digit = select.findViewById(digits[i]);
			assertTrue(digit.isShown());
			assertEquals(images[i], shadowOf(digit.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void lockedShipUnlocksForItsPriceAndStaysLockedWithTooFewPoints() throws Exception {
		// 9000 points buy the fourth ship for 8000 and leave 1000, too few for the fifth.
		prefs.setPoint(9000);
		Activity select = shipSelect();
		CustomGallery gallery = select.findViewById(R.id.Gallery);
		for (int i = 0; i < 3; i++) {
			// Three swipes move from the first ship to the fourth.
			swipeLeft(gallery);
		}
		tap(gallery);
		assertEquals(select.getString(R.string.unlock_point_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(1000, prefs.getPoint());
		// After the purchase the bought ship's flag reads false, while the ship still locked below
		// keeps true.
		assertFalse(prefs.getBuyAlly("BuyAlly1"));
		// The thousands digit of 1000 shows select_num1.
		assertEquals(R.drawable.select_num1, shadowOf(select.findViewById(R.id.point_num_1000).getBackground()).getCreatedFromResId());

		swipeLeft(gallery);
		tap(gallery);
		assertEquals(select.getString(R.string.unlock_point_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(1000, prefs.getPoint());
		assertTrue(prefs.getBuyAlly("BuyAlly2"));
		// Neither tap opened a screen.
		assertNull(shadowOf(select.getApplication()).getNextStartedActivity());
	}

	@Test
	public void getPointsButtonOpensTheOfferWall() throws Exception {
		Activity select = shipSelect();
		// Cleared first, so the first log entry under this tag is the one made by the click.
		ShadowLog.clear();
		select.findViewById(R.id.tapJoy).performClick();
		assertTrue(ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg.startsWith("showOffers"));
	}

	@Test
	public void tappedShipOpensCustomisingAndBackOrFinishLeadToTitle() throws Exception {
		Activity select = shipSelect();
		tap(select.findViewById(R.id.Gallery));
		// The first ship shown is ship number 1, the second ship number 0.
		Intent custom = shadowOf(select.getApplication()).getNextStartedActivity();
		assertEquals(AllyCustom.class.getName(), custom.getComponent().getClassName());
		assertEquals(1, custom.getIntExtra("CharNo", -1));
		assertTrue(select.isFinishing());

		ActivityController<AllySelect> back = shipSelectScreen();
		back.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TitleActivity.class.getName(), shadowOf(back.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(back.get().isFinishing());
		// Once closed, the screen's arrows stop blinking.
		Handler arrows = ReflectionHelpers.getField(back.get(), "mHandler");
		back.pause().stop().destroy();
		// No message with what 0 is left pending, so the blinking does not go on after destroy.
		assertFalse(arrows.hasMessages(0));

		select = shipSelect();
		// The menu's finish item goes to the title as back does.
		shadowOf(select).clickMenuItem(R.id.finish);
		assertEquals(TitleActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertTrue(select.isFinishing());
	}

	@Test
	public void customisingPricesBuysAndStartsTheGameWithWhatWasBought() throws Exception {
		// 400 points: enough for a cost of 300 but not for one of 400.
		prefs.setPoint(400);
		Activity select = shipSelect();
		CustomGallery gallery = select.findViewById(R.id.Gallery);
		// Two swipes reach the third ship shown, ship number 2, whose image is select_ally_3_r.
		swipeLeft(gallery);
		swipeLeft(gallery);
		tap(gallery);
		Activity custom = Host.follow(select).get();
		ImageView ship = custom.findViewById(R.id.charImage);
		assertEquals(R.drawable.select_ally_3_r, shadowOf(ship.getDrawable()).getCreatedFromResId());
		// Ship 2 has four shield and four speed cells.
		assertTrue(custom.findViewById(R.id.shieldGauge4).isShown());
		assertFalse(custom.findViewById(R.id.shieldGauge5).isShown());
		assertTrue(custom.findViewById(R.id.speedGauge4).isShown());
		assertFalse(custom.findViewById(R.id.speedGauge5).isShown());

		// Power and multi on, back on then off again, shield up twice and speed up once.
		int[] presses = {R.id.powerOn, R.id.multiOn, R.id.backOn, R.id.backOff, R.id.shieldUp, R.id.shieldUp, R.id.speedUp};
		for (int id : presses) {
			tap(custom.findViewById(id));
		}
		assertEquals(R.drawable.gauge_on, shadowOf(((ImageView) custom.findViewById(R.id.shieldGauge2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.gauge_off, shadowOf(((ImageView) custom.findViewById(R.id.shieldGauge3)).getDrawable()).getCreatedFromResId());
		// Lowering speed by one step then takes 500 down to 400, and lowering shield by one step
		// brings it to 300, which is what the purchase below takes from 400.
		assertEquals(500, cost(custom));
		tap(custom.findViewById(R.id.speedDown));
		assertEquals(400, cost(custom));
		passTime(100);
		Host.screenshot(custom, new File("target/ship_custom.png"));

		// 400 points do not buy what costs 400.
		tap(custom.findViewById(R.id.buyBtn));
		assertEquals(custom.getString(R.string.nobuy), ShadowToast.getTextOfLatestToast());
		assertEquals(400, prefs.getPoint());
		tap(custom.findViewById(R.id.shieldDown));
		tap(custom.findViewById(R.id.buyBtn));
		assertEquals(custom.getString(R.string.buy), ShadowToast.getTextOfLatestToast());
		assertEquals(100, prefs.getPoint());
		// After buying, what was bought costs nothing more.
		assertEquals(0, cost(custom));

		tap(custom.findViewById(R.id.startBtn));
		Intent game = shadowOf(custom).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("CharNo", -1));
		assertTrue(game.getBooleanExtra("PowerOn", false));
		assertTrue(game.getBooleanExtra("MultiOn", false));
		assertFalse(game.getBooleanExtra("BackOn", true));
		// Shield 1 and speed 0 are the levels left after the down presses.
		assertEquals(1, game.getIntExtra("Shield", -1));
		assertEquals(0, game.getIntExtra("Speed", -1));

		select = shipSelect();
		tap(select.findViewById(R.id.Gallery));
		custom = Host.follow(select).get();
		// Back from customising returns to ship select rather than the title.
		custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AllySelect.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
		assertTrue(custom.isFinishing());
	}

	private static Activity shipSelect() {
		return shipSelectScreen().get();
	}

	/** From the title's Start to the ship select screen; the title is closed as the system does. */
	private static ActivityController<AllySelect> shipSelectScreen() {
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
		// The title's start button is a private field, read by reflection.
		ImageButton start = ReflectionHelpers.getField(title.get(), "mStartButton");
		start.performClick();
		ActivityController<AllySelect> select = Host.follow(title.get());
		// The title is destroyed once ship select has started, as the system would do.
		title.pause().stop().destroy();
		// Gives the new screen 100 ms to set itself up before the test touches it.
		passTime(100);
		return select;
	}

	/** The cost shown in the use_num_* digits. */
	private static int cost(Activity custom) {
		// Read from the highest digit down: each step multiplies by ten, and a hidden digit adds
		// 0. For 500, the hidden 10000 and 1000 digits give 0, the 100 digit gives 5, and the
		// shown 10 and 1 digits give 50 and then 500.
		int[] ids = {R.id.use_num_10000, R.id.use_num_1000, R.id.use_num_100, R.id.use_num_10, R.id.use_num_1};
		int cost = 0;
		for (int id : ids) {
			View digit = custom.findViewById(id);
			cost *= 10;
			if (digit.isShown()) {
				// The digit image's resource name ends in the digit it shows.
				String name = custom.getResources().getResourceEntryName(shadowOf(digit.getBackground()).getCreatedFromResId());
				// The last character minus '0' gives the digit's value.
				cost += name.charAt(name.length() - 1) - '0';
			}
		}
		return cost;
	}

	/** Gauge segments drawn across the middle row of the view in the screenshot. */
	private static int segments(Bitmap shot, View gauge) {
		int[] at = new int[2];
		// Window coordinates match the screenshot's pixels.
		gauge.getLocationInWindow(at);
		int y = at[1] + gauge.getHeight() / 2;
		int runs = 0;
		boolean lit = false;
		for (int x = at[0]; x < at[0] + gauge.getWidth(); x++) {
			// Setting full alpha makes black count as unlit whatever its alpha.
			boolean now = (shot.getPixel(x, y) | 0xff000000) != Color.BLACK;
			// A run is counted on each change from unlit to lit. For example, pixels unlit, lit,
			// lit, unlit, lit give 2.
			if (now && !lit) {
				runs++;
			}
			lit = now;
		}
		return runs;
	}

	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
