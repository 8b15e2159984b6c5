/*
 * Looks up level definitions in the levels.txt asset, one level per line.
 */
package com.calsatia.suoxiao;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LevelManager {


	private Context context;
	
	public LevelManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Get level data
	 * 
	 * @param level line number in levels.txt, starting at 1
	 */
	public String loadData(int level) {
		// Returns the line numbered level counting from 1, so 3 gives the third line; a level
		// below 1, one past the last line, or a read error yields null.
		String data = null;
		try {
			InputStream is = context.getAssets().open("levels.txt");
			DataInputStream reader = new DataInputStream(is);
			String temp;
			int cnt = 0;
			boolean exist = true;
			
			while (exist) {
				temp = reader.readLine();
				if (temp == null) {
					exist = false;
					data = null;
				} else {
					cnt++;
					if (cnt == level) {
						exist = false;
						data = temp;
					}
				}

			}
			reader.close();

		} catch (IOException e) {
			Log.w("tag", "Open levels.txt error");
		}
		return data;
	}

}
