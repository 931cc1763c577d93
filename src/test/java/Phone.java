import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs GMIDlet in MicroEmulator's headless runtime, as the phone would: the first call starts
 * the emulator, later calls restart the MIDlet (the record store lives on, in memory).
 * The 60 ms timer is cancelled so that a test drives the game loop itself.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int STAR = 42, POUND = 35;
    static final int RED_FONT = 0xDC1414, BLACK_FONT = 0x000000, WHITE_FONT = 0xFFFFFF;

    static GMIDlet start() throws Exception {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                    "--resizableDevice", "320", "240", "GMIDlet"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        GMIDlet midlet = (GMIDlet) MIDletBridge.getCurrentMIDlet();
        midlet.gameTask.cancel();
        for (int i = 0; i < 500 && midlet.display.getCurrent() == null; i++) {
            Thread.sleep(10);
        }
        return midlet;
    }

    /** Started, through the loading bars and the intro, at the main menu. */
    static GMIDlet mainMenu() throws Exception {
        GMIDlet midlet = start();
        tickUntil(midlet, 1001);
        midlet.mainCanvas.keyPressed(SELECT);
        tick(midlet);
        return midlet;
    }

    /** From the main menu through NEW GAME, the story, the tutorials and the map help into the game. */
    static GMIDlet newGame(GMIDlet midlet) {
        while (midlet.mainCanvas.menuCursor != 0) {
            midlet.mainCanvas.keyPressed(UP);
        }
        midlet.mainCanvas.keyPressed(SELECT);
        midlet.mainCanvas.keyPressed(SELECT);
        for (int i = 0; i < 5; i++) {
            midlet.mainCanvas.keyPressed(POUND);
        }
        tick(midlet);
        tick(midlet);
        return midlet;
    }

    /** Holds the key down for the given number of ticks, then lets it go. */
    static void hold(GMIDlet midlet, int key, int ticks) {
        midlet.prisonCanvas.keyPressed(key);
        for (int i = 0; i < ticks; i++) {
            tick(midlet);
        }
        midlet.prisonCanvas.keyReleased(key);
    }

    /** Walks with the key held until the player is in the room; fails after 400 ticks. */
    static void walkTo(GMIDlet midlet, int key, int room) {
        midlet.prisonCanvas.keyPressed(key);
        for (int i = 0; i < 400 && midlet.prisonCanvas.stage != room; i++) {
            tick(midlet);
        }
        midlet.prisonCanvas.keyReleased(key);
        if (midlet.prisonCanvas.stage != room) {
            throw new AssertionError("in room " + midlet.prisonCanvas.stage + ", expected " + room);
        }
    }

    /** Ticks until the ride that a lift key started is over. */
    static void ride(GMIDlet midlet, int key) {
        midlet.prisonCanvas.keyPressed(key);
        for (int i = 0; i < 200 && midlet.prisonCanvas.liftMove != 0; i++) {
            tick(midlet);
        }
    }

    /** One run of the game loop, then the repaint it asked for. */
    static void tick(GMIDlet midlet) {
        midlet.gameTask.run();
        settle(midlet);
    }

    /** Waits until the emulator has handled what the MIDlet asked of its display. */
    static void settle(GMIDlet midlet) {
        midlet.mainCanvas.serviceRepaints();
        midlet.prisonCanvas.serviceRepaints();
        final Object done = new Object();
        synchronized (done) {
            midlet.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            try {
                done.wait(2000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        midlet.mainCanvas.serviceRepaints();
        midlet.prisonCanvas.serviceRepaints();
    }

    /** Ticks until the menu canvas reaches the state; fails after 500 ticks. */
    static void tickUntil(GMIDlet midlet, int state) {
        for (int i = 0; i < 500 && midlet.mainCanvas.state != state; i++) {
            tick(midlet);
        }
        if (midlet.mainCanvas.state != state) {
            throw new AssertionError("state " + midlet.mainCanvas.state + ", expected " + state);
        }
    }

    static Image draw(GameScreen canvas) {
        Image image = Image.createImage(320, 240);
        canvas.paint(image.getGraphics());
        return image;
    }

    static Image draw(PrisonCanvas canvas) {
        Image image = Image.createImage(320, 240);
        canvas.paint(image.getGraphics());
        return image;
    }

    /** How many pixels of the colour lie on row y between x0 and x1. */
    static int count(Image image, int y, int x0, int x1, int rgb) {
        int[] row = new int[x1 - x0];
        image.getRGB(row, 0, row.length, x0, y, row.length, 1);
        int n = 0;
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xFFFFFF) == rgb) {
                n++;
            }
        }
        return n;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
