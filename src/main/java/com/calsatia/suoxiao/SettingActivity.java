/*
 * Runs the level-select and settings screen. onCreate reads the unlocked campaign level from
 * GamePreference, fills a 50-row list whose images depend on it, and loads the stored difficulty
 * and the music mute state into the buttons. Clicking an unlocked row saves it as the selected
 * level and opens GameActivity. The difficulty, panel-toggle and sound buttons all go through
 * onClick, and the back and volume keys go through onKeyDown.
 */
package com.calsatia.suoxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.calsatia.sound.AudioController;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivity extends Activity implements View.OnClickListener{

	private ListView mListView;
	private RelativeLayout levelLayout;
	private Button levelEasy;
	private Button levelMedium;
	private Button levelHard;
	private Button settingHead;
	private Button soundOn;
	
	/**
	 * Difficulty codes written through GamePreference.setLevelDifficulty; in onCreate any stored
	 * value other than 1 or 2 is treated as hard.
	 */
	private final int GAME_EASY = 1;
	private final int GAME_HARD = 3;
	private final int GAME_MEDIUM = 2;
	
	private View mListHeader;
	private Context context;
	
	/**
	 * Local copy of the mute flag, read from AudioController in onCreate and flipped on each
	 * sound-button click.
	 */
	private boolean isMusicMute;
	
	private AudioManager mAudioManager;
	
	private int mGameLevel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting);
		
		context = this;
		// init runs before the first GamePreference read below.
		GamePreference.init(this);
		mGameLevel = GamePreference.getCampaignLevel();
		
		mListView = (ListView) findViewById(R.id.listView);
		
		mListView.setHorizontalScrollBarEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(null);
		// The same inflated view is added as header and as footer, both not selectable; the header
		// shifts adapter rows by one, so level i sits at list position i.
		mListHeader = getLayoutInflater().inflate(R.layout.image, null);
		
		mListView.addHeaderView(mListHeader,null,false);
		mListView.addFooterView(mListHeader,null,false);

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
        // Builds rows for levels 1 to 50. Levels up to mGameLevel use menu_ba/menu_aa and the rest
        // menu_bb/menu_ab, odd levels taking the first of each pair; with a campaign level of 3,
        // level 3 gets menu_ba and level 4 gets menu_ab.
        for (int i = 1; i < 51; i++) { 
             HashMap<String, Object> map = new HashMap<String, Object>(); 
             if (i <= mGameLevel) {
            	 if (i % 2 ==1) {
            		 map.put("ItemImage", R.drawable.menu_ba); 
            	 } else {
            		 map.put("ItemImage", R.drawable.menu_aa);
            	 }
             } else  {
            	 if (i % 2 == 1) {
            		 map.put("ItemImage", R.drawable.menu_bb);
               	 } else {
               		 map.put("ItemImage", R.drawable.menu_ab);
               	 }
             }             
             map.put("ItemTitle", "等级 " + String.valueOf(i)); 
             listItem.add(map); 
        } 
        
        // Keys and view ids pair by index: ItemImage sets the background view, ItemTitle the title
        // text.
        SimpleAdapter listItemAdapter = new SimpleAdapter( 
             this, listItem, R.layout.list_item, 
             new String[] {"ItemImage", "ItemTitle"}, 
             new int[] {R.id.background, R.id.title}); 
        
        mListView.setAdapter(listItemAdapter); 
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the header, so the position equals the level number
				if (position <= mGameLevel) {
					// Clicks on rows above mGameLevel do nothing; an unlocked level is stored as
					// the selected level before GameActivity starts and this screen closes.
					AudioController.getInstance(SettingActivity.this.context).playSound(2, false);
					GamePreference.setSelectLevel(position);
					Intent myIntent = new Intent(SettingActivity.this, GameActivity.class);
			        startActivity(myIntent);
			        finish();
				}
			}
		});
        
        // Tracks whether levelLayout is shown, assumed visible at start; the head button flips it
        // together with the layout's visibility and its own background.
        levelVisible = true;
        
        levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        levelEasy = (Button) findViewById(R.id.level_easy);
        levelMedium = (Button) findViewById(R.id.level_medium);
        levelHard = (Button) findViewById(R.id.level_hard);
        settingHead = (Button) findViewById(R.id.setting_head);
        
        levelTemp = GamePreference.getLevelDifficulty();
        
        // Re-applying the stored difficulty also writes it back to GamePreference, since each
        // setter saves its code.
        if (levelTemp == GAME_EASY) {
        	setLevelDifficultyEasy();
        } else if (levelTemp == GAME_MEDIUM) {
        	setLevelDifficultyMedium();
        } else {
        	setLevelDifficultyHard();
        }
        
        levelEasy.setOnClickListener(this);
        levelMedium.setOnClickListener(this);
        levelHard.setOnClickListener(this);
        settingHead.setOnClickListener(this);
        
        soundOn = (Button) findViewById(R.id.sound_on);
        isMusicMute = AudioController.getInstance(this).isMuteMusic();
        if (isMusicMute) {
        	soundOn.setBackgroundResource(R.drawable.sound_close);
        } else {
        	soundOn.setBackgroundResource(R.drawable.sound);
        }
        soundOn.setOnClickListener(this);
	}
	
	private boolean levelVisible;
	private int levelTemp;
	
	/**
	 * Each difficulty setter marks its own button with the _b image, resets the other two to _a,
	 * then saves the code.
	 */
	private void setLevelDifficultyEasy() {
		levelEasy.setBackgroundResource(R.drawable.easy_b);
        levelHard.setBackgroundResource(R.drawable.hard_a);
        levelMedium.setBackgroundResource(R.drawable.medium_a);
        GamePreference.setLevelDifficulty(GAME_EASY);
	}
	
	private void setLevelDifficultyMedium() {
		levelEasy.setBackgroundResource(R.drawable.easy_a);
        levelHard.setBackgroundResource(R.drawable.hard_a);
        levelMedium.setBackgroundResource(R.drawable.medium_b);
        GamePreference.setLevelDifficulty(GAME_MEDIUM);
	}
	
	private void setLevelDifficultyHard() {
		levelEasy.setBackgroundResource(R.drawable.easy_a);
        levelHard.setBackgroundResource(R.drawable.hard_b);
        levelMedium.setBackgroundResource(R.drawable.medium_a);
        GamePreference.setLevelDifficulty(GAME_HARD);
	}
	
	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the stored buttons; every branch but the
		// sound toggle plays sound 2 first.
		if (v == levelEasy) {
			AudioController.getInstance(this).playSound(2, false);
			setLevelDifficultyEasy();
		} else if (v == levelMedium) {
			AudioController.getInstance(this).playSound(2, false);
			setLevelDifficultyMedium();
		}  else if (v == levelHard) {
			AudioController.getInstance(this).playSound(2, false);
			setLevelDifficultyHard();
		} else if (v == settingHead) {
			AudioController.getInstance(this).playSound(2, false);
			if (levelVisible) {
				levelVisible = false;
				levelLayout.setVisibility(View.GONE);
				settingHead.setBackgroundResource(R.drawable.setting_head_a);
			} else {
				levelVisible = true;
				levelLayout.setVisibility(View.VISIBLE);
				settingHead.setBackgroundResource(R.drawable.setting_head_b);
			}
		} else if (v == soundOn) {
			// Unmuting also starts music at once; muting only calls muteMusic(true), with no
			// stopMusic call here.
			if(isMusicMute) {
				isMusicMute = false;
				soundOn.setBackgroundResource(R.drawable.sound);
				AudioController.getInstance(this).muteMusic(false);
				AudioController.getInstance(this).playMusic(null, true);
			} else {
				isMusicMute = true;
				soundOn.setBackgroundResource(R.drawable.sound_close);
				AudioController.getInstance(this).muteMusic(true);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Music plays only while this screen is resumed and not muted.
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens BlockActivity and finishes this screen; the event is then consumed by the
		// final return true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AudioController.getInstance(this).playSound(2, false);
			Intent myIntent = new Intent(this, BlockActivity.class);
            startActivity(myIntent);
            finish();
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// The superclass handles the key first, then the music stream is set directly two
			// steps lower, floored at 0: a volume of 1 becomes 0.
			super.onKeyDown(keyCode, event);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			current -= 2;
			if (current < 0) {
				current = 0;
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Moves the music stream up two steps, capped at the stream's maximum.
			super.onKeyDown(keyCode, event);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			current += 2;
			// With a maximum of 15 and a current volume of 14, the sum 16 is clamped to 15.
			int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (current > max) {
				current = max;
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		} else {
			// Keys not handled above keep the superclass result; the three handled keys return
			// true.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
