/*
 * Runs every screen outside gameplay as a state machine on the int field state: loading bars,
 * intro, main, new-game and pause menus, story and help animations, the high-score table, game
 * over and the score card. paint draws the current state, and keyPressed moves between states. A
 * few paint cases also act: 1009 ends the MIDlet, 1015 and 1017 reset or restore
 * midlet.prisonCanvas and make it current, and 1010 hands control back to it while its inMenu flag
 * is set. Images load lazily per screen and are dropped by releaseImages or on leaving a screen.
 * Three looping MIDI players are built, started and closed through playBgm, stopBgm, playFall,
 * stopFall, showNotify and stopAllSounds, while the field progress serves as a per-screen frame
 * counter that the soft keys reset.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen extends Canvas {

    /**
     * Owner MIDlet; fonts, saveStore, prisonCanvas, gameTask and display are all reached through
     * it on each use.
     */
    private GMIDlet midlet;
    /**
     * Gap in pixels between the bottom of the loading picture and its progress bar; every loading
     * state sets it to 30 before drawing.
     */
    private int loadingHeight;
    /**
     * Paint counter that climbs to 2000 and then restarts at 0; the loading bars step only on even
     * values, so one bar step takes two paints.
     */
    private int frameCount;
    private Image buttonImage;
    private Image mapImage;
    private Image hintImage;
    private Image introImage;
    private Image loadingImage;
    private Image menuImage;
    private Image lockImage;
    private Image keyImage;
    /**
     * Frame counter shared by the loading bars, the map help and the three move demos; soft-key
     * handling zeroes it so the next screen starts its animation at frame 0.
     */
    private int progress;
    /**
     * Set to 0 when the story and help chain is entered from the new-game menu, where the chain
     * ends by starting a game, and to 1 when it is entered from the main menu, where it shows a
     * menu hint and the left soft key returns to the main menu.
     */
    public int subState = 0;
    /**
     * Current screen code; it starts at 1018, the first loading bar, which chains through 1019 and
     * 1000 to the intro 1001.
     */
    public int state = 1018;
    /**
     * Highlighted row shared by the main menu (1002) and the new-game menu (1010); leaving the
     * pause menu for either one resets it to 0.
     */
    public int menuCursor;
    /**
     * Highlighted row of the pause menu (1003).
     */
    private int subCursor;
    /**
     * Six walk frames per direction for the move demo, loaded in state 10040 and reused by 10042.
     */
    private Image[] walkLeftFrames;
    private Image[] walkRightFrames;
    private Image abendImage;
    private Image bendImage;
    private Image[] throwFrames;
    private Image[] batonFrames;
    /**
     * Looping background player; it is null after stopBgm or stopAllSounds and is rebuilt by
     * playBgm or showNotify.
     */
    public Player music;
    private Player winMusic;
    private Player fallMusic;
    /**
     * Set while showNotify rebuilds the players, so a nested showNotify returns at once.
     */
    private boolean audioGuard;
    private Image gameOverImage;
    private Image resultImage;
    /**
     * Becomes 1 once the game-over screen has tried to start its win or fall sound, so repaints
     * don't start it again; it goes back to 0 when that screen is left.
     */
    private int resultSoundPlayed;

    public GameScreen(GMIDlet midlet) {
        // Full-screen mode is set first, so the getWidth and getHeight values read by paint cover
        // the whole display.
        setFullScreenMode(true);
        this.midlet = midlet;
        // All six images share one try, so the first failed load leaves the rest null; state 1005
        // reloads map, hint, key and lock on demand, but intro and loading1 are loaded only here.
        try {
            loadingImage = Image.createImage("/loading/loading1.png");
            introImage = Image.createImage("/intro.png");
            mapImage = Image.createImage("/map.png");
            hintImage = Image.createImage("/hint.png");
            keyImage = Image.createImage("/key.png");
            lockImage = Image.createImage("/lock.png");
        } catch (Exception e) {
            System.out.println("loadingImageForIntro is error...........");
        }
        try {
            // Each player is prefetched and set to loop forever (loop count -1) but is not
            // started; playBgm and the game-over screen start them later.
            if (music == null) {
                music = Manager.createPlayer(getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                music.prefetch();
                music.realize();
                music.setLoopCount(-1);
            }
            if (winMusic == null) {
                winMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                winMusic.prefetch();
                winMusic.realize();
                winMusic.setLoopCount(-1);
            }
            if (fallMusic == null) {
                fallMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
                fallMusic.prefetch();
                fallMusic.realize();
                fallMusic.setLoopCount(-1);
            }
        } catch (IOException e) {
            System.out.println(e + "");
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the menu, help-map and demo images just before gameplay (states 1015 and 1017) and
     * asks the collector to run; the loading, intro and game-over images are left as they are, and
     * each screen reloads what it needs when shown again.
     */
    private void releaseImages() {
        if (mapImage != null) { mapImage = null; }
        if (hintImage != null) { hintImage = null; }
        if (menuImage != null) { menuImage = null; }
        if (buttonImage != null) { buttonImage = null; }
        if (keyImage != null) { keyImage = null; }
        if (lockImage != null) { lockImage = null; }
        if (walkLeftFrames != null) { walkLeftFrames = null; }
        if (walkRightFrames != null) { walkRightFrames = null; }
        if (abendImage != null) { abendImage = null; }
        if (bendImage != null) { bendImage = null; }
        if (throwFrames != null) { throwFrames = null; }
        if (batonFrames != null) { batonFrames = null; }
        System.gc();
    }

    /**
     * Draws each string centred on GameText.textX, with line i at baseY + i*lineH; for example,
     * baseY 40 and lineH 20 put three lines at 40, 60 and 80.
     */
    private void drawLines(Graphics g, String[] content, int baseY, int lineH) {
        for (int i = 0; i < content.length; i++) {
            midlet.redFont.draw(g, content[i], GameText.textX, baseY + i * lineH, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Loads the menu background and button art on first use, then draws one button per item at y =
     * 60 + i*30 (item 2 sits at 120), with the selected label in the red font and the rest in
     * black.
     */
    private void drawMenu(Graphics g, String[] items, int selected, int y) {
        try {
            if (menuImage == null) {
                menuImage = Image.createImage("/menu.png");
            }
            if (buttonImage == null) {
                buttonImage = Image.createImage("/btn.png");
            }
        } catch (Exception e) { }
        g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        for (int i = 0; i < items.length; i++) {
            g.drawImage(buttonImage, GameText.textX, 60 + i * 30, Graphics.HCENTER | Graphics.VCENTER);
            if (i == selected) {
                midlet.redFont.draw(g, items[i], GameText.textX, 60 + i * 30, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                midlet.blackFont.draw(g, items[i], GameText.textX, 60 + i * 30, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public final void paint(Graphics g) {
        // Screen metrics are written to the GameText statics on every paint; drawLines, drawMenu
        // and the positions below read them, so layout follows any size change.
        GameText.screenWidth = getWidth();
        GameText.screenHeight = getHeight();
        GameText.textX = GameText.screenWidth / 2;
        GameText.textY = GameText.screenHeight / 2;
        // Two thousand paints after a reset, frameCount reaches 2000, and the following paint
        // returns it to 0.
        if (frameCount < 2000) {
            ++frameCount;
        } else {
            frameCount = 0;
        }
        // The screen is cleared to white before any state draws, and several states then paint
        // their own black backdrop over it.
        g.setColor(16777215);
        g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
        switch (state) {
            // Third loading bar: it loads loading3 if the slot is empty, and when the bar finishes
            // it starts the background music and moves to the intro 1001.
            case 1000: {
                if (loadingImage == null) {
                    try {
                        loadingImage = Image.createImage("/loading/loading3.png");
                    } catch (Exception e) { }
                }
                loadingHeight = 30;
                g.drawImage(loadingImage, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                // progress rises only on even frameCount values, so it gains one step every two
                // paints.
                if (frameCount % 2 == 0) {
                    progress++;
                }
                // The bar shows for progress 0 to 22. Its fill is progress*5 pixels wide, so at 22
                // it is 110 pixels and fills the 111-wide outline, whose inside starts one pixel
                // in. At 23 the bar is finished.
                if (progress <= 22) {
                    g.setColor(0);
                    // The bar starts a quarter of the picture's width left of centre, and
                    // loadingHeight pixels below the picture's bottom edge.
                    g.drawRect(GameText.textX - loadingImage.getWidth() / 4, GameText.textY + loadingImage.getHeight() / 2 + loadingHeight, 111, 8);
                    g.setColor(16711680);
                    g.fillRect(GameText.textX - loadingImage.getWidth() / 4 + 1, GameText.textY + loadingImage.getHeight() / 2 + loadingHeight + 1, progress * 5, 7);
                } else {
                    // progress is zeroed so the next screen animates from 0, and the picture is
                    // dropped so the next loading state loads its own.
                    progress = 0;
                    if (loadingImage != null) {
                        loadingImage = null;
                        System.gc();
                    }
                    state = 1001;
                    // Music starts here, after the last loading bar, and only when
                    // saveStore.soundOff is 0.
                    playBgm(midlet.saveStore.soundOff);
                }
                return;
            }
            case 1001: {
                // The intro stays up until the fire key moves on to the main menu.
                g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                BitmapFont2.drawText(g, GameText.joystickHint, GameText.textX, GameText.screenHeight - 12, Graphics.LEFT | Graphics.TOP, BitmapFont2.fontImage1);
                return;
            }
            case 1002: {
                // The third main-menu label follows the stored sound setting.
                // GameText.mainMenuItems is a shared array, so this overwrites that entry in place
                // on every paint.
                if (midlet.saveStore.soundOff == 0) {
                    GameText.mainMenuItems[2] = GameText.soundOnLabel;
                } else {
                    GameText.mainMenuItems[2] = GameText.soundOffLabel;
                }
                drawMenu(g, GameText.mainMenuItems, menuCursor, 60);
                return;
            }
            case 1003: {
                // playBgm runs on every paint of the pause menu. Once music is started,
                // Player.start returns immediately, so the repeated calls don't restart the track.
                playBgm(midlet.saveStore.soundOff);
                drawMenu(g, GameText.pauseMenuItems, subCursor, 60);
                return;
            }
            case 1005: {
                // Map help screen: it reloads the four images when releaseImages or a failed load
                // has left them null, so it works both after the constructor and after a game.
                try {
                    if (mapImage == null) {
                        mapImage = Image.createImage("/map.png");
                    }
                    if (hintImage == null) {
                        hintImage = Image.createImage("/hint.png");
                    }
                    if (keyImage == null) {
                        keyImage = Image.createImage("/key.png");
                    }
                    if (lockImage == null) {
                        lockImage = Image.createImage("/lock.png");
                    }
                } catch (Exception e) { }
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                g.drawImage(mapImage, 55, 65, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hintImage, 55, 105, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hintImage, 186, 107, Graphics.LEFT | Graphics.TOP);
                g.drawImage(hintImage, 120, 154, Graphics.LEFT | Graphics.TOP);
                // Here progress advances once per paint and only the soft keys clear it, so the
                // phases below follow the paint count.
                ++progress;
                // Text phases are: nothing for 0 to 4, map help for 5 to 24, nothing at exactly
                // 25, key help for 26 to 44, and highlight help from 45 on.
                if (progress >= 5 && progress < 25) {
                    drawLines(g, GameText.mapHelp, 20, 20);
                } else if (progress >= 25) {
                    if (progress > 25 && progress < 45) {
                        drawLines(g, GameText.keysHelp, 5, 16);
                    } else if (progress >= 45) {
                        drawLines(g, GameText.highlightHelp, 5, 18);
                    }
                    // No locks are drawn before 25. After that they show at 25, 30 to 35, 40 to 45
                    // and steadily from 50, so they blink twice before staying on.
                    if (progress > 25 && !(progress >= 30 && progress <= 35) && !(progress >= 40 && progress <= 45) && progress < 50) {
                        // the locks blink: hidden during these frames
                    } else {
                        g.drawImage(lockImage, 202, 181, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(lockImage, 164, 105, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(lockImage, 107, 181, Graphics.LEFT | Graphics.TOP);
                    }
                }
                g.drawImage(keyImage, 225, 58, Graphics.LEFT | Graphics.TOP);
                // With subState 0 only the start hint shows, and the right soft key starts the
                // game; otherwise a menu hint appears on the left.
                if (subState == 0) {
                    midlet.whiteFont.draw(g, GameText.startHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else {
                    midlet.whiteFont.draw(g, GameText.menuHint, 0, GameText.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                }
                return;
            }
            // High-score table drawn over menuImage, which was loaded by drawMenu on the main
            // menu, the only screen that leads here.
            case 1007: {
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // Each pass draws two 25-pixel bands, at 57 + 50i and 82 + 50i, so the three
                // passes cover 57 to 207 in six alternating bands, matching the 150-pixel divider
                // below.
                for (int i = 0; i < 3; ++i) {
                    g.setColor(4079166);
                    g.fillRect(GameText.textX - 92, 57 + (i * 25 << 1), 184, 25);
                    g.setColor(2763306);
                    g.fillRect(GameText.textX - 92, 57 + 25 * (1 + (i << 1)), 184, 25);
                }
                g.setColor(16777215);
                g.fillRect(GameText.textX, 57, 1, 150);
                midlet.whiteFont.draw(g, GameText.rankLabel, GameText.textX - 45, 70, Graphics.HCENTER | Graphics.VCENTER);
                midlet.whiteFont.draw(g, GameText.scoreLabel, GameText.textX + 45, 70, Graphics.HCENTER | Graphics.VCENTER);
                for (int i = 0; i < 5; ++i) {
                    String scoreText;
                    // A zero entry counts as empty and shows as ---.
                    if (midlet.saveStore.topScores[i] == 0) {
                        scoreText = "---";
                    } else {
                        scoreText = String.valueOf(midlet.saveStore.topScores[i]);
                    }
                    String rankText = String.valueOf(i + 1);
                    // The header sits at y 70 and rank i+1 at 70 + 25(i+1), so rank 1 is at 95 and
                    // rank 5 at 195, each centred in its band.
                    midlet.whiteFont.draw(g, rankText, GameText.textX - 45, 70 + 25 * (i + 1), Graphics.HCENTER | Graphics.VCENTER);
                    midlet.whiteFont.draw(g, scoreText, GameText.textX + 45, 70 + 25 * (i + 1), Graphics.HCENTER | Graphics.VCENTER);
                }
                midlet.whiteFont.draw(g, GameText.backHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            }
            case 1008: {
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // About text is drawn through TextPager, and the up and down keys change
                // TextPager.currentPage.
                TextPager.drawPage(g, GameText.aboutText, 50, 8, 20, 260, midlet.whiteFont, 20, 16777215);
                midlet.whiteFont.draw(g, GameText.backHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            }
            case 1009: {
                // Paint itself ends the app here, calling destroyApp(false) and then
                // notifyDestroyed; the exit rows of the main and pause menus lead to this state.
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                return;
            }
            case 1010: {
                // While prisonCanvas.inMenu is set, this state draws nothing and hands control
                // back to prisonCanvas: both flags are cleared, gameTask.phase is set to 1 and
                // prisonCanvas becomes current.
                if (midlet.prisonCanvas.inMenu) {
                    midlet.prisonCanvas.inMenu = false;
                    midlet.prisonCanvas.paused = false;
                    midlet.gameTask.phase = 1;
                    midlet.display.setCurrent(midlet.prisonCanvas);
                    return;
                } else {
                    // Otherwise the new-game menu is shown; with no saved room, keyPressed keeps
                    // the cursor on row 0.
                    drawMenu(g, GameText.newGameItems, menuCursor, 60);
                    return;
                }
            }
            case 1011: {
                g.setColor(0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                // Story text is paged like the about text. subState decides whether a menu hint
                // joins the next hint.
                TextPager.drawPage(g, GameText.storyText, 10, 10, 20, 290, midlet.whiteFont, 20, 16777215);
                if (subState == 0) {
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    return;
                } else {
                    midlet.whiteFont.draw(g, GameText.menuHint, 0, GameText.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    return;
                }
            }
            case 1012: {
                try {
                    // The game-over picture is chosen once from prisonCanvas.gameOverPicture (0
                    // selects gameover.png, any other value gameover2.png) and kept until the
                    // score card is left.
                    if (gameOverImage == null) {
                        System.out.println("obg.gameCanvas.gameSign==" + midlet.prisonCanvas.gameOverPicture);
                        if (midlet.prisonCanvas.gameOverPicture == 0) {
                            gameOverImage = Image.createImage("/gameover.png");
                        } else {
                            gameOverImage = Image.createImage("/gameover2.png");
                        }
                    }
                    // escaped selects the win branch. The sound is tried only while
                    // resultSoundPlayed is 0, and the flag is set even if starting failed, so a
                    // repaint never retries.
                    if (midlet.prisonCanvas.escaped) {
                        if (resultSoundPlayed == 0) {
                            try {
                                // winMusic may have been closed and nulled by the last score-card
                                // exit or by stopAllSounds, so it is rebuilt here.
                                if (winMusic == null) {
                                    winMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                                    winMusic.prefetch();
                                    winMusic.realize();
                                    winMusic.setLoopCount(-1);
                                }
                                if (midlet.saveStore.soundOff == 0) {
                                    winMusic.start();
                                }
                            } catch (Exception e) { }
                            resultSoundPlayed = 1;
                        }
                        if (resultImage == null) {
                            resultImage = Image.createImage("/go_win.png");
                        }
                    } else {
                        if (resultSoundPlayed == 0) {
                            playFall(midlet.saveStore.soundOff);
                            resultSoundPlayed = 1;
                        }
                        if (resultImage == null) {
                            resultImage = Image.createImage("/go_lose.png");
                        }
                    }
                } catch (Exception e) { }
                g.drawImage(gameOverImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // The result banner is centred horizontally, with its bottom edge 15 pixels above
                // the screen bottom, measured from its own height.
                g.drawImage(resultImage, GameText.textX, GameText.screenHeight - resultImage.getHeight() - 15, Graphics.HCENTER | Graphics.TOP);
                midlet.redFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            }
            case 1013: {
                // menuImage is reloaded if needed, since releaseImages cleared it before gameplay
                // began.
                if (menuImage == null) {
                    try {
                        menuImage = Image.createImage("/menu.png");
                    } catch (Exception e) { }
                }
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                midlet.redFont.draw(g, GameText.scoreCardTitle, GameText.textX, 50, Graphics.HCENTER | Graphics.TOP);
                // The score is read live from prisonCanvas on each paint.
                midlet.redFont.draw(g, midlet.prisonCanvas.score + "", GameText.textX, 90, Graphics.HCENTER | Graphics.TOP);
                midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            }
            case 1014: {
                // This paint only shows the loading text and advances to 1015, so the text is
                // already on screen when the next paint does the heavy setup.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                midlet.whiteFont.draw(g, GameText.loadingText, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                state = 1015;
                return;
            }
            case 1015: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                midlet.whiteFont.draw(g, GameText.loadingText, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                // Menu images are freed first. Then the level is reset, player and level art are
                // loaded, and prisonCanvas becomes current with gameTask.phase 1.
                releaseImages();
                midlet.prisonCanvas.paused = false;
                midlet.prisonCanvas.resetLevel();
                midlet.gameTask.phase = 1;
                midlet.prisonCanvas.inMenu = false;
                midlet.prisonCanvas.loadPlayerImages();
                midlet.prisonCanvas.loadLevelImages();
                midlet.display.setCurrent(midlet.prisonCanvas);
                return;
            }
            case 1016: {
                // Same two-step pattern as 1014, leading to the restore in 1017.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                midlet.whiteFont.draw(g, GameText.loadingText, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                state = 1017;
                return;
            }
            case 1017: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                midlet.whiteFont.draw(g, GameText.loadingText, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                // Resume from save: after resetLevel, the saved position, timer, stage keys and
                // checkpoint are copied into prisonCanvas.
                releaseImages();
                midlet.prisonCanvas.loadPlayerImages();
                midlet.prisonCanvas.loadLevelImages();
                midlet.prisonCanvas.paused = false;
                midlet.prisonCanvas.resetLevel();
                // stage is savedRoom minus one, so savedRoom 3 gives stage 2; the new-game menu
                // allows this path only when savedRoom is not 0.
                midlet.prisonCanvas.stage = midlet.saveStore.savedRoom - 1;
                midlet.prisonCanvas.energy = midlet.saveStore.savedEnergy;
                midlet.prisonCanvas.playerX = midlet.saveStore.savedPlayerX;
                midlet.prisonCanvas.minutes = midlet.saveStore.savedMinutes;
                midlet.prisonCanvas.seconds = midlet.saveStore.savedSeconds;
                midlet.prisonCanvas.subSeconds = midlet.saveStore.savedSubSeconds;
                midlet.prisonCanvas.stageKeyA = midlet.saveStore.savedStageKeyA;
                midlet.prisonCanvas.stageKeyB = midlet.saveStore.savedStageKeyB;
                midlet.prisonCanvas.stageKeyC = midlet.saveStore.savedStageKeyC;
                // Scroll is stored as a positive value and applied negated, so savedScroll 120
                // gives playerOffsetX -120.
                midlet.prisonCanvas.playerOffsetX = -midlet.saveStore.savedScroll;
                midlet.prisonCanvas.checkpoint = midlet.saveStore.savedCheckpoint;
                // The vertical position and the transient timers and flags are not saved, so they
                // get fixed starting values here.
                midlet.prisonCanvas.playerY = 205;
                midlet.prisonCanvas.actionState = 0;
                midlet.prisonCanvas.blockedTimer = 0;
                midlet.prisonCanvas.liftMove = 0;
                midlet.prisonCanvas.blackout = false;
                midlet.prisonCanvas.escaped = false;
                midlet.prisonCanvas.blocked = false;
                midlet.prisonCanvas.blackoutTimer = 0;
                midlet.prisonCanvas.clockTicks = 0;
                midlet.prisonCanvas.idleFrames = 0;
                midlet.prisonCanvas.fireCount = 0;
                midlet.prisonCanvas.isFire = 0;
                // NPCs are updated only after every saved field is in place.
                midlet.prisonCanvas.updateNpcs();
                midlet.prisonCanvas.messageState = 100;
                midlet.gameTask.phase = 1;
                midlet.prisonCanvas.inMenu = false;
                midlet.display.setCurrent(midlet.prisonCanvas);
                return;
            }
            // First state after construction: it draws loading1.png, loaded by the constructor,
            // and then moves to 1019.
            case 1018: {
                loadingHeight = 30;
                g.drawImage(loadingImage, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                if (frameCount % 2 == 0) {
                    progress++;
                }
                if (progress <= 22) {
                    g.setColor(0);
                    g.drawRect(GameText.textX - loadingImage.getWidth() / 4, GameText.textY + loadingImage.getHeight() / 2 + loadingHeight, 111, 8);
                    g.setColor(16711680);
                    g.fillRect(GameText.textX - loadingImage.getWidth() / 4 + 1, GameText.textY + loadingImage.getHeight() / 2 + loadingHeight + 1, progress * 5, 7);
                } else {
                    progress = 0;
                    if (loadingImage != null) {
                        loadingImage = null;
                        System.gc();
                    }
                    state = 1019;
                }
                return;
            }
            case 1019: {
                // loading2 is loaded here because 1018 dropped loading1 and left the slot null.
                if (loadingImage == null) {
                    try {
                        loadingImage = Image.createImage("/loading/loading2.png");
                    } catch (Exception e) { }
                }
                loadingHeight = 30;
                g.drawImage(loadingImage, GameText.textX, GameText.textY, Graphics.HCENTER | Graphics.VCENTER);
                if (frameCount % 2 == 0) {
                    progress++;
                }
                if (progress <= 22) {
                    g.setColor(0);
                    g.drawRect(GameText.textX - loadingImage.getWidth() / 4, GameText.textY + loadingImage.getHeight() / 2 + loadingHeight, 111, 8);
                    g.setColor(16711680);
                    g.fillRect(GameText.textX - loadingImage.getWidth() / 4 + 1, GameText.textY + loadingImage.getHeight() / 2 + loadingHeight + 1, progress * 5, 7);
                } else {
                    progress = 0;
                    if (loadingImage != null) {
                        loadingImage = null;
                        System.gc();
                    }
                    // On to the third bar, 1000.
                    state = 1000;
                }
                return;
            }
            case 10040: {
                try {
                    // Walking demo: six left and six right walk frames load on first entry and
                    // stay loaded through 10041 and 10042.
                    if (walkLeftFrames == null) {
                        walkLeftFrames = new Image[6];
                        for (int i = 0; i < walkLeftFrames.length; ++i) {
                            walkLeftFrames[i] = Image.createImage("/man/player/aplayerwalk" + (i + 1) + ".png");
                        }
                    }
                    if (walkRightFrames == null) {
                        walkRightFrames = new Image[6];
                        for (int i = 0; i < walkRightFrames.length; ++i) {
                            walkRightFrames[i] = Image.createImage("/man/player/playerwalk" + (i + 1) + ".png");
                        }
                    }
                } catch (Exception e) { }
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                drawLines(g, GameText.moveHelp, 40, 20);
                // The frame index is progress/3, so each frame holds for three paints; for
                // example, progress 7 shows frame 2. progress wraps at 18, so the six frames loop.
                if (progress < 3) {
                    g.drawImage(walkRightFrames[0], 170, 100, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(walkLeftFrames[0], 80, 100, Graphics.LEFT | Graphics.TOP);
                } else if (progress >= 3 && progress < 6) {
                    g.drawImage(walkRightFrames[1], 170, 100, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(walkLeftFrames[1], 80, 100, Graphics.LEFT | Graphics.TOP);
                } else if (progress >= 6 && progress < 9) {
                    g.drawImage(walkRightFrames[2], 170, 100, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(walkLeftFrames[2], 80, 100, Graphics.LEFT | Graphics.TOP);
                } else if (progress >= 9 && progress < 12) {
                    g.drawImage(walkRightFrames[3], 170, 100, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(walkLeftFrames[3], 80, 100, Graphics.LEFT | Graphics.TOP);
                } else if (progress >= 12 && progress < 15) {
                    g.drawImage(walkRightFrames[4], 170, 100, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(walkLeftFrames[4], 80, 100, Graphics.LEFT | Graphics.TOP);
                } else if (progress >= 15 && progress < 18) {
                    g.drawImage(walkRightFrames[5], 170, 100, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(walkLeftFrames[5], 80, 100, Graphics.LEFT | Graphics.TOP);
                }
                ++progress;
                if (progress == 18) {
                    progress = 0;
                }
                // subState picks the hints as in the other help screens: next only, or menu and
                // next.
                if (subState == 0) {
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else {
                    midlet.whiteFont.draw(g, GameText.menuHint, 0, GameText.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
                return;
            }
            case 10041: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                try {
                    // Throw demo: four throw frames and eight baton frames load on first entry.
                    if (throwFrames == null) {
                        throwFrames = new Image[4];
                        for (int i = 0; i < throwFrames.length; ++i) {
                            throwFrames[i] = Image.createImage("/man/player/playerthrow" + (i + 1) + ".png");
                        }
                    }
                    if (batonFrames == null) {
                        batonFrames = new Image[8];
                        for (int i = 0; i < batonFrames.length; ++i) {
                            batonFrames[i] = Image.createImage("/man/player/baton" + (i + 1) + ".png");
                        }
                    }
                } catch (Exception e) { }
                drawLines(g, GameText.throwHelp, 40, 20);
                // Timeline of 24 paints: throw frames 0 and 1 at 0 to 3, then frame 2 at 4 to 5,
                // drawn 35 pixels further left and 16 higher. After that, frame 3 holds while the
                // baton moves right 10 pixels every two paints, with baton frame 4 held for four
                // paints at 14 to 17.
                if (progress < 2) {
                    g.drawImage(throwFrames[0], GameText.textX - 20, 99, Graphics.HCENTER | Graphics.TOP);
                } else if (progress >= 2 && progress < 4) {
                    g.drawImage(throwFrames[1], GameText.textX - 20, 99, Graphics.HCENTER | Graphics.TOP);
                } else if (progress >= 4 && progress < 6) {
                    g.drawImage(throwFrames[2], GameText.textX - 35 - 20, 83, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(throwFrames[3], GameText.textX - 20, 99, Graphics.HCENTER | Graphics.TOP);
                    if (progress >= 6 && progress < 8) {
                        g.drawImage(batonFrames[0], GameText.textX, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 8 && progress < 10) {
                        g.drawImage(batonFrames[1], GameText.textX + 10, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 10 && progress < 12) {
                        g.drawImage(batonFrames[2], GameText.textX + 20, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 12 && progress < 14) {
                        g.drawImage(batonFrames[3], GameText.textX + 30, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 14 && progress < 18) {
                        g.drawImage(batonFrames[4], GameText.textX + 40, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 18 && progress < 20) {
                        g.drawImage(batonFrames[5], GameText.textX + 50, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 20 && progress < 22) {
                        g.drawImage(batonFrames[6], GameText.textX + 60, 99, Graphics.HCENTER | Graphics.TOP);
                    } else if (progress >= 22 && progress < 24) {
                        g.drawImage(batonFrames[7], GameText.textX + 70, 99, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                // Wrapping at 24 restarts the throw.
                ++progress;
                if (progress == 24) {
                    progress = 0;
                }
                if (subState == 0) {
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else {
                    midlet.whiteFont.draw(g, GameText.menuHint, 0, GameText.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
                return;
            }
            case 10042: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
                try {
                    // Duck demo: it draws walkRightFrames[0], which only state 10040 loads, and
                    // the only soft-key path here runs through 10040 first.
                    if (abendImage == null) {
                        abendImage = Image.createImage("/man/player/abend.png");
                    }
                    if (bendImage == null) {
                        bendImage = Image.createImage("/man/player/bend.png");
                    }
                } catch (Exception e) { }
                drawLines(g, GameText.duckHelp, 30, 20);
                // The standing pose shows for progress 0 to 9 and the bent pose, 30 pixels lower,
                // for 10 to 19; the cycle repeats every 20 paints.
                if (progress >= 0 && progress < 10) {
                    g.drawImage(walkRightFrames[0], GameText.textX, 100, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(bendImage, GameText.textX, 130, Graphics.HCENTER | Graphics.TOP);
                }
                ++progress;
                if (progress == 20) {
                    progress = 0;
                }
                if (subState == 0) {
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else {
                    midlet.whiteFont.draw(g, GameText.menuHint, 0, GameText.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    midlet.whiteFont.draw(g, GameText.nextHint, GameText.screenWidth, GameText.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
                return;
            }
            default:
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        // Each action accepts three key codes, a GameKeys pair and a number key; the soft keys
        // also accept # and *.
        if (keyCode == GameKeys.up || keyCode == GameKeys.upAlt || keyCode == GameKeys.numUp) {
            switch (state) {
                case 1002: {
                    // Up wraps: from row 0 the cursor jumps to the last row (length - 1);
                    // otherwise it moves up one.
                    menuCursor = menuCursor <= 0 ? menuCursor + (GameText.mainMenuItems.length - 1) : menuCursor - 1;
                    return;
                }
                case 1003: {
                    subCursor = subCursor <= 0 ? subCursor + (GameText.pauseMenuItems.length - 1) : subCursor - 1;
                    return;
                }
                case 1010: {
                    // The new-game menu has two rows, and the second can be reached only when a
                    // saved room exists (savedRoom not 0).
                    if (midlet.saveStore.savedRoom != 0 && menuCursor == 1) {
                        --menuCursor;
                    }
                    return;
                }
                case 1008: {
                    // Up and down page the about and story texts by moving TextPager.currentPage.
                    TextPager.currentPage--;
                    return;
                }
                case 1011: {
                    TextPager.currentPage--;
                    return;
                }
                default: {
                    return;
                }
            }
        } else if (keyCode == GameKeys.down || keyCode == GameKeys.downAlt || keyCode == GameKeys.numDown) {
            switch (state) {
                case 1002: {
                    // Down wraps: from the last row the cursor returns to 0.
                    menuCursor = menuCursor >= GameText.mainMenuItems.length - 1 ? 0 : menuCursor + 1;
                    return;
                }
                case 1003: {
                    subCursor = subCursor >= GameText.pauseMenuItems.length - 1 ? 0 : subCursor + 1;
                    return;
                }
                case 1010: {
                    if (midlet.saveStore.savedRoom != 0 && menuCursor == 0) {
                        ++menuCursor;
                    }
                    return;
                }
                case 1008: {
                    TextPager.currentPage++;
                    return;
                }
                case 1011: {
                    TextPager.currentPage++;
                    return;
                }
                default: {
                    return;
                }
            }
        } else if (keyCode == GameKeys.fire || keyCode == GameKeys.fireAlt || keyCode == GameKeys.numFire) {
            switch (state) {
                case 1001: {
                    // Leaving the intro drops its image, and nothing in this class reloads it.
                    introImage = null;
                    state = 1002;
                    return;
                }
                case 1002: {
                    switch (menuCursor) {
                        case 0: {
                            // If prisonCanvas.inMenu is still set, its art is reloaded, because
                            // state 1010 will hand straight back to it.
                            if (midlet.prisonCanvas.inMenu) {
                                midlet.prisonCanvas.loadPlayerImages();
                                midlet.prisonCanvas.loadLevelImages();
                            }
                            state = 1010;
                            subState = 0;
                            return;
                        }
                        case 1: {
                            // The story row enters the help chain with subState 1, so the chain
                            // ends back at the main menu.
                            state = 1011;
                            subState = 1;
                            return;
                        }
                        case 2: {
                            // Toggles saveStore.soundOff: turning sound off closes and drops the
                            // background player, and turning it on starts it. The trailing playBgm
                            // rebuilds the player in both cases but starts it only when soundOff
                            // is 0.
                            if (midlet.saveStore.soundOff == 0) {
                                midlet.saveStore.soundOff = 1;
                                stopBgm();
                            } else {
                                midlet.saveStore.soundOff = 0;
                                playBgm(midlet.saveStore.soundOff);
                            }
                            playBgm(midlet.saveStore.soundOff);
                            return;
                        }
                        case 3: {
                            state = 1007;
                            return;
                        }
                        case 4: {
                            state = 1008;
                            return;
                        }
                        case 5: {
                            state = 1009;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 1003: {
                    switch (subCursor) {
                        // Row 0 returns to state 1010, which resumes prisonCanvas while its inMenu
                        // is set.
                        case 0: {
                            state = 1010;
                            return;
                        }
                        case 1: {
                            // Row 1 abandons the game: it frees the game art and clears inMenu, so
                            // 1010 shows the new-game menu instead of resuming.
                            midlet.prisonCanvas.unloadLevelImages();
                            midlet.prisonCanvas.unloadPlayerImages();
                            midlet.prisonCanvas.inMenu = false;
                            state = 1010;
                            menuCursor = 0;
                            return;
                        }
                        case 2: {
                            // Row 2 frees the game art and returns to the main menu.
                            midlet.prisonCanvas.unloadLevelImages();
                            midlet.prisonCanvas.unloadPlayerImages();
                            menuCursor = 0;
                            state = 1002;
                            return;
                        }
                        case 3: {
                            state = 1009;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 1010: {
                    // Row 0 starts the story and help chain with subState 0, which ends in a new
                    // game; row 1 goes through loading screen 1016 to restore the save.
                    if (menuCursor == 0) {
                        state = 1011;
                    } else {
                        state = 1016;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        } else if (keyCode == GameKeys.softRight || keyCode == GameKeys.softRightAlt || keyCode == Canvas.KEY_POUND) {
            // The right soft key advances the linear screens: story 1011, walk 10040, throw 10041,
            // duck 10042, map 1005, and then 1014 for a new game, but only when subState is 0.
            switch (state) {
                case 1008:
                case 1007: {
                    state = 1002;
                    // Paging is reset so the next text screen opens on its first page.
                    TextPager.currentPage = 0;
                    break;
                }
                case 1011: {
                    progress = 0;
                    state = 10040;
                    break;
                }
                case 10040: {
                    progress = 0;
                    state = 10041;
                    break;
                }
                case 10041: {
                    progress = 0;
                    state = 10042;
                    break;
                }
                case 10042: {
                    progress = 0;
                    state = 1005;
                    break;
                }
                case 1005: {
                    if (subState == 0) {
                        state = 1014;
                    }
                    progress = 0;
                    break;
                }
                case 1012: {
                    // Leaving game over clears the sound flag for the next result and frees level
                    // art before the score card.
                    resultSoundPlayed = 0;
                    state = 1013;
                    midlet.prisonCanvas.unloadLevelImages();
                    break;
                }
                case 1013: {
                    // The game-over images are dropped so the next result screen picks them again
                    // from gameOverPicture and escaped.
                    if (gameOverImage != null) {
                        gameOverImage = null;
                    }
                    if (resultImage != null) {
                        resultImage = null;
                    }
                    // The score enters the table if it is strictly greater than any of the five
                    // entries; an equal score does not enter.
                    if (midlet.saveStore.topScores[0] < midlet.prisonCanvas.score ||
                            midlet.saveStore.topScores[1] < midlet.prisonCanvas.score ||
                            midlet.saveStore.topScores[2] < midlet.prisonCanvas.score ||
                            midlet.saveStore.topScores[3] < midlet.prisonCanvas.score ||
                            midlet.saveStore.topScores[4] < midlet.prisonCanvas.score) {
                        // insert the new score into the sorted top-five table
                        for (int i = 0; i < midlet.saveStore.topScores.length; ++i) {
                            // The first smaller entry i receives the score. The inner loop swaps
                            // entry i down the tail, so later entries shift one place and the last
                            // drops off. For example, [50,40,30,20,10] with 35 gives i=2; the
                            // swaps give [50,40,10,30,20], and slot 2 then becomes 35, giving
                            // [50,40,35,30,20].
                            if (midlet.saveStore.topScores[i] < midlet.prisonCanvas.score) {
                                for (int j = i; j < midlet.saveStore.topScores.length - 1; ++j) {
                                    int tmp = midlet.saveStore.topScores[j + 1];
                                    midlet.saveStore.topScores[j + 1] = midlet.saveStore.topScores[i];
                                    midlet.saveStore.topScores[i] = tmp;
                                }
                                midlet.saveStore.topScores[i] = midlet.prisonCanvas.score;
                                break;
                            }
                        }
                        // The table is saved only when a score was inserted.
                        midlet.saveStore.saveRecord();
                    }
                    state = 1002;
                    try {
                        // Win music is closed and nulled so the game-over screen rebuilds it next
                        // time, and stopFall does the same for the fall track; menu music then
                        // resumes if sound is on.
                        if (winMusic != null) {
                            winMusic.stop();
                            winMusic.close();
                            winMusic = null;
                        }
                    } catch (Exception e) { }
                    stopFall();
                    playBgm(midlet.saveStore.soundOff);
                    break;
                }
                default:
                    break;
            }
            // Every right-soft-key press zeroes progress, so the next animated screen starts at
            // its first frame.
            progress = 0;
        } else if (keyCode == GameKeys.softLeft || keyCode == GameKeys.softLeftAlt || keyCode == Canvas.KEY_STAR) {
            switch (state) {
                case 1011:
                case 10040:
                case 10041:
                case 10042:
                case 1005: {
                    // The left soft key leaves the story and help chain for the main menu only
                    // when the chain was entered from there (subState not 0), and it puts subState
                    // back to 0.
                    if (subState != 0) {
                        subState = 0;
                        state = 1002;
                        TextPager.currentPage = 0;
                    }
                    break;
                }
                default:
                    break;
            }
            // As with the right soft key, progress is zeroed after any left-soft-key press.
            progress = 0;
        }
    }

    // Recreates closed or prefetched players when the canvas is shown again
    protected final void showNotify() {
        // audioGuard stops a nested call from rebuilding players while this one is partway
        // through; each rebuild has its own catch, so the guard is always cleared at the end.
        if (audioGuard) return;
        audioGuard = true;
        try {
            // A player is replaced when it is missing, closed or merely PREFETCHED, which covers
            // never started or stopped. Because hideNotify nulls all three, showing the canvas
            // again rebuilds each of them, and none is started here.
            if (music == null || music.getState() == Player.CLOSED || music.getState() == Player.PREFETCHED) {
                if (music != null) music.close();
                music = Manager.createPlayer(getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                music.prefetch();
                music.setLoopCount(-1);
            }
        } catch (Exception e) {}
        try {
            if (winMusic == null || winMusic.getState() == Player.CLOSED || winMusic.getState() == Player.PREFETCHED) {
                if (winMusic != null) winMusic.close();
                winMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                winMusic.prefetch();
                winMusic.setLoopCount(-1);
            }
        } catch (Exception e) {}
        try {
            if (fallMusic == null || fallMusic.getState() == Player.CLOSED || fallMusic.getState() == Player.PREFETCHED) {
                if (fallMusic != null) fallMusic.close();
                fallMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
                fallMusic.prefetch();
                fallMusic.setLoopCount(-1);
            }
        } catch (Exception e) {}
        audioGuard = false;
    }

    // Stops all sounds when the canvas is hidden
    protected final void hideNotify() {
        // The players are released rather than paused, which leaves them null; showNotify and the
        // play methods detect that.
        stopAllSounds();
    }

    // Stop all audio
    public final synchronized void stopAllSounds() {
        // Each call has its own try, so a failure in stop or deallocate still lets close run and
        // the field be cleared; the method is synchronized with itself only.
        if (music != null) {
            try { music.stop(); } catch (Exception e) {}
            try { music.deallocate(); } catch (Exception e) {}
            try { music.close(); } catch (Exception e) {}
            music = null;
        }
        if (winMusic != null) {
            try { winMusic.stop(); } catch (Exception e) {}
            try { winMusic.deallocate(); } catch (Exception e) {}
            try { winMusic.close(); } catch (Exception e) {}
            winMusic = null;
        }
        if (fallMusic != null) {
            try { fallMusic.stop(); } catch (Exception e) {}
            try { fallMusic.deallocate(); } catch (Exception e) {}
            try { fallMusic.close(); } catch (Exception e) {}
            fallMusic = null;
        }
    }

    // Starts the background music only when soundOff is 0
    private void playBgm(int soundOff) {
        // The player is built even when sound is off, so a later call only needs start; loop count
        // -1 repeats the track without end.
        try {
            if (music == null) {
                music = Manager.createPlayer(getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                music.prefetch();
                music.realize();
                music.setLoopCount(-1);
            }
            if (soundOff != 0) {
                return;
            }
            music.start();
        } catch (Exception e) {}
    }

    /**
     * Closes rather than pauses, so the next playBgm builds a new player that starts from the
     * beginning; an exception in stop or close leaves the field set.
     */
    private void stopBgm() {
        try {
            if (music == null) {
                return;
            }
            music.stop();
            music.close();
            music = null;
        } catch (Exception e) {}
    }

    /**
     * Same lazy build as playBgm, for the fall track; the lose branch of the game-over screen
     * calls it, and it is public for callers outside this class.
     */
    public final void playFall(int soundOff) {
        try {
            if (fallMusic == null) {
                fallMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
                fallMusic.prefetch();
                fallMusic.realize();
                fallMusic.setLoopCount(-1);
            }
            if (soundOff != 0) {
                return;
            }
            fallMusic.start();
        } catch (Exception e) {}
    }

    /**
     * Closes and nulls the fall player so the next playFall builds a fresh one; the score-card
     * exit calls it whether or not the fall track played.
     */
    public final void stopFall() {
        try {
            if (fallMusic == null) {
                return;
            }
            fallMusic.stop();
            fallMusic.close();
            fallMusic = null;
        } catch (Exception e) {}
    }
}
