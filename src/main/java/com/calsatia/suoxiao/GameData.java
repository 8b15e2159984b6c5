/*
 * Plain mutable record of score, start and finish levels and difficulty, read by gameOver.
 */
package com.calsatia.suoxiao;

public class GameData {
	public int gameScore;
	public int startLevel;
	public int finishLevel;
	public int levelDifficulty;
}
