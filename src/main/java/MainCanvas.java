/*
 * Runs every screen outside actual play on a full-screen MIDP canvas: the three loading stages,
 * the intro, the main, start and pause menus, the instructions and three animated tutorials, the
 * map briefing, the high-score table, the about text, and the game-over and score screens. The
 * integer gameState picks what paint draws. Paint itself moves the timed screens forward, while
 * keyPressed handles every other change of screen, so each paint or key event is one step of a
 * small state machine. Entering play happens inside paint: it drops this canvas's images, prepares
 * midlet.gameCanvas (copying saved fields back when continuing) and makes that canvas current.
 * Three looping MIDI players, for background music, a win sound and a fall sound, are created
 * here, obey saveData.soundOff, are closed when the canvas is hidden and are rebuilt when it is
 * shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Screen codes shared by paint and keyPressed: 1018, 1019 and 1000 are the loading stages in that
 * order, 1001 intro, 1002 main menu, 1003 pause menu, 1010 start menu, 1011 instructions, 10040 to
 * 10042 tutorials, 1005 map briefing, 1014 to 1017 game launch, 1007 scores, 1008 about, 1012 and
 * 1013 results, 1009 exit.
 */
public final class MainCanvas extends Canvas
{
    /**
     * Owning MIDlet, which supplies the fonts, saveData, gameCanvas, gameLoop and display that
     * these screens read and drive.
     */
    private GMIDlet midlet;
    /**
     * Map-briefing pictures. The constructor loads them, and the map screen reloads any that
     * releaseImages has cleared.
     */
    private Image mapImage;
    private Image hintImage;
    /**
     * Holds the picture for the current loading stage only; each stage nulls it when its bar is
     * full so that the next stage loads its own file.
     */
    private Image loadingImage;
    private Image introImage;
    /**
     * Background shared by the menus, scores, about and score screens. It is loaded by drawMenu or
     * by the score screen; the scores and about screens do not load it and are entered only from
     * the main menu, whose drawMenu call has loaded it.
     */
    private Image menuImage;
    /**
     * Chosen on the first paint of the result screen and cleared when the score screen is left, so
     * the next game picks its picture again.
     */
    private Image gameOverImage;
    private Image resultImage;
    private Image buttonImage;
    private Image keyImage;
    private Image lockImage;
    /**
     * Tutorial sprite sets: six walk frames, six alternate walk frames, four throw frames and
     * eight baton frames, each filled on the first paint of its tutorial.
     */
    private Image[] playerWalkFrames;
    private Image[] aplayerWalkFrames;
    private Image[] throwFrames;
    private Image[] batonFrames;
    private Image abendImage;
    private Image bendImage;
    /**
     * Animation tick shared by every screen. Loading stages advance it every second paint and the
     * other screens every paint; key presses and stage changes reset it to 0, so each screen
     * starts its cycle from the beginning.
     */
    private int animFrame;
    /**
     * Gap in pixels between the loading picture and the progress bar below it; every loading stage
     * sets it to 30.
     */
    private int barOffset;
    /**
     * Counts paints from 0 to 2000 and then wraps to 0. Only its parity is read, to make the
     * loading bar grow on every second paint.
     */
    private int frameCounter;
    /**
     * Selected row of the pause menu, kept apart from menuCursor so that pausing does not disturb
     * the main-menu selection.
     */
    private int shopCursor;
    /**
     * Set to 0 when the instruction chain is entered from the start menu as the lead-in to a new
     * game, and to 1 when it is opened from the main menu for reading. It decides which soft-key
     * labels show and whether the map screen's right key launches the game.
     */
    public int panelState;
    /**
     * Selected row of the main menu and of the start menu; the start menu only uses 0 and 1.
     */
    public int menuCursor;
    public int gameState;
    /**
     * Stays 0 until the result screen has started its win or fall sound, then becomes 1 so the
     * sound starts only once per visit; it is set back to 0 when the result screen is left.
     */
    private int resultState;
    public Player bgmPlayer;
    private Player fallPlayer;
    private Player winPlayer;
    /**
     * Re-entry guard for showNotify, set while it rebuilds the players.
     */
    private boolean notifying;

    /**
     * Begins in the first loading stage (1018), whose picture is loaded here because that stage
     * draws it without loading it.
     */
    public MainCanvas(GMIDlet midlet)
    {
        this.panelState = 0;
        this.gameState = 1018;
        // Full-screen mode makes getWidth and getHeight cover the whole display; paint copies
        // those values into Layout.
        this.setFullScreenMode(true);
        this.midlet = midlet;

        // One try covers all six loads, so a failure skips the files after it. Those fields stay
        // null until a screen's lazy loader fills them.
        try
        {
            this.loadingImage = Image.createImage("/loading/loading1.png");
            this.introImage = Image.createImage("/intro.png");
            this.mapImage = Image.createImage("/map.png");
            this.hintImage = Image.createImage("/hint.png");
            this.keyImage = Image.createImage("/key.png");
            this.lockImage = Image.createImage("/lock.png");
        }
        catch (Exception e)
        {
            System.out.println("loadingImageForIntro is error...........");
        }

        try
        {
            // Each player is prefetched, so its MIDI data is ready before the first start; under
            // MMAPI, prefetch already passes through the realized state, so the realize call that
            // follows leaves the state unchanged. A loop count of -1 repeats the sound until it is
            // stopped. An IOException or MediaException skips the players not yet built, and those
            // are created later by playBgm, playFallSound, the win branch of paint or showNotify.
            if (this.bgmPlayer == null)
            {
                this.bgmPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                this.bgmPlayer.prefetch();
                this.bgmPlayer.realize();
                this.bgmPlayer.setLoopCount(-1);
            }

            if (winPlayer == null)
            {
                this.winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                this.winPlayer.prefetch();
                this.winPlayer.realize();
                this.winPlayer.setLoopCount(-1);
            }

            if (this.fallPlayer == null)
            {
                this.fallPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
                this.fallPlayer.prefetch();
                this.fallPlayer.realize();
                this.fallPlayer.setLoopCount(-1);
            }
        }
        catch (IOException e)
        {
            System.out.println(e);
        }
        catch (MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drops this canvas's menu, map and tutorial images before the game canvas loads its own, then
     * asks for garbage collection so the memory can be reclaimed first. Loading, intro, game-over
     * and result images are not touched. Every loader in paint tests for null, so a screen reloads
     * what it needs on its next visit.
     */
    private void releaseImages()
    {
        if (this.mapImage != null)
        {
            this.mapImage = null;
        }

        if (this.hintImage != null)
        {
            this.hintImage = null;
        }

        if (this.menuImage != null)
        {
            this.menuImage = null;
        }

        if (this.buttonImage != null)
        {
            this.buttonImage = null;
        }

        if (this.keyImage != null)
        {
            this.keyImage = null;
        }

        if (this.lockImage != null)
        {
            this.lockImage = null;
        }

        if (this.aplayerWalkFrames != null)
        {
            this.aplayerWalkFrames = null;
        }

        if (this.playerWalkFrames != null)
        {
            this.playerWalkFrames = null;
        }

        if (this.abendImage != null)
        {
            this.abendImage = null;
        }

        if (this.bendImage != null)
        {
            this.bendImage = null;
        }

        if (this.throwFrames != null)
        {
            this.throwFrames = null;
        }

        if (this.batonFrames != null)
        {
            this.batonFrames = null;
        }

        System.gc();
    }

    /**
     * Centres each string horizontally at Layout.centerX and puts row i at top + i * lineHeight;
     * for example, top 30 and lineHeight 15 give rows at 30, 45 and 60.
     */
    private void drawLines(Graphics graphics, String[] lines, int top, int lineHeight)
    {
        for (int i = 0; i < lines.length; ++i)
        {
            this.midlet.highlightFont.drawString(graphics, lines[i], Layout.centerX, top + i * lineHeight, Layout.anchorTopCenter);
        }
    }

    /**
     * Draws the background with anchor 20 (TOP|LEFT under MIDP) and one button per item, centred
     * at y = 30 + i * 28. The selected row uses highlightFont and the rest use normalFont; six
     * items land at 30, 58, 86, 114, 142 and 170.
     */
    private void drawMenu(Graphics graphics, String[] items, int selected, int itemSpacing)
    {
        loadMenuImages:
        {
            try
            {
                if (this.menuImage == null)
                {
                    this.menuImage = Image.createImage("/menu.png");
                }

                if (this.buttonImage == null)
                {
                    this.buttonImage = Image.createImage("/btn.png");
                }
            }
            catch (Exception e)
            {
                // A failed load leaves the block with whichever images had already been created.
                break loadMenuImages;
            }
        }

        graphics.drawImage(this.menuImage, 0, 0, 20);

        for (int i = 0; i < items.length; ++i)
        {
            graphics.drawImage(this.buttonImage, Layout.centerX, 30 + i * 28, Layout.anchorCenter);

            if (i == selected)
            {
                this.midlet.highlightFont.drawString(graphics, items[i], Layout.centerX, 30 + i * 28, Layout.anchorCenter);
            }
            else
            {
                this.midlet.normalFont.drawString(graphics, items[i], Layout.centerX, 30 + i * 28, Layout.anchorCenter);
            }
        }
    }

    /**
     * Recomputes the Layout screen metrics on every paint so that all later drawing uses the
     * current size, clears to white, and then draws the screen named by gameState. Several cases
     * change gameState or the current Displayable, so the next paint shows a different screen.
     */
    public final void paint(Graphics graphics)
    {
        Layout.screenWidth = this.getWidth();
        Layout.screenHeight = this.getHeight();
        Layout.centerX = Layout.screenWidth / 2;
        Layout.centerY = Layout.screenHeight / 2;

        int i;

        // Wraps after 2000 so the counter never overflows; for example, paint 2001 sets it back to
        // 0.
        if (this.frameCounter < 2000)
        {
            ++this.frameCounter;
        }
        else
        {
            this.frameCounter = 0;
        }

        // 16777215 is 0xFFFFFF, white; screens that want black repaint the whole area themselves.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);

        switch (this.gameState)
        {
            // Third and last loading stage. When its bar is full it moves to the intro and starts
            // the background music.
            case 1000:
                if (this.loadingImage == null)
                {
                    try
                    {
                        this.loadingImage = Image.createImage("/loading/loading3.png");
                    }
                    catch (Exception e)
                    {
                        ;
                    }
                }

                // The bar outline is 111 by 8 pixels, aligned with the picture's left edge and
                // barOffset pixels below its bottom; the red fill starts one pixel inside it.
                this.barOffset = 30;
                graphics.drawImage(this.loadingImage, Layout.centerX, Layout.centerY, Layout.anchorCenter);

                // Advancing only on even frameCounter values halves the speed, so the bar takes
                // about 46 paints to fill.
                if (this.frameCounter % 2 == 0)
                {
                    ++this.animFrame;
                }

                // The fill is animFrame * 5 wide: at tick 22 it is 110 pixels, which fills the
                // 111-pixel outline; tick 23 ends the stage.
                if (this.animFrame <= 22)
                {
                    graphics.setColor(0);
                    graphics.drawRect(Layout.centerX - this.loadingImage.getWidth() / 2, Layout.centerY + this.loadingImage.getHeight() / 2 + this.barOffset, 111, 8);
                    graphics.setColor(16711680);
                    graphics.fillRect(Layout.centerX - this.loadingImage.getWidth() / 2 + 1, Layout.centerY + this.loadingImage.getHeight() / 2 + this.barOffset + 1, this.animFrame * 5, 7);
                }
                else
                {
                    this.animFrame = 0;

                    if (this.loadingImage != null)
                    {
                        this.loadingImage = null;
                        System.gc();
                    }

                    // The intro appears on the next paint; playBgm starts the music only when
                    // soundOff is 0.
                    this.gameState = 1001;
                    this.playBgm(this.midlet.saveData.soundOff);
                }

                break;

            case 1001:
                // The intro stays on screen until a fire key drops it and opens the main menu.
                graphics.drawImage(this.introImage, 0, 0, 20);
                break;

            case 1002:
                // Row 2 of the main menu is the sound toggle, and its label is rewritten on every
                // paint so it always matches saveData.soundOff.
                if (this.midlet.saveData.soundOff == 0)
                {
                    Layout.mainMenuItems[2] = Layout.soundOnText;
                }
                else
                {
                    Layout.mainMenuItems[2] = Layout.soundOffText;
                }

                this.drawMenu(graphics, Layout.mainMenuItems, this.menuCursor, 30);
                break;

            case 1003:
                // On every paint of the pause menu, the MIDlet's soundPlayer is told the current
                // sound flag.
                this.midlet.soundPlayer.playMusic(this.midlet.saveData.soundOff);
                this.drawMenu(graphics, Layout.pauseMenuItems, this.shopCursor, 30);
                break;

            // Map briefing shown before play starts. It reloads any cleared map images, draws the
            // map with three hint markers, then runs timed captions and blinking locks.
            case 1005:
                loadMapImages:
                {
                    try
                    {
                        if (this.mapImage == null)
                        {
                            this.mapImage = Image.createImage("/map.png");
                        }

                        if (this.hintImage == null)
                        {
                            this.hintImage = Image.createImage("/hint.png");
                        }

                        if (this.keyImage == null)
                        {
                            this.keyImage = Image.createImage("/key.png");
                        }

                        if (this.lockImage == null)
                        {
                            this.lockImage = Image.createImage("/lock.png");
                        }
                    }
                    catch (Exception e)
                    {
                        break loadMapImages;
                    }
                }

                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                graphics.drawImage(this.mapImage, 15, 85, 20);
                graphics.drawImage(this.hintImage, 22, 119, 20);
                graphics.drawImage(this.hintImage, 113, 114, 20);
                graphics.drawImage(this.hintImage, 73, 155, 20);
                // Advances on every paint and is reset only by key presses, so the caption and
                // blink timings below count paints since the screen opened.
                ++this.animFrame;

                // Ticks 5 to 24 show the intro caption, 26 to 44 the hint caption, and 45 onward
                // the lock caption, which then stays; ticks 0 to 4 and tick 25 show no caption.
                if (this.animFrame >= 5 && this.animFrame < 25)
                {
                    this.drawLines(graphics, Layout.mapIntro, 30, 15);
                }
                else
                {
                    if (this.animFrame >= 25)
                    {
                        if (this.animFrame > 25 && this.animFrame < 45)
                        {
                            this.drawLines(graphics, Layout.mapHint, 5, 13);
                        }
                        else if (this.animFrame >= 45)
                        {
                            this.drawLines(graphics, Layout.mapLockHint, 5, 13);
                        }

                        // Inside this branch the locks appear at tick 25, from 30 to 35, from 40
                        // to 45, and from 50 on, so they blink twice and then stay visible.
                        if (this.animFrame <= 25 || this.animFrame >= 30 && this.animFrame <= 35 || this.animFrame >= 40 && this.animFrame <= 45 || this.animFrame >= 50)
                        {
                            graphics.drawImage(this.lockImage, 114, 164, 20);
                            graphics.drawImage(this.lockImage, 88, 112, 20);
                            graphics.drawImage(this.lockImage, 49, 164, 20);
                        }
                    }
                }

                graphics.drawImage(this.keyImage, 134, 70, 20);

                // With panelState 0 the right soft key starts the game; with 1 only the back label
                // shows, because this visit is for reading.
                if (this.panelState == 0)
                {
                    this.midlet.smallFont.drawString(graphics, Layout.startText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }
                else
                {
                    this.midlet.smallFont.drawString(graphics, Layout.backText, 0, Layout.screenHeight, Layout.anchorBottomLeft);
                }

                break;

            case 1007:
                graphics.drawImage(this.menuImage, 0, 0, Layout.anchorTopLeft);

                // i * 25 << 1 equals i * 50, so each pass draws two 25-pixel stripes. Passes 0, 1
                // and 2 put stripes at 27, 52, 77, 102, 127 and 152, filling 150 pixels, which
                // matches the divider drawn next.
                for (i = 0; i < 3; ++i)
                {
                    graphics.setColor(4079166);
                    graphics.fillRect(Layout.centerX - 75, 27 + (i * 25 << 1), 150, 25);
                    graphics.setColor(2763306);
                    graphics.fillRect(Layout.centerX - 75, 27 + (i * 25 << 1) + 25, 150, 25);
                }

                graphics.setColor(16777215);
                graphics.fillRect(Layout.centerX, 27, 1, 150);
                this.midlet.smallFont.drawString(graphics, Layout.rankTitle, Layout.centerX - 40, 40, Layout.anchorCenter);
                this.midlet.smallFont.drawString(graphics, Layout.scoreTitle, Layout.centerX + 40, 40, Layout.anchorCenter);

                // Rank goes in the left column at centerX - 40 and score in the right at centerX +
                // 40; the five rows sit at y = 65, 90, 115, 140 and 165.
                for (i = 0; i < 5; ++i)
                {
                    String scoreText;

                    // A stored 0 marks an empty slot and is shown as "---".
                    if (this.midlet.saveData.highScores[i] == 0)
                    {
                        scoreText = "---";
                    }
                    else
                    {
                        scoreText = String.valueOf(this.midlet.saveData.highScores[i]);
                    }

                    String rankText = String.valueOf(i + 1);
                    this.midlet.smallFont.drawString(graphics, rankText, Layout.centerX - 40, 40 + (i + 1) * 25, Layout.anchorCenter);
                    this.midlet.smallFont.drawString(graphics, scoreText, Layout.centerX + 40, 40 + (i + 1) * 25, Layout.anchorCenter);
                }

                this.midlet.smallFont.drawString(graphics, Layout.returnText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                break;

            case 1008:
                graphics.drawImage(this.menuImage, 0, 0, 20);
                // TextBox draws the about text inside the given box in smallFont and white, and
                // the up and down keys scroll it through TextBox.scrollLine.
                TextBox.drawText(graphics, Layout.aboutText, 20, 10, 15, 151, this.midlet.smallFont, 20, 16777215);
                this.midlet.smallFont.drawString(graphics, Layout.returnText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                break;

            case 1009:
                // Exit takes effect on the paint after the menu choice, when destroyApp runs and
                // the platform is then told the MIDlet is done.
                this.midlet.destroyApp(false);
                this.midlet.notifyDestroyed();
                break;

            case 1010:
                // A paused game reaches this screen through the pause menu's resume row. In that
                // case nothing is drawn: the flags are cleared, the game loop is set to run
                // (runState 1) and the game canvas is shown again.
                if (this.midlet.gameCanvas.paused)
                {
                    this.midlet.gameCanvas.paused = false;
                    this.midlet.gameCanvas.interrupted = false;
                    this.midlet.gameLoop.runState = 1;
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                }
                else
                {
                    this.drawMenu(graphics, Layout.startMenuItems, this.menuCursor, 30);
                }

                break;

            case 1011:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                // The instructions scroll with the up and down keys, in the same way as the about
                // text.
                TextBox.drawText(graphics, Layout.instructionText, 5, 13, 13, 166, this.midlet.smallFont, 20, 16777215);

                // When reached from the start menu (panelState 0) there is no back label, so the
                // only way on is forward into the tutorials.
                if (this.panelState == 0)
                {
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }
                else
                {
                    this.midlet.smallFont.drawString(graphics, Layout.backText, 0, Layout.screenHeight, Layout.anchorBottomLeft);
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }

                break;

            // Result screen. gameSign picks the background picture, and fireLocked picks between
            // the win branch and the lose branch for both the sound and the caption picture.
            case 1012:
                try
                {
                    if (this.gameOverImage == null)
                    {
                        System.out.println("obg.gameCanvas.gameSign==" + this.midlet.gameCanvas.gameSign);

                        if (this.midlet.gameCanvas.gameSign == 0)
                        {
                            this.gameOverImage = Image.createImage("/gameover.png");
                        }
                        else
                        {
                            this.gameOverImage = Image.createImage("/gameover2.png");
                        }
                    }

                    if (this.midlet.gameCanvas.fireLocked)
                    {
                        // resultState makes the win sound start only on the first paint of this
                        // visit. The win player is rebuilt here because leaving the score screen
                        // closes it and sets it to null.
                        if (this.resultState == 0)
                        {
                            int bgm = this.midlet.saveData.soundOff;

                            try
                            {
                                if (winPlayer == null)
                                {
                                    winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                                    winPlayer.prefetch();
                                    winPlayer.realize();
                                    winPlayer.setLoopCount(-1);
                                }

                                if (bgm == 0)
                                {
                                    winPlayer.start();
                                }

                            }
                            catch (Exception e) { }

                            this.resultState = 1;
                        }

                        if (this.resultImage == null)
                        {
                            this.resultImage = Image.createImage("/go_win.png");
                        }
                    }
                    else
                    {
                        // Lose branch: the looping fall sound starts once and keeps playing until
                        // the score screen is left.
                        if (this.resultState == 0)
                        {
                            playFallSound(midlet.saveData.soundOff);
                            this.resultState = 1;
                        }

                        if (this.resultImage == null)
                        {
                            this.resultImage = Image.createImage("/go_lose.png");
                        }
                    }
                }
                catch (Exception e)
                {
                    ;
                }

                graphics.drawImage(this.gameOverImage, 0, 0, Layout.anchorTopLeft);
                // The result caption is centred 15 pixels above the bottom edge.
                graphics.drawImage(this.resultImage, Layout.centerX, Layout.screenHeight - this.resultImage.getHeight() - 15, Layout.anchorTopCenter);
                this.midlet.highlightFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                break;

            case 1013:
                if (this.menuImage == null)
                {
                    try
                    {
                        this.menuImage = Image.createImage("/menu.png");
                    }
                    catch (Exception e)
                    {
                        ;
                    }
                }

                graphics.drawImage(this.menuImage, 0, 0, Layout.anchorTopLeft);
                this.midlet.highlightFont.drawString(graphics, Layout.resultTitle, Layout.centerX, 20, Layout.anchorTopCenter);
                // Shows gameCanvas.score, the value that leaving this screen tries to insert into
                // the high-score table.
                this.midlet.highlightFont.drawString(graphics, (new StringBuffer()).append(this.midlet.gameCanvas.score).toString(), Layout.centerX, 60, Layout.anchorTopCenter);
                this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                break;

            // Shows the loading text and hands the heavy work to state 1015, so that text is
            // already on screen while the new game is being set up.
            case 1014:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                this.midlet.smallFont.drawString(graphics, Layout.loadingText, Layout.centerX, Layout.centerY, Layout.anchorCenter);
                this.gameState = 1015;
                break;

            case 1015:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                this.midlet.smallFont.drawString(graphics, Layout.loadingText, Layout.centerX, Layout.centerY, Layout.anchorCenter);
                // Frees this canvas's images first, then prepares the game canvas for a fresh
                // game. Setting runState to 1 and clearing paused before setCurrent means the game
                // loop runs as soon as the game canvas appears.
                this.releaseImages();
                this.midlet.gameCanvas.interrupted = false;
                this.midlet.gameCanvas.initLevel();
                this.midlet.gameLoop.runState = 1;
                this.midlet.gameCanvas.paused = false;
                this.midlet.gameCanvas.resetGame();
                this.midlet.gameCanvas.loadImages();
                this.midlet.display.setCurrent(this.midlet.gameCanvas);
                break;

            // Same two-paint split as 1014, here for continuing a saved game.
            case 1016:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                this.midlet.smallFont.drawString(graphics, Layout.loadingText, Layout.centerX, Layout.centerY, Layout.anchorCenter);
                this.gameState = 1017;
                break;

            case 1017:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                this.midlet.smallFont.drawString(graphics, Layout.loadingText, Layout.centerX, Layout.centerY, Layout.anchorCenter);
                // The saved values are copied after resetGame, loadImages and initLevel and before
                // restoreLevel. So they replace anything those calls set, and they are in place
                // when restoreLevel runs.
                this.releaseImages();
                this.midlet.gameCanvas.resetGame();
                this.midlet.gameCanvas.loadImages();
                this.midlet.gameCanvas.interrupted = false;
                this.midlet.gameCanvas.initLevel();
                // savedLevel is at least 1 here, because the start menu's continue row can only be
                // reached when it is not 0; a save at level 3 gives roomId 2.
                this.midlet.gameCanvas.roomId = this.midlet.saveData.savedLevel - 1;
                this.midlet.gameCanvas.energyBar = this.midlet.saveData.savedEnergyBar;
                this.midlet.gameCanvas.startX = this.midlet.saveData.savedStartX;
                this.midlet.gameCanvas.minutes = this.midlet.saveData.savedMinutes;
                this.midlet.gameCanvas.seconds = this.midlet.saveData.savedSeconds;
                this.midlet.gameCanvas.scoreA = this.midlet.saveData.savedScoreA;
                this.midlet.gameCanvas.doorLock1 = this.midlet.saveData.savedDoorLock1;
                this.midlet.gameCanvas.doorLock2 = this.midlet.saveData.savedDoorLock2;
                this.midlet.gameCanvas.doorLock3 = this.midlet.saveData.savedDoorLock3;
                // The saved scroll is stored as a positive amount and becomes a negative offset on
                // the game canvas.
                this.midlet.gameCanvas.scrollX = -this.midlet.saveData.savedScrollX;
                this.midlet.gameCanvas.lastMoveX = this.midlet.saveData.savedLastMoveX;
                // Vertical start and the transient action, fire, message and timer states are set
                // to fixed values rather than restored, so a continued game resumes with the
                // player at y 205 and idle.
                this.midlet.gameCanvas.startY = 205;
                this.midlet.gameCanvas.actionState = 0;
                this.midlet.gameCanvas.subStage = 0;
                this.midlet.gameCanvas.keyLockState = 0;
                this.midlet.gameCanvas.blackScreen = false;
                this.midlet.gameCanvas.fireLocked = false;
                this.midlet.gameCanvas.noFire = false;
                this.midlet.gameCanvas.energyA = 0;
                this.midlet.gameCanvas.stageTimerA = 0;
                this.midlet.gameCanvas.messageTimer = 0;
                this.midlet.gameCanvas.fireCount = 0;
                this.midlet.gameCanvas.isFiring = 0;
                this.midlet.gameCanvas.restoreLevel();
                this.midlet.gameCanvas.messageId = 100;
                this.midlet.gameLoop.runState = 1;
                this.midlet.gameCanvas.paused = false;
                this.midlet.display.setCurrent(this.midlet.gameCanvas);
                break;

            // First loading stage. It draws the picture the constructor loaded and moves to 1019
            // when the bar is full.
            case 1018:
                this.barOffset = 30;
                graphics.drawImage(this.loadingImage, Layout.centerX, Layout.centerY, Layout.anchorCenter);

                if (this.frameCounter % 2 == 0)
                {
                    ++this.animFrame;
                }

                if (this.animFrame <= 22)
                {
                    graphics.setColor(0);
                    graphics.drawRect(Layout.centerX - this.loadingImage.getWidth() / 2, Layout.centerY + this.loadingImage.getHeight() / 2 + this.barOffset, 111, 8);
                    graphics.setColor(16711680);
                    graphics.fillRect(Layout.centerX - this.loadingImage.getWidth() / 2 + 1, Layout.centerY + this.loadingImage.getHeight() / 2 + this.barOffset + 1, this.animFrame * 5, 7);
                }
                else
                {
                    this.animFrame = 0;

                    if (this.loadingImage != null)
                    {
                        this.loadingImage = null;
                        System.gc();
                    }

                    this.gameState = 1019;
                }

                break;

            // Second loading stage. It loads its own picture, because the previous stage set the
            // field to null, and moves to 1000 when the bar is full.
            case 1019:
                if (this.loadingImage == null)
                {
                    try
                    {
                        this.loadingImage = Image.createImage("/loading/loading2.png");
                    }
                    catch (Exception e)
                    {
                        ;
                    }
                }

                this.barOffset = 30;
                graphics.drawImage(this.loadingImage, Layout.centerX, Layout.centerY, Layout.anchorCenter);

                if (this.frameCounter % 2 == 0)
                {
                    ++this.animFrame;
                }

                if (this.animFrame <= 22)
                {
                    graphics.setColor(0);
                    graphics.drawRect(Layout.centerX - this.loadingImage.getWidth() / 2, Layout.centerY + this.loadingImage.getHeight() / 2 + this.barOffset, 111, 8);
                    graphics.setColor(16711680);
                    graphics.fillRect(Layout.centerX - this.loadingImage.getWidth() / 2 + 1, Layout.centerY + this.loadingImage.getHeight() / 2 + this.barOffset + 1, this.animFrame * 5, 7);
                }
                else
                {
                    this.animFrame = 0;

                    if (this.loadingImage != null)
                    {
                        this.loadingImage = null;
                        System.gc();
                    }

                    this.gameState = 1000;
                }

                break;

            // Walk tutorial. On its first paint it loads both six-frame walk sets, and the bend
            // tutorial later reuses playerWalkFrames from here.
            case 10040:
                loadWalkFrames:
                {
                    try
                    {
                        if (this.aplayerWalkFrames == null)
                        {
                            this.aplayerWalkFrames = new Image[6];

                            for (i = 0; i < 6; ++i)
                            {
                                this.aplayerWalkFrames[i] = Image.createImage((new StringBuffer()).append("/man/player/aplayerwalk").append(i + 1).append(".png").toString());
                            }
                        }

                        if (this.playerWalkFrames == null)
                        {
                            this.playerWalkFrames = new Image[6];

                            for (i = 0; i < 6; ++i)
                            {
                                this.playerWalkFrames[i] = Image.createImage((new StringBuffer()).append("/man/player/playerwalk").append(i + 1).append(".png").toString());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        break loadWalkFrames;
                    }
                }

                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                this.drawLines(graphics, Layout.walkTutorial, 20, 15);

                // The cycle is 18 ticks, with each frame shown for 3 paints: for example, tick 7
                // falls in 6 to 8 and draws frame index 2. The two walkers stand at x 100 and x
                // 10.
                if (this.animFrame < 3)
                {
                    graphics.drawImage(this.playerWalkFrames[0], 100, 80, Layout.anchorTopLeft);
                    graphics.drawImage(this.aplayerWalkFrames[0], 10, 80, Layout.anchorTopLeft);
                }
                else if (this.animFrame >= 3 && this.animFrame < 6)
                {
                    graphics.drawImage(this.playerWalkFrames[1], 100, 80, Layout.anchorTopLeft);
                    graphics.drawImage(this.aplayerWalkFrames[1], 10, 80, Layout.anchorTopLeft);
                }
                else if (this.animFrame >= 6 && this.animFrame < 9)
                {
                    graphics.drawImage(this.playerWalkFrames[2], 100, 80, Layout.anchorTopLeft);
                    graphics.drawImage(this.aplayerWalkFrames[2], 10, 80, Layout.anchorTopLeft);
                }
                else if (this.animFrame >= 9 && this.animFrame < 12)
                {
                    graphics.drawImage(this.playerWalkFrames[3], 100, 80, Layout.anchorTopLeft);
                    graphics.drawImage(this.aplayerWalkFrames[3], 10, 80, Layout.anchorTopLeft);
                }
                else if (this.animFrame >= 12 && this.animFrame < 15)
                {
                    graphics.drawImage(this.playerWalkFrames[4], 100, 80, Layout.anchorTopLeft);
                    graphics.drawImage(this.aplayerWalkFrames[4], 10, 80, Layout.anchorTopLeft);
                }
                else if (this.animFrame >= 15 && this.animFrame < 18)
                {
                    graphics.drawImage(this.playerWalkFrames[5], 100, 80, Layout.anchorTopLeft);
                    graphics.drawImage(this.aplayerWalkFrames[5], 10, 80, Layout.anchorTopLeft);
                }

                ++this.animFrame;

                // Wrapping at 18 keeps the cycle inside the six-frame tests above.
                if (this.animFrame == 18)
                {
                    this.animFrame = 0;
                }

                if (this.panelState == 0)
                {
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }
                else
                {
                    this.midlet.smallFont.drawString(graphics, Layout.backText, 0, Layout.screenHeight, Layout.anchorBottomLeft);
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }

                break;

            // Throw tutorial. It loads four throw poses and eight baton frames on its first paint.
            case 10041:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);

                try
                {
                    if (this.throwFrames == null)
                    {
                        this.throwFrames = new Image[4];

                        for (i = 0; i < 4; ++i)
                        {
                            this.throwFrames[i] = Image.createImage((new StringBuffer()).append("/man/player/playerthrow").append(i + 1).append(".png").toString());
                        }
                    }

                    if (this.batonFrames == null)
                    {
                        this.batonFrames = new Image[8];

                        for (i = 0; i < 8; ++i)
                        {
                            this.batonFrames[i] = Image.createImage((new StringBuffer()).append("/man/player/baton").append(i + 1).append(".png").toString());
                        }
                    }
                }
                catch (Exception e)
                {
                    ;
                }

                this.drawLines(graphics, Layout.throwTutorial, 20, 15);

                // Ticks 0 and 1 show pose 0, 2 and 3 pose 1, and 4 and 5 pose 2. Pose 2 is drawn
                // 35 pixels further left and 16 pixels higher, at y 53 instead of 69.
                if (this.animFrame < 2)
                {
                    graphics.drawImage(this.throwFrames[0], Layout.centerX - 20, 69, Layout.anchorTopCenter);
                }
                else if (this.animFrame >= 2 && this.animFrame < 4)
                {
                    graphics.drawImage(this.throwFrames[1], Layout.centerX - 20, 69, Layout.anchorTopCenter);
                }
                else if (this.animFrame >= 4 && this.animFrame < 6)
                {
                    graphics.drawImage(this.throwFrames[2], Layout.centerX - 35 - 20, 53, Layout.anchorTopCenter);
                }
                else
                {
                    // From tick 6 to 23 the last throw pose stays put while the baton moves 10
                    // pixels to the right per frame, from centerX to centerX + 70. Frame 4 is held
                    // for four ticks (14 to 17) instead of two.
                    graphics.drawImage(this.throwFrames[3], Layout.centerX - 20, 69, Layout.anchorTopCenter);

                    if (this.animFrame >= 6 && this.animFrame < 8)
                    {
                        graphics.drawImage(this.batonFrames[0], Layout.centerX, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 8 && this.animFrame < 10)
                    {
                        graphics.drawImage(this.batonFrames[1], Layout.centerX + 10, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 10 && this.animFrame < 12)
                    {
                        graphics.drawImage(this.batonFrames[2], Layout.centerX + 20, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 12 && this.animFrame < 14)
                    {
                        graphics.drawImage(this.batonFrames[3], Layout.centerX + 30, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 14 && this.animFrame < 18)
                    {
                        graphics.drawImage(this.batonFrames[4], Layout.centerX + 40, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 18 && this.animFrame < 20)
                    {
                        graphics.drawImage(this.batonFrames[5], Layout.centerX + 50, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 20 && this.animFrame < 22)
                    {
                        graphics.drawImage(this.batonFrames[6], Layout.centerX + 60, 69, Layout.anchorTopCenter);
                    }
                    else if (this.animFrame >= 22 && this.animFrame < 24)
                    {
                        graphics.drawImage(this.batonFrames[7], Layout.centerX + 70, 69, Layout.anchorTopCenter);
                    }
                }

                ++this.animFrame;

                // Wrapping at 24 restarts the throw after the baton's last frame.
                if (this.animFrame == 24)
                {
                    this.animFrame = 0;
                }

                if (this.panelState == 0)
                {
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }
                else
                {
                    this.midlet.smallFont.drawString(graphics, Layout.backText, 0, Layout.screenHeight, Layout.anchorBottomLeft);
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }

                break;

            // Bend tutorial. It draws playerWalkFrames without loading them and relies on the walk
            // tutorial, which always comes before it in the chain, having filled that array.
            case 10042:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);

                try
                {
                    if (this.abendImage == null)
                    {
                        this.abendImage = Image.createImage("/man/player/abend.png");
                    }

                    if (this.bendImage == null)
                    {
                        this.bendImage = Image.createImage("/man/player/bend.png");
                    }
                }
                catch (Exception e)
                {
                    ;
                }

                this.drawLines(graphics, Layout.bendTutorial, 20, 15);

                // The cycle is 20 ticks: the standing frame for ticks 0 to 9, then the bend
                // picture 30 pixels lower for ticks 10 to 19.
                if (this.animFrame >= 0 && this.animFrame < 10)
                {
                    graphics.drawImage(this.playerWalkFrames[0], Layout.centerX, 80, Layout.anchorTopCenter);
                }
                else
                {
                    graphics.drawImage(this.bendImage, Layout.centerX, 110, Layout.anchorTopCenter);
                }

                ++this.animFrame;

                if (this.animFrame == 20)
                {
                    this.animFrame = 0;
                }

                if (this.panelState == 0)
                {
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }
                else
                {
                    this.midlet.smallFont.drawString(graphics, Layout.backText, 0, Layout.screenHeight, Layout.anchorBottomLeft);
                    this.midlet.smallFont.drawString(graphics, Layout.nextText, Layout.screenWidth, Layout.screenHeight, Layout.anchorBottomRight);
                }
        }
    }

    /**
     * 按键处理方法，处理用户按键事件
     * @param keyCode 按下的键代码
     */
    public final void keyPressed(int keyCode)
    {
        // Each direction accepts three key codes so that several keypad layouts work. Up moves
        // menu cursors back, and scrolls text on the about and instruction screens.
        if (keyCode == KeyCodes.keyUpAlt || keyCode == KeyCodes.keyUpOther || keyCode == KeyCodes.keyUp)
        {
            switch (this.gameState)
            {
                case 1002:
                    if (this.menuCursor <= 0)
                    {
                        // Wraps from the top row to the bottom: with n items, 0 becomes 0 + n - 1.
                        this.menuCursor += Layout.mainMenuItems.length - 1;
                    }
                    else
                    {
                        --this.menuCursor;
                    }

                    break;

                case 1003:
                    if (this.shopCursor <= 0)
                    {
                        this.shopCursor += Layout.pauseMenuItems.length - 1;
                    }
                    else
                    {
                        --this.shopCursor;
                    }

                case 1004:
                case 1005:
                case 1006:
                case 1007:
                case 1009:
                default:
                    break;

                // Lowers the shared TextBox scroll line; leaving either screen resets it to 0.
                case 1008:
                case 1011:
                    --TextBox.scrollLine;
                    break;

                case 1010:
                    // The start menu moves only between rows 0 and 1, never wraps, and moves only
                    // when a saved level exists, so without a save the continue row cannot be
                    // selected.
                    if (this.midlet.saveData.savedLevel != 0 && this.menuCursor == 1)
                    {
                        --this.menuCursor;
                    }
            }
        }
        else if (keyCode == KeyCodes.keyDownAlt || keyCode == KeyCodes.keyDownOther || keyCode == KeyCodes.keyDown)
        {
            switch (this.gameState)
            {
                case 1002:
                    // Wraps from the bottom row back to 0.
                    if (this.menuCursor >= Layout.mainMenuItems.length - 1)
                    {
                        this.menuCursor = 0;
                    }
                    else
                    {
                        ++this.menuCursor;
                    }

                    break;

                case 1003:
                    if (this.shopCursor >= Layout.pauseMenuItems.length - 1)
                    {
                        this.shopCursor = 0;
                    }
                    else
                    {
                        ++this.shopCursor;
                    }

                case 1004:
                case 1005:
                case 1006:
                case 1007:
                case 1009:
                default:
                    break;

                case 1008:
                case 1011:
                    ++TextBox.scrollLine;
                    break;

                case 1010:
                    // Moves down to the continue row only when a save exists.
                    if (this.midlet.saveData.savedLevel != 0 && this.menuCursor == 0)
                    {
                        ++this.menuCursor;
                    }
            }
        }
        else if (keyCode == KeyCodes.keyFireAlt || keyCode == KeyCodes.keyFireOther || keyCode == KeyCodes.keyFire)
        {
            switch (this.gameState)
            {
                case 1001:
                    // The intro picture is not shown again, so its reference is dropped as the
                    // main menu opens.
                    this.introImage = null;
                    this.gameState = 1002;
                    break;

                case 1002:
                    switch (this.menuCursor)
                    {
                        case 0:
                            // paused is still true when the player left a game through the pause
                            // menu's main-menu row, so the game is reset and its images reloaded
                            // before a new start.
                            if (this.midlet.gameCanvas.paused)
                            {
                                this.midlet.gameCanvas.resetGame();
                                this.midlet.gameCanvas.loadImages();
                            }

                            this.gameState = 1010;
                            // panelState 0 marks the coming instructions, tutorials and map as the
                            // lead-in to play.
                            this.panelState = 0;
                            break;

                        case 1:
                            this.gameState = 1011;
                            // panelState 1 opens the instructions for reading only: back returns
                            // to the main menu, and the map screen will not launch a game.
                            this.panelState = 1;
                            break;

                        case 2:
                            // Flips the sound flag: turning sound off stops and closes the music
                            // player, and turning it on builds the player if needed and starts it.
                            if (this.midlet.saveData.soundOff == 0)
                            {
                                this.midlet.saveData.soundOff = 1;
                                this.stopBgm();
                            }
                            else
                            {
                                this.midlet.saveData.soundOff = 0;
                                this.playBgm(this.midlet.saveData.soundOff);
                            }

                            this.playBgm(this.midlet.saveData.soundOff);
                            break;

                        case 3:
                            this.gameState = 1007;
                            break;

                        case 4:
                            this.gameState = 1008;
                            break;

                        case 5:
                            this.gameState = 1009;
                    }

                    break;

                case 1003:
                    switch (this.shopCursor)
                    {
                        // Resume goes to the start-menu state, whose paint sees paused still set
                        // and returns straight to the game canvas.
                        case 0:
                            this.gameState = 1010;
                            break;

                        case 1:
                            // Restart: stops the game's sounds, frees its images and clears
                            // paused, so the start-menu state draws its menu for a new choice.
                            this.midlet.gameCanvas.stopSounds();
                            this.midlet.gameCanvas.releaseImages();
                            this.midlet.gameCanvas.paused = false;
                            this.gameState = 1010;
                            this.menuCursor = 0;
                            break;

                        case 2:
                            // Quit to the main menu while leaving paused set, which makes the main
                            // menu's first row reset the game before starting.
                            this.midlet.gameCanvas.stopSounds();
                            this.midlet.gameCanvas.releaseImages();
                            this.menuCursor = 0;
                            this.gameState = 1002;
                            break;

                        case 3:
                            this.gameState = 1009;
                    }

                    break;

                case 1010:
                    // Row 0 begins a new game through the instructions with the panelState already
                    // set; row 1 continues the saved game.
                    if (this.menuCursor == 0)
                    {
                        this.gameState = 1011;
                    }
                    else
                    {
                        this.gameState = 1016;
                    }
            }
        }
        else if (keyCode != KeyCodes.keyRightSoft && keyCode != KeyCodes.keyRightSoftAlt && keyCode != 35)
        {
            if (keyCode == KeyCodes.keyLeftSoft || keyCode == KeyCodes.keyLeftSoftAlt || keyCode == 42)
            {
                switch (this.gameState)
                {
                    case 1005:
                        // The map screen shares the back handling of the instruction and tutorial
                        // screens.
                        ;

                    case 1011:
                    case 10040:
                    case 10041:
                    case 10042:
                        // Back works only in reading mode; in the new-game lead-in (panelState 0)
                        // the left key does nothing here except reset the animation tick.
                        if (this.panelState != 0)
                        {
                            this.panelState = 0;
                            this.gameState = 1002;
                            TextBox.scrollLine = 0;
                        }
                }

                this.animFrame = 0;
            }
        }
        else
        {
            // The right soft key or '#' moves forward: through the tutorial chain, into the game,
            // or out of the score and info screens.
            switch (this.gameState)
            {
                case 1005:
                    // Only the new-game lead-in launches play; in reading mode the key just
                    // restarts the map animation.
                    if (this.panelState == 0)
                    {
                        this.gameState = 1014;
                    }

                    this.animFrame = 0;
                    break;

                case 1007:
                case 1008:
                    this.gameState = 1002;
                    TextBox.scrollLine = 0;
                    break;

                case 1011:
                    this.animFrame = 0;
                    this.gameState = 10040;
                    break;

                case 1012:
                    // Clearing resultState lets the next result screen start its sound again.
                    this.resultState = 0;
                    this.gameState = 1013;
                    this.midlet.gameCanvas.stopSounds();
                    break;

                case 1013:
                    if (this.gameOverImage != null)
                    {
                        this.gameOverImage = null;
                    }

                    if (this.resultImage != null)
                    {
                        this.resultImage = null;
                    }

                    // Runs the insertion only if the score beats at least one of the five stored
                    // entries.
                    if (this.midlet.saveData.highScores[0] < this.midlet.gameCanvas.score || this.midlet.saveData.highScores[1] < this.midlet.gameCanvas.score || this.midlet.saveData.highScores[2] < this.midlet.gameCanvas.score || this.midlet.saveData.highScores[3] < this.midlet.gameCanvas.score || this.midlet.saveData.highScores[4] < this.midlet.gameCanvas.score)
                    {
                        // 将本局分数插入排行榜
                        SaveData saveData = this.midlet.saveData;

                        for (int i = 0; i < saveData.highScores.length; ++i)
                        {
                            // The first entry lower than the score is the insertion slot. The
                            // inner loop swaps slot i with each later entry in turn, which pushes
                            // the tail down one place, and then the score overwrites slot i. For
                            // example, [50,40,30,20,10] with score 45 becomes [50,10,40,30,20]
                            // after the swaps and [50,45,40,30,20] after the write; the old last
                            // entry drops out.
                            if (saveData.highScores[i] < saveData.midlet.gameCanvas.score)
                            {
                                for (int j = i; j < saveData.highScores.length - 1; ++j)
                                {
                                    int temp = saveData.highScores[j + 1];
                                    saveData.highScores[j + 1] = saveData.highScores[i];
                                    saveData.highScores[i] = temp;
                                }

                                saveData.highScores[i] = saveData.midlet.gameCanvas.score;
                                break;
                            }
                        }

                        // The table is written to storage only when it has changed.
                        this.midlet.saveData.save();
                    }

                    this.gameState = 1002;
                    try
                    {
                        // winPlayer is closed and nulled after stopping, so a later win builds a new player.
                        if (winPlayer != null)
                        {
                            winPlayer.stop();
                            winPlayer.close();
                            winPlayer = null;
                        }
                    }
                    catch (Exception e) { }

                    // Stops the looping fall sound from a lost game and brings back the menu
                    // music, if sound is on, for the main menu.
                    stopFallSound();
                    playBgm(midlet.saveData.soundOff);
                    break;

                case 10040:
                    // The tutorials step from walk to throw, then to bend, then to the map
                    // briefing, and each step resets the tick so its animation starts at frame 0.
                    this.animFrame = 0;
                    this.gameState = 10041;
                    break;

                case 10041:
                    this.animFrame = 0;
                    this.gameState = 10042;
                    break;

                case 10042:
                    this.animFrame = 0;
                    this.gameState = 1005;
            }

            // Every right-soft press resets the tick, whichever screen it was pressed on.
            this.animFrame = 0;
        }
    }

    /**
     * Canvas显示通知回调方法
     * 当Canvas变为可见状态时调用，用于恢复或重新初始化播放器
     */
    protected final void showNotify()
    {
        // Returns at once if a rebuild is already running, so the three players are not rebuilt
        // twice at the same time.
        if (notifying)
        {
            return;
        }
        notifying = true;
        try
        {
            // A player that is null (closed by hideNotify), closed, or only prefetched is replaced
            // with a new prefetched looping one; a started player is kept. This method never
            // starts playback itself. Each player has its own try, so one failure does not stop
            // the others being rebuilt.
            if (bgmPlayer == null || bgmPlayer.getState() == Player.CLOSED || bgmPlayer.getState() == Player.PREFETCHED)
            {
                if (bgmPlayer != null) bgmPlayer.close();
                bgmPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
            }
        }
        catch (Exception e)
        {
        }
        try
        {
            if (winPlayer == null || winPlayer.getState() == Player.CLOSED || winPlayer.getState() == Player.PREFETCHED)
            {
                if (winPlayer != null) winPlayer.close();
                winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                winPlayer.prefetch();
                winPlayer.setLoopCount(-1);
            }
        }
        catch (Exception e)
        {
        }
        try
        {
            if (fallPlayer == null || fallPlayer.getState() == Player.CLOSED || fallPlayer.getState() == Player.PREFETCHED)
            {
                if (fallPlayer != null) fallPlayer.close();
                fallPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
                fallPlayer.prefetch();
                fallPlayer.setLoopCount(-1);
            }
        }
        catch (Exception e)
        {
        }
        notifying = false;
    }

    /**
     * Canvas隐藏通知回调方法
     * 当Canvas变为不可见状态时调用，用于关闭播放器
     */
    protected final void hideNotify()
    {
        // Closing the players on hide frees the audio device while the canvas is hidden;
        // showNotify rebuilds them.
        closeAllPlayers();
    }

    /**
     * 同步关闭所有播放器，释放音频资源
     */
    public final synchronized void closeAllPlayers()
    {
        // Stop, deallocate and close each have their own try, so a failure in one step does not
        // skip the later steps. Each field is then set to null, so any play method or showNotify
        // builds a new player.
        if (bgmPlayer != null)
        {
            try
            {
                bgmPlayer.stop();
            }
            catch (Exception e) { }
            try
            {
                bgmPlayer.deallocate();
            }
            catch (Exception e) { }
            try
            {
                bgmPlayer.close();
            }
            catch (Exception e) { }
            bgmPlayer = null;
        }
        if (winPlayer != null)
        {
            try
            {
                winPlayer.stop();
            }
            catch (Exception e) { }
            try
            {
                winPlayer.deallocate();
            }
            catch (Exception e) { }
            try
            {
                winPlayer.close();
            }
            catch (Exception e) { }
            winPlayer = null;
        }
        if (fallPlayer != null)
        {
            try
            {
                fallPlayer.stop();
            }
            catch (Exception e) { }
            try
            {
                fallPlayer.deallocate();
            }
            catch (Exception e) { }
            try
            {
                fallPlayer.close();
            }
            catch (Exception e) { }
            fallPlayer = null;
        }
    }

    /**
     * 播放背景音乐
     * @param soundOff 声音开关标志，0表示播放音乐
     */
    private void playBgm(int soundOff)
    {
        try
        {
            // Builds the player if hideNotify, stopBgm or a failed constructor left it null. With
            // soundOff not 0, the player is created but never started. Exceptions are swallowed,
            // so a missing resource just leaves the game silent.
            if (this.bgmPlayer == null)
            {
                this.bgmPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                this.bgmPlayer.prefetch();
                this.bgmPlayer.realize();
                this.bgmPlayer.setLoopCount(-1);
            }

            if (soundOff == 0)
            {
                this.bgmPlayer.start();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 停止背景音乐播放
     */
    private void stopBgm()
    {
        try
        {
            if (this.bgmPlayer == null)
            {
                return;
            }

            // The player is closed and set to null rather than only stopped, so the next playBgm
            // builds a new player for the music.
            this.bgmPlayer.stop();
            this.bgmPlayer.close();
            this.bgmPlayer = null;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 播放坠落音效
     * @param soundOff 声音开关标志，0表示播放音效
     */
    public final void playFallSound(int soundOff)
    {
        try
        {
            // Uses the same lazy build as playBgm. Because the loop count is -1, the fall sound
            // repeats until stopFallSound runs, which happens when the score screen is left.
            if (this.fallPlayer == null)
            {
                this.fallPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
                this.fallPlayer.prefetch();
                this.fallPlayer.realize();
                this.fallPlayer.setLoopCount(-1);
            }

            if (soundOff == 0)
            {
                this.fallPlayer.start();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 停止坠落音效播放
     */
    public final void stopFallSound()
    {
        try
        {
            if (this.fallPlayer == null)
            {
                return;
            }

            // Closed and set to null after stopping, so the next lost game builds a fresh fall
            // player.
            this.fallPlayer.stop();
            this.fallPlayer.close();
            this.fallPlayer = null;
        }
        catch (Exception e)
        {
        }
    }
}
