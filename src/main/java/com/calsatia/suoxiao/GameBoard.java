/*
 * Runs one brick-breaking game session: a paddle ("player"), a ball ("puck") that bounces off
 * walls, paddle and an 18 by 13 grid of bricks, and power-ups that fall from broken bricks. The
 * caller passes touch and trackball events to the input handlers, calls updateGameStatus once per
 * frame to advance timing, ball physics, falling power-ups and level or game-over transitions, and
 * calls onDraw to paint. onReady must run before any drawing, because it parses the level and
 * builds the static overlay bitmap; later steps edit that bitmap in place through its canvas when
 * bricks break, lives drop or pause toggles. The fields gameStatus, gameStart, ballStop and
 * stickStatus decide what each input or update does.
 */
package com.calsatia.suoxiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calsatia.sound.AudioController;

import java.util.Random;

public class GameBoard extends GameObject {
	/**
	 * Used by setDifficulty so that (primaryX, 3 * primaryX) has length computerMaxSpeed, since
	 * the square root of 1 + 9 is √10.
	 */
	private final float sqrtTen = (float) Math.sqrt(10);
	private float primaryX, primaryY;
	/**
	 * Base ball speed in pixels per millisecond before scaling, used as is for the normal
	 * difficulty.
	 */
	private static final float COMPUTER_MAX_SPEED_X = 0.3f; // 电脑球拍的最大速度

	/**
	 * RESUME is only a passing state: the next updateGameStatus turns it into RUNNING and restarts
	 * the clock, so time spent paused or loading is never added to the ball's motion.
	 */
	public static final int STATUS_GAMERUNNING = 1; // 游戏进行中
	public static final int STATUS_GAMEPAUSED = 2; // 游戏暂停
	public static final int STATUS_GAMERESUME = 3; // 游戏恢复
	public static final int STATUS_GAMEGOAL = 4; // 游戏通了一关
	public static final int STATUS_GAMEOVER = 5; // 游戏结束

	private int gameStatus; // 游戏状态
	/**
	 * A scratch rect reused by clearBrick and clearGameLife to name the area to repaint.
	 */
	private Rect brickClear; // 砖头擦除
	/**
	 * These limits are for the puck centre, so each is inset by the radius. They are computed once
	 * in initScene.
	 */
	private float puckLeftEdge; // 左边界
	private float puckRightEdge; // 右边界
	private float puckTopEdge; // 上边界
	private Mallet player; // 自已的AV
	private Puck puck; // 球对象
	private Context context; // 上下文
	private NumberView mLevel; // 显示跟据不同的等级显示不同的关数
	private NumberView mScore; // 显示游戏的分数
	private GameData mGameData; // 游戏数据
	private Rect buttonPauseRect; // 按下暂停的响应区
	private Canvas canvas; // 画布对象

	/**
	 * Counts grow-then-shrink turns of the banner; doGoalAnimation stops changing it after 4.
	 */
	private int largeCount; // 通关动画次数
	/**
	 * Also sizes the stage-clear banner, because doGoalAnimation pulses around this width for both
	 * banners.
	 */
	private float gameOverWidth; // gameover的宽度
	private boolean goalEnlarge; // 通关变大
	private Rect goalAnimationRect; // 通关的矩形范围

	private Random mRandom; // 随机数变量
	private boolean touched; // 判断屏幕是否被触摸
	private boolean ballStop; // 球停下来
	/**
	 * Set when the sticky paddle catches the ball; it refers to the same object as puck.velocity
	 * at that moment rather than a copy.
	 */
	private Vector2 ballStickVelocity; // 球停下来时的速度

	private float stickWidth; // 球拍的宽度
	/**
	 * Scratch input values: lastXX is the previous trackball x and interXX the change since then.
	 */
	private float xx, yy, lastXX, interXX;
	/**
	 * Times in milliseconds from uptimeMillis. lastUpdateTime moves forward after each puck step
	 * and on resume.
	 */
	private long now, delta, lastUpdateTime;

	private boolean trackBall; // 跟踪球事件
	/**
	 * -1 means no power-up, 2 means the ball sticks to the paddle, and 5 means the ball passes
	 * through breakable bricks.
	 */
	private int stickStatus; // 球拍的状态
	/**
	 * Offset of the stuck puck's x from the paddle's left edge, so the puck moves along with a
	 * dragged paddle.
	 */
	private float puckStickUp;

	private float deadLine; // 判断触摸的有效范围 在此线以下才有效
	private int gameLife; // 游戏的生命
	private int gameScore; // 游戏的分数
	private int levelStart, levelNow, levelDifficulty; // start
														// 初始等级,now
														// 现在等级，difficulty难度
	private float scale;
	/**
	 * Scratch values for resolveCollisionWithPlayer, which keeps them only between its own lines.
	 */
	private float distance, ax, ay, hockeyParallel, hockeyVertical,
			velocityX, velocityY;
	/**
	 * energeSpeed is added once per update call, not per millisecond.
	 */
	private float computerMaxSpeed, energeSpeed; // 电脑球拍的最大速度，能量速度
	/**
	 * A velocity component smaller than this counts as zero in resolveCollisionWithBrick.
	 */
	private float minSpeed;
	private int brickWidth, mPaddingLeft, brickHeight, mPaddingTop;
	private boolean gameStart;

	/**
	 * The grid holds 234 cells, and onReady expects that many numbers in each level string.
	 */
	private final int COL=13,ROW=18;
	/**
	 * Counts only cells whose last digit is not 0. When it reaches 0 the level is cleared.
	 */
	private int brickNumber; // 砖块的总数目

	// 球所在格及其周围八格的偏移
	private int[] rowOffset={0,-1,0,0,1,-1,-1,1,1};
	private int[] colOffset={0,0,-1,1,0,-1,1,-1,1};
	/**
	 * Cell codes: 0 is empty. The last digit picks the brick type, and type 0 with a nonzero code
	 * cannot be broken. Codes above 10 may drop a power-up, and 19 takes two hits.
	 */
	private int[][] map = new int[ROW][];
	/**
	 * Pixel rectangle of each cell, filled by onReady from the paddings and the brick size.
	 */
	private Point[][] mBrick = new Point[ROW][];
	private final int ENERGE_TOTAL = 12; // 游戏能量总数
	/**
	 * The next free slot in mEnerge. Slots are never reused within a level, so at most 12
	 * power-ups drop per level.
	 */
	private int energeCount; // 下落的能量
	/**
	 * How many power-ups are falling right now; dropGift is only called while this is below 3.
	 */
	private int relEnergeCount; // 下落的能量
	private EnergeView[] mEnerge = new EnergeView[ENERGE_TOTAL]; // 游戏能量序号
	private boolean[] flag = new boolean[ENERGE_TOTAL]; // 各能量是否下落

	/**
	 * initScene reads Textures and GamePreference, so both must be loaded before a board is built.
	 */
	public GameBoard(int w, int h, float sc, GameData data, Context c) {
		super(w, h);
		context = c;
		mGameData = data;
		scale = sc;
		initScene();
	}

	private void initScene() {
		player = new Mallet(scale);
		puck = new Puck(scale);
		for (int i = 0; i < ROW; i++) {
			mBrick[i]=new Point[COL];
			map[i]=new int[COL];
			for(int j=0;j<COL;j++){
				mBrick[i][j]=new Point();
			}
		}
		mLevel = new NumberView();
		mScore = new NumberView();
		brickClear = new Rect();
		mRandom = new Random();

		// Layout numbers throughout are unscaled units multiplied by scale; this rect is the pause
		// button's hit area.
		buttonPauseRect = new Rect((int) (400 * scale), 0,
				(int) (480 * scale), (int) (70 * scale));
		goalAnimationRect = new Rect(); // 更新显示程序，通过后有一动画

		// The starting level, score and lives are set only here. onReady leaves score and lives
		// alone, so they carry over between levels.
		levelStart = GamePreference.getSelectLevel();
		levelNow = levelStart;
		gameScore = 0;
		gameLife = 3;
		// 游戏砖块，AV的宽，高

		stickWidth = Textures.game_av_a.getWidth();
		gameOverWidth = Textures.game_over.getWidth();

		brickWidth = Textures.game_brick_a.getWidth();
		brickHeight = Textures.game_brick_a.getHeight();
		// Centres the grid: with width 480 and 36-pixel bricks, 13 × 36 = 468, so the padding is 6
		// px on each side.
		mPaddingLeft = (width - brickWidth * COL) / 2;
		mPaddingTop = (int) (100 * scale);

		// 球与边界的碰撞处理
		puckLeftEdge = mPaddingLeft + puck.getRadius();
		puckRightEdge = width - mPaddingLeft - puck.getRadius();
		// The ball's top limit (90 * scale) sits above the first brick row (100 * scale), so the
		// ball can travel over the grid.
		puckTopEdge = 90 * scale + puck.getRadius();

		// 总分
		mScore.setBitmap(Textures.game_score);
		mScore.setLength(6);
		mScore.setXY((int) (235 * scale), (int) (42 * scale));
		mScore.setNumber(0);

		// 当前关
		mLevel.setBitmap(Textures.game_level);
		mLevel.setLength(2);
		mLevel.setXY((int) (180 * scale), (int) (42 * scale));
		setDifficulty();
	}

	/**
	 * Example at scale 1: easy gives 0.2, normal 0.3, hard 0.4 px/ms. For normal, primaryX = 0.3 /
	 * 3.162 ≈ 0.095 and primaryY ≈ 0.285.
	 */
	public void setDifficulty() {
		computerMaxSpeed = COMPUTER_MAX_SPEED_X * scale;
		// 设置难度系数 依次按:容易、普通、困难
		levelDifficulty = GamePreference.getLevelDifficulty();
		if (levelDifficulty == 1) {
			computerMaxSpeed = (COMPUTER_MAX_SPEED_X - 0.1f) * scale; // 较容易难度
		} else if (levelDifficulty == 3) {
			computerMaxSpeed = 0.4f * scale; // 较困难的难度
		}
		// scale enters twice, once through computerMaxSpeed. At scale 1.5 on normal, 0.45 × 10 ×
		// 1.5 = 6.75 px per update call.
		energeSpeed = computerMaxSpeed * 10 * scale;
		minSpeed = computerMaxSpeed * 0.1f;
		// 按难度换算初始速度的横纵分量
		primaryX = computerMaxSpeed / sqrtTen;
		primaryY = 3 * primaryX;
	}

	/**
	 * Only stores the new size and scale. The edges, paddings and pause rect from initScene keep
	 * their values, while brick positions and the overlay use the new size at the next onReady.
	 */
	public void resize(int w, int h, float sc) {
		width = w;
		height = h;
		scale = sc;
	}

	/**
	 * Puts the paddle back at the bottom centre with the ball resting on it, and drops any
	 * power-up. Falling power-ups are not touched.
	 */
	public void reset() {
		puck.setBitmap(Textures.game_ball_a);
		player.setBitmap(Textures.game_av_a);
		player.setDefaultRadius();
		player.position.set(width / 2, height - 80 * scale);
		// The paddle's drawn box sits 2/3 of its width above its centre point; every later setXY
		// call uses the same offset.
		player.setXY(width / 2 - (stickWidth / 2), player.position.y
				- stickWidth * 2 / 3);
		player.velocity.set(0, 0);
		puck.position.set(width / 2, (player.y1 - (puck.height / 2)));
		puck.velocity.set(0, 0);

		// Touches must start below the paddle's top edge; onTouchEvent checks against this line.
		deadLine = player.y1; // 判断触摸的有效范围 在此线以下才有效
		stickStatus = -1;
		trackBall = false;
		gameStart = false;
		ballStop = false;
		touched = false;
	}

	/**
	 * Loads level levelNow. It must run before onDraw or any in-place canvas edit, because canvas
	 * and bmpOverLay are only created here through combineBitmap.
	 */
	public void onReady() {
		gameStatus = STATUS_GAMERESUME;
		mLevel.setNumber(levelNow);
		reset();
		relEnergeCount = 0;
		energeCount = 0;
		brickNumber = 0;// 砖块的总数目
		String levelMap = GameActivity.mLevelManager.loadData(levelNow);
		int k=0;
		// Reads numbers in row-major order. Only the space character separates them, and each
		// number, the last one included, must be followed by a space, because the digit loop stops
		// only when it finds one.
		for (int i=0; i<ROW; i++) { 
			for (int j=0; j<COL; j++) { 
				int num=0;
				while(levelMap.charAt(k)==' ')k++;
				while(levelMap.charAt(k)!=' '){
					// Builds the value one decimal digit at a time, for example "19" gives 1 × 10
					// + 9 = 19.
					num=num*10+levelMap.charAt(k)-'0';k++;
				}
				map[i][j] = num;
				if (map[i][j]%10 != 0)
					brickNumber++;
				mBrick[i][j].setXY(mPaddingLeft + j * brickWidth, mPaddingTop
						+ i * brickHeight);
				mBrick[i][j].x1 = mBrick[i][j].x + brickWidth;
				mBrick[i][j].y1 = mBrick[i][j].y + brickHeight;
			}
		}
		// Runs after the map is filled, because the overlay draws bricks from it and life icons
		// from gameLife.
		combineBitmap();
		for (int i = 0; i < ENERGE_TOTAL; i++) {
			flag[i] = false;
		}
	}

	/**
	 * Stores a known status and ignores any other value. Pausing also redraws the pause button as
	 * a play button.
	 */
	public void setState(int state) {
		if (state == GameBoard.STATUS_GAMEPAUSED) {
			gameStatus = STATUS_GAMEPAUSED;
			changeToPause();
		} else if (state == GameBoard.STATUS_GAMERUNNING) {
			gameStatus = STATUS_GAMERUNNING;
		} else if (state == GameBoard.STATUS_GAMERESUME) {
			gameStatus = STATUS_GAMERESUME;
		} else if (state == GameBoard.STATUS_GAMEGOAL) {
			gameStatus = STATUS_GAMEGOAL;
		} else if (state == GameBoard.STATUS_GAMEOVER) {
			gameStatus = STATUS_GAMEOVER;
		}
	}

	/**
	 * The first event only records a starting x. Later moves shift the paddle by the change in x,
	 * not to an absolute position.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		xx = event.getX();
		if (!trackBall) {
			lastXX = xx;
			trackBall = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				interXX = xx - lastXX;
				lastXX = xx;
				xx = player.position.x + interXX;
				// Keeps the whole paddle on screen by clamping its centre to [width/2 of paddle,
				// screen width − that].
				if (xx < player.width / 2)
					xx = player.width / 2;
				if (xx > width - player.width / 2)
					xx = width - player.width / 2;
				player.position.set(xx, player.position.y);
				player.setXY(xx - player.width / 2, player.position.y
						- 2 * stickWidth / 3);
				// Before launch the ball rides on the paddle. While stuck, it keeps its recorded
				// offset.
				if (!gameStart) {
					puck.position.set(xx, player.y1 - (puck.height / 2));
				} else if (ballStop) {
					puck.position.set(player.x1 + puckStickUp,
							puck.position.y);
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press resets the starting x, so the next event again only records a position.
				trackBall = false;
				if (!gameStart) {
					gameStart = true;
					puck.velocity.set(primaryX, -primaryY);
					gameStatus = STATUS_GAMERESUME;
				} else if (ballStop) {
					lastUpdateTime = SystemClock.uptimeMillis();
					// A trackball press relaunches a stuck ball at the fixed starting velocity,
					// whereas a touch release reuses ballStickVelocity.
					puck.velocity.set(primaryX, -primaryY);
					ballStop = false;
					touched = false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		xx = event.getX();
		yy = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (gameStatus != GameBoard.STATUS_GAMEPAUSED) {
				// A drag starts only on a press inside the paddle's horizontal span and below
				// deadLine.
				if (yy > deadLine && (xx < player.x2 && xx > player.x1)) {
					touched = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touched) {
				if (xx < player.width / 2)
					xx = player.width / 2;
				if (xx > width - player.width / 2)
					xx = width - player.width / 2;
				player.position.set(xx, player.position.y);
				player.setXY(xx - player.width / 2, player.position.y
						- 2 * stickWidth / 3);
				if (!gameStart) {
					puck.position.set(xx, player.y1 - (puck.height / 2));
				} else if (ballStop) {
					puck.position.set(player.x1 + puckStickUp,
							puck.position.y);
				}
			} else {
				// A finger that slides onto the paddle from elsewhere also starts a drag.
				if (yy > deadLine && (xx < player.x2 && xx > player.x1)) {
					touched = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release inside the pause area toggles between RUNNING and PAUSED. From PAUSED it
			// goes through RESUME so the clock restarts.
			if (buttonPauseRect.contains((int) xx, (int) yy)) {
				AudioController.getInstance(context).playSound(
						2, false);
				if (gameStatus == STATUS_GAMERUNNING) {
					gameStatus = STATUS_GAMEPAUSED;
					changeToPause();
				} else if (gameStatus == STATUS_GAMEPAUSED) {
					gameStatus = STATUS_GAMERESUME;
					changeToPause();
				}
				touched = false;
			} else {
				// Before launch, a release anywhere outside the pause area launches the ball, even
				// without a drag. A stuck ball is released only after a drag.
				if (!gameStart) {
					gameStart = true;
					puck.velocity.set(primaryX, -primaryY);
					gameStatus = STATUS_GAMERESUME;
				} else if (touched) {
					if (ballStop) {
						lastUpdateTime = SystemClock.uptimeMillis();
						puck.velocity = ballStickVelocity;
						ballStop = false;
					}
				}
				touched = false;
			}
		}
		return true;
	}

	/**
	 * Returns false only when the campaign passes level 50 or after the game-over banner has shown
	 * for more than 1.5 s; in every other case it returns true.
	 */
	public boolean updateGameStatus() {
		now = SystemClock.uptimeMillis();
		delta = now - lastUpdateTime;
		if (gameStatus == STATUS_GAMEPAUSED) {
		} else if (gameStatus == STATUS_GAMERESUME) {
			gameStatus = STATUS_GAMERUNNING;
			lastUpdateTime = now;
		} else if (gameStatus == STATUS_GAMERUNNING) {
			adjustEnerge();
			if (gameStart && !ballStop) {
				// Gaps above 40 ms are treated as 30 ms, so one step covers at most 40 ms. At 0.3
				// px/ms the ball moves at most 12 px per step, which keeps it from skipping past a
				// brick.
				if (delta > 40) {
					delta = 30;
				}
				// Simple Euler step: the position moves by velocity times the elapsed
				// milliseconds. adjustPuck then corrects walls and collisions at the new position.
				puck.position.x += puck.velocity.x * delta;
				puck.position.y += puck.velocity.y * delta;
				adjustPuck();
				lastUpdateTime = now;
			}
		} else if (gameStatus == STATUS_GAMEGOAL) {
			// delta here counts from the last puck step, so the clear animation plays for about 3
			// s before the next level loads.
			if (delta >= 3000) {

				// Stops at 51, so every pass after level 50 is cleared ends here until the loop
				// stops.
				if (levelNow < 51)
					levelNow++;
				// Saves the highest level reached so far to preferences.
				if (levelNow > GamePreference.getCampaignLevel()) {
					GamePreference.setCampaignLevel(levelNow);
				}
				if (levelNow == 51)
					return false;
				// Loads the next level with the same score and lives, and RESUME restarts the
				// clock.
				onReady();
				lastUpdateTime = now;
				gameStatus = STATUS_GAMERESUME;
			} else {
				doGoalAnimation();
			}
		} else if (gameStatus == STATUS_GAMEOVER) {
			// Copies the session results into the shared GameData before the final false return.
			if (delta > 1500) {
				mGameData.gameScore = gameScore;
				mGameData.startLevel = levelStart;
				mGameData.finishLevel = levelNow;
				mGameData.levelDifficulty = levelDifficulty;
				return false;
			} else {
				doGoalAnimation();
			}
		}
		return true;
	}

	/**
	 * Moves each falling power-up down by energeSpeed and removes those that leave the screen or
	 * touch the paddle.
	 */
	private void adjustEnerge() {
		for (int i = 0; i < energeCount; i++) {
			if (flag[i]) {
				mEnerge[i].setY(mEnerge[i].y + energeSpeed);
				if (mEnerge[i].y > height) {
					flag[i] = false;
					relEnergeCount--;
				} else if (judgeEnergeCollisionWithPlayer(i)) {
					AudioController.getInstance(context).playSound(
							3, false);
					flag[i] = false;
					relEnergeCount--;
					// Clears the current power-up before applying the new one, so only one is
					// active at a time. Types 0 and 2 change only the paddle image.
					stickStatus = -1;
					puck.setBitmap(Textures.game_ball_a);
					player.setBitmap(Textures.game_av_a);
					player.setDefaultRadius();
					if (mEnerge[i].type == 0) {
						player.setBitmap(Textures.game_av_c);
					} else if (mEnerge[i].type == 1) {
						player.setBitmap(Textures.game_av_b);
						stickStatus = 2;
					} else if (mEnerge[i].type == 2) {
						player.setBitmap(Textures.game_av_d);
					} else if (mEnerge[i].type == 3) {
						puck.setBitmap(Textures.game_ball_b);
						stickStatus = 5;
					}
					// Re-centres the paddle box, because the new image may have a different width.
					player.setXY(player.position.x - player.width / 2,
							player.position.y - 2 * stickWidth / 3);
				}
			}
		}
	}

	/**
	 * Plain overlap test between the power-up's box and the paddle's box.
	 */
	private boolean judgeEnergeCollisionWithPlayer(int index) {
		if (mEnerge[index].x < player.x2 && mEnerge[index].x1 > player.x1) {
			if (mEnerge[index].y < player.y2 && mEnerge[index].y1 > player.y1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Order of checks: walls, then the bottom (losing a ball), then the paddle, then the bricks
	 * near the ball. Each step handles at most one brick.
	 */
	private void adjustPuck() {
		// for border
		if (puck.position.x < puckLeftEdge) {
			AudioController.getInstance(context).playSound(
					7, false);
			puck.position.x = puckLeftEdge;
			puck.velocity.x = -puck.velocity.x;
		} else if (puck.position.x > puckRightEdge) {
			AudioController.getInstance(context).playSound(
					7, false);
			puck.position.x = puckRightEdge;
			puck.velocity.x = -puck.velocity.x;
		}
		if (puck.position.y < puckTopEdge) {
			AudioController.getInstance(context).playSound(
					7, false);
			puck.position.y = puckTopEdge;
			puck.velocity.y = -puck.velocity.y;
		} else if (puck.position.y > height) {

			// Losing the last ball starts the game-over banner. Otherwise one life icon is erased
			// and the ball returns to the paddle.
			gameLife--;
			if (gameLife <= 0) {
				AudioController.getInstance(context).playSound(
						4, false);
				gameStatus = STATUS_GAMEOVER;
				initGoalAnimation();
			} else {
				AudioController.getInstance(context).playSound(
						8, false);
				clearGameLife();
				reset();
			}
			return;
		}

		if (judgeCollisionWithPlayer()) {
			AudioController.getInstance(context).playSound(
					7, false);
			resolveCollisionWithPlayer();
			// With the sticky power-up, the ball stops here until the next release or press.
			if (stickStatus == 2) {
				ballStop = true;
				puckStickUp = puck.position.x - player.x1;
				ballStickVelocity = puck.velocity;
			}
		} else {
			// Grid cell under the ball centre. For example, y = 190 with paddingTop 100 and
			// brickHeight 30 gives row 3. Integer division truncates toward zero, so positions
			// just above the grid still give row 0.
			int mr = ((int) puck.position.y - mPaddingTop) / brickHeight;
			int mc = ((int) puck.position.x - mPaddingLeft) / brickWidth;
			int row,col,brickType;
			// Checks the ball's cell and its eight neighbours. The first brick that both overlaps
			// and bounces is handled, then the method returns.
			for(int i=0;i<9;i++){
				row=mr+rowOffset[i];
				col=mc+colOffset[i];
				if(row<0||row>=ROW)continue;
				if(col<0||col>=COL)continue;
				if(map[row][col]==0)continue;

				if (judgeCollisionWithBrick(row,col)) {
					brickType=map[row][col]%10;
					// Pierce mode: breakable bricks are removed without changing the ball's
					// direction and score about half the normal points. Unbreakable ones still
					// bounce.
					if (stickStatus == 5) {
						if (brickType == 0) {
							AudioController.getInstance(context).playSound(
									18, false);
							resolveCollisionWithBrick(row, col);
							return;
						} else {

							if (brickType == 7) {
								gameScore += 25;
							} else if (brickType == 2) {
								gameScore += 30;
							} else if (brickType == 8) {
								gameScore += 35;
							} else if (brickType == 5) {
								gameScore += 40;
							} else if (brickType == 4) {
								gameScore += 45;
							} else if (brickType == 6) {
								gameScore += 50;
							} else if (brickType == 3) {
								gameScore += 55;
							} else if (brickType == 1) {
								gameScore += 60;
							} else if (brickType == 9) {
								gameScore += 100;
							}
							// Code-9 bricks never drop a power-up in pierce mode, and a code-19
							// brick breaks in one hit here.
							if (map[row][col] > 10&& brickType != 9 && relEnergeCount<3) {
								dropGift(row, col);
							}
							brickNumber--;
							map[row][col] = 0;
							clearBrick(row, col);
							if (brickNumber == 0) {
								AudioController.getInstance(context).playSound(
										5, false);
								gameStatus = STATUS_GAMEGOAL;
								initGoalAnimation();
							}
							mScore.setNumber(gameScore);
							return;
						}
					} else if (resolveCollisionWithBrick(row, col)) {
						// Last digit 0 marks an unbreakable brick: it bounces the ball and only
						// plays a sound.
						if (brickType == 0) {
							AudioController.getInstance(context).playSound(
									18, false);
							return;
						} else {
							if (brickType == 7) {
								AudioController.getInstance(context).playSound(
										15, false);
								gameScore += 50;
							} else if (brickType == 2) {
								AudioController.getInstance(context).playSound(
										10, false);
								gameScore += 60;
							} else if (brickType == 8) {
								AudioController.getInstance(context).playSound(
										16, false);
								gameScore += 70;
							} else if (brickType == 5) {
								AudioController.getInstance(context).playSound(
										13, false);
								gameScore += 80;
							} else if (brickType == 4) {
								AudioController.getInstance(context).playSound(
										12, false);
								gameScore += 90;
							} else if (brickType == 6) {
								AudioController.getInstance(context).playSound(
										14, false);
								gameScore += 100;
							} else if (brickType == 3) {
								AudioController.getInstance(context).playSound(
										11, false);
								gameScore += 110;
							} else if (brickType == 1) {
								AudioController.getInstance(context).playSound(
										9, false);
								gameScore += 120;
							}

							// First hit on a code-19 brick: it becomes 9, draws as cracked and
							// stays in brickNumber. A later hit on the 9 gives the 200-point
							// bonus.
							if (map[row][col] == 19) {
								AudioController.getInstance(context).playSound(
										17, false);
								map[row][col] = 9;
								drawBreakedBrick(row, col);
							} else {
								if (map[row][col] > 10&& relEnergeCount<3)
									dropGift(row, col);
								else if (map[row][col] == 9) {
									AudioController.getInstance(context)	.playSound(17,false);
									gameScore += 200;
								}
								brickNumber--;
								map[row][col] = 0;
								clearBrick(row, col);
							}

							// The level ends when the last counted brick is removed. Unbreakable
							// bricks are never counted.
							if (brickNumber == 0) {
								AudioController.getInstance(context).playSound(
										5, false);
								gameStatus = STATUS_GAMEGOAL;
								initGoalAnimation();
							}

							mScore.setNumber(gameScore);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Creates a falling power-up at the brick's top-left corner with a random type from 0 to 3;
	 * the type decides its effect in adjustEnerge.
	 */
	private void dropGift(int row, int col) {
		if (energeCount == ENERGE_TOTAL)
			return; // every slot of this level is used
		// 随机产生长板、粘板、处理板、无敌板
		int num = mRandom.nextInt(4);
		if (num == 0) {
			mEnerge[energeCount] = new EnergeView(mBrick[row][col].x,
					mBrick[row][col].y, Textures.game_energy_b);
		} else if (num == 1) {
			mEnerge[energeCount] = new EnergeView(mBrick[row][col].x,
					mBrick[row][col].y, Textures.game_energy_c);
		} else if (num == 2) {
			mEnerge[energeCount] = new EnergeView(mBrick[row][col].x,
					mBrick[row][col].y, Textures.game_energy_e);
		} else if (num == 3) {
			mEnerge[energeCount] = new EnergeView(mBrick[row][col].x,
					mBrick[row][col].y, Textures.game_energy_f);
		}
		mEnerge[energeCount].type = num;
		flag[energeCount] = true;
		energeCount++;
		relEnergeCount++;
	}

	/**
	 * Compares the ball's bounding square (centre ± radius) with the brick rect, using strict
	 * inequalities.
	 */
	private boolean judgeCollisionWithBrick(int r,int c) {
		 Point mPoint=mBrick[r][c];
		if (mPoint.x < puck.position.x + puck.radius && mPoint.x1 > puck.position.x - puck.radius) {
			if (mPoint.y < puck.position.y + puck.radius &&  mPoint.y1 > puck.position.y - puck.radius) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false when no case matches, for example when the ball is moving away from the face
	 * it touches. adjustPuck then tries the next neighbouring cell.
	 */
	private boolean resolveCollisionWithBrick( int r, int c) {
		Point mPoint=mBrick[r][c];
		boolean bounced = false; // 避免球弹不过去
		// Nearly vertical motion (|vx| below minSpeed, or more than 5 times steeper than wide) is
		// sent straight back. The |vx| test runs first, so vx = 0 never reaches the division.
		if ((Math.abs(puck.velocity.x) < minSpeed) || (Math.abs(puck.velocity.y / puck.velocity.x) > 5)) {
			puck.velocity.x = -puck.velocity.x;
			puck.velocity.y = -puck.velocity.y;
			bounced = true;
		} else if ((Math.abs(puck.velocity.y) < minSpeed) || (Math.abs(puck.velocity.x / puck.velocity.y) > 5)) {
			puck.velocity.x = -puck.velocity.x;
			if (puck.velocity.y > 0)
				puck.velocity.y = primaryX;
			else
				puck.velocity.y = -primaryX;
			if (puck.velocity.x > 0)
				puck.velocity.x = primaryY;
			else
				puck.velocity.x = -primaryY;
			bounced = true;
		} else if (puck.position.x < mPoint.x
			&& puck.position.y < mPoint.y&& puck.velocity.x > 0 && puck.velocity.y > 0) {
			float temp = puck.velocity.x;
			puck.velocity.x = -puck.velocity.y;
			puck.velocity.y = -temp;
			bounced = true;
		} else if (puck.position.x < mPoint.x
				&& puck.position.y < mPoint.y1
				&& puck.position.y > mPoint.y&& puck.velocity.x > 0) {
			puck.velocity.x = -puck.velocity.x;
			bounced = true;
		} else if (puck.position.x < mPoint.x
				&& puck.position.y > mPoint.y1
				&& puck.velocity.x > 0 && puck.velocity.y < 0) {
			float temp = puck.velocity.x;
			puck.velocity.x = -puck.velocity.y;
			puck.velocity.y = -temp;
			bounced = true;
		} else if (puck.position.x < mPoint.x1 && puck.position.x > mPoint.x
				&& puck.position.y < mPoint.y&& puck.velocity.y > 0) {
			puck.velocity.y = -puck.velocity.y;
			bounced = true;
		} else if (puck.position.x < mPoint.x1 && puck.position.x > mPoint.x
				&& puck.position.y > mPoint.y1
				&& puck.velocity.y < 0) {
			puck.velocity.y = -puck.velocity.y;
			bounced = true;
		} else if (puck.position.x > mPoint.x1 && puck.position.y < mPoint.y
				&& puck.velocity.x < 0 && puck.velocity.y > 0) {
			float temp = puck.velocity.x;
			puck.velocity.x = -puck.velocity.y;
			puck.velocity.y = -temp;
			bounced = true;
		} else if (puck.position.x > mPoint.x1 && puck.position.y < mPoint.y1
				&& puck.position.y > mPoint.y
				&& puck.velocity.x < 0) {
			puck.velocity.x = -puck.velocity.x;
			bounced = true;
		} else if (puck.position.x > mPoint.x1 && puck.position.y > mPoint.y1
				&& puck.velocity.y < 0
				&& puck.velocity.x < 0) {
			float temp = puck.velocity.x;
			puck.velocity.x = -puck.velocity.y;
			puck.velocity.y = -temp;
			bounced = true;
		} else if (puck.position.x <= mPoint.x1 && puck.position.x >= mPoint.x
				&& puck.position.y <= mPoint.y1
				&& puck.position.y >= mPoint.y) {
			puck.velocity.x = -puck.velocity.x;
			puck.velocity.y = -puck.velocity.y;
			bounced = true;
		}
		return bounced;
	}

	/**
	 * True only while the ball is falling, its centre is above the paddle's bottom and within half
	 * a ball height below the paddle's top, and its centre is within the paddle's span widened by
	 * the radius.
	 */
	private boolean judgeCollisionWithPlayer() {
		return (puck.velocity.y > 0)
				&& (puck.position.y < player.y2)
				&& ((player.y1 - puck.position.y) < (puck.height / 2))
				&& (puck.position.x > (player.x1 - puck.getRadius()))
				&& (puck.position.x < (player.x2 + puck.getRadius()));
	}

	/**
	 * Mirrors the velocity about the line from the paddle centre to the ball. Hitting off-centre
	 * therefore angles the ball, like a round bumper.
	 */
	private boolean resolveCollisionWithPlayer() {
		distance = (float) Math.sqrt((puck.position.x - player.position.x) * (puck.position.x - player.position.x) + (puck.position.y - player.position.y) * (puck.position.y - player.position.y));
		// Unit normal from the mallet center to the puck
		ax = (puck.position.x - player.position.x) / distance;
		ay = (puck.position.y - player.position.y) / distance;

		// Project the puck's velocity vector onto the unit vector
		// (the normal).
		hockeyParallel = -(puck.velocity.x * ax + puck.velocity.y * ay);

		// Tangential component of the puck velocity
		hockeyVertical = (-puck.velocity.x * ay + puck.velocity.y * ax);

		// Rebuilds the velocity from the reversed normal part and the kept tangential part, using
		// the tangent (−ay, ax).
		velocityX = (hockeyParallel * ax - hockeyVertical * ay);
		velocityY = (hockeyParallel * ay + hockeyVertical * ax);

		// Always sends the ball upward, even when the mirror would point it down.
		if (velocityY > 0)
			velocityY = -velocityY;
		// Bounces that are too slow upward or too flat (|vx| more than 4 × |vy|) fall back to
		// (±primaryY, −primaryX), which is 3 times wider than tall. On normal that is about
		// (±0.285, −0.095).
		if (Math.abs(velocityY) < computerMaxSpeed / 4 || Math.abs(velocityX / velocityY) > 4) {
			velocityY = -primaryX;
			if (velocityX > 0)
				velocityX = primaryY;
			else
				velocityX = -primaryY;
		}
		puck.velocity.x = velocityX;
		puck.velocity.y = velocityY;
		return true;
	}

	/**
	 * Static, so it is shared by every board. combineBitmap frees the previous bitmap before
	 * making a new one.
	 */
	private static Bitmap bmpOverLay;

	/**
	 * Bakes everything that changes rarely into one full-screen bitmap: background, HUD, life
	 * icons, bricks and the level number. canvas stays pointed at it for later edits.
	 */
	private void combineBitmap() {
		if (bmpOverLay != null && !bmpOverLay.isRecycled()) {
			bmpOverLay.recycle();
			bmpOverLay = null;
		}
		bmpOverLay = Bitmap.createBitmap(width, height,
				Textures.game_bg.getConfig());
		canvas = new Canvas(bmpOverLay);

		// this draw is set up for us the background
		canvas.drawBitmap(Textures.game_bg, 0, 0, null);

		// this draw is set up for us the edit text
		canvas.drawBitmap(Textures.game_set_bg, (int) (15 * scale),(int) (9 * scale), null);
		canvas.drawBitmap(Textures.game_level_title,(int) (112 * scale), (int) (45 * scale), null);

		canvas.drawBitmap(Textures.game_set_pause_bg,(int) (400 * scale), (int) (27 * scale), null) ; 

		canvas.drawBitmap(Textures.game_set_pause,(int) (412 * scale), (int) (37 * scale), null); 

		// this draw is set up for us the game life
		canvas.drawBitmap(Textures.game_life, (int) (27 * scale),(int) (27 * scale), null);
		canvas.drawBitmap(Textures.game_life, (int) (66 * scale),(int) (27 * scale), null);

		// Small balls mark spare lives: with 3 lives both are drawn, with 2 only the first.
		if (gameLife > 1)
			drawGameLifeOne();
		
		if (gameLife > 2)
			drawGameLifeTwo();
		// The brick image is chosen by the last digit, so 9 and 19 start with the same image.
		for (int i=0; i<ROW; i++) { 
			for (int j=0; j<COL; j++) {
				if (map[i][j] != 0) {
					int brickType=map[i][j]%10;
					if (brickType == 1) {
						canvas.drawBitmap(Textures.game_brick_a, mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 2) {
						canvas.drawBitmap(Textures.game_brick_b, mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 3) {
						canvas.drawBitmap(Textures.game_brick_c, mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 4) {
						canvas.drawBitmap(Textures.game_brick_d, mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 5) {
						canvas.drawBitmap(Textures.game_brick_e, mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 6) {
						canvas.drawBitmap(Textures.game_brick_f, mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 7) {
						canvas.drawBitmap(Textures.game_brick_g,mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 8) {
						canvas.drawBitmap(Textures.game_brick_h,mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 9) {
						canvas.drawBitmap(Textures.game_brick_aa,mBrick[i][j].x,mBrick[i][j].y, null);
					} else if (brickType == 0) {
						canvas.drawBitmap(Textures.game_store, mBrick[i][j].x,mBrick[i][j].y, null);
					} 
				} 
			}
		}
		// The level number is drawn only here, so it changes only when onReady rebuilds the
		// overlay.
		mLevel.onDraw(canvas);
	}

	/**
	 * Draws over the cell in the overlay with the cracked image; the map value is changed by the
	 * caller.
	 */
	private void drawBreakedBrick(int mr, int mc) {
		canvas.drawBitmap(Textures.game_brick_ab, mBrick[mr][mc].x,
				mBrick[mr][mc].y, null);
	}

	/**
	 * Repaints the button background first so the old icon is covered, then draws play while
	 * paused and pause otherwise.
	 */
	private void changeToPause() {
		canvas.drawBitmap(Textures.game_set_pause_bg, (int) (400 * scale),
				(int) (27 * scale), null); 
		if (gameStatus == STATUS_GAMEPAUSED) {
			canvas
					.drawBitmap(Textures.game_set_play,
							(int) (414 * scale), (int) (39 * scale), null); 
		} else {
			canvas.drawBitmap(Textures.game_set_pause,
					(int) (412 * scale), (int) (39 * scale), null); 
		}
	}

	private void drawGameLifeOne() {
		canvas.drawBitmap(Textures.game_ball_a_small, (int) (38 * scale),
				(int) (48 * scale), null); 
	}

	private void drawGameLifeTwo() {
		canvas.drawBitmap(Textures.game_ball_a_small, (int) (75 * scale),(int) (48 * scale), null); 
	}

	private int getGameLifeOneX() {
		return (int) (38 * scale);
	}

	private int getGameLifeTwoX() {
		return (int) (75 * scale);
	}

	private int getGameLifeY() {
		return (int) (48 * scale);
	}

	/**
	 * Called after gameLife is decremented: 2 erases the second icon and 1 the first. Any other
	 * value draws nothing.
	 */
	private void clearGameLife() {
		if (gameLife == 2) {
			brickClear.left = getGameLifeTwoX();
		} else if (gameLife == 1) {
			brickClear.left = getGameLifeOneX();
		} else
			return;
		brickClear.top = getGameLifeY();
		brickClear.right = brickClear.left
				+ Textures.game_ball_a_small.getWidth();
		brickClear.bottom = brickClear.top
				+ Textures.game_ball_a_small.getHeight();
		// The source area inside game_life matches the first icon's offset from its frame: 38 − 27
		// = 11 and 48 − 27 = 21.
		Rect temp = new Rect((int) (11 * scale), (int) (21 * scale),
				(int) (11 * scale) + Textures.game_ball_a_small.getWidth(),
				(int) (21 * scale) + Textures.game_ball_a_small.getHeight());
		canvas.drawBitmap(Textures.game_life, temp, brickClear, null);
	}

	/**
	 * Erases a brick by copying the same rectangle of the background image, which is drawn at (0,
	 * 0) in the overlay.
	 */
	private void clearBrick(int mr, int mc) {
		brickClear.left = mPaddingLeft + mc * brickWidth;
		brickClear.top = mPaddingTop + mr * brickHeight;
		brickClear.right = brickClear.left + brickWidth;
		brickClear.bottom = brickClear.top + brickHeight;
		canvas.drawBitmap(Textures.game_bg, brickClear, brickClear, null);
	}

	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(bmpOverLay, 0, 0, null);
		for (int i = 0; i < energeCount; i++) {
			if (flag[i]) {
				mEnerge[i].onDraw(c);
			}
		}
		mScore.onDraw(c);
		puck.onDraw(c);

		player.onDraw(c);
		if (gameStatus == STATUS_GAMEOVER) {
			showGameOverAnimation(c);
		} else if (gameStatus == STATUS_GAMEGOAL) {
			showGoalAnimation(c);
		}
	}

	// 通关动画

	private void showGoalAnimation(Canvas c) {
		c.drawBitmap(Textures.stage_clear, null, goalAnimationRect, null);
	}

	private void showGameOverAnimation(Canvas c) {
		c.drawBitmap(Textures.game_over, null, goalAnimationRect, null);
	}

	/**
	 * The banner starts as a zero-size rect at the screen centre and is grown by doGoalAnimation.
	 */
	private void initGoalAnimation() {
		largeCount = 0;
		goalAnimationRect.left = width / 2;
		goalAnimationRect.top = height / 2;
		goalAnimationRect.right = width / 2;
		goalAnimationRect.bottom = height / 2;
	}

	/**
	 * Each call moves the edges by 6 px sideways and 3 px vertically. With a 300-pixel banner the
	 * width grows in steps of 12 to 324, then shrinks to 276, and so on. It stops after 4
	 * shrinking turns.
	 */
	private void doGoalAnimation() {
		if (largeCount != 4) {
			if (goalAnimationRect.width() < gameOverWidth - 20) {
				goalEnlarge = true;
			} else if (goalAnimationRect.width() > gameOverWidth + 20) {
				goalEnlarge = false;
				largeCount++;
			}
			if (goalEnlarge) {
				goalAnimationRect.left -= 6;
				goalAnimationRect.right += 6;
				goalAnimationRect.top -= 3;
				goalAnimationRect.bottom += 3;
			} else {
				goalAnimationRect.left += 6;
				goalAnimationRect.right -= 6;
				goalAnimationRect.top += 3;
				goalAnimationRect.bottom -= 3;
			}
		}
	}
}
