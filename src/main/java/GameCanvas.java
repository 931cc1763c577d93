/*
 * Runs the non-gameplay screens of the MIDlet from one integer, screenState: the loading splashes,
 * intro, main, pause and start menus, help and tutorial pages, rankings, about, game-over and
 * final score. paint switches on screenState to draw the current screen and advance its timed
 * animation through frameCounter and the shared animFrame. keyPressed moves the cursors and
 * changes screenState. Some states act instead of draw: they hand the display to midlet.menuCanvas
 * to start, resume or continue a game, or end the application. Images load lazily per screen and
 * are dropped by releaseImages before a game starts. Three MIDI players (background, win, fall)
 * are built up front, rebuilt in showNotify and all released in hideNotify; game state is read and
 * written on menuCanvas, and saved data and the sound setting on midlet.resources.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * A full-screen Canvas whose paint and keyPressed share screenState, the cursors and animFrame, so
 * any change to a state number must be made in both methods.
 */
public final class GameCanvas extends Canvas
{
	/**
	 * Owning MIDlet, used for its fonts, the saved record in resources, the gameplay canvas
	 * menuCanvas, updateTask and the Display.
	 */
	private GMIDlet midlet;
	private Image mapImage;
	private Image hintImage;
	private Image keyImage;	//钥匙图标
	private Image lockImage;
	private Image introImage;  // 游戏介绍图片
	private Image loadingImage;
	public  int panelIndex = 0; // 0：从开始游戏进入，1：从帮助菜单进入
	/**
	 * Starting at 1018 opens the canvas on the splash chain 1018, 1019, 1000, then the intro at
	 * 1001.
	 */
	public int screenState = 1018; // 当前显示的屏幕状态

	private int frameCounter; // 帧计数器，用于动画同步
	/**
	 * Gap in pixels between the bottom of the loading image and its progress bar; each loading
	 * state sets it to 30 before drawing.
	 */
	private int loadBarOffset;
	/**
	 * Shared by the main menu (0 to 5) and the start menu (0 new game, 1 continue); choosing item
	 * 0 on the main menu enters the start menu with the cursor still at 0.
	 */
	public int menuCursor; // 菜单光标位置

	private Image menuImage, buttonImage; // 菜单背景图片, 菜单按钮图片

	
	private int subCursor; // 子菜单光标位置
	private Image[] walkImages;
	/**
	 * Second set of six walking frames; 10042 also draws its first frame, so it depends on 10040
	 * having loaded this array.
	 */
	private Image[] walkImagesAlt;
	private Image abendImage;
	private Image bendImage;
	private Image[] throwImages;
	private Image[] batonImages;
	/**
	 * Shared by the loading bars and the tutorial animations, so every move between those screens
	 * resets it to 0; both soft-key handlers reset it on every press.
	 */
	private int animFrame;		// 动画帧计数器

	public Player bgPlayer;	//背景音乐播放器
	private Player winPlayer;
	private Player fallPlayer; // 跳楼音效播放器
	/**
	 * Set while showNotify rebuilds the players so that a nested call returns at once.
	 */
	private boolean showGuard;

	// 游戏结束
	private Image gameOverImage;
	private Image resultImage;
	/**
	 * 0 until the result screen has started its win or fall sound, then 1, so the sound starts
	 * once per game over rather than on every repaint; reset when the result screen is left.
	 */
	private int resultSoundStarted;

	
	
	/**
	 * Loads the startup images and builds all three MIDI players. A failed image load skips the
	 * images after it in that group. A failed player skips the players after it, and those stay
	 * null until startBgMusic, playFallSound, the result screen or showNotify builds them.
	 */
	public GameCanvas(GMIDlet midlet)
	{ 
		this.setFullScreenMode(true); //全屏模式
		
		this.midlet = midlet;
		
		try{
			// loading1 feeds the first splash state 1018, which never loads an image of its own.
			this.loadingImage = Image.createImage("/loading/loading1.png");
			this.introImage = Image.createImage("/intro.png");
			this.mapImage = Image.createImage("/map.png");
			this.hintImage = Image.createImage("/hint.png");
			this.keyImage = Image.createImage("/key.png");
			this.lockImage = Image.createImage("/lock.png");
		}catch(Exception e){
			System.out.println("loadingImageForIntro is error...........");
		}
		
		try
		{
			// setLoopCount(-1) makes each player repeat until stopped; the players are only
			// prepared here and are started later by startBgMusic, the result screen or
			// playFallSound.
			if (this.bgPlayer == null) {
				this.bgPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/bgsound.mid"),
					"audio/midi");
				this.bgPlayer.prefetch();
				this.bgPlayer.realize();
				this.bgPlayer.setLoopCount(-1);
			}
			
			if (this.winPlayer == null) {
                this.winPlayer = Manager.createPlayer(
                    getClass().getResourceAsStream("/sound/win.mid"),
                    "audio/midi");
                this.winPlayer.prefetch();
                this.winPlayer.realize();
                this.winPlayer.setLoopCount(-1);
            }
			
			if (this.fallPlayer == null) {
				this.fallPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/fall.mid"),
					"audio/midi");
				this.fallPlayer.prefetch();
				this.fallPlayer.realize();
				this.fallPlayer.setLoopCount(-1);
			}
		}
		catch (IOException ex) {
            System.out.println(String.valueOf(ex));
		} 
		catch (MediaException ex1)
		{   
			ex1.printStackTrace();
		}
	}
	
	/**
	 * Drops the menu, map and tutorial images and asks for a collection, freeing heap before a
	 * game starts. The screens that use these images reload them lazily when next painted. The
	 * intro, loading and result images are left as they are.
	 */
	private void releaseImages()
	{
		if (this.mapImage != null) {
			this.mapImage = null;
        }
		if (this.hintImage != null) {
            this.hintImage = null;
        }
		if (this.menuImage != null) {
            this.menuImage = null;
        }
		if (this.buttonImage != null) {
            this.buttonImage = null;
        }
		if (this.keyImage != null) {
            this.keyImage = null;
        }
		if (this.lockImage != null) {
            this.lockImage = null;
        }
		if (this.walkImages != null) {
            this.walkImages = null;
        }
		if (this.walkImagesAlt != null) {
            this.walkImagesAlt = null;
        }
		if (this.abendImage != null) {
            this.abendImage = null;
        }
		if (this.bendImage != null) {
            this.bendImage = null;
        }
		if (this.throwImages != null) {
            this.throwImages = null;
        }
		if (this.batonImages != null) {
            this.batonImages = null;
        }
		System.gc();
	}
	
	/**
	 * Draws each string centred on the screen in the red font, one below the other; with y 40 and
	 * spacing 20, three lines land at 40, 60 and 80.
	 */
	private void drawLines(Graphics g, String[] lines, int y, int spacing)
	{
		for (int i = 0; i < lines.length; i++)
		{
			this.midlet.fontRed.drawString(g, lines[i], GameText.centerX, y + i * spacing, GameText.anchorTopCenter);
        }
	}
	
	/**
	 * Draws the menu background and one button per item, 30 pixels apart from y 110, so six items
	 * reach y 260. The item at currentIndex is drawn in the red font and the others in the black
	 * font.
	 */
	private void drawMenu(Graphics g, String[] items, int currentIndex, int startY)
	{
		// Both images load once and stay cached; a failed load is ignored and leaves the field
		// null.
		try 
		{
			if(this.menuImage == null)
			{
				this.menuImage = Image.createImage("/menu.png");
	        }
			
	        if(this.buttonImage == null)
	        {
	        	this.buttonImage = Image.createImage("/btn.png");
	        }
		} 
		catch (Exception e) 
		{}
		
		// Anchor 20 is Graphics.TOP | Graphics.LEFT, which puts the background at the top-left
		// corner.
		g.drawImage(this.menuImage, 0, 0, 20);
		for (int i = 0; i < items.length; i++)
		{
			g.drawImage(this.buttonImage, GameText.centerX, 110 + i * 30, GameText.anchorCenter);
            if (i == currentIndex) 
			{
				this.midlet.fontRed.drawString(g, items[i], GameText.centerX, 110 + i * 30, GameText.anchorCenter);
			}
            else
            {
            	this.midlet.fontBlack.drawString(g, items[i], GameText.centerX, 110 + i * 30, GameText.anchorCenter);
            }     
        }
	}
	
	/**
	 * Handles one frame of the current screen: refreshes the shared GameText screen geometry,
	 * advances frameCounter, clears to white, then draws or acts for screenState. Several states
	 * change screenState themselves, so the next repaint shows a different screen.
	 */
	public final void paint(Graphics g)
	{
		// These statics are recomputed on every frame so that layout in this and other classes
		// follows the current canvas size.
		GameText.screenWidth = this.getWidth();
		GameText.screenHeight = this.getHeight();
		GameText.centerX = GameText.screenWidth / 2;
		GameText.centerY = GameText.screenHeight / 2;
		
		// frameCounter counts up to 2000 and then wraps to 0; the loading bars read only its
		// parity.
		if (this.frameCounter < 2000) {
			this.frameCounter++;
		} else {
			this.frameCounter = 0;
		}
		
		// 16777215 is 0xFFFFFF, white; screens that need black fill the whole area again
		// themselves.
		g.setColor(16777215);
        g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
        
        switch (this.screenState)
		{
			// Third splash: loads loading3 if needed and shows it with a progress bar, then moves
			// on to the intro and starts the background music.
			case 1000:
				if(this.loadingImage == null)
				{
					try 
					{
						this.loadingImage = Image.createImage("/loading/loading3.png");
					} 
				    catch (Exception e){}
				}
				this.loadBarOffset = 30;
	            g.drawImage(this.loadingImage, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            
	            // animFrame rises on every second frame, and the bar is drawn while animFrame is 0
	            // to 22, so it takes about 46 repaints to finish.
	            if (this.frameCounter % 2 == 0) {
					this.animFrame++;
		        }
				if (this.animFrame <= 22)
				{
					//画出一个矩形
					g.setColor(0);
		       		// The outline is 111 by 8 pixels. Its left edge is a quarter of the image
		       		// width left of centre, and it sits 30 pixels below the image.
		       		g.drawRect(GameText.centerX - this.loadingImage.getWidth() / 4, GameText.centerY + this.loadingImage.getHeight() / 2 + 
		       				this.loadBarOffset, 111, 8);
		       		
		       		/**画出填充矩形**/
		       		g.setColor(16711680);
		       		// The fill sits one pixel inside the outline and grows 5 pixels per step:
		       		// animFrame 10 gives 50 pixels, and the last drawn step, 22, gives 110,
		       		// exactly the interior width of the 111-pixel outline.
		       		g.fillRect(GameText.centerX - this.loadingImage.getWidth() / 4 + 1, GameText.centerY + this.loadingImage.getHeight() / 2 + 
		       				this.loadBarOffset + 1, this.animFrame * 5, 7);
		       		
				}
				else
				{
					// Once the bar completes, animFrame resets for the next screen and the splash
					// image is dropped so that the next splash can load its own.
					this.animFrame = 0;
					if (this.loadingImage != null)
					{  
						this.loadingImage = null;
			        	System.gc();
			        }
					this.screenState = 1001;
					// Music first starts here, after the last splash; soundMode 0 plays it and any
					// other value keeps it silent.
					startBgMusic(this.midlet.resources.soundMode);
				}
				
	            break;
	        case 1001:
	        	g.drawImage(this.introImage, 0, 0, 20);
	        	AssetLoader.drawText(g, GameText.pressKeyText, GameText.centerX, GameText.screenHeight - 12, 20, AssetLoader.defaultStyle);
	        	break;
	        case 1002:
	        	// The label of item 2 in the shared main-menu array is swapped on every repaint,
	        	// so it always matches the current sound setting.
	        	if(this.midlet.resources.soundMode == 0)//开
	        	{
	        		GameText.mainMenuItems[2] = GameText.soundOnText;
	        	}
	        	else
	        	{
	        		GameText.mainMenuItems[2] = GameText.soundOffText;
	        	}
	        	drawMenu(g, GameText.mainMenuItems, this.menuCursor, 110);
	        	break;
	        case 1003:
	        	// Called on every repaint of the pause menu, so the background music plays there
	        	// when sound is on, and the player is built again if it was released.
	        	this.midlet.gameCanvas.startBgMusic(this.midlet.resources.soundMode);
	        	drawMenu(g, GameText.pauseMenuItems, this.subCursor, 110);
	        	break;

	        // Map tutorial page. The images are reloaded if releaseImages dropped them. Hints are
	        // timed by animFrame, which counts one per repaint here and is not wrapped while the
	        // page stays open.
	        case 1005:
	        	try
				{
					if(this.mapImage == null)
					{
						this.mapImage = Image.createImage("/map.png");
					}
					if(this.hintImage == null)
					{
						this.hintImage = Image.createImage("/hint.png");
					}
					if(this.keyImage == null)
					{
						this.keyImage = Image.createImage("/key.png");
					}
					if(this.lockImage == null)
					{
						this.lockImage = Image.createImage("/lock.png");
					}
		        } 
				catch (Exception e) {}
	            g.setColor(0, 0, 0);
				g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);// 填充背景黑色矩形
				g.drawImage(this.mapImage, 15, 105, GameText.anchorTopLeft);
				
				g.drawImage(this.hintImage, 15, 145, GameText.anchorTopLeft);
				g.drawImage(this.hintImage, 146, 147, GameText.anchorTopLeft);
				g.drawImage(this.hintImage, 80, 194, GameText.anchorTopLeft);
				
				// Timeline: frames 5 to 24 show the map hint, 26 to 44 the lock hint and 45 onward
				// the key hint; frame 25 shows no text.
				this.animFrame++;
				if (this.animFrame >= 5 && this.animFrame < 25) {
					drawLines(g, GameText.mapHintLines, 40, 20);
		        } else {
		        	if (this.animFrame >= 25) {
					
		        		if (this.animFrame > 25 && this.animFrame < 45) {
		        			drawLines(g, GameText.lockHintLines, 10, 16);
		        		} else if (this.animFrame >= 45) {
	        				drawLines(g, GameText.keyHintLines, 20, 18);
	        			}
						
		        		// The locks blink once the lock hint starts. They are drawn at frame 25,
		        		// 30 to 35, 40 to 45 and from 50 on, and hidden at 26 to 29, 36 to 39 and
		        		// 46 to 49. No lock is drawn before frame 25.
		        		if (this.animFrame <= 25 || this.animFrame >= 30 && this.animFrame <= 35 || 
		        				this.animFrame >= 40 && this.animFrame <= 45 || this.animFrame >= 50) {
		        			g.drawImage(this.lockImage, 162, 221, GameText.anchorTopLeft);
		        			g.drawImage(this.lockImage, 124, 145, GameText.anchorTopLeft);
		        			g.drawImage(this.lockImage, 67, 221, GameText.anchorTopLeft);
		        		}
		        	}
		        }
				
				g.drawImage(this.keyImage, 185, 88, GameText.anchorTopLeft);
			
				// On the start-game path the page offers start, which leads to a new game; when
				// opened from help it offers back, which the left soft key handles.
				if(this.panelIndex == 0)
				{
					this.midlet.fontWhite.drawString(g, GameText.startText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
				else
				{
					this.midlet.fontWhite.drawString(g, GameText.backText, 0, GameText.screenHeight, GameText.anchorBottomLeft);
				}	
	        break;
	        
	        // Ranking table. It reuses menuImage without loading it, relying on the main menu's
	        // drawMenu to have loaded it before this screen is chosen.
	        case 1007:
				g.drawImage(this.menuImage, 0, 0, GameText.anchorTopLeft);
				
				// Three passes draw six alternating 25-pixel stripes from y 97 to 247: pass i
				// fills y 97 + 50i in one colour and y 122 + 50i in the other.
				for(int i=0; i<3; i++)
				{
					g.setColor(4079166);
					g.fillRect(GameText.centerX - 92, 97 + ((i * 25) << 1), 184, 25);
					g.setColor(2763306);
					g.fillRect(GameText.centerX - 92, 97 + ((1 + (i << 1)) * 25), 184, 25);
				}
				
				g.setColor(16777215);
				// A one-pixel vertical line at the centre, 150 pixels high, splits the rank column
				// from the score column.
				g.fillRect(GameText.centerX, 97, 1, 150);
				
				this.midlet.fontWhite.drawString(g, GameText.rankTitle, GameText.centerX - 45, 110, GameText.anchorCenter);
				this.midlet.fontWhite.drawString(g, GameText.scoreTitle, GameText.centerX + 45, 110, GameText.anchorCenter);
				 
				for(int i=0; i<5; i++)
				{
					String scoreText;
					// An empty slot is stored as 0 and shown as ---.
					if(this.midlet.resources.highScores[i] == 0)
					{
						scoreText = "---";
					}
					else
					{
						scoreText = String.valueOf(this.midlet.resources.highScores[i]);
					}
					String rankText = String.valueOf(i + 1);
					// Row i sits 25(i + 1) pixels below the header, so ranks 1 to 5 land at y 135
					// to 235.
					this.midlet.fontWhite.drawString(g, rankText, GameText.centerX - 45, 110 + 25 * (i + 1), GameText.anchorCenter);
					this.midlet.fontWhite.drawString(g, scoreText, GameText.centerX + 45, 110 + 25 * (i + 1), GameText.anchorCenter);	
				}
				this.midlet.fontWhite.drawString(g, GameText.returnText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
	        break;
				
	        case 1008:
				g.drawImage(this.menuImage, 0, 0, 20);
				
				MenuPainter.drawScrollText(g, GameText.aboutText, 80, 10, 20, 200, 
						this.midlet.fontWhite, 20, 16777215);
				
				this.midlet.fontWhite.drawString(g, GameText.returnText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
	        break;
	        
	        case 1009:
				// Ends the MIDlet from inside paint on the first repaint after a menu selects this
				// state.
				this.midlet.destroyApp(false);
				this.midlet.notifyDestroyed();
	        break;
	        
	        case 1010:
	        	// When a game is paused, this state resumes it instead of drawing: paused and
	        	// memoryMode are cleared, the update task state is set to 1 and the display
	        	// switches back to menuCanvas.
	        	if(this.midlet.menuCanvas.paused)
	        	{
	        		this.midlet.menuCanvas.paused = false;
	        		this.midlet.menuCanvas.memoryMode = false;
	        		this.midlet.updateTask.state = 1;
	        		this.midlet.display.setCurrent(this.midlet.menuCanvas);
	        	}
	        	else
				{
					// Otherwise the start menu offers a new game at cursor 0 and continuing a save
					// at cursor 1.
					drawMenu(g, GameText.startMenuItems, this.menuCursor, 110);
	        	}
				
	        break;
	        
	        case 1011:
	            g.setColor(0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
	            MenuPainter.drawScrollText(g, GameText.helpText, 10, 14, 20, 220, 
						this.midlet.fontWhite, 20, 16777215);
	            if(this.panelIndex == 0)
				{
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
				else
				{
					this.midlet.fontWhite.drawString(g, GameText.backText, 0, GameText.screenHeight, GameText.anchorBottomLeft);
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
	        break;
					
	        // Result screen. The background is chosen by menuCanvas.gameSign, and the win or lose
	        // banner and sound by menuCanvas.won. Both images load once and are kept until the
	        // final score screen is left.
	        case 1012:
					
			try 
			{
				if (this.gameOverImage == null)
				{
					System.out.println("obg.gameCanvas.gameSign==" + this.midlet.menuCanvas.gameSign);
					if (this.midlet.menuCanvas.gameSign == 0) {
						this.gameOverImage = Image.createImage("/gameover.png");
					} else {
						this.gameOverImage = Image.createImage("/gameover2.png");
					}
				}
				if (this.midlet.menuCanvas.won)
                {
                    int soundOn1 = this.midlet.resources.soundMode;
                    // resultSoundStarted stops the sound from restarting on every repaint; it is
                    // set to 1 even when starting the player fails or sound is off.
                    if (this.resultSoundStarted == 0)
                    {
                        try
                        {
                            // The win player may have been closed and dropped by the final score
                            // screen or by hideNotify, so it is built again here when missing.
                            if (this.winPlayer == null) {
            		            this.winPlayer = Manager.createPlayer(
            		                getClass().getResourceAsStream("/sound/win.mid"),
            		                "audio/midi");
            		            this.winPlayer.prefetch();
            		            this.winPlayer.realize();
            		            this.winPlayer.setLoopCount(-1);
            		        }
                            
                            if (soundOn1 == 0)
                            {
                                this.winPlayer.start();
                            }
                        }
                        catch (Exception e) {}
                        this.resultSoundStarted = 1;
                    }
                    if (this.resultImage == null) {
                        this.resultImage = Image.createImage("/go_win.png");
                    }
                }
                else
                {
                    if (this.resultSoundStarted == 0) {
                    	// playFallSound builds the fall player if needed and starts it only when
                    	// sound is on.
                    	playFallSound(this.midlet.resources.soundMode);
                        this.resultSoundStarted = 1;
                    }
                    if (this.resultImage == null) {
                        this.resultImage = Image.createImage("/go_lose.png");
                    }
                }
			} 
			catch (Exception e) {}
			
			g.drawImage(this.gameOverImage, 0, 0, GameText.anchorTopLeft);
			// The banner is centred horizontally, with its bottom 15 pixels above the bottom of
			// the screen.
			g.drawImage(this.resultImage, GameText.centerX, GameText.screenHeight - this.resultImage.getHeight() - 15, GameText.anchorTopCenter);
			this.midlet.fontRed.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
			
            break;
				
	        case 1013:
				// Loads menuImage itself, because releaseImages cleared it before the game
				// started.
				if(this.menuImage == null)
				{
					try
					{
						this.menuImage = Image.createImage("/menu.png");
		            }
					catch (Exception e){}
				}
				g.drawImage(this.menuImage, 0, 0, GameText.anchorTopLeft);
				
				this.midlet.fontRed.drawString(g, GameText.finalScoreTitle, GameText.centerX, 80, GameText.anchorTopCenter);
				this.midlet.fontRed.drawString(g, this.midlet.menuCanvas.score + "",
						GameText.centerX, 120, GameText.anchorTopCenter);
				this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
	        break;
			
	        // Shows the loading text for one frame, then moves to 1015, so the heavier start-up
	        // work runs on the next repaint after the text is already on screen.
	        case 1014:
				//填充黑色矩形
				g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
				
	            this.midlet.fontWhite.drawString(g, GameText.loadingText, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            this.screenState = 1015;
	        break;
	        
	        case 1015:
				//填充黑色矩形
				g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
				
	            this.midlet.fontWhite.drawString(g, GameText.loadingText, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            
	            // New game: frees this canvas's images, resets gameplay through
	            // menuCanvas.resetState, reopens its sound players and hands it the display.
	            releaseImages();
	            
	            this.midlet.menuCanvas.memoryMode = false;
	            this.midlet.menuCanvas.resetState();
	            
	            // These are the same steps the resume path in 1010 uses to let gameplay run:
	            // update task state 1, paused cleared, display switched.
	            this.midlet.updateTask.state = 1;
	            
	            this.midlet.menuCanvas.paused = false;
	            this.midlet.menuCanvas.stopBackgroundSound();
	            this.midlet.menuCanvas.openPlayers();
	            this.midlet.display.setCurrent(this.midlet.menuCanvas);
			break;
			
		// Same one-frame loading step as 1014, leading to the continue path at 1017.
		case 1016:
			//填充黑色矩形
			g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
			
	            this.midlet.fontWhite.drawString(g, GameText.loadingText, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            this.screenState = 1017;
			break;
		// Continue: after the same reset as a new game, the saved position, camera, direction,
		// item counts, speed and character are copied from resources into menuCanvas, the per-run
		// counters are zeroed, and the level is loaded.
		case 1017:
			//填充黑色矩形
			g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
			
	            this.midlet.fontWhite.drawString(g, GameText.loadingText, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            
	            releaseImages();
	            this.midlet.menuCanvas.stopBackgroundSound();
		        this.midlet.menuCanvas.openPlayers();
	            
	            this.midlet.menuCanvas.memoryMode = false;
	            this.midlet.menuCanvas.resetState();
				
	            // savedLevel counts from 1, with 0 meaning no save (the start-menu cursor rule
	            // depends on this), so the level index is one less: a saved 3 loads index 2.
	            this.midlet.menuCanvas.levelIndex = this.midlet.resources.savedLevel - 1;
				this.midlet.menuCanvas.stage = this.midlet.resources.savedStage;
				this.midlet.menuCanvas.playerX = this.midlet.resources.savedPlayerX;
				this.midlet.menuCanvas.cameraX = this.midlet.resources.savedCameraX;
				this.midlet.menuCanvas.cameraY = this.midlet.resources.savedCameraY;
				this.midlet.menuCanvas.direction = this.midlet.resources.savedDirection;
				this.midlet.menuCanvas.itemCount = this.midlet.resources.savedItemCount;
				this.midlet.menuCanvas.keyCount = this.midlet.resources.savedKeyCount;
				this.midlet.menuCanvas.lockCount = this.midlet.resources.savedLockCount;
				// Speed is restored with its sign flipped, so a stored 3 becomes -3.
				this.midlet.menuCanvas.speed = -this.midlet.resources.savedSpeed;
				this.midlet.menuCanvas.character = this.midlet.resources.savedCharacter;
				// playerY and playerFrame are not taken from the save; the player always restarts
				// at y 205 on the first frame.
				this.midlet.menuCanvas.playerY = 205;
				this.midlet.menuCanvas.playerFrame = 0;
					
	            this.midlet.menuCanvas.elapsed = 0;
	            this.midlet.menuCanvas.fallCount = 0;
	            this.midlet.menuCanvas.finished = false;
	            this.midlet.menuCanvas.won = false;
	            this.midlet.menuCanvas.falling = false;
	            this.midlet.menuCanvas.bonusCount = 0;
	            this.midlet.menuCanvas.comboCount = 0;
	            this.midlet.menuCanvas.hitCount = 0;
	            this.midlet.menuCanvas.jumpCount = 0;
	            this.midlet.menuCanvas.scrollY = 0;
				
	            // loadLevel runs after every field above is set, and health is assigned
	            // afterwards, so it is 100 whatever loadLevel leaves there.
	            this.midlet.menuCanvas.loadLevel();
	            
				this.midlet.menuCanvas.health = 100;
				this.midlet.updateTask.state = 1;
				this.midlet.menuCanvas.paused = false;
				this.midlet.display.setCurrent(this.midlet.menuCanvas);//生效界面
			break;
	        // First splash: draws loadingImage from the constructor, which this case never
	        // reloads, and when its bar completes passes to 1019.
	        case 1018:
				this.loadBarOffset = 30;
	            g.drawImage(this.loadingImage, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            
				if (this.frameCounter % 2 == 0) {
					this.animFrame++;
		        }
				if (this.animFrame <= 22)
				{
					//画出一个矩形
					g.setColor(0);
		       		g.drawRect(GameText.centerX - this.loadingImage.getWidth() / 4, GameText.centerY + this.loadingImage.getHeight() / 2 + 
		       				this.loadBarOffset, 111, 8);
		       		
		       		/**画出填充矩形**/
		       		g.setColor(16711680);
		       		g.fillRect(GameText.centerX - this.loadingImage.getWidth() / 4 + 1, GameText.centerY + this.loadingImage.getHeight() / 2 + 
		       				this.loadBarOffset + 1, this.animFrame * 5, 7);
		       		
				}
				else
				{
					this.animFrame = 0;
					if (this.loadingImage != null)
					{  
						this.loadingImage = null;
			        	System.gc();
			        }
					 this.screenState = 1019;
				}
	            break;
	        case 1019:
				// Second splash: loads loading2, then hands over to 1000 the same way.
				if(this.loadingImage == null)
				{
					try 
					{
						this.loadingImage = Image.createImage("/loading/loading2.png");
					} 
				    catch (Exception e){}
				}
				this.loadBarOffset = 30;
	            g.drawImage(this.loadingImage, GameText.centerX, GameText.centerY, GameText.anchorCenter);
	            
				if (this.frameCounter % 2 == 0) {
					this.animFrame++;
		        }
				if (this.animFrame <= 22)
				{
					//画出一个矩形
					g.setColor(0);
		       		g.drawRect(GameText.centerX - this.loadingImage.getWidth() / 4, GameText.centerY + this.loadingImage.getHeight() / 2 + 
		       				this.loadBarOffset, 111, 8);
		       		
		       		/**画出填充矩形**/
		       		g.setColor(16711680);
		       		g.fillRect(GameText.centerX - this.loadingImage.getWidth() / 4 + 1, GameText.centerY + this.loadingImage.getHeight() / 2 + 
		       				this.loadBarOffset + 1, this.animFrame * 5, 7);
		       		
				}
				else
				{
					this.animFrame = 0;
					if (this.loadingImage != null)
					{  
						this.loadingImage = null;
			        	System.gc();
			        }
					 this.screenState = 1000;
				}
	            break;
	        // Walk tutorial: two six-frame walk cycles drawn side by side, both loaded on first
	        // entry.
	        case 10040:
	        	try 
	    		{
	    			if(this.walkImages == null)
	    			{
						this.walkImages = new Image[6];
	    				for(int i=0; i<this.walkImages.length; i++)
	    				{
	    					this.walkImages[i] = Image.createImage("/man/player/aplayerwalk"+(i+1)+".png");
	    				}
	    				
	    			}
					
					if(this.walkImagesAlt == null)
					{
						this.walkImagesAlt = new Image[6];
	    				for(int i=0; i<this.walkImagesAlt.length; i++)
	    				{
                            this.walkImagesAlt[i] = Image.createImage("/man/player/playerwalk"+(i+1)+".png");
	    				}
	    				
	    			}
	    			

	    		} 
	    	    catch (Exception e){}
	        	g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
	            drawLines(g, GameText.walkLines, 40, 20);
	            
	        	// Each frame is held for three repaints: animFrame 0 to 2 shows frame 0, 7 shows
	        	// frame 2 and 15 to 17 shows frame 5, then the count wraps at 18.
	        	if(this.animFrame<3)
	        	{
	        		g.drawImage(this.walkImagesAlt[0], 130, 100, GameText.anchorTopLeft);
	        		g.drawImage(this.walkImages[0], 40, 100, GameText.anchorTopLeft);
	        	}
	        	else if(this.animFrame>=3 && this.animFrame<6)
	        	{
	        		g.drawImage(this.walkImagesAlt[1], 130, 100, GameText.anchorTopLeft);
	        		g.drawImage(this.walkImages[1], 40, 100, GameText.anchorTopLeft);
	        	}
	        	else if(this.animFrame>=6 && this.animFrame<9)
	        	{
	        		g.drawImage(this.walkImagesAlt[2], 130, 100, GameText.anchorTopLeft);
	        		g.drawImage(this.walkImages[2], 40, 100, GameText.anchorTopLeft);
	        	}
	        	else if(this.animFrame>=9 && this.animFrame<12)
	        	{
	        		g.drawImage(this.walkImagesAlt[3], 130, 100, GameText.anchorTopLeft);
	        		g.drawImage(this.walkImages[3], 40, 100, GameText.anchorTopLeft);
	        	}
	        	else if(this.animFrame>=12 && this.animFrame<15)
	        	{
	        		g.drawImage(this.walkImagesAlt[4], 130, 100, GameText.anchorTopLeft);
	        		g.drawImage(this.walkImages[4], 40, 100, GameText.anchorTopLeft);
	        	}
	        	else if(this.animFrame>=15 && this.animFrame<18){
	        		g.drawImage(this.walkImagesAlt[5], 130, 100, GameText.anchorTopLeft);
	        		g.drawImage(this.walkImages[5], 40, 100, GameText.anchorTopLeft);
	        	}
	        	this.animFrame++;
	        	if(this.animFrame == 18){
	        		this.animFrame = 0;
	        	}
	        	
				if(this.panelIndex == 0)
				{
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
				else
				{
					this.midlet.fontWhite.drawString(g, GameText.backText, 0, GameText.screenHeight, GameText.anchorBottomLeft);
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
	        	break;
	        // Throw tutorial on a 24-repaint cycle, with throw and baton frames loaded on first
	        // entry.
	        case 10041:
		        g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
	        	try 
	    		{
	    			if(this.throwImages == null)
	    			{
						this.throwImages = new Image[4];
	    				for(int i=0; i<this.throwImages.length; i++)
	    				{
	    					this.throwImages[i] = Image.createImage("/man/player/playerthrow"+(i+1)+".png");
	    				}
	    				
	    			}
					if(this.batonImages == null)
					{
						this.batonImages = new Image[8];
	    				for(int i=0; i<this.batonImages.length; i++)
	    				{
	    					this.batonImages[i] = Image.createImage("/man/player/baton"+(i+1)+".png");
	    				}
	    			}
	    			
	    		} 
	    		catch (Exception e) {}
	    		
	    		drawLines(g, GameText.throwLines, 40, 20);
	    		
	        	// Throw poses 0 to 2 last two repaints each, and pose 2 is drawn 35 pixels further
	        	// left and 16 pixels higher.
	        	if(this.animFrame<2)
	        	{
	        		g.drawImage(this.throwImages[0], GameText.centerX - 20, 139, GameText.anchorTopCenter);
	        	}
	        	else if(this.animFrame >= 2 && this.animFrame<4)
	        	{
	        		g.drawImage(this.throwImages[1], GameText.centerX - 20, 139, GameText.anchorTopCenter);
	        	}
	        	else if(this.animFrame >= 4 && this.animFrame<6)
	        	{
	        		g.drawImage(this.throwImages[2], GameText.centerX - 35 - 20, 123, GameText.anchorTopCenter);
	        	}
	        	else{
	        		// From repaint 6 the last throw pose stays on screen while the baton moves 10
	        		// pixels right every two repaints, from centre +0 to +70; baton frame 4 is
	        		// held for four repaints, 14 to 17.
	        		g.drawImage(this.throwImages[3], GameText.centerX - 20, 139, GameText.anchorTopCenter);
					
					if(this.animFrame >= 6 && this.animFrame<8)
	        		{
	        			g.drawImage(this.batonImages[0], GameText.centerX, 139, GameText.anchorTopCenter);
	        		}
	        		else if(this.animFrame >= 8 && this.animFrame<10)
	        		{
	        			g.drawImage(this.batonImages[1], GameText.centerX+ 10, 139, GameText.anchorTopCenter);
	        		}
					else if(this.animFrame >= 10 && this.animFrame<12)
	        		{
	        			g.drawImage(this.batonImages[2], GameText.centerX+ 20, 139, GameText.anchorTopCenter);
	        		}
					else if(this.animFrame >= 12 && this.animFrame<14)
	        		{
	        			g.drawImage(this.batonImages[3], GameText.centerX+ 30, 139, GameText.anchorTopCenter);
	        		}
	        		else if(this.animFrame >= 14 && this.animFrame<18)
	        		{
	        			g.drawImage(this.batonImages[4], GameText.centerX+ 40, 139, GameText.anchorTopCenter);
	        		}
	        		else if(this.animFrame >= 18 && this.animFrame<20)
	        		{
	        			g.drawImage(this.batonImages[5], GameText.centerX+ 50, 139, GameText.anchorTopCenter);
	        		}
	        		else if(this.animFrame >= 20 && this.animFrame<22)
	        		{
	        			g.drawImage(this.batonImages[6], GameText.centerX+ 60, 139, GameText.anchorTopCenter);
	        		}else if(this.animFrame >= 22 && this.animFrame<24)
	        		{
	        			g.drawImage(this.batonImages[7], GameText.centerX+ 70, 139, GameText.anchorTopCenter);
	        		}
	        	}
				
	        	this.animFrame++;
	        	if(this.animFrame == 24){
	        		this.animFrame = 0;
	        	}
				
				if(this.panelIndex == 0)
				{
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
				else
				{
					this.midlet.fontWhite.drawString(g, GameText.backText, 0, GameText.screenHeight, GameText.anchorBottomLeft);
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
	        	break;
	        // Bend tutorial on a 20-repaint cycle: the standing frame for 0 to 9, then the bend
	        // pose for 10 to 19.
	        case 10042:
	        	g.setColor(0, 0, 0);
	            g.fillRect(0, 0, GameText.screenWidth, GameText.screenHeight);
	            try 
	    		{
	    			if(this.abendImage == null)
	    			{
						this.abendImage = Image.createImage("/man/player/abend.png");
	    			}
					
					if(this.bendImage == null)
					{
						this.bendImage = Image.createImage("/man/player/bend.png");
	    			}
	    			
	    		} 
	    		catch (Exception e) {}
				
				drawLines(g, GameText.bendLines, 40, 20);
				
	        	if (this.animFrame >= 0 && this.animFrame < 10)
				{
					// walkImagesAlt was loaded by the walk page; the right-key sequence 10040,
					// 10041, 10042 always passes through that page first.
					g.drawImage(this.walkImagesAlt[0], GameText.centerX, 120, GameText.anchorTopCenter);
				}
	            else
	            {
	            	g.drawImage(this.bendImage, GameText.centerX, 150, GameText.anchorTopCenter);
	            }
	            
	        	this.animFrame++;
	        	if(this.animFrame == 20){
	        		this.animFrame = 0;
	        	}
	        	
				if(this.panelIndex == 0)
				{
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
				else
				{
					this.midlet.fontWhite.drawString(g, GameText.backText, 0, GameText.screenHeight, GameText.anchorBottomLeft);
					this.midlet.fontWhite.drawString(g, GameText.nextText, GameText.screenWidth, GameText.screenHeight, GameText.anchorBottomRight);
				}
	        	break;
		}
	}

	//按下按键事件
	public final void keyPressed(int keyCode)
	{
		//上键
		if (keyCode == KeyCodes.keyUp || keyCode == KeyCodes.keyUpAlt || keyCode == KeyCodes.keyUpNum) {
			// Up key: on the main and pause menus the cursor wraps from the top item to the
			// bottom; on the start menu it moves from continue to new game only when a save
			// exists; on scrolling pages it scrolls back.
			switch(this.screenState) 
			{
				case 1002:
					// From 0, adding length - 1 wraps to the last item: with six main items the
					// cursor goes from 0 to 5.
					if (this.menuCursor <= 0) {
						this.menuCursor += GameText.mainMenuItems.length - 1;
					} else {
						this.menuCursor -= 1;
					}
				break;
				
				case 1003:
					if (this.subCursor <= 0) {
						this.subCursor += GameText.pauseMenuItems.length - 1;
					} else {
						this.subCursor -= 1;
					}
				break;
				case 1010:
					if(this.midlet.resources.savedLevel != 0)
					{
						if(this.menuCursor==1) this.menuCursor--;
					}
				break;
				
				case 1008:
				case 1011:
					MenuPainter.scrollOffset--;
				break;
			}
			return;
		}
		
		//下键
		if (keyCode == KeyCodes.keyDown || keyCode == KeyCodes.keyDownAlt || keyCode == KeyCodes.keyDownNum) {
	       	// Down mirrors up: the menus wrap from their last item to 0, and the start menu
	       	// reaches continue (1) only when savedLevel is nonzero.
	       	switch(this.screenState) 
	       	{
	       		case 1002:
	       			if (this.menuCursor >= GameText.mainMenuItems.length - 1) {
	       				this.menuCursor = 0;
	       			} else {
	       				this.menuCursor += 1;
	       			}
	       		break;
	       		case 1003:
	       			if (this.subCursor >= GameText.pauseMenuItems.length - 1) {
	       				this.subCursor = 0;
	       			} else {
	       				this.subCursor += 1;
	       			}
	       		break;
				case 1010:
					if(this.midlet.resources.savedLevel != 0)
					{
						if(this.menuCursor==0) this.menuCursor++;
					}
				break;
				
				case 1008:
				case 1011:
					MenuPainter.scrollOffset++;
				break;
	       	}
	       	return;
		}
		
		//确定键
		if (keyCode == KeyCodes.keyFire || keyCode == KeyCodes.keyFireAlt || keyCode == KeyCodes.keyFireNum) {
	       	GameCanvas ri = this;
	       	switch(ri.screenState) 
	       	{
	       		// Leaving the intro drops its image, which no state loads again.
	       		case 1001:
					 ri.introImage = null;
					 ri.screenState = 1002;
	       		break;
	       		
	       		case 1002:
					switch(ri.menuCursor) 
					{
						case 0:
							// If a game is still paused, its background sound is stopped and its
							// players reopened, and screen 1010 then resumes that game instead of
							// showing the start menu.
							if (ri.midlet.menuCanvas.paused)
							{
								ri.midlet.menuCanvas.stopBackgroundSound();
								ri.midlet.menuCanvas.openPlayers();
							}
							ri.screenState = 1010;  //开始游戏
							ri.panelIndex = 0;
						break;
						//显示游戏帮助信息
						case 1:
							ri.screenState = 1011;
							ri.panelIndex = 1;
						break;
						
						case 2:
							// soundMode 0 is on. Turning it off closes the background player;
							// turning it on starts it, building a new player first.
							if(ri.midlet.resources.soundMode==0)//开
							{
								ri.midlet.resources.soundMode = 1;
								ri.stopBgMusic();
							}
							else
							{
								ri.midlet.resources.soundMode=0;
								ri.startBgMusic(ri.midlet.resources.soundMode);
							}
							ri.startBgMusic(ri.midlet.resources.soundMode);
						break;
						//进入排行榜
						case 3:
							ri.screenState=1007;
						break;
						//显示软件版本信息
						case 4:
							ri.screenState=1008;
						break;
						//退出游戏
						case 5:
							ri.screenState=1009;
						break;
					}
	       		break;
	       		// Pause menu: 0 goes to 1010, which still sees paused and returns to the game; 1
	       		// stops game sounds, releases menuCanvas resources and clears paused, so 1010
	       		// shows the start menu; 2 releases and returns to the main menu; 3 exits.
	       		case 1003:
				switch(ri.subCursor)
				{
					case 0:
						ri.screenState = 1010;
						break;

					case 1:
						ri.midlet.menuCanvas.stopGameSounds();
						ri.midlet.menuCanvas.releaseResources();
						ri.midlet.menuCanvas.paused = false;
						ri.screenState = 1010;
						ri.menuCursor = 0;
						return;
					case 2:
						ri.midlet.menuCanvas.stopGameSounds();
						ri.midlet.menuCanvas.releaseResources();
						ri.menuCursor = 0;
						ri.screenState = 1002;
						break;
					case 3:
						ri.screenState = 1009;
						break;
				}
	       	    break;
				
				// Start menu: a new game first passes through help and the tutorial pages with
				// panelIndex 0; continue goes to the loading frame 1016.
				case 1010:
					if(ri.menuCursor==0) 
					{
						ri.screenState = 1011;//开始游戏
					}
					else
					{
						ri.screenState = 1016;
					}
                    break;
	       	}
	       	return;
		}
		
	    //右键
	    if (keyCode == KeyCodes.keyRightSoft || keyCode == KeyCodes.keyRightSoftAlt || keyCode == 35) {
		    // Right soft key, or '#' (key code 35, Canvas.KEY_POUND), moves forward through pages
		    // and result screens.
		    switch (this.screenState) {
		      case 1007:
		      case 1008:
		    	  this.screenState = 1002;
		    	  MenuPainter.scrollOffset = 0;
		      break;
		      // On the map page only the start-game path (panelIndex 0) moves on, to the loading
		      // frame before a new game; when the page was opened from help, the key only resets
		      // the animation.
		      case 1005:
					if(this.panelIndex == 0)
					{
						this.screenState = 1014;
					}	
					this.animFrame = 0;
					break;
				case 1011:
					this.animFrame = 0;
					this.screenState = 10040;
					break;
				// Leaving the result screen re-arms resultSoundStarted for the next game over and
				// stops the gameplay sounds.
				case 1012:
					this.resultSoundStarted = 0;
					this.screenState = 1013;
					this.midlet.menuCanvas.stopGameSounds();
					break;
				case 1013:
					if (this.gameOverImage != null) {
						this.gameOverImage = null;
					}
					if (this.resultImage != null) {
						this.resultImage = null;
					}
					// The score enters the table only if it is strictly greater than at least one
					// of the five entries, so a tie does not qualify.
					if (this.midlet.resources.highScores[0] < this.midlet.menuCanvas.score
							|| this.midlet.resources.highScores[1] < this.midlet.menuCanvas.score
							|| this.midlet.resources.highScores[2] < this.midlet.menuCanvas.score
							|| this.midlet.resources.highScores[3] < this.midlet.menuCanvas.score
							|| this.midlet.resources.highScores[4] < this.midlet.menuCanvas.score)
					{
						// 把新分数插入排行榜，其后的分数依次后移
						GameRecord record = this.midlet.resources;
						// The first rank holding a lower score receives the new score, and the
						// table is written through resources.save.
						for (int i = 0; i < record.highScores.length; i++) {
							if (record.highScores[i] < record.midlet.menuCanvas.score) {
								for (int j = i; j < record.highScores.length - 1; j++) {
									int tmp = record.highScores[j + 1];
									record.highScores[j + 1] = record.highScores[i];
									record.highScores[i] = tmp;
								}
								record.highScores[i] = record.midlet.menuCanvas.score;
								break;
							}
						}
						this.midlet.resources.save();
					}
					this.screenState = 1002;
					try {
						// Stops and closes the win music and drops the player. The next result screen creates
						// a new one.
						if (this.winPlayer != null) {
							this.winPlayer.stop();
							this.winPlayer.close();
							this.winPlayer = null;
						}
					} catch (Exception e) {}
					// With the win player released, the fall sound is stopped as well and the menu
					// music starts again if sound is on.
					stopFallSound();
					startBgMusic(this.midlet.resources.soundMode);
					break;
				case 10040:
						this.animFrame = 0;
						this.screenState = 10041;
					break;
				case 10041:
					this.animFrame = 0;
					this.screenState = 10042;
					break;
				case 10042:
					this.animFrame = 0;
					this.screenState = 1005;
					break;
		    }
		    // animFrame is reset on every press of this key in any state, including the loading
		    // splashes, where this restarts the progress bar.
		    this.animFrame = 0;
		    return;
			}
		
		//“*”键返回主菜单
		if (keyCode == KeyCodes.keyLeftSoft || keyCode == KeyCodes.keyLeftSoftAlt || keyCode == 42) {
			// Left soft key, or '*' (key code 42, Canvas.KEY_STAR), returns to the main menu from
			// the help and tutorial pages only when they were opened from the help menu, and
			// resets the scroll position.
			switch (this.screenState) {
				case 1005:
				case 1011:
				case 10040:
				case 10041:
				case 10042:
					if (this.panelIndex != 0) {
						this.panelIndex = 0;
						this.screenState = 1002;
						MenuPainter.scrollOffset = 0;
					}
					break;
			}
			// As with the right key, every press resets animFrame whatever the state.
			this.animFrame = 0;
		}
	}

    /**
     * Runs when the canvas becomes visible. Any player that is missing, closed, or in PREFETCHED
     * (prepared or stopped but not playing) is rebuilt, and a playing player is left alone.
     * Players are only prepared here, never started.
     */
    protected final void showNotify()
	{
		// showGuard blocks a nested call. Each player has its own try block, so a failure still
		// reaches the line that clears the guard.
		if (showGuard) return;
		showGuard = true;
		try {
			if (bgPlayer == null || bgPlayer.getState() == Player.CLOSED || bgPlayer.getState() == Player.PREFETCHED) {
				if (bgPlayer != null) bgPlayer.close();
				bgPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/bgsound.mid"),
					"audio/midi");
				bgPlayer.prefetch();
				bgPlayer.setLoopCount(-1);
			}
		} catch (Exception e) {}
		try {
			if (winPlayer == null || winPlayer.getState() == Player.CLOSED || winPlayer.getState() == Player.PREFETCHED) {
				if (winPlayer != null) winPlayer.close();
				winPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/win.mid"),
					"audio/midi");
				winPlayer.prefetch();
				winPlayer.setLoopCount(-1);
			}
		} catch (Exception e) {}
		try {
			if (fallPlayer == null || fallPlayer.getState() == Player.CLOSED || fallPlayer.getState() == Player.PREFETCHED) {
				if (fallPlayer != null) fallPlayer.close();
				fallPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/fall.mid"),
					"audio/midi");
				fallPlayer.prefetch();
				fallPlayer.setLoopCount(-1);
			}
		} catch (Exception e) {}
		showGuard = false;
	}

	/**
	 * Releases every player when the canvas is hidden; showNotify builds them again when it
	 * returns.
	 */
	protected final void hideNotify()
	{
		stopAllSounds();
	}

	/**
	 * Stops, deallocates and closes each player, each step in its own try block so one failure
	 * does not skip the rest, then nulls the field. The method is synchronized, so two callers of
	 * it do not release the same player at once.
	 */
	public final synchronized void stopAllSounds()
	{
		if (bgPlayer != null) {
			try{bgPlayer.stop();}catch(Exception e){}
			try{bgPlayer.deallocate();}catch(Exception e){}
			try{bgPlayer.close();}catch(Exception e){}
			bgPlayer = null;
		}
		if (winPlayer != null) {
			try{winPlayer.stop();}catch(Exception e){}
			try{winPlayer.deallocate();}catch(Exception e){}
			try{winPlayer.close();}catch(Exception e){}
			winPlayer = null;
		}
		if (fallPlayer != null) {
			try{fallPlayer.stop();}catch(Exception e){}
			try{fallPlayer.deallocate();}catch(Exception e){}
			try{fallPlayer.close();}catch(Exception e){}
			fallPlayer = null;
		}
	}
	
	/**
	 * Builds the background player if it was released, then starts it only when sign is 0, the
	 * sound-on value. Any media error is swallowed and leaves the music off.
	 */
	private void startBgMusic(int sign) {
		try
		{
			if (this.bgPlayer == null) {
				this.bgPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/bgsound.mid"),
					"audio/midi");
				this.bgPlayer.prefetch();
				this.bgPlayer.realize();
				this.bgPlayer.setLoopCount(-1);
			}
			if (sign == 0)
			{
				this.bgPlayer.start();
			}
		} 
		catch (Exception e) 
		{}
	}
	
	/**
	 * The player is closed and the reference dropped. The next startBgMusic builds a new player.
	 */
	private void stopBgMusic()
	{
		try
		{
			if (this.bgPlayer == null) {
                return;
            }
			this.bgPlayer.stop();
			this.bgPlayer.close();
			this.bgPlayer = null;
		} 
		catch (Exception e) 
		{}
	}

	/**
	 * Same pattern as startBgMusic for the fall sound, which the losing result screen uses: built
	 * on demand, started only when sign is 0.
	 */
	public final void playFallSound(int sign) {
		try {
			if (fallPlayer == null) {
				fallPlayer = Manager.createPlayer(
					getClass().getResourceAsStream("/sound/fall.mid"),
					"audio/midi");
				fallPlayer.prefetch();
				fallPlayer.realize();
				fallPlayer.setLoopCount(-1);
			}
			if (sign == 0) {
				fallPlayer.start();
			}
		} catch (Exception e) {}
	}

	/**
	 * Stops, closes and drops the fall player, so the next playFallSound builds a fresh one;
	 * returns at once when it is already null.
	 */
	public final void stopFallSound() {
		try {
			if (fallPlayer == null) return;
			fallPlayer.stop();
			fallPlayer.close();
			fallPlayer = null;
		} catch (Exception e) {}
	}

}
