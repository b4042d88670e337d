/*
 * Runs SixPageActivity with the extras FivePageActivity sends and follows its player and countdown
 * on Robolectric's main looper clock. Before each test both tracks get a 30-second length, and the
 * MediaPlayer the page creates is caught into a field so its source and state can be checked. The
 * controller is kept so a test can destroy the page. Time moves only when a test idles the looper,
 * which makes each shown value exact.
 */
package com.galnolix.buddha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SixPageActivityTest {

	private MediaPlayer player;
	private ActivityController<SixPageActivity> page;

	@Before
	public void registerTracks() {
		for (int track : new int[] {R.raw.pray, R.raw.reciting}) {
			// Each track is registered as 30000 ms long with no preparation delay; the shadow
			// player needs registered info for any source it is given.
			ShadowMediaPlayer.addMediaInfo(trackSource(track), new MediaInfo(30000, 0));
		}
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
	}

	private static DataSource trackSource(int track) {
		// The URI must equal the one the activity hands the player, both for this info lookup and
		// for the data-source checks.
		return DataSource.toDataSource("android.resource://com.galnolix.buddha/" + track);
	}

	/** Opens the page with the extras that FivePageActivity sends. */
	private SixPageActivity open(String song, int hours, int minutes) {
		Intent intent = new Intent().putExtra("AlltimeH", hours).putExtra("AlltimeM", minutes)
				.putExtra("SelectSong", song);
		page = Robolectric.buildActivity(SixPageActivity.class, intent).setup();
		return page.get();
	}

	/** Clicks a button of the latest dialog, which the dialog hands on through the main looper. */
	private static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String shownTime(SixPageActivity activity) {
		return ((TextView) activity.findViewById(R.id.timeH)).getText() + " "
				+ ((TextView) activity.findViewById(R.id.timeM)).getText() + " "
				+ ((TextView) activity.findViewById(R.id.timeS)).getText();
	}

	private static int buttonImage(SixPageActivity activity) {
		return shadowOf(activity.findViewById(R.id.stopBtn).getBackground()).getCreatedFromResId();
	}

	private static void pressBack(SixPageActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void chosenTrackLoopsUntilTheCountdownEnds() {
		SixPageActivity activity = open("助念版", 0, 1);
		assertEquals(trackSource(R.raw.reciting), shadowOf(player).getDataSource());
		assertTrue(player.isLooping());
		assertEquals(State.STARTED, shadowOf(player).getState());

		idleSeconds(1);
		assertEquals("00 01 00", shownTime(activity));
		// These 31 seconds run past the 30-second track end, yet the player stays started because
		// it loops. The 60 s shown at the first second minus 31 gives 00 00 29.
		idleSeconds(31);
		assertEquals("00 00 29", shownTime(activity));
		assertEquals(State.STARTED, shadowOf(player).getState());
		idleSeconds(29);
		// After 61 seconds in all the display reaches zero, and the player is released into the
		// END state.
		assertEquals("00 00 00", shownTime(activity));
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void pauseFreezesTimeAndSoundThenResumes() {
		SixPageActivity activity = open("念佛版", 1, 2);
		assertEquals(trackSource(R.raw.pray), shadowOf(player).getDataSource());
		idleSeconds(6);
		// 1 h 2 min is 3720 s; after 6 s the display reads 3715 s, that is 01 01 55, since the
		// tick at 1 s still shows the full time.
		assertEquals("01 01 55", shownTime(activity));

		activity.findViewById(R.id.stopBtn).performClick();
		assertEquals(State.PAUSED, shadowOf(player).getState());
		assertEquals(R.drawable.play, buttonImage(activity));
		idleSeconds(10);
		assertEquals("01 01 55", shownTime(activity));

		activity.findViewById(R.id.stopBtn).performClick();
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertEquals(R.drawable.stop, buttonImage(activity));
		idleSeconds(2);
		// After resuming, 2 s take only one second off the display, 01 01 55 to 01 01 54.
		assertEquals("01 01 54", shownTime(activity));
	}

	@Test
	public void backAsksWhilePlayingAndLeavesOtherwise() {
		SixPageActivity activity = open("念佛版", 0, 1);
		pressBack(activity);
		assertEquals("是否停止播放音樂？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// The negative button only closes the dialog, and playback goes on.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(State.STARTED, shadowOf(player).getState());

		// Confirming before the countdown's first tick must keep it from starting.
		pressBack(activity);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(State.PAUSED, shadowOf(player).getState());
		assertEquals(R.drawable.play, buttonImage(activity));
		idleSeconds(3);
		// The labels hold 00 rather than the 00 01 00 a first tick would show.
		assertEquals("00 00 00", shownTime(activity));

		pressBack(activity);
		// With playback paused, back no longer asks and goes straight to FivePageActivity, while
		// the page's back button leads to MainActivity.
		assertEquals(FivePageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.backBtn).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Leaving while paused must still release the player.
		page.destroy();
		assertEquals(State.END, shadowOf(player).getState());
	}
}
