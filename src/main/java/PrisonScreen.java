/*
 * Runs one side-scrolling game level on a full-screen MIDP canvas: it holds the level's state,
 * draws each frame and turns key presses into player poses. Room images and character or HUD
 * images are loaded and released in two separate groups, and both groups must be loaded before
 * paint draws a room or the map. resetLevelState puts the player in room 0, picks one of three key
 * layouts at random and calls setupScene, which reads the room's scene kind from LevelData and
 * places up to two guards in npc1Info and npc2Info. paint layers background, decor, elevator
 * doors, guards and their shots, the thrown baton, the player, elevator, ceiling, key, HUD and
 * message box, and it advances the baton, elevator-lamp and message counters as it goes.
 * keyPressed and keyReleased only set fields that the next paint reads.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PrisonScreen extends Canvas {
   private int spareTickA = 0;
   private int spareTickB = 0;

   public int startX = 100;
   public int endX = 560;
   /**
    * Field initializers run in declaration order, so scrollX starts as startX (100) and scrollY as
    * endX (560); later changes to startX or endX do not move them.
    */
   public int scrollX = this.startX;
   public int scrollY = this.endX;
   /**
    * Full energy. paint clips the energy bar image to energy << 2 pixels, so 29 gives a 116-pixel
    * bar and each lost point removes 4 pixels. resetLevelState copies this value into energy.
    */
   public int maxEnergy = 29;
   /**
    * Width of a room in pixels; drawBackground and drawCeiling tile their strips across it, and
    * drawRoomDecor places the right-hand partition at x 686, just inside it.
    */
   public int levelWidth = 700;
   /**
    * Y of the floor line: drawBackground puts the bottom edge of the ground tile here.
    */
   private int groundLevel = 290;
   /**
    * Throw origin captured when FIRE is pressed: fireX is playerX plus cameraX at that moment, so
    * the flying baton is drawn in screen space and does not follow the camera if it scrolls during
    * the throw.
    */
   private int fireX;
   private int fireY;
   /**
    * Set by drawPlayer when throwFrame (or throwFrameLeft for the left flag) reaches 5. paint
    * draws the flying baton only while the matching flag is true and clears it when the flight
    * ends.
    */
   public boolean batonRightShown;
   public boolean batonLeftShown;
   /**
    * Step of the baton flight: paint draws the image for the current count, increments it, and at
    * 7 resets it along with the throw state. keyPressed refuses LEFT while batonCountRight is
    * nonzero and RIGHT while batonCountLeft is nonzero, so the player cannot turn mid-throw.
    */
   public int batonCountRight;
   public int batonCountLeft;
   /**
    * Throw pose counters read by drawPlayer in actions 5 and 0: values 0-1, 2-3 and 4-5 pick throw
    * images 0, 1 and 2, anything higher picks image 3. paint resets them to 0 when a baton flight
    * finishes.
    */
   public int throwFrameLeft;
   public int throwFrame;
   public int bossFrame;
   boolean exitRequested;
   boolean paused;
   /**
    * When true, paint skips drawing both guards' shots in scene 52; the guard sprites are still
    * drawn.
    */
   boolean fireStopped;
   boolean wasFiring;
   /**
    * When true, paint fills the whole screen black and draws nothing else; pause and map are
    * checked before it and win.
    */
   boolean blackScreen;
   /**
    * Toggled by key code 48; while true, paint shows only the map.
    */
   boolean showMap;
   int attackStep;
   /**
    * Frames the current message has been on screen. drawMessage counts it up to 70 and then resets
    * it to 0; it must be 0 when a new messageState is stored, or the new message shows for fewer
    * frames.
    */
   int messageTimer;
   /**
    * Which dialogue box drawMessage shows (0-9). When a message expires drawMessage stores 100,
    * which matches no case, so nothing is drawn until another value is set.
    */
   int messageState;
   int hintTimer;
   int slideX;
   /**
    * Room ids that hold the three keys, chosen by resetLevelState. A nonzero value draws the key
    * in that room and greys the matching locked sector on the map; zero draws neither.
    */
   int door1Level;
   int door2Level;
   int door3Level;
   int fadeTimer;
   int hitTimer;
   int dropTimer;
   /**
    * Nonzero while the player's throw is in progress: keyPressed sets it to 1 on FIRE and refuses
    * another throw until paint resets it to 0 at the end of the baton flight.
    */
   int firing;
   /**
    * Set by drawPlayer during fire steps 1-4: 0 for throws from the right-key poses (actions 0 and
    * 2), 1 from the left-key poses (5 and 7). paint prints it to the console.
    */
   int fireType;
   /**
    * Throw step: FIRE sets it to 1; drawPlayer reads it as fireStep and records the launch point
    * at step 2, and paint starts the baton sequence only once it exceeds 2. paint resets it to 0
    * when the flight ends.
    */
   int fireCount;
   int playerX;
   int playerY;
   /**
    * Pose passed to drawPlayer as action: 0 standing, 1 walking, 2 crouching, 3 and 4 the two fall
    * images, all in the right-key set (a RIGHT press gives 1, its release 0); 5 to 9 are the same
    * poses in the left-key set. Movement and fire are refused in the fall poses.
    */
   int playerAction;
   /**
    * Horizontal scroll offset added to every room-space x when drawing: room x plus cameraX gives
    * the screen x. resetLevelState sets it to 0.
    */
   int cameraX;
   int attackFrame;
   /**
    * Current room id; the hundreds part is the map row and the last two digits the column, so
    * drawMap places room 304 in row 3, column 4. Decor, elevator, elevator doors and ceiling all
    * pick their layout from it.
    */
   int roomId;
   /**
    * Kind of the current room as keyPressed reads it: types 3 to 7 turn UP or DOWN into a
    * moveState change instead of standing up or crouching.
    */
   int roomType;
   /**
    * Zero when the player is free to act; keyPressed ignores every key while it is nonzero. UP
    * sets 2 (room types 4, 5) or 4 (type 7); DOWN sets 1 (types 3, 5) or 3 (type 6). drawElevator
    * in some rooms picks which lamp blinks from it.
    */
   int moveState;
   int idleCounter;
   /**
    * Launch x of the player's shot in room space, stored by drawPlayer at fire step 2 (x + 35
    * standing in the right-key set, x + 33 crouched, x - 9 in the left-key set); FIRE clears all
    * three to 0.
    */
   int fireX1;
   int fireX2;
   int fireX3;
   /**
    * Blink counter for the elevator lamps: drawElevator increments it each paint, shows one lamp
    * image for values 1-3 and the other for 4-8, then wraps to 0 at 8, giving an eight-frame
    * cycle.
    */
   private int elevatorFrame;
   private int playerFireY;
   /**
    * Remaining energy, from 0 to maxEnergy; at 0 or below every key press and release is ignored.
    */
   int energy;
   int stunTimer;
   /**
    * Countdown shown in the HUD; resetLevelState starts it at 2:00. paint draws the minutes only
    * when 0-9 and the seconds only when 0-99.
    */
   int minutes;
   int seconds;
   int bonusCount;
   /**
    * Scene kind for the current room, read by setupScene from LevelData index 21: 51 places one
    * guard drawn with the boss frames, 52 places two guards, 53 places guard 1 while paint draws a
    * fixed punch figure; any other value draws no guard.
    */
   int sceneId;
   GMIDlet midlet;
   private Image[] playerWalkAlt;
   private Image[] playerWalk;
   private Image crouchAltImg;
   private Image crouchImg;
   private Image fallAlt1Img;
   private Image fallImg1;
   private Image fallAlt2Img;
   private Image fallImg2;
   private Image[] playerThrowAlt;
   private Image[] playerThrow;
   private Image[] batonAlt;
   private Image[] baton;
   private Image[] bossFrames;
   private Image punchImg;
   private Image[] npc1Frames;
   private Image[] npc2Frames;
   private Image energyBarImg;
   private Image panelImg;
   private Image bossImg;
   private Image playerImg;
   private Image lockImg;
   private Image keyImg;
   private Image eLight1Img;
   private Image eLight2Img;
   private Image eLight3Img;
   private Image eLight4Img;
   private Image lightBoxImg;
   private Image shadowImg;
   private Image conduitImg;
   private Image elevatorDoorImg;
   private Image elevatorPanelImg;
   private Image bloodImg1;
   private Image bloodImg2;
   private Image fireImg;
   private Image fireImg1;
   private Image fireImg2;
   private Image mapImg;
   private Image door1Img;
   private Image door2Img;
   private Image elevator1Img;
   private Image elevator2Img;
   private Image hoseImg;
   private Image partition1Img;
   private Image partition2Img;
   private Image roomBgImg;
   private Image topImg;
   private Image groundImg;
   private Image columnImg;
   private Image ventImg2;
   private Image ventImg;
   private Image bgWallImg;
   private Image doorImg;
   LevelData levelData;
   /**
    * State for guard 1 and guard 2 (position, pose, frame, timer and shot positions); drawPlayer
    * writes their shot start points and paint reads them to draw the shots.
    */
   HighlightFont npc1Info;
   HighlightFont npc2Info;
   Random random;
   private Image hintImg;
   /**
    * 0 or 1 depending on the key layout resetLevelState picked; layouts 0 and 2 both give 0.
    */
   int variant;

   /**
    * Switches to full-screen mode and creates the level table, the two guard holders and the
    * random source. No images are loaded here; loadLevelImages and loadCharacterImages must run
    * before paint draws a room.
    */
   public PrisonScreen(GMIDlet midlet) {
      this.setFullScreenMode(true);
      this.midlet = midlet;
      this.levelData = new LevelData();
      this.npc1Info = new HighlightFont(this.midlet);
      this.npc2Info = new HighlightFont(this.midlet);
      this.random = new Random();
   }

   /**
    * The platform calls hideNotify when the canvas leaves the screen; setting paused makes the
    * next paint show only the pause bar. Only the SOFT_RIGHT or # key, or the exit path in
    * keyPressed, clears it.
    */
   protected final void hideNotify() {
      this.paused = true;
   }

   /**
    * Loads the room tiles and decor used by drawBackground, drawCeiling and drawRoomDecor.
    * Image.createImage throws when a resource is missing, so one failed load skips every later
    * load in the block and those fields keep their previous values (null the first time); the
    * error is only printed.
    */
   public final void loadLevelImages() {
      try {
         this.bgWallImg = Image.createImage("/room/bgwall.png");
         this.lightBoxImg = Image.createImage("/room/lightBox.png");
         this.conduitImg = Image.createImage("/room/conduit.png");
         this.partition1Img = Image.createImage("/room/partition1.png");
         this.partition2Img = Image.createImage("/room/partition2.png");
         this.hoseImg = Image.createImage("/room/hose.png");
         this.door1Img = Image.createImage("/room/door1.png");
         this.door2Img = Image.createImage("/room/door2.png");
         this.columnImg = Image.createImage("/room/3column.png");
         this.ventImg2 = Image.createImage("/room/3vent2.png");
         this.ventImg = Image.createImage("/room/3vent.png");
         this.doorImg = Image.createImage("/room/door.png");
         this.roomBgImg = Image.createImage("/room/roombg.png");
         this.topImg = Image.createImage("/room/top2.png");
         this.groundImg = Image.createImage("/room/ground1.png");
      } catch (Exception e) {
         System.out.println("loadingLevelImage is error...");
      }

   }

   /**
    * Drops the room image references so the collector can reclaim them. After this, painting a
    * room throws a NullPointerException in drawBackground at roomBgImg.getWidth(), so
    * loadLevelImages must run again before the room is shown.
    */
   public final void unloadLevelImages() {
      try {
         this.bgWallImg = null;
         this.lightBoxImg = null;
         this.conduitImg = null;
         this.partition1Img = null;
         this.partition2Img = null;
         this.hoseImg = null;
         this.door1Img = null;
         this.door2Img = null;
         this.columnImg = null;
         this.ventImg2 = null;
         this.ventImg = null;
         this.doorImg = null;
         this.roomBgImg = null;
         this.topImg = null;
         this.groundImg = null;
      } catch (Exception e) {
         System.out.println("loadingLevelImage is error...");
      }

      // System.gc only asks the VM to collect; the memory may not be freed at once.
      System.gc();
   }

   /**
    * Allocates the frame arrays, then loads player poses, baton frames, guard and boss frames,
    * elevator parts, effects and HUD images. The arrays exist before the try block, so a failed
    * load leaves null slots rather than null arrays, and every image after the failing one stays
    * unloaded.
    */
   final void loadCharacterImages() {
      this.playerWalkAlt = new Image[6];
      this.playerWalk = new Image[6];
      this.playerThrowAlt = new Image[4];
      this.playerThrow = new Image[4];
      this.batonAlt = new Image[8];
      this.baton = new Image[8];
      this.bossFrames = new Image[12];
      this.npc1Frames = new Image[12];
      this.npc2Frames = new Image[12];

      try {
         this.crouchAltImg = Image.createImage("/man/player/abend.png");
         this.crouchImg = Image.createImage("/man/player/bend.png");
         this.fallAlt1Img = Image.createImage("/man/player/afall1.png");
         this.fallImg1 = Image.createImage("/man/player/fall1.png");
         this.fallAlt2Img = Image.createImage("/man/player/afall2.png");
         this.fallImg2 = Image.createImage("/man/player/fall2.png");

         // Baton and throw files are numbered from 1, so index i loads file i + 1: baton[0] comes
         // from baton1.png.
         for(int i = 0; i < 8; ++i) {
            this.batonAlt[i] = Image.createImage("/man/player/abaton" + (i + 1) + ".png");
            this.baton[i] = Image.createImage("/man/player/baton" + (i + 1) + ".png");
         }

         for(int i = 0; i < 4; ++i) {
            this.playerThrowAlt[i] = Image.createImage("/man/player/aplayerthrow" + (i + 1) + ".png");
            this.playerThrow[i] = Image.createImage("/man/player/playerthrow" + (i + 1) + ".png");
         }

         this.hintImg = Image.createImage("/hint.png");
         this.punchImg = Image.createImage("/man/pwk1.png");

         // Guard and boss files are numbered from 0, so index i loads file i; each set needs
         // twelve frames because drawPlayer reads indices 0 to 11.
         for(int i = 0; i < 12; ++i) {
            this.bossFrames[i] = Image.createImage("/man/boss" + i + ".png");
            this.npc1Frames[i] = Image.createImage("/man/npc1_" + i + ".png");
            this.npc2Frames[i] = Image.createImage("/man/npc2_" + i + ".png");
         }

         for(int i = 0; i < 6; ++i) {
            this.playerWalkAlt[i] = Image.createImage("/man/player/aplayerwalk" + (i + 1) + ".png");
            this.playerWalk[i] = Image.createImage("/man/player/playerwalk" + (i + 1) + ".png");
         }

         this.keyImg = Image.createImage("/key.png");
         this.lockImg = Image.createImage("/lock.png");
         this.mapImg = Image.createImage("/map.png");
         this.shadowImg = Image.createImage("/man/shadow.png");
         this.fireImg = Image.createImage("/fire.png");
         this.fireImg1 = Image.createImage("/fire1.png");
         this.fireImg2 = Image.createImage("/fire2.png");
         this.elevator1Img = Image.createImage("/room/elevator1.png");
         this.elevator2Img = Image.createImage("/room/elevator2.png");
         this.bloodImg1 = Image.createImage("/blood1.png");
         this.bloodImg2 = Image.createImage("/blood2.png");
         this.elevatorDoorImg = Image.createImage("/room/elevator3.png");
         this.elevatorPanelImg = Image.createImage("/room/elevator4.png");
         this.eLight1Img = Image.createImage("/room/eLight1.png");
         this.eLight2Img = Image.createImage("/room/eLight2.png");
         this.eLight3Img = Image.createImage("/room/eLight3.png");
         this.eLight4Img = Image.createImage("/room/eLight4.png");
         this.bossImg = Image.createImage("/boss.png");
         this.playerImg = Image.createImage("/player.png");
         this.panelImg = Image.createImage("/panel.png");
         this.energyBarImg = Image.createImage("/bar1.png");
      } catch (Exception e) {
         System.out.println("ImageInstallForGameCanvas  is error...");
      }

   }

   /**
    * Releases every image loaded by loadCharacterImages. paint and drawMap dereference these
    * fields, so loadCharacterImages must run again before the next frame of a room or the map.
    */
   public final void unloadCharacterImages() {
      this.playerWalkAlt = null;
      this.playerWalk = null;
      this.playerThrowAlt = null;
      this.playerThrow = null;
      this.batonAlt = null;
      this.baton = null;
      this.punchImg = null;
      this.bossFrames = null;
      this.npc1Frames = null;
      this.npc2Frames = null;
      this.crouchAltImg = null;
      this.crouchImg = null;
      this.fallAlt1Img = null;
      this.fallImg1 = null;
      this.fallAlt2Img = null;
      this.fallImg2 = null;
      this.hintImg = null;
      this.keyImg = null;
      this.lockImg = null;
      this.mapImg = null;
      this.shadowImg = null;
      this.fireImg = null;
      this.fireImg1 = null;
      this.fireImg2 = null;
      this.elevator1Img = null;
      this.elevator2Img = null;
      this.bloodImg1 = null;
      this.bloodImg2 = null;
      this.elevatorDoorImg = null;
      this.elevatorPanelImg = null;
      this.eLight1Img = null;
      this.eLight2Img = null;
      this.eLight3Img = null;
      this.eLight4Img = null;
      this.bossImg = null;
      this.playerImg = null;
      this.panelImg = null;
      this.energyBarImg = null;
      System.gc();
   }

   /**
    * Starts a level: player at (20, 205) in room 0, camera at 0, full energy, two minutes on the
    * clock, message 0 queued and no throw in progress. paint reads sceneId and the guard holders,
    * so this must run before the first room frame.
    */
   public final void resetLevelState() {
      this.playerX = 20;
      this.attackStep = 0;
      this.playerY = 205;
      this.playerAction = 0;
      this.cameraX = 0;
      this.slideX = 0;
      this.roomId = 0;
      this.fadeTimer = 0;
      this.moveState = 0;
      this.blackScreen = false;
      this.wasFiring = false;
      this.fireStopped = false;
      this.idleCounter = 0;
      this.stunTimer = 0;
      this.messageState = 0;
      this.minutes = 2;
      this.seconds = 0;
      this.bonusCount = 0;
      // Energy comes from maxEnergy, so changing maxEnergy also changes the starting bar width.
      this.energy = this.maxEnergy;
      this.messageTimer = 0;
      this.fireCount = 0;
      this.firing = 0;
      // Must follow roomId = 0: setupScene reads LevelData for the current room, so here it places
      // the guards of room 0.
      this.setupScene();
      // nextInt() % 3 lies in -2..2 because the remainder keeps the sign, and Math.abs folds it to
      // 0..2, one value per layout. For example -7 % 3 is -1, giving layout 1 with keys in rooms
      // 302, 309 and 705. Case 2 has no break, but the default it reaches is empty.
      switch(Math.abs(this.random.nextInt() % 3)) {
         case 0:
            this.door1Level = 401;
            this.door2Level = 308;
            this.door3Level = 605;
            this.variant = 0;
            break;
         case 1:
            this.door1Level = 302;
            this.door2Level = 309;
            this.door3Level = 705;
            this.variant = 1;
            break;
         case 2:
            this.door1Level = 402;
            this.door2Level = 409;
            this.door3Level = 706;
            this.variant = 0;
         default:
      }
   }

   // Draws one character; actor 0 is the player, 1 and 2 are the guards using the given frames.
   private void drawPlayer(Graphics graphics, int action, int x, int y, Image[] frames, int frame, int fireFlag, int fireStep, int actor) {
      // Most action cases draw a shadow near the floor line (y 274) whatever y is, then the sprite
      // offset from (x + cameraX, y). Cases 0, 2, 5 and 7 also handle shots when fireFlag is
      // nonzero: steps 1-4 show a muzzle flash for guards or set fireType for the player, and step
      // 2 records where the shot starts.
      switch(action) {
         case 0:
            // Player standing pose: with no throw it shows the first walk image; during a throw,
            // throwFrame picks one of four throw images, and image 2 is drawn 35 pixels left and
            // 15 higher than the others.
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX - 6, 274, GameText.anchor);
               if (fireFlag == 0) {
                  graphics.drawImage(this.playerWalk[0], x + this.cameraX, y - 7 - 13, GameText.anchor);
               } else if (this.throwFrame < 2) {
                  graphics.drawImage(this.playerThrow[0], x + this.cameraX, y - 7 - 15 + 1, GameText.anchor);
               } else if (this.throwFrame >= 2 && this.throwFrame < 4) {
                  graphics.drawImage(this.playerThrow[1], x + this.cameraX, y - 7 - 15 + 1, GameText.anchor);
               } else if (this.throwFrame >= 4 && this.throwFrame < 6) {
                  graphics.drawImage(this.playerThrow[2], x + this.cameraX - 35, y - 7 - 15 - 15, GameText.anchor);
                  // Reaching throw frame 5 releases the baton. paint draws the baton before the
                  // player, so the flying baton first appears on the paint after this one.
                  if (this.throwFrame == 5) {
                     this.batonRightShown = true;
                  }
               } else {
                  graphics.drawImage(this.playerThrow[3], x + this.cameraX, y - 7 - 15 + 1, GameText.anchor);
               }
            } else {
               // Guards standing in this direction use frame 1, 10 pixels above y; with y fixed at
               // 205 by paint, the sprite top lands at 195.
               graphics.drawImage(this.shadowImg, x + this.cameraX, 274, GameText.anchor);
               graphics.drawImage(frames[1], x + this.cameraX, y - 10, GameText.anchor);
            }

            // Without an active shot nothing more is drawn for this pose.
            if (fireFlag == 0) {
               break;
            }

            // Steps 1-4 are the muzzle-flash window. For the player nothing is drawn here; only
            // fireType is set to 0.
            if (fireStep > 0 && fireStep < 5) {
               if (actor == 0) {
                  this.fireType = 0;
               } else if (actor == 1) {
                  graphics.drawImage(this.fireImg2, x + 35 + this.cameraX, y + 17 - 10, GameText.anchor);
               } else if (actor == 2) {
                  graphics.drawImage(this.fireImg2, x + 35 + this.cameraX, y + 17 - 10, GameText.anchor);
               } else {
                  graphics.drawImage(this.fireImg2, x + 35 + this.cameraX, y + 20 - 10, GameText.anchor);
               }
            }

            // Step 2 is the one moment the shot start point is stored, and each case returns at
            // once. Example: the player at x 20, y 205 gives fireX1 to fireX3 = 55 and playerFireY
            // = 205 + 25 - 10 - 13 = 207.
            if (fireStep == 2) {
               switch(actor) {
                  case 0:
                     this.fireX3 = x + 35;
                     this.fireX2 = x + 35;
                     this.fireX1 = x + 35;
                     this.playerFireY = y + 25 - 10 - 13;
                     return;
                  case 1:
                     // Guards store all three shot x values at the muzzle (x + 35) with facing 0
                     // for this direction; with y 205 the shot row is 215.
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x + 35;
                     this.npc1Info.fireY = y + 20 - 10;
                     this.npc1Info.facing = 0;
                     return;
                  case 2:
                     this.npc2Info.fireX0 = this.npc2Info.fireX2 = this.npc2Info.fireX1 = x + 35;
                     this.npc2Info.fireY = y + 20 - 10;
                     this.npc2Info.facing = 0;
                     return;
                  case 3:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x + 35;
                     this.npc1Info.fireY = y + 22 - 10;
                     this.npc1Info.facing = 0;
                     return;
                  default:
                     return;
               }
            }
            break;
         // Walking in the right-key direction. The player cycles six walk images at two ticks each
         // over frames 0-11; guards step through frames 0, 1, 2, 1 at three ticks each. A frame of
         // 12 or more draws only the shadow.
         case 1:
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX - 6, 274, GameText.anchor);
               if (frame < 2) {
                  graphics.drawImage(this.playerWalk[0], x + this.cameraX, y - 7 - 13, GameText.anchor);
               } else if (frame >= 2 && frame < 4) {
                  graphics.drawImage(this.playerWalk[1], x + this.cameraX, y - 7 - 13, GameText.anchor);
               } else if (frame >= 4 && frame < 6) {
                  graphics.drawImage(this.playerWalk[2], x + this.cameraX, y - 7 - 13, GameText.anchor);
               } else if (frame >= 6 && frame < 8) {
                  graphics.drawImage(this.playerWalk[3], x + this.cameraX, y - 7 - 13, GameText.anchor);
               } else if (frame >= 8 && frame < 10) {
                  graphics.drawImage(this.playerWalk[4], x + this.cameraX, y - 7 - 13, GameText.anchor);
               } else if (frame >= 10 && frame < 12) {
                  graphics.drawImage(this.playerWalk[5], x + this.cameraX, y - 7 - 13, GameText.anchor);
               }
            } else {
               graphics.drawImage(this.shadowImg, x + this.cameraX, 274, GameText.anchor);
               if (frame < 3) {
                  graphics.drawImage(frames[0], x + this.cameraX, y - 10, GameText.anchor);
               } else if (frame >= 3 && frame < 6) {
                  graphics.drawImage(frames[1], x + this.cameraX, y - 10, GameText.anchor);
               } else if (frame >= 6 && frame < 9) {
                  graphics.drawImage(frames[2], x + this.cameraX, y - 10, GameText.anchor);
               } else if (frame >= 9 && frame < 12) {
                  graphics.drawImage(frames[1], x + this.cameraX, y - 10, GameText.anchor);
               }
            }
            break;
         // Crouching pose: guards use frame 3 drawn 18 pixels lower than standing (y + 28 - 10),
         // and their flash and shot row move down to match, so a guard at y 205 fires from row
         // 245.
         case 2:
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX, 274, GameText.anchor);
               graphics.drawImage(this.crouchImg, x + this.cameraX, y + 30 - 10 - 13, GameText.anchor);
            } else {
               graphics.drawImage(this.shadowImg, x + this.cameraX, 274, GameText.anchor);
               graphics.drawImage(frames[3], x + this.cameraX, y + 28 - 10, GameText.anchor);
            }

            if (fireFlag == 0) {
               break;
            }

            // Crouched flash: guard 2's flash sits 3 pixels further left than guard 1's; the
            // player again only sets fireType.
            if (fireStep > 0 && fireStep < 5) {
               switch(actor) {
                  case 0:
                     this.fireType = 0;
                     break;
                  case 1:
                     graphics.drawImage(this.fireImg2, x + 35 + this.cameraX + 10, y + 47 - 10, GameText.anchor);
                     break;
                  case 2:
                     graphics.drawImage(this.fireImg2, x + 32 + this.cameraX + 10, y + 47 - 10, GameText.anchor);
                     break;
                  case 3:
                     graphics.drawImage(this.fireImg2, x + 35 + this.cameraX + 10, y + 50 - 10, GameText.anchor);
               }
            }

            // Crouched launch point: the player's shot starts at x + 33 and y + 21 (226 for y
            // 205), a guard's at x + 43 and y + 40. Unlike the standing case, this breaks out of
            // the switch, prints the three shot rows to the console and then returns.
            if (fireStep == 2) {
               switch(actor) {
                  case 0:
                     this.fireX3 = x + 33;
                     this.fireX2 = x + 33;
                     this.fireX1 = x + 33;
                     this.playerFireY = y + 60 - 11 - 15 - 13;
                     break;
                  case 1:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x + 33 + 10;
                     this.npc1Info.fireY = y + 50 - 10;
                     this.npc1Info.facing = 0;
                     break;
                  case 2:
                     this.npc2Info.fireX0 = this.npc2Info.fireX2 = this.npc2Info.fireX1 = x + 33 + 10;
                     this.npc2Info.fireY = y + 50 - 10;
                     this.npc2Info.facing = 0;
                     break;
                  case 3:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x + 33 + 10;
                     this.npc1Info.fireY = y + 52 - 10;
                     this.npc1Info.facing = 0;
               }

               System.out.println(" npc1Info.fireY======you==" + this.npc1Info.fireY);
               System.out.println(" npc2Info.fireY=========you=" + this.npc2Info.fireY);
               System.out.println(" fireY==" + this.playerFireY);
               return;
            }
            break;
         // First fall image. The player gets a blood mark whose height depends on the guards'
         // poses: a guard in action 5 puts it high (y + 9), a guard in action 7 lower (y + 25),
         // and with neither no blood is drawn. Guards always get blood at a fixed spot.
         case 3:
            graphics.drawImage(this.shadowImg, x + this.cameraX, 274, GameText.anchor);
            if (actor == 0) {
               graphics.drawImage(this.fallImg1, x + this.cameraX - 12 - 20, y + 10 - 7 - 7, GameText.anchor);
               if (this.npc1Info.action == 5 || this.npc2Info.action == 5) {
                  graphics.drawImage(this.bloodImg1, x + 8 + this.cameraX + 5 - 15, y + 22 - 13, GameText.anchor);
               } else if (this.npc1Info.action == 7 || this.npc2Info.action == 7) {
                  graphics.drawImage(this.bloodImg1, x + 15 + this.cameraX + 10 - 20, y + 38 - 13, GameText.anchor);
               }
            } else if (actor == 1) {
               graphics.drawImage(frames[4], x + this.cameraX, y + 10 - 3, GameText.anchor);
               graphics.drawImage(this.bloodImg1, x + 13 + this.cameraX, y + 32 - 10, GameText.anchor);
            } else if (actor == 3) {
               graphics.drawImage(frames[4], x + this.cameraX, y + 10 - 3, GameText.anchor);
               graphics.drawImage(this.bloodImg1, x + 13 + this.cameraX, y + 29 - 10, GameText.anchor);
            } else {
               graphics.drawImage(frames[4], x + this.cameraX, y + 10 - 3, GameText.anchor);
               graphics.drawImage(this.bloodImg1, x + 13 + this.cameraX, y + 32 - 10, GameText.anchor);
            }
            break;
         // Second fall image, drawn without a shadow; the player sprite is shifted 40 pixels left
         // and 51 down.
         case 4:
            if (actor == 0) {
               graphics.drawImage(this.fallImg2, x + this.cameraX - 40, y + 41 + 10, GameText.anchor);
            } else {
               graphics.drawImage(frames[5], x + this.cameraX, y + 41 + 15 - 10, GameText.anchor);
            }
            break;
         // Standing in the left-key direction, mirroring case 0 with the alt images and
         // throwFrameLeft; the alt walk image is drawn 30 pixels left of x, while each throw image
         // has its own offset.
         case 5:
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 4, 274, GameText.anchor);
               if (fireFlag == 0) {
                  graphics.drawImage(this.playerWalkAlt[0], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               } else if (this.throwFrameLeft < 2) {
                  graphics.drawImage(this.playerThrowAlt[0], x + this.cameraX + 1, y - 7 - 15 + 1, GameText.anchor);
               } else if (this.throwFrameLeft >= 2 && this.throwFrameLeft < 4) {
                  graphics.drawImage(this.playerThrowAlt[1], x + this.cameraX - 30, y - 7 - 15, GameText.anchor);
               } else if (this.throwFrameLeft >= 4 && this.throwFrameLeft < 6) {
                  graphics.drawImage(this.playerThrowAlt[2], x + this.cameraX + 4, y - 7 - 15 - 16, GameText.anchor);
                  if (this.throwFrameLeft == 5) {
                     this.batonLeftShown = true;
                  }
               } else {
                  graphics.drawImage(this.playerThrowAlt[3], x + this.cameraX - 14, y - 7 - 15 + 1, GameText.anchor);
               }
            } else if (actor == 3) {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 8, 274, GameText.anchor);
               graphics.drawImage(frames[7], x + this.cameraX, y - 3 - 15, GameText.anchor);
            } else {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 8, 274, GameText.anchor);
               graphics.drawImage(frames[7], x + this.cameraX, y - 10, GameText.anchor);
            }

            if (fireFlag == 0) {
               break;
            }

            // Left-key flash uses fireImg1 at x - 8; the player sets fireType to 1.
            if (fireStep > 0 && fireStep < 5) {
               if (actor == 0) {
                  this.fireType = 1;
               } else if (actor == 2) {
                  graphics.drawImage(this.fireImg1, x - 8 + this.cameraX, y + 32 - 15 - 10, GameText.anchor);
               } else if (actor == 3) {
                  graphics.drawImage(this.fireImg1, x - 8 + this.cameraX, y + 32 - 14 - 10, GameText.anchor);
               } else {
                  graphics.drawImage(this.fireImg1, x - 8 + this.cameraX, y + 32 - 13 - 10, GameText.anchor);
               }
            }

            // Left-key shots start at x - 9 with facing 1. Rows are y + 1 for the player, y + 13
            // for guard 1 and y + 10 for guard 2, so for y 205 they are 206, 218 and 215.
            if (fireStep == 2) {
               switch(actor) {
                  case 0:
                     this.fireX3 = x - 9;
                     this.fireX2 = x - 9;
                     this.fireX1 = x - 9;
                     this.playerFireY = y + 24 - 10 - 13;
                     break;
                  case 1:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x - 9;
                     this.npc1Info.fireY = y + 33 - 10 - 10;
                     this.npc1Info.facing = 1;
                     break;
                  case 2:
                     this.npc2Info.fireX0 = this.npc2Info.fireX2 = this.npc2Info.fireX1 = x - 9;
                     this.npc2Info.fireY = y + 32 - 12 - 10;
                     this.npc2Info.facing = 1;
                     break;
                  case 3:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x - 9;
                     this.npc1Info.fireY = y + 33 - 14 - 10;
                     this.npc1Info.facing = 1;
               }
            }
            break;
         // Walking in the left-key direction: the player uses the six alt walk images 30 pixels
         // left of x, guards step through frames 6, 7, 8, 7 at three ticks each; frames of 12 and
         // up draw only the shadow.
         case 6:
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 4, 274, GameText.anchor);
               if (frame < 2) {
                  graphics.drawImage(this.playerWalkAlt[0], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               } else if (frame >= 2 && frame < 4) {
                  graphics.drawImage(this.playerWalkAlt[1], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               } else if (frame >= 4 && frame < 6) {
                  graphics.drawImage(this.playerWalkAlt[2], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               } else if (frame >= 6 && frame < 8) {
                  graphics.drawImage(this.playerWalkAlt[3], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               } else if (frame >= 8 && frame < 10) {
                  graphics.drawImage(this.playerWalkAlt[4], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               } else if (frame >= 10 && frame < 12) {
                  graphics.drawImage(this.playerWalkAlt[5], x + this.cameraX - 30, y - 7 - 13, GameText.anchor);
               }
            } else {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 8, 274, GameText.anchor);
               if (frame < 3) {
                  graphics.drawImage(frames[6], x + this.cameraX, y - 10, GameText.anchor);
               } else if (frame >= 3 && frame < 6) {
                  graphics.drawImage(frames[7], x + this.cameraX, y - 10, GameText.anchor);
               } else if (frame >= 6 && frame < 9) {
                  graphics.drawImage(frames[8], x + this.cameraX, y - 10, GameText.anchor);
               } else if (frame >= 9 && frame < 12) {
                  graphics.drawImage(frames[7], x + this.cameraX, y - 10, GameText.anchor);
               }
            }
            break;
         // Crouching in the left-key direction; the guard sprite height differs by a pixel per
         // actor (y + 17 for actor 2, y + 16 for actor 3, y + 18 otherwise).
         case 7:
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 4, 274, GameText.anchor);
               graphics.drawImage(this.crouchAltImg, x + this.cameraX - 20, y + 30 - 9 - 13, GameText.anchor);
            } else if (actor == 2) {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 8, 273, GameText.anchor);
               graphics.drawImage(frames[9], x + this.cameraX, y + 27 - 10, GameText.anchor);
            } else if (actor == 3) {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 8, 274, GameText.anchor);
               graphics.drawImage(frames[9], x + this.cameraX, y + 26 - 10, GameText.anchor);
            } else {
               graphics.drawImage(this.shadowImg, x + this.cameraX + 8, 274, GameText.anchor);
               graphics.drawImage(frames[9], x + this.cameraX, y + 28 - 10, GameText.anchor);
            }

            if (fireFlag == 0) {
               break;
            }

            if (fireStep > 0 && fireStep < 5) {
               if (actor == 0) {
                  this.fireType = 1;
               } else if (actor == 2) {
                  graphics.drawImage(this.fireImg1, x - 9 + this.cameraX, y + 45 - 10, GameText.anchor);
               } else {
                  graphics.drawImage(this.fireImg1, x - 9 + this.cameraX, y + 47 - 10, GameText.anchor);
               }
            }

            // Crouched left-key shots start at x - 9: player row y + 49, guard 1 row y + 39, guard
            // 2 row y + 37.
            if (fireStep == 2) {
               switch(actor) {
                  case 0:
                     this.fireX3 = x - 9;
                     this.fireX2 = x - 9;
                     this.fireX1 = x - 9;
                     this.playerFireY = y + 62 - 13;
                     break;
                  case 1:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x - 9;
                     this.npc1Info.fireY = y + 42 + 7 - 10;
                     this.npc1Info.facing = 1;
                     break;
                  case 2:
                     this.npc2Info.fireX0 = this.npc2Info.fireX2 = this.npc2Info.fireX1 = x - 9;
                     this.npc2Info.fireY = y + 47 - 10;
                     this.npc2Info.facing = 1;
                     break;
                  case 3:
                     this.npc1Info.fireX0 = this.npc1Info.fireX2 = this.npc1Info.fireX1 = x - 9;
                     this.npc1Info.fireY = y + 50 - 10;
                     this.npc1Info.facing = 1;
               }
            }

            // These prints run on every paint of this pose while fireFlag is nonzero, not only at
            // step 2.
            System.out.println("npc2Info.fireY===" + this.npc2Info.fireY);
            System.out.println("npc1Info.fireY===" + this.npc1Info.fireY);
            break;
         // First fall image in the left-key set. The player's blood depends on the guards' poses:
         // action 0 gives a high mark, action 2 a lower one, otherwise none; guard 1 and actor 3
         // share one blood offset, other guards use another.
         case 8:
            if (actor == 0) {
               graphics.drawImage(this.shadowImg, x + this.cameraX, 274, GameText.anchor);
               graphics.drawImage(this.fallAlt1Img, x + this.cameraX, y + 10 - 14, GameText.anchor);
            } else if (actor == 1) {
               graphics.drawImage(this.shadowImg, x + this.cameraX - 5, 277, GameText.anchor);
               graphics.drawImage(frames[10], x + this.cameraX, y - 7, GameText.anchor);
            } else {
               graphics.drawImage(this.shadowImg, x + this.cameraX - 5, 277, GameText.anchor);
               graphics.drawImage(frames[10], x + this.cameraX, y + 10 - 10, GameText.anchor);
            }

            if (actor == 0) {
               if (this.npc1Info.action == 0 || this.npc2Info.action == 0) {
                  graphics.drawImage(this.bloodImg2, x + 15 + this.cameraX + 15, y + 23 - 15, GameText.anchor);
               } else if (this.npc1Info.action == 2 || this.npc2Info.action == 2) {
                  graphics.drawImage(this.bloodImg2, x + 10 + this.cameraX + 15, y + 40 - 15, GameText.anchor);
               }
            } else if (actor == 1) {
               graphics.drawImage(this.bloodImg2, x + 22 + this.cameraX, y + 31, GameText.anchor);
            } else if (actor == 3) {
               graphics.drawImage(this.bloodImg2, x + 22 + this.cameraX, y + 31, GameText.anchor);
            } else {
               graphics.drawImage(this.bloodImg2, x + 18 + this.cameraX, y + 28, GameText.anchor);
            }
            break;
         // Last fall pose, drawn without shadow or blood, well below y: y + 51 for the player, y +
         // 41 for guards.
         case 9:
            if (actor == 0) {
               graphics.drawImage(this.fallAlt2Img, x + this.cameraX + 10, y + 51, GameText.anchor);
            } else {
               graphics.drawImage(frames[11], x + this.cameraX, y + 51 - 10, GameText.anchor);
            }
      }

   }

   /**
    * Tiles the room backdrop at y -30 and the floor strip resting on groundLevel, both shifted by
    * cameraX. The count levelWidth / tileWidth + 1 covers the whole room: a 128-pixel tile gives
    * 700 / 128 + 1 = 6 copies, 768 pixels.
    */
   private void drawBackground(Graphics graphics) {
      int i = 0;

      while(i < this.levelWidth / this.roomBgImg.getWidth() + 1) {
         graphics.drawImage(this.roomBgImg, i * this.roomBgImg.getWidth() + this.cameraX, -30, GameText.anchor);
         ++i;
      }

      i = 0;

      while(i < this.levelWidth / this.groundImg.getWidth() + 1) {
         graphics.drawImage(this.groundImg, i * this.groundImg.getWidth() + this.cameraX, this.groundLevel - this.groundImg.getHeight(), GameText.anchor);
         ++i;
      }

   }

   /**
    * Listed rooms get two columns at x 60 and 539 first, so the ceiling strip drawn afterwards
    * overlaps their tops. The listed cases fall into default, so both paths set i = 0 before the
    * tiling loop.
    */
   private void drawCeiling(Graphics graphics) {
      int i;
      switch(this.roomId) {
         case 100:
         case 203:
         case 304:
         case 402:
         case 409:
         case 608:
            graphics.drawImage(this.columnImg, 60 + this.cameraX, 0, GameText.anchor);
            graphics.drawImage(this.columnImg, 539 + this.cameraX, 0, GameText.anchor);
         default:
            i = 0;
      }

      // Same tiling rule as drawBackground: levelWidth / width + 1 copies starting at room x 0.
      while(i < this.levelWidth / this.topImg.getWidth() + 1) {
         graphics.drawImage(this.topImg, i * this.topImg.getWidth() + this.cameraX, 0, GameText.anchor);
         ++i;
      }

   }

   // Draws the elevator cabin, its cable and the blinking direction lights for the room.
   private void drawElevator(Graphics graphics, int room) {
      switch(room) {
         case 2:
            // The cabin follows the player: its top is playerY - 43, so it rises and falls with
            // the player's y. The cable beneath is built from 5-pixel segments.
            graphics.drawImage(this.elevator2Img, 493 + this.cameraX, this.playerY - 21 - 22, GameText.anchor);

            // (playerY - 204) / 5 segments from y 177 down: at the resting y 205 none are drawn,
            // at y 230 five are drawn at 177, 182, 187, 192 and 197.
            for (int i = 0; i < (this.playerY - 204) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 517 + this.cameraX, 199 + i * 5 - 22, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 154, GameText.anchor);
            // One counter serves every room case, so entering a new room continues the blink phase
            // instead of restarting it.
            ++this.elevatorFrame;
            if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight3Img, 513 + this.cameraX, 168, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight4Img, 513 + this.cameraX, 168, GameText.anchor);
            }

            // Wraps after the eighth frame; the early return has the same effect as the break
            // below.
            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
               return;
            }
            break;
         case 100:
         case 103:
         case 107:
         case 305:
         case 402:
            graphics.drawImage(this.elevator2Img, 318 + this.cameraX, this.playerY - 21 - 22, GameText.anchor);

            for(int i = 0; i < (this.playerY - 204) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 342 + this.cameraX, 199 + i * 5 - 22, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, 154, GameText.anchor);
            ++this.elevatorFrame;
            if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight3Img, 338 + this.cameraX, 168, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight4Img, 338 + this.cameraX, 168, GameText.anchor);
            }

            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
               return;
            }
            break;
         // Tall shaft: the cabin sits 12 pixels higher than in short rooms and three shaft frames
         // stack at y 154, 34 and -86. Room 102 draws no lamps, so elevatorFrame does not advance
         // here.
         case 102:
            graphics.drawImage(this.elevator2Img, 493 + this.cameraX, this.playerY - 21 - 22 - 12, GameText.anchor);

            // (playerY - 10) / 5 segments from y -34: at y 205 that is 39 segments, the last at 38
            // * 5 - 34 = 156.
            for(int i = 0; i < (this.playerY - 10) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 517 + this.cameraX, i * 5 - 22 - 12, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 154, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 34, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, -86, GameText.anchor);
            break;
         // Tall shaft at x 318 whose lamps follow moveState: 1 or 3 (set by DOWN) blink only the
         // lower lamp at y 163, 2 or 4 (set by UP) only the upper lamp at y 158, any other value
         // blinks both.
         case 200:
         case 203:
         case 502:
            graphics.drawImage(this.elevator2Img, 318 + this.cameraX, this.playerY - 21 - 22 - 12, GameText.anchor);

            for(int i = 0; i < (this.playerY - 10) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 342 + this.cameraX, i * 5 - 22 - 12, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, 154, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, 34, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, -86, GameText.anchor);
            ++this.elevatorFrame;
            if (this.moveState != 1 && this.moveState != 3) {
               if (this.moveState != 2 && this.moveState != 4) {
                  if (this.elevatorFrame < 4) {
                     graphics.drawImage(this.eLight1Img, 338 + this.cameraX, 158, GameText.anchor);
                     graphics.drawImage(this.eLight3Img, 338 + this.cameraX, 163, GameText.anchor);
                  } else {
                     graphics.drawImage(this.eLight2Img, 338 + this.cameraX, 158, GameText.anchor);
                     graphics.drawImage(this.eLight4Img, 338 + this.cameraX, 163, GameText.anchor);
                  }
               } else if (this.elevatorFrame < 4) {
                  graphics.drawImage(this.eLight1Img, 338 + this.cameraX, 158, GameText.anchor);
               } else {
                  graphics.drawImage(this.eLight2Img, 338 + this.cameraX, 158, GameText.anchor);
               }
            } else if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight3Img, 338 + this.cameraX, 163, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight4Img, 338 + this.cameraX, 163, GameText.anchor);
            }

            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
               return;
            }
            break;
         case 204:
         case 210:
         case 603:
         case 605:
            graphics.drawImage(this.elevator2Img, 493 + this.cameraX, this.playerY - 21 - 22, GameText.anchor);

            for(int i = 0; i < (this.playerY - 204) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 517 + this.cameraX, 199 + i * 5 - 22, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 154, GameText.anchor);
            ++this.elevatorFrame;
            if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight3Img, 513 + this.cameraX, 168, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight4Img, 513 + this.cameraX, 168, GameText.anchor);
            }

            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
               return;
            }
            break;
         // These rooms blink only the upper lamp whatever moveState holds, and wrap the counter
         // without returning.
         case 207:
         case 300:
         case 303:
         case 405:
         case 602:
            graphics.drawImage(this.elevator2Img, 318 + this.cameraX, this.playerY - 21 - 22 - 12, GameText.anchor);

            for(int i = 0; i < (this.playerY - 10) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 342 + this.cameraX, i * 5 - 22 - 12, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, 154, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, 34, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 312 + this.cameraX, -86, GameText.anchor);
            ++this.elevatorFrame;
            if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight1Img, 338 + this.cameraX, 158, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight2Img, 338 + this.cameraX, 158, GameText.anchor);
            }

            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
            }
            break;
         // Room 304 tests moveState itself: 1 blinks the lower lamp, 2 the upper, and any other
         // value, including 3 and 4, blinks both.
         case 304:
            graphics.drawImage(this.elevator2Img, 493 + this.cameraX, this.playerY - 21 - 22 - 12, GameText.anchor);

            for(int i = 0; i < (this.playerY - 10) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 517 + this.cameraX, i * 5 - 22 - 12, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 154, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 34, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, -86, GameText.anchor);
            ++this.elevatorFrame;
            if (this.moveState == 1) {
               if (this.elevatorFrame < 4) {
                  graphics.drawImage(this.eLight3Img, 513 + this.cameraX, 163, GameText.anchor);
               } else {
                  graphics.drawImage(this.eLight4Img, 513 + this.cameraX, 163, GameText.anchor);
               }
            } else if (this.moveState == 2) {
               if (this.elevatorFrame < 4) {
                  graphics.drawImage(this.eLight1Img, 513 + this.cameraX, 158, GameText.anchor);
               } else {
                  graphics.drawImage(this.eLight2Img, 513 + this.cameraX, 158, GameText.anchor);
               }
            } else if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight1Img, 513 + this.cameraX, 158, GameText.anchor);
               graphics.drawImage(this.eLight3Img, 513 + this.cameraX, 163, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight2Img, 513 + this.cameraX, 158, GameText.anchor);
               graphics.drawImage(this.eLight4Img, 513 + this.cameraX, 163, GameText.anchor);
            }

            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
               return;
            }
            break;
         // Tall shaft at x 493 with only the upper lamp, like the 207 group on the other column.
         // Rooms in no case draw no elevator.
         case 310:
         case 404:
         case 410:
         case 703:
         case 705:
            graphics.drawImage(this.elevator2Img, 493 + this.cameraX, this.playerY - 21 - 22 - 12, GameText.anchor);

            for(int i = 0; i < (this.playerY - 10) / 5; ++i) {
               graphics.drawImage(this.elevatorPanelImg, 517 + this.cameraX, i * 5 - 22 - 12, GameText.anchor);
            }

            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 154, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, 34, GameText.anchor);
            graphics.drawImage(this.elevator1Img, 487 + this.cameraX, -86, GameText.anchor);
            ++this.elevatorFrame;
            if (this.elevatorFrame < 4) {
               graphics.drawImage(this.eLight1Img, 513 + this.cameraX, 158, GameText.anchor);
            } else {
               graphics.drawImage(this.eLight2Img, 513 + this.cameraX, 158, GameText.anchor);
            }

            if (this.elevatorFrame >= 8) {
               this.elevatorFrame = 0;
            }
      }

   }

   /**
    * Reads the scene kind for roomId, then resets and places the guards it needs, with positions
    * from LevelData indexes 22 (guard 1) and 23 (guard 2). Guard timers start at 1, except in
    * scene 53 where guard 1 starts at 10. Any other scene kind leaves both holders as they were.
    */
   final void setupScene() {
      // Stored before the switch because paint uses the same value to choose how guards are drawn.
      this.sceneId = this.levelData.get(this.roomId, 21);
      switch(this.sceneId) {
         case 51:
            this.npc1Info.reset();
            this.npc1Info.posX = this.levelData.get(this.roomId, 22);
            this.npc1Info.timer = 1;
            break;
         case 52:
            this.npc1Info.reset();
            this.npc1Info.posX = this.levelData.get(this.roomId, 22);
            this.npc1Info.timer = 1;
            this.npc2Info.reset();
            this.npc2Info.posX = this.levelData.get(this.roomId, 23);
            this.npc2Info.timer = 1;
            break;
         case 53:
            this.npc1Info.reset();
            this.npc1Info.posX = this.levelData.get(this.roomId, 22);
            this.npc1Info.timer = 10;
      }

   }

   /**
    * Every case draws the same box (black fill and white border over y 270-320) with a portrait
    * and two or three lines of text. A message lasts 69 frames: messageTimer runs 1 to 69 while
    * drawing, and on the 70th call no box is drawn, messageState becomes 100 and the timer returns
    * to 0.
    */
   private void drawMessage(Graphics graphics, int message) {
      switch(message) {
         case 0:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Don has safely entered the inner", 40, 282, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "perimeter of the prison cell.", 40, 300, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 1:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Don runs out of energy and is", 40, 275, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "captured and put into a holding ", 40, 290, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "cell.", 40, 305, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 2:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Pick key to unlock the door to", 40, 282, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "the next sector.", 40, 300, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 3:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 8, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "The key has opened the door. Now", 38, 282, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "you can go to the next sector.", 38, 300, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 4:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Access to the door is barred. U ", 40, 282, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "dont have the key with you yet.", 40, 300, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 5:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               // Messages 5 and 6 show the boss portrait; the others show the player portrait.
               graphics.drawImage(this.bossImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Halt! Turn around", 40, 280, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "before I shoot you!", 40, 295, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 6:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.bossImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "You cannot succeed,", 40, 280, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "we will find you.", 40, 295, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 7:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "The key has opened the door, ", 40, 282, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "get ready for the final act.", 40, 300, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 8:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Hurry Don, you are running", 40, 280, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "out of time!", 40, 295, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
            break;
         case 9:
            ++this.messageTimer;
            if (this.messageTimer < 70) {
               graphics.setColor(0, 0, 0);
               graphics.fillRect(0, 270, GameText.screenMarginX, 50);
               graphics.setColor(255, 255, 255);
               graphics.drawRect(0, 270, GameText.screenMarginX, 50);
               graphics.drawImage(this.playerImg, 10, 285, GameText.anchor);
               AssetLoader.drawText(graphics, "Pick up the key to unlock the", 40, 282, 0, AssetLoader.textFont);
               AssetLoader.drawText(graphics, "final door. ", 40, 300, 0, AssetLoader.textFont);
            } else {
               this.messageState = 100;
               this.messageTimer = 0;
            }
      }

   }

   // Draws the level map, marks the current room and greys out the locked sectors.
   private static void drawMap(Graphics graphics, PrisonScreen screen, int room) {
      // Map at (15, 65). Each room cell is 18 pixels square on a 19-pixel pitch from (16, 66): x =
      // 16 + 19 * (room % 100), y = 66 + 19 * (room / 100). Room 304 gives (92, 123).
      graphics.drawImage(screen.mapImg, 15, 65, GameText.anchor);
      graphics.setColor(2333935);
      // Highlights the current room's cell; room ids without a case get no highlight.
      switch(room) {
         case 0:
            graphics.fillRect(16, 66, 18, 18);
            break;
         case 1:
            graphics.fillRect(35, 66, 18, 18);
            break;
         case 2:
            graphics.fillRect(54, 66, 18, 18);
            break;
         case 3:
            graphics.fillRect(73, 66, 18, 18);
            break;
         case 100:
            graphics.fillRect(16, 85, 18, 18);
            break;
         case 101:
            graphics.fillRect(35, 85, 18, 18);
            break;
         case 102:
            graphics.fillRect(54, 85, 18, 18);
            break;
         case 103:
            graphics.fillRect(73, 85, 18, 18);
            break;
         case 104:
            graphics.fillRect(92, 85, 18, 18);
            break;
         case 106:
            graphics.fillRect(130, 85, 18, 18);
            break;
         case 107:
            graphics.fillRect(149, 85, 18, 18);
            break;
         case 108:
            graphics.fillRect(168, 85, 18, 18);
            break;
         case 200:
            graphics.fillRect(16, 104, 18, 18);
            break;
         case 201:
            graphics.fillRect(35, 104, 18, 18);
            break;
         case 202:
            graphics.fillRect(54, 104, 18, 18);
            break;
         case 203:
            graphics.fillRect(73, 104, 18, 18);
            break;
         case 204:
            graphics.fillRect(92, 104, 18, 18);
            break;
         case 205:
            graphics.fillRect(111, 104, 18, 18);
            break;
         case 206:
            graphics.fillRect(130, 104, 18, 18);
            break;
         case 207:
            graphics.fillRect(149, 104, 18, 18);
            break;
         case 208:
            graphics.fillRect(168, 104, 18, 18);
            break;
         case 209:
            graphics.fillRect(187, 104, 18, 18);
            break;
         case 210:
            graphics.fillRect(206, 104, 18, 18);
            break;
         case 300:
            graphics.fillRect(16, 123, 18, 18);
            break;
         case 301:
            graphics.fillRect(35, 123, 18, 18);
            break;
         case 302:
            graphics.fillRect(54, 123, 18, 18);
            break;
         case 303:
            graphics.fillRect(73, 123, 18, 18);
            break;
         case 304:
            graphics.fillRect(92, 123, 18, 18);
            break;
         case 305:
            graphics.fillRect(111, 123, 18, 18);
            break;
         case 306:
            graphics.fillRect(130, 123, 18, 18);
            break;
         case 307:
            graphics.fillRect(149, 123, 18, 18);
            break;
         case 308:
            graphics.fillRect(168, 123, 18, 18);
            break;
         case 309:
            graphics.fillRect(187, 123, 18, 18);
            break;
         case 310:
            graphics.fillRect(206, 123, 18, 18);
            break;
         case 400:
            graphics.fillRect(16, 142, 18, 18);
            break;
         case 401:
            graphics.fillRect(35, 142, 18, 18);
            break;
         case 402:
            graphics.fillRect(54, 142, 18, 18);
            break;
         case 403:
            graphics.fillRect(73, 142, 18, 18);
            break;
         case 404:
            graphics.fillRect(92, 142, 18, 18);
            break;
         case 405:
            graphics.fillRect(111, 142, 18, 18);
            break;
         case 406:
            graphics.fillRect(130, 142, 18, 18);
            break;
         case 407:
            graphics.fillRect(149, 142, 18, 18);
            break;
         case 408:
            graphics.fillRect(168, 142, 18, 18);
            break;
         case 409:
            graphics.fillRect(187, 142, 18, 18);
            break;
         case 410:
            graphics.fillRect(206, 142, 18, 18);
            break;
         case 502:
            graphics.fillRect(54, 161, 18, 18);
            break;
         case 602:
            graphics.fillRect(54, 180, 18, 18);
            break;
         case 603:
            graphics.fillRect(73, 180, 18, 18);
            break;
         case 604:
            graphics.fillRect(92, 180, 18, 18);
            break;
         case 605:
            graphics.fillRect(111, 180, 18, 18);
            break;
         case 606:
            graphics.fillRect(130, 180, 18, 18);
            break;
         case 607:
            graphics.fillRect(149, 180, 18, 18);
            break;
         case 608:
            graphics.fillRect(168, 180, 18, 18);
            break;
         case 702:
            graphics.fillRect(54, 199, 18, 18);
            break;
         case 703:
            graphics.fillRect(73, 199, 18, 18);
            break;
         case 704:
            graphics.fillRect(92, 199, 18, 18);
            break;
         case 705:
            graphics.fillRect(111, 199, 18, 18);
            break;
         case 706:
            graphics.fillRect(130, 199, 18, 18);
            break;
         case 707:
            graphics.fillRect(149, 199, 18, 18);
            break;
         default:
            break;
      }

      // While door1Level is nonzero, rooms 106-108, 206-210, 305-310 and 405-410 are greyed and a
      // lock icon drawn. The grey is painted after the highlight, so a current room inside a
      // locked sector is covered.
      if (screen.door1Level != 0) {
         graphics.setColor(102, 102, 102);
         graphics.fillRect(130, 85, 18, 18);
         graphics.fillRect(149, 85, 18, 18);
         graphics.fillRect(168, 85, 18, 18);
         graphics.fillRect(130, 104, 18, 18);
         graphics.fillRect(149, 104, 18, 18);
         graphics.fillRect(168, 104, 18, 18);
         graphics.fillRect(187, 104, 18, 18);
         graphics.fillRect(206, 104, 18, 18);
         graphics.fillRect(111, 123, 18, 18);
         graphics.fillRect(130, 123, 18, 18);
         graphics.fillRect(149, 123, 18, 18);
         graphics.fillRect(168, 123, 18, 18);
         graphics.fillRect(187, 123, 18, 18);
         graphics.fillRect(206, 123, 18, 18);
         graphics.fillRect(111, 142, 18, 18);
         graphics.fillRect(130, 142, 18, 18);
         graphics.fillRect(149, 142, 18, 18);
         graphics.fillRect(168, 142, 18, 18);
         graphics.fillRect(187, 142, 18, 18);
         graphics.fillRect(206, 142, 18, 18);
         graphics.drawImage(screen.lockImg, 124, 105, GameText.anchor);
      }

      // door2Level greys rooms 603-607 and 702-707, with the lock at the sector's left edge.
      if (screen.door2Level != 0) {
         graphics.setColor(102, 102, 102);
         graphics.fillRect(73, 180, 18, 18);
         graphics.fillRect(92, 180, 18, 18);
         graphics.fillRect(111, 180, 18, 18);
         graphics.fillRect(130, 180, 18, 18);
         graphics.fillRect(149, 180, 18, 18);
         graphics.fillRect(54, 199, 18, 18);
         graphics.fillRect(73, 199, 18, 18);
         graphics.fillRect(92, 199, 18, 18);
         graphics.fillRect(111, 199, 18, 18);
         graphics.fillRect(130, 199, 18, 18);
         graphics.fillRect(149, 199, 18, 18);
         graphics.drawImage(screen.lockImg, 67, 181, GameText.anchor);
      }

      // door3Level greys only room 608.
      if (screen.door3Level != 0) {
         graphics.setColor(102, 102, 102);
         graphics.fillRect(168, 180, 18, 18);
         graphics.drawImage(screen.lockImg, 162, 181, GameText.anchor);
      }

      // Three hint markers at fixed map positions, drawn last so they sit over any grey.
      graphics.drawImage(screen.hintImg, 15, 105, GameText.anchor);
      graphics.drawImage(screen.hintImg, 146, 107, GameText.anchor);
      graphics.drawImage(screen.hintImg, 80, 154, GameText.anchor);
   }

   // Draws the wall decoration of the room and, where the room has one, the partition at its right end.
   private static void drawRoomDecor(Graphics graphics, PrisonScreen screen, int room) {
      // Room ids are grouped into nine decor layouts, and every room in a group shares the same
      // placements, all offset by cameraX. Ids with no case draw no decor but still get the
      // partition below unless excluded.
      switch(room) {
         case 0:
         case 106:
         case 208:
         case 300:
         case 405:
         case 604:
            graphics.drawImage(screen.bgWallImg, 0 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 120 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 240 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 368 + screen.cameraX, 30, GameText.anchor);
            graphics.drawImage(screen.ventImg2, 375 + screen.cameraX, 203, GameText.anchor);
            graphics.drawImage(screen.doorImg, 469 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.ventImg, 581 + screen.cameraX, 84, GameText.anchor);
            break;
         case 1:
         case 107:
         case 209:
         case 301:
         case 404:
         case 406:
         case 605:
            graphics.drawImage(screen.hoseImg, 26 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 54 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.ventImg, 88 + screen.cameraX, 85, GameText.anchor);
            graphics.drawImage(screen.door2Img, 193 + screen.cameraX, 189, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 267 + screen.cameraX, 32, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 587 + screen.cameraX, 32, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 319 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 339 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.doorImg, 413 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.ventImg2, 558 + screen.cameraX, 203, GameText.anchor);
            break;
         case 2:
         case 108:
         case 210:
         case 302:
         case 407:
         case 606:
            graphics.drawImage(screen.bgWallImg, 0 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 120 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 564 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.ventImg, 270 + screen.cameraX, 85, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 319 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 339 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.door1Img, 398 + screen.cameraX, 170, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 465 + screen.cameraX, 32, GameText.anchor);
            graphics.drawImage(screen.ventImg2, 476 + screen.cameraX, 218, GameText.anchor);
            break;
         case 3:
         case 200:
         case 303:
         case 403:
         case 408:
         case 607:
            graphics.drawImage(screen.bgWallImg, 0 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 120 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 240 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 360 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 480 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 600 + screen.cameraX, 74, GameText.anchor);
            break;
         case 100:
         case 203:
         case 304:
         case 402:
         case 409:
         case 608:
            graphics.drawImage(screen.door1Img, 32 + screen.cameraX, 170, GameText.anchor);
            graphics.drawImage(screen.doorImg, 137 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 242 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 362 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 501 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 530 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 627 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 649 + screen.cameraX, 220, GameText.anchor);
            break;
         case 101:
         case 204:
         case 305:
         case 401:
         case 410:
         case 702:
         case 706:
            graphics.drawImage(screen.door1Img, 18 + screen.cameraX, 170, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 80 + screen.cameraX, 32, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 578 + screen.cameraX, 32, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 135 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 164 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.ventImg, 215 + screen.cameraX, 91, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 282 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 302 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.ventImg2, 382 + screen.cameraX, 218, GameText.anchor);
            graphics.drawImage(screen.door2Img, 509 + screen.cameraX, 189, GameText.anchor);
            break;
         case 102:
         case 205:
         case 307:
         case 400:
         case 502:
         case 703:
         case 707:
            graphics.drawImage(screen.doorImg, 0 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.doorImg, 459 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 105 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 565 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.ventImg, 273 + screen.cameraX, 91, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 307 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 332 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.lightBoxImg, 406 + screen.cameraX, 32, GameText.anchor);
            break;
         case 103:
         case 206:
         case 308:
         case 310:
         case 602:
         case 704:
            graphics.drawImage(screen.doorImg, 0 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.doorImg, 346 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 105 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 228 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 452 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 569 + screen.cameraX, 74, GameText.anchor);
            break;
         case 104:
         case 207:
         case 306:
         case 309:
         case 603:
         case 705:
            graphics.drawImage(screen.bgWallImg, 0 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.bgWallImg, 569 + screen.cameraX, 74, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 207 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.hoseImg, 231 + screen.cameraX, 33, GameText.anchor);
            graphics.drawImage(screen.door2Img, 303 + screen.cameraX, 189, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 419 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.conduitImg, 441 + screen.cameraX, 220, GameText.anchor);
            graphics.drawImage(screen.ventImg, 415 + screen.cameraX, 91, GameText.anchor);
            break;
         default:
            break;
      }

      // The two-piece partition at x 686 and 692 closes the room's right end, except in the
      // fifteen rooms listed here.
      if (room != 3 && room != 104 && room != 200 && room != 203 && room != 108 && room != 210 && room != 304 && room != 310
            && room != 404 && room != 410 && room != 502 && room != 602 && room != 603 && room != 608 && room != 707) {
         graphics.drawImage(screen.partition1Img, 686 + screen.cameraX, -5, GameText.anchor);
         graphics.drawImage(screen.partition2Img, 692 + screen.cameraX, 177, GameText.anchor);
      }
   }

   // Draws the elevator shaft doors of the room.
   private static void drawElevatorDoors(Graphics graphics, PrisonScreen screen, int room) {
      // Doors sit in one of two columns, x 497 or 322, next to the cabin columns 493 and 318 in
      // drawElevator. Short shafts get one door at y 177; tall shafts get three stacked 98 pixels
      // apart (177, 79, -19). Unlisted rooms get none.
      switch(room) {
         case 2:
         case 204:
         case 210:
         case 603:
         case 605:
            graphics.drawImage(screen.elevatorDoorImg, 497 + screen.cameraX, 177, GameText.anchor);
            break;
         case 100:
         case 103:
         case 107:
         case 305:
         case 402:
            graphics.drawImage(screen.elevatorDoorImg, 322 + screen.cameraX, 177, GameText.anchor);
            break;
         case 102:
         case 304:
         case 310:
         case 404:
         case 410:
         case 703:
         case 705:
            graphics.drawImage(screen.elevatorDoorImg, 497 + screen.cameraX, 177, GameText.anchor);
            graphics.drawImage(screen.elevatorDoorImg, 497 + screen.cameraX, 79, GameText.anchor);
            graphics.drawImage(screen.elevatorDoorImg, 497 + screen.cameraX, -19, GameText.anchor);
            break;
         case 200:
         case 203:
         case 207:
         case 300:
         case 303:
         case 405:
         case 502:
         case 602:
            graphics.drawImage(screen.elevatorDoorImg, 322 + screen.cameraX, 177, GameText.anchor);
            graphics.drawImage(screen.elevatorDoorImg, 322 + screen.cameraX, 79, GameText.anchor);
            graphics.drawImage(screen.elevatorDoorImg, 322 + screen.cameraX, -19, GameText.anchor);
            break;
         default:
            break;
      }
   }

   /**
    * Only one of four views is drawn per call, in priority order: pause bar, map, black screen,
    * then the room. Drawing the room also advances the baton, elevator-lamp and message counters,
    * so each room paint is one frame for those animations.
    */
   public final void paint(Graphics graphics) {
      // Console trace of the throw state on each unpaused frame; it does not affect drawing.
      if (!this.paused) {
         System.out.println("batonCountRight==" + this.batonCountRight);
         System.out.println("isShowBatonRight====" + this.batonRightShown);
         System.out.println("fireAct========================" + this.fireType);
         System.out.println("fireCount==" + this.fireCount);
         System.out.println("batonCountRight================" + this.batonCountRight);
         System.out.println("isFire==" + this.firing);
      }

      // Pause view: a grey bar and the pause title in the red font, and nothing else.
      if (this.paused) {
         graphics.setColor(158, 158, 158);
         graphics.fillRect(5, GameText.cellHeight - 10, GameText.screenMarginX - 10, 20);
         this.midlet.fontRed.drawText(graphics, GameText.pauseTitle, GameText.cellWidth, GameText.cellHeight, 3);
      } else if (this.showMap) {
         // drawMap is static and reads the map images and door levels through the screen argument.
         drawMap(graphics, this, this.roomId);
      } else if (this.blackScreen) {
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, GameText.screenMarginX, GameText.screenMarginY);
      } else {
         // Clear to white, then draw back to front; each later layer covers the earlier ones, so
         // the order below decides what overlaps what.
         graphics.setColor(16777215);
         graphics.fillRect(0, 0, GameText.screenMarginX, GameText.screenMarginY);
         this.drawBackground(graphics);
         drawRoomDecor(graphics, this, this.roomId);
         drawElevatorDoors(graphics, this, this.roomId);
         // Guards and their shots are drawn before the player, so the player covers them where
         // they overlap. Guards always stand at y 205.
         switch(this.sceneId) {
            case 51:
               // Scene 51 draws guard 1 with the boss frames. Its first shot image appears only
               // after fire step 2, once drawPlayer has stored the launch point; the second and
               // third appear while fire1On and fire2On are positive.
               this.drawPlayer(graphics, this.npc1Info.action, this.npc1Info.posX, 205, this.bossFrames, this.npc1Info.frame, this.npc1Info.firing, this.npc1Info.fireStep, 1);
               if (this.npc1Info.firing != 0) {
                  if (this.npc1Info.fireStep > 2) {
                     graphics.drawImage(this.fireImg, this.npc1Info.fireX0 + this.cameraX, this.npc1Info.fireY, GameText.anchor);
                  }

                  if (this.npc1Info.fire1On > 0) {
                     graphics.drawImage(this.fireImg, this.npc1Info.fireX1 + this.cameraX, this.npc1Info.fireY, GameText.anchor);
                  }

                  if (this.npc1Info.fire2On > 0) {
                     graphics.drawImage(this.fireImg, this.npc1Info.fireX2 + this.cameraX, this.npc1Info.fireY, GameText.anchor);
                  }
               }
               break;
            case 52:
               this.drawPlayer(graphics, this.npc1Info.action, this.npc1Info.posX, 205, this.npc1Frames, this.npc1Info.frame, this.npc1Info.firing, this.npc1Info.fireStep, 1);
               this.drawPlayer(graphics, this.npc2Info.action, this.npc2Info.posX, 205, this.npc2Frames, this.npc2Info.frame, this.npc2Info.firing, this.npc2Info.fireStep, 2);
               // Unlike scene 51, shots here are hidden while fireStopped is true.
               if (this.npc1Info.firing != 0 && !this.fireStopped) {
                  if (this.npc1Info.fireStep > 2) {
                     graphics.drawImage(this.fireImg, this.npc1Info.fireX0 + this.cameraX, this.npc1Info.fireY, GameText.anchor);
                  }

                  if (this.npc1Info.fire1On > 0) {
                     graphics.drawImage(this.fireImg, this.npc1Info.fireX1 + this.cameraX, this.npc1Info.fireY, GameText.anchor);
                  }

                  if (this.npc1Info.fire2On > 0) {
                     graphics.drawImage(this.fireImg, this.npc1Info.fireX2 + this.cameraX, this.npc1Info.fireY, GameText.anchor);
                  }
               }

               if (this.npc2Info.firing != 0 && !this.fireStopped) {
                  if (this.npc2Info.fireStep > 2) {
                     graphics.drawImage(this.fireImg, this.npc2Info.fireX0 + this.cameraX, this.npc2Info.fireY, GameText.anchor);
                  }

                  if (this.npc2Info.fire1On > 0) {
                     graphics.drawImage(this.fireImg, this.npc2Info.fireX1 + this.cameraX, this.npc2Info.fireY, GameText.anchor);
                  }

                  if (this.npc2Info.fire2On > 0) {
                     graphics.drawImage(this.fireImg, this.npc2Info.fireX2 + this.cameraX, this.npc2Info.fireY, GameText.anchor);
                  }
               }
               break;
            // Scene 53 draws a fixed figure at room x 300 instead of calling drawPlayer, so guard
            // 1's pose is not shown.
            case 53:
               graphics.drawImage(this.shadowImg, 325 + this.cameraX, 275, GameText.anchor);
               graphics.drawImage(this.punchImg, 300 + this.cameraX, 170, GameText.anchor);
         }

         // The baton flies only after fire step 2. Poses 0-3 use the right-key baton frames and
         // 5-8 the left-key ones; in pose 4 or 9 no baton is drawn and no count advances.
         if (this.firing != 0 && this.fireCount > 2) {
            if (this.playerAction != 0 && this.playerAction != 1 && this.playerAction != 2 && this.playerAction != 3) {
               if (this.playerAction == 5 || this.playerAction == 6 || this.playerAction == 7 || this.playerAction == 8) {
                  // fireX and fireY are screen positions captured at the key press, so no cameraX
                  // is added. Each step carries the baton further out and lower: step 0 is 55 left
                  // of fireX and 1 above fireY, step 6 is 95 left and 19 below.
                  int batonX = this.fireX;
                  int batonY = this.fireY;
                  if (this.batonLeftShown) {
                     if (this.batonCountLeft < 1) {
                        graphics.drawImage(this.batonAlt[0], batonX - 5 - 50, batonY - 22 + 1 + 20, GameText.anchor);
                     } else if (this.batonCountLeft >= 1 && this.batonCountLeft < 2) {
                        graphics.drawImage(this.batonAlt[1], batonX - 10 - 50, batonY - 22 + 1 + 30, GameText.anchor);
                     } else if (this.batonCountLeft >= 2 && this.batonCountLeft < 3) {
                        graphics.drawImage(this.batonAlt[2], batonX - 15 - 50, batonY - 22 + 1 + 30, GameText.anchor);
                     } else if (this.batonCountLeft >= 3 && this.batonCountLeft < 4) {
                        graphics.drawImage(this.batonAlt[3], batonX - 20 - 50, batonY - 22 + 1 + 30, GameText.anchor);
                     } else if (this.batonCountLeft >= 4 && this.batonCountLeft < 5) {
                        graphics.drawImage(this.batonAlt[4], batonX - 25 - 50, batonY - 22 + 1 + 40, GameText.anchor);
                     } else if (this.batonCountLeft >= 5 && this.batonCountLeft < 6) {
                        graphics.drawImage(this.batonAlt[5], batonX - 40 - 50, batonY - 22 + 1 + 40, GameText.anchor);
                     } else if (this.batonCountLeft >= 6 && this.batonCountLeft < 7) {
                        graphics.drawImage(this.batonAlt[6], batonX - 45 - 50, batonY - 22 + 1 + 40, GameText.anchor);
                     } else if (this.batonCountLeft >= 7 && this.batonCountLeft < 8) {
                        graphics.drawImage(this.batonAlt[7], batonX - 55 - 50, batonY - 22 + 1 + 40, GameText.anchor);
                     }

                     // The count reaches 7 right after step 6 is drawn, ending the throw:
                     // counters, pose frame and flags return to 0, and firing = 0 lets FIRE start
                     // the next throw.
                     ++this.batonCountLeft;
                     if (this.batonCountLeft == 7) {
                        this.batonCountLeft = 0;
                        this.throwFrameLeft = 0;
                        this.firing = 0;
                        this.attackFrame = 0;
                        this.fireCount = 0;
                        this.batonLeftShown = false;
                     }
                  }
               }
            } else {
               // The right-key baton mirrors the left one: step 0 at fireX + 60 and 1 above fireY,
               // step 6 at fireX + 100 and 19 below.
               int batonX = this.fireX;
               int batonY = this.fireY;
               if (this.batonRightShown) {
                  if (this.batonCountRight < 1) {
                     graphics.drawImage(this.baton[0], batonX + 10 + 50, batonY - 22 + 1 + 20, GameText.anchor);
                  } else if (this.batonCountRight >= 1 && this.batonCountRight < 2) {
                     graphics.drawImage(this.baton[1], batonX + 15 + 50, batonY - 22 + 1 + 30, GameText.anchor);
                  } else if (this.batonCountRight >= 2 && this.batonCountRight < 3) {
                     graphics.drawImage(this.baton[2], batonX + 20 + 50, batonY - 22 + 1 + 30, GameText.anchor);
                  } else if (this.batonCountRight >= 3 && this.batonCountRight < 4) {
                     graphics.drawImage(this.baton[3], batonX + 25 + 50, batonY - 22 + 1 + 30, GameText.anchor);
                  } else if (this.batonCountRight >= 4 && this.batonCountRight < 5) {
                     graphics.drawImage(this.baton[4], batonX + 30 + 50, batonY - 22 + 1 + 40, GameText.anchor);
                  } else if (this.batonCountRight >= 5 && this.batonCountRight < 6) {
                     graphics.drawImage(this.baton[5], batonX + 45 + 50, batonY - 22 + 1 + 40, GameText.anchor);
                  } else if (this.batonCountRight >= 6 && this.batonCountRight < 7) {
                     graphics.drawImage(this.baton[6], batonX + 50 + 50, batonY - 22 + 1 + 40, GameText.anchor);
                  } else if (this.batonCountRight >= 7 && this.batonCountRight < 8) {
                     graphics.drawImage(this.baton[7], batonX + 70 + 50, batonY - 22 + 1 + 40, GameText.anchor);
                  }

                  // Same seven-step ending as the left-key flight.
                  ++this.batonCountRight;
                  if (this.batonCountRight == 7) {
                     this.batonCountRight = 0;
                     this.throwFrame = 0;
                     this.firing = 0;
                     this.attackFrame = 0;
                     this.fireCount = 0;
                     this.batonRightShown = false;
                  }
               }
            }
         }

         // The player is drawn with attackFrame as its frame and the throw counters as its fire
         // inputs; during this call drawPlayer may set the baton flags and the shot start point,
         // which the code above reads on the next paint.
         this.drawPlayer(graphics, this.playerAction, this.playerX, this.playerY, null, this.attackFrame, this.firing, this.fireCount, 0);
         // The elevator comes after the player so the cabin covers it, and the ceiling after that
         // so it covers the top of the shaft.
         this.drawElevator(graphics, this.roomId);
         this.drawCeiling(graphics);
         // && binds tighter than ||, so this is three tests of "room matches a key room and that
         // key room is nonzero"; the key is drawn on the floor at room x 50.
         if (this.roomId == this.door1Level && this.door1Level != 0 || this.roomId == this.door2Level && this.door2Level != 0 || this.roomId == this.door3Level && this.door3Level != 0) {
            graphics.drawImage(this.keyImg, 50 + this.cameraX, 244, GameText.anchor);
         }

         graphics.setColor(0, 0, 0);
         // HUD: a black band from y 288 down, then the panel image aligned to the screen bottom.
         graphics.fillRect(0, 288, GameText.screenMarginX, 62);
         graphics.drawImage(this.panelImg, 0, GameText.screenMarginY - this.panelImg.getHeight(), GameText.anchor);
         // The clip limits the bar image to energy * 4 pixels from x 26, so 10 energy shows 40
         // pixels. The clip is reset to the full screen right after, or the later text would be
         // cut.
         graphics.setClip(26, 299, this.energy << 2, 12);
         graphics.drawImage(this.energyBarImg, 26, 299, GameText.anchor);
         graphics.setClip(0, 0, GameText.screenMarginX, GameText.screenMarginY);
         // Clock layout: a fixed leading 0, the minutes digit, a colon and two seconds digits, so
         // 2 minutes 5 seconds reads 02:05.
         this.midlet.numberFont.drawText(graphics, "0", 145, 295, GameText.anchor);
         if (this.minutes >= 0 && this.minutes < 10) {
            this.midlet.numberFont.drawText(graphics, "" + this.minutes, 163, 295, GameText.anchor);
            this.midlet.numberFont.drawText(graphics, ":", 187, 294, GameText.anchor);
         }

         if (this.seconds >= 0 && this.seconds < 10) {
            this.midlet.numberFont.drawText(graphics, "0", 197, 295, GameText.anchor);
            this.midlet.numberFont.drawText(graphics, "" + this.seconds, 216, 295, GameText.anchor);
         } else if (this.seconds >= 10 && this.seconds < 100) {
            String secondsText = "" + this.seconds;
            this.midlet.numberFont.drawText(graphics, secondsText.substring(0, 1), 197, 295, GameText.anchor);
            this.midlet.numberFont.drawText(graphics, secondsText.substring(1), 216, 295, GameText.anchor);
         }

         // The message box is drawn last, over the HUD band, and drawMessage advances its own
         // timer.
         this.drawMessage(graphics, this.messageState);
      }
   }

   public final void keyPressed(int keyCode) {
      // Every press is ignored once energy runs out or while moveState is nonzero, including the
      // pause, map and exit keys.
      if (this.energy > 0 && this.moveState == 0) {
         // 48 is the Canvas KEY_NUM0 code, which toggles the map view.
         if (keyCode == 48) {
            this.showMap = !this.showMap;
         } else if (keyCode == KeyCodes.UP || keyCode == KeyCodes.UP_ALT || keyCode == KeyCodes.NUM_UP) {
            // In room types 4 and 5, UP first puts the player in the standing pose of its
            // direction (poses 1, 2 or 3 become 0; 6, 7 or 8 become 5), then sets moveState 2,
            // which blocks further input.
            if (this.roomType == 5 || this.roomType == 4) {
               switch(this.playerAction) {
                  case 1:
                  case 2:
                  case 3:
                     this.playerAction = 0;
                     break;
                  case 4:
                  case 5:
                  default:
                     break;
                  case 6:
                  case 7:
                  case 8:
                     this.playerAction = 5;
               }

               this.moveState = 2;
               return;
            }

            // Room type 7 does the same but sets moveState 4.
            if (this.roomType == 7) {
               switch(this.playerAction) {
                  case 1:
                  case 2:
                  case 3:
                     this.playerAction = 0;
                     break;
                  case 4:
                  case 5:
                  default:
                     break;
                  case 6:
                  case 7:
                  case 8:
                     this.playerAction = 5;
               }

               this.moveState = 4;
               return;
            }

            // In other rooms UP only stands up from a crouch (2 to 0, 7 to 5); other poses are
            // left unchanged.
            if (this.playerAction == 2) {
               this.playerAction = 0;
               return;
            }

            if (this.playerAction == 7) {
               this.playerAction = 5;
               return;
            }
         } else if (keyCode == KeyCodes.LEFT || keyCode == KeyCodes.LEFT_ALT || keyCode == KeyCodes.NUM_LEFT) {
            // LEFT starts walking in the left-key direction unless the player is in a fall pose
            // (3, 4, 8, 9) or pose 10 or 11, or a right-key baton flight is still in progress.
            if (this.playerAction != 3 && this.playerAction != 4 && this.playerAction != 8 && this.playerAction != 9 && this.playerAction != 11 && this.playerAction != 10 && this.moveState == 0 && this.batonCountRight == 0) {
               this.playerAction = 6;
            }
         } else if (keyCode == KeyCodes.FIRE || keyCode == KeyCodes.FIRE_ALT || keyCode == KeyCodes.NUM_FIRE) {
            // A throw is refused while one is in progress, while crouched (2, 7) or in a fall
            // pose, and while paused; FIRE is the only key here that checks paused.
            if (this.moveState == 0 && this.firing == 0 && this.playerAction != 3 && this.playerAction != 4 && this.playerAction != 8 && this.playerAction != 9 && this.playerAction != 2 && this.playerAction != 7 && !this.paused) {
               // The throw origin is taken in screen space (playerX + cameraX), and paint draws
               // the baton from it unchanged.
               this.fireX = this.playerX + this.cameraX;
               this.fireY = this.playerY;
               // The player's shot x values stay 0 until drawPlayer stores the new launch point at
               // fire step 2.
               this.fireX1 = this.fireX2 = this.fireX3 = 0;
               this.firing = 1;
               this.fireCount = 1;
            }
         } else if (keyCode == KeyCodes.RIGHT || keyCode == KeyCodes.RIGHT_ALT || keyCode == KeyCodes.NUM_RIGHT) {
            // RIGHT mirrors LEFT and is refused during a left-key baton flight.
            if (this.playerAction != 3 && this.playerAction != 4 && this.playerAction != 8 && this.playerAction != 9 && this.playerAction != 11 && this.playerAction != 10 && this.moveState == 0 && this.batonCountLeft == 0) {
               this.playerAction = 1;
            }
         } else if (keyCode == KeyCodes.DOWN || keyCode == KeyCodes.DOWN_ALT || keyCode == KeyCodes.NUM_DOWN) {
            // In room types 3 and 5, DOWN settles the pose as UP does and sets moveState 1; type 6
            // sets moveState 3. Room type 5 thus reacts to both UP and DOWN.
            if (this.roomType == 3 || this.roomType == 5) {
               if (this.playerAction != 1 && this.playerAction != 2 && this.playerAction != 3) {
                  if (this.playerAction == 6 || this.playerAction == 7 || this.playerAction == 8) {
                     this.playerAction = 5;
                  }
               } else {
                  this.playerAction = 0;
               }

               this.moveState = 1;
               return;
            }

            if (this.roomType == 6) {
               if (this.playerAction != 1 && this.playerAction != 2 && this.playerAction != 3) {
                  if (this.playerAction == 6 || this.playerAction == 7 || this.playerAction == 8) {
                     this.playerAction = 5;
                  }
               } else {
                  this.playerAction = 0;
               }

               this.moveState = 3;
               return;
            }

            // Elsewhere DOWN crouches from standing or walking: 0 or 1 becomes 2, 5 or 6 becomes
            // 7.
            if (this.playerAction == 0 || this.playerAction == 1) {
               this.playerAction = 2;
               return;
            }

            if (this.playerAction == 5 || this.playerAction == 6) {
               this.playerAction = 7;
               return;
            }
         } else if (keyCode == KeyCodes.SOFT_LEFT || keyCode == KeyCodes.SOFT_LEFT_ALT || keyCode == 42) {
            this.exitRequested = true;
            this.paused = false;
            GameText.mainMenuItems[0] = GameText.continueGameText;
            this.midlet.gameCanvas.menuCursor = 0;
            this.midlet.gameCanvas.screenState = 1003;
            this.midlet.updateTask.stage = 0;
            this.midlet.display.setCurrent(this.midlet.gameCanvas);
         } else if (keyCode == KeyCodes.SOFT_RIGHT || keyCode == KeyCodes.SOFT_RIGHT_ALT || keyCode == 35) {
            this.paused = !this.paused;
         }
      }

   }

   /**
    * Releasing RIGHT or LEFT puts the player in the standing pose of that direction (0 or 5), even
    * if a crouch or other pose was set meanwhile; unlike keyPressed it does not check moveState.
    */
   public final void keyReleased(int keyCode) {
      if (this.energy > 0) {
         if (keyCode == KeyCodes.RIGHT || keyCode == KeyCodes.RIGHT_ALT || keyCode == KeyCodes.NUM_RIGHT) {
            this.playerAction = 0;
         } else if (keyCode == KeyCodes.LEFT || keyCode == KeyCodes.LEFT_ALT || keyCode == KeyCodes.NUM_LEFT) {
            this.playerAction = 5;
         }
      }

   }
}
