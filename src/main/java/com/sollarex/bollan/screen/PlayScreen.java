/*
 * Runs one play session of a bow-and-arrow balloon game. update() advances all game state once per
 * call, draw() renders it with OpenGL ES 2.0 blending, and onTouchEvent() passes scaled touches to
 * the pause button and the bow. Balloons, arrows in flight, trail dots, blasts, falling bombs,
 * clouds and score popups each live in their own list, which update() grows and prunes and draw()
 * paints in a fixed back-to-front order. The status field drives a small state machine: RUNNING
 * plays, GAME_OVER_VIEW builds the game-over panel once, SHOW_GAME_OVER_VIEW animates it until it
 * completes, then FINISH. The score is a static field shared with other classes, and both reset()
 * and destroy() set it to zero.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.play.Arrow;
import com.sollarex.bollan.component.play.ArrowTrailDot;
import com.sollarex.bollan.component.play.Balloon;
import com.sollarex.bollan.component.play.BalloonBlast;
import com.sollarex.bollan.component.play.Bomb;
import com.sollarex.bollan.component.play.BombBlastEffect;
import com.sollarex.bollan.component.play.Bow;
import com.sollarex.bollan.component.play.TextView;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.Button;
import com.sollarex.bollan.component.screen.Cloud;
import com.sollarex.bollan.data.GameOverView;
import com.sollarex.bollan.data.ScorePlusView;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.utils.DecoratedCharacterView;
import com.sollarex.bollan.utils.Tween;

import java.util.ArrayList;

public class PlayScreen {
	private static final String TAG = "PlayScreen";
	//GAME SCREEN STATUS
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_PAUSE = 1;
	public static final int STATUS_FINISH = 2;
	/**
	 * Set when the session ends: no arrows left after the last one lands, 30 missed balloons, or a
	 * bomb blast that has run out. The next update builds the panel and moves on to
	 * STATUS_SHOW_GAME_OVER_VIEW.
	 */
	public static final int STATUS_GAME_OVER_VIEW = 3;
	public static final int STATUS_SHOW_GAME_OVER_VIEW = 4;
	/**
	 * Timestamp of the previous timed update. resume() refreshes it so the time spent paused isn't
	 * returned as one large deltaT.
	 */
	private long lastUpdateTime = System.currentTimeMillis();
	
	/**
	 * Recomputed from the score each time a balloon group spawns, and used to choose which count
	 * table the group size is drawn from.
	 */
	private int levelStatus;
	private static final int LEVEL_1 = 1;
	private static final int LEVEL_2 = 2;
	private static final int LEVEL_3 = 3;
	private static final int LEVEL_4 = 4;	
		
		// alternates the size of the arrow trail dots
		private boolean dotSize;
	
	// all game objects
	private Background bg;
	private DecoratedCharacterView viewArrowCount;
	private DecoratedCharacterView scoreView;

	private TextView arrowInHand;
	private TextView balloonMissedImg;
	private DecoratedCharacterView balloonMissedView;
	
	
	private Bow bow;
	private Arrow arrowOnBow;
	/**
	 * Gates onTouchEvent(). pause() clears it, so touches are ignored while paused.
	 */
	public boolean enabled = false;
	public int status = STATUS_RUNNING;
	private Button pauseButton;
	private GL2GameSurfaceRenderer renderer;
	private ArrayList<Balloon> balloons = new ArrayList<Balloon>();
	private ArrayList<Bomb> fallingBombs = new ArrayList<Bomb>();
	private ArrayList<Bomb> bombList = new ArrayList<Bomb>();
	private ArrayList<Cloud> cloudList = new ArrayList<Cloud>();
	
	//..........Bomb blast effect........
	public static final float GRAVITY = 1;
	private PointF bombHitPoint;
	private boolean isBombHit = false;
	private BombBlastEffect bombBlastEffect;
	
	
	/**
	 * Arrows still available to shoot. Each shot lowers it, each extra balloon popped by one arrow
	 * raises it, and reset() puts it back to 30.
	 */
	private int arrowsLeft = 30;
	private int balloonMissedNum = 0;
	/**
	 * The game ends once balloonMissedNum exceeds this value minus one, so on the 30th miss.
	 */
	private int totalballoonMissed = 30;
	private ArrayList<ScorePlusView> scorePlusViewList = new ArrayList<ScorePlusView>();
	/**
	 * Static so other classes can read the score. The spawn code also reads it to choose the
	 * balloon speed and level.
	 */
	public static int scoreNum;
	
	// add balloons counter
	// increase counter will make balloons appear less frequently on screen
	private int balloonCreateCounter = 0;
	
	private ArrayList<Arrow> arrowsOnAir = new ArrayList<Arrow>();
	/**
	 * Cleared when an arrow is shot and set when an arrow leaves the screen or the bomb blast
	 * ends. With no arrows left, the game only ends once this is true, so the last arrow finishes
	 * its flight first.
	 */
	private boolean arrowShouldBeRemoved;
	
	/**
	 * Number of updates to wait after a shot before a new arrow appears on the bow.
	 */
	private int arrowTakeWaitCounter = 10;
	
	private ArrayList<ArrowTrailDot> dotsList = new ArrayList<ArrowTrailDot>();
	
	private ArrayList<BalloonBlast> balloonBlastList = new ArrayList<BalloonBlast>();

	private Tween tween;
	
	
	/**
	 * Each entry is a group size. Picking a random index weights sizes by how often they repeat;
	 * for example, level one gives 1 balloon with chance 3/5 and 2 balloons with chance 2/5.
	 */
	private int[] levelOneList = new int[]{1,1,1,2,2};
	private int[] levelTwoList = new int[]{1,1,1,2,2,3,3};
	private int[] levelThreeList = new int[]{1,1,1,2,2,3,3,4};
	
	
	private GameOverView gameOverView;
	
	// screen shake
	private boolean isShaking = false;
	/**
	 * Radius of the shake offset. shake() lowers it by 0.2 per call, so from 5 the shake lasts
	 * about 25 calls.
	 */
	private float shakeForce = 5;
	private float shakeAngle = 0;
	
	// arrow out caution flash
	private int arrowFlashCounter = 0;
	private boolean showArrowFlash = false;
	
	// balloon miss caution flash
	private int balloonFlashCounter = 0;
	private boolean showBalloonFlash = false;
	
	// offset applied to play objects while shaking
	public static PointF playObjectsRegPoint = new PointF(0, 0);
	
	/**
	 * Builds the background, the pause button, the arrow and miss icons with their counters, the
	 * score counter, four clouds at fixed spots, the bow at (150, 350) and the first arrow. The
	 * arrow is placed at (0, 0) because update() moves it onto the bow string before it is drawn.
	 */
	public PlayScreen(GL2GameSurfaceRenderer renderer) {		
		Log.d(TAG, "PlayScreen created");
		this.renderer = renderer;
		bg = new Background(renderer, 0, new PointF(0, 0), renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG], 0);
		pauseButton = new Button(renderer, 3, new PointF(880, 465), renderer.textureSource.playScreenTextures[TextureSource.PAUSE_BUTTON], 0);
		arrowInHand = new TextView(renderer, new PointF(10, 10), 1);
		// Arrow count drawn with the green digit textures. The low-arrow flash later swaps these
		// for red through setTextureIds.
		viewArrowCount = new DecoratedCharacterView(renderer, 75, 20, String.valueOf(arrowsLeft), "0123456789", renderer.textureSource.decoratedGreenCharacterTextures, 32, 32, 22, 32, DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
		scoreView = new DecoratedCharacterView(renderer, 945, 18, "0", "0123456789", renderer.textureSource.decoratedGreyCharacterTextures, 32, 64, 27, 37, DecoratedCharacterView.ALIGN_RIGHT, DecoratedCharacterView.ALIGN_TOP);
		balloonMissedImg = new TextView(renderer, new PointF(18, 60), 3);
		// The miss counter is shown as "count/30", so its character set also contains '/'.
		balloonMissedView = new DecoratedCharacterView(renderer, 75, 61, "0/30", "0123456789/", renderer.textureSource.decoratedGreenCharacterTextures, 32, 32, 22, 32, DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
		// create 4 initial clouds
		for(int i=0; i<4; i++) {
			if(i==0) {
				cloudList.add(new Cloud(renderer, new PointF(50, 10)));	
			}else if(i==1) {
				cloudList.add(new Cloud(renderer, new PointF(350, 130)));	
			}else if(i==2) {
				cloudList.add(new Cloud(renderer, new PointF(450, 200)));	
			}else if(i==3) {
				cloudList.add(new Cloud(renderer, new PointF(800, 280)));	
			}
		}
		
		bow = new Bow(renderer, 150, 350);
		arrowOnBow = new Arrow(renderer, 0, 0);
		enabled = true;
		status = STATUS_RUNNING;
	}
	
	/**
	 * Resetting lastUpdateTime here keeps the next deltaT from covering the whole paused time.
	 */
	public void resume() {
		status = STATUS_RUNNING;
		lastUpdateTime = System.currentTimeMillis();
		enabled = true;
	}
	public void pause() {
		status = STATUS_PAUSE;
		enabled = false;
	}
	public void finish() {
		status = STATUS_FINISH;
		enabled = true;
	}
	
	private void startShaking() {
		isShaking = true;
	}
	
	/**
	 * The angle advances by 7π/6 radians (210°) per call, so the offset swings to the other side
	 * of the circle each call while the radius shrinks by 0.2. Once shakeForce is no longer
	 * positive, shaking stops and the offset returns to zero.
	 */
	private void shake() {
		if(shakeForce>0) {
			shakeAngle += 3.6651917f;
			shakeForce -= 0.2f;
			playObjectsRegPoint.x = (float) Math.cos(shakeAngle)*shakeForce;
			playObjectsRegPoint.y = (float) Math.sin(shakeAngle)*shakeForce;
		}
		else {
			isShaking = false;
			playObjectsRegPoint.x = 0;
			playObjectsRegPoint.y = 0;
		}
	}
	
	/**
	 * Each call runs one branch chosen by status. RUNNING moves clouds, bow, arrows, balloons,
	 * bombs and effects, checks hits and sets any game-over status. GAME_OVER_VIEW builds the
	 * panel once. SHOW_GAME_OVER_VIEW animates the panel until it completes.
	 */
	public void update() {
		if (status == PlayScreen.STATUS_RUNNING) {
			// Calculate deltaT
			int deltaT = (int) (System.currentTimeMillis() - lastUpdateTime);
			lastUpdateTime = System.currentTimeMillis();
			
			// pause() changes status, so the next call skips this branch. The rest of this update
			// still runs.
			if (pauseButton.getIsTouched()){
				this.pause();
				pauseButton.update();
				
			}
			
			// The constructor's four clouds make sure this list isn't empty on the first call.
			Cloud lastCloud = cloudList.get(cloudList.size()-1);
			// add a new cloud on the right once the last one has moved far enough
			if(lastCloud.position.x < 700) {
				float rndPosY = (float) (Math.random() * 400);
				cloudList.add(new Cloud(renderer, new PointF(970, rndPosY)));
			}
			// update clouds
			for(int i=0; i<cloudList.size(); i++) {
				Cloud cloud = cloudList.get(i);
				cloud.update();
				// A cloud past x -270 is destroyed and removed, and i-- keeps the cloud that
				// shifts into slot i from being skipped.
				if(cloud.position.x<-270) {
					cloud.destroy();
					cloudList.remove(i);
					i--;
				}
			}
			
			// allow arrow shoot and update bow and arrow on bow
			if(bow!=null && bow.enable) {
				
				// update bow
				bow.update();
					
				// play shoot animation and shoot arrow
				if(bow.isReleased) {
					// arrow
					arrowsLeft--;
					viewArrowCount.setValue(String.valueOf(arrowsLeft));
					
					arrowOnBow.shoot(bow.force);
					arrowsOnAir.add(arrowOnBow);
					bow.reset();
					// A null arrowOnBow starts the reload wait below and makes onTouchEvent ignore
					// the bow.
					arrowOnBow = null;
					arrowShouldBeRemoved = false;
					if(renderer.dataSource.getIsSoundOn()){
						renderer.soundManager.playSound(renderer.soundManager.arrowSoundID, false, 1.0f);
					}
					while(dotsList.size()>0) {
						dotsList.remove(0);
					}
				}
				
				
				// create new arrow if user still has arrow available
				if(arrowsLeft>0) {
					if(arrowOnBow == null) {
						arrowTakeWaitCounter--;
						// After 10 updates with an empty bow, a new arrow is created and the
						// counter is restored for the next shot.
						if(arrowTakeWaitCounter<=0) {
							arrowTakeWaitCounter = 10;
							arrowOnBow = new Arrow(renderer, 0, 0);
						}
					}
					// keep arrow on bow aligned with the bow string
					else {
						// Every update moves the loaded arrow to match the bow's angle and string
						// center, so it follows the draw.
						arrowOnBow.setAngle(bow.getAngle());
						arrowOnBow.setTailPosition(bow.getThreadCenterOnWorld());
					}
				}
				
				
			}

			
			// update balloon
			for(int i=0; i<balloons.size(); i++) {
				Balloon balloon = balloons.get(i);
				balloon.update();

				// A balloon past its miss line (y below -30 for big, -18 for small) can no longer
				// score. toBeCounted grows on every update past the line, and the miss counter
				// only rises while toBeCounted is below 1.
				if(balloon.type==Balloon.BIG) {
					if(balloon.getY()<-30) {
						// if balloon goes beyond the hit line, mark it out of target and increase missed counter
						balloon.isWithinTargetArea = false;
						if(balloon.toBeCounted<1) {
							balloonMissedNum++;
							balloonMissedView.setValue(String.valueOf(balloonMissedNum)+"/30");
						}
						balloon.toBeCounted++;
					}
				}else if(balloon.type==Balloon.SMALL){
					
					if(balloon.getY()<-18) {
						// if balloon goes beyond the hit line, mark it out of target and increase missed counter
						balloon.isWithinTargetArea = false;
						if(balloon.toBeCounted<1) {
							balloonMissedNum++;
							balloonMissedView.setValue(String.valueOf(balloonMissedNum)+"/30");
						}
						balloon.toBeCounted++;
					}
				}
				
				// At y below -120 the balloon is removed by reference and destroyed, and i-- keeps
				// the next balloon from being skipped.
				if(balloon.getY()<-120) {
					balloons.remove(balloon);
					balloon.destroy();
					i--;
				}		
			}
			
			
			// update arrows flying on air
			for(int i=0; i<arrowsOnAir.size(); i++) {
				Arrow arrow = arrowsOnAir.get(i);
				arrow.update();
				// remove arrow on air if it hit the ground or beyond the right most side
				if(arrow.getX()>1100 || arrow.getY()>700) {
					// i-- keeps the arrow that moves into slot i from being skipped.
					arrowsOnAir.remove(i);
					i--;
					arrow.destroy();
					arrowShouldBeRemoved = true;
				}
				else {
					// One trail dot is left at the arrow's position on each update. The dots
					// alternate between two sizes through dotSize.
					dotsList.add(new ArrowTrailDot(renderer, arrow.getX(), arrow.getY(), dotSize));
					
					// Dot Size. 
					if (dotSize==true) {
						dotSize = false;
					} else if (dotSize==false) {
						dotSize = true;
					}
	
					
					// if arrow not beyond x, y bound, check for collision with balloon
					PointF[] arrowPositionBreakPoints = arrow.getPositionBreakPoints();
					
					for(int j=0; j<balloons.size(); j++) {
						Balloon balloon = balloons.get(j);
						
						
						// check collision between arrow and balloon
						if(balloon.isHittedBy(arrowPositionBreakPoints)) {
							//if yes add one to arrow total shoot count 
							arrow.shootCount++;
							// record the hit
							arrow.burstCount.add(arrow.shootCount);
							// give an arrow back when one arrow pops more than one balloon
							if(arrow.burstCount.size()>1){
            				arrowsLeft++;
							viewArrowCount.setValue(String.valueOf(arrowsLeft));
							
							}
			
							// A balloon already past its miss line is still popped and can still
							// drop its bomb, but gives no sound, blast or points.
							if(balloon.isWithinTargetArea) {
							// balloon hit sound
							if(balloon.type==Balloon.BIG) {
								if(renderer.dataSource.getIsSoundOn()){
									renderer.soundManager.playSound(renderer.soundManager.balloonPopSoundID, false, 1.0f);
								}
								
								BalloonBlast balloonBlast = new BalloonBlast(renderer, new PointF(balloon.x+10, balloon.y+20), balloon.type);
								balloonBlastList.add(balloonBlast);
								
								// add score
								scoreNum=scoreNum+5;
								scoreView.setValue(String.valueOf(scoreNum));
								//add scorePlusView
								Log.d(TAG," scorePlusView");
								scorePlusViewList.add(new ScorePlusView(renderer, balloon.x, balloon.y, "+5"));
							}else if(balloon.type==Balloon.SMALL) {
								if(renderer.dataSource.getIsSoundOn()){
									renderer.soundManager.playSound(renderer.soundManager.balloonPopSoundID, false, 0.3f);
								}
								
								BalloonBlast balloonBlast = new BalloonBlast(renderer, new PointF(balloon.x+5, balloon.y+10), balloon.type);
								balloonBlastList.add(balloonBlast);
								
								// add score
								scoreNum = scoreNum+10;
								scoreView.setValue(String.valueOf(scoreNum));
								//add scorePlusView
								Log.d(TAG," scorePlusView");
								scorePlusViewList.add(new ScorePlusView(renderer, balloon.x, balloon.y, "+10"));
							}
							}
							// if balloon carried a bomb, let the bomb fall
							if ( balloon.haveBomb()){
								balloon.getBombRope().getBomb().setBombRope(null);
								fallingBombs.add( balloon.getBombRope().getBomb());
							}
							// remove the balloon from drawing and update list
							balloons.remove(j);
							j--;	   
							// Leaving the balloon loop means one arrow pops at most one balloon
							// per update.
							break;
							
						// check bomb and bomb rope collision with arrow
						} else {
							
							// A hit on the bomb itself ends the session. The bow is disabled, the
							// arrow is removed, and the hit point is stored so the blast effect
							// can start after the loops.
							if ( balloon.haveBomb() && balloon.getBombRope().getBomb().isHittedBy(arrowPositionBreakPoints)){
								//Explosion sound
								if(renderer.dataSource.getIsSoundOn()){
									renderer.soundManager.playSound(renderer.soundManager.bombBlastSoundID, false, 1.0f);
								}
								
								// bomb hit: start blast effect at the bomb position
								bombHitPoint = new PointF();
								bombHitPoint.x = balloon.getBombRope().getBomb().getX();
								bombHitPoint.y = balloon.getBombRope().getBomb().getY();
								isBombHit = true;
							
								//DESTROY ARROW AND DISABLE BOW
								bow.enable = false;
								// Removes the arrow while the outer loop is still on it; i-- keeps
								// the next arrow from being skipped. The balloon loop stops here,
								// since this arrow is gone.
								arrowsOnAir.remove(i);
								arrow.destroy();
								arrow = null;
								i--;
								
								// The blast left at the balloon always uses the big balloon size,
								// whatever the balloon's type.
								BalloonBlast balloonBlast = new BalloonBlast(renderer, new PointF(balloon.x+10, balloon.y+20), BalloonBlast.BALLOON_BIG);
								balloonBlastList.add(balloonBlast);
								
								balloon.setBombRope(null);
								balloons.remove(j);
								balloon.destroy();
								j--;
								// Leaving the loop here matters because this arrow has been
								// destroyed and must not be tested against more balloons.
								break;
							}  else if( balloon.haveBomb() && balloon.getBombRope().isHittedBy(arrowPositionBreakPoints)){
								
								balloon.getBombRope().getBomb().setBombRope(null);
								fallingBombs.add( balloon.getBombRope().getBomb());
								
								balloon.setBombRope(null);
								
							}
						}
					}
				}
			}

			// update Score Plus Views
			for(int i=0; i<scorePlusViewList.size(); i++) {
				ScorePlusView scorePlusView = scorePlusViewList.get(i);
				scorePlusView.update(deltaT);
				// Popups animate by elapsed time and are dropped from the list once completed.
				if(scorePlusView.completed) {
					scorePlusViewList.remove(i);
					i--;
				}
			}
	
			// update balloon blasts
			for(int i=0; i<balloonBlastList.size(); i++) {
				BalloonBlast balloonBlast = balloonBlastList.get(i);
				balloonBlast.update();
				// A blast is destroyed and removed once it reports isSimpleBlast.
				if(balloonBlast.isSimpleBlast == true) {
					balloonBlast.destroy();
					balloonBlastList.remove(i);
					i--;
				}
			}	
		
			// update falling bombs
			for(int i=0; i<fallingBombs.size(); i++) {
				Bomb bomb = fallingBombs.get(i);
				bomb.update();
				// Bombs that fall below y 600 are dropped from the list.
				if(bomb.getY() > 600) {
					fallingBombs.remove(i);
					i--;
				}
			}
			// add balloon randomly
			if(balloonCreateCounter<=0) {
				// reset counter to random value between 70 and 189
				balloonCreateCounter = (int)(Math.random()*120)+70;
				int balloonLength = 0;
				
				// start y for every balloon group
				int balloonCommonPosY = 562;
				
				// balloon speed and level depend on the score
				if(PlayScreen.scoreNum<=200) {
					Balloon.speed = -1.5f;
					levelStatus = LEVEL_1;
				} else if(PlayScreen.scoreNum>200 && PlayScreen.scoreNum<=500) {
					Balloon.speed = -2f;
					levelStatus = LEVEL_2;
				} else if(PlayScreen.scoreNum>500) {
					Balloon.speed = -3f;
					levelStatus = LEVEL_3;
				} 
				
				int rand = 0;
				// Draws a group size from the level's table; for example, level two gives 3
				// balloons with chance 2/7.
				switch(levelStatus) {
				case LEVEL_1:
					rand = (int) Math.floor(Math.random() * levelOneList.length);
					balloonLength = levelOneList[rand];
					break;
				case LEVEL_2:
					rand = (int) Math.floor(Math.random() * levelTwoList.length);
					balloonLength = levelTwoList[rand];
					break;
				case LEVEL_3:
					rand = (int) Math.floor(Math.random() * levelThreeList.length);
					balloonLength = levelThreeList[rand];
					balloonCommonPosY = 600;
					break;
				}
				
				//ballon size 0 = normal, 1 = small
				int balloonType = (int) Math.floor(Math.random() * 2);
				
				// balloon common x
				float balloonPosX = 350+(float)Math.random()*500;
				int balloonSidePosX = 0;
				int balloonMiddlePosX = 0;
				int balloonMiddlePosY = 0;
				int chanceToHaveBomb = 0;
				
				//create proper individual space between balloons according to balloon type 
				if(balloonType == Balloon.BIG){
					balloonSidePosX = 45;
					balloonMiddlePosX = 22;
					balloonMiddlePosY = 50;
				}else if(balloonType == Balloon.SMALL){
					balloonSidePosX = 30;
					balloonMiddlePosX = 15;
					balloonMiddlePosY = 30;
				}
				
				boolean haveBomb = false;
				
				//determine if current balloon has bombrope or not
				
				if(balloonLength == 1 ){
					if(balloonType == Balloon.BIG){
						chanceToHaveBomb = (int) Math.floor(Math.random()*3);
						if(chanceToHaveBomb==0){
							haveBomb = true;
						}else{
							haveBomb = false;
						}
					}
				}
				
				// For example, a big group of four at x 400, y 562 gives balloons at (400,562),
				// (445,562), (422,612) and (422,512). The third is inserted at index 0, so it is
				// drawn first, behind the others.
				for(int i=0; i<balloonLength; i++) {
					if(i == 0) {
						balloons.add(new Balloon(renderer, balloonPosX, balloonCommonPosY, haveBomb, balloonType));
					}else if(i==1) {
						balloons.add(new Balloon(renderer, balloonPosX + balloonSidePosX, balloonCommonPosY, haveBomb, balloonType));
					}else if(i==2) {
						balloons.add(0, new Balloon(renderer, balloonPosX + balloonMiddlePosX, balloonCommonPosY + balloonMiddlePosY, haveBomb, balloonType));
					}else if(i==3) {
						balloons.add(new Balloon(renderer, balloonPosX + balloonMiddlePosX, balloonCommonPosY - balloonMiddlePosY, haveBomb, balloonType));
					}
				}
			}
			else {
				balloonCreateCounter--;
			}
			
			
			// check if can still shot arrow or not
			// if level start, or if arrow has been shooted
			if(arrowsLeft < 1) {
				while(dotsList.size()>0) {
					dotsList.get(0).destroy();
					dotsList.remove(0);
				}
				if(arrowShouldBeRemoved) {
					// if run out of arrow, show game over panel
					status = STATUS_GAME_OVER_VIEW;
				}
			}
			// if run out of arrow flash arrow info.
			else if (arrowsLeft <=3){
				
				arrowFlashCounter++;
				
			if(arrowFlashCounter > 15) {
				
				arrowFlashCounter = 0;
				if(!showArrowFlash) {
					showArrowFlash = true;
					// switch to red
					arrowInHand.imgID = 0;
					viewArrowCount.setTextureIds(renderer.textureSource.decoratedRedCharacterTextures);
					
				}
				else if(showArrowFlash) {
					showArrowFlash = false;
					// switch back to green
					arrowInHand.imgID = 1;
					viewArrowCount.setTextureIds(renderer.textureSource.decoratedGreenCharacterTextures);
				}
			}
		}else if (arrowsLeft >3){
			
			arrowInHand.imgID = 1;
			viewArrowCount.setTextureIds(renderer.textureSource.decoratedGreenCharacterTextures);
		}
			
			
			// Reaching 30 misses ends the game at once, even with arrows still in flight.
			if(balloonMissedNum>totalballoonMissed-1) {
				while(dotsList.size()>0) {
					dotsList.get(0).destroy();
					dotsList.remove(0);
				}
				status = STATUS_GAME_OVER_VIEW;		
				
			}
			else if(balloonMissedNum>=25){
				
				balloonFlashCounter++;
				
			if(balloonFlashCounter > 15) {
				
				balloonFlashCounter = 0;
				if(!showBalloonFlash) {
					showBalloonFlash = true;
					// switch to red
					balloonMissedImg.imgID = 2;
					balloonMissedView.setTextureIds(renderer.textureSource.decoratedRedCharacterTextures);
					
					
				}
				else if(showBalloonFlash) {
					showBalloonFlash = false;
					// switch back to green
					balloonMissedImg.imgID = 3;
					balloonMissedView.setTextureIds(renderer.textureSource.decoratedGreenCharacterTextures);
					
				}
			}
			}
			
			// start the bomb blast effect after a bomb was hit
			if(isBombHit) {
				isBombHit = false;
				if(bombBlastEffect == null) {
					bombBlastEffect = new BombBlastEffect(bombHitPoint.x, bombHitPoint.y);
				}
			}
			
			if(bombBlastEffect!=null) {
				bombBlastEffect.update(deltaT);
				// once the blast covers the screen, remove bow, arrows and balloons
				if(bombBlastEffect.isFull){
							
					
					arrowsLeft = 0;
					viewArrowCount.setValue(String.valueOf(arrowsLeft));
					bow.destroy();
					bow = null;
					if(arrowOnBow  != null) {
							arrowOnBow.destroy();
							arrowOnBow = null;
						}
					
						while(balloons.size()>0) {
							balloons.get(0).destroy();
							balloons.remove(0);
						}
						
						while(dotsList.size()>0) {
							dotsList.get(0).destroy();
							dotsList.remove(0);
						}
					
				}
				// When the effect has run out, the game moves to the game-over panel. Setting
				// arrowShouldBeRemoved keeps the out-of-arrows check consistent with the status.
				if(!bombBlastEffect.alive) {
					status = STATUS_GAME_OVER_VIEW;
					bombBlastEffect.destroy();
					bombBlastEffect = null;
					arrowShouldBeRemoved = true;
					return;
			}
			}
		}
		else if(status == STATUS_GAME_OVER_VIEW) { 
			
			// This branch runs for a single update: it builds the panel, clears popups and blasts,
			// plays the game-over sound and switches status so it isn't repeated.
			gameOverView = new GameOverView(renderer, 480, 270);
				while(scorePlusViewList.size()>0) {
					scorePlusViewList.remove(0);
				}
				while(balloonBlastList.size()>0){
					balloonBlastList.get(0).destroy();
					balloonBlastList.remove(0);
				}
				status = STATUS_SHOW_GAME_OVER_VIEW;
			if(renderer.dataSource.getIsSoundOn()){
				renderer.soundManager.playSound(renderer.soundManager.gameOverSoundID ,false, 1.0f);
				}
		}
		else if(status == STATUS_SHOW_GAME_OVER_VIEW){
			// This deltaT can include the whole running period since lastUpdateTime, because the
			// build step doesn't refresh the timestamp.
			int deltaT = (int) (System.currentTimeMillis() - lastUpdateTime);
			lastUpdateTime = System.currentTimeMillis();
			if(gameOverView != null) {
				gameOverView.update(deltaT);
				
				// The panel's completion moves the screen to STATUS_FINISH and releases the panel.
				if(gameOverView.completed) {
					status = STATUS_FINISH;
					if(gameOverView != null) {
						gameOverView.destroy();
						gameOverView = null;
					}
				}
			}
		}
	}
	/**
	 * Draws back to front with blending on and alpha 1. Background, clouds, balloons, bombs and
	 * blasts come first, then the counters, bow and arrows, trail and pause button. Popups, the
	 * blast effect and the game-over panel are drawn last, over everything else.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		
		// enable transparent texture
		GLES20.glEnable(GLES20.GL_BLEND);  
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);        
		GLES20.glUniform1f(renderer.iAlpha, 1);
		
		
		if(bg!=null) {
			bg.draw(renderer);
		}
		
		for(int i=0; i<cloudList.size(); i++) {
			cloudList.get(i).draw(renderer);
		}
		
		for(int i=0; i<balloons.size(); i++) {
			
			Balloon balloon = balloons.get(i);
			// The rope and bomb are drawn before their balloon, so the balloon overlaps them.
			if(balloon.haveBomb()){
				balloon.getBombRope().draw(renderer);
				balloon.getBombRope().getBomb().draw(renderer);
			}
			balloon.draw(renderer);

		}
		
		for(int i=0; i<fallingBombs.size(); i++) {
			Bomb bomb = fallingBombs.get(i);
			bomb.draw(renderer);
			
		}
		for(int i=0; i<balloonBlastList.size(); i++) {
			BalloonBlast balloonBlast = balloonBlastList.get(i);
				balloonBlast.draw(renderer);
		}
		
		arrowInHand.draw(renderer);
		viewArrowCount.draw(renderer);
		balloonMissedImg.draw(renderer);
		scoreView.draw(renderer);
		balloonMissedView.draw(renderer);
		
		if(bow!=null) {
			bow.draw(renderer);
		}

		if(arrowOnBow!=null) {
			arrowOnBow.draw(renderer);
		}
		
		
		for(int i=0; i<arrowsOnAir.size(); i++) {
			arrowsOnAir.get(i).draw(renderer);
		}
		
		for(int i=0; i<dotsList.size(); i++) {
			dotsList.get(i).draw(renderer);
		}
		
		pauseButton.draw(renderer);
		
		
		for(int i=0; i<scorePlusViewList.size(); i++) {
			scorePlusViewList.get(i).draw(renderer);
		}
		
		if(bombBlastEffect!=null) {
			bombBlastEffect.draw(renderer);
		}
		
		if(gameOverView!=null) {
			gameOverView.draw(renderer);
		}
		
		// Blending is turned off again after drawing, so it doesn't stay on for later GL drawing.
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	/**
	 * Destroys all balloons with their ropes and bombs, falling bombs, blasts, flying arrows and
	 * trail dots. It then restores 30 arrows, zero score and zero misses with their displays.
	 * Balloon.speed stays 0 until the next spawn sets it from the score.
	 */
	public void reset() {
		while(balloons.size()>0) {
			Balloon balloon = balloons.get(0);
			if(balloon.haveBomb()){
				balloon.getBombRope().destroy();
				balloon.getBombRope().getBomb().destroy();
			}
			balloons.remove(0);
			balloon.destroy();
		}
		while(fallingBombs.size()>0) {
			fallingBombs.get(0).destroy();
			fallingBombs.remove(0);
		}
		while(balloonBlastList.size()>0) {
			balloonBlastList.get(0).destroy();
			balloonBlastList.remove(0);
		}
		while(arrowsOnAir.size()>0) {
			arrowsOnAir.get(0).destroy();
			arrowsOnAir.remove(0);
		}
		
		while(dotsList.size()>0) {
			dotsList.get(0).destroy();
			dotsList.remove(0);
		}
		
		while(scorePlusViewList.size()>0) {
			scorePlusViewList.remove(0);
		}
		
		arrowsLeft = 30;
		viewArrowCount.setValue(String.valueOf(arrowsLeft));

		
		scoreNum = 0;
		scoreView.setValue(String.valueOf(scoreNum));
		
		balloonMissedNum = 0;
		balloonMissedView.setValue(String.valueOf(balloonMissedNum) + "/30");
		Balloon.speed = 0;
		
		status = STATUS_RUNNING;
		enabled = true;

	}
	/**
	 * Touch positions are first mapped to game coordinates. The pause button only sees ACTION_UP,
	 * while the bow gets every action, but only when arrows remain and one is loaded.
	 */
	public void onTouchEvent(MotionEvent event) {
		
		if(enabled) {
			// get actual touch location on the game screen and not on the view
			PointF scaledPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
			switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
				pauseButton.onTouchEvent(scaledPos);
			break;
			}
			
			if(arrowsLeft>0 && arrowOnBow != null) {
				bow.onTouchEvent(event.getAction(), scaledPos);
			}
		}
		
	}
	
	/**
	 * Destroys every object this screen created and sets the references to null, then zeroes the
	 * shared score and the miss count.
	 */
	public void destroy() {
		if(bg!=null)
		{
			bg.destroy();
			bg = null;
		}
		while(cloudList.size()>0) {
			cloudList.get(0).destroy();
			cloudList.remove(0);
		}
		while(balloons.size()>0) {
			Balloon balloon = balloons.get(0);
			if(balloon.haveBomb()){
				balloon.getBombRope().destroy();
				balloon.getBombRope().getBomb().destroy();
			}
			balloons.remove(0);
			balloon.destroy();
		}
		while(fallingBombs.size()>0) {
			fallingBombs.get(0).destroy();
			fallingBombs.remove(0);
		}
		while(balloonBlastList.size()>0) {
			balloonBlastList.get(0).destroy();
			balloonBlastList.remove(0);
		}
		if(arrowInHand!=null)
		{
			arrowInHand.destroy();
			arrowInHand = null;
		}
		if(viewArrowCount!=null)
		{
			viewArrowCount.destroy();
			viewArrowCount = null;
		}
		if(balloonMissedImg!=null)
		{
			balloonMissedImg.destroy();
			balloonMissedImg = null;
		}
		if(scoreView!=null)
		{
			scoreView.destroy();
			scoreView = null;
		}
		if(balloonMissedView!=null)
		{
			balloonMissedView.destroy();
			balloonMissedView = null;
		}
		if(bow != null)
		{
			bow.destroy();
			bow = null;
		}
		if(arrowOnBow!=null)
		{
			arrowOnBow.destroy();
			arrowOnBow = null;
		}
		while(arrowsOnAir.size()>0) {
			arrowsOnAir.get(0).destroy();
			arrowsOnAir.remove(0);
		}
		while(dotsList.size()>0) {
			dotsList.get(0).destroy();
			dotsList.remove(0);
		}
		if(pauseButton!=null)
		{
			pauseButton.destroy();
			pauseButton = null;
		}
		while(scorePlusViewList.size()>0) {
			scorePlusViewList.remove(0);
		}
		scoreNum = 0;
		balloonMissedNum = 0;
	}
}
