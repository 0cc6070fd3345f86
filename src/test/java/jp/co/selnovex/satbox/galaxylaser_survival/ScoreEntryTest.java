/*
 * Drives a game from its start to the game over and checks what each button of the score dialog
 * does. gameOver starts ship 2 on stage 3, waits until play runs, sets the score, raises the
 * game-over flag and returns the new dialog. press fills the name field and clicks a button, and
 * assertBackAtTitle checks the screen that follows. Tests that need a ranking server start a
 * RankingServer on a free port and point the "scoreranklib.url" system property at it. tearDown
 * puts the property back and stops the server kept in the field.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.galaxylaser_survival.host.Host;
import jp.co.selnovex.satbox.galaxylaser_survival.host.HostSurfaceView;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.scoreranklib.RankingServer;

/**
 * The score dialog after a game over: OK registers online, empty names and CANCEL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreEntryTest {

	/**
	 * Read once when the test instance is built, so tearDown can restore the URL that a test
	 * overwrote.
	 */
	private final String defaultUrl = System.getProperty("scoreranklib.url");
	private ActivityController<GameActivity> game;
	private RankingServer server;

	@After
	public void tearDown() {
		HostSurfaceView.destroyAll();
		// When the property had no value before the test, the test's URL is left in place.
		if (defaultUrl != null) {
			System.setProperty("scoreranklib.url", defaultUrl);
		}
		// Only tests that keep their server in this field set it; the unreachable server in
		// okWithoutServer is stopped by that test itself.
		if (server != null) {
			server.stop();
		}
	}

	/** Plays ship 2 at stage 3 until the score reaches the given value and the ship is lost. */
	private AlertDialog gameOver(int score) {
		Host.allowMedia();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("CharNo", 2).putExtra("Stage", 3);
		game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		// Play has begun once the stage clock is set, after "go".
		Host.until(() -> StageManager.getInstance().mStageLastTime > 0, 20000);
		game.get().setScore(score);
		// Remembers the dialog already shown so that the wait below ends only on a new one. This
		// matters when one test calls gameOver twice.
		android.app.Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		StageManager.getInstance().setGameOverFlag(true);
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * A null name leaves the field as the dialog filled it; the 100 ms run lets the click's posted
	 * work take place.
	 */
	private void press(AlertDialog dialog, int button, String name) {
		if (name != null) {
			((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(name);
		}
		dialog.getButton(button).performClick();
		Host.run(100);
	}

	private void assertBackAtTitle() {
		// getNextStartedActivity takes the intent off the queue, so a later game in the same test
		// sees only its own.
		Intent next = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(game.get().isFinishing());
		// Stage 3 is the stage that gameOver started.
		assertEquals(3, PreferencesManager.getInstance(game.get()).getStageLatest());
	}

	@Test
	public void okWithNameRegistersOnlineAndReturnsToTitle() throws Exception {
		// Port 0 lets the server take any free port; getUrl gives the address actually used.
		server = RankingServer.start(0);
		System.setProperty("scoreranklib.url", server.getUrl());
		// The saved name, as the last score entry left it.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setName("Zoe");

		// The second game's dialog shows the name that the first entry saved.
		String[] shown = { "Zoe", "Ann" };
		String[] names = { "Ann", "Bob" };
		int[] scores = { 1234, 560 };
		for (int i = 0; i < 2; i++) {
			AlertDialog dialog = gameOver(scores[i]);
			assertEquals(game.get().getString(R.string.dialog_title_total),
					((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
			assertEquals(shown[i],
					((EditText) dialog.findViewById(R.id.dialog_edittext)).getText().toString());
			press(dialog, AlertDialog.BUTTON_POSITIVE, names[i]);
			// Sending is not instant, so this waits up to 10000 ms for the game screen to close.
			Host.until(() -> game.get().isFinishing(), 10000);
			assertEquals("Score entry completion.", ShadowToast.getTextOfLatestToast());
			assertBackAtTitle();
			assertEquals(names[i], PreferencesManager.getInstance(game.get()).getName());
		}
		// One entry for each OK, kept in the order they were sent.
		List<RankingServer.Entry> entries = server.getEntries();
		assertEquals(2, entries.size());
		assertEquals(new RankingServer.Entry(197, 12342, "Ann"), entries.get(0));
		assertEquals(new RankingServer.Entry(197, 5602, "Bob"), entries.get(1));
	}

	@Test
	public void okWithoutServerReportsFailureAndReturnsToTitle() throws Exception {
		// Started and then stopped at once, so the URL names a port where nothing listens and the
		// send fails.
		RankingServer gone = RankingServer.start(0);
		gone.stop();
		System.setProperty("scoreranklib.url", gone.getUrl());

		press(gameOver(100), AlertDialog.BUTTON_POSITIVE, "Ann");
		Host.until(() -> game.get().isFinishing(), 10000);
		assertEquals("Score entry failure.", ShadowToast.getTextOfLatestToast());
		assertBackAtTitle();
	}

	@Test
	public void okWithEmptyNameAsksAgain() {
		AlertDialog first = gameOver(100);
		// An empty name does not close the game; a fresh dialog replaces the first one.
		press(first, AlertDialog.BUTTON_POSITIVE, "");
		Host.run(200);
		assertEquals("Insert your name!", ShadowToast.getTextOfLatestToast());
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		assertFalse(game.get().isFinishing());
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		// CANCEL on the second dialog ends the game, so no dialog is left open.
		press(again, AlertDialog.BUTTON_NEGATIVE, null);
	}

	@Test
	public void cancelReturnsToTitleWithoutSending() throws Exception {
		server = RankingServer.start(0);
		System.setProperty("scoreranklib.url", server.getUrl());

		// A typed name is ignored when CANCEL is pressed.
		press(gameOver(100), AlertDialog.BUTTON_NEGATIVE, "Ann");
		assertBackAtTitle();
		// Gives any send 500 ms to reach the server before checking that none arrived.
		Host.run(500);
		assertTrue(server.getEntries().isEmpty());
	}

	@Test
	public void twitterOpensTweetWithScore() {
		AlertDialog dialog = gameOver(4321);
		// The tweet's text is built from the app message, the score 4321 and the closing message.
		dialog.findViewById(R.id.twitter_button).performClick();
		Intent tweet = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		Uri uri = tweet.getData();
		assertEquals("twitter.com", uri.getHost());
		assertEquals(game.get().getString(R.string.twitter_message_app) + 4321
				+ game.get().getString(R.string.twitter_message_get), uri.getQueryParameter("text"));
		assertEquals(game.get().getString(R.string.twitter_message_url_pc), uri.getQueryParameter("url"));
		press(dialog, AlertDialog.BUTTON_NEGATIVE, null);
	}
}
