/*
 * Renders a side-scrolling room scene on a full-screen MIDP canvas and turns key presses into
 * player pose and action codes. paint draws in fixed layers: the tiled background, props and
 * partitions chosen by roomId, the NPCs, the player's baton, the player, the elevators, the
 * ceiling, the key pickup, and then a status panel with an energy bar, a clock and a timed message
 * box. Every world coordinate is shifted by scrollX and cameraY before drawing. The image fields
 * are filled by loadLevelImages and loadPlayerImages and cleared by the unload methods, so paint
 * needs both loads to have run first. drawCharacter also writes projectile and throw fields that
 * later frames read.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The platform calls paint, keyPressed, keyReleased and hideNotify on this Canvas. All game state
 * lives in the fields below and is changed from those callbacks. There is no separate model
 * object, so drawing and input share the same variables directly.
 */
public final class PrisonEscapeCanvas extends Canvas
{

    /**
     * Vertical offset added to every world y when drawing. It is private and assigned only in the
     * constructor, so it stays -102. For example, the floor shadow at world y 274 lands at screen
     * y 172, and the status strip at 288 starts at 186.
     */
    private int cameraY;
    /**
     * Horizontal offset added to every world x when drawing. resetLevel sets it to 0. Screen x is
     * world x plus scrollX, so a negative value shifts the room left. fireX already includes it,
     * which is why the baton code does not add it again.
     */
    int scrollX;
    
    public int originX;
    public int originY;
    public int spawnX;
    public int spawnY;
    
    /**
     * Sets how many background, ground and ceiling tiles are drawn: levelWidth / tileWidth + 1.
     * The extra tile covers the remainder. With 700 and a tile 120 wide, that is 5 + 1 = 6 tiles,
     * spanning 720 pixels.
     */
    public int levelWidth;
    
    /**
     * World y of the bottom edge of the ground strip. drawBackground places the ground image at
     * groundY minus its height, so the image's bottom row sits on this line whatever the image
     * height is.
     */
    private int groundY;
    
    /**
     * Starting value for energyBar, which resetLevel copies from here. The bar is drawn clipped to
     * energyBar << 2 pixels, so 29 gives a visible width of 116 pixels.
     */
    public int timeLimit;
    /**
     * Screen x and world y of the player at the moment fire was pressed. These are captured once
     * so the baton frames are anchored to where the throw started, not to where the player is now.
     */
    private int fireX;
    private int fireY;
    /**
     * Raised by drawCharacter when a right-facing throw pose reaches throwFrameLeft 5. paint only
     * animates the right baton while this is set, and clears it when batonFrame reaches 7.
     */
    public boolean showBatonRight;
    /**
     * Left-facing counterpart of showBatonRight. It is raised at throwFrame 5 in stand-left state
     * 5, gates the left baton frames in paint, and is cleared when fireFrame reaches 7.
     */
    public boolean showPlayerHit;
    /**
     * Right baton frame index. paint advances it by one per paint while the baton shows and resets
     * it at 7. While it is nonzero, keyPressed refuses the left key, so the player cannot turn
     * mid-throw.
     */
    public int batonFrame;
    /**
     * Left baton frame index, advanced and reset at 7 like batonFrame. While it is nonzero, the
     * right key is refused.
     */
    public int fireFrame;
    /**
     * throwFrame picks the pose of a left-facing throw in state 5, and throwFrameLeft picks the
     * pose of a right-facing throw in state 0. Each pose covers two ticks, for example 4 or 5
     * selects the third image. paint resets both to 0 when the baton finishes. Nothing in this
     * class increments them.
     */
    public int throwFrame;
    public int throwFrameLeft;
    public int stepCounter;
    
    /**
     * When set, paint draws only a grey bar with the loading text and returns. hideNotify sets it,
     * the pause key toggles it, and the menu key clears it.
     */
    boolean paused;
    /**
     * Start positions for the player's three shots and their shared row. drawCharacter latches
     * them while fireCount equals 2, and the fire key zeroes the x values before each new throw.
     */
    int fireSpriteX1;
    int fireSpriteX2;
    int fireSpriteX3;
    /**
     * When set, paint skips drawing both NPCs' projectiles in two-NPC rooms, that is action 52.
     * The one-NPC case 51 ignores it.
     */
    boolean noFire;
    boolean fireLocked;
    /**
     * Toggled by the '0' key. While set, paint draws only the map overlay and returns before any
     * scene drawing.
     */
    boolean showMap;
    int fireCount;
    int subStage;
    /**
     * Lock values chosen by resetLevel. paint draws the key pickup when roomId equals one of them
     * and it is nonzero. While each stays nonzero, the map greys a fixed block of cells and draws
     * a lock icon.
     */
    int doorLock1;
    int doorLock2;
    int doorLock3;
    int lastMoveX;
    private int fireSpriteY;
    private int elevatorFrame;
    int playerX; 
    int playerY; 
    /**
     * Selects the LevelData row, the props layout, the elevator and shaft layout, the ceiling
     * columns, whether the right partition is drawn, and the highlighted map cell.
     */
    int roomId;
    /**
     * Read only by the up and down keys. Up with 4 or 5 sets keyLockState 2, and up with 7 sets it
     * to 4. Down with 3 or 5 sets it to 1, and down with 6 sets it to 3. Any other value makes up
     * and down change the crouch pose instead.
     */
    int roomType;
    /**
     * Any nonzero value makes keyPressed ignore every key, including the map and menu keys. It
     * also picks which elevator lights blink in the lit shaft rooms. resetLevel puts it back to 0.
     */
    int keyLockState;
    /**
     * Walk animation clock, read by drawCharacter. Values 0 to 11 select frames, and 12 or more
     * draws only the shadow. paint sets it to 0 when a baton finishes.
     */
    int actionTimer; 
    int scoreA;
    int stageTimerA;
    int energyA;
    /**
     * Energy remaining in bar units. A value of zero or less makes both key handlers return at
     * once. paint shows it as energyBar * 4 pixels of the bar image.
     */
    int energyBar;
    /**
     * Set by drawCharacter while the player is within the fire window: 0 for the right-facing
     * states 0 and 2, and 1 for the left-facing states 5 and 7.
     */
    int fireAct; 
    /**
     * Player pose code. States 0 to 4 use right-facing images and 5 to 9 left-facing ones. 1 and 6
     * are the walk states set by the direction keys, and 0 and 5 are what key release returns to.
     * 2 and 7 are entered with down. 3, 4, 8 and 9 are drawn with the fall images, and in those
     * states move and fire are refused.
     */
    int actionState;
    private Image[] playerWalkLeftImages;
    private Image[] playerWalkRightImages;
    private Image bendImage;
    private Image bendStillImage;
    private Image fallLeftImage;
    private Image fallRightImage;
    private Image fallLeftAltImage;
    private Image fallRightAltImage;
    private Image[] playerThrowLeftImages;
    private Image[] playerThrowRightImages;
    private Image[] batonLeftImages;
    private Image[] batonRightImages;
    private Image punchImage;
    private Image[] npc1Images;
    private Image[] npc2Images;
     
    private Image hintImage;
     
    private Image fireImage1;
    private Image fireImage2;
     
    private Image playerPortrait;
    private Image panelImage;
     
    private Image shadowImage;
     
    private Image bloodImage1;
    private Image bloodImage2;
     
    private Image fireImage;
     
    /**
     * Room table queried by getRoomValue(roomId, column). Column 21 gives the room's NPC action,
     * and columns 22 and 23 give NPC start x values.
     */
    LevelData levelData;
    GMIDlet midlet;
    /**
     * Nonzero while a throw is in progress. The fire key sets it to 1 and refuses a new throw
     * until paint clears it at the end of the baton animation.
     */
    int isFiring;
    private Image mapImage;
    private Image door1Image;
    private Image door2Image;
    private Image elevatorImage1;
    private Image elevatorImage2;
    private Image hoseImage;
    private Image partition1Image;
    private Image partition2Image;
    private Image elevatorShaftImage;
    private Image elevatorPartImage;
    private Image eLight1Image;
    private Image eLight2Image;
    private Image eLight3Image;
    private Image eLight4Image;
    private Image roomBackgroundImage;
    private Image ceilingImage;
    private Image groundImage;
    private Image columnImage;
    private Image vent2Image;
    private Image ventImage;
    private Image wallImage;
    private Image doorImage;
    int batonCountSide;
    private Image lightBoxImage;
    private Image conduitImage;
    /**
     * Set when the menu key hands the display over to the menu canvas. Nothing else in this class
     * reads it.
     */
    boolean menuOpen; 
    /**
     * Player world position. resetLevel sets it to 20, 205. startY also sizes the elevator cable:
     * in the short shaft rooms there are (startY - 204) / 5 segments, so 205 gives 0 and 229 gives
     * 5.
     */
    int startX;
    int hitCount;
    /**
     * Per-NPC state objects, each built with the midlet. updateNpcStates resets and positions
     * them. drawCharacter writes their projectile start fields, and paint reads their pose, timers
     * and projectile fields.
     */
    NpcState npc1Info;
    NpcState npc2Info;
    int startY;
    /**
     * Row value from LevelData column 21, cached by updateNpcStates. paint uses it to decide what
     * to draw: 51 draws one NPC, 52 draws two, and 53 draws a fixed punch sprite.
     */
    int currentLevelAction;
    /**
     * Counts paints while a message shows. After 69 visible paints drawMessage sets pendingMessage
     * to 100 and the count back to 0. Because 100 hits the empty default case, nothing shows until
     * another id is set.
     */
    int messageTimer; 
    int messageId;
    int pendingMessage;
    /**
     * Clock shown in the panel as one minute digit and two second digits. resetLevel starts it at
     * 2:00, and nothing in this class counts it down.
     */
    int seconds;
    int minutes;
    /**
     * When set, paint fills the screen black and returns, so no scene, panel or message is drawn
     * that frame.
     */
    boolean blackScreen;
    /**
     * Source for resetLevel's choice among three lock layouts.
     */
    Random random;
    private Image lockImage;
    private Image keyImage;

    /**
     * Sets default positions, the camera and time values, clears all animation counters, requests
     * full-screen mode and builds the level table and both NPC states. No images are loaded here,
     * so both load methods must run before the first paint. drawBackground would otherwise read
     * the width of a null image.
     */
    public PrisonEscapeCanvas(GMIDlet gmidlet)
    {
        // The camera offset is fixed here. Every draw adds it, so changing it moves the whole
        // scene and the message box text, but not the fixed-y panel rectangles.
        this.cameraY = -102;
        
        this.spawnX = 68;
        this.spawnY = 590;
        // The spawn point is copied into the origin fields. Both pairs are public, so other code
        // can move one pair without the other.
        this.originX = spawnX;
        this.originY = spawnY;
        this.timeLimit = 29;
        this.levelWidth = 700;
        this.groundY = 290;
        
        this.elevatorFrame = 0;
        this.showBatonRight = false;
        this.showPlayerHit = false;
        this.batonFrame = 0;
        this.fireFrame = 0;
        throwFrame = 0;
        throwFrameLeft = 0;
        this.isFiring = 0;
        this.stepCounter=0;
        
        
        
        // Full-screen mode gives paint the whole display, which the Layout.screenWidth and
        // screenHeight fills assume.
        setFullScreenMode(true);
        midlet = gmidlet;
        levelData = new LevelData();
        npc1Info = new NpcState(midlet);
        npc2Info = new NpcState(midlet);
        random = new Random();
    }

    /**
     * The platform calls this when the canvas leaves the screen. Setting paused makes the next
     * paint draw only the loading bar, and it stays that way until the pause or menu key changes
     * it.
     */
    protected final void hideNotify()
    {
        paused = true;
    }

   /**
    * Loads the room scenery images from the resource path. A single try covers every load, so if
    * one image fails the rest of the list is not loaded. Those fields keep their old value, which
    * is null on first use, and only a console line reports the failure.
    */
   public final void loadLevelImages()
    {
        try
        {
            wallImage = Image.createImage("/room/bgwall.png");
            lightBoxImage = Image.createImage("/room/lightBox.png");
            conduitImage = Image.createImage("/room/conduit.png");
            partition1Image = Image.createImage("/room/partition1.png");
            partition2Image = Image.createImage("/room/partition2.png");
            hoseImage = Image.createImage("/room/hose.png");
            door1Image = Image.createImage("/room/door1.png");
            door2Image = Image.createImage("/room/door2.png");
            columnImage = Image.createImage("/room/3column.png");
            vent2Image = Image.createImage ("/room/3vent2.png");
            ventImage = Image.createImage ("/room/3vent.png");
            doorImage = Image.createImage ("/room/door.png");
            roomBackgroundImage = Image.createImage("/room/roombg.png");
            ceilingImage = Image.createImage("/room/top2.png");
            groundImage = Image.createImage("/room/ground1.png");
            
        }
        catch(Exception ex)
        {
            System.out.println("loadingLevelImage is error...");
        }
    }

    /**
     * Drops every scenery reference and asks the VM to collect. After this, drawBackground and the
     * props switch would read null images, so paint must not run until loadLevelImages is called
     * again.
     */
    public final void unloadLevelImages()
    {
        try
        {
            wallImage = null;
            lightBoxImage = null;
            conduitImage = null;
            partition1Image = null;
            partition2Image = null;
            hoseImage = null;
            door1Image = null;
            door2Image = null;
            columnImage = null;
            vent2Image = null;
            ventImage = null;
            doorImage = null;
            roomBackgroundImage = null;
            ceilingImage = null;
            groundImage = null;
        }
        catch(Exception ex)
        {
            System.out.println("loadingLevelImage is error...");
        }
        System.gc();
    }

    /**
     * Allocates all sprite arrays first, then loads the player, NPC, effect, HUD and elevator
     * images in one try. If any load throws, the arrays still exist but later slots and fields
     * stay null. This covers the per-frame images that drawCharacter and paint index by pose and
     * frame.
     */
    final void loadPlayerImages()
    {
        playerWalkLeftImages = new Image[6];
        playerWalkRightImages = new Image[6];
        playerThrowLeftImages = new Image[4];
        playerThrowRightImages = new Image[4];
        batonLeftImages = new Image[8];
        batonRightImages = new Image[8];
        npc1Images = new Image[12];
        npc2Images = new Image[12];
        try
        {
        	this.bendImage = Image.createImage("/man/player/abend.png");
        	this.bendStillImage = Image.createImage("/man/player/bend.png");
        	this.fallLeftImage = Image.createImage("/man/player/afall1.png");
        	this.fallRightImage = Image.createImage("/man/player/fall1.png");
        	this.fallLeftAltImage = Image.createImage("/man/player/afall2.png");
        	this.fallRightAltImage = Image.createImage("/man/player/fall2.png");
            for(int i = 0; i < 8 ; i++)
            {
                // File names are built from a 1-based index, so i = 0 loads abaton1.png and
                // baton1.png, and i = 7 loads abaton8.png and baton8.png.
                batonLeftImages[i] = Image.createImage((new StringBuffer("/man/player/abaton")).append(i + 1).append(".png").toString());
                batonRightImages[i] = Image.createImage((new StringBuffer("/man/player/baton")).append(i + 1).append(".png").toString());
            }

                       for(int i = 0; i < 4; i++)
            {
                playerThrowLeftImages[i] = Image.createImage((new StringBuffer("/man/player/aplayerthrow")).append(i + 1).append(".png").toString());
                playerThrowRightImages[i] = Image.createImage((new StringBuffer("/man/player/playerthrow")).append(i + 1).append(".png").toString());
            }
            hintImage = Image.createImage("/hint.png");
            punchImage = Image.createImage("/man/pwk1.png");
            for(int i = 0; i < 12 ; i++)
            {
                // NPC frames are numbered from 0, for example npc1_0.png to npc1_11.png. The
                // twelve slots match the indices 0 to 11 that drawCharacter reads from
                // spriteSheet.
                npc1Images[i] = Image.createImage((new StringBuffer("/man/npc1_")).append(i).append(".png").toString());
                npc2Images[i] = Image.createImage((new StringBuffer("/man/npc2_")).append(i).append(".png").toString());
            }            

            for(int i = 0; i < 6 ; i++)
            {
                playerWalkLeftImages[i] = Image.createImage((new StringBuffer("/man/player/aplayerwalk")).append(i + 1).append(".png").toString());
                playerWalkRightImages[i] = Image.createImage((new StringBuffer("/man/player/playerwalk")).append(i + 1).append(".png").toString());
            }
            keyImage = Image.createImage("/key.png");
            lockImage = Image.createImage("/lock.png");
            this.mapImage = Image.createImage("/map.png");
            this.shadowImage = Image.createImage("/man/shadow.png");
            this.fireImage = Image.createImage("/fire.png");
            this.fireImage1 = Image.createImage("/fire1.png");
            this.fireImage2 = Image.createImage("/fire2.png");
            this.elevatorImage1 = Image.createImage("/room/elevator1.png");
            this.elevatorImage2 = Image.createImage("/room/elevator2.png");
            this.bloodImage1 = Image.createImage ("/blood1.png");
            this.bloodImage2= Image.createImage ("/blood2.png");
            this.elevatorShaftImage = Image.createImage("/room/elevator3.png");
            this.elevatorPartImage = Image.createImage("/room/elevator4.png");
            this.eLight1Image = Image.createImage("/room/eLight1.png");
            this.eLight2Image = Image.createImage("/room/eLight2.png");
            this.eLight3Image = Image.createImage("/room/eLight3.png");
            this.eLight4Image = Image.createImage("/room/eLight4.png");
            // The created image is not stored in any field, so it is dropped straight after
            // loading.
            Image.createImage("/boss.png");
            this.playerPortrait = Image.createImage("/player.png");
            this.panelImage = Image.createImage("/panel.png");
            // The energy bar image is loaded last. A failure in any earlier load therefore also
            // leaves the status bar without its image.
            this.energyBarImage = Image.createImage("/bar1.png");
        }
        catch(Exception ex)
        {
            System.out.println("ImageInstallForGameCanvas  is error...");
        }
    }

    /**
     * Releases every reference set by loadPlayerImages, including the array objects themselves,
     * then requests a collection. paint and drawCharacter index these, so neither may run again
     * before a reload.
     */
    public final void unloadPlayerImages()
    {
        playerWalkLeftImages = null;
        playerWalkRightImages = null;
        playerThrowLeftImages = null;
        playerThrowRightImages = null;
        batonLeftImages = null;
        batonRightImages = null;
        punchImage = null;
        npc1Images = null;
        npc2Images = null;
        bendImage = null;
        bendStillImage = null;
        fallLeftImage = null;
        fallRightImage = null;
        fallLeftAltImage = null;
        fallRightAltImage = null;
        hintImage = null;
        keyImage = null;
        lockImage = null;
        mapImage = null;
        shadowImage = null;
        fireImage = null;
        fireImage1 = null;
        fireImage2 = null;
        elevatorImage1 = null;
        elevatorImage2 = null;
        bloodImage1 = null;
        bloodImage2 = null;
        elevatorShaftImage = null;
        elevatorPartImage = null;
        eLight1Image = null;
        eLight2Image = null;
        eLight3Image = null;
        eLight4Image = null;
        playerPortrait = null;
        panelImage = null;
        energyBarImage = null;
        System.gc();
    }

    /**
     * Restores per-level counters, flags and the clock, returns the player to 20, 205 and sets the
     * energy to timeLimit. It then sets up the NPCs for room 0 and picks a lock layout.
     */
    public final void resetLevel()
    {
        startX = 20;
        hitCount = 0;
        startY = 205;
        actionState = 0;
        scrollX = 0;
        subStage = 0;
        // roomId must be 0 before updateNpcStates below, because that call reads the current
        // room's row to place the NPCs.
        roomId = 0;
        lastMoveX = 0;
        keyLockState = 0;
        blackScreen = false;
        fireLocked = false;
        noFire = false;
        energyA = 0;
        stageTimerA = 0;
        messageTimer = 0;
        minutes = 2;
        seconds = 0;
        scoreA = 0;
        energyBar = timeLimit;
        pendingMessage = 0;
        fireCount = 0;           
        isFiring=0;
        
        // Runs after the roomId reset, so the NPCs match room 0. The lock switch below does not
        // touch NPC state.
        updateNpcStates();
        // pick one of three key/lock layouts at random
        switch(Math.abs(random.nextInt() % 3))
        {
        case 0:
            doorLock1 = 401;
            doorLock2 = 308;
            doorLock3 = 605;
            batonCountSide = 0;
            break;

        case 1:
            doorLock1 = 302;
            doorLock2 = 309;
            doorLock3 = 705;
            batonCountSide = 1;
            break;

        case 2:
            doorLock1 = 402;
            doorLock2 = 409;
            doorLock3 = 706;
            batonCountSide = 0;
            break;
        }
    }

    /**
     * Draws one character pose and its muzzle flash, and latches projectile starts. facingDir
     * chooses the owner: paint passes 0 for the player and 1 or 2 for the NPCs. For 0 every branch
     * uses the player image fields, so spriteSheet may be null. For others spriteSheet[0..11]
     * supplies walk right 0 to 2, poses 3 to 5, walk left 6 to 8, and poses 9 to 11.
     */
    private void drawCharacter(Graphics g, int actionState, int x, int y, Image spriteSheet[], int actionTimer, int isFiring, int fireCount,int facingDir)
    {
    	switch(actionState)
    	{
    	case 0:
        if(facingDir==0)
		{	
    		//动作为站立，即停止
    		g.drawImage(shadowImage, (x+scrollX)-6, 274+cameraY, Layout.anchor);
			
			if(isFiring==0)
			{
    	    	// The player sprite is offset 20 pixels up from y (-7 - 13) so its feet line up
    	    	// with the shadow at world y 274.
    	    	g.drawImage(playerWalkRightImages[0], (x+scrollX), y-7-13+cameraY, Layout.anchor);		
			}
			else
			{
				// Right-facing throw poses are taken from the field throwFrameLeft, not from a
				// parameter. Values 0-1 give pose 0, 2-3 pose 1, 4-5 pose 2 and 6 or more pose 3.
				// Pose 2 is shifted 35 left and 15 up to fit its wider sprite.
				if(throwFrameLeft<2)
				{
    				g.drawImage(playerThrowRightImages[0], (x+scrollX), y-7-15+cameraY+1, Layout.anchor);
				}
				else if(throwFrameLeft>=2 && throwFrameLeft<4)
				{
    				g.drawImage(playerThrowRightImages[1], (x+scrollX), y-7-15+cameraY+1, Layout.anchor);
				}
				else if(throwFrameLeft>=4 && throwFrameLeft<6)
				{
    				g.drawImage(playerThrowRightImages[2], (x+scrollX)-35, y-7-15+cameraY-15, Layout.anchor);
    				// Frame 5 is the release point. Raising showBatonRight here lets the next
    				// paint, which runs the baton block before the player is drawn, start the
    				// right baton animation.
    				if(throwFrameLeft==5)
    	 				 showBatonRight=true;
    			}
				else
				{
    				g.drawImage(playerThrowRightImages[3], (x+scrollX), y-7-15+cameraY+1, Layout.anchor);
				}
			}	
		}
		else
		{
			g.drawImage(shadowImage, (x+scrollX), 277+cameraY-3, Layout.anchor);
	     	 g.drawImage(spriteSheet[1], (x+scrollX), y+cameraY-10, Layout.anchor);
	     	 
		}
		 // The flash and projectile setup apply to any owner with isFiring set. For the player,
		 // only fireAct is recorded and no flash is drawn. NPCs get fireImage2 at x + 35, lowered
		 // 3 more pixels in the facingDir 3 branch.
		 if(isFiring != 0)
	      {
	          if(fireCount > 0 && fireCount < 5)
	          {
	    	   if(facingDir == 0)
	     		 fireAct=0;
	     	  else
	     	  if(facingDir == 1)
	           {
	          g.drawImage(fireImage2,(x+35)+scrollX, y+17+cameraY-10, Layout.anchor);
	           }
	           else
	           if(facingDir == 2)
	           {
	          g.drawImage(fireImage2,(x+35)+scrollX, y+17+cameraY-10, Layout.anchor);
	           }
	           else
	           {
	          g.drawImage(fireImage2,(x+35)+scrollX, y+20+cameraY-10, Layout.anchor);	               
	           }
	    }
	 
	         // fireCount equal to 2 is the one tick at which the three shot positions are latched.
	         // For the player this is x + 35 and y + 2 (25 - 10 - 13), so a player at 20, 205
	         // starts shots at 55, 207. NPCs also get fireDir 0, meaning rightward in this code's
	         // use.
	         if(fireCount == 2)
	        {
	 		   if(facingDir == 0)
	           {
	 
	 			    fireSpriteX3 =(x+35);
	 			     fireSpriteX2 =(x+35);
	 			     fireSpriteX1 =(x+35);
	 			     fireSpriteY=y+25-10-13;
	           }
	           else
	           if(facingDir == 1)
	           {
	 		    npc1Info.fireX =(x+35);
	 		    npc1Info.fireX3 =(x+35);
	 		    npc1Info.fireX2 =(x+35);
	 			npc1Info.fireY=y+20-10;
	 			npc1Info.fireDir=0;
	           }
	           else
	           if(facingDir == 2)
	           {
	 		    npc2Info.fireX =(x+35);
	 		    npc2Info.fireX3 =(x+35);
	 		    npc2Info.fireX2 =(x+35);
	 			npc2Info.fireY=y+20-10;
	 			npc2Info.fireDir=0;
	           }
	           else
	           {
	 		    // facingDir 3 writes into npc1Info, the same as facingDir 1, with a y two pixels
	 		    // lower.
	 		    npc1Info.fireX =(x+35);
	 		    npc1Info.fireX3 =(x+35);
	 		    npc1Info.fireX2 =(x+35);
	 			npc1Info.fireY=y+22-10;
	 			npc1Info.fireDir=0;
	           }	
	        }
	
	      }
		
    	break;
    	case 1:
    	//动作为向前移动
    	if(facingDir==0)
		{	
    		g.drawImage(shadowImage, (x+scrollX)-6, 274+cameraY, Layout.anchor);
			// The player's walk uses six frames of two ticks each. For example, actionTimer 7
			// selects playerWalkRightImages[3]. At actionTimer 12 or more no body frame is drawn,
			// only the shadow.
			if(actionTimer<2)
			{
    			g.drawImage(playerWalkRightImages[0], (x+scrollX), y-7-13+cameraY, Layout.anchor);
			}
    		else if(actionTimer >= 2 && actionTimer < 4)
    		{
    			g.drawImage(playerWalkRightImages[1], (x+scrollX), y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 4 && actionTimer < 6)
    		{
    			g.drawImage(playerWalkRightImages[2], (x+scrollX), y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 6 && actionTimer < 8)
    		{
    			g.drawImage(playerWalkRightImages[3], (x+scrollX), y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 8 && actionTimer < 10)
    		{
    			g.drawImage(playerWalkRightImages[4], (x+scrollX), y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 10 && actionTimer < 12)
    		{
    			g.drawImage(playerWalkRightImages[5], (x+scrollX), y-7-13+cameraY, Layout.anchor);
    		}
		}
		else
		{
			g.drawImage(shadowImage, (x+scrollX), 277+cameraY-3, Layout.anchor);
			// NPCs cycle 0, 1, 2, 1 at three ticks per frame, so stepping reads as back-and-forth.
			// For example, actionTimer 7 selects spriteSheet[2].
			if(actionTimer < 3)
			{
				g.drawImage(spriteSheet[0], (x+scrollX), y+cameraY-10, Layout.anchor);
			}
			else if(actionTimer >= 3 && actionTimer < 6)
			{
				g.drawImage(spriteSheet[1], (x+scrollX), y+cameraY-10, Layout.anchor);
			}
			else if(actionTimer >= 6 && actionTimer < 9)
			{
				g.drawImage(spriteSheet[2], (x+scrollX), y+cameraY-10, Layout.anchor);
			}
				else if(actionTimer >= 9 && actionTimer < 12)
			{
				g.drawImage(spriteSheet[1], (x+scrollX), y+cameraY-10, Layout.anchor);
			}
				
		}
		break;
    	case 2:
        if(facingDir==0)
		{
 			g.drawImage(shadowImage,(x+scrollX), 274+cameraY, Layout.anchor);
 		   // The crouch image is drawn 7 pixels lower than the origin (30 - 10 - 13), which drops
 		   // the sprite toward the floor while the shadow stays at 274.
 		   g.drawImage(bendStillImage,(x+scrollX), y+30-10-13+cameraY, Layout.anchor);
 		   
		}
		else
		{
 			g.drawImage(shadowImage,(x+scrollX), 277+cameraY-3, Layout.anchor);
 		    g.drawImage(spriteSheet[3],(x+scrollX), y+28+cameraY-10, Layout.anchor);
 			        
		}
		 // The crouching flash sits 10 pixels further right and about 30 lower than the standing
		 // one, so NPC shots start from crouch height. The player again records only fireAct 0.
		 if(isFiring != 0)
	        {
	            if(fireCount > 0 && fireCount < 5)
	            {
	               switch(facingDir)
	               {
	                case 0:
	                	fireAct=0;
	                break;
	                case 1:
	                 g.drawImage(fireImage2,(x+35)+scrollX+10, y+47+cameraY-10, Layout.anchor);
	                break;
	                case 2:
	              	g.drawImage(fireImage2,(x+32)+scrollX+10, y+47+cameraY-10, Layout.anchor);
	             	 break;
	              	case 3:
	             	 g.drawImage(fireImage2,(x+35)+scrollX+10, y+50+cameraY-10, Layout.anchor);
	             	 break;
	              }
	   
	  
	            }
	            if(fireCount == 2)
	            {
	               switch(facingDir)
	               {
	                case 0:
	 				    // The player's crouch shot starts at x + 33 and y + 21 (60 - 11 - 15 -
	 				    // 13). A player at 20, 205 therefore latches 53, 226.
	 				    fireSpriteX3 =(x+35-2);
	 				     fireSpriteX2 =(x+35-2);
	 				     fireSpriteX1 =(x+35-2);
	 				     fireSpriteY=y+60-11-15-13;
	             
	                break;
	               case 1:
	 				   npc1Info.fireX =(x+35-2+10);
	 				   npc1Info.fireX3 =(x+35-2+10);
	 				   npc1Info.fireX2 =(x+35-2+10);
	 				npc1Info.fireY=y+50-10;
	 				npc1Info.fireDir=0;
	              
	                break;
	                case 2:
	 				    npc2Info.fireX =(x+35-2+10);
	 				     npc2Info.fireX3 =(x+35-2+10);
	 				     npc2Info.fireX2 =(x+35-2+10);
	 				npc2Info.fireY=y+50-10;
	 				npc2Info.fireDir=0;
	              
	              	 break;
	              	case 3:
	 				    npc1Info.fireX =(x+35-2+10);
	 				    npc1Info.fireX3 =(x+35-2+10);
	 				    npc1Info.fireX2 =(x+35-2+10);
	 				npc1Info.fireY=y+52-10;
	 				npc1Info.fireDir=0;
	              
	             	 break;
	              }
	              System.out.println(" npc1Info.fireY======you=="+npc1Info.fireY);
	              System.out.println(" npc2Info.fireY=========you="+npc2Info.fireY);
	 		  System.out.println(" fireY=="+fireSpriteY);
	
	           
	            }
	        }
        break;
    	case 3:
    	
			// Fall pose for state 3. For the player, a blood splash is drawn only when either NPC
			// is in state 5 or 7, at a different height for each. NPC falls always draw the
			// splash.
			g.drawImage(shadowImage, (x+scrollX), 274+cameraY, Layout.anchor);
			
			   if(facingDir==0)
		    			    {	
		    			 g.drawImage(fallRightImage, (x+scrollX)-12-20, y+10-7-7+cameraY, Layout.anchor);
		    			 if(npc1Info.actionState == 5 ||npc2Info.actionState == 5)
		   				 {

			    	 		g.drawImage(bloodImage1, (x+8+scrollX)+5-15, (y+22+cameraY)-13, Layout.anchor);
			    	 	 }
			    	 	 else
 			    	  	if(npc1Info.actionState == 7 ||npc2Info.actionState == 7)
		   				 {

			    	 		g.drawImage(bloodImage1, (x+15+scrollX)+10-20, (y+38+cameraY)-13, Layout.anchor);
			    	 	 }
		    		}
		    		else
		    		if(facingDir==1)               
		    		{
		    			g.drawImage(spriteSheet[4], (x+scrollX), y+10+cameraY-3, Layout.anchor);
		    					 g.drawImage(bloodImage1, (x+13+scrollX), (y+32+cameraY)-10, Layout.anchor);
 		    			
		    		}
		    		else if(facingDir==3)
		    		{
		    			g.drawImage(spriteSheet[4], (x+scrollX), y+10+cameraY-3, Layout.anchor);
		    					 g.drawImage(bloodImage1, (x+13+scrollX), (y+29+cameraY)-10, Layout.anchor);
 		    			
		    		}
 		    		else
		    		{
		    			g.drawImage(spriteSheet[4], (x+scrollX), y+10+cameraY-3, Layout.anchor);
		    					 g.drawImage(bloodImage1, (x+13+scrollX), (y+32+cameraY)-10, Layout.anchor);
		    		}
	   
	  
		    	break;
	    	case 4:
		       if(facingDir==0)
		    			    {	
		    		    		// Second fall frame: the player uses fallRightAltImage shifted 40
		    		    		// left and 51 down, while NPCs use spriteSheet[5] 46 pixels down.
		    		    		// No shadow is drawn in this state.
		    		    		g.drawImage(fallRightAltImage, (x+scrollX)-40, (y+41+10+cameraY), Layout.anchor);	
		    		}
		    		else
		    		{
		    			g.drawImage(spriteSheet[5], (x+scrollX), (y+41+15+cameraY)-10, Layout.anchor);
		    		}	
	   
	  
		    	break;
		    	case 5:
    	if(facingDir==0)
		{	
    		//动作为站立，即停止
    		g.drawImage(shadowImage, (x+scrollX)+4, 274+cameraY, Layout.anchor);
			
			if(isFiring==0)
			{
    	    	g.drawImage(playerWalkLeftImages[0], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);		
			}
			else
			{
				// Left-facing throw poses follow throwFrame the same way throwFrameLeft drives the
				// right ones. Each pose has its own x and y shift, and frame 5 raises
				// showPlayerHit so the left baton starts on a later paint.
				if(throwFrame<2)
				{
    				g.drawImage(playerThrowLeftImages[0], (x+scrollX)+1, y-7-15+cameraY+1, Layout.anchor);
				}
				else if(throwFrame>=2 && throwFrame<4)
				{
    				g.drawImage(playerThrowLeftImages[1], (x+scrollX)-30, y-7-15+cameraY, Layout.anchor);
				}
				else if(throwFrame>=4 && throwFrame<6)
				{
    				g.drawImage(playerThrowLeftImages[2], (x+scrollX)+4, y-7-15+cameraY-16, Layout.anchor);
    				if(throwFrame==5)
    	 				 showPlayerHit=true;
				}
				else
				{
    				g.drawImage(playerThrowLeftImages[3], (x+scrollX)-14, y-7-15+cameraY+1, Layout.anchor);
				}
			}	
		}
		else if(facingDir==3)
		{
			g.drawImage(shadowImage, (x+scrollX)+8, 274+cameraY, Layout.anchor);
			 g.drawImage(spriteSheet[7], (x+scrollX), y-3-15+cameraY, Layout.anchor);
	     	 
		}
		else
		{
			g.drawImage(shadowImage, (x+scrollX)+8, 274+cameraY, Layout.anchor);
			 g.drawImage(spriteSheet[7], (x+scrollX), y+cameraY-10, Layout.anchor);
	     	 
		}
		 // Left-facing shots use fireImage1 at x - 8 and latch x - 9 with fireDir 1. Each NPC
		 // branch uses its own y, for example npc2 at y + 10, so the shot row matches that
		 // sprite's arm.
		 if(isFiring != 0)
	      {  
	          if(fireCount > 0 && fireCount < 5)
	          {
	          if(facingDir == 0)
	      		fireAct=1;
	          else
	          if(facingDir == 2)
	          {
	              g.drawImage(fireImage1,(x-8+scrollX), y+32-15+cameraY-10, Layout.anchor);
	          }
	          else
	          if(facingDir == 3)
	          {
	              g.drawImage(fireImage1,(x-8+scrollX), y+32-14+cameraY-10, Layout.anchor);
	          }
	          else
	          {
	                 g.drawImage(fireImage1,(x-8+scrollX), y+32-13+cameraY-10, Layout.anchor);
	          }
	          }
	          
        // The player's left shot starts at x - 9, y + 1 (24 - 10 - 13). A player at 20, 205
        // latches 11, 206.
        if(fireCount == 2)
        {
            switch(facingDir)
            {
             case 0:
	  				    fireSpriteX3 =(x-9);
	  				    fireSpriteX2 =(x-9);
	  				    fireSpriteX1 =(x-9);
	  				     fireSpriteY=y+24-10-13;
                break;
             case 1:
	  				   npc1Info.fireX =(x-9);
	  				   npc1Info.fireX3 =(x-9);
	  				   npc1Info.fireX2 =(x-9);
	  				npc1Info.fireY=y+33-10-10;
	  				npc1Info.fireDir=1;
                break;
              case 2:
	  				   npc2Info.fireX =(x-9);
	  				   npc2Info.fireX3 =(x-9);
	  				   npc2Info.fireX2 =(x-9);
	  				npc2Info.fireY=y+32-12-10;
	  				npc2Info.fireDir=1;
              break;
              case 3:
	  				   npc1Info.fireX =(x-9);
	  				   npc1Info.fireX3 =(x-9);
	  				   npc1Info.fireX2 =(x-9);
	  				npc1Info.fireY=y+33-14-10;
	  				npc1Info.fireDir=1;
              break;
            }         
        }
      }
        break;
    	case 6:
    	if(facingDir==0)
		{	
    		g.drawImage(shadowImage, (x+scrollX)+4, 274+cameraY, Layout.anchor);
			// Mirror of the walk-right timing: two ticks per frame for the player, all shifted 30
			// pixels left.
			if(actionTimer<2)
			{
    			g.drawImage(playerWalkLeftImages[0], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);
			}
    		else if(actionTimer >= 2 && actionTimer < 4)
    		{
    			g.drawImage(playerWalkLeftImages[1], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 4 && actionTimer < 6)
    		{
    			g.drawImage(playerWalkLeftImages[2], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 6 && actionTimer < 8)
    		{
    			g.drawImage(playerWalkLeftImages[3], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 8 && actionTimer < 10)
    		{
    			g.drawImage(playerWalkLeftImages[4], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);
    		}
    		else if(actionTimer >= 10 && actionTimer < 12)
    		{
    			g.drawImage(playerWalkLeftImages[5], (x+scrollX)-30, y-7-13+cameraY, Layout.anchor);
    		}
		}
		else
		{
			g.drawImage(shadowImage, (x+scrollX)+8, 274+cameraY, Layout.anchor);
			// The NPC walk-left cycle reuses the 0, 1, 2, 1 pattern on spriteSheet[6], [7], [8]
			// and [7], at three ticks per frame.
			if(actionTimer < 3)
			{
	     	 g.drawImage(spriteSheet[6], (x+scrollX), y+cameraY-10, Layout.anchor);
			}
			else if(actionTimer >= 3 && actionTimer < 6)
			{
			g.drawImage(spriteSheet[7],(x+scrollX), y+cameraY-10, Layout.anchor);
			}
			else if(actionTimer >= 6 && actionTimer < 9)
			{
		 g.drawImage(spriteSheet[8], (x+scrollX), y+cameraY-10, Layout.anchor);
		 
			}
			else if(actionTimer >= 9 && actionTimer < 12)
			{
			g.drawImage(spriteSheet[7], (x+scrollX), y+cameraY-10, Layout.anchor);
			}
				
		}
        break;
    	case 7:
        if(facingDir==0)
		{
		    	g.drawImage(shadowImage,(x+scrollX)+4, 274+cameraY, Layout.anchor);
        		// Left crouch. Each facing value gets its own shadow row and body height (27, 26
        		// or 28 below y) to match its sprite.
        		g.drawImage(bendImage,(x+scrollX)-20, y+30-9-13+cameraY, Layout.anchor);
		}
		else if(facingDir==2)
		{
	     	g.drawImage(shadowImage,(x+scrollX)+8, 276+cameraY-3, Layout.anchor);
			g.drawImage(spriteSheet[9], (x+scrollX), y+27+cameraY-10, Layout.anchor);
	     	
		} 
		else if(facingDir==3)
		{
	     	g.drawImage(shadowImage,(x+scrollX)+8, 277+cameraY-3, Layout.anchor);
			g.drawImage(spriteSheet[9], (x+scrollX), y+26+cameraY-10, Layout.anchor);
	     	
		} 
		else
		{
			g.drawImage(shadowImage,(x+scrollX)+8, 277+cameraY-3, Layout.anchor);
			g.drawImage(spriteSheet[9], (x+scrollX), y+28+cameraY-10, Layout.anchor);
	     	
		}
		 if(isFiring != 0)
	      {          
	        if(fireCount > 0 && fireCount < 5)
	        {
	         if(facingDir == 0)
	  		 fireAct=1;
	         else
	         if(facingDir == 2)
	         {
	            g.drawImage(fireImage1,(x-9+scrollX), y+47+cameraY-2-10, Layout.anchor);
	         }
	         else
	         {
	            g.drawImage(fireImage1,(x-9+scrollX), y+47+cameraY-10, Layout.anchor);
	         }
	        }
	    // The left crouch shot for the player starts at x - 9, y + 49. A player at 20, 205 latches
	    // 11, 254.
	    if(fireCount == 2)
	    	{
	     	switch(facingDir)
	     	{
	        case 0:
	 				    fireSpriteX3 =(x-9);
	 				    fireSpriteX2=(x-9);
	 				   fireSpriteX1 =(x-9);
	 				 fireSpriteY=y+62-13;
	        break;
	        case 1:
	 				   npc1Info.fireX =(x-9);
	 				   npc1Info.fireX3 =(x-9);
	 				   npc1Info.fireX2 =(x-9);
	 				npc1Info.fireY=y+42+7-10;
	 				npc1Info.fireDir=1;
	        break;
	        case 2:
	 				   npc2Info.fireX =(x-9);
	 				   npc2Info.fireX3 =(x-9);
	 				   npc2Info.fireX2 =(x-9);
	 				npc2Info.fireY=y+47-10;
	 				npc2Info.fireDir=1;
	      
	        break;
	        case 3:
	 				   npc1Info.fireX =(x-9);
	 				   npc1Info.fireX3 =(x-9);
	 				   npc1Info.fireX2 =(x-9);
	 				npc1Info.fireY=y+50-10;;
	 				npc1Info.fireDir=1;
	      
	        break;
	    	}
	         
	         }
	         System.out.println("npc2Info.fireY==="+npc2Info.fireY);
	         System.out.println("npc1Info.fireY==="+npc1Info.fireY);
	        
	        }
        break;
    	case 8:
        if(facingDir==0)
		{
		    	g.drawImage(shadowImage,(x+scrollX), 274+cameraY, Layout.anchor);
        		g.drawImage(fallLeftImage,(x+scrollX), y+10-14+cameraY, Layout.anchor);
        		
		}
		else if(facingDir==1)
		{
	     	g.drawImage(shadowImage,(x+scrollX)-5, 277+cameraY, Layout.anchor);
			g.drawImage(spriteSheet[10], (x+scrollX), y+cameraY-7, Layout.anchor);
	     	
		} 
		else
		{
	     	g.drawImage(shadowImage,(x+scrollX)-5, 277+cameraY, Layout.anchor);
			g.drawImage(spriteSheet[10], (x+scrollX), y+10+cameraY-10, Layout.anchor);
	     	
		} 
	   // Player left fall. The splash is drawn when either NPC is in state 0 or 2, and is placed
	   // higher for state 0. NPCs always get the splash, offset per facing value.
	   if(facingDir==0)
	    {	
	 	if(npc1Info.actionState ==0 ||npc2Info.actionState ==0)
		{
	 		g.drawImage(bloodImage2, (x+15+scrollX)+15, (y+23+cameraY)-15, Layout.anchor);
		}
		else
			if(npc1Info.actionState ==2 ||npc2Info.actionState ==2)
		{
		
	 		g.drawImage(bloodImage2, (x+10+scrollX)+15, (y+40+cameraY)-15, Layout.anchor);
		}
	    }
	    else
	    if(facingDir==1)               
	    {
	    	g.drawImage(bloodImage2, (x+22+scrollX), (y+31+cameraY), Layout.anchor);
	    			 
	    	
	    }
	    else
	    if(facingDir==3)               
	    {
	    	g.drawImage(bloodImage2, (x+22+scrollX), (y+31+cameraY), Layout.anchor);
	    	
	    }
	    else
		{
	   g.drawImage(bloodImage2,(x+18+scrollX) , y+28+cameraY, Layout.anchor);
		}
	   
	  
        break;
    	case 9:
        // Final fall frame. It is drawn 51 pixels below y with no shadow, using fallLeftAltImage
        // for the player and spriteSheet[11] for NPCs.
        if(facingDir==0)
		{
 			g.drawImage(fallLeftAltImage,(x+scrollX)+10, y+51+cameraY, Layout.anchor);
		}
		else
		{
			g.drawImage(spriteSheet[11],(x+scrollX), y+51+cameraY-10, Layout.anchor);
	     	
		}
        break;	   
    	}
    }
 /**
  * Tiles the room background from world y -30 and the ground strip along groundY, both across
  * levelWidth plus one tile. Both need their images loaded, since the tile count divides by the
  * image width.
  */
 private void drawBackground(Graphics g)
{

    for(int j = 0; j < levelWidth / roomBackgroundImage.getWidth() + 1; j++)
     
        g.drawImage(roomBackgroundImage, j * this.roomBackgroundImage.getWidth() + scrollX, -30 + cameraY, Layout.anchor);

            
    for(int j = 0; j < levelWidth / groundImage.getWidth() + 1; j++)
    {
        g.drawImage(groundImage, j * this.groundImage.getWidth() + scrollX, groundY - this.groundImage.getHeight() + cameraY, Layout.anchor);
    }

}
/**
 * Draws two support columns only in the six listed rooms, then tiles the ceiling along the top.
 * paint calls this after the player and elevators, so the ceiling overlaps anything that rises
 * above it.
 */
private void drawCeiling(Graphics g)
{
	
    switch(roomId)
    {
    case 100: 
    case 203:
    case 304:
    case 402:
    case 409:
    case 608:
    	g.drawImage(columnImage, (60+scrollX), 0+cameraY, Layout.anchor);
        g.drawImage(columnImage, (539+scrollX), 0+cameraY, Layout.anchor);
		break;
    	default:
        break;
    }
    for(int j = 0; j < levelWidth / ceilingImage.getWidth() + 1; j++)
        g.drawImage(ceilingImage, j * ceilingImage.getWidth() + scrollX, 0+cameraY, Layout.anchor);

}

/**
 * Draws elevator cars, cable segments and blinking lights for rooms that have them. There are two
 * shaft columns: cars at x 312 with cable at 342, or cars at 487 with cable at 517. Short shafts
 * hang cable from world y 199, and tall shafts hang it from 0 and draw cars on three floors.
 * Unlisted rooms draw nothing.
 */
private void drawElevators(Graphics g, int roomID)
{
    switch(roomID)
    {
    case 2:
    	g.drawImage(elevatorImage2,(493+scrollX)-0,  (startY-21+cameraY)-22,Layout.anchor);
        // Cable length follows the player's height: (startY - 204) / 5 segments 5 pixels apart. At
        // startY 205 there are none, and at startY 229 there are 5, at 199 to 219 before the -22
        // shift.
        for(int i = 0; i < (startY - 204) / 5; i++)
            g.drawImage(elevatorPartImage,(517+scrollX)-0,  (199+5*i+cameraY)-22,Layout.anchor);

        g.drawImage(elevatorImage1,(487+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        // elevatorFrame goes up on every call and is reset at 8. The first light shows for frames
        // 0 to 3 and the second for 4 to 7, giving an eight-paint blink. The counter is shared by
        // all room cases.
        elevatorFrame++;
        if(elevatorFrame < 4)
            g.drawImage(eLight3Image,(513+scrollX)-0, (190+cameraY)-22,Layout.anchor);
        else
        	g.drawImage(eLight4Image,(513+scrollX)-0, (190+cameraY)-22,Layout.anchor);
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
			    break;
    case 100:
    case 103:
    case 107:
    case 305:
    case 402:
    	g.drawImage(elevatorImage2,(318+scrollX)-0, (startY-21+cameraY)-22,Layout.anchor);
        for(int k = 0; k < (startY - 204) / 5; k++)
            g.drawImage(elevatorPartImage,(342+scrollX)-0, (199+5*k+cameraY)-22,Layout.anchor);

        g.drawImage(elevatorImage1,(312+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        elevatorFrame++;
        if(elevatorFrame < 4)
            g.drawImage(eLight3Image,(338+scrollX)-0, (190+cameraY)-22,Layout.anchor);
        else
            g.drawImage(eLight4Image,(338+scrollX)-0, (190+cameraY)-22,Layout.anchor);
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
        break;

    case 102:
    	g.drawImage(elevatorImage2,(493+scrollX)-0, (startY-21+cameraY)-22-12,Layout.anchor);
        // Tall shaft: (startY - 10) / 5 segments from the top. At startY 205 that is 39 segments,
        // covering world y 0 to 190 before the -34 shift. This case neither advances elevatorFrame
        // nor draws lights.
        for(int l = 0; l < (startY - 10) / 5; l++)
            g.drawImage(elevatorPartImage,(517+scrollX)-0, (l*5+cameraY)-22-12,Layout.anchor);

        g.drawImage(elevatorImage1,(487+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        g.drawImage(elevatorImage1,(487+scrollX)-0, (78+cameraY)-22-22,Layout.anchor);
        g.drawImage(elevatorImage1,(487+scrollX)-0, (-20+cameraY)-22-44,Layout.anchor);
        break;

    case 200:
    case 203:
    case 502:
    	g.drawImage(elevatorImage2,(318+scrollX)-0, (startY-21+cameraY)-22-12,Layout.anchor);
        for(int i1 = 0; i1 < (startY - 10) / 5; i1++)
            g.drawImage(elevatorPartImage,(342+scrollX)-0, (i1*5+cameraY)-22-12,Layout.anchor);

        g.drawImage(elevatorImage1,(312+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        g.drawImage(elevatorImage1,(312+scrollX)-0, (78+cameraY)-22-22,Layout.anchor);
        g.drawImage(elevatorImage1,(312+scrollX)-0, (-20+cameraY)-22-44,Layout.anchor);
        elevatorFrame++;
        // keyLockState picks the blinking light. After a down press (1 or 3) only the lower light
        // at 185 blinks. After an up press (2 or 4) only the upper light at 180 blinks. With no
        // lock, both blink together.
        if(keyLockState == 1 || keyLockState == 3)
        {
            if(elevatorFrame < 4)
                g.drawImage(eLight3Image,(338+scrollX)-0, (185+cameraY)-22,Layout.anchor);
            else
                g.drawImage(eLight4Image,(338+scrollX)-0, (185+cameraY)-22,Layout.anchor);
        } else
        if(keyLockState == 2 || keyLockState == 4)
        {
            if(elevatorFrame < 4)
                g.drawImage(eLight1Image,(338+scrollX)-0, (180+cameraY)-22,Layout.anchor);
            else
                g.drawImage(eLight2Image,(338+scrollX)-0, (180+cameraY)-22,Layout.anchor);
        } else
        if(elevatorFrame < 4)
        {
            g.drawImage(eLight1Image,(338+scrollX)-0, (180+cameraY)-22,Layout.anchor);
            g.drawImage(eLight3Image,(338+scrollX)-0, (185+cameraY)-22,Layout.anchor);
        } else
        {
            g.drawImage(eLight2Image,(338+scrollX)-0, (180+cameraY)-22,Layout.anchor);
            g.drawImage(eLight4Image,(338+scrollX)-0, (185+cameraY)-22,Layout.anchor);
        }
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
        break;

    case 204:
    case 210:
    case 603:
    case 605:
    	g.drawImage(elevatorImage2,(493+scrollX)-0, (startY-21+cameraY)-22,Layout.anchor);
        for(int j1 = 0; j1 < (startY - 204) / 5; j1++)
            g.drawImage(elevatorPartImage,(517+scrollX)-0, (199+5*j1+cameraY)-22,Layout.anchor);

        g.drawImage(elevatorImage1,(487+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        elevatorFrame++;
        if(elevatorFrame < 4)
            g.drawImage(eLight3Image,(513+scrollX)-0, (190+cameraY)-22,Layout.anchor);
        else
            g.drawImage(eLight4Image,(513+scrollX)-0, (190+cameraY)-22,Layout.anchor);
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
        break;

    case 207:
    case 300:
    case 303:
    case 405:
    case 602:
    	g.drawImage(elevatorImage2,(318+scrollX)-0, (startY-21+cameraY)-22-12,Layout.anchor);
        for(int k1 = 0; k1 < (startY - 10) / 5; k1++)
            g.drawImage(elevatorPartImage,(342+scrollX)-0, (k1*5+cameraY)-22-12,Layout.anchor);

        g.drawImage(elevatorImage1,(312+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        g.drawImage(elevatorImage1,(312+scrollX)-0, (78+cameraY)-22-22,Layout.anchor);
        g.drawImage(elevatorImage1,(312+scrollX)-0, (-20+cameraY)-22-44,Layout.anchor);
        elevatorFrame++;
        if(elevatorFrame < 4)
            g.drawImage(eLight1Image,(338+scrollX)-0, (180+cameraY)-22,Layout.anchor);
        else
            g.drawImage(eLight2Image,(338+scrollX)-0, (180+cameraY)-22,Layout.anchor);
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
        break;

    case 304:
    	g.drawImage(elevatorImage2,(493+scrollX)-0, (startY-21+cameraY)-22-12,Layout.anchor);
        for(int l1 = 0; l1 < (startY - 10) / 5; l1++)
            g.drawImage(elevatorPartImage,(517+scrollX)-0, (l1*5+cameraY)-22-12,Layout.anchor);

        g.drawImage(elevatorImage1,(487+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        g.drawImage(elevatorImage1,(487+scrollX)-0, (78+cameraY)-22-22,Layout.anchor);
        g.drawImage(elevatorImage1,(487+scrollX)-0, (-20+cameraY)-22-44,Layout.anchor);
        elevatorFrame++;
        // This shaft checks only 1 and 2. States 3 and 4 fall through to the both-lights branch,
        // unlike the 200, 203 and 502 case.
        if(keyLockState == 1)
        {
            if(elevatorFrame < 4)
                g.drawImage(eLight3Image,(513+scrollX)-0, (185+cameraY)-22,Layout.anchor);
            else
                g.drawImage(eLight4Image,(513+scrollX)-0, (185+cameraY)-22,Layout.anchor);
        } else
        if(keyLockState == 2)
        {
            if(elevatorFrame < 4)
                g.drawImage(eLight1Image,(513+scrollX)-0, (180+cameraY)-22,Layout.anchor);
            else
                g.drawImage(eLight2Image,(513+scrollX)-0, (180+cameraY)-22,Layout.anchor);
        } else
        if(elevatorFrame < 4)
        {
            g.drawImage(eLight1Image,(513+scrollX)-0, (180+cameraY)-22,Layout.anchor);
            g.drawImage(eLight3Image,(513+scrollX)-0, (185+cameraY)-22,Layout.anchor);
        } else
        {
            g.drawImage(eLight2Image,(513+scrollX)-0, (180+cameraY)-22,Layout.anchor);
            g.drawImage(eLight4Image,(513+scrollX)-0, (185+cameraY)-22,Layout.anchor);
        }
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
        break;

    case 310:
    case 404:
    case 410:
    case 703:
    case 705:
    	g.drawImage(elevatorImage2,(493+scrollX)-0, (startY-21+cameraY)-22-12,Layout.anchor);
        for(int i2 = 0; i2 < (startY - 10) / 5; i2++)
            g.drawImage(elevatorPartImage,(517+scrollX)-0, (i2*5+cameraY)-22-12,Layout.anchor);

        g.drawImage(elevatorImage1,(487+scrollX)-0, (176+cameraY)-22,Layout.anchor);
        g.drawImage(elevatorImage1,(487+scrollX)-0, (78+cameraY)-22-22,Layout.anchor);
        g.drawImage(elevatorImage1,(487+scrollX)-0, (-20+cameraY)-22-44,Layout.anchor);
        elevatorFrame++;
        if(elevatorFrame < 4)
            g.drawImage(eLight1Image,(513+scrollX)-0, (180+cameraY)-22,Layout.anchor);
        else
            g.drawImage(eLight2Image,(513+scrollX)-0, (180+cameraY)-22,Layout.anchor);
        if(elevatorFrame >= 8)
            elevatorFrame = 0;
        break;
    
    default:
        break;
        }
    

}
	 
/**
 * Looks up the current room's NPC action in column 21 and caches it for paint. Each NPC used is
 * reset, then given its start x from column 22 or 23 and a mode. Any other action value leaves
 * both NPC objects as they were. Only paint's switch on the same value decides whether they are
 * drawn.
 */
final void updateNpcStates()
{
    currentLevelAction = levelData.getRoomValue(roomId, 21);
    switch(currentLevelAction)
    {
    case 51:
        npc1Info.reset();
        npc1Info.x = levelData.getRoomValue(roomId, 22);
        npc1Info.mode = 1;
        break;

    case 52:
        npc1Info.reset();
        npc1Info.x = levelData.getRoomValue(roomId, 22);
        npc1Info.mode = 1;
        npc2Info.reset();
        npc2Info.x = levelData.getRoomValue(roomId, 23);
        npc2Info.mode = 1;
        break;

 
    case 53:
        npc1Info.reset();
        npc1Info.x = levelData.getRoomValue(roomId, 22);
        // Mode 10 is set in place of the mode 1 used by the walking cases. paint draws this action
        // as a fixed sprite at world x 300 rather than through drawCharacter.
        npc1Info.mode = 10;
        break;
    }
}

    /**
     * Draws the dialogue box for messageId and advances messageTimer. Each id 0 to 9 shows for 69
     * paints: the timer goes 1 to 69 while drawing, and on reaching 70 it sets pendingMessage to
     * 100 and resets. Any other id, including 100, draws nothing and leaves the timer alone. The
     * timer is shared, so switching ids mid-message continues the count.
     */
    private void drawMessage(Graphics g, int messageId)
    {
        switch(messageId)
        {
        default:
            break;

        case 9:
            messageTimer++;
            if(messageTimer < 70)
            {
	           g.setColor(0, 0, 0);
	           // The box is at fixed screen y 151 to 211, but the text uses 268 + cameraY. With
	           // cameraY -102 the portrait lands at 168, and the two-line text at 166 and 181,
	           // inside the box.
	           g.fillRect(0, 151, 176, 60);
	           g.setColor(255, 255, 255);
	           g.drawRect(0, 151, 176, 60); 
	           // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so the portrait's top-left corner is
	           // at x 2.
	           g.drawImage(playerPortrait, 2, 270+cameraY, 20);
	           TextDrawer.drawString(g, "Pick up the key to ", 30, 268+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "unlock the final door. ", 30, 283+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;
        
        case 0: 
            messageTimer++;
            if(messageTimer < 70)
            {
	           g.setColor(0, 0, 0);
	           g.fillRect(0, 151, 176, 60);
	           g.setColor(255, 255, 255);
	           g.drawRect(0, 151, 176, 60);
	           g.drawImage(playerPortrait, 2, 270+cameraY+0, 20);
	           // Three-line messages start 6 pixels higher, at 262 + cameraY, with 15-pixel
	           // spacing. With the fixed camera this gives 160, 175 and 190, all inside the box.
	           TextDrawer.drawString(g, "Don has safely entered", 30, 262+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "the inner perimeter of", 30, 277+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "the prison cell.", 30, 292+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;
        
        case 1: 
            messageTimer++;
            if(messageTimer < 70)
            {
	           g.setColor(0, 0, 0);
	           g.fillRect(0, 151, 176, 60);
	           g.setColor(255, 255, 255);
	           g.drawRect(0, 151, 176, 60);
	           g.drawImage(playerPortrait, 2, 270+cameraY+0, 20);
	           TextDrawer.drawString(g, "Don runs out of energy", 30, 262+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "and is captured and put", 30, 277+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "into a holding cell.", 30, 292+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;

        case 2: 
            messageTimer++;
            if(messageTimer < 70)
            {
	           g.setColor(0, 0, 0);
	           g.fillRect(0, 151, 176, 60);
	           g.setColor(255, 255, 255);
	           g.drawRect(0, 151, 176, 60);
	           g.drawImage(playerPortrait, 2, 270+cameraY, 20);
	           TextDrawer.drawString(g, "Pick key to unlock the", 30, 268+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "door to the next sector.", 30, 283+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;

        case 3: 
            messageTimer++;
            if(messageTimer < 70)
            {
	           g.setColor(0, 0, 0);
	           g.fillRect(0, 151, 176, 60);
	           g.setColor(255, 255, 255);
	           g.drawRect(0, 151, 176, 60);
	           g.drawImage(playerPortrait, 2, 270+cameraY+0, 20);
	           TextDrawer.drawString(g, "The key has opened the", 30, 262+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "door. Now you can go to", 30, 277+cameraY+0, 0, TextDrawer.defaultFont);
	           TextDrawer.drawString(g, "the next sector.", 30, 292+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;

        case 4: 
            messageTimer++;
            if(messageTimer < 70)
            {
	            g.setColor(0, 0, 0);
	            g.fillRect(0, 151, 176, 60);
	            g.setColor(255, 255, 255);
	            g.drawRect(0, 151, 176, 60);
	            g.drawImage(playerPortrait, 2, 270+cameraY+0, 20);
	
	            TextDrawer.drawString(g, "Access to the door is", 30, 262+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "barred. U dont have the ", 30, 277+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "key with you yet.", 30, 292+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;
         
        
        case 6: 
            messageTimer++;
            if(messageTimer < 70)
            {
	            g.setColor(0, 0, 0);
	            g.fillRect(0, 151, 176, 60);
	            g.setColor(255, 255, 255);
	            g.drawRect(0, 151, 176, 60);
	            g.drawImage(playerPortrait, 2, 270+cameraY, 20);
	            TextDrawer.drawString(g, "You cannot succeed,", 30, 268+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "we will find you", 30, 283+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;

        case 7:
            messageTimer++;
            if(messageTimer < 70)
            {
	            g.setColor(0, 0, 0);
	            g.fillRect(0, 151, 176, 60);
	            g.setColor(255, 255, 255);
	            g.drawRect(0, 151, 176, 60);
	            g.drawImage(playerPortrait, 2, 270+cameraY+0, 20);
	            TextDrawer.drawString(g, "The key has opened the", 30, 262+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "door, get ready for the", 30, 277+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "final act.", 30, 292+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;

        case 8:
            messageTimer++;
            if(messageTimer < 70)
            {
	            g.setColor(0, 0, 0);
	            g.fillRect(0, 151, 176, 60);
	            g.setColor(255, 255, 255);
	            g.drawRect(0, 151, 176, 60);
	            g.drawImage(playerPortrait, 2, 270+cameraY, 20);
	            TextDrawer.drawString(g, "Hurry Don, you are", 30, 268+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "running out of time!", 30, 283+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;
        case 5: 
            messageTimer++;
            if(messageTimer < 70)
            {
	            g.setColor(0, 0, 0);
	            g.fillRect(0, 151, 176, 60);
	            g.setColor(255, 255, 255);
	            g.drawRect(0, 151, 176, 60);
	            g.drawImage(playerPortrait, 2, 270+cameraY, 20);
	            TextDrawer.drawString(g, "Halt! Turn around ", 30, 268+cameraY+0, 0, TextDrawer.defaultFont);
	            TextDrawer.drawString(g, "before I shoot you!", 30, 283+cameraY+0, 0, TextDrawer.defaultFont);
            } else
            {
                pendingMessage = 100;
                messageTimer = 0;
            }
            break;

        }
    }

    /**
     * Draws one full frame. The pause, map and black-screen views each return early. Otherwise it
     * draws the layers in order and finishes with the panel and message. Drawing order sets
     * overlap: NPCs before the player, the baton block before the player's own drawCharacter call,
     * and elevators and ceiling after the player so they cover it.
     */
    public final void paint(Graphics g)
    {	
    	if(!paused)
    	{
		 	System.out.println("batonCountRight=="+batonFrame);
		 	System.out.println("isShowBatonRight===="+showBatonRight);
		 	System.out.println("fireAct========================"+fireAct);
		 	System.out.println("fireCount=="+fireCount);
		 	System.out.println("batonCountRight================"+batonFrame);
		 	System.out.println("isFire=="+isFiring);
    		
    	}
       
            
            // The pause check comes before everything else, so no scene state, timer or animation
            // counter is touched while paused.
            if(paused)
            {
                g.setColor(158, 158, 158);
                g.fillRect(5, Layout.messageY - 10, Layout.screenWidth - 10, 20);
                midlet.textRenderer.drawText(g, Layout.loadingTextId, Layout.messageX, Layout.messageY, 3);
                return;
            }
            // Map overlay. The highlighted cell follows x = 16 + 13 * (roomId % 100) and y = 41 +
            // 13 * (roomId / 100). For example, room 203 gives 55, 67, and room 608 gives 120,
            // 119. roomId values not listed get no highlight.
            if(showMap)
            {
                g.drawImage(mapImage, 15, 40,20);
                g.setColor(0x239cef);
                // highlight the current room on the map
                switch(roomId)
                {
                case 100: 
                    g.fillRect(16, 54, 12, 12);
                    break;

                case 201: 
                    g.fillRect(29, 67, 12, 12);
                    break;

                case 101: 
                    g.fillRect(29, 54, 12, 12);
                    break;

                case 202: 
                    g.fillRect(42, 67, 12, 12);
                    break;

                case 102: 
                    g.fillRect(42, 54, 12, 12);
                    break;

                case 203: 
                    g.fillRect(55, 67, 12, 12);
                    break;

                case 103: 
                    g.fillRect(55, 54, 12, 12);
                    break;

                case 204: 
                    g.fillRect(68, 67, 12, 12);
                    break;

                case 104: 
                    g.fillRect(68, 54, 12, 12);
                    break;
                case 106: 
                	g.fillRect(94, 54, 12, 12);
                	break;

                case 205: 
                  g.fillRect(81, 67, 12, 12);
                 break;

                case 107: 
                 g.fillRect(107, 54, 12, 12);
                  break;

                case 206: 
                	g.fillRect(94, 67, 12, 12);
                	break;

                case 108: 
                	g.fillRect(120, 54, 12, 12);
                	break;

                case 207: 
                	g.fillRect(107, 67, 12, 12);
                	break;

                case 208: 
                	g.fillRect(120, 67, 12, 12);
                	break;

                case 209: 
                	g.fillRect(133, 67, 12, 12);
                	break;

                case 210: 
                	g.fillRect(146, 67, 12, 12);
                	break;

                case 0: 
                   g.fillRect(16, 41, 12, 12);
                    break;

                case 300: 
                g.fillRect(16, 80, 12, 12);
                    break;

                case 1: 
                g.fillRect(29, 41, 12, 12);
                    break;

                case 2:
                g.fillRect(42, 41, 12, 12);
                    break;

                case 303: 
                g.fillRect(55, 80, 12, 12);
                    break;

                case 3:
                g.fillRect(55, 41, 12, 12);
                    break;

                case 200:
                g.fillRect(16, 67, 12, 12);
                    break;

                case 301: 
                g.fillRect(29, 80, 12, 12);
                    break;

                case 400: 
                g.fillRect(16, 93, 12, 12);
                    break;

                case 302: 
                g.fillRect(42, 80, 12, 12);
                    break;

                case 304: 
                g.fillRect(68, 80, 12, 12);
                    break;

                case 305: 
                g.fillRect(81, 80, 12, 12);
                    break;

                case 306: 
                g.fillRect(94, 80, 12, 12);
                    break;

                case 307: 
                g.fillRect(107, 80, 12, 12);
                    break;

                case 308: 
                g.fillRect(120, 80, 12, 12);
                    break;

                case 309: 
                g.fillRect(133, 80, 12, 12);
                    break;

                case 310: 
                g.fillRect(146, 80, 12, 12);
                    break;

                case 401: 
                g.fillRect(29, 93, 12, 12);
                    break;

                case 402: 
                    g.fillRect(42, 93, 12, 12);
                    break;

                case 403: 
                    g.fillRect(55, 93, 12, 12);
                    break;

                case 404: 
                    g.fillRect(68, 93, 12, 12);
                    break;

                case 405: 
                    g.fillRect(81, 93, 12, 12);
                    break;

                case 406: 
                    g.fillRect(94, 93, 12, 12);
                    break;

                case 407: 
                    g.fillRect(107, 93, 12, 12);
                    break;

                case 408: 
                    g.fillRect(120, 93, 12, 12);
                    break;

                case 409: 
                    g.fillRect(133, 93, 12, 12);
                    break;

                case 410: 
                    g.fillRect(146, 93, 12, 12);
                    break;

                case 502: 
                    g.fillRect(42, 106, 12, 12);
                    break;

                case 602: 
                    g.fillRect(42, 119, 12, 12);
                    break;

                case 702: 
                    g.fillRect(42, 132, 12, 12);
                    break;

                case 603: 
                    g.fillRect(55, 119, 12, 12);
                    break;

                case 703: 
                    g.fillRect(55, 132, 12, 12);
                    break;

                case 604: 
                    g.fillRect(68, 119, 12, 12);
                    break;

                case 704: 
                    g.fillRect(68, 132, 12, 12);
                    break;

                case 605: 
                    g.fillRect(81, 119, 12, 12);
                    break;

                case 705: 
                    g.fillRect(81, 132, 12, 12);
                    break;

                case 606: 
                    g.fillRect(94, 119, 12, 12);
                    break;

                case 706: 
                    g.fillRect(94, 132, 12, 12);
                    break;

                case 607: 
                    g.fillRect(107, 119, 12, 12);
                    break;

                case 707: 
                    g.fillRect(107, 132, 12, 12);
                    break;

                case 608: 
                g.fillRect(120, 119, 12, 12);
                    break;

                default:
                    break;
                }
                // Each lock group, while its value is nonzero, paints a fixed block of cells grey
                // over any highlight drawn above, and adds a lock icon. A highlighted room inside
                // a locked block is therefore hidden.
                if(doorLock1 != 0)
                {
                    g.setColor(102, 102, 102);
                    g.fillRect(94, 54, 12, 12);
                    g.fillRect(107, 54, 12, 12);
                    g.fillRect(120, 54, 12, 12);
                    g.fillRect(94, 67, 12, 12);
                    g.fillRect(107, 67, 12, 12);
                    g.fillRect(120, 67, 12, 12);
                    g.fillRect(133, 67, 12, 12);
                    g.fillRect(146, 67, 12, 12);
                    g.fillRect(81, 80, 12, 12);
                    g.fillRect(94, 80, 12, 12);
                    g.fillRect(107, 80, 12, 12);
                    g.fillRect(120, 80, 12, 12);
                    g.fillRect(133, 80, 12, 12);
                    g.fillRect(146, 80, 12, 12);
                    g.fillRect(81, 93, 12, 12);
                    g.fillRect(94, 93, 12, 12);
                    g.fillRect(107, 93, 12, 12);
                    g.fillRect(120, 93, 12, 12);
                    g.fillRect(133, 93, 12, 12);
                    g.fillRect(146, 93, 12, 12);
                    g.drawImage(lockImage, 88, 67,20);
                }
                if(doorLock2 != 0)
                {
                    g.setColor(102, 102, 102);
                    g.fillRect(55, 119, 12, 12);
                    g.fillRect(68, 119, 12, 12);
                    g.fillRect(81, 119, 12, 12);
                    g.fillRect(94, 119, 12, 12);
                    g.fillRect(107, 119, 12, 12);
                    g.fillRect(42, 132, 12, 12);
                    g.fillRect(55, 132, 12, 12);
                    g.fillRect(68, 132, 12, 12);
                    g.fillRect(81, 132, 12, 12);
                    g.fillRect(94, 132, 12, 12);
                    g.fillRect(107, 132, 12, 12);
                    g.drawImage(lockImage, 49, 119,20);
                }
                if(doorLock3 != 0)
                {
                    g.setColor(102, 102, 102);
                    g.fillRect(120, 119, 12, 12);
                    g.drawImage(lockImage, 114, 119,20);
                }
                // The three hint markers are drawn at fixed spots whatever the lock state, and are
                // drawn last so they sit above the grey cells.
                g.drawImage(hintImage, 22, 74,20);
                g.drawImage(hintImage, 113, 69,20);
                g.drawImage(hintImage, 73, 110,20);
                return;
            }
            if(blackScreen)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                return;
            }
            // The frame is cleared to white before the background tiles, so any area the tiles do
            // not cover shows white.
            g.setColor(0xffffff);
            g.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
     
     drawBackground(g);
     // Props layout chosen by roomId. Rooms sharing a case share the same arrangement, and
     // unlisted rooms get only background, ground and ceiling.
     switch(roomId)
     {
     case 0:
     case 106:
     case 208:
     case 300:
     case 405:
     case 604:
         g.drawImage(wallImage, scrollX + 0,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 120,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 240,74 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 368,30 + cameraY,Layout.anchor);
         g.drawImage(vent2Image, scrollX + 375,203 + cameraY,Layout.anchor);
         g.drawImage(doorImage, scrollX + 469,74 + cameraY,Layout.anchor);
         g.drawImage(ventImage, scrollX + 581,84 + cameraY,Layout.anchor);
         break;

     case 1:
     case 107:
     case 209:
     case 301:
     case 404:
     case 406:
     case 605:
         g.drawImage(hoseImage, scrollX + 26,33 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 54,33 + cameraY,Layout.anchor);
         g.drawImage(ventImage, scrollX + 88,85 + cameraY,Layout.anchor);
         g.drawImage(door2Image, scrollX + 193,189 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 267,32 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 587,32 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 319,220 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 339,220 + cameraY,Layout.anchor);
         g.drawImage(doorImage, scrollX + 413,74 + cameraY,Layout.anchor);
         g.drawImage(vent2Image, scrollX + 558,203 + cameraY,Layout.anchor);
         break;

     case 2:
    case 108:
    case 210:
    case 302:
    case 407:
    case 606:
         g.drawImage(wallImage, scrollX + 0,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 120,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 564,74 + cameraY,Layout.anchor);
         g.drawImage(ventImage, scrollX + 270,85 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 319,220 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 339,220 + cameraY,Layout.anchor);
         g.drawImage(door1Image, scrollX + 398,170 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 465,32 + cameraY,Layout.anchor);
         g.drawImage(vent2Image, scrollX + 476,218 + cameraY,Layout.anchor);
         break;

     case 3:
     case 200:
     case 303:
     case 403:
     case 408:
     case 607:
         g.drawImage(wallImage, scrollX + 0,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 120,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 240,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 360,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 480,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 600,74 + cameraY,Layout.anchor);
         break;

     case 100:
     case 203:
    case 304:
    case 402:
    case 409:
    case 608:
         g.drawImage(door1Image, scrollX + 32,170 + cameraY,Layout.anchor);
         g.drawImage(doorImage, scrollX + 137,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 242,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 362,74 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 501,33 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 530,33 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 627,220 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 649,220 + cameraY,Layout.anchor);
         break;

     case 101:
     case 204:
     case 305:
     case 401:
     case 410:
     case 702:
     case 706:
         g.drawImage(door1Image, scrollX + 18,170 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 80,32 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 578,32 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 135,33 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 164,33 + cameraY,Layout.anchor);
         g.drawImage(ventImage, scrollX + 215,91 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 282,220 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 302,220 + cameraY,Layout.anchor);
         g.drawImage(vent2Image, scrollX + 382,218 + cameraY,Layout.anchor);
         g.drawImage(door2Image, scrollX + 509,189 + cameraY,Layout.anchor);
         break;

     case 102:
     case 205:
     case 307:
     case 400:
     case 502:
     case 703:
     case 707:
         g.drawImage(doorImage, scrollX + 0,74 + cameraY,Layout.anchor);
         g.drawImage(doorImage, scrollX + 459,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 105,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 565,74 + cameraY,Layout.anchor);
         g.drawImage(ventImage, scrollX + 273,91 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 307,220 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 332,220 + cameraY,Layout.anchor);
         g.drawImage(lightBoxImage, scrollX + 406,32 + cameraY,Layout.anchor);
         break;

     case 103:
     case 206:
     case 308:
     case 310:
     case 602:
     case 704:
         g.drawImage(doorImage, scrollX + 0,74 + cameraY,Layout.anchor);
         g.drawImage(doorImage, scrollX + 346,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 105,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 228,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 452,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 569,74 + cameraY,Layout.anchor);
         break;

     case 104:
    case 207:
    case 306:
    case 309:
    case 603:
     case 705:
         g.drawImage(wallImage, scrollX + 0,74 + cameraY,Layout.anchor);
         g.drawImage(wallImage, scrollX + 569,74 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 207,33 + cameraY,Layout.anchor);
         g.drawImage(hoseImage, scrollX + 231,33 + cameraY,Layout.anchor);
         g.drawImage(door2Image, scrollX + 303,189 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 419,220 + cameraY,Layout.anchor);
         g.drawImage(conduitImage, scrollX + 441,220 + cameraY,Layout.anchor);
         g.drawImage(ventImage,scrollX + 415,91 + cameraY,Layout.anchor);
         break;

     default:
         break;
     }
    // The right-edge partition at world x 686 is drawn in every room except the fifteen listed.
    if(roomId!=3 && roomId!=104 && roomId!=200 && roomId!=203 && roomId!=108 && roomId!=210 && roomId!=304 && roomId!=310 && roomId!=404 && roomId!=410 && roomId!=502 && roomId!=602 && roomId!=603 && roomId!=608 && roomId!=707)
        {
    g.drawImage(partition1Image, scrollX + 686,-5 + cameraY,Layout.anchor);
    g.drawImage(partition2Image, scrollX + 692,177 + cameraY,Layout.anchor);
    }
  // Static shaft backgrounds, placed before the NPCs and player so they appear behind them. The
  // three-image cases stack shafts 98 pixels apart for the tall elevator rooms.
  switch(roomId)
    {
    case 2:
    case 204:
    case 210:
    case 603:
    case 605:
    	g.drawImage(elevatorShaftImage, scrollX + 497,199 + cameraY-22,Layout.anchor);
        break;

    case 100:
    case 103:
    case 107:
    case 305:
    case 402:
    	g.drawImage(elevatorShaftImage, scrollX + 322,199 + cameraY-22,Layout.anchor);
        break;

    case 102:
    case 304:
    case 310:
    case 404:
    case 410:
    case 703:
    case 705:
    	g.drawImage(elevatorShaftImage, scrollX + 497,199 + cameraY-22,Layout.anchor);
    	g.drawImage(elevatorShaftImage, scrollX + 497,101 + cameraY-22,Layout.anchor);
    	g.drawImage(elevatorShaftImage, scrollX + 497,3 + cameraY-22,Layout.anchor);
        break;

    case 200:
    case 203:
    case 207:
    case 300:
    case 303:
    case 405:
    case 502:
    case 602:
    	g.drawImage(elevatorShaftImage, scrollX + 322,199 + cameraY-22,Layout.anchor);
    	g.drawImage(elevatorShaftImage, scrollX + 322,101 + cameraY-22,Layout.anchor);
    	g.drawImage(elevatorShaftImage, scrollX + 322,3 + cameraY-22,Layout.anchor);
        break;

    default:
        break;
    }
    // Characters are drawn at a fixed y of 205. An NPC's projectiles show in three slots: the main
    // one once fireCount passes 2, and the second and third while their own timers are positive.
    // All share fireY.
    switch(currentLevelAction)
    {
    case 51:
         drawCharacter(g,npc1Info.actionState, npc1Info.x, 205,npc1Images,npc1Info.actionTimer, npc1Info.isFiring, npc1Info.fireCount,1);
        if(npc1Info.isFiring != 0)
        {
            if(npc1Info.fireCount > 2)
                g.drawImage(fireImage,npc1Info.fireX+scrollX, npc1Info.fireY+cameraY,Layout.anchor);
            if(npc1Info.fire2Timer > 0)
                g.drawImage(fireImage,npc1Info.fireX2+scrollX, npc1Info.fireY+cameraY,Layout.anchor);
            if(npc1Info.fire3Timer > 0)
                g.drawImage(fireImage,npc1Info.fireX3+scrollX, npc1Info.fireY+cameraY,Layout.anchor);
        }
        break;

    case 52:
    drawCharacter(g,npc1Info.actionState, npc1Info.x, 205,npc1Images,npc1Info.actionTimer, npc1Info.isFiring, npc1Info.fireCount,1);
    drawCharacter(g,npc2Info.actionState, npc2Info.x, 205,npc2Images,npc2Info.actionTimer, npc2Info.isFiring, npc2Info.fireCount,2);
        if(npc1Info.isFiring != 0 && !noFire)
        {
            if(npc1Info.fireCount > 2)
                g.drawImage(fireImage,npc1Info.fireX+scrollX, npc1Info.fireY+cameraY,Layout.anchor);
            if(npc1Info.fire2Timer > 0)
                g.drawImage(fireImage,npc1Info.fireX2+scrollX, npc1Info.fireY+cameraY,Layout.anchor);
            if(npc1Info.fire3Timer > 0)
                g.drawImage(fireImage,npc1Info.fireX3+scrollX, npc1Info.fireY+cameraY,Layout.anchor);
        }
        if(npc2Info.isFiring != 0 && !noFire)
        {
            if(npc2Info.fireCount > 2)
                g.drawImage(fireImage,npc2Info.fireX+scrollX, npc2Info.fireY+cameraY,Layout.anchor);
            if(npc2Info.fire2Timer > 0)
                g.drawImage(fireImage,npc2Info.fireX2+scrollX, npc2Info.fireY+cameraY,Layout.anchor);
            if(npc2Info.fire3Timer > 0)
                g.drawImage(fireImage,npc2Info.fireX3+scrollX, npc2Info.fireY+cameraY,Layout.anchor);
        }
        break;

    case 53:
        g.drawImage(shadowImage, 325+scrollX, 275+cameraY,Layout.anchor);
        g.drawImage(punchImage, 300+scrollX, 170+cameraY,Layout.anchor);
        break;

    default:
        break;
    }
    // The player's baton needs both isFiring and fireCount above 2. The fire key sets fireCount to
    // only 1, so the baton stays hidden until it is raised further.
    if(isFiring != 0)
        if(fireCount > 2)
        {
        	if(actionState==0 || actionState==1 || actionState==2 || actionState==3)
            {
            	// fireX already includes scrollX as it was at the throw, so the baton is drawn in
            	// screen space. Later scrolling does not move it.
            	int spriteX=fireX;
          	  	int spriteY=fireY;
          	 
             if(showBatonRight)
               {
                	if(batonFrame < 1){
                			g.drawImage(batonRightImages[0], spriteX + 10+50, (spriteY-22+cameraY+1)+20, Layout.anchor);}
                	else if(batonFrame >= 1 && batonFrame < 2)
                	{
                			g.drawImage(batonRightImages[1], spriteX + 15+50, (spriteY-22+cameraY+1)+30, Layout.anchor);
                	}
                	else if(batonFrame >= 2 && batonFrame < 3)
                	{
                			g.drawImage(batonRightImages[2], spriteX + 20+50, (spriteY-22+cameraY+1)+30, Layout.anchor);
                	}
                	else if(batonFrame >= 3 && batonFrame < 4)
                	{
                			g.drawImage(batonRightImages[3], spriteX + 25+50, (spriteY-22+cameraY+1)+30, Layout.anchor);
                	}
                	else if(batonFrame >= 4 && batonFrame < 5)
                	{
                			g.drawImage(batonRightImages[4], spriteX + 30+50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	else if(batonFrame >= 5 && batonFrame < 6)
                	{
                			g.drawImage(batonRightImages[5], spriteX + 45+50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	else if(batonFrame >= 6 && batonFrame < 7)
                	{
                			g.drawImage(batonRightImages[6], spriteX + 50+50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	else if(batonFrame >= 7 && batonFrame < 8)
                	{
                			g.drawImage(batonRightImages[7], spriteX + 70+50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	// One frame per paint. After frame 6 is drawn the counter reaches 7, and
                	// everything that blocked input is cleared: throwFrameLeft, isFiring,
                	// actionTimer, fireCount and showBatonRight. That frees the fire and left keys
                	// again.
                	batonFrame++;
                    if(batonFrame == 7)
                    {
                    	batonFrame = 0;
                    	throwFrameLeft = 0;
                    	isFiring = 0;
                    	actionTimer = 0;
                    	fireCount = 0;
                    	showBatonRight=false;
                    }
                    
                }
               
           }
            else
         
            if(actionState==5 || actionState==6 || actionState==7||actionState==8)
            {
            	int spriteX=fireX;
          	  	int spriteY=fireY;
             // Left baton. It steps the same way as the right one but moves leftward from spriteX
             // - 55. Its completion clears throwFrame and showPlayerHit, which frees the fire and
             // right keys.
             if(showPlayerHit)
             {
                if(fireFrame < 1)
               		g.drawImage(batonLeftImages[0], spriteX-5-50, (spriteY-22+cameraY+1)+20, Layout.anchor);
             
                	else if(fireFrame >= 1 && fireFrame < 2)
                	{
                	
                			g.drawImage(batonLeftImages[1], spriteX-10-50, (spriteY-22+cameraY+1)+30, Layout.anchor);
                	}
                	else if(fireFrame >= 2 && fireFrame < 3)
                	{
                	
                			g.drawImage(batonLeftImages[2], spriteX-15-50, (spriteY-22+cameraY+1)+30, Layout.anchor);
                	}
                	else if(fireFrame >= 3 && fireFrame < 4)
                	{
                	
                			g.drawImage(batonLeftImages[3], spriteX-20-50, (spriteY-22+cameraY+1)+30, Layout.anchor);
                	}
                	else if(fireFrame >= 4 && fireFrame < 5)
                	{
                	
                			g.drawImage(batonLeftImages[4], spriteX-25-50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	else if(fireFrame >= 5 && fireFrame < 6)
                	{
                	
                			g.drawImage(batonLeftImages[5], spriteX-40-50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	else if(fireFrame >= 6 && fireFrame < 7)
                	{
                	
                			g.drawImage(batonLeftImages[6], spriteX-45-50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	else if(fireFrame >= 7 && fireFrame < 8)
                	{
                	
                			g.drawImage(batonLeftImages[7], spriteX-55-50, (spriteY-22+cameraY+1)+40, Layout.anchor);
                	}
                	fireFrame++;
                    if(fireFrame == 7)
                    {
                    	fireFrame = 0;
                    	throwFrame = 0;
                    	isFiring = 0;
                    	actionTimer = 0;
                    	fireCount = 0;
                    	showPlayerHit=false;
                    }
                    
                }
            
            }
          
           
        }
     // The player is drawn with a null sprite sheet and facingDir 0. Every facingDir 0 branch in
     // drawCharacter uses the player image fields, so the null is never indexed.
     drawCharacter(g,actionState,startX, startY,null, actionTimer, isFiring, fireCount,0);
        drawElevators(g, roomId);
        
        drawCeiling(g);
        // The && operators bind tighter than ||, so this reads as three pairs: the key shows when
        // roomId matches any nonzero lock value.
        if(roomId == doorLock1 && doorLock1 != 0 || roomId == doorLock2 && doorLock2 != 0 || roomId == doorLock3 && doorLock3 != 0)
            g.drawImage(keyImage, 50 + scrollX, 244 + cameraY,Layout.anchor);

            g.setColor(0, 0, 0);
            // Black strip under the floor. At the fixed camera it starts at screen y 186 and is 62
            // pixels tall. The panel image is then aligned to the bottom of the screen.
            g.fillRect(0, 288+cameraY, Layout.screenWidth, 62);
            g.drawImage(panelImage, 0,Layout.screenHeight - panelImage.getHeight(),Layout.anchor);
            // Clipping to energyBar << 2 pixels shows only part of the bar image. For example,
            // energyBar 29 shows 116 pixels and 10 shows 40. The next line restores the
            // full-screen clip, which the later text and message need.
            g.setClip(0, 192, energyBar << 2, 12);
            g.drawImage(energyBarImage, 0, 192, 20);
            g.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
            // The clock is drawn as a fixed leading "0", then one minute digit and a colon.
            // Minutes of 10 or more, or negative, draw no digit or colon.
            midlet.numberFont.drawString(g, "0", 117, 191,20);
            if(minutes >= 0 && minutes < 10)
            {
                midlet.numberFont.drawString(g, (new StringBuffer()).append(minutes).toString(), 130, 191,20);
                midlet.numberFont.drawString(g, ":", 143, 189,20);
            }
            // Seconds always take two slots. 5 is drawn as "0" and "5", and 42 is split into "4"
            // and "2". Values outside 0 to 99 draw nothing.
            if(seconds >= 0 && seconds < 10)
            {
                midlet.numberFont.drawString(g, "0", 150, 191,20);
                midlet.numberFont.drawString(g, (new StringBuffer()).append(seconds).toString(), 162, 191,20);
            } else
            if(seconds >= 10 && seconds < 100)
            {
                String s = (new StringBuffer()).append(seconds).toString();
                midlet.numberFont.drawString(g, s.substring(0, 1), 150, 191,20);
                midlet.numberFont.drawString(g, s.substring(1), 162, 191,20);
            }
            // The message box is drawn last so it covers the scene and panel. This call also
            // advances its timer, so messages expire only while frames are being painted.
            drawMessage(g, pendingMessage);
            return;
        }

   
    /**
     * Maps one key press to state changes that paint reads. Energy at or below zero, or any
     * elevator lock, blocks every key, including map, menu and pause. Each branch returns, so a
     * key triggers at most one action.
     */
    public final void keyPressed(int keyCode)
    {
        if(energyBar <= 0 || keyLockState != 0)
        {
            return;
        }
     // '0' is compared as its character code. Toggling returns before movement handling, so map
     // mode does not change the pose.
     if(keyCode == '0')
        {
        	showMap =!showMap;
        	return;
        }
        if(keyCode == KeyCodes.up || keyCode == KeyCodes.altUp || keyCode == KeyCodes.numUp)
        {
            
            // In elevator rooms, up settles the player into the facing standstill pose and locks
            // input with keyLockState 2 or 4. Any other room uses up only to rise from a crouch, 2
            // to 0 or 7 to 5. Roomtype 5 appears in both the up and the down lists.
            if(roomType == 5 || roomType == 4)
            {
                switch(actionState)
                {
                case 1:
                case 2:
                case 3:
                    actionState = 0;
                    break;

                case 6:
                case 7:
                case 8:
                    actionState = 5;
                    break;

                }
                keyLockState = 2;
            } else
            if(roomType == 7)
            {
                switch(actionState)
                {
                case 1:
                case 2:
                case 3:
                    actionState = 0;
                    break;

                case 6:
                case 7:
                case 8:
                    actionState = 5;
                    break;

                }
                keyLockState = 4;
            } else
            if(actionState == 2)
            {
                actionState = 0;
            } else
            if(actionState == 7)
            {
                actionState = 5;
            }
            return;
        }
        if(keyCode == KeyCodes.left || keyCode == KeyCodes.altLeft || keyCode == KeyCodes.numLeft)
        {
            // Walking left is refused during falls and states 10 and 11, and while a right baton
            // is still running (batonFrame nonzero).
            if(actionState != 3 && actionState != 4 && actionState != 8 && actionState != 9 && actionState != 11 && actionState != 10 && keyLockState == 0 && batonFrame == 0)
                actionState = 6;
            return;
        }
        if(keyCode == KeyCodes.fire || keyCode == KeyCodes.altFire || keyCode == KeyCodes.numFire)
        {
            // A throw is refused while one is active, during falls or crouches, or while paused.
            // This keeps fireX and fireY fixed until the current baton finishes.
            if(keyLockState != 0 || isFiring != 0 || actionState == 3 || actionState == 4 || actionState == 8 || actionState == 9 || actionState == 2 || actionState == 7 || paused)
                return;
      
            // Records the throw origin in screen x, which already includes scrollX, and world y.
            // It clears the player's latched shot positions and starts fireCount at 1, below the 2
            // that drawCharacter latches on.
            fireX = startX + scrollX;
            fireY = startY ;
            fireSpriteX3 =0;
           fireSpriteX1=0;
          fireSpriteX2=0;
            isFiring = 1;
            fireCount = 1;       
            return;
        }
        if(keyCode == KeyCodes.right || keyCode == KeyCodes.altRight || keyCode == KeyCodes.numRight)
        {
            // Mirror of the left check: walking right is refused while a left baton is running
            // (fireFrame nonzero).
            if(actionState != 3 && actionState != 4 && actionState != 8 && actionState != 9 && actionState != 11 && actionState != 10 && keyLockState == 0 && fireFrame == 0)
                actionState = 1;
            return;
        }
        if(keyCode == KeyCodes.down || keyCode == KeyCodes.altDown || keyCode == KeyCodes.numDown)
        {
            // In room types 3, 5 and 6, down settles the player and locks input with keyLockState
            // 1 or 3. Elsewhere it crouches from standing or walking: 0 or 1 to 2, and 5 or 6 to
            // 7.
            if(roomType == 3 || roomType == 5)
            {
                switch(actionState)
                {
                case 1:
                case 2:
                case 3:
                    actionState = 0;
                    break;

                case 6:
                case 7:
                case 8:
                    actionState = 5;
                    break;

                }
                keyLockState = 1;
            } else
            if(roomType == 6)
            {
                switch(actionState)
                {
                case 1:
                case 2:
                case 3:
                    actionState = 0;
                    break;

                case 6:
                case 7:
                case 8:
                    actionState = 5;
                    break;

                }
                keyLockState = 3;
            } else
            if(actionState == 0 || actionState == 1)
            {
                actionState = 2;
            } else
            if(actionState == 5 || actionState == 6)
            {
                actionState = 7;
            }
            return;
        }
        // 42 and 35 are the '*' and '#' character codes. The menu key saves Layout.stageId into
        // stageState[0], clears paused, sets the menu canvas selection and state and the game
        // phase, and then makes the menu canvas current.
        if(keyCode == KeyCodes.menu || keyCode == KeyCodes.altMenu || keyCode == 42)
        {
            menuOpen = true;
            paused = false;
            Layout.stageState[0]=Layout.stageId;
            midlet.menuCanvas.selection = 0;
            midlet.menuCanvas.state = 1003;
            midlet.gameState.phase = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
            return;
        }
        if(keyCode == KeyCodes.pause || keyCode == KeyCodes.altPause || keyCode == 35)
            paused = !paused;
    }

    /**
     * Releasing right returns to 0 and releasing left to 5, whatever the current state. A release
     * during a crouch or fall therefore also puts the player back to standing. Only zero energy
     * blocks this; keyLockState does not.
     */
    public final void keyReleased(int keyCode)
    {
        if(energyBar <= 0)
        {
            return;
        }
        if(keyCode == KeyCodes.right || keyCode == KeyCodes.altRight || keyCode == KeyCodes.numRight)
        {
            actionState = 0;
            return;
        }
        if(keyCode == KeyCodes.left || keyCode == KeyCodes.altLeft || keyCode == KeyCodes.numLeft)
            actionState = 5;
    }

	/**
	 * Energy bar strip, loaded last in loadPlayerImages. paint clips it to energyBar * 4 pixels
	 * wide.
	 */
	private Image energyBarImage;
	
	
    
}
