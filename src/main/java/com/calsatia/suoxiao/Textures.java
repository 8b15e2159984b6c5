/*
 * Decodes every game image once and keeps it in a static field that all boards draw from. load
 * resizes each bitmap by the same factor the board applies to its coordinates, so images and
 * positions stay matched on any screen width. Calling it again replaces every field with newly
 * scaled bitmaps.
 */
package com.calsatia.suoxiao;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The game's images, shared by every board. load must run before a GameBoard is built.
 */
public class Textures {
	/**
	 * The fields are public and static, so any class reads them directly, and they keep their
	 * bitmaps until load runs again or the process ends.
	 */
	public static Bitmap game_av_a;
	public static Bitmap game_av_b;
	public static Bitmap game_av_c;
	public static Bitmap game_av_d;
	/**
	 * game_ball_a is the puck's usual image, and game_ball_b is the one a caught gift can give it.
	 */
	public static Bitmap game_ball_a;
	public static Bitmap game_ball_a_small;
	public static Bitmap game_ball_b;
	public static Bitmap game_bg;
	public static Bitmap game_brick_a;
	public static Bitmap game_brick_aa;
	public static Bitmap game_brick_ab;
	public static Bitmap game_brick_b;
	public static Bitmap game_brick_c;
	public static Bitmap game_brick_d;
	public static Bitmap game_brick_e;
	public static Bitmap game_brick_f;
	public static Bitmap game_brick_g;
	public static Bitmap game_brick_h;
	public static Bitmap game_energy_b;
	public static Bitmap game_energy_c;
	public static Bitmap game_energy_e;
	public static Bitmap game_energy_f;
	public static Bitmap game_level;
	public static Bitmap game_level_title;
	public static Bitmap game_life;
	public static Bitmap game_score;
	public static Bitmap game_set_bg;
	public static Bitmap game_set_pause;
	public static Bitmap game_set_pause_bg;
	public static Bitmap game_set_play;
	public static Bitmap game_store;
	public static Bitmap game_over;
	public static Bitmap stage_clear;

	/**
	 * Scales each image to the field as GameBoard's coordinates are: x * scale on a 480 px wide
	 * field.
	 */
	public static void load(Context context, float scale) {
		Resources res = context.getResources();
		game_av_a = load(res, R.drawable.game_av_a, scale);
		game_av_b = load(res, R.drawable.game_av_b, scale);
		game_av_c = load(res, R.drawable.game_av_c, scale);
		game_av_d = load(res, R.drawable.game_av_d, scale);
		game_ball_a = load(res, R.drawable.game_ball_a, scale);
		game_ball_a_small = load(res, R.drawable.game_ball_a_small, scale);
		game_ball_b = load(res, R.drawable.game_ball_b, scale);
		game_bg = load(res, R.drawable.game_bg, scale);
		game_brick_a = load(res, R.drawable.game_brick_a, scale);
		game_brick_aa = load(res, R.drawable.game_brick_aa, scale);
		game_brick_ab = load(res, R.drawable.game_brick_ab, scale);
		game_brick_b = load(res, R.drawable.game_brick_b, scale);
		game_brick_c = load(res, R.drawable.game_brick_c, scale);
		game_brick_d = load(res, R.drawable.game_brick_d, scale);
		game_brick_e = load(res, R.drawable.game_brick_e, scale);
		game_brick_f = load(res, R.drawable.game_brick_f, scale);
		game_brick_g = load(res, R.drawable.game_brick_g, scale);
		game_brick_h = load(res, R.drawable.game_brick_h, scale);
		game_energy_b = load(res, R.drawable.game_energy_b, scale);
		game_energy_c = load(res, R.drawable.game_energy_c, scale);
		game_energy_e = load(res, R.drawable.game_energy_e, scale);
		game_energy_f = load(res, R.drawable.game_energy_f, scale);
		game_level = load(res, R.drawable.game_level, scale);
		game_level_title = load(res, R.drawable.game_level_title, scale);
		game_life = load(res, R.drawable.game_life, scale);
		game_score = load(res, R.drawable.game_score, scale);
		game_set_bg = load(res, R.drawable.game_set_bg, scale);
		game_set_pause = load(res, R.drawable.game_set_pause, scale);
		game_set_pause_bg = load(res, R.drawable.game_set_pause_bg, scale);
		game_set_play = load(res, R.drawable.game_set_play, scale);
		game_store = load(res, R.drawable.game_store, scale);
		// Two fields take a drawable of a different name: gameover and stageclear.
		game_over = load(res, R.drawable.gameover, scale);
		stage_clear = load(res, R.drawable.stageclear, scale);
	}

	/**
	 * Decodes one resource and returns a resized copy; the caller keeps only the copy.
	 */
	private static Bitmap load(Resources res, int id, float scale) {
		// Decoded at the file's own pixel size, not the screen density's.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(res, id, options);
		// Sizes round to the nearest pixel: a 33 px wide image at scale 1.5 becomes
		// Math.round(49.5) = 50 px. The last argument turns on filtering for smoother edges.
		return Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale),
				Math.round(bmp.getHeight() * scale), true);
	}
}
