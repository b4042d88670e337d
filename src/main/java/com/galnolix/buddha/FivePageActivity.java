/*
 * Lets the user pick a duration on two NumberPickers (hours 0–23, minutes 0–59), shown as
 * two-digit text, and then choose a playback version from a list. Start reads the displayed hour
 * and minute text and rejects 00:00 with a toast; otherwise it opens the version dialog. Picking
 * an item sends the hours and minutes as ints, plus the chosen label, to SixPageActivity and
 * finishes this page. The on-screen back button and the hardware back key both return to
 * MainActivity.
 */
package com.galnolix.buddha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

public class FivePageActivity extends Activity {

	// 「開始」按鈕
	private Button playBtn;
	// 「回上頁」按鈕
	private Button backBtn;
	// 設置小時TextView
	private TextView allTimeH;
	// 設置分數TextView
	private TextView allTimeM;
	// 設置時計數字選單
	private NumberPicker HoursNumberPicker, MinNumberPicker;
	// 選擇的時數
	String AlltimeH;
	// 選擇的分數
	String AlltimeM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_five);

		// 初始化頁面設定
		initViews();
		
		// 設置監聽小時選單滾動值
		HoursNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newHoursVal) {
						System.out.println("pick number is "
								+ String.valueOf(newHoursVal));
						// AlltimeH keeps the unpadded number, while the TextView gets a leading
						// zero below 10, e.g. 7 becomes "07".
						AlltimeH = String.valueOf(newHoursVal);
						System.out.println("AlltimeH:" + AlltimeH);
						if (newHoursVal < 10) {
							allTimeH.setText("0" + AlltimeH);
						} else {
							allTimeH.setText(AlltimeH);
						}
					}
				});
		// 設置監聽分數選單滾動值
		MinNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newMinVal) {
						System.out.println("pick number is "
								+ String.valueOf(newMinVal));
						// Same padding as the hours picker, e.g. minute 5 is shown as "05".
						AlltimeM = String.valueOf(newMinVal);
						System.out.println("AlltimeM:" + AlltimeM);
						if (newMinVal < 10) {
							allTimeM.setText("0" + AlltimeM);
						} else {
							allTimeM.setText(AlltimeM);
						}
					}
				});
		// 「回上頁」按鈕設定
		backBtn.setOnClickListener(new OnClickListener() {

			// Finishing here keeps this page off the back stack once MainActivity opens.
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FivePageActivity.this, MainActivity.class);
				FivePageActivity.this.startActivity(intent);
				FivePageActivity.this.finish();
			}
		});
		// 「開始」按鈕設定
		playBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The values are taken from the displayed text, not the picker, so they are the
				// padded strings, e.g. "07".
				AlltimeH = allTimeH.getText().toString();
				AlltimeM = allTimeM.getText().toString();
				System.out.println("[FivePageActivity]AlltimeH:" + AlltimeH);
				System.out.println("[FivePageActivity]AlltimeM:" + AlltimeM);

				// The toast shows only when both fields read exactly "00"; any other pair opens
				// the version dialog.
				if ("00".equals(AlltimeH) && "00".equals(AlltimeM)) {
					Toast toast = Toast.makeText(getApplicationContext(), "請輸入時間",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else {
					onShowDialogClick();
				}
			}
		});

	}

	// 初始化頁面設定
	private void initViews() {
		playBtn = (Button) findViewById(R.id.playBtn);
		backBtn = (Button) findViewById(R.id.backBtn);
		allTimeH = (TextView) findViewById(R.id.allTimeH);
		allTimeM = (TextView) findViewById(R.id.allTimeM);
		// 設置HoursNumberPicker最大時間、最小時間
		HoursNumberPicker = (NumberPicker) findViewById(R.id.hoursNumberPicker);
		// These ranges cap the countdown at 23:59.
		HoursNumberPicker.setMaxValue(23);
		HoursNumberPicker.setMinValue(0);
		// 設置MinNumberPicker最大分數、最小分數
		MinNumberPicker = (NumberPicker) findViewById(R.id.minNumberPicker);
		MinNumberPicker.setMaxValue(59);
		MinNumberPicker.setMinValue(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) navigates, and returning true consumes it, so
		// a held key does not start MainActivity repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(FivePageActivity.this, MainActivity.class);
			FivePageActivity.this.startActivity(intent);
			FivePageActivity.this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// 設置選單選擇事件
	public void onShowDialogClick() {

		// 提示訊息
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 提示訊息
		builder.setTitle("請選擇播放的版本");
		// The clicked index is looked up in the same select_song array that fills the list, so the
		// label passed on matches the row the user tapped.
		builder.setItems(R.array.select_song,
				new DialogInterface.OnClickListener() {
					// 來選擇要播放的項目
					public void onClick(DialogInterface dialog, int item) {
						String[] datas = FivePageActivity.this.getResources()
								.getStringArray(R.array.select_song);
						Toast.makeText(FivePageActivity.this, datas[item],
								Toast.LENGTH_LONG).show();
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						// parseInt turns the strings read at the Start click back into numbers,
						// e.g. "07" becomes 7.
						bundle.putInt("AlltimeH", Integer.parseInt(AlltimeH));
						bundle.putInt("AlltimeM", Integer.parseInt(AlltimeM));
						bundle.putString("SelectSong", datas[item]);
						intent.setClass(FivePageActivity.this,
								SixPageActivity.class);
						intent.putExtras(bundle);
						FivePageActivity.this.startActivity(intent);
						// Finishing here means back from SixPageActivity does not land on this
						// instance.
						FivePageActivity.this.finish();
					}
				});
		// 讓彈出的視窗在畫面上
		AlertDialog ad = builder.create();
		ad.show();
	}
}
