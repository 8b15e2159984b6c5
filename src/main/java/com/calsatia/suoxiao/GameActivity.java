/*
 * Runs the play screen: onCreate builds the GameData, a static LevelManager and a handler, and
 * each onResume hands this activity and that data to the GameView. The view's render thread
 * reports the end of play through sendGameOverMessage, and the handler turns that into a gameOver
 * call on the main thread. gameOver saves a positive score through the content provider, opens
 * SettingActivity and finishes, and finish stops the render thread first. The back key asks for
 * confirmation through a dialog whose yes button also calls gameOver.
 */
package com.calsatia.suoxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.calsatia.sound.AudioController;
import com.flurry.android.FlurryAgent;

public class GameActivity extends Activity 
{
	private GameData 			mGameData;
	private GameView 			mGameView;
	
	/**
	 * Created in onCreate on the main thread, so its messages are handled there and gameOver never
	 * runs on the render thread.
	 */
	private GameOverHandler 		mHandler;
	private final int 			GAME_OVER = 1;
	//volume control
	private AudioManager 		mAudioManager;
	// Dialogs
	public static final int 	DIALOG_EXIT_THE_APPLICATION					= 10002;
	// Level manager
	public static LevelManager 	mLevelManager;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		mGameData = new GameData();
		mLevelManager = new LevelManager(this);
		mHandler = new GameOverHandler();
	}
	
	/**
	 * Called from the render thread, which may call it on several frames before it stops; each
	 * call queues one GAME_OVER message.
	 */
	public void sendGameOverMessage(){
		mHandler.sendEmptyMessage(GAME_OVER);
	}
	
	@Override
	public void onStart()
	{
	   super.onStart();
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onResume() {
		// Music restarts on every resume unless muted, and onPause stops it.
		if (!AudioController.getInstance(this).isMuteMusic())
			AudioController.getInstance(this).playMusic(null, true);
		
		// get GameView instance
		mGameView = (GameView) findViewById(R.id.gameView);
		mGameView.setFocusable(true);
		
		// Repeated on each resume so the view points at the live activity and its data.
		mGameView.init(this, mGameData);
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AudioController.stopMusic();
	}
	
	@Override
	public void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void finish(){
		// Blocks until the render loop has ended, so no more frames are drawn once the activity
		// finishes.
		GameView.stopThread();
		
		super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and volume keys report handled; back never reaches super, so the activity stays
		// open until the dialog's yes button ends it.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AudioController.getInstance(this).playSound(2, false);
			showDialog(DIALOG_EXIT_THE_APPLICATION);
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			super.onKeyDown(keyCode, event);
			mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Music volume moves in steps of 2 and is clamped to 0 and the stream's maximum. For
			// example, 1 down gives 0.
			volume -= 2;
			if(volume < 0)
				volume = 0;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			super.onKeyDown(keyCode, event);
			mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Up mirrors down: with a maximum of 15, 14 up gives 15.
			volume += 2;
			int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if(volume > max)
				volume = max;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}else
			ret = super.onKeyDown(keyCode, event);
		
		return ret;
	}
	

	private class GameOverHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == GAME_OVER){
				gameOver();
				// Drops GAME_OVER messages still queued from later frames so gameOver runs once
				// for them.
				mHandler.removeMessages(GAME_OVER);
			}
		}
	}

	DialogInterface.OnClickListener cancelOnClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Go away
		}
	};

	DialogInterface.OnClickListener positiveOnClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			gameOver();
		}
	};
	
	public void gameOver()
	{
		// A zero or negative score skips saving, but the player still leaves for SettingActivity.
		if (mGameData.gameScore > 0)
		{
			ContentValues values = new ContentValues();
			values.put("slevel", mGameData.startLevel);
			values.put("flevel", mGameData.finishLevel);
			// Difficulty 1 saves slow, 2 medium, and any other value hard.
			if(mGameData.levelDifficulty == 1)
				values.put("speed", "slow");
			else if(mGameData.levelDifficulty == 2)
				values.put("speed", "medium");
			else
				values.put("speed", "hard");
			values.put("score", mGameData.gameScore);
			getContentResolver().insert(BreakBlockContentProvider.CONTENT_SCORERANK_URI, values);
		}
		Intent myIntent = new Intent(this,SettingActivity.class);
		startActivity(myIntent);
		finish();
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// Only the exit dialog is built; any other id returns null.
		switch (id) {
		case DIALOG_EXIT_THE_APPLICATION:
			dialog = new AlertDialog.Builder(GameActivity.this).setTitle(
					R.string.exit_the_application_title).setMessage(
					R.string.exit_the_application_message).setPositiveButton(
					R.string.exit_the_application_yes, positiveOnClick).setNegativeButton(
					R.string.exit_the_application_no, cancelOnClick).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		switch (id) {
		case DIALOG_EXIT_THE_APPLICATION:
			// Dropping the managed dialog makes the next showDialog for this id call
			// onCreateDialog again rather than reuse the cached one.
			removeDialog(id);
			new AlertDialog.Builder(GameActivity.this).setTitle(
					R.string.exit_the_application_title).setMessage(
					R.string.exit_the_application_message).setPositiveButton(
					R.string.exit_the_application_yes, positiveOnClick).setNegativeButton(
					R.string.exit_the_application_no, cancelOnClick).create();

			break;
		}
	}
}
