/*
 * Shows the entry page and turns a press of its button into a move to FivePageActivity.
 */
package com.galnolix.buddha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * The launcher page: its button opens FivePageActivity, where the countdown and track are picked.
 */
public class MainActivity extends Activity {

	// 「進入」按鈕
	private Button mainBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mainBtn = (Button) findViewById(R.id.mainBtn);
		// 「進入」按鈕設定
		mainBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, FivePageActivity.class);
				MainActivity.this.startActivity(intent);
				// Finishing drops this page from the back stack, so leaving the next page does not
				// land on it; the next page's own back handling starts this page anew instead.
				MainActivity.this.finish();
			}
		});
	}
}
