/*
 * Shows the how-to-play page in a scroll view with its scrollbars hidden, replaying a slide-in
 * animation on each resume.
 */
package com.calsatia.suoxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import com.calsatia.sound.AudioController;

public class ManualActivity extends Activity 
{
	private ScrollView mainLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual);
		
		mainLayout = (ScrollView) findViewById(R.id.how_to_play);
		mainLayout.setHorizontalScrollBarEnabled(false);
		mainLayout.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	protected void onResume() {
		
		// Music restarts unless muted each time the page returns to the front, and onPause stops
		// it.
		if (!AudioController.getInstance(this).isMuteMusic())
			AudioController.getInstance(this).playMusic(null, true);
		
		Animation slideIn = AnimationUtils.loadAnimation(this, R.layout.slide_in_main_menu);
	
		mainLayout.startAnimation(slideIn);
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AudioController.stopMusic();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AudioController.getInstance(this).playSound(2, false);
			Intent myIntent = new Intent(this,BlockActivity.class);
			startActivity(myIntent);
		}
		
		// The back key also reaches super after BlockActivity is started, so default back handling
		// still follows.
		return super.onKeyDown(keyCode, event);
	}
}
