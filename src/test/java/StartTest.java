/*
 * JUnit tests start the midlet through the Phone helper and step its main canvas through a fixed
 * sequence of states, expecting key '5' to leave it in state 1002. A second test checks that
 * fonts, sound resources and image fields are non-null at each stage. It forces paints in chosen
 * states and reads fields reflectively through assertLoaded, which also checks every element of
 * image arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarsAndIntroLeadToTheMainMenu() throws Exception {
        GMIDlet midlet = Phone.start();
        // The main canvas must already be the displayed screen right after start, before any tick.
        assertEquals(midlet.mainCanvas, midlet.display.getCurrent());
        Phone.tickUntil(midlet, 1019);
        Phone.tickUntil(midlet, 1000);
        Phone.tickUntil(midlet, 1001);
        // Key '5' is sent only after the 1001 step, and the next assertion expects it to yield
        // state 1002.
        midlet.mainCanvas.keyPressed('5');
        assertEquals(1002, midlet.mainCanvas.state);
    }

    @Test
    public void everyResourceTheCodeLoadsIsThere() throws Exception {
        GMIDlet midlet = Phone.start();
        assertNotNull(midlet.whiteFont);
        assertNotNull(midlet.redFont);
        assertNotNull(midlet.blackFont);
        assertNotNull(midlet.numberFont);
        assertNotNull(BitmapFont2.fontImage1);
        assertNotNull(BitmapFont2.fontImage2);
        assertNotNull(getClass().getResourceAsStream("/sound/bgsound.mid"));
        assertNotNull(getClass().getResourceAsStream("/sound/win.mid"));
        assertNotNull(getClass().getResourceAsStream("/sound/fall.mid"));

        GameScreen screen = midlet.mainCanvas;
        // These six fields must be set before any tick, and loadingImage is checked again after
        // each later stage.
        assertLoaded(screen, "loadingImage introImage mapImage hintImage keyImage lockImage");
        Phone.tickUntil(midlet, 1019);
        Phone.tick(midlet);
        assertLoaded(screen, "loadingImage");
        Phone.tickUntil(midlet, 1000);
        Phone.tick(midlet);
        assertLoaded(screen, "loadingImage");
        // Each listed state is painted once into an offscreen 320x240 image, and the next check
        // expects all ten fields to be set after these paints.
        Image offscreen = Image.createImage(320, 240);
        int[] states = {1002, 10040, 10041, 10042, 1012};
        for (int i = 0; i < states.length; i++) {
            screen.state = states[i];
            screen.paint(offscreen.getGraphics());
        }
        assertLoaded(screen, "menuImage buttonImage walkLeftFrames walkRightFrames throwFrames batonFrames abendImage bendImage gameOverImage resultImage");
        // resultImage is cleared through reflection, so the paint with prisonCanvas.escaped true
        // must set it again.
        Field tip = GameScreen.class.getDeclaredField("resultImage");
        tip.setAccessible(true);
        tip.set(screen, null);
        midlet.prisonCanvas.escaped = true;
        screen.paint(offscreen.getGraphics());
        assertLoaded(screen, "resultImage");

        // Both loaders run first, so every Image or Image[] field declared on PrisonCanvas can be
        // checked.
        midlet.prisonCanvas.loadPlayerImages();
        midlet.prisonCanvas.loadLevelImages();
        Field[] fields = PrisonCanvas.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == Image.class || fields[i].getType() == Image[].class) {
                assertLoaded(midlet.prisonCanvas, fields[i].getName());
            }
        }
    }

    /**
     * names is a space-separated list, so "a b" checks fields a and b. A null field fails with its
     * own name as the message.
     */
    private static void assertLoaded(Object owner, String names) throws Exception {
        String[] list = names.split(" ");
        for (int i = 0; i < list.length; i++) {
            Object value = Phone.field(owner, list[i]);
            assertNotNull(list[i], value);
            // Arrays are also checked element by element, and a null element fails with a label
            // such as walkLeftFrames[2]. An empty array passes.
            if (value instanceof Image[]) {
                Image[] frames = (Image[]) value;
                for (int j = 0; j < frames.length; j++) {
                    assertNotNull(list[i] + "[" + j + "]", frames[j]);
                }
            }
        }
    }
}
