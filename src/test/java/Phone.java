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

    /** One run of the game loop, then the repaint it asked for. */
    static void tick(GMIDlet midlet) {
        midlet.gameTask.run();
        settle(midlet);
    }

    static void settle(GMIDlet midlet) {
        midlet.mainCanvas.serviceRepaints();
        midlet.pauseCanvas.serviceRepaints();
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

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }
}
