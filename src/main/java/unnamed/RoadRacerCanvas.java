/*
 * Runs a vertical scrolling road game on a full-screen canvas, with traffic cars, coins, bullets,
 * a health bar and timed levels. A java.util.Timer schedules a GameTickTask on this canvas every
 * 50 ms, and update advances counters, spawns traffic and coins and moves between levels. paint
 * draws the current state, and in the playing state it also runs collision checks, scrolls the
 * road, ends the level on zero health and creates the player. Touch presses are turned into the
 * same negative key codes that keyPressed handles. The state field, the public static speed,
 * accelerating and gameActive fields, and the fixed pools of ten objects are shared between the
 * timer thread and the event thread.
 */
package unnamed;

import com.dortavex.template.GameText;
import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.MenuCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import smapps.MenuEventListener;
import smapps.TouchOverlay;

public final class RoadRacerCanvas extends Canvas
 implements CommandListener, MenuEventListener
{
	/**
	 * State codes are only compared with state by ==, so only their distinctness matters.
	 * stateTitle is 0, which is also the default of state.
	 */
	private int stateTitle             = 0;
	private int statePlaying           = 7;
	private int stateLevelIntro        = 2;
	private int stateLevelEnd          = 3;
	private int stateGameOver          = 4;
   
    private TouchOverlay touchOverlay;
    private Image backgroundImage;
    private Image backButtonImage ; 
    private Image nextLevelImage;
    private Font font;
    private int score = 0;
    
	private int level;
	private int state;
	private int moveDirection;
	private Image roadImage , roadImage1, roadImage2;
    /**
     * roadY2 is set while fields are initialised, before setFullScreenMode runs, and it places the
     * second road copy one height above the first. Every later step adds the same amount to both,
     * so the gap stays one height.
     */
    private int roadY , roadY2 = -getHeight();
    private PlayerCar player ;
	private int scrollBase = 0;
	/**
	 * Holds 0 for none, 2 while left is held and 3 while right is held. keyPressed sets it and
	 * keyReleased clears it.
	 */
	private int heldDirection;
	
	
	
	private Timer gameTimer ;
	private GameTickTask tickTask ;
	
	private int elapsedTicks = 0 ;
	
	/**
	 * Each pool has ten slots, and a null slot is free. Every loop over these arrays is hard-coded
	 * to 10, so the arrays must keep that length.
	 */
	private TrafficCar[] trafficCars;
	private Bullet[] bullets ; 
	private static int screenWidth ;
	public static int screenHeight ;
	/**
	 * Starts true in the constructor. update scrolls the road and counts distance at full rate
	 * only while this is set.
	 */
	public static boolean accelerating ;
	private Coin[] coins;
	public static int speed ;
	  private static int ammo;
	public static boolean gameActive;
	private int laps ;
	 private int distance;
	   private Image upImage;
	    private Image downImage;
	    private Image leftImage ;
	    private Image rightImage ;
	    private Image okImage;
	private Command  backCommand;
	private int height, width;
	private boolean levelPending; // next lvl pending
	private int introTicks  ;
	/**
	 * This is the fill width of the health bar in pixels. paint draws a fixed 70-pixel outline
	 * around it, so 70 is full health.
	 */
	private int healthWidth = 70;
	 private int textY = 0;
	 private String[] introLines;
	 private int maxTexts = 10;
     /**
      * Pool used by addFloatingText and drawFloatingTexts. A null slot is free.
      */
     private FloatingText[] floatingTexts = new FloatingText[maxTexts];
	private int  roadLeftX ;
	private int  rightButtonX ;
	private int buttonY ;
	private int upButtonX ;
	private int downButtonX;
	private int buttonsY ;
	private int okButtonX ;
	private int okButtonY ;
	private boolean timeOut;
	  private Image hudImage;
	  private Image gameOverImage;
	//  timer 
	  
	   private int timeLeft = 20*60;
	   public static int softKeyHeight;
	   private static int topBarHeight;
	  private int idleTicks;
	//TIMER END
	  private int pendingCount=0;
    /**
     * Caches the screen size, resets the shared static speed and ammo to 5, and starts the tick
     * timer before any images load. It then builds the pools, control images, road images, touch
     * overlay, wrapped instruction text and button layout.
     */
    public RoadRacerCanvas()
  {

    // Full-screen mode is set before width and height are read, so all later layout uses the
    // full-screen size.
    setFullScreenMode(true);
    this.width = this.getWidth();
    this.height = this.getHeight();
    this.level=1;
    // ammo and speed are static, so building another canvas resets them for every instance.
    this.ammo=5;
    this.speed=5;    
    this.font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    this.state = stateTitle;
    this.screenWidth = this.getWidth();
    this. screenHeight = this.getHeight();
    this.accelerating = true;
    gameTimer = new Timer();
    tickTask = new GameTickTask(this);
    // The task first runs at once and then about every 50 ms on the timer's own thread. This is a
    // different thread from the one that delivers paint and key events.
    gameTimer.schedule(tickTask, 0, 50);
    trafficCars = new TrafficCar[10];
    bullets = new Bullet[10];
	this.coins = new Coin[10]; 
	hitEffects = new HitEffect[10];
	// Only when IsAsha5 is set does the game get a BACK command. Otherwise paint draws
	// backButtonImage in the bottom-right corner, and pointerPressed hit-tests it.
	if(HitTheBeavers.IsAsha5){
	    backCommand = new Command("BACK", Command.BACK, 1);
	    this.addCommand(backCommand);	
	    this.setCommandListener(this);	
    } 
    try 
	{
    	upImage = Image.createImage("/res/game/up.png");
		 okImage = Image.createImage("/res/game/ok.png");
		 downImage = Image.createImage("/res/game/down.png");
		 leftImage = Image.createImage("/res/game/left.png");
		 rightImage = Image.createImage("/res/game/right.png");
		 hudImage = Image.createImage("/res/game/sboard.png");
		// On screens shorter than 240 pixels, the arrow images are resized from 14 percent of the
		// width and 10 percent of the height. The ok image takes its width from 14 percent of the
		// height instead.
		if(this.height<240){
			leftImage = GameUtil.scaleImage(leftImage, GameUtil.percentOf(width, 14), GameUtil.percentOf(height, 10));
			rightImage = GameUtil.scaleImage(rightImage, GameUtil.percentOf(width, 14), GameUtil.percentOf(height, 10));
			upImage = GameUtil.scaleImage(upImage, GameUtil.percentOf(width, 14), GameUtil.percentOf(height, 10));
			downImage = GameUtil.scaleImage(downImage, GameUtil.percentOf(width, 14), GameUtil.percentOf(height, 10));
			okImage = GameUtil.scaleImage(okImage, GameUtil.percentOf(height, 14), GameUtil.percentOf(height, 10));
		}
	
		roadImage = Image.createImage("/res/game/road.png");
		roadImage = GameUtil.scaleImage(roadImage, screenWidth, screenHeight);
		roadImage1 = Image.createImage("/res/game/road1.png");
		roadImage1 = GameUtil.scaleImage(roadImage1, screenWidth, screenHeight);
		roadImage2 = Image.createImage("/res/game/road2.png");
		roadImage2 = GameUtil.scaleImage(roadImage2, screenWidth, screenHeight);
		
	} catch (IOException e) 
	{
		// If any load in this block fails, the images after it stay null. The layout code at the
		// end of the constructor calls getWidth and getHeight on the control images.
		e.printStackTrace();
	}
  	 	// The overlay is created inactive. Its key and top-bar heights are cached here and read
  	 	// again on every paint.
  	 	touchOverlay = TouchOverlay.create(HitTheBeavers.midlet,width,height,this, this ,HitTheBeavers.savedFlag);
	    touchOverlay.setActive(false);
	    softKeyHeight =  touchOverlay.getKeyHeight();
	    topBarHeight =  touchOverlay.getTopBarHeight();
		// This replaces the bold font chosen earlier. The instructions are wrapped with this font,
		// and paint draws with it.
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_SMALL);
		 // Lines are wrapped to 70 percent of the screen width.
		 introLines = GameUtil.wrapText(GameText.instructionText, this.font,
			        this.width - GameUtil.percentOf(this.width, 30));
		
		 // The block is centred on half the height. For example, 6 lines of 12-pixel font on a
		 // 320-pixel screen give a total of 72, so textY is 160 - 36 = 124. paint adds 2 pixels
		 // per line on top of this.
		 if (introLines.length == 1) {
		        textY = this.height / 2;
		    } else {
		        int totalHeight = introLines.length * (this.font.getHeight() );
		        textY = this.height / 2 - totalHeight / 2;
		    }
		
		try {
			backgroundImage = Image.createImage("/res/game/background.png");
			backgroundImage = GameUtil.scaleImage(backgroundImage, this.getWidth(), this.getHeight());
		
			 gameOverImage = Image.createImage("/res/game/gameover.png");
			 gameOverImage = GameUtil.scaleImage(gameOverImage,  60 * this.height / 100, 38 * this.height / 100);
			backButtonImage = Image.createImage("/res/menu/back.png");
			nextLevelImage = Image.createImage("/res/game/nextlevel.png");
			if(this.height<240)
				 backButtonImage = GameUtil.scaleImage(backButtonImage, GameUtil.percentOf(width, 25),
					      GameUtil.percentOf(height, 12));
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Left and right buttons sit at the screen edges, centred vertically. Down sits at 2
        // percent of the width, and up sits 10 pixels to the right of down, both at 80 percent of
        // the height. Ok sits at the right edge at 70 percent of the height. The pointer handlers
        // test these same rectangles.
        this.roadLeftX = 0;
        this.rightButtonX=this.width - rightImage.getWidth();
        this.buttonY  =this.height/2 - leftImage.getHeight()/2;
        this.downButtonX =GameUtil.percentOf(width, 2);
        this.upButtonX =this.downButtonX + downImage.getWidth()+ 10;
        this.buttonsY = 80 * this.height / 100;
        this.okButtonX = this.width - okImage.getWidth();
        this.okButtonY = 70 * this.height / 100;
     }
	
    
    /**
     * Draws the current state. In the playing state it also advances the game: it creates the
     * player if missing, checks collisions, scrolls the road by 7 and ends the level when health
     * is gone. In the level-end state it decides what follows the overlay.
     */
    protected void paint(Graphics g)
    {
         g.setColor(0x0000ff);
         g.setFont(this.font);
         
          // The heights are refreshed every frame, so the HUD follows any change in the overlay's
          // bars.
          softKeyHeight =  touchOverlay.getKeyHeight();
          topBarHeight =  touchOverlay.getTopBarHeight();
       if (this.state == stateTitle)
       {
    	     g.drawImage(backgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER );
    	   
    	    int y = textY;
    	    for (int i = 0; i < introLines.length; i++) {
    	        if (introLines[i] != null) {
    	            g.drawString(introLines[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
    	            // Null entries are skipped without moving y down.
    	            y += font.getHeight() + 2;
    	        }
    	    }
    	  g.drawString("Touch/Press to start", width / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
	   
       
    }
    
    if (this.state == statePlaying)
    {	
        // This is the only place gameActive becomes true. update returns early until a playing
        // frame has been painted.
        gameActive=true;
       
        g.setColor(0x0000ff);
	    g.fillRect(0, 0, width  ,height );
   		
    	
    	// The base road is always drawn. Levels 2 and 5 draw roadImage1 over it, and levels 3 and
    	// 6 draw roadImage2. Any other level, including 1 and 4, shows roadImage alone.
    	g.drawImage(this.roadImage,0,roadY,0);
    	g.drawImage(this.roadImage,0,roadY2,0);
    	if(this.level==2)
    	{
    		g.drawImage(this.roadImage1,0,roadY,0);
        	g.drawImage(this.roadImage1,0,roadY2,0);
    	}
    	else if(this.level==3)
    	{
    		g.drawImage(this.roadImage2,0,roadY,0);
        	g.drawImage(this.roadImage2,0,roadY2,0);
    	}
    	else if(this.level==5)
    	{
    		g.drawImage(this.roadImage1,0,roadY,0);
        	g.drawImage(this.roadImage1,0,roadY2,0);
    	}
    	else if(this.level==6)
    	{
    		g.drawImage(this.roadImage2,0,roadY,0);
        	g.drawImage(this.roadImage2,0,roadY2,0);
    	}
    	
    	

    	// The player is created on the first playing frame and again after resetGame clears it.
    	// spawnTraffic and spawnCoin read player, so they depend on this having run.
    	if (this.player == null)
    	{
    	   this.player = new PlayerCar(this.getWidth()/2 -20,0, this.width);
    	}
    	this.drawBullets(g);
    	if (this.player != null)
    	{
    	   this.player.draw(g);
    	}
    	
    	
    	
    	this.drawTrafficCars(g);
    	// Collision checks run here, once per painted frame, and not in update.
    	this.checkTrafficCollisionWithPlayer();
    	this.checkBulletHitTraffic();
    	this.drawHitEffects(g);
    	 this.drawCoins(g);
         this.checkPlayerCoinCollision();
         
         this.drawFloatingTexts(g);
         if(MenuCanvas.userTouched)
         {
        	   		  this.drawTouchButtons(g);
        		}
    	
    	// healthWidth starts at 70 and loses one per collision frame. Once it is down to 0, the
    	// level ends with timeOut set, which leads to game over after the overlay closes.
    	if(this.healthWidth<=0)
    	{
    		 
    		this.state=this.stateLevelEnd;
			this.timeOut = true;
    		this.ammo = 0;
    	}
    	
    	 // This scroll runs every frame, on top of the speed-based scroll in update. For example,
    	 // with roadY2 at -5, adding 7 gives 2, which is above 0, so both copies snap back to 0
    	 // and -height.
    	 this.roadY +=7;
    	 this.roadY2 +=7;
    	 
      	 if( this.roadY2>0)
      	 {
      		this.roadY = 0;	
      		this.roadY2 = -getHeight();
      	 }
	    
	    // The health bar sits just right of the HUD image, 60 percent of the HUD height below the
	    // top bar, and 35 percent of the HUD height tall. For a 40-pixel HUD that is y = topBar +
	    // 24 and a height of 14. The score is drawn 4 pixels right of the HUD, 12 percent down.
	    int hudWidth = hudImage.getWidth();
	    int hudHeight = hudImage.getHeight();
	    int scoreX = hudWidth + 4;
	    int scoreY = hudHeight * 12 / 100;
	    int healthBarY = (hudHeight * 60) / 100;
	    int healthBarHeight = (hudHeight * 35) / 100;
	    g.setColor(0xff00ff);
	    g.fillRect(hudWidth, topBarHeight + healthBarY, healthWidth,
	    		healthBarHeight);
	    g.setColor(0xffffff);
	    g.drawRect(hudWidth, topBarHeight + healthBarY, 70, healthBarHeight);
	    g.drawImage(hudImage, 0, topBarHeight, 0);
	    g.drawString("" + this.score, scoreX, topBarHeight + scoreY,
	    		0);
	  // Level and time are right-aligned at the screen edge, and the time line sits one font
	  // height plus 2 pixels lower.
	  g.drawString("Level:"+this.level,this.width, touchOverlay.getTopBarHeight() + 2, Graphics.TOP | Graphics.RIGHT );
      g.drawString("Time:"+this.timeLeft,this.width, touchOverlay.getTopBarHeight() + 4 + font.getHeight(), Graphics.TOP | Graphics.RIGHT);
      g.setColor(0xff00ff);
      	
       touchOverlay.drawButtons(g,0,0);
       touchOverlay.setVisible(false);
		if(!HitTheBeavers.IsAsha5)
		 g.drawImage(backButtonImage, this.width, this.height,Graphics.RIGHT | Graphics.BOTTOM);		
    	
      	}else if (this.state == stateGameOver)
      	{
	   		 g.drawImage(backgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			 g.drawImage(gameOverImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER |Graphics.HCENTER);
			// The paths through the level-end state and onMenuEvent clear timeOut before switching
			// here. The label therefore shows when update's elapsedTicks limit has set game over
			// directly.
			if(this.timeOut)
			 g.drawString("Time Out",this.getWidth() / 2, this.height/2 + gameOverImage.getHeight()/2, Graphics.TOP | Graphics.HCENTER);
		 	
			touchOverlay.drawButtons(g, 0, 0);
			touchOverlay.setVisible(false);
			if(!HitTheBeavers.IsAsha5)
			g.drawImage(backButtonImage, this.width, this.height,Graphics.RIGHT | Graphics.BOTTOM);
	   }
	   else if (this.state == stateLevelEnd)
	   {
			// When drawOverlay returns false, the next state is chosen: game over if timeOut is
			// set, otherwise the level intro if a level is pending. onMenuEvent makes the same
			// choice, so whichever runs first moves the state.
			touchOverlay.setVisible(true);
			if(!touchOverlay.drawOverlay(g))
			{
				if(this.timeOut)
				{
					this.state = stateGameOver;
					this.timeOut = false;
				}
				else
				{
					if (levelPending)
						this.state = this.stateLevelIntro;
				}
			}
			
		}
	   	else if (this.state == stateLevelIntro)
	   	{
	   		
	   		// Each intro frame resets speed to 5. update counts 20 intro ticks before play
	   		// resumes.
	   		speed =5 ;  
	   		
	   		levelPending = true;
		   	g.drawImage(backgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		   	g.drawImage(nextLevelImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			
			
        }
    }

    /**
     * Draws every non-null bullet in the ten-slot pool.
     */
    private void drawBullets(Graphics g)
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.bullets[i] != null)
    			this.bullets[i].draw(g);
    	}
    }

    private void drawTrafficCars(Graphics g)
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.trafficCars[i] != null)
    			this.trafficCars[i].draw(g);
    	}
    }

    /**
     * The check repeats each frame while a car still overlaps, so one crash can cost several
     * health points. Each overlapping frame removes 1 health and 1 ammo and lowers speed by 2, but
     * not below 5. For example, a speed of 6 drops to 4 and is raised back to 5.
     */
    private void checkTrafficCollisionWithPlayer()
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.trafficCars[i] != null && this.player != null
    				&& this.trafficCars[i].getSprite().collidesWith(this.player.getSprite(), true))
    		{
    			// push the car away from the side it was hit on
    			if (this.trafficCars[i].getX() < this.player.posX + this.player.getWidth() / 2)
    				this.trafficCars[i].setPosition(this.trafficCars[i].getX() - 10, this.trafficCars[i].getY() - 20);
    			else
    				this.trafficCars[i].setPosition(this.trafficCars[i].getX() + 10, this.trafficCars[i].getY() - 20);
    			// Health is not clamped here; paint ends the level once it reaches 0 or less.
    			this.healthWidth--;
    			speed -= 2;
    			if (speed < 5)
    				speed = 5;
    			ammo--;
    		}
    	}
    }

    /**
     * On a hit, the bullet and car are both removed, speed rises by 2, ammo by 3 and score by 5,
     * and distance falls by 1. Once a slot is nulled, the remaining pairs that use it fail the
     * null test in the same pass.
     */
    private void checkBulletHitTraffic()
    {
    	try
    	{
    		for (int i = 0; i < 10; i++)
    		for (int j = 0; j < 10; j++)
    		{
    			// Every bullet is compared with every car. Any exception from the loop is dropped.
    			if (this.trafficCars[i] != null && this.bullets[j] != null
    					&& this.trafficCars[i].getSprite().collidesWith(this.bullets[j].getSprite(), true))
    			{
    				// This is called before the car slot is cleared, so addHitEffect can still
    				// read car positions.
    				this.addHitEffect();
    				this.bullets[j] = null;
    				this.trafficCars[i] = null;
    				speed += 2;
    				ammo += 3;
    				this.distance--;
    				this.score += 5;
    			}
    		}
    	}
    	catch (Exception e)
    	{
    	}
    }

    /**
     * Scans slots in order and places one effect at the first index whose effect slot is free and
     * whose car slot is filled. The effect takes that car's position, found by slot order because
     * no car is passed in.
     */
    private void addHitEffect()
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.hitEffects[i] == null && this.trafficCars[i] != null)
    		{
    			this.hitEffects[i] = new HitEffect(this.trafficCars[i].getX(), this.trafficCars[i].getY(), 0);
    			break;
    		}
    		// Effects that have moved below the screen are freed only in slots the scan reaches
    		// before it breaks.
    		if (this.hitEffects[i] != null && this.hitEffects[i].getY() > screenHeight)
    			this.hitEffects[i] = null;
    	}
    }

    private void drawHitEffects(Graphics g)
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.hitEffects[i] != null)
    			this.hitEffects[i].draw(g);
    	}
    }

    private void drawCoins(Graphics g)
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.coins[i] != null)
    			this.coins[i].draw(g);
    	}
    }

    /**
     * Each coin the player touches is removed and gives 5 score, 2 speed and 2 ammo. Speed has no
     * upper clamp here.
     */
    private void checkPlayerCoinCollision()
    {
    	for (int i = 0; i < 10; i++)
    	{
    		if (this.player != null && this.coins[i] != null
    				&& this.coins[i].getSprite().collidesWith(this.player.getSprite(), true))
    		{
    			// The text starts at the coin's position and is drawn with colour value 255.
    			this.addFloatingText(this.coins[i].getX(), this.coins[i].getY(), "+5", 255);
    			this.coins[i] = null;
    			this.score += 5;
    			speed += 2;
    			ammo += 2;
    		}
    	}
    }

    /**
     * Takes the first free slot; if all maxTexts slots are busy, the text is dropped.
     */
    private void addFloatingText(int x, int y, String text, int color)
    {
    	for (int i = 0; i < this.maxTexts; i++)
    	{
    		if (this.floatingTexts[i] == null)
    		{
    			this.floatingTexts[i] = new FloatingText(x, y, text, color);
    			break;
    		}
    	}
    }

    /**
     * Each text is drawn first and then freed, so it is still drawn on the frame it crosses the
     * limit.
     */
    private void drawFloatingTexts(Graphics g)
    {
    	for (int i = 0; i < this.maxTexts; i++)
    	{
    		if (this.floatingTexts[i] != null)
    		{
    			this.floatingTexts[i].draw(g);
    			// texts drift up and vanish in the top quarter
    			if (this.floatingTexts[i].y < this.height / 4)
    				this.floatingTexts[i] = null;
    		}
    	}
    }

    /**
     * paint calls this only when MenuCanvas.userTouched is set.
     */
    private void drawTouchButtons(Graphics g)
    {
    	softKeyHeight = touchOverlay.getKeyHeight();
    	g.drawImage(this.upImage, this.upButtonX, this.buttonsY, 0);
    	g.drawImage(this.okImage, this.okButtonX, this.okButtonY, 0);
    	g.drawImage(this.downImage, this.downButtonX, this.buttonsY, 0);
    	g.drawImage(this.leftImage, 0, this.buttonY, 0);
    	g.drawImage(this.rightImage, this.rightButtonX, this.buttonY, 0);
    }
    
    private HitEffect[] hitEffects;
	
	/**
	 * Frees cars below the screen and spawns only into slot 0, because an empty slot at index 1
	 * stops the loop. For example, if slot 0 is below the screen it is nulled and the loop moves
	 * on. Slot 1 is empty, so the loop breaks and the new car comes on the next call.
	 */
	private void spawnTraffic() {
		 int spawnX;
		 
	

		    for (int i = 0; i < trafficCars.length; i++) 
		    {
		        if (trafficCars[i] != null)
		        {
		        	if(trafficCars[i].getY() > getHeight())
					  trafficCars[i] = null;
		            continue;
		        
		        }
		        
		        if(i==1)
		        	break;
		    	{	
		        	// x is drawn between player.posX + 5 and screenWidth - (posX + width/3 + 10).
		        	// With screenWidth 240, posX 100 and a car width of 40, that range is 105 to
		        	// 117.
		        	spawnX = GameUtil.randomInt(player.posX + 5, screenWidth
		    	        - (player.posX + player.getWidth() / 3 + 10));
		        	 int type = GameUtil.randomInt(0, 9);
		    		trafficCars[i] = new TrafficCar(spawnX, -20,type);
		    			
		            break;
		        }
		    }
		
	}

	/**
	 * Uses the same slot-0 pattern as spawnTraffic: it frees coins below screenHeight and spawns
	 * at most one new coin, at y = -50.
	 */
	private void spawnCoin() {
	    for (int i = 0; i < coins.length; i++) {

	        if (coins[i] != null) {
	        	if(coins[i].getY() > screenHeight)
	        		coins[i] = null;
	            continue;
	        }

	        if(i==1)
	        	break;

	            int xPos =  GameUtil.randomInt(player.posX,
			        screenWidth - (player.posX + player.getWidth() / 3 + 10));
	            System.out.println("xxxxxxxxxxxxxxxxxxx"+xPos);
	            coins[i] = new Coin(xPos, -50,0,1);
	           
	            break;
	        }
	    

	
	    
	}

	
    /**
     * Does nothing until gameActive is set. It then counts intro ticks, runs play timers and
     * level-up, spawns on level-dependent intervals, applies the tick limit and moves the player
     * and road.
     */
    public void update()
    {
     if(!this.gameActive)
	        return;
     
    
     // After 20 update calls in the intro, play resumes.
     if(state== stateLevelIntro)
     {
    	 introTicks++;
    	 
    	 if(introTicks==20)
    	 {
    		 state = statePlaying;
    		 introTicks = 0;
    	 }
     }
     
    	       
     if(this.state== statePlaying)
     {
	    	 elapsedTicks++;
	
	    	 // timeLeft is only shown in the HUD and reset; the end-of-time check below uses
	    	 // elapsedTicks. Both count update calls and start at 20*60 = 1200.
	    	 timeLeft--;
	 	   	System.out.println("distanceeeeeeeeeeeeeeeeee"+distance);
	 	   	System.out.println("timercountttttttttt"+this.elapsedTicks); 	
	    	
	    	 // A level ends only when both conditions hold, more than 1200 ticks and a distance
	    	 // above 950. The counters are reset here and level rises by one.
	    	 if(elapsedTicks >20*60  && (distance>950))
	    	 {
		    		state = this.stateLevelEnd;
		    		levelPending = true;
		    		level++;
		    		laps =0;
		    		elapsedTicks = 0;
			    		distance = 0;
			    		timeLeft = 20*60;
		    	 }
	    	 }
     	
    if(this.state== statePlaying)
    {
	    		
    	 // Traffic and coins spawn every 20 ticks on level 1, every 15 on level 2, every 10 on
    	 // levels 3 and 4, and every 5 on level 5. No other level spawns here.
    	 if(level==1)
 	 	{
    		if(elapsedTicks % 20 == 0)
    			 spawnTraffic();
    	 	if(elapsedTicks % 20 == 0)
			spawnCoin();
    	 	
 	 	}
    	 else if(level==2)
     	 	{
    		 if(elapsedTicks % 15 == 0)
        		 spawnTraffic();
    		 if(elapsedTicks % 15 == 0)
    				spawnCoin();
    		 
     	 	}
    	 else if(level==3)
  	 	{
    		 
    		 	 if(elapsedTicks % 10 == 0)
        		 	spawnTraffic();
    		 	
    		 	if(elapsedTicks % 10 == 0)
    				spawnCoin();
  	 	}
    	 else if(level==4)
   	 	{
    		if(elapsedTicks % 10 == 0)
        		spawnTraffic();
    		
    		if(elapsedTicks % 10 == 0)
				spawnCoin();
   	 	}
    	 else if(level==5)
    	 {
    		 if(elapsedTicks % 5 == 0)
         	 	spawnTraffic();
     	 
     		 if(elapsedTicks % 5 == 0)
     			spawnCoin();
    	 }
    }
    
    // This check runs in every state. If 1200 ticks pass with distance at or below 950, no
    // level-up happens, and the game ends with timeOut once elapsedTicks reaches 1251.
    if(elapsedTicks > 1250   )
    {
    	state = this.stateGameOver;
    	this.timeOut = true;
    }
    
    if(this.state== statePlaying)
    {
	    	 if(this.player!=null)
	    		 this.player.update();
	    	  
	    	  
	    	  
	    	  // While accelerating, both road copies move by speed and distance rises by 1 per
	    	  // tick. laps counts each time the road copies reset.
	    	  if(accelerating)
			{
	    	
	    		 	this.roadY2 +=this.speed;
		    	    this.roadY +=this.speed;
		    	    distance++;
		    	    if( this.roadY2>0)
		          	 {
	    	    		laps++;
		          		this.roadY = 0;	
		          		this.roadY2 = -getHeight();
		          	 }
			}
	    else if (!accelerating)
	    {
	    	// When not accelerating, idleTicks climbs to 11 and the next call adds 1 to distance.
	    	// That gives one unit of distance per 12 calls.
	    	if(idleTicks>10)
	    	{
	    		distance++;
	    		idleTicks=0;
	    	}else
			idleTicks++;
		}
	  }
    
    
    }
    
    
    
    /**
     * Uses the same rectangles as pointerPressed, sized by upImage except for ok. Releasing ok
     * sends -5 again, which in play attempts another shot. Releasing up stops acceleration.
     */
    protected void pointerReleased(int mx, int my)
    {
		if (mx > this.downButtonX && mx < this.downButtonX + upImage.getWidth()
				&& my > this.buttonsY
				&& my < this.buttonsY + upImage.getHeight()) 
		{
			
			
		}
    	else	if (mx > this.okButtonX && mx < this.okButtonX + okImage.getWidth()
				&& my > this.okButtonY
				&& my < this.okButtonY + okImage.getHeight())
		{ 
			keyPressed(-5) ;
		}
    	else	if (mx > 0 && mx < 0 + upImage.getWidth()
				&& my > this.buttonY
				&& my < this.buttonY + upImage.getHeight())
    	{
    		 
    		// movingLeft is cleared only if left is still the held direction.
    		if(this.heldDirection==2)
     			this.player.movingLeft=false;
    		
		}
    	else	if (mx > this.rightButtonX && mx < this.rightButtonX + upImage.getWidth()
				&& my > this.buttonY
				&& my < this.buttonY + upImage.getHeight())
 		{
    		 
    			if(this.heldDirection==3)
    			this.player.movingRight=false;
    		
		}
    	else	if (mx > this.upButtonX && mx < this.upButtonX + upImage.getWidth()
				&& my > this.buttonsY
				&& my < this.buttonsY + upImage.getHeight())
 		{
    			this.accelerating=false;
    			
		}

    	
	
    }
    
   /**
    * Maps touch rectangles to key codes: down -2, ok -5, left -3, right -4, up -1. The rectangles
    * are tested in that order with else-if, so where two overlap the earlier one wins. The method
    * then handles title start, overlay direction and the back image, and forwards the touch to the
    * overlay.
    */
   protected void pointerPressed(int mx, int my)
   {
	   
	    if (mx > this.downButtonX && mx < this.downButtonX + upImage.getWidth()
			&& my > this.buttonsY
			&& my < this.buttonsY + upImage.getHeight()) 
	    {
	    	this.keyPressed(-2);
		}
	    else	if (mx > this.okButtonX && mx < this.okButtonX + okImage.getWidth()
				&& my > this.okButtonY
				&& my < this.okButtonY + okImage.getHeight())
	    { 
	    	this.keyPressed(-5);
		}
	    else	if (mx > 0 && mx < 0 + upImage.getWidth()
				&& my > this.buttonY
				&& my < this.buttonY + upImage.getHeight())
		{
	    	this.keyPressed(-3);
	    	
	    	
		}
	    else	if (mx > this.rightButtonX && mx < this.rightButtonX + upImage.getWidth()
				&& my > this.buttonY
				&& my < this.buttonY + upImage.getHeight())
	    {
	    	this.keyPressed(-4);
			
		}
	    else	if (mx > this.upButtonX && mx < this.upButtonX + upImage.getWidth()
				&& my > this.buttonsY
				&& my < this.buttonsY + upImage.getHeight())
	   {
		   
		        	this.keyPressed(-1);		
	   }
	   
	   
	    // Any touch inside the screen starts play from the title. The -5 that follows finds no
	    // player until paint creates one, so this first press fires nothing.
	    if(state==this.stateTitle)
	    {
	    	if(mx< this.width  &&  my<this.height )
	    	{	
	    		state = statePlaying;
	    		keyPressed(-5) ;
	   }	
		  	
	   }
	   
	   
	   
	   // A tap in the top bar sets the overlay direction to (true, false). A tap in the bottom key
	   // strip, left of the back image, sets (false, true). Any other tap clears it.
	   if(my > 0  && my  < this.touchOverlay.getTopBarHeight() )
		{
			if(mx>0 && mx<this.width ) 
				touchOverlay.setDirection(true,false);
			
		}
		else if(my > this.height - this.touchOverlay.getKeyHeight() && my <this.height  )
		{
			if(mx>0 && mx<this.width   - this.backButtonImage.getWidth())
			touchOverlay.setDirection(false,true);
		}
		else
	     touchOverlay.setDirection(false,false);
		
		
		if(!HitTheBeavers.IsAsha5 && my > this.height - backButtonImage.getHeight() && my < this.height)
		{

			if(mx >  this.width - backButtonImage.getWidth()  && mx  < this.width)
			{
				
				
				// keyPressed(-7) already switches to the main canvas in the playing, intro and
				// game-over states. The branches below repeat that, and for playing or intro they
				// return before the repaint and handlePointer.
				this.keyPressed(-7);
				if(this.state==this.statePlaying  || this.state==this.stateLevelIntro)
				{
					 HitTheBeavers.midlet.callMainCanvas();
					 gameActive=false;
					 return;
				}
				else if(this.state==this.stateGameOver)
				{	
					 HitTheBeavers.midlet.callMainCanvas();
					  this.resetGame() ;
					  gameActive=false;
				}
			}
			this.repaint();
		}
		
		// Every press that did not return above ends here.
		this.touchOverlay.handlePointer(mx,my);
	
		
} 

	
    
	/**
	 * Handles the codes that the touch handlers send: -1 up, -2 down, -3 left, -4 right, -5 ok and
	 * -7 back. Every key also goes to the overlay first.
	 */
	protected void keyPressed(int keyCode)
	{

		// The state changes before the checks below, so the same -5 is then handled as a
		// playing-state key.
		if (this.state == stateTitle && keyCode == -5)
		{
			
			state = statePlaying;
		}
		touchOverlay.handleKey(keyCode);
		
		// resetGame sets the state to playing. The -7 then also reaches the block below, which
		// calls callMainCanvas again and clears gameActive.
		if( this.state ==stateGameOver )
		{		
			if (keyCode == -7)
			{
				HitTheBeavers.midlet.callMainCanvas();
				resetGame() ;
			}
		}
		if (this.state == statePlaying 
				|| this.state == stateGameOver  || this.state == this.stateLevelIntro  )
		{
			// -1 and -2 store moveDirection and point the overlay up (true, false) or down (false,
			// true).
			if (keyCode == -1)
			{
				moveDirection = 1;
				if (moveDirection == 1)
					touchOverlay.setDirection(true,false);
				else
					touchOverlay.setDirection(false,false);
			} else if (keyCode == -2)
			{
				moveDirection = 2;
				if (moveDirection == 2)
					touchOverlay.setDirection(false,true);
				else
					touchOverlay.setDirection(false,false);
			} else if (keyCode == -5 )
			{
				if (moveDirection == 1)
				{
				} else if (moveDirection == 2)
				{
			
				}
			}
			else if (keyCode == -7)
			{
				// -7 leaves to the main canvas and stops update through gameActive. The game is
				// reset first only when timeOut is set.
				if(timeOut)
				{
					HitTheBeavers.midlet.callMainCanvas();
					this.resetGame() ;
					 gameActive=false;
				}
				else
				{
					HitTheBeavers.midlet.callMainCanvas();
					 gameActive=false;
				}
			}
		}
		
		// In play, -3 and -4 set the player's steering flags. -5 fires and returns before the
		// acceleration logic below.
		if (this.state == statePlaying)
		{
			
				if (this.player != null)
				{
					if (keyCode == -3)
						this.player.movingLeft= true;
					else if (keyCode == -4) 
						this.player.movingRight= true;
		}

			
			// A bullet goes into the first free slot at posX + 5. If all ten slots hold bullets
			// that are still on screen, nothing is fired.
			if(keyCode == -5 ) 
			{
				for (int i = 0; i < 10; i++)
				{
					if (this.bullets[i] == null)
					{
						// Only fire if player exists
						if (this.player != null)
						{
							this.bullets[i] = new Bullet(player.posX + 5, 0,1);
						}
						break;
					}
					
					// Bullets above the top edge are freed only in slots scanned before a free one
					// is found.
					if (this.bullets[i].getY()< 0)
					{
						this.bullets[i] = null;
					
					}
				}
						
				this.repaint();
				
				return;
			}
			
			   // -1 starts acceleration. -3 and -4 record the held direction. Any other code, such
			   // as -2 or -7, clears the direction and stops acceleration.
			   if (keyCode == -1 )
			   {
			        accelerating = true; // start moving forward + scrolling
			       System.out.println("inside up key");
			   }
			  else if (keyCode == -3 )
			    	 heldDirection = 2; 
			  else if (keyCode == -4 )
			    	 heldDirection = 3; 
			      
			  else 
			    	{   heldDirection = 0; 
			    		accelerating = false;
			    		
			    	}
			
		}


	    this.repaint();
	}

	/**
	 * Releasing any key clears the player's steering. Only releasing -1 stops acceleration, so
	 * releasing left or right while moving keeps the car going.
	 */
	protected void keyReleased(int keyCode)
	{
		 // Cleared first, so the direction checks further down see 0.
		 heldDirection = 0; 
		 
		  if (keyCode == -1) 
		            accelerating = false;
		
		if (this.player != null)
		{
			this.player.steer = 0;
			this.player.movingLeft= false;
			this.player.movingRight= false;
		}
		
		if(this.state == statePlaying && accelerating == true )
		{
			 if  (this.heldDirection == 2 || this.heldDirection == 3 )
			 {
				heldDirection = 1;
				accelerating= true;
			 }
			 else
				{    this.heldDirection = 0; 
		    		
		    	}
			 
		}
		
			 
		
		
		
	}

	/**
	 * The overlay calls this when its menu closes. On EVENT_MENU_DONE it moves to game over if
	 * timeOut is set, otherwise to the intro if a level is pending, clearing the flag it used.
	 */
	public void onMenuEvent(int eventType) {
		  
	        if(eventType == TouchOverlay.EVENT_MENU_DONE)
	        {
		   if(this.timeOut)
		   {
			this.state = stateGameOver;
			 timeOut = false;
		   }
		   else if(this.levelPending) {
			 this.state = this.stateLevelIntro;  
			   this.levelPending=false;
		   }
	        }
	        	this.repaint();
	        	// serviceRepaints blocks until the requested paint has run.
	        	this.serviceRepaints();
	   }
	    /**
	     * Returns straight to the playing state at level 1, with full health, speed and ammo at 5,
	     * and zeroed score, ticks and distance. hitEffects and floatingTexts are left as they are.
	     */
	    private void resetGame() 
	    {
	        state =statePlaying;
	        score = 0;
	        level=1 ;
	        ammo=5 ;
	        speed = 5 ;
	        elapsedTicks = 0;
	        distance = 0;
	        timeLeft = 20*60;
	        timeOut = false;
	    	healthWidth  = 70;
	        for(int i=0;i<10 ;i++)
	    {
	    	// Each index is cleared whenever any of its slots, or the player, is set, and an index
	    	// that is already all null needs nothing. After the loop, all four pools and the
	    	// player are null, and paint recreates the player.
	    	if((trafficCars[i] !=null)  || (this.player !=null) || (this.coins[i]!=null) || (this.bullets[i]!=null) )
	    	{
	    		trafficCars[i] = null;
	    		player = null;
	    		coins[i] = null;
	    		bullets[i] = null;
	    	}  
	    }
	    
	}
	    
		/**
		 * BACK on the title screen stops the MIDlet; in any other state it acts like key -7.
		 */
		public void commandAction(Command c, Displayable d) {
			if(c==backCommand )
			{
				if(state!=stateTitle){
					this.keyPressed(-7);
				}else{
					 HitTheBeavers.midlet.midpStop();
				}
				
			}
		}
	    
}
