package com.calsatia.suoxiao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Game general preference which is used to save big and global data
 */
public class GamePreference {
	/**
	 * All state is static. init must run before any setter, because the setters use the context
	 * that init stores.
	 */
	private static final String settingFile = "settings";
	private static Context context;

	public static void init(Context c) {
		SharedPreferences settings = c.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
		// Defaults match the field initializers, so the getters return the same values before init
		// and when a key is absent.
		mPlayerName = settings.getString("player", "Unknown");
		mCampaignLevel = settings.getInt("campaignLevel", 1);
		mSelectedLevel = settings.getInt("selectedLevel", 1);
		mLevelDifficulty = settings.getInt("levelDifficulty", 2);
		context = c;
	}

	/**
	 * Cached copies that the getters return without touching storage.
	 */
	private static String mPlayerName = "Unknown";
	private static int mCampaignLevel = 1;
	private static int mSelectedLevel = 1;
	private static int mLevelDifficulty = 2;

	/**
	 * Get player name
	 * 
	 */
	public static String getPlayerName() {
		return mPlayerName;
	}

	/**
	 * Get current campaign level
	 * 
	 */
	public static int getCampaignLevel() {
		return mCampaignLevel;
	}

	/**
	 * Get current selected level
	 * 
	 */
	public static int getSelectLevel() {
		return mSelectedLevel;
	}

	/**
	 * Get current level difficulty
	 * 
	 */
	public static int getLevelDifficulty() {
		return mLevelDifficulty;
	}

	/**
	 * Set player name
	 * 
	 * @param playerName
	 */
	public static void setPlayerName(String playerName) {
		// The cached value changes before the write, so the getter shows the new name even if
		// commit fails.
		mPlayerName = playerName;
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		settings.edit().putString("player", mPlayerName).commit();
	}

	/**
	 * Set current campaign level
	 * 
	 * @param campaignLevel
	 */
	public static void setCampaignLevel(int campaignLevel) {
		mCampaignLevel = campaignLevel;
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread.
		settings.edit().putInt("campaignLevel", campaignLevel).commit();
	}

	/**
	 * Set select level
	 * 
	 * @param selectLevel
	 */
	public static void setSelectLevel(int selectLevel) {
		mSelectedLevel = selectLevel;
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		settings.edit().putInt("selectedLevel", selectLevel).commit();
	}

	/**
	 * Set level difficulty
	 * 
	 * @param levelDifficulty
	 */
	public static void setLevelDifficulty(int levelDifficulty) {
		mLevelDifficulty = levelDifficulty;
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		settings.edit().putInt("levelDifficulty", levelDifficulty).commit();
	}
}
