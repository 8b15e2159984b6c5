/*
 * Runs the game on a SurfaceView: the constructor starts a static loop thread that, while the
 * surface is ready and play is not paused, asks the GameBoard to update and then draws a frame or
 * reports game over to the activity. The first surfaceChanged loads textures and builds the board
 * with the data passed to init, so init must come before it. Losing window focus pauses the board
 * and regaining it resumes play, and stopThread ends the loop.
 */
package com.calsatia.suoxiao;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	public static final int GAMEFIELD_WIDTH = 480;

	private boolean isCreated;
	private Context context;
	private float displayScale;

	/**
	 * Zero-length array used only as a monitor so the loop can wake stopThread when it ends.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Static, like the thread: each new view resets both, so stopThread acts on whichever loop was
	 * started last.
	 */
	private static boolean running;
	private boolean surfaceReady;

	private Canvas canvas;
	private SurfaceHolder mSurfaceHolder;
	private static Thread mGameThread;

	private static final int STATUS_GAME = 5;
	private static final int STATUS_PAUSE = 6;

	private int status;

	private GameBoard gameBoard;

	private GameActivity currentActivity;

	private GameData mGameData;

	public GameView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// keep the context
		this.context = context;

		// get a surface holder
		mSurfaceHolder = getHolder();

		// set self as callback
		mSurfaceHolder.addCallback(this);

		// create game thread
		mGameThread = new Thread(this);

		// running is true
		running = true;

		// Stays false until the first surfaceChanged builds the board; later size changes then do
		// nothing.
		isCreated = false;
		// start
		mGameThread.start();

		setKeepScreenOn(true);
	}
	
	public void init(GameActivity activity, GameData gameData)
	{
		currentActivity = activity;
		mGameData = gameData;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
		setSurfaceSize(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		setSurfaceReady(true);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		setSurfaceReady(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			pause();
		}else{
			show();
		}
	}

	@Override
	public void run() {
		while (running)
			synchronized (mSurfaceHolder) {
				if (surfaceReady && status == STATUS_GAME) {
					try {
						canvas = mSurfaceHolder.lockCanvas();
						// A false result sends another game-over message on each pass until the
						// thread stops; the activity's handler drops the extras.
						if (gameBoard.updateGameStatus())
							drawGameFrame(canvas);
						else
							currentActivity.sendGameOverMessage();
					} finally {
						if (canvas != null) {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
				
			}
		synchronized (lock) {
			// Wakes stopThread if it is waiting for this loop to finish.
			lock.notify();
		}
	}

	public static void stopThread() {
		synchronized(lock)
		{
			// Cleared while holding lock, so the loop's notify cannot come before this wait.
			running = false;
			try{
				// Waits only while the loop thread lives: its notify is missed when the loop ended
				// before this call, or when this runs a second time.
				while (mGameThread != null && mGameThread.isAlive())
					lock.wait(10);
			}catch(Exception e){
				
			}
		}
		mGameThread = null;
	}

	private void drawGameFrame(Canvas c) {
		gameBoard.onDraw(c);
	}

	public void setSurfaceSize(int width, int height) {
		synchronized (mSurfaceHolder) 
		{
			if(!isCreated)
			{
				// Scale is the surface width over the 480-unit field: a 720-wide surface gives
				// 1.5.
				displayScale = (float) width / GAMEFIELD_WIDTH;
				Textures.load(context, displayScale);
				if (gameBoard == null)
					gameBoard = new GameBoard(width, height, displayScale, mGameData, context);
				else
					gameBoard.resize(width, height, displayScale);
				
				gameBoard.onReady();
				status = STATUS_GAME;
				surfaceReady = true;
				isCreated = true;
			}
		}
	}

	private void setSurfaceReady(boolean ready) {
		synchronized (mSurfaceHolder) {
			surfaceReady = ready;
		}
	}

	private void pause() {
		if (gameBoard != null) {
			gameBoard.setState(GameBoard.STATUS_GAMEPAUSED);
			status = STATUS_PAUSE;
		}
	}

	private void show() {
		// Resumes only from a pause, so focus gained before the board exists or during play
		// changes nothing.
		if (gameBoard != null && status == STATUS_PAUSE) { 
			gameBoard.setState(GameBoard.STATUS_GAMERESUME);
			status = STATUS_GAME;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the board exists, touches are consumed and ignored.
		return gameBoard != null ? gameBoard.onTouchEvent(event) : true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return gameBoard != null ? gameBoard.onTrackballEvent(event) : true;
	}
}
