/*
 * Draws the in-game screen of a side-scrolling game and turns key presses into player actions. The
 * two load methods read sprite sets into fields, and paint needs them before it runs. resetLevel
 * sets the starting values and calls updateNpcs, which chooses the guard scene for the current
 * stage. Each paint call draws the scene in layers: background, room props picked by stage id,
 * guards and their shots, the player's thrown baton, the player, the elevator, the ceiling, the
 * key, the HUD and any timed message. The pause bar, the map overlay or a blackout fill replaces
 * the scene while its flag is set. State is shared both ways: the key handlers write actionState,
 * liftMove and the throw fields, and the drawing code reads them and also advances or clears some
 * of them.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PrisonCanvas extends Canvas
{

    /**
     * Horizontal shift added to every map-overlay coordinate in paint, so the map grid starts 40
     * px further right than its raw coordinates.
     */
    private int hudOffsetX;
    /**
     * Vertical camera offset added to every world y coordinate and to the HUD rows. It starts at
     * -80, so the ground tile drawn at y 290 - height lands 80 px higher on screen.
     */
    public int cameraY;
    /**
     * Horizontal scroll bounds. The Base fields keep the values these had at construction, so the
     * bounds can be put back after they change.
     */
    public int scrollMinX;
    public int scrollMaxX;
    public int scrollMinXBase;
    public int scrollMaxXBase;
    /**
     * Full energy value. resetLevel copies it into energy, and the HUD bar width is energy << 2,
     * so a full bar is 29 * 4 = 116 px.
     */
    public int maxStamina;
    /**
     * World width in pixels. It sets how many 240-px background and ceiling strips are tiled: 700
     * / 240 + 1 = 3 strips, which cover x 0..719.
     */
    public int levelWidth;
    /**
     * World y of the floor line. Ground tiles are placed so that their bottom edge sits here.
     */
    private int groundY;
    /**
     * Origin of the player's current throw, taken when fire is pressed: playerX + playerOffsetX
     * and playerY. The baton flight frames are drawn relative to it.
     */
    private int fireX,  fireY;
    /**
     * Set by drawCharacter when a throw pose reaches counter 5, and cleared when the baton
     * animation ends. While true, paint or drawLeftBaton draws the flying baton.
     */
    public boolean showBatonRight,  showBatonLeft;
    /**
     * Baton flight frame counters. Each painted frame draws image index == counter and then adds
     * one. Reaching 7 ends the throw and zeroes the throw fields.
     */
    public int batonCountRight,  batonCountLeft;
    /**
     * Pick the throw pose in drawCharacter, in buckets of two: 0-1 pose 0, 2-3 pose 1, 4-5 pose 2
     * (value 5 launches the baton), 6 and above pose 3.
     */
    public int throwCountLeft,  throwCountRight;
    public int fallTimer;
    /**
     * Set when the player leaves to the menu with the left soft key or star.
     */
    boolean inMenu;
    /**
     * When true, paint draws only the pause bar. hideNotify sets it, and the right soft key or
     * pound toggles it.
     */
    boolean paused;
    /**
     * In guard scene 52, a true value hides both guards' shots in paint.
     */
    boolean blocked;
    boolean escaped;
    /**
     * When true and neither pause nor map is showing, paint fills the whole screen black instead
     * of drawing the scene.
     */
    boolean blackout;
    /**
     * Toggled by key 0. While true, paint draws the stage map overlay instead of the scene.
     */
    boolean mapVisible;
    int idleFrames;
    /**
     * Frame counter for the message banner. drawMessage increments it once per paint and ends the
     * banner when it reaches 70.
     */
    int messageTimer;
    /**
     * Selects the banner drawMessage shows. Values 0-9 are messages, and 100 matches no case, so
     * nothing is drawn. resetLevel sets 0, so message 0 is shown when a level starts.
     */
    int messageState;
    int score;
    int blockedTimer;
    /**
     * Stage ids where a key is drawn on the floor, chosen at random by resetLevel. While each one
     * is nonzero, paint greys out its part of the map and draws a lock.
     */
    int stageKeyA;
    int stageKeyB;
    int stageKeyC;
    int checkpoint;
    /**
     * Blink counter for elevator lights. drawElevator increments it on each draw, shows the first
     * light image for values 1-3 and the second for 4-7, then wraps to 0 at 8.
     */
    private int lightFrame;
    int fireCountA;
    int fireCountB;
    /**
     * Nonzero while a player throw is in progress. The fire key sets it to 1, and the baton
     * animations clear it when they finish.
     */
    int isFire;
    /**
     * Written by drawCharacter for the player: 0 for throws facing right (poses 0 and 2), 1 for
     * throws facing left (poses 5 and 7).
     */
    int fireAct;
    /**
     * Throw progress counter. The fire key sets it to 1. paint draws the baton only once it is
     * above 2, and at exactly 2 drawCharacter records where the shot starts.
     */
    int fireCount;
    int playerX;
    int playerY;
    /**
     * Player pose code used by drawCharacter: 0 stand right, 1 walk right, 2 bendImg right, 3
     * fall1, 4 fall2, 5 stand left, 6 walk left, 7 abendImg left, 8 afall1, 9 afall2.
     */
    int actionState;
    /**
     * Horizontal scroll offset added to every world x coordinate when drawing.
     */
    int playerOffsetX;
    /**
     * Animation frame for the player's pose. Walk poses read it in buckets of two over 0..11. The
     * end of a baton throw resets it to 0.
     */
    int frameIndex;
    /**
     * Current room id. paint and drawElevator use it to pick props, elevators and the highlighted
     * map cell. The hundreds digit is the map row and the units digit is the column.
     */
    int stage;
    /**
     * Cell code at the player's position, read only by the up and down key handlers. 4, 5 and 7
     * start an upward lift, and 3, 5 and 6 start a downward one.
     */
    int playerCell;
    /**
     * Lift movement code: 0 means no movement. Up sets 2 or 4 and down sets 1 or 3. While it is
     * nonzero keyPressed ignores every key, and drawElevator uses it to choose which lights blink.
     */
    int liftMove;
    int blackoutTimer;
    /**
     * Start x of the player's shot, written by drawCharacter when fireCount is exactly 2 and
     * zeroed by the fire key. fireYSave holds the matching y.
     */
    int fireXA;
    int fireXB;
    int fireXC;
    private int fireYSave;
    /**
     * Remaining energy. keyPressed and keyReleased do nothing while it is 0 or below, and the HUD
     * bar is energy * 4 px wide.
     */
    int energy;
    int clockTicks;
    /**
     * Countdown shown in the HUD. resetLevel starts it at 2:00. minutes is drawn only for 0-9, and
     * seconds is drawn zero-padded for 0-99.
     */
    int minutes;
    int seconds;
    int subSeconds;
    /**
     * Guard scene code read from the level data for the current stage. 51 is one guard drawn from
     * bossFrames, 52 is two guards, and 53 is a still pwkImg figure. paint draws the guards from
     * this value.
     */
    int guardScene;
    GMIDlet gameMidlet;
    private Image[] walkLeftFrames;
    private Image[] walkRightFrames;
    private Image abendImg;
    private Image bendImg;
    private Image afall1Img;
    private Image fall1Img;
    private Image afall2Img;
    private Image fall2Img;
    private Image[] throwLeftFrames;
    private Image[] throwRightFrames;
    private Image[] batonLeftFrames;
    private Image[] batonRightFrames;
    private Image[] bossFrames;
    private Image pwkImg;
    private Image[] npc1Frames;
    private Image[] npc2Frames;
    private Image barImg;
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
    private Image elevator3Img;
    private Image elevator4Img;
    private Image blood1Img;
    private Image blood2Img;
    private Image fireImg;
    private Image fire1Img;
    private Image fire2Img;
    private Image mapImg;
    private Image door1Img;
    private Image door2Img;
    private Image elevator1Img;
    private Image elevator2Img;
    private Image hoseImg;
    private Image partition1Img;
    private Image partition2Img;
    private Image roomBgImg;
    private Image topStripImg;
    private Image groundTileImg;
    private Image column3Img;
    private Image vent2Img;
    private Image ventImg;
    private Image wallTileImg;
    private Image doorImg;
    /**
     * Level table that updateNpcs reads. resetLevel replaces it with a new instance.
     */
    LevelData levelData;
    /**
     * Guard objects created once here and reused. updateNpcs calls reset on them and gives them
     * new positions instead of making new objects.
     */
    Guard npc1;
    Guard npc2;
    /**
     * Used only by resetLevel to pick one of three key layouts.
     */
    Random random;
    /**
     * Set to 0 or 1 together with the key layout in resetLevel.
     */
    int gameOverPicture;
    private Image hintImg;

    /**
     * Sets layout constants and creates the long-lived helpers. No images are loaded here, so both
     * load methods must run before the first paint.
     */
    public PrisonCanvas(GMIDlet midlet)
    {
        hudOffsetX = 40;
        cameraY = -80;
        scrollMinX = 140;
        scrollMaxX = 520;
        scrollMinXBase = scrollMinX;
        scrollMaxXBase = scrollMaxX;
        maxStamina = 29;
        levelWidth = 700;
        groundY = 290;
        // Full-screen mode lets the scene and the HUD use the whole display height that paint
        // reads from GameText.screenHeight.
        super.setFullScreenMode(true);
        gameMidlet = midlet;
        levelData = new LevelData();
        npc1 = new Guard(gameMidlet);
        npc2 = new Guard(gameMidlet);
        random = new Random();
    }

    /**
     * Pauses the game whenever the canvas leaves the screen, so play does not go on while hidden.
     * The next paint shows the pause bar.
     */
    protected final void hideNotify()
    {
        paused = true;
    }

    /**
     * Loads the room prop and background images that paint and drawBackground draw.
     */
    public final void loadLevelImages()
    {
        // One try covers every load, so the first failing createImage skips all later loads and
        // leaves those fields null. The catch only prints a line.
        try
        {
            wallTileImg = Image.createImage("/room/bgwall.png");
            lightBoxImg = Image.createImage("/room/lightBox.png");
            conduitImg = Image.createImage("/room/conduit.png");
            partition1Img = Image.createImage("/room/partition1.png");
            partition2Img = Image.createImage("/room/partition2.png");
            hoseImg = Image.createImage("/room/hose.png");
            door1Img = Image.createImage("/room/door1.png");
            door2Img = Image.createImage("/room/door2.png");
            column3Img = Image.createImage("/room/3column.png");
            vent2Img = Image.createImage("/room/3vent2.png");
            ventImg = Image.createImage("/room/3vent.png");
            doorImg = Image.createImage("/room/door.png");
            roomBgImg = Image.createImage("/room/roombg.png");
            topStripImg = Image.createImage("/room/top2.png");
            groundTileImg = Image.createImage("/room/ground1.png");
        }
        catch(Exception exception) { System.out.println("loadingLevelImage is error..."); }
    }

    /**
     * Drops the room images so the collector can reclaim them. paint must not run in scene mode
     * until loadLevelImages runs again.
     */
    public final void unloadLevelImages()
    {
        try
        {
            wallTileImg = null;
            lightBoxImg = null;
            conduitImg = null;
            partition1Img = null;
            partition2Img = null;
            hoseImg = null;
            door1Img = null;
            door2Img = null;
            column3Img = null;
            vent2Img = null;
            ventImg = null;
            doorImg = null;
            roomBgImg = null;
            topStripImg = null;
            groundTileImg = null;
        }
        catch(Exception exception) { System.out.println("loadingLevelImage is error..."); }
        // Asks the VM to reclaim the released images right away, which matters on small-heap
        // devices.
        System.gc();
    }

    /**
     * Allocates the sprite arrays, then fills them and the single images from resources. The array
     * sizes must match the loop bounds and the frame indices drawCharacter uses: 0-11 for guard
     * sets, 0-5 for walk, 0-3 for throw, 0-7 for baton.
     */
    final void loadPlayerImages()
    {
        // Arrays are allocated before the try, so if a load fails, the remaining slots stay null
        // rather than the whole array being missing.
        walkLeftFrames = new Image[6];
        walkRightFrames = new Image[6];
        throwLeftFrames = new Image[4];
        throwRightFrames = new Image[4];
        batonLeftFrames = new Image[8];
        batonRightFrames = new Image[8];
        bossFrames = new Image[12];
        npc1Frames = new Image[12];
        npc2Frames = new Image[12];
        try
        {
            abendImg = Image.createImage("/man/player/abend.png");
            bendImg = Image.createImage("/man/player/bend.png");
            afall1Img = Image.createImage("/man/player/afall1.png");
            fall1Img = Image.createImage("/man/player/fall1.png");
            afall2Img = Image.createImage("/man/player/afall2.png");
            fall2Img = Image.createImage("/man/player/fall2.png");
            // Player file names are numbered from 1, so i = 0 loads "abaton1.png" and
            // "baton1.png".
            for(int i = 0; i < 8; i++)
            {
                batonLeftFrames[i] = Image.createImage(new StringBuffer().append("/man/player/abaton").append(i + 1).append(".png").toString());
                batonRightFrames[i] = Image.createImage(new StringBuffer().append("/man/player/baton").append(i + 1).append(".png").toString());
            }
            for(int j = 0; j < 4; j++)
            {
                throwLeftFrames[j] = Image.createImage(new StringBuffer().append("/man/player/aplayerthrow").append(j + 1).append(".png").toString());
                throwRightFrames[j] = Image.createImage(new StringBuffer().append("/man/player/playerthrow").append(j + 1).append(".png").toString());
            }

            hintImg = Image.createImage("/hint.png");
            pwkImg = Image.createImage("/man/pwk1.png");
            // Guard file names are numbered from 0, so k = 0 loads "boss0.png", "npc1_0.png" and
            // "npc2_0.png".
            for(int k = 0; k < 12; k++)
            {
                bossFrames[k] = Image.createImage(new StringBuffer().append("/man/boss").append(k).append(".png").toString());
                npc1Frames[k] = Image.createImage(new StringBuffer().append("/man/npc1_").append(k).append(".png").toString());
                npc2Frames[k] = Image.createImage(new StringBuffer().append("/man/npc2_").append(k).append(".png").toString());
            }

            for(int l = 0; l < 6; l++)
            {
                walkLeftFrames[l] = Image.createImage(new StringBuffer().append("/man/player/aplayerwalk").append(l + 1).append(".png").toString());
                walkRightFrames[l] = Image.createImage(new StringBuffer().append("/man/player/playerwalk").append(l + 1).append(".png").toString());
            }

            keyImg = Image.createImage("/key.png");
            lockImg = Image.createImage("/lock.png");
            mapImg = Image.createImage("/map.png");
            shadowImg = Image.createImage("/man/shadow.png");
            fireImg = Image.createImage("/fire.png");
            fire1Img = Image.createImage("/fire1.png");
            fire2Img = Image.createImage("/fire2.png");
            elevator1Img = Image.createImage("/room/elevator1.png");
            elevator2Img = Image.createImage("/room/elevator2.png");
            blood1Img = Image.createImage("/blood1.png");
            blood2Img = Image.createImage("/blood2.png");
            elevator3Img = Image.createImage("/room/elevator3.png");
            elevator4Img = Image.createImage("/room/elevator4.png");
            eLight1Img = Image.createImage("/room/eLight1.png");
            eLight2Img = Image.createImage("/room/eLight2.png");
            eLight3Img = Image.createImage("/room/eLight3.png");
            eLight4Img = Image.createImage("/room/eLight4.png");
            bossImg = Image.createImage("/boss.png");
            playerImg = Image.createImage("/player.png");
            panelImg = Image.createImage("/panel.png");
            barImg = Image.createImage("/bar1.png");
        }
        catch(Exception exception) { System.out.println("ImageInstallForGameCanvas  is error..."); }
    }

    /**
     * Releases every image that loadPlayerImages created, then asks for garbage collection.
     * Drawing the scene or the map afterwards needs a new call to loadPlayerImages first.
     */
    public final void unloadPlayerImages()
    {
        walkLeftFrames = null;
        walkRightFrames = null;
        throwLeftFrames = null;
        throwRightFrames = null;
        batonLeftFrames = null;
        batonRightFrames = null;
        pwkImg = null;
        bossFrames = null;
        npc1Frames = null;
        npc2Frames = null;
        abendImg = null;
        bendImg = null;
        afall1Img = null;
        fall1Img = null;
        afall2Img = null;
        fall2Img = null;
        hintImg = null;
        keyImg = null;
        lockImg = null;
        mapImg = null;
        shadowImg = null;
        fireImg = null;
        fire1Img = null;
        fire2Img = null;
        elevator1Img = null;
        elevator2Img = null;
        blood1Img = null;
        blood2Img = null;
        elevator3Img = null;
        elevator4Img = null;
        eLight1Img = null;
        eLight2Img = null;
        eLight3Img = null;
        eLight4Img = null;
        bossImg = null;
        playerImg = null;
        panelImg = null;
        barImg = null;
        System.gc();
    }

    /**
     * Restores the start-of-level state. The player starts at (20, 205) in stage 0, with full
     * energy, a 2:00 clock, no throw, no lift movement and message 0 queued. One of three key
     * layouts is then picked.
     */
    public final void resetLevel()
    {
        // A fresh LevelData is created before updateNpcs reads from it.
        levelData = new LevelData();
        playerX = 20;
        idleFrames = 0;
        playerY = 205;
        actionState = 0;
        playerOffsetX = 0;
        blockedTimer = 0;
        stage = 0;
        checkpoint = 0;
        liftMove = 0;
        blackout = false;
        escaped = false;
        blocked = false;
        blackoutTimer = 0;
        clockTicks = 0;
        messageState = 0;
        minutes = 2;
        seconds = 0;
        subSeconds = 0;
        // Energy refills from maxStamina, so changing that field changes both the start value and
        // the full bar width.
        energy = maxStamina;
        messageTimer = 0;
        score = 0;
        fireCount = 0;
        isFire = 0;
        // Runs after stage is set to 0, so the guard scene loaded is the one for stage 0.
        updateNpcs();
        // nextInt() % 3 lies in -2..2, and Math.abs folds it into 0..2. For example, -7 % 3 = -1,
        // which gives case 1. Each case sets all three key stages and the game-over picture
        // together.
        switch(Math.abs(random.nextInt() % 3))
        {
        case 0:
            stageKeyA = 401;
            stageKeyB = 308;
            stageKeyC = 605;
            gameOverPicture = 0;
            break;

        case 1:
            stageKeyA = 302;
            stageKeyB = 309;
            stageKeyC = 705;
            gameOverPicture = 1;
            break;

        case 2:
            stageKeyA = 402;
            stageKeyB = 409;
            stageKeyC = 706;
            gameOverPicture = 0;
            break;
        }
    }

    /**
     * Draws one frame of a baton thrown to the left, then advances batonCountLeft. Only paint
     * calls it, when a throw is active with fireCount > 2 and the player is in a left-facing pose
     * (5-8). x and y are the throw origin.
     */
    private void drawLeftBaton(Graphics g, int x, int y)
    {
        if(showBatonLeft)
        {
            // The counter picks the frame one to one, and the x offset grows as the frame
            // advances: count 0 draws at x - 55, count 3 at x - 70, count 6 at x - 95. The y drop
            // steps from +20 to +30 to +40.
            if(batonCountLeft < 1)
                g.drawImage(batonLeftFrames[0], x - 5 - 50, (y - 22 + cameraY) + 1 + 20, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 1 && batonCountLeft < 2)
                g.drawImage(batonLeftFrames[1], x - 10 - 50, (y - 22 + cameraY) + 1 + 30, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 2 && batonCountLeft < 3)
                g.drawImage(batonLeftFrames[2], x - 15 - 50, (y - 22 + cameraY) + 1 + 30, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 3 && batonCountLeft < 4)
                g.drawImage(batonLeftFrames[3], x - 20 - 50, (y - 22 + cameraY) + 1 + 30, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 4 && batonCountLeft < 5)
                g.drawImage(batonLeftFrames[4], x - 25 - 50, (y - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 5 && batonCountLeft < 6)
                g.drawImage(batonLeftFrames[5], x - 40 - 50, (y - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 6 && batonCountLeft < 7)
                g.drawImage(batonLeftFrames[6], x - 45 - 50, (y - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
            else
            if(batonCountLeft >= 7 && batonCountLeft < 8)
                g.drawImage(batonLeftFrames[7], x - 55 - 50, (y - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
            // Incremented after drawing, so the frame index shown is the value the counter had
            // before this call.
            batonCountLeft++;
            // After the frame for count 6 is drawn, the counter becomes 7 and the throw ends. The
            // counters, isFire, fireCount and frameIndex are zeroed so the fire key is accepted
            // again, and the baton is hidden.
            if(batonCountLeft == 7)
            {
                batonCountLeft = 0;
                throwCountLeft = 0;
                isFire = 0;
                frameIndex = 0;
                fireCount = 0;
                showBatonLeft = false;
            }
        }
    }

    // actor 0 is the player and uses its own images; other actors are guards drawn from frames
    private void drawCharacter(Graphics g, int action, int x, int y, Image frames[], int frame, int firing, int fireCounter, int actor)
    {
        // Guard frame layout used below: 0, 1, 2 walk right and 1 is standing right; 3 is bending
        // right; 4 and 5 are the right falls; 6, 7, 8 walk left and 7 is standing left; 9 is
        // bending left; 10 and 11 are the left falls. The player branches draw from fields and
        // ignore frames, which paint passes as null.
        switch(action)
        {
        case 0:
            // Standing right. If firing is nonzero, the throw pose comes from throwCountRight
            // instead of the first walk frame.
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX - 6, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                // The throw pose at counter 4-5 is drawn 35 px left and 15 px up because that
                // image has a different anchor. Counter 5 also turns on the right baton that paint
                // animates.
                if(firing == 0)
                {
                    g.drawImage(walkRightFrames[0], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                } else
                if(throwCountRight < 2)
                {
                    g.drawImage(throwRightFrames[0], x + playerOffsetX, (y - 7 - 15) + cameraY + 1, Graphics.LEFT | Graphics.TOP);
                } else
                if(throwCountRight >= 2 && throwCountRight < 4)
                {
                    g.drawImage(throwRightFrames[1], x + playerOffsetX, (y - 7 - 15) + cameraY + 1, Graphics.LEFT | Graphics.TOP);
                } else
                if(throwCountRight >= 4 && throwCountRight < 6)
                {
                    g.drawImage(throwRightFrames[2], (x + playerOffsetX) - 35, (y - 7 - 15) + cameraY - 15, Graphics.LEFT | Graphics.TOP);
                    if(throwCountRight == 5)
                        showBatonRight = true;
                } else
                {
                    g.drawImage(throwRightFrames[3], x + playerOffsetX, (y - 7 - 15) + cameraY + 1, Graphics.LEFT | Graphics.TOP);
                }
            } else
            {
                // Guards standing right use frames[1], the middle walk frame.
                g.drawImage(shadowImg, x + playerOffsetX, 277 + cameraY - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[1], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            }
            // The muzzle and shot steps below apply only while this actor is firing.
            if(firing == 0)
                break;
            // For fireCounter 1-4, guards draw the fire2Img muzzle flash 35 px right of their x.
            // The player only records fireAct = 0 here.
            if(fireCounter > 0 && fireCounter < 5)
                if(actor == 0)
                    fireAct = 0;
                else
                if(actor == 1)
                    g.drawImage(fire2Img, (x + 35 + playerOffsetX) - 0, (y + 17 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                else
                if(actor == 2)
                    g.drawImage(fire2Img, (x + 35 + playerOffsetX) - 0, (y + 17 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(fire2Img, (x + 35 + playerOffsetX) - 0, (y + 20 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            // At exactly fireCounter 2, the shot start point is copied into the owner's fields:
            // the player's fireXA/B/C and fireYSave, or a guard's shot x, shotY and facing = 0.
            // paint passes only actors 0, 1 and 2, and the actor 3 branches write into npc1.
            if(fireCounter != 2)
                break;
            switch(actor)
            {
            case 0:
                fireXC = x + 35;
                fireXB = x + 35;
                fireXA = x + 35;
                fireYSave = (y + 25) - 10 - 13;
                break;

            case 1:
                npc1.shot1X = x + 35;
                npc1.shot3X = x + 35;
                npc1.shot2X = x + 35;
                npc1.shotY = (y + 20) - 10;
                npc1.facing = 0;
                break;

            case 2:
                npc2.shot1X = x + 35;
                npc2.shot3X = x + 35;
                npc2.shot2X = x + 35;
                npc2.shotY = (y + 20) - 10;
                npc2.facing = 0;
                break;

            case 3:
                npc1.shot1X = x + 35;
                npc1.shot3X = x + 35;
                npc1.shot2X = x + 35;
                npc1.shotY = (y + 22) - 10;
                npc1.facing = 0;
                break;
            }
            break;

        // Walking right. The player uses six frames in buckets of two: frame 7 gives
        // walkRightFrames[3]. From 12 upward, only the shadow is drawn.
        case 1:
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX - 6, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                if(frame < 2)
                    g.drawImage(walkRightFrames[0], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 2 && frame < 4)
                    g.drawImage(walkRightFrames[1], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 4 && frame < 6)
                    g.drawImage(walkRightFrames[2], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 6 && frame < 8)
                    g.drawImage(walkRightFrames[3], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 8 && frame < 10)
                    g.drawImage(walkRightFrames[4], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 10 && frame < 12)
                    g.drawImage(walkRightFrames[5], x + playerOffsetX, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                // This break is inside the player branch, so the guard drawing below runs only for
                // guards.
                break;
            }
            // Guards step through four buckets of three over 0..11, showing frames 0, 1, 2, 1. For
            // example, frame 7 gives frames[2] and frame 10 gives frames[1].
            g.drawImage(shadowImg, x + playerOffsetX, 277 + cameraY - 3, Graphics.LEFT | Graphics.TOP);
            if(frame < 3)
                g.drawImage(frames[0], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            else
            if(frame >= 3 && frame < 6)
                g.drawImage(frames[1], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            else
            if(frame >= 6 && frame < 9)
                g.drawImage(frames[2], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            else
            if(frame >= 9 && frame < 12)
                g.drawImage(frames[1], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            break;

        // Bending right: bendImg for the player, frames[3] for guards, drawn lower than the
        // standing pose. Firing while bent works as in pose 0, with everything moved down to
        // match.
        case 2:
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(bendImg, x + playerOffsetX, ((y + 30) - 10 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
            } else
            {
                g.drawImage(shadowImg, x + playerOffsetX, 277 + cameraY - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[3], x + playerOffsetX, ((y + 28) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            }
            if(firing == 0)
                break;
            // The muzzle y is 30 px lower than in the standing pose, so shots from a bent guard
            // fly along a lower line.
            if(fireCounter > 0 && fireCounter < 5)
                switch(actor)
                {
                case 0:
                    fireAct = 0;
                    break;

                case 1:
                    g.drawImage(fire2Img, (x + 35 + playerOffsetX) - 0 + 10, (y + 47 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                    break;

                case 2:
                    g.drawImage(fire2Img, (x + 32 + playerOffsetX) - 0 + 10, (y + 47 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                    break;

                case 3:
                    g.drawImage(fire2Img, (x + 35 + playerOffsetX) - 0 + 10, (y + 50 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                    break;
                }
            // When bent, the shot start y is lower: the player's is y + 9 instead of y - 8, and a
            // guard's shotY is y + 40 instead of y + 10.
            if(fireCounter != 2)
                break;
            switch(actor)
            {
            case 0:
                fireXC = x + 33;
                fireXB = x + 33;
                fireXA = x + 33;
                fireYSave = ((y + 60) - 11 - 15) - 13;
                break;

            case 1:
                npc1.shot1X = x + 33 + 10;
                npc1.shot3X = x + 33 + 10;
                npc1.shot2X = x + 33 + 10;
                npc1.shotY = (y + 50) - 10;
                npc1.facing = 0;
                break;

            case 2:
                npc2.shot1X = x + 33 + 10;
                npc2.shot3X = x + 33 + 10;
                npc2.shot2X = x + 33 + 10;
                npc2.shotY = (y + 50) - 10;
                npc2.facing = 0;
                break;

            case 3:
                npc1.shot1X = x + 33 + 10;
                npc1.shot3X = x + 33 + 10;
                npc1.shot2X = x + 33 + 10;
                npc1.shotY = (y + 52) - 10;
                npc1.facing = 0;
                break;
            }
            System.out.println((new StringBuffer()).append(" npc1Info.fireY======you==").append(npc1.shotY).toString());
            System.out.println((new StringBuffer()).append(" npc2Info.fireY=========you=").append(npc2.shotY).toString());
            System.out.println((new StringBuffer()).append(" fireY==").append(fireYSave).toString());
            break;

        // First fall pose facing right. The player's blood mark depends on the guard states at the
        // time: one offset when either guard is in state 5 and another when either is in state 7.
        // Guards always draw frames[4] with the blood mark.
        case 3:
            g.drawImage(shadowImg, x + playerOffsetX, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
            if(actor == 0)
            {
                g.drawImage(fall1Img, (x + playerOffsetX - 12) - 20, ((y + 10) - 7 - 7) + cameraY, Graphics.LEFT | Graphics.TOP);
                if(npc1.state == 5 || npc2.state == 5)
                {
                    g.drawImage(blood1Img, ((x + 8) + playerOffsetX + 5) - 15, (y + 22 + cameraY) - 13, Graphics.LEFT | Graphics.TOP);
                } else
                if(npc1.state == 7 || npc2.state == 7)
                {
                    g.drawImage(blood1Img, ((x + 15) + playerOffsetX + 10) - 20, (y + 38 + cameraY) - 13, Graphics.LEFT | Graphics.TOP);
                }
            } else
            if(actor == 1) {
                g.drawImage(frames[4], x + playerOffsetX, (y + 10 + cameraY) - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(blood1Img, (x + 13) + playerOffsetX, (y + 32 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            } else
            if(actor == 3) {
                g.drawImage(frames[4], x + playerOffsetX, (y + 10 + cameraY) - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(blood1Img, (x + 13) + playerOffsetX, (y + 29 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(frames[4], x + playerOffsetX, (y + 10 + cameraY) - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(blood1Img, (x + 13) + playerOffsetX, (y + 32 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            }
            break;

        // Second fall pose facing right, with no shadow. The player image is moved 40 px left to
        // line up with the first fall pose.
        case 4:
            if(actor == 0)
                g.drawImage(fall2Img, (x + playerOffsetX) - 40, ((y + 41) + 10) + cameraY, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(frames[5], x + playerOffsetX, ((y + 41) + 15) + cameraY - 10, Graphics.LEFT | Graphics.TOP);
            break;

        // Standing left, the mirror of pose 0. It uses throwCountLeft, and counter 5 turns on the
        // left baton. A firing guard's muzzle flash uses fire1Img on its left side.
        case 5:
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX + 4, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                // The throw images have different anchors, so each bucket has its own x and y
                // offset: counter 0-1 is drawn at x + 1, 2-3 at x - 30, and 4-5 at x + 4 and 16 px
                // up.
                if(firing == 0)
                    g.drawImage(walkLeftFrames[0], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(throwCountLeft < 2)
                    g.drawImage(throwLeftFrames[0], (x + playerOffsetX) + 1, (y - 7 - 15) + cameraY + 1, Graphics.LEFT | Graphics.TOP);
                else
                if(throwCountLeft >= 2 && throwCountLeft < 4)
                    g.drawImage(throwLeftFrames[1], (x + playerOffsetX) - 30, (y - 7 - 15) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(throwCountLeft >= 4 && throwCountLeft < 6)
                {
                    g.drawImage(throwLeftFrames[2], x + playerOffsetX + 4, (y - 7 - 15) + cameraY - 16, Graphics.LEFT | Graphics.TOP);
                    if(throwCountLeft == 5)
                        showBatonLeft = true;
                } else
                {
                    g.drawImage(throwLeftFrames[3], (x + playerOffsetX) - 14, (y - 7 - 15) + cameraY + 1, Graphics.LEFT | Graphics.TOP);
                }
            } else
            if(actor == 3)
            {
                g.drawImage(shadowImg, x + playerOffsetX + 8, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[7], x + playerOffsetX, (y - 3 - 15) + cameraY, Graphics.LEFT | Graphics.TOP);
            } else
            {
                g.drawImage(shadowImg, x + playerOffsetX + 8, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[7], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            }
            if(firing == 0)
                break;
            // For fireCounter 1-4, the player only records fireAct = 1, and guards draw the muzzle
            // flash 8 px left of their x at a height that depends on the actor.
            if(fireCounter > 0 && fireCounter < 5)
                if(actor == 0)
                    fireAct = 1;
                else
                if(actor == 2)
                    g.drawImage(fire1Img, (x - 8 + playerOffsetX) - 0, ((y + 32) - 15 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                else
                if(actor == 3)
                    g.drawImage(fire1Img, (x - 8 + playerOffsetX) - 0, ((y + 32) - 14 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(fire1Img, (x - 8 + playerOffsetX) - 0, ((y + 32) - 13 + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            if(fireCounter != 2)
                break;
            // Shots from a left-facing pose start at x - 9 with facing = 1, so the shot fields
            // always carry the direction of the pose that fired them.
            switch(actor)
            {
            case 0:
                fireXC = x - 9;
                fireXB = x - 9;
                fireXA = x - 9;
                fireYSave = (y + 24 - 10) - 13;
                break;

            case 1:
                npc1.shot1X = x - 9;
                npc1.shot3X = x - 9;
                npc1.shot2X = x - 9;
                npc1.shotY = ((y + 33) - 10) - 10;
                npc1.facing = 1;
                break;

            case 2:
                npc2.shot1X = x - 9;
                npc2.shot3X = x - 9;
                npc2.shot2X = x - 9;
                npc2.shotY = ((y + 32) - 12) - 10;
                npc2.facing = 1;
                break;

            case 3:
                npc1.shot1X = x - 9;
                npc1.shot3X = x - 9;
                npc1.shot2X = x - 9;
                npc1.shotY = ((y + 33) - 14) - 10;
                npc1.facing = 1;
                break;
            }
            break;

        // Walking left, the mirror of pose 1. The player uses walkLeftFrames in buckets of two,
        // shifted 30 px left. Guards cycle frames 6, 7, 8, 7 in buckets of three.
        case 6:
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX + 4, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                if(frame < 2)
                    g.drawImage(walkLeftFrames[0], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 2 && frame < 4)
                    g.drawImage(walkLeftFrames[1], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 4 && frame < 6)
                    g.drawImage(walkLeftFrames[2], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 6 && frame < 8)
                    g.drawImage(walkLeftFrames[3], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 8 && frame < 10)
                    g.drawImage(walkLeftFrames[4], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                else
                if(frame >= 10 && frame < 12)
                    g.drawImage(walkLeftFrames[5], (x + playerOffsetX) - 30, (y - 7 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
                break;
            }
            g.drawImage(shadowImg, x + playerOffsetX + 8, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
            if(frame < 3)
                g.drawImage(frames[6], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            else
            if(frame >= 3 && frame < 6)
                g.drawImage(frames[7], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            else
            if(frame >= 6 && frame < 9)
                g.drawImage(frames[8], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            else
            if(frame >= 9 && frame < 12)
                g.drawImage(frames[7], x + playerOffsetX, (y + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            break;

        // Bending left: abendImg for the player, frames[9] for guards, with a small y offset for
        // each actor. The shot start is written only at fireCounter 2, as in the other firing
        // poses.
        case 7:
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX + 4, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(abendImg, x + playerOffsetX - 20, ((y + 30) - 9 - 13) + cameraY, Graphics.LEFT | Graphics.TOP);
            } else
            if(actor == 2)
            {
                g.drawImage(shadowImg, x + playerOffsetX + 8, 276 + cameraY - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[9], x + playerOffsetX, ((y + 27) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            } else
            if(actor == 3)
            {
                g.drawImage(shadowImg, x + playerOffsetX + 8, 277 + cameraY - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[9], x + playerOffsetX, ((y + 26) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            } else
            {
                g.drawImage(shadowImg, x + playerOffsetX + 8, 277 + cameraY - 3, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[9], x + playerOffsetX, ((y + 28) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            }
            if(firing == 0)
                break;
            if(fireCounter > 0 && fireCounter < 5)
                if(actor == 0)
                    fireAct = 1;
                else
                if(actor == 2)
                    g.drawImage(fire1Img, (x - 9 + playerOffsetX) - 0, ((y + 45) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(fire1Img, (x - 9 + playerOffsetX) - 0, ((y + 47) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            // With no break after this switch, the case falls through to the debug prints whether
            // or not a shot start was recorded.
            if(fireCounter == 2)
                switch(actor)
                {
                case 0:
                    fireXC = x - 9;
                    fireXB = x - 9;
                    fireXA = x - 9;
                    fireYSave = (y + 62) - 13;
                    break;

                case 1:
                    npc1.shot1X = x - 9;
                    npc1.shot3X = x - 9;
                    npc1.shot2X = x - 9;
                    npc1.shotY = (((y + 42 + 7) - 10));
                    npc1.facing = 1;
                    break;

                case 2:
                    npc2.shot1X = x - 9;
                    npc2.shot3X = x - 9;
                    npc2.shot2X = x - 9;
                    npc2.shotY = (y + 47) - 10;
                    npc2.facing = 1;
                    break;

                case 3:
                    npc1.shot1X = x - 9;
                    npc1.shot3X = x - 9;
                    npc1.shot2X = x - 9;
                    npc1.shotY = (y + 50) - 10;
                    npc1.facing = 1;
                    break;
                }
            System.out.println((new StringBuffer()).append("npc2Info.fireY===").append(npc2.shotY).toString());
            System.out.println((new StringBuffer()).append("npc1Info.fireY===").append(npc1.shotY).toString());
            break;

        // First fall pose facing left. The shadow and image offsets change by actor.
        case 8:
            if(actor == 0)
            {
                g.drawImage(shadowImg, x + playerOffsetX, 274 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(afall1Img, x + playerOffsetX, ((y + 10) - 14) + cameraY, Graphics.LEFT | Graphics.TOP);
            } else
            if(actor == 1)
            {
                g.drawImage(shadowImg, (x + playerOffsetX) - 5, 277 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[10], x + playerOffsetX, (y + cameraY) - 7, Graphics.LEFT | Graphics.TOP);
            } else
            {
                g.drawImage(shadowImg, (x + playerOffsetX) - 5, 277 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(frames[10], x + playerOffsetX, ((y + 10) + cameraY) - 10, Graphics.LEFT | Graphics.TOP);
            }
            if(actor == 0)
            {
                // The player's blood2Img position depends on the guard states: one offset when
                // either guard is in state 0 and another when either is in state 2. Otherwise no
                // blood is drawn.
                if(npc1.state == 0 || npc2.state == 0)
                    g.drawImage(blood2Img, (x + 15) + playerOffsetX + 15, (y + 23 + cameraY) - 15, Graphics.LEFT | Graphics.TOP);
                else
                if(npc1.state == 2 || npc2.state == 2)
                    g.drawImage(blood2Img, (x + 10) + playerOffsetX + 15, (y + 40 + cameraY) - 15, Graphics.LEFT | Graphics.TOP);
            } else
            if(actor == 1)
            {
                g.drawImage(blood2Img, x + 22 + playerOffsetX, (y + 31) + cameraY, Graphics.LEFT | Graphics.TOP);
            } else
            if(actor == 3) {
                g.drawImage(blood2Img, (x + 22) + playerOffsetX, (y + 31) + cameraY, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(blood2Img, (x + 18) + playerOffsetX, (y + 28) + cameraY, Graphics.LEFT | Graphics.TOP);
            }
            break;

        // Second fall pose facing left, with no shadow. It sits 51 px below the actor's y.
        case 9:
            if(actor == 0)
                g.drawImage(afall2Img, (x + playerOffsetX) + 10, (y + 51) + cameraY, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(frames[11], x + playerOffsetX, (y + 51) + cameraY - 10, Graphics.LEFT | Graphics.TOP);
            break;
        }
    }

    /**
     * Draws the back wall and floor across the whole level. Every x is shifted by playerOffsetX
     * and every y by cameraY.
     */
    private void drawBackground(Graphics g)
    {
        int i = 0;
        // 240-px back-wall strips: levelWidth / 240 + 1 strips always cover at least levelWidth.
        for(i = 0; i < levelWidth / 240 + 1; i++)
            g.drawImage(roomBgImg, i * 240 + playerOffsetX, -30 + cameraY, Graphics.LEFT | Graphics.TOP);

        // The tile count comes from the ground image's own width, and the tiles are lifted by
        // their height so their bottom edge sits on groundY.
        for(i = 0; i < levelWidth / groundTileImg.getWidth() + 1; i++)
            g.drawImage(groundTileImg, i * groundTileImg.getWidth() + playerOffsetX, (groundY - groundTileImg.getHeight()) + cameraY, Graphics.LEFT | Graphics.TOP);

    }

    /**
     * Draws the ceiling layer after the player and elevator so that it covers them. The two
     * columns at x 60 and 539 appear only in the listed rooms.
     */
    private void drawCeiling(Graphics g)
    {
        switch(stage)
        {
        default:
            break;

        case 100:
        case 203:
        case 304:
        case 402:
        case 409:
        case 608:
            g.drawImage(column3Img, 60 + playerOffsetX, 0 + cameraY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(column3Img, 539 + playerOffsetX, 0 + cameraY, Graphics.LEFT | Graphics.TOP);
            break;
        }
        int i = 0;
        // The top strip is tiled with the same 240-px step and count as the back wall.
        for(i = 0; i < levelWidth / 240 + 1; i++)
            g.drawImage(topStripImg, i * 240 + playerOffsetX, 0 + cameraY, Graphics.LEFT | Graphics.TOP);

    }

    /**
     * Draws the moving elevator cab, its cable and its blinking lights for the given room. The cab
     * follows playerY, so it rides with the player. Shafts either cover one floor, with the cab
     * and cable starting near y 199, or three floors, with the cable hanging from the top. Each
     * room group differs only in x (318 or 493) and in light layout.
     */
    private void drawElevator(Graphics g, int stageId)
    {
        switch(stageId)
        {
        default:
            break;

        // In a one-floor shaft, the cable has (playerY - 204) / 5 segments of 5 px below y 199.
        // For example, playerY 239 gives 7 segments, and playerY 205 gives 0.
        case 2:
            g.drawImage(elevator2Img, 493 + playerOffsetX, (playerY - 21 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 204) / 5; i++)
                g.drawImage(elevator4Img, 517 + playerOffsetX, (199 + i * 5 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 487 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            // lightFrame is shared by every elevator group. It counts one step per draw and gives
            // four frames of eLight3 and four of eLight4.
            lightFrame++;
            if(lightFrame < 4)
                g.drawImage(eLight3Img, 513 + playerOffsetX, (190 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(eLight4Img, 513 + playerOffsetX, (190 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            // The wrap happens after drawing, so lightFrame runs 1..8 during the draws and never
            // passes 8.
            if(lightFrame >= 8)
                lightFrame = 0;
            break;

        case 100:
        case 103:
        case 107:
        case 305:
        case 402:
            g.drawImage(elevator2Img, 318 + playerOffsetX, (playerY - 21 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 204) / 5; i++)
                g.drawImage(elevator4Img, 342 + playerOffsetX, (199 + i * 5 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 312 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            lightFrame++;
            if(lightFrame < 4)
                g.drawImage(eLight3Img, 338 + playerOffsetX, (190 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(eLight4Img, 338 + playerOffsetX, (190 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            if(lightFrame >= 8)
                lightFrame = 0;
            break;

        // Three-floor shaft with no lights. This case does not advance lightFrame, so the blink
        // keeps its phase here.
        case 102:
            g.drawImage(elevator2Img, 493 + playerOffsetX, ((playerY - 21 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);
            // In a three-floor shaft, the cable hangs from the top and has (playerY - 10) / 5
            // segments. For example, playerY 205 gives 39 segments.
            for(int i = 0; i < (playerY - 10) / 5; i++)
                g.drawImage(elevator4Img, 517 + playerOffsetX, ((i * 5 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 487 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 487 + playerOffsetX, ((78 + cameraY) - 22) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 487 + playerOffsetX, ((-20 + cameraY) - 22) - 44, Graphics.LEFT | Graphics.TOP);
            break;

        // Three-floor shaft whose lights show the lift direction: liftMove 1 or 3 blinks only the
        // lower light pair, 2 or 4 blinks only the upper pair, and an idle lift blinks both.
        case 200:
        case 203:
        case 502:
            g.drawImage(elevator2Img, 318 + playerOffsetX, ((playerY - 21 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 10) / 5; i++)
                g.drawImage(elevator4Img, 342 + playerOffsetX, ((i * 5 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 312 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 312 + playerOffsetX, ((78 + cameraY) - 22) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 312 + playerOffsetX, ((-20 + cameraY) - 22) - 44, Graphics.LEFT | Graphics.TOP);
            lightFrame++;
            if(liftMove == 1 || liftMove == 3)
            {
                if(lightFrame < 4)
                    g.drawImage(eLight3Img, 338 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(eLight4Img, 338 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            } else
            if(liftMove == 2 || liftMove == 4)
            {
                if(lightFrame < 4)
                    g.drawImage(eLight1Img, 338 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(eLight2Img, 338 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            } else
            if(lightFrame < 4)
            {
                g.drawImage(eLight1Img, 338 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(eLight3Img, 338 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            } else
            {
                g.drawImage(eLight2Img, 338 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(eLight4Img, 338 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            }
            if(lightFrame >= 8)
                lightFrame = 0;
            break;

        // Same one-floor layout as stage 2, at x 493.
        case 204:
        case 210:
        case 603:
        case 605:
            g.drawImage(elevator2Img, 493 + playerOffsetX, (playerY - 21 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 204) / 5; i++)
                g.drawImage(elevator4Img, 517 + playerOffsetX, (199 + i * 5 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 487 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            lightFrame++;
            if(lightFrame < 4)
                g.drawImage(eLight3Img, 513 + playerOffsetX, (190 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(eLight4Img, 513 + playerOffsetX, (190 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            if(lightFrame >= 8)
                lightFrame = 0;
            break;

        // Three-floor shaft at x 318 that blinks only the upper light pair, whatever liftMove is.
        case 207:
        case 300:
        case 303:
        case 405:
        case 602:
            g.drawImage(elevator2Img, 318 + playerOffsetX, ((playerY - 21 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 10) / 5; i++)
                g.drawImage(elevator4Img, 342 + playerOffsetX, ((i * 5 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 312 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 312 + playerOffsetX, ((78 + cameraY) - 22) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 312 + playerOffsetX, ((-20 + cameraY) - 22) - 44, Graphics.LEFT | Graphics.TOP);
            lightFrame++;
            if(lightFrame < 4)
                g.drawImage(eLight1Img, 338 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(eLight2Img, 338 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            if(lightFrame >= 8)
                lightFrame = 0;
            break;

        // Three-floor shaft at x 493 with direction lights. Only liftMove 1 and 2 pick a single
        // pair here, so 3 and 4 fall to the branch that blinks both pairs.
        case 304:
            g.drawImage(elevator2Img, 493 + playerOffsetX, ((playerY - 21 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 10) / 5; i++)
                g.drawImage(elevator4Img, 517 + playerOffsetX, ((i * 5 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 487 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 487 + playerOffsetX, ((78 + cameraY) - 22) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 487 + playerOffsetX, ((-20 + cameraY) - 22) - 44, Graphics.LEFT | Graphics.TOP);
            lightFrame++;
            if(liftMove == 1)
            {
                if(lightFrame < 4)
                    g.drawImage(eLight3Img, 513 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(eLight4Img, 513 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            } else
            if(liftMove == 2)
            {
                if(lightFrame < 4)
                    g.drawImage(eLight1Img, 513 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(eLight2Img, 513 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            } else
            if(lightFrame < 4)
            {
                g.drawImage(eLight1Img, 513 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(eLight3Img, 513 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            } else
            {
                g.drawImage(eLight2Img, 513 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(eLight4Img, 513 + playerOffsetX, (185 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            }
            if(lightFrame >= 8)
                lightFrame = 0;
            break;

        // Three-floor shaft at x 493 that blinks only the upper light pair.
        case 310:
        case 404:
        case 410:
        case 703:
        case 705:
            g.drawImage(elevator2Img, 493 + playerOffsetX, ((playerY - 21 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < (playerY - 10) / 5; i++)
                g.drawImage(elevator4Img, 517 + playerOffsetX, ((i * 5 + cameraY) - 22) - 12, Graphics.LEFT | Graphics.TOP);

            g.drawImage(elevator1Img, 487 + playerOffsetX, (176 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 487 + playerOffsetX, ((78 + cameraY) - 22) - 22, Graphics.LEFT | Graphics.TOP);
            g.drawImage(elevator1Img, 487 + playerOffsetX, ((-20 + cameraY) - 22) - 44, Graphics.LEFT | Graphics.TOP);
            lightFrame++;
            if(lightFrame < 4)
                g.drawImage(eLight1Img, 513 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(eLight2Img, 513 + playerOffsetX, (180 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
            if(lightFrame >= 8)
                lightFrame = 0;
            break;
        }
    }

    /**
     * Sets up the guards for the current stage from its level data. Cell 21 gives the scene code,
     * and cells 22 and 23 give the start x of the first and second guard. paint draws guards from
     * guardScene, which changes only here, so this must run again whenever stage changes.
     */
    final void updateNpcs()
    {
        guardScene = levelData.cellAt(stage, 21);
        // Codes other than 51-53 leave npc1 and npc2 as they were. paint then draws no guards for
        // that scene.
        switch(guardScene)
        {
        default:
            break;

        // One guard with 1 health. paint draws it with bossFrames.
        case 51:
            npc1.reset();
            npc1.posX = levelData.cellAt(stage, 22);
            npc1.health = 1;
            break;

        // Two guards with 1 health each. Both are reset so that nothing carries over from an
        // earlier room.
        case 52:
            npc1.reset();
            npc1.posX = levelData.cellAt(stage, 22);
            npc1.health = 1;
            npc2.reset();
            npc2.posX = levelData.cellAt(stage, 23);
            npc2.health = 1;
            break;

        // The same single-guard setup with 10 health. paint draws this scene as a still pwkImg
        // figure and does not call drawCharacter for it.
        case 53:
            npc1.reset();
            npc1.posX = levelData.cellAt(stage, 22);
            npc1.health = 10;
            break;
        }
    }

    /**
     * Draws the banner chosen by message as a 50-px black box with a white frame at the bottom of
     * the world view, holding a portrait and two text lines. The caller's messageState chooses it.
     */
    private void drawMessage(Graphics g, int message)
    {
        // Each case follows the same timing. The timer rises to 1 on the first call, so the banner
        // shows for 69 frames (timer 1-69). On the 70th call messageState becomes 100, which
        // matches no case, and the timer resets for the next message.
        switch(message)
        {
        default:
            break;

        case 1:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Don runs out of energy and is captured and put", 40, (282 + cameraY) - 0, 0, BitmapFont2.fontImage2);
                BitmapFont2.drawText(g, "into a holding cell.", 40, (300 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 0:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Don has safely entered the inner perimeter of", 40, (282 + cameraY) - 0, 0, BitmapFont2.fontImage2);
                BitmapFont2.drawText(g, "the prison cell.", 40, (300 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 2:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Pick key to unlock the door to the next ", 45, (282 + cameraY) - 0, 0, BitmapFont2.fontImage2);
                BitmapFont2.drawText(g, "sector.", 45, (300 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 3:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 8, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "The key has opened the door. Now you can go ", 38, (282 + cameraY) - 0, 0, BitmapFont2.fontImage2);
                BitmapFont2.drawText(g, "to the next sector.", 38, (300 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 4:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Access to the door is barred. U dont have the", 40, (282 + cameraY) - 0, 0, BitmapFont2.fontImage2);
                BitmapFont2.drawText(g, "key with you yet.", 40, (300 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 5:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                // Messages 5 and 6 show the bossImg portrait and a single line at y 290. The
                // others show the player portrait.
                g.drawImage(bossImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Halt! Turn around before I shoot you!", 40, (290 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 6:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(bossImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "You cannot succeed,we will find you.", 40, (290 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 7:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "The key has opened the door,get ready for ", 40, (282 + cameraY) - 0, 0, BitmapFont2.fontImage2);
                BitmapFont2.drawText(g, "the final act.", 40, (300 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 8:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Hurry Don, you are running out of time!", 40, (290 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;

        case 9:
            messageTimer++;
            if(messageTimer < 70)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 270 + cameraY, GameText.screenWidth, 50);
                g.setColor(255, 255, 255);
                g.drawRect(0, 270 + cameraY, GameText.screenWidth - 0, 50);
                g.drawImage(playerImg, 10, 285 + cameraY, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, "Pick up the key to unlock the final door.", 40, (290 + cameraY) - 0, 0, BitmapFont2.fontImage2);
            } else
            {
                messageState = 100;
                messageTimer = 0;
            }
            break;
        }
    }

    /**
     * Draws one frame. The pause bar comes first, then the map, then the blackout fill, and the
     * scene only when none of those flags is set. Drawing the scene also advances animation state:
     * baton counters, message timers, elevator light blinks and throw flags.
     */
    public final void paint(Graphics g)
    {
        if(!paused)
        {
            System.out.println((new StringBuffer()).append("batonCountRight==").append(batonCountRight).toString());
            System.out.println((new StringBuffer()).append("isShowBatonRight====").append(showBatonRight).toString());
            System.out.println((new StringBuffer()).append("fireAct========================").append(fireAct).toString());
            System.out.println((new StringBuffer()).append("fireCount==").append(fireCount).toString());
            System.out.println((new StringBuffer()).append("batonCountRight================").append(batonCountRight).toString());
            System.out.println((new StringBuffer()).append("isFire==").append(isFire).toString());
        }
        // The pause bar is a grey strip around GameText.textY with the pause title centred on it.
        // The world is not redrawn under it.
        if(paused)
        {
            g.setColor(158, 158, 158);
            g.fillRect(5, GameText.textY - 10, GameText.screenWidth - 10, 20);
            gameMidlet.redFont.draw(g, GameText.pauseTitle, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
        } else
        if(mapVisible)
        {
            // The map is a grid of 18-px cells on a 19-px pitch. The stage id hundreds digit gives
            // the row and the units digit the column: x = 16 + 19 * col and y = 26 + 19 * row,
            // both before hudOffsetX. For example, stage 305 fills the cell at (111, 83).
            g.drawImage(mapImg, 15 + hudOffsetX, 25, Graphics.LEFT | Graphics.TOP);
            g.setColor(2333935);
            // Stage ids with no case here leave nothing highlighted.
            switch(stage)
            {
            case 0:
                g.fillRect(16 + hudOffsetX, 26, 18, 18);
                break;

            case 1:
                g.fillRect(35 + hudOffsetX, 26, 18, 18);
                break;

            case 2:
                g.fillRect(54 + hudOffsetX, 26, 18, 18);
                break;

            case 3:
                g.fillRect(73 + hudOffsetX, 26, 18, 18);
                break;

            case 100:
                g.fillRect(16 + hudOffsetX, 45, 18, 18);
                break;

            case 101:
                g.fillRect(35 + hudOffsetX, 45, 18, 18);
                break;

            case 102:
                g.fillRect(54 + hudOffsetX, 45, 18, 18);
                break;

            case 103:
                g.fillRect(73 + hudOffsetX, 45, 18, 18);
                break;

            case 104:
                g.fillRect(92 + hudOffsetX, 45, 18, 18);
                break;

            case 106:
                g.fillRect(130 + hudOffsetX, 45, 18, 18);
                break;

            case 107:
                g.fillRect(149 + hudOffsetX, 45, 18, 18);
                break;

            case 108:
                g.fillRect(168 + hudOffsetX, 45, 18, 18);
                break;

            case 200:
                g.fillRect(16 + hudOffsetX, 64, 18, 18);
                break;

            case 201:
                g.fillRect(35 + hudOffsetX, 64, 18, 18);
                break;

            case 202:
                g.fillRect(54 + hudOffsetX, 64, 18, 18);
                break;

            case 203:
                g.fillRect(73 + hudOffsetX, 64, 18, 18);
                break;

            case 204:
                g.fillRect(92 + hudOffsetX, 64, 18, 18);
                break;

            case 205:
                g.fillRect(111 + hudOffsetX, 64, 18, 18);
                break;

            case 206:
                g.fillRect(130 + hudOffsetX, 64, 18, 18);
                break;

            case 207:
                g.fillRect(149 + hudOffsetX, 64, 18, 18);
                break;

            case 208:
                g.fillRect(168 + hudOffsetX, 64, 18, 18);
                break;

            case 209:
                g.fillRect(187 + hudOffsetX, 64, 18, 18);
                break;

            case 210:
                g.fillRect(206 + hudOffsetX, 64, 18, 18);
                break;

            case 300:
                g.fillRect(16 + hudOffsetX, 83, 18, 18);
                break;

            case 301:
                g.fillRect(35 + hudOffsetX, 83, 18, 18);
                break;

            case 302:
                g.fillRect(54 + hudOffsetX, 83, 18, 18);
                break;

            case 303:
                g.fillRect(73 + hudOffsetX, 83, 18, 18);
                break;

            case 304:
                g.fillRect(92 + hudOffsetX, 83, 18, 18);
                break;

            case 305:
                g.fillRect(111 + hudOffsetX, 83, 18, 18);
                break;

            case 306:
                g.fillRect(130 + hudOffsetX, 83, 18, 18);
                break;

            case 307:
                g.fillRect(149 + hudOffsetX, 83, 18, 18);
                break;

            case 308:
                g.fillRect(168 + hudOffsetX, 83, 18, 18);
                break;

            case 309:
                g.fillRect(187 + hudOffsetX, 83, 18, 18);
                break;

            case 310:
                g.fillRect(206 + hudOffsetX, 83, 18, 18);
                break;

            case 400:
                g.fillRect(16 + hudOffsetX, 102, 18, 18);
                break;

            case 401:
                g.fillRect(35 + hudOffsetX, 102, 18, 18);
                break;

            case 402:
                g.fillRect(54 + hudOffsetX, 102, 18, 18);
                break;

            case 403:
                g.fillRect(73 + hudOffsetX, 102, 18, 18);
                break;

            case 404:
                g.fillRect(92 + hudOffsetX, 102, 18, 18);
                break;

            case 405:
                g.fillRect(111 + hudOffsetX, 102, 18, 18);
                break;

            case 406:
                g.fillRect(130 + hudOffsetX, 102, 18, 18);
                break;

            case 407:
                g.fillRect(149 + hudOffsetX, 102, 18, 18);
                break;

            case 408:
                g.fillRect(168 + hudOffsetX, 102, 18, 18);
                break;

            case 409:
                g.fillRect(187 + hudOffsetX, 102, 18, 18);
                break;

            case 410:
                g.fillRect(206 + hudOffsetX, 102, 18, 18);
                break;

            case 502:
                g.fillRect(54 + hudOffsetX, 121, 18, 18);
                break;

            case 602:
                g.fillRect(54 + hudOffsetX, 140, 18, 18);
                break;

            case 603:
                g.fillRect(73 + hudOffsetX, 140, 18, 18);
                break;

            case 604:
                g.fillRect(92 + hudOffsetX, 140, 18, 18);
                break;

            case 605:
                g.fillRect(111 + hudOffsetX, 140, 18, 18);
                break;

            case 606:
                g.fillRect(130 + hudOffsetX, 140, 18, 18);
                break;

            case 607:
                g.fillRect(149 + hudOffsetX, 140, 18, 18);
                break;

            case 608:
                g.fillRect(168 + hudOffsetX, 140, 18, 18);
                break;

            case 702:
                g.fillRect(54 + hudOffsetX, 159, 18, 18);
                break;

            case 703:
                g.fillRect(73 + hudOffsetX, 159, 18, 18);
                break;

            case 704:
                g.fillRect(92 + hudOffsetX, 159, 18, 18);
                break;

            case 705:
                g.fillRect(111 + hudOffsetX, 159, 18, 18);
                break;

            case 706:
                g.fillRect(130 + hudOffsetX, 159, 18, 18);
                break;

            case 707:
                g.fillRect(149 + hudOffsetX, 159, 18, 18);
                break;
            }
            // While key A is not collected, the area it guards is greyed out, 20 cells across rows
            // 1-4, and a lock is drawn. Greyed cells are painted over the current-stage highlight.
            if(stageKeyA != 0)
            {
                g.setColor(102, 102, 102);
                g.fillRect(130 + hudOffsetX, 45, 18, 18);
                g.fillRect(149 + hudOffsetX, 45, 18, 18);
                g.fillRect(168 + hudOffsetX, 45, 18, 18);
                g.fillRect(130 + hudOffsetX, 64, 18, 18);
                g.fillRect(149 + hudOffsetX, 64, 18, 18);
                g.fillRect(168 + hudOffsetX, 64, 18, 18);
                g.fillRect(187 + hudOffsetX, 64, 18, 18);
                g.fillRect(206 + hudOffsetX, 64, 18, 18);
                g.fillRect(111 + hudOffsetX, 83, 18, 18);
                g.fillRect(130 + hudOffsetX, 83, 18, 18);
                g.fillRect(149 + hudOffsetX, 83, 18, 18);
                g.fillRect(168 + hudOffsetX, 83, 18, 18);
                g.fillRect(187 + hudOffsetX, 83, 18, 18);
                g.fillRect(206 + hudOffsetX, 83, 18, 18);
                g.fillRect(111 + hudOffsetX, 102, 18, 18);
                g.fillRect(130 + hudOffsetX, 102, 18, 18);
                g.fillRect(149 + hudOffsetX, 102, 18, 18);
                g.fillRect(168 + hudOffsetX, 102, 18, 18);
                g.fillRect(187 + hudOffsetX, 102, 18, 18);
                g.fillRect(206 + hudOffsetX, 102, 18, 18);
                g.drawImage(lockImg, 124 + hudOffsetX, 65, Graphics.LEFT | Graphics.TOP);
            }
            // Key B guards the block in rows 6 and 7.
            if(stageKeyB != 0)
            {
                g.setColor(102, 102, 102);
                g.fillRect(73 + hudOffsetX, 140, 18, 18);
                g.fillRect(92 + hudOffsetX, 140, 18, 18);
                g.fillRect(111 + hudOffsetX, 140, 18, 18);
                g.fillRect(130 + hudOffsetX, 140, 18, 18);
                g.fillRect(149 + hudOffsetX, 140, 18, 18);
                g.fillRect(54 + hudOffsetX, 159, 18, 18);
                g.fillRect(73 + hudOffsetX, 159, 18, 18);
                g.fillRect(92 + hudOffsetX, 159, 18, 18);
                g.fillRect(111 + hudOffsetX, 159, 18, 18);
                g.fillRect(130 + hudOffsetX, 159, 18, 18);
                g.fillRect(149 + hudOffsetX, 159, 18, 18);
                g.drawImage(lockImg, 67 + hudOffsetX, 141, Graphics.LEFT | Graphics.TOP);
            }
            // Key C guards the single cell at row 6, column 8.
            if(stageKeyC != 0)
            {
                g.setColor(102, 102, 102);
                g.fillRect(168 + hudOffsetX, 140, 18, 18);
                g.drawImage(lockImg, 162 + hudOffsetX, 141, Graphics.LEFT | Graphics.TOP);
            }
            // Hint markers are drawn at fixed map spots every time the map is shown.
            g.drawImage(hintImg, 15 + hudOffsetX, 65, Graphics.LEFT | Graphics.TOP);
            g.drawImage(hintImg, 146 + hudOffsetX, 67, Graphics.LEFT | Graphics.TOP);
            g.drawImage(hintImg, 80 + hudOffsetX, 114, Graphics.LEFT | Graphics.TOP);
        } else
        if(blackout)
        {
            // Blackout hides the whole scene, the HUD included.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
        } else
        {
            // The frame is cleared to a solid fill first, because the scene layers do not all
            // cover every pixel.
            g.setColor(16777215);
            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
            drawBackground(g);
            // room keeps the stage value read at the start of the frame, and the later per-room
            // layers use it.
            int room = stage;
            // Room props come in groups of stages that share a layout. Ids that match no group get
            // only the back wall and floor.
            switch(stage)
            {
            default:
                break;

            case 0:
            case 106:
            case 208:
            case 300:
            case 405:
            case 604:
                g.drawImage(wallTileImg, 0 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 120 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 240 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 368 + playerOffsetX, 30 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(vent2Img, 375 + playerOffsetX, 203 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(doorImg, 469 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(ventImg, 581 + playerOffsetX, 84 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 1:
            case 107:
            case 209:
            case 301:
            case 404:
            case 406:
            case 605:
                g.drawImage(hoseImg, 26 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 54 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(ventImg, 88 + playerOffsetX, 85 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(door2Img, 193 + playerOffsetX, 189 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 267 + playerOffsetX, 32 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 587 + playerOffsetX, 32 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 319 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 339 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(doorImg, 413 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(vent2Img, 558 + playerOffsetX, 203 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 2:
            case 108:
            case 210:
            case 302:
            case 407:
            case 606:
                g.drawImage(wallTileImg, 0 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 120 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 564 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(ventImg, 270 + playerOffsetX, 85 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 319 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 339 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(door1Img, 398 + playerOffsetX, 170 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 465 + playerOffsetX, 32 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(vent2Img, 476 + playerOffsetX, 218 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 3:
            case 200:
            case 303:
            case 403:
            case 408:
            case 607:
                g.drawImage(wallTileImg, 0 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 120 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 240 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 360 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 480 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 600 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 100:
            case 203:
            case 304:
            case 402:
            case 409:
            case 608:
                g.drawImage(door1Img, 32 + playerOffsetX, 170 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(doorImg, 137 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 242 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 362 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 501 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 530 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 627 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 649 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 101:
            case 204:
            case 305:
            case 401:
            case 410:
            case 702:
            case 706:
                g.drawImage(door1Img, 18 + playerOffsetX, 170 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 80 + playerOffsetX, 32 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 578 + playerOffsetX, 32 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 135 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 164 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(ventImg, 215 + playerOffsetX, 91 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 282 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 302 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(vent2Img, 382 + playerOffsetX, 218 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(door2Img, 509 + playerOffsetX, 189 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 102:
            case 205:
            case 307:
            case 400:
            case 502:
            case 703:
            case 707:
                g.drawImage(doorImg, 0 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(doorImg, 459 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 105 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 565 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(ventImg, 273 + playerOffsetX, 91 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 307 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 332 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(lightBoxImg, 406 + playerOffsetX, 32 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 103:
            case 206:
            case 308:
            case 310:
            case 602:
            case 704:
                g.drawImage(doorImg, 0 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(doorImg, 346 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 105 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 228 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 452 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 569 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;

            case 104:
            case 207:
            case 306:
            case 309:
            case 603:
            case 705:
                g.drawImage(wallTileImg, 0 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(wallTileImg, 569 + playerOffsetX, 74 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 207 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hoseImg, 231 + playerOffsetX, 33 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(door2Img, 303 + playerOffsetX, 189 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 419 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(conduitImg, 441 + playerOffsetX, 220 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(ventImg, 415 + playerOffsetX, 91 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;
            }
            // The partition pair at the right edge (x 686 and 692) is drawn in every room except
            // the listed ids.
            if(room != 3 && room != 104 && room != 200 && room != 203 && room != 108 && room != 210 && room != 304 && room != 310 && room != 404 && room != 410 && room != 502 && room != 602 && room != 603 && room != 608 && room != 707)
            {
                g.drawImage(partition1Img, 686 + playerOffsetX, -5 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(partition2Img, 692 + playerOffsetX, 177 + cameraY, Graphics.LEFT | Graphics.TOP);
            }
            // The static shaft backdrop (elevator3Img) goes behind the actors. Three-floor shafts
            // stack three copies 98 px apart. The moving cab comes later in drawElevator.
            switch(room)
            {
            default:
                break;

            case 2:
            case 204:
            case 210:
            case 603:
            case 605:
                g.drawImage(elevator3Img, 497 + playerOffsetX, (199 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                break;

            case 100:
            case 103:
            case 107:
            case 305:
            case 402:
                g.drawImage(elevator3Img, 322 + playerOffsetX, (199 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                break;

            case 102:
            case 304:
            case 310:
            case 404:
            case 410:
            case 703:
            case 705:
                g.drawImage(elevator3Img, 497 + playerOffsetX, (199 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(elevator3Img, 497 + playerOffsetX, (101 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(elevator3Img, 497 + playerOffsetX, (3 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                break;

            case 200:
            case 203:
            case 207:
            case 300:
            case 303:
            case 405:
            case 502:
            case 602:
                g.drawImage(elevator3Img, 322 + playerOffsetX, (199 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(elevator3Img, 322 + playerOffsetX, (101 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                g.drawImage(elevator3Img, 322 + playerOffsetX, (3 + cameraY) - 22, Graphics.LEFT | Graphics.TOP);
                break;
            }
            // Guards and their shots are drawn before the player. Each guard is drawn at world y
            // 205, with its x from posX.
            switch(guardScene)
            {
            default:
                break;

            case 51:
                // Scene 51 draws npc1 with bossFrames, passing shot1Ticks as the fire counter, so
                // the muzzle flash and shot start follow that value.
                drawCharacter(g, npc1.state, npc1.posX, 205, bossFrames, npc1.frameCounter, npc1.alerted, npc1.shot1Ticks, 1);
                if(npc1.alerted != 0)
                {
                    // The first shot image appears only once shot1Ticks is above 2. The second and
                    // third appear as soon as their tick counts are positive. All three share
                    // shotY.
                    if(npc1.shot1Ticks > 2)
                        g.drawImage(fireImg, npc1.shot1X + playerOffsetX, npc1.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                    if(npc1.shot2Ticks > 0)
                        g.drawImage(fireImg, npc1.shot2X + playerOffsetX, npc1.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                    if(npc1.shot3Ticks > 0)
                        g.drawImage(fireImg, npc1.shot3X + playerOffsetX, npc1.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                }
                break;

            case 52:
                drawCharacter(g, npc1.state, npc1.posX, 205, npc1Frames, npc1.frameCounter, npc1.alerted, npc1.shot1Ticks, 1);
                drawCharacter(g, npc2.state, npc2.posX, 205, npc2Frames, npc2.frameCounter, npc2.alerted, npc2.shot1Ticks, 2);
                // In scene 52 the shots are drawn only while blocked is false.
                if(npc1.alerted != 0 && !blocked)
                {
                    if(npc1.shot1Ticks > 2)
                        g.drawImage(fireImg, npc1.shot1X + playerOffsetX, npc1.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                    if(npc1.shot2Ticks > 0)
                        g.drawImage(fireImg, npc1.shot2X + playerOffsetX, npc1.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                    if(npc1.shot3Ticks > 0)
                        g.drawImage(fireImg, npc1.shot3X + playerOffsetX, npc1.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                }
                if(npc2.alerted != 0 && !blocked)
                {
                    if(npc2.shot1Ticks > 2)
                        g.drawImage(fireImg, npc2.shot1X + playerOffsetX, npc2.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                    if(npc2.shot2Ticks > 0)
                        g.drawImage(fireImg, npc2.shot2X + playerOffsetX, npc2.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                    if(npc2.shot3Ticks > 0)
                        g.drawImage(fireImg, npc2.shot3X + playerOffsetX, npc2.shotY + cameraY, Graphics.LEFT | Graphics.TOP);
                }
                break;

            // Scene 53 is a still figure with a shadow at fixed world spots. It is not animated
            // and does not fire.
            case 53:
                g.drawImage(shadowImg, 325 + playerOffsetX, 275 + cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(pwkImg, 300 + playerOffsetX, 170 + cameraY, Graphics.LEFT | Graphics.TOP);
                break;
            }
            // The baton is drawn only after fireCount passes 2, and the pose group decides which
            // way it flies: poses 0-3 throw right, 5-8 throw left. In pose 4 or 9 no baton is
            // drawn and its counters do not advance.
            if(isFire != 0 && fireCount > 2)
            {
                if(actionState == 0 || actionState == 1 || actionState == 2 || actionState == 3)
                {
                    if(showBatonRight)
                    {
                        // Mirror of drawLeftBaton. The x offset grows to the right from fireX:
                        // count 0 draws at fireX + 60, count 6 at fireX + 100.
                        if(batonCountRight < 1)
                            g.drawImage(batonRightFrames[0], fireX + 10 + 50, (fireY - 22 + cameraY) + 1 + 20, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 1 && batonCountRight < 2)
                            g.drawImage(batonRightFrames[1], fireX + 15 + 50, (fireY - 22 + cameraY) + 1 + 30, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 2 && batonCountRight < 3)
                            g.drawImage(batonRightFrames[2], fireX + 20 + 50, (fireY - 22 + cameraY) + 1 + 30, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 3 && batonCountRight < 4)
                            g.drawImage(batonRightFrames[3], fireX + 25 + 50, (fireY - 22 + cameraY) + 1 + 30, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 4 && batonCountRight < 5)
                            g.drawImage(batonRightFrames[4], fireX + 30 + 50, (fireY - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 5 && batonCountRight < 6)
                            g.drawImage(batonRightFrames[5], fireX + 45 + 50, (fireY - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 6 && batonCountRight < 7)
                            g.drawImage(batonRightFrames[6], fireX + 50 + 50, (fireY - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
                        else
                        if(batonCountRight >= 7 && batonCountRight < 8)
                            g.drawImage(batonRightFrames[7], fireX + 70 + 50, (fireY - 22 + cameraY) + 1 + 40, Graphics.LEFT | Graphics.TOP);
                        // The counter goes up once per painted frame. Reaching 7 ends the throw
                        // and zeroes the throw fields, so the fire key is accepted again and the
                        // left and right keys are no longer blocked.
                        batonCountRight++;
                        if(batonCountRight == 7)
                        {
                            batonCountRight = 0;
                            throwCountRight = 0;
                            isFire = 0;
                            frameIndex = 0;
                            fireCount = 0;
                            showBatonRight = false;
                        }
                    }
                } else
                if(actionState == 5 || actionState == 6 || actionState == 7 || actionState == 8)
                    drawLeftBaton(g, fireX, fireY);
            }
            // The player is drawn after the baton and the guards, so it covers them. frames is
            // null because actor 0 uses its own images.
            drawCharacter(g, actionState, playerX, playerY, null, frameIndex, isFire, fireCount, 0);
            // The elevator and ceiling go on top of the player, so the moving cab covers the
            // player riding in it.
            drawElevator(g, room);
            drawCeiling(g);
            // A key is shown on the floor only in a room whose id equals a nonzero stageKey. A
            // zero key value never matches, so stage 0 shows no key that way.
            if(stage == stageKeyA && stageKeyA != 0 || stage == stageKeyB && stageKeyB != 0 || stage == stageKeyC && stageKeyC != 0)
                g.drawImage(keyImg, 50 + playerOffsetX, 244 + cameraY, Graphics.LEFT | Graphics.TOP);
            g.setColor(0, 0, 0);
            // The HUD band starts at world row 288 plus cameraY and is 62 px tall, covering the
            // bottom of the scene. The panel image is then anchored to the physical bottom of the
            // screen.
            g.fillRect(0, 288 + cameraY, GameText.screenWidth, 62);
            g.drawImage(panelImg, 0, GameText.screenHeight - panelImg.getHeight(), Graphics.LEFT | Graphics.TOP);
            // The clip limits the bar image to energy * 4 px. For example, energy 10 shows 40 px
            // of the 116-px bar, and energy 0 shows none.
            g.setClip(26, 299 + cameraY, energy << 2, 12);
            g.drawImage(barImg, 26, 299 + cameraY, Graphics.LEFT | Graphics.TOP);
            // The clip is reset to the full screen, so the timer and message drawn next are not
            // cut to the bar.
            g.setClip(0, 0, GameText.screenWidth, GameText.screenHeight);
            // The clock is drawn as fixed glyph slots: a leading "0", one minute digit, a colon
            // and two second digits. Minutes of 10 or more leave the minute and colon slots empty.
            gameMidlet.numberFont.draw(g, "0", 225, 295 + cameraY, Graphics.LEFT | Graphics.TOP);
            if(minutes >= 0 && minutes < 10)
            {
                gameMidlet.numberFont.draw(g, (new StringBuffer()).append(minutes).toString(), 243, 295 + cameraY, Graphics.LEFT | Graphics.TOP);
                gameMidlet.numberFont.draw(g, ":", 267, 294 + cameraY, Graphics.LEFT | Graphics.TOP);
            }
            // Seconds under 10 get a leading zero, so 7 is drawn as "0" and "7".
            if(seconds >= 0 && seconds < 10)
            {
                gameMidlet.numberFont.draw(g, "0", 277, 295 + cameraY, Graphics.LEFT | Graphics.TOP);
                gameMidlet.numberFont.draw(g, (new StringBuffer()).append(seconds).toString(), 296, 295 + cameraY, Graphics.LEFT | Graphics.TOP);
            } else
            if(seconds >= 10 && seconds < 100)
            {
                // Two-digit seconds are split into their first and second characters. For example,
                // 42 draws "4" at x 277 and "2" at x 296.
                String s = (new StringBuffer()).append(seconds).toString();
                gameMidlet.numberFont.draw(g, s.substring(0, 1), 277, 295 + cameraY, Graphics.LEFT | Graphics.TOP);
                gameMidlet.numberFont.draw(g, s.substring(1), 296, 295 + cameraY, Graphics.LEFT | Graphics.TOP);
            }
            // The message banner is drawn last, so it covers the HUD rows it overlaps.
            drawMessage(g, messageState);
        }
    }

    /**
     * Maps key codes to changes in player state. Every key is ignored while energy is 0 or below
     * or the lift is moving. Movement keys are also refused in some poses and while a baton from
     * the other side is in flight.
     */
    public final void keyPressed(int keyCode)
    {
        if(energy > 0 && liftMove == 0)
        {
            // Key 0 flips the map overlay on or off. paint then shows the map instead of the
            // scene.
            if(keyCode == Canvas.KEY_NUM0)
                mapVisible = !mapVisible;
            else
            if(keyCode == GameKeys.up || keyCode == GameKeys.upAlt || keyCode == GameKeys.numUp)
            {
                // On an up-lift cell, a walking or bent player first drops to the standing pose
                // for its facing, so it rides the lift standing. Then the lift starts. Cell 4 or 5
                // gives liftMove 2, and cell 7 gives 4.
                if(playerCell == 5 || playerCell == 4)
                {
                    switch(actionState)
                    {
                    default:
                        break;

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
                    liftMove = 2;
                    return;
                }
                // Cell 7 starts the other upward lift code, 4. Poses 4, 5 and 9 and the ones not
                // listed stay as they are.
                if(playerCell == 7)
                {
                    switch(actionState)
                    {
                    case 4:
                    case 5:
                    case 9:
                    default:
                        break;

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
                    liftMove = 4;
                    return;
                }
                // Off a lift cell, up only stands a bent player back up: pose 2 goes to 0 and pose
                // 7 goes to 5.
                if(actionState == 2)
                {
                    actionState = 0;
                    return;
                }
                if(actionState == 7)
                    actionState = 5;
            } else
            if(keyCode == GameKeys.left || keyCode == GameKeys.leftAlt || keyCode == GameKeys.numLeft)
            {
                // Walking left is refused in the fall poses (3, 4, 8, 9) and in poses 10 and 11,
                // so these can't be cut short by a direction key.
                if(actionState == 3 || actionState == 4 || actionState == 8 || actionState == 9 || actionState == 11 || actionState == 10)
                    return;
                if(liftMove != 0)
                    return;
                // Walking left is refused while a right-hand baton is still in flight. The block
                // lifts when batonCountRight resets to 0 at the end of the throw.
                if(batonCountRight != 0)
                    return;
                actionState = 6;
            } else
            if(keyCode == GameKeys.fire || keyCode == GameKeys.fireAlt || keyCode == GameKeys.numFire)
            {
                // A new throw is refused while one is running, while in a fall or bent pose, or
                // while paused.
                if(liftMove != 0)
                    return;
                if(isFire != 0)
                    return;
                if(actionState == 3 || actionState == 4 || actionState == 8 || actionState == 9 || actionState == 2 || actionState == 7)
                    return;
                if(paused)
                    return;
                // The throw origin is stored in screen-relative x (playerX + playerOffsetX), and
                // the baton frames are drawn from that origin. The shot start x fields are zeroed
                // until drawCharacter writes them at fireCount 2.
                fireX = playerX + playerOffsetX;
                fireY = playerY;
                fireXC = 0;
                fireXA = 0;
                fireXB = 0;
                // Setting isFire and fireCount to 1 starts the throw sequence that drawCharacter
                // and paint then play out.
                isFire = 1;
                fireCount = 1;
            } else
            if(keyCode == GameKeys.right || keyCode == GameKeys.rightAlt || keyCode == GameKeys.numRight)
            {
                // Walking right follows the same rules as walking left, except that it waits for a
                // left-hand baton to finish.
                if(actionState == 3 || actionState == 4 || actionState == 8 || actionState == 9 || actionState == 11 || actionState == 10)
                    return;
                if(liftMove != 0)
                    return;
                if(batonCountLeft != 0)
                    return;
                actionState = 1;
            } else
            if(keyCode == GameKeys.down || keyCode == GameKeys.downAlt || keyCode == GameKeys.numDown)
            {
                // On a down-lift cell, the player is first set to the standing pose for its
                // facing, then the lift starts. Cell 3 or 5 gives liftMove 1, and cell 6 gives 3.
                // Cell 5 is in both the up and the down lists.
                if(playerCell == 3 || playerCell == 5)
                {
                    if(actionState == 1 || actionState == 2 || actionState == 3)
                        actionState = 0;
                    else
                    if(actionState == 6 || actionState == 7 || actionState == 8)
                        actionState = 5;
                    liftMove = 1;
                    return;
                }
                if(playerCell == 6)
                {
                    if(actionState == 1 || actionState == 2 || actionState == 3)
                        actionState = 0;
                    else
                    if(actionState == 6 || actionState == 7 || actionState == 8)
                        actionState = 5;
                    liftMove = 3;
                    return;
                }
                // Off a lift cell, down bends the player from standing or walking: poses 0 and 1
                // become 2, and 5 and 6 become 7.
                if(actionState == 0 || actionState == 1)
                {
                    actionState = 2;
                    return;
                }
                if(actionState == 5 || actionState == 6)
                    actionState = 7;
            } else
            if(keyCode == GameKeys.softLeft || keyCode == GameKeys.softLeftAlt || keyCode == Canvas.KEY_STAR)
            {
                // Leaves the game for the main menu. The first menu entry becomes the continue
                // label, and the cursor is reset. The main canvas is put in state 1003, the game
                // task's phase is reset to 0, and the display switches to it.
                inMenu = true;
                paused = false;
                GameText.mainMenuItems[0] = GameText.continueLabel;
                gameMidlet.mainCanvas.menuCursor = 0;
                gameMidlet.mainCanvas.state = 1003;
                gameMidlet.gameTask.phase = 0;
                gameMidlet.display.setCurrent(gameMidlet.mainCanvas);
            } else
            if(keyCode == GameKeys.softRight || keyCode == GameKeys.softRightAlt || keyCode == Canvas.KEY_POUND)
                paused = !paused;
        }
    }

    /**
     * Releasing a direction key sets the standing pose for that side, 0 for right and 5 for left,
     * whatever the current pose is. Unlike keyPressed, this is not gated on liftMove.
     */
    public final void keyReleased(int keyCode)
    {
        // With no energy left, releases are ignored as well, so the pose stays as it was.
        if(energy > 0)
            if(keyCode == GameKeys.right || keyCode == GameKeys.rightAlt || keyCode == GameKeys.numRight)
                actionState = 0;
            else
            if(keyCode == GameKeys.left || keyCode == GameKeys.leftAlt || keyCode == GameKeys.numLeft)
                actionState = 5;
    }
}
