/*
 * Plays the chosen audio on loop while a countdown built from the received hours and minutes runs
 * down, showing the hours, minutes and seconds left. A TimeRunnable posted on a static Handler
 * starts a MyCountDownTimer one second later. Each tick rewrites the three static TextViews, and
 * when the timer finishes it stops and releases the static MediaPlayer. The stop button toggles
 * between pausing (cancel the timer, pause audio) and resuming (build a new timer from the time
 * still shown). Because the player, the views and the current countdown are static, the static
 * nested timer classes and this activity's methods all work on the same objects.
 */
package com.galnolix.buddha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class SixPageActivity extends Activity {

	// 「播放時間」
	private static TextView timeH, timeM, timeS;
	//到上頁按鈕
	private Button backBtn;
	//播放 or 暫停按紐
	private Button stopBtn;
	//選單選擇項目
	String SelectSong;
	//小時時間
	static int AlltimeH;
	//分數時間
	static int AlltimeM;
	//播放器(Raw player)
	private static MediaPlayer mediaPlayer;
	//是否正在播放中
	private boolean bIsPlaying = false;
	//是否正在暫停
	private boolean bIsPaused = false;
	//是否音樂釋放
	private static boolean bIsReleased = false;
	//執行緒
    private static Handler handler = new Handler();
    // 倒數計時執行緒
    static TimeRunnable countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_six);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		AlltimeH = bundle.getInt("AlltimeH");
		AlltimeM = bundle.getInt("AlltimeM");
		SelectSong = bundle.getString("SelectSong");
		System.out.println("[SixPageActivity]AlltimeH:" + AlltimeH);
		System.out.println("[SixPageActivity]AlltimeM:" + AlltimeM);
		System.out.println("[SixPageActivity]SelectSong:" + SelectSong);

		// 依選單選擇，播放不同音樂檔
		if (("念佛版").equals(SelectSong)) {

			mediaPlayer = MediaPlayer.create(this, R.raw.pray);

		} else if (("助念版").equals(SelectSong)) {
			mediaPlayer = MediaPlayer.create(this, R.raw.reciting);
		}

		// 變數初始值設定
		backBtn = (Button) findViewById(R.id.backBtn);
		stopBtn = (Button) findViewById(R.id.stopBtn);
		timeH = (TextView) findViewById(R.id.timeH);
		timeM = (TextView) findViewById(R.id.timeM);
		timeS = (TextView) findViewById(R.id.timeS);

		// 「回主頁面」按鈕設定
		backBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SixPageActivity.this, MainActivity.class);
				SixPageActivity.this.startActivity(intent);
				SixPageActivity.this.finish();
			}
		});
		// 「播放 or 暫停按鈕」設定
		stopBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// When running, a press cancels the timer and its pending start, then pauses the
				// audio. When paused, it rebuilds the time left from the shown text and restarts
				// playback. For example, 00:12:05 gives 0 + 12*60000 + 5*1000 = 725000 ms.
				if (mediaPlayer != null && !bIsReleased) {


					if(!bIsPaused){						
						countdown.cancel();
						handler.removeCallbacks(countdown);
						mediaPlayer.pause();
						bIsPaused = true;
						bIsPlaying = true;
						// 設定暫停按鈕
						stopBtn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.play));
						
						
					}else if (bIsPaused) {
						// 設定暫停按鈕倒數計數器開始
						startCountdown(Integer.parseInt(timeH.getText().toString())*60000*60+
								Integer.parseInt(timeM.getText().toString())*1000*60+
								Integer.parseInt(timeS.getText().toString())*1000);


						// 啟用暫停按鈕動作
						mediaPlayer.start();
						bIsPaused = false;
						// 設定播放按鈕
						stopBtn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.stop));
					}

				}
			}
		});

		// 設定pray或reciting音樂檔
		try {
			if (!bIsPlaying) {
				try {
					// 定義時間器及循環音樂檔
					countdown = new TimeRunnable();
					// The timer starts one second after posting. Its total comes from AlltimeH and
					// AlltimeM, e.g. 1 h 30 min gives 5400000 ms.
					handler.postDelayed(countdown, 1000);
					// Looping keeps the audio repeating until MyCountDownTimer.onFinish turns it
					// off.
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} else {
				Intent backIntent = new Intent();
				backIntent.setClass(this, FivePageActivity.class);
				this.startActivity(backIntent);
				this.finish();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// Restarts playback whenever the player reports that the track has finished.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.start();
			}
		});
	}
	
	//設定倒數計數器
	public void startCountdown(long milTime){
		try {
			// Assigns the static field so pause, onDestroy and onFinish cancel this new timer, not
			// an older one.
			countdown = new TimeRunnable(milTime);
			handler.postDelayed(countdown, 1000);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	// 釋放音樂檔並停止倒數計時
	@Override
	protected void onDestroy() {
		// Pauses, stops and releases the player, then clears the shared reference so later checks
		// see no player.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Cancelling both the timer and any pending start keeps ticks from reaching the views
		// after the activity is gone.
		countdown.cancel();
		handler.removeCallbacks(countdown);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mediaPlayer != null) {

				// While the audio is running, back asks for confirmation. When it is paused, back
				// goes straight to FivePageActivity.
				if (!bIsReleased && !bIsPaused) {
					dialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, FivePageActivity.class);
					this.startActivity(intent);
					this.finish();
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, FivePageActivity.class);
				this.startActivity(intent);
				this.finish();
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// 按下backkey提示訊息並暫停
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否停止播放音樂？");
		builder.setTitle("提示");
		builder.setPositiveButton("確認",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The isPlaying guard skips pausing a player that is not running.
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						}
						countdown.cancel();
						handler.removeCallbacks(countdown);
						// Marking the player as paused makes the next stop-button press resume
						// from the displayed time.
						bIsPaused = true;
						bIsPlaying = true;
						// 設定播放按鈕
						stopBtn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.play));
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	//設定倒數計數器動作
	static class MyCountDownTimer extends CountDownTimer {
         // 計數器
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onFinish() {
        	// Looping is turned off and the countdown cancelled before the player is released and
        	// cleared. After this, a new MediaPlayer is needed to play again.
        	mediaPlayer.setLooping(false);//停止循環播放
			countdown.cancel();
			handler.removeCallbacks(countdown);
			mediaPlayer.pause();		
			mediaPlayer.stop();
			mediaPlayer.release();			
			mediaPlayer = null;
			
            // If the last shown seconds value is "01", it is set to "00" so the display ends at
            // zero.
            if (("01").equals(timeS.getText())) {
				timeS.setText("00");
			}
        }
        public void onTick(long millisUntilFinished) {
			// Each field is the remainder padded to two digits. For example, 5399000 ms is 5399 s,
			// shown as 01 h, 29 min (89 % 60) and 59 s.
			if (millisUntilFinished / 1000 % 60 < 10) {
				timeS.setText("0" + String.valueOf(millisUntilFinished / 1000 % 60));
			} else {
				timeS.setText(String.valueOf(millisUntilFinished / 1000 % 60));
			}
			if (millisUntilFinished / 1000 / 60 % 60 < 10) {
				timeM.setText("0" + String.valueOf(millisUntilFinished / 1000 / 60 % 60));				
			} else {
				timeM.setText(String.valueOf(millisUntilFinished / 1000 / 60 % 60));
			}
			if (millisUntilFinished / 1000 / 60 / 60 < 10) {
				timeH.setText("0" + String.valueOf(millisUntilFinished / 1000 / 60 / 60));				
			} else {
				timeH.setText(String.valueOf(millisUntilFinished / 1000 / 60 / 60));
			}
			System.out.println("[SixPageActivity]總秒數:" + millisUntilFinished / 1000 + "秒");
			System.out.println("[SixPageActivity]millisUntilFinished:" + millisUntilFinished / 1000 / 60 + "分"
					+ millisUntilFinished / 1000 % 60 + "秒");
			System.out.println("[SixPageActivity]millisUntilFinished:" + millisUntilFinished / 1000 / 60 / 60 + "時"+millisUntilFinished / 1000 / 60 + "分" + millisUntilFinished / 1000 % 60 + "秒");
        }
    }
	//定義執行緒及輸入時間
	static class TimeRunnable implements Runnable {
        public MyCountDownTimer cdt;        
        public TimeRunnable() {
            // The total is computed in int arithmetic before widening to long, e.g. 23 h 59 min
            // gives 86340000 ms.
            cdt = new MyCountDownTimer(AlltimeH*60000*60+AlltimeM*1000*60, 1000);
        }
        public TimeRunnable(long milAlltime) {
        	
            cdt = new MyCountDownTimer(milAlltime, 1000);
        }
        public void run() {
            // run only starts the timer, so the delay before the first tick comes from when the
            // runnable was posted.
            cdt.start();
        }
        public void cancel(){
        	cdt.cancel();        	
        }
	}
}
