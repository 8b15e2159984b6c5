/*
 * Shows the high-score table: it queries the score-rank content provider ordered by score
 * descending and binds four columns of each row to the score_item layout. Back returns to
 * BlockActivity, and music plays between onResume and onPause unless muted.
 */
package com.calsatia.suoxiao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.calsatia.sound.AudioController;

public class ScoreActivity  extends Activity{

	private ListView mListView;
	private Cursor c;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.high_scores);
		
		mListView = (ListView) findViewById(R.id.high_score);
		mListView.setHorizontalScrollBarEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		
		// managedQuery lets the activity manage the cursor's lifecycle, so it is not closed here.
		c = managedQuery(BreakBlockContentProvider.CONTENT_SCORERANK_URI, null, null, null, "score desc");
		
		// Columns and view ids pair by index, so SPEED fills the level_difficulty view.
		mListView.setAdapter(new SimpleCursorAdapter(this,R.layout.score_item,c,new String[] {
				ScoreColumns.START_LEVEL,
				ScoreColumns.FINISH_LEVEL, 
				ScoreColumns.SPEED,
				ScoreColumns.SCORE}, 
				
				new int[]{ R.id.start_level, R.id.finish_level, R.id.level_difficulty, R.id.level_score }));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After starting BlockActivity and finishing, the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AudioController.getInstance(this).playSound(2, false);
			Intent myIntent = new Intent(this, BlockActivity.class);
            startActivity(myIntent);
            finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		if (!AudioController.getInstance(this).isMuteMusic()) {
			AudioController.getInstance(this).playMusic(null, true);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AudioController.stopMusic();
	}
}
