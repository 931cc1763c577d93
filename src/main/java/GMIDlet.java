/*
 * Entry point for the game. The constructor fills the shared GameKeys codes, loads four bitmap
 * fonts, builds the canvases and save store, starts a repeating 60 ms tick task and shows the main
 * canvas full-screen. startApp creates the looping MIDI player when none exists yet and forwards
 * showNotify to the main canvas. pauseApp forwards hideNotify to whichever of the two canvases is
 * current. destroyApp saves, stops sounds and cancels the timer.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet entry point.
 * Sets up key codes, fonts, canvases, the timer and the background music.
 */
public class GMIDlet extends MIDlet {

    Display display;
    private Timer timer;
    GameTickTask gameTask;
    GameScreen mainCanvas;
    PrisonCanvas prisonCanvas;
    GameSaveStore saveStore;
    public BitmapFont numberFont;
    public BitmapFont whiteFont;
    public BitmapFont redFont;
    public BitmapFont blackFont;

    public GMIDlet() {
        // Key codes are static fields on GameKeys, so they are set before any canvas is built.
        // Each action gets a primary code, an alternate code and, for directions and fire, a
        // keypad digit.
        GameKeys.up = -1;
        GameKeys.down = -2;
        GameKeys.left = -3;
        GameKeys.right = -4;
        GameKeys.fire = -5;
        GameKeys.softLeft = -6;
        GameKeys.softRight = -7;
        GameKeys.upAlt = 116;
        GameKeys.downAlt = 98;
        GameKeys.leftAlt = 102;
        GameKeys.rightAlt = 104;
        GameKeys.fireAlt = 103;
        GameKeys.numUp = Canvas.KEY_NUM2; // key 2
        GameKeys.numDown = Canvas.KEY_NUM8; // key 8
        GameKeys.numLeft = Canvas.KEY_NUM4; // key 4
        GameKeys.numRight = Canvas.KEY_NUM6; // key 6
        GameKeys.numFire = Canvas.KEY_NUM5; // key 5
        GameKeys.softLeftAlt = 10000;
        GameKeys.softRightAlt = 10000;

        // One try covers all four loads, so a failure only prints a message and every font after
        // the failing one stays null.
        try {
        	whiteFont = BitmapFont.load("/font/15_w_Fugu.fnt", 15);
            redFont = BitmapFont.load("/font/15_r_Fugu.fnt", 15);
            blackFont = BitmapFont.load("/font/15_0_Fugu.fnt", 15);
            numberFont = BitmapFont.load("/font/number_0_Fugu.fnt", 21);
        }catch (Exception ex) {
			System.out.println("Font IS error...");
		}

        display = Display.getDisplay(this);
        timer = new Timer();
        gameTask = new GameTickTask(this);
        mainCanvas = new GameScreen(this);
        prisonCanvas = new PrisonCanvas(this);
        // The new instance is not kept; images are loaded through the static loadImages call.
        new BitmapFont2();
        BitmapFont2.loadImages();
        // Built last, after the canvases, since it receives the fully set-up MIDlet.
        saveStore = new GameSaveStore(this);

        // The first tick runs at once and then repeats with a fixed 60 ms delay on the timer's own
        // thread.
        timer.schedule(gameTask, 0, 60);

        mainCanvas.setFullScreenMode(true);
        display.setCurrent(mainCanvas);
    }

    public void startApp() {
        // Initialize BGM player lazily (first call to startApp)
        try {
            // startApp runs again after each pause, so the null check keeps a single player. It is
            // prefetched and realized before the loop count is set.
            if (mainCanvas.music == null) {
                InputStream midiInput = 
                    this.getClass().getResourceAsStream("/sound/bgsound.mid");
                mainCanvas.music = Manager.createPlayer(midiInput, "audio/midi");
                mainCanvas.music.prefetch();
                mainCanvas.music.realize();
                mainCanvas.music.setLoopCount(-1); // -1 = loop forever
            }
        } catch (IOException ioEx) {
            System.out.println("" + ioEx);
        } catch (MediaException mediaEx) {
            mediaEx.printStackTrace();
        }
        // Assumes the current Displayable is a Canvas.
        Canvas cur = (Canvas) display.getCurrent();
        if (cur == mainCanvas) {
            mainCanvas.showNotify();
        }
    }

    public void pauseApp() {
        // Only the two known canvases get hideNotify; any other current screen is left as is.
        Canvas cur = (Canvas) display.getCurrent();
        if (cur == prisonCanvas) {
            prisonCanvas.hideNotify();
        } else if (cur == mainCanvas) {
            mainCanvas.hideNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        // Saves first, so the record is written before sounds stop and the timer is cancelled.
        saveStore.saveRecord();
        mainCanvas.stopAllSounds();
        timer.cancel();
    }
}
