/*
 * Drives FivePageActivity under Robolectric by feeding value changes to the hour and minute
 * pickers, reading the time labels and pressing the start and back controls. It then checks the
 * toast, the track dialog and the intent that follow.
 */
package com.galnolix.buddha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.NumberPicker;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FivePageActivityTest {

	/**
	 * JUnit makes a new instance of this class for every test, so each test gets a freshly set-up
	 * page.
	 */
	private final FivePageActivity activity = Robolectric.buildActivity(FivePageActivity.class).setup().get();

	/** Fires the picker's value change as a user's scroll would. */
	private void pick(int pickerId, int value) {
		NumberPicker picker = activity.findViewById(pickerId);
		// NumberPicker.setValue does not call the change listener, so the listener is called
		// directly, with the picker's current value as the old one.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
	}

	private String shown(int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	private static String startedClass(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
		// next start.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pickersShowTwoDigitsWithinADay() {
		assertEquals(23, ((NumberPicker) activity.findViewById(R.id.hoursNumberPicker)).getMaxValue());
		assertEquals(59, ((NumberPicker) activity.findViewById(R.id.minNumberPicker)).getMaxValue());
		pick(R.id.hoursNumberPicker, 5);
		// Single digits get a leading zero, as 5 gives "05", while 12 shows as it is.
		assertEquals("05", shown(R.id.allTimeH));
		pick(R.id.hoursNumberPicker, 12);
		assertEquals("12", shown(R.id.allTimeH));
		pick(R.id.minNumberPicker, 7);
		assertEquals("07", shown(R.id.allTimeM));
		pick(R.id.minNumberPicker, 59);
		assertEquals("59", shown(R.id.allTimeM));
	}

	@Test
	public void startWithoutTimeAsksForOne() {
		activity.findViewById(R.id.playBtn).performClick();

		// With both pickers untouched, only the toast asks for a time and no track dialog appears.
		assertEquals("請輸入時間", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pickedTrackOpensPlaybackWithTheTime() {
		pick(R.id.hoursNumberPicker, 1);
		pick(R.id.minNumberPicker, 30);
		activity.findViewById(R.id.playBtn).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("請選擇播放的版本", shadowOf(dialog).getTitle());
		assertArrayEquals(new CharSequence[] {"念佛版", "助念版"}, shadowOf(dialog).getItems());
		// Index 1 is the second item, 助念版. Its name comes back as a toast and as the SelectSong
		// extra, next to the picked 1 h 30 min.
		shadowOf(dialog).clickOnItem(1);

		assertEquals("助念版", ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SixPageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("AlltimeH", -1));
		assertEquals(30, started.getIntExtra("AlltimeM", -1));
		assertEquals("助念版", started.getStringExtra("SelectSong"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backButtonAndBackKeyReturnToMainPage() {
		activity.findViewById(R.id.backBtn).performClick();
		assertEquals(MainActivity.class.getName(), startedClass(activity));
		assertTrue(activity.isFinishing());

		// The first page is already finishing after its back button, so the back key is tried on a
		// second, fresh page.
		FivePageActivity other = Robolectric.buildActivity(FivePageActivity.class).setup().get();
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), startedClass(other));
		assertTrue(other.isFinishing());
	}
}
