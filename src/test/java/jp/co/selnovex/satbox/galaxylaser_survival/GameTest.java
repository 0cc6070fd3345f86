/*
 * Drives GameActivity under Robolectric, with native graphics and the HostSurfaceView shadow. Each
 * test reaches play through reachGo, then acts with synthetic touches, menu items, or items added
 * to ItemManager on the ship. Results are read from HUD text, preferences, or pixels of the last
 * drawn frame. Every test leaves through exitByMenu or endWithDialog, which finish and destroy the
 * activity before the next test builds one.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.galaxylaser_survival.host.Host;
import jp.co.selnovex.satbox.galaxylaser_survival.host.HostSurfaceView;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StarManager;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.AllyCustom;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BackShotItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BlackItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.DoubleShotItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.HelperItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Item_addTime;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.PowerShotItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.RainbowItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ShieldItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.SpeedItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Star;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Red;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Yellow;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.view.StageView;

/**
 * The game, from the customising screen's Start to the end of play: ready and go, touches that
 * move and fire, pause, a trip to the background, game over and time over. Saves target/game.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/** The test's screens go away, and with them their surfaces and drawing threads. */
	@After
	public void screensGoAway() {
		HostSurfaceView.destroyAll();
	}

	/**
	 * The score text before any points; points() reads the digits after the six-character "SCORE "
	 * prefix.
	 */
	private static final String NO_SCORE = "SCORE 00000000";

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	@Test
	public void eachShipReachesGoMovesFiresAndScores() throws Exception {
		Host.allowMedia();
		// Ship 0 comes through the customising screen as a player would. Ships 1 to 7 start
		// straight from an intent with a shield of 8 and the power shot on for odd numbers, e.g.
		// ship 3 gets PowerOn true and ship 4 false.
		for (int ship = 0; ship < 8; ship++) {
			ActivityController<GameActivity> game = ship == 0 ? fromCustom(0)
					: Robolectric.buildActivity(GameActivity.class, intent(ship, 8, ship % 2 == 1)).setup();
			StageView stage = reachGo(game.get());
			TextView score = game.get().findViewById(R.id.score);
			ImageView hud = game.get().findViewById(R.id.shieldView);
			assertNotNull("ship " + ship, hud.getDrawable());

			// The finger goes down under the middle column of the formation: the ship fires
			// upwards, the stars of the enemies hit fall onto it.
			touch(stage, MotionEvent.ACTION_DOWN, 240, 700);
			Host.until(() -> !NO_SCORE.equals(score.getText().toString()), 30000);
			if (ship == 0) {
				Host.screenshot(game.get(), new File("target/game.png"));
			}
			// Dragged far past the top left corner, the ship stops at the edge of the screen.
			touch(stage, MotionEvent.ACTION_MOVE, -760, -300);
			// The finger moves by (-1000, -1000) from (240, 700). The ship stops at (0, 0), so
			// shipDrawnAt looks for its body near (28, 28).
			Host.until(() -> shipDrawnAt(stage, 0, 0), 5000);
			touch(stage, MotionEvent.ACTION_UP, -760, -300);
			// Each ship's game is finished and destroyed before the next ship's game is built.
			exitByMenu(game);
		}
	}

	@Test
	public void menuPausesAndResumesAndFinishReturnsToTitle() throws Exception {
		Host.allowMedia();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent(1, 8, false))
				.setup();
		GameActivity activity = game.get();
		reachGo(activity);
		// Holds the remaining-time text, e.g. "TIME 00:30:000" at the start and "TIME 00:00:000"
		// at time over.
		TextView time = activity.findViewById(R.id.stage_number);
		View pause = activity.findViewById(R.id.pause_iv);

		pressMenuKey(activity);
		Host.until(() -> pause.getVisibility() == View.VISIBLE, 5000);
		String held = time.getText().toString();
		Host.run(1000);
		assertEquals(held, time.getText().toString());
		// The paused game looks at the menu once a frame, not so often that the screen's queue
		// fills up.
		assertTrue(queuedByApp() < 50);
		Host.screenshot(activity, new File("target/game_pause.png"));

		// The sound settings switch from the menu and are kept.
		shadowOf(activity).clickMenuItem(R.id.bgm_setting);
		shadowOf(activity).clickMenuItem(R.id.se_setting);
		// One click of each setting must leave both off, which holds only if both were on before.
		PreferencesManager prefs = PreferencesManager.getInstance(activity);
		assertTrue(!prefs.getBgmSetting() && !prefs.getSeSetting());

		// About keeps the game paused after the menu closes, until its OK.
		shadowOf(activity).clickMenuItem(R.id.about);
		activity.closeOptionsMenu();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		Host.run(500);
		assertEquals(held, time.getText().toString());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.until(() -> pause.getVisibility() == View.INVISIBLE && !held.equals(time.getText().toString()), 5000);

		exitByMenu(game);
	}

	@Test
	public void gameGoesOnAfterTheBackground() throws Exception {
		Host.allowMedia();
		// Every MediaPlayer created from here on is recorded, so the test can check that returning
		// from the background reuses the one BGM player rather than creating another.
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
				intent(2, 3, false).putExtra("Speed", 1)).setup();
		GameActivity activity = game.get();
		reachGo(activity);
		TextView time = activity.findViewById(R.id.stage_number);
		AllyManager allies = AllyManager.getInstance(activity);
		Ally_Base ship = allies.getObject();
		// A speed item falls onto the ship: it fires faster.
		int rate = allies.getShotSpeed();
		Position at = allies.getPosition();
		// Placed 10 px right of and below the ship's position, so the item lands on the ship.
		ItemManager.getInstance(activity).addObject(new SpeedItem(new Position(at.x + 10, at.y + 10), activity));
		// The shot-speed value falling by one is what this test takes as faster firing.
		Host.until(() -> allies.getShotSpeed() == rate - 1, 5000);
		// A window over the game pauses it without stopping it; the game goes on once it closes.
		game.pause();
		Host.run(300);
		String paused = time.getText().toString();
		game.resume();
		Host.until(() -> !paused.equals(time.getText().toString()), 5000);

		int shield = allies.getShield();
		assertEquals(1, players.size());
		// pause then stop stands for leaving the app; restart, start and resume stand for coming
		// back to it.
		game.pause().stop();
		Host.run(500);
		String left = time.getText().toString();
		game.restart().start().resume();
		Host.until(() -> !left.equals(time.getText().toString()), 5000);
		Host.run(1000);

		assertSame(ship, allies.getObject());
		assertEquals(rate - 1, allies.getShotSpeed());
		assertEquals(shield, allies.getShield());
		// Time strings share the fixed "TIME mm:ss:SSS" form, so string order follows time order,
		// and a smaller string means less time left.
		assertTrue(time.getText().toString().compareTo(left) < 0);
		// There is still only one player, and it is playing again, so the BGM was resumed rather
		// than recreated.
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		exitByMenu(game);
	}

	@Test
	public void shieldGoneEndsInGameOverWithScoreKept() throws Exception {
		Host.allowMedia();
		// Ship 3 with a shield of 1 on stage 2, so a few collisions end the game and 2 is the
		// stage recorded afterwards.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
				intent(3, 1, false).putExtra("Stage", 2)).setup();
		GameActivity activity = game.get();
		StageView stage = reachGo(activity);
		TextView score = activity.findViewById(R.id.score);
		ImageView message = activity.findViewById(R.id.message);
		PreferencesManager prefs = PreferencesManager.getInstance(activity);
		int points = prefs.getPoint();

		touch(stage, MotionEvent.ACTION_DOWN, 240, 700);
		Host.until(() -> !NO_SCORE.equals(score.getText().toString()), 30000);
		// The ship is dragged onto one enemy after another until its shield is gone.
		AllyManager allies = AllyManager.getInstance(activity);
		// The finger position lives in an array so the lambda can update it between polls.
		float[] finger = { 240, 700 };
		Host.until(() -> {
			if (message.getVisibility() == View.VISIBLE) {
				return true;
			}
			Position enemy = firstEnemy(activity);
			// Each poll moves the finger by the gap between the ship and the target enemy,
			// steering the ship onto it.
			finger[0] += enemy.x - allies.getPosition().x;
			finger[1] += enemy.y - allies.getPosition().y;
			touch(stage, MotionEvent.ACTION_MOVE, finger[0], finger[1]);
			return false;
		}, 10000);
		touch(stage, MotionEvent.ACTION_UP, finger[0], finger[1]);
		assertEquals(R.drawable.gameover, shadowOf(message.getBackground()).getCreatedFromResId());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Shots still in flight may score after the game is over, so the score shown can end above
		// the one the game over took.
		int total = activity.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getInt("MyScoreACT2LOCAL01", 0);
		assertTrue(total > 0 && total <= points(score));
		String unit = activity.getString(R.string.add_point);
		// Points earned are the saved score divided by 300 with integer division, e.g. a score of
		// 1250 pays 4.
		assertEquals(total / 300 + " " + unit, ShadowToast.getTextOfLatestToast());
		assertEquals(points + total / 300, prefs.getPoint());
		assertEquals(2, prefs.getMaxStage());
		// Slot 01 also records ship 3, the CharNo this game was started with.
		assertEquals(3, activity.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getInt("MyCharACT2LOCAL01", 0));

		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		endWithDialog(game);
	}

	@Test
	public void timeRunsOutInTimeOverWithTheShipShown() throws Exception {
		Host.allowMedia();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent(4, 8, false))
				.setup();
		GameActivity activity = game.get();
		StageView stage = reachGo(activity);
		TextView time = activity.findViewById(R.id.stage_number);
		ImageView message = activity.findViewById(R.id.message);
		assertEquals(Color.WHITE, time.getCurrentTextColor());

		// A shooting star that has left the screen is dropped, so that new ones keep coming.
		StarManager stars = StarManager.getInstance(activity);
		// y = 900 lies past the bottom of the h800dp screen set by @Config, so this star starts
		// off screen.
		Star gone = new Star(new Position(10, 900));
		stars.addObject(gone);
		// StarManager's private mObject array is read by reflection until the star is no longer in
		// it.
		Host.until(() -> !Arrays.asList((Object[]) ReflectionHelpers.getField(stars, "mObject")).contains(gone), 5000);

		// The stage clock is moved on by 28 of its 30 seconds.
		StageManager.getInstance().mStageLastTime -= 28 * StageView.FPS;
		// 28 * FPS frames are taken off mStageLastTime, leaving 2 of the 30 seconds; the clock
		// colour must turn red within that time.
		Host.until(() -> time.getCurrentTextColor() == Color.RED, 5000);
		Host.until(() -> message.getVisibility() == View.VISIBLE, 20000);
		assertEquals(R.drawable.timeover, shadowOf(message.getBackground()).getCreatedFromResId());
		assertEquals("TIME 00:00:000", time.getText().toString());

		// A touch after time over shows the ship's plain body.
		touch(stage, MotionEvent.ACTION_DOWN, 240, 700);
		// Read once, since after time over the ship is expected to stay where it is while its body
		// is looked for.
		Position ship = AllyManager.getInstance(activity).getPosition();
		Host.until(() -> shipDrawnAt(stage, ship.x, ship.y), 5000);
		touch(stage, MotionEvent.ACTION_UP, 240, 700);

		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		endWithDialog(game);
	}

	@Test
	public void eachItemTakenHasItsEffectAndSound() throws Exception {
		Host.allowMedia();
		// Shield 2, with multi and back shot off, so the double and back shot items each add a
		// shot bit that the ship does not yet have.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
				intent(6, 2, false).putExtra("MultiOn", false).putExtra("BackOn", false)).setup();
		GameActivity activity = game.get();
		StageView stage = reachGo(activity);
		TextView score = activity.findViewById(R.id.score);
		TextView time = activity.findViewById(R.id.stage_number);
		AllyManager allies = AllyManager.getInstance(activity);
		Ally_Base ship = allies.getObject();
		// The effect-sound manager's private SoundPool is read by reflection so that its shadow
		// can report which sounds have played.
		SoundPool sounds = ReflectionHelpers.getField(EffectSoundManager.getInstance(activity), "mSoundPool");
		Position at = new Position(ship.getPosition().x + 10, ship.getPosition().y + 10);

		take(activity, new SpeedItem(at, activity));
		Host.until(() -> allies.getShotSpeed() == 5 && shadowOf(sounds).wasResourcePlayed(R.raw.powerup), 5000);
		take(activity, new DoubleShotItem(at, activity));
		// The values awaited read as bits: 1 | 2 = 3 after the double shot, then 1 | 2 | 4 = 7
		// once the back shot is added.
		Host.until(() -> ship.getShot() == (1 | 2), 5000);
		take(activity, new BackShotItem(at, activity));
		Host.until(() -> ship.getShot() == (1 | 2 | 4), 5000);
		take(activity, new PowerShotItem(at, activity));
		// With the power shot, bit 8 takes the place of bit 1: 8 | 2 | 4 = 14.
		Host.until(() -> ship.getShot() == (8 | 2 | 4), 5000);
		// An upgrade already held pays 1000 points instead.
		Host.run(200);
		int before = points(score);
		take(activity, new DoubleShotItem(at, activity));
		Host.until(() -> points(score) == before + 1000, 5000);
		// Two stars taken in one frame pay both, red 10 and yellow 20.
		stage.setPause(true);
		// The stage is paused and the test thread sleeps 100 ms, so both stars are queued before
		// any frame can collect one.
		Thread.sleep(100);
		int withStars = points(score);
		take(activity, new StarItem_Red(at, activity));
		take(activity, new StarItem_Yellow(at, activity));
		stage.setPause(false);
		Host.until(() -> points(score) == withStars + 30, 5000);
		take(activity, new ShieldItem(at, activity));
		// The shield of 2 from the intent plus one from the item gives a power of 3.
		Host.until(() -> ship.getPower() == 3, 5000);
		take(activity, new BlackItem(at, activity));
		// The black item moves the shot speed from 5 to 6, the opposite of what the speed item
		// does.
		Host.until(() -> allies.getShotSpeed() == 6, 5000);

		// The rainbow clears the sky with a flash.
		EnemyManager enemies = EnemyManager.getInstance(activity);
		// More than five enemies must be present first, so that a count of 0 shows the rainbow
		// cleared them.
		assertTrue(count(enemies) > 5);
		take(activity, new RainbowItem(at, activity));
		Host.until(() -> count(enemies) == 0 && shadowOf(sounds).wasResourcePlayed(R.raw.flash), 5000);
		// Helpers come to both sides of the ship.
		take(activity, new HelperItem(at, activity));
		// Helpers are looked for 16 px left of the ship's position and 72 px (56 + 16) right of
		// it, each 16 px down. With the body centred 28 px in, each helper is 44 px from the
		// ship's centre.
		Host.until(() -> drawnAt(stage, ship.getPosition().x - 16, ship.getPosition().y + 16)
				&& drawnAt(stage, ship.getPosition().x + 56 + 16, ship.getPosition().y + 16), 5000);
		// The time item gives ten more seconds.
		String left = time.getText().toString();
		take(activity, new Item_addTime(at, activity));
		// A later time string means more time left, by the same fixed-format comparison as before.
		Host.until(() -> time.getText().toString().compareTo(left) > 0, 5000);

		exitByMenu(game);
	}

	/** The intent that the customising screen's Start builds. */
	private static Intent intent(int ship, int shield, boolean power) {
		// Multi and back shot on and Speed 3 are the defaults. Tests change single extras with a
		// later putExtra, which replaces the value under an existing key.
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("CharNo", ship)
				.putExtra("PowerOn", power).putExtra("MultiOn", true).putExtra("BackOn", true)
				.putExtra("Shield", shield).putExtra("Speed", 3);
	}

	/** Buys a full shield and the double shot on the customising screen, then presses Start. */
	private static ActivityController<GameActivity> fromCustom(int ship) {
		Context app = RuntimeEnvironment.getApplication();
		// Sets 5000 points before the screen opens, to pay for the purchases below.
		PreferencesManager.getInstance(app).setPoint(5000);
		ActivityController<AllyCustom> custom = Robolectric
				.buildActivity(AllyCustom.class, new Intent(app, AllyCustom.class).putExtra("CharNo", ship)).setup();
		// Eight presses of shieldUp match the shield of 8 that intent gives the other ships.
		for (int i = 0; i < 8; i++) {
			press(custom.get().findViewById(R.id.shieldUp));
		}
		press(custom.get().findViewById(R.id.multiOn));
		press(custom.get().findViewById(R.id.buyBtn));
		custom.get().findViewById(R.id.startBtn).performClick();
		return Host.follow(custom.get());
	}

	private static void press(View button) {
		// dispatchTouchEvent takes coordinates relative to the view, so (1, 1) falls inside the
		// button wherever it sits on screen.
		touch(button, MotionEvent.ACTION_DOWN, 1, 1);
		touch(button, MotionEvent.ACTION_UP, 1, 1);
	}

	/** Ready shows, then go, then the stage clock runs. */
	private static StageView reachGo(GameActivity activity) {
		ImageView message = activity.findViewById(R.id.message);
		TextView time = activity.findViewById(R.id.stage_number);
		Host.until(() -> shows(message, R.drawable.ready), 20000);
		Host.until(() -> shows(message, R.drawable.go), 30000);
		Host.until(() -> !"TIME 00:30:000".equals(time.getText().toString()), 10000);
		return activity.findViewById(R.id.stageView);
	}

	private static boolean shows(ImageView message, int image) {
		// The image is identified by the resource id its drawable was created from, read through
		// the Robolectric shadow.
		return message.getVisibility() == View.VISIBLE && message.getBackground() != null
				&& shadowOf(message.getBackground()).getCreatedFromResId() == image;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now; the final 0 is the meta state.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void pressMenuKey(GameActivity activity) {
		View decor = activity.getWindow().getDecorView();
		// Down and up both go through the decor view, the way a hardware menu key arrives.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	/** The last frame holds the ship's body (bright on the dark background) at the given place. */
	private static boolean shipDrawnAt(StageView stage, float x, float y) {
		// The body is sampled 28 px right of and below the given top-left position, e.g. (0, 0) is
		// checked at (28, 28).
		return drawnAt(stage, x + 28, y + 28);
	}

	/** The last frame is bright (not the dark background) around the given point. */
	private static boolean drawnAt(StageView stage, float x, float y) {
		Bitmap frame = ((HostSurfaceView) Shadow.extract(stage)).getFrame();
		if (frame == null) {
			return false;
		}
		int bright = 0;
		// Five pixels in one column, at dy = -4, -2, 0, 2 and 4, are sampled. Four or more with a
		// channel above 150 count as drawn, so a single dark pixel is tolerated.
		for (int dy = -4; dy <= 4; dy += 2) {
			int c = frame.getPixel((int) x, (int) y + dy);
			if (Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) > 150) {
				bright++;
			}
		}
		return bright >= 4;
	}

	private static Position firstEnemy(GameActivity activity) {
		EnemyManager enemies = EnemyManager.getInstance(activity);
		for (int i = 0; i < enemies.countObject(); i++) {
			Position p = enemies.getPosition(i);
			// Null positions, which count() also leaves out, are skipped. The chosen enemy's
			// position is moved 6 px up and left.
			if (p != null && p.y > 200 && Math.abs(p.x - 218) > 60) {
				return new Position(p.x - 6, p.y - 6);
			}
		}
		throw new AssertionError("no enemy in formation");
	}

	private static void take(GameActivity activity, ItemBase item) {
		ItemManager.getInstance(activity).addObject(item);
	}

	private static int points(TextView score) {
		// substring(6) skips "SCORE ", e.g. "SCORE 00001250" gives 1250.
		return Integer.parseInt(score.getText().toString().substring(6));
	}

	private static int count(EnemyManager enemies) {
		int n = 0;
		for (int i = 0; i < enemies.countObject(); i++) {
			// A null position counts as no enemy in that slot.
			if (enemies.getPosition(i) != null) {
				n++;
			}
		}
		return n;
	}

	/** The app's own messages waiting in the main thread's queue. */
	private static int queuedByApp() {
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int n = 0;
		synchronized (queue) {
			// Walks the looper's private message list by reflection while holding the queue's
			// lock. It counts only messages whose callback class name starts with the app's
			// package prefix.
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("jp.co.selnovex")) {
					n++;
				}
			}
		}
		return n;
	}

	/** The menu's finish ends the game and opens the title. */
	private static void exitByMenu(ActivityController<GameActivity> game) {
		shadowOf(game.get()).clickMenuItem(R.id.finish);
		Host.until(() -> game.get().isFinishing(), 5000);
		Intent next = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		// Runs the rest of the lifecycle so the activity reaches onDestroy before the next game is
		// built.
		game.pause().stop().destroy();
	}

	/** The score dialog is open; its CANCEL ends the game for the next test. */
	private static void endWithDialog(ActivityController<GameActivity> game) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.until(() -> game.get().isFinishing(), 5000);
		game.pause().stop().destroy();
	}
}
