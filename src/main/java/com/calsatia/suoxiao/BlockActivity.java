/*
 * Shows the main menu, plays a click effect on each button and starts the chosen screen, and runs
 * the game's music only while the menu is in front.
 */
package com.calsatia.suoxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calsatia.sound.AudioController;

/**
 * The main menu. Each button opens its screen and closes the menu; those screens open it again
 * on back.
 */
public class BlockActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.button_play).setOnClickListener(this);
		findViewById(R.id.button_manual).setOnClickListener(this);
		findViewById(R.id.button_score).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AudioController.getInstance(this).playSound(2, false);
		// Any button other than play or manual opens the score screen.
		Class<?> screen = ScoreActivity.class;
		if (v.getId() == R.id.button_play) {
			screen = SettingActivity.class;
		} else if (v.getId() == R.id.button_manual) {
			screen = ManualActivity.class;
		}
		startActivity(new Intent(this, screen));
		// The menu closes itself so it isn't left under the new screen.
		finish();
	}

	@Override
	protected void onResume() {
		// Music starts again on each resume unless muted, and onPause releases it.
		if (!AudioController.getInstance(this).isMuteMusic())
			AudioController.getInstance(this).playMusic(null, true);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AudioController.stopMusic();
	}
}
