/*
 * Exercises the main menu canvas through its keys and its paint: wrapping and highlighting, the
 * sound toggle, exit and the saved record, the instructions, top-score and about pages, and the
 * path from NEW GAME into the game. Each test starts from Phone.mainMenu and presses keys directly
 * on mainCanvas. It then reads state, menuCursor, TextPager.currentPage and the shared GameText
 * labels, or counts font colours on one row of a fresh paint. Tests that change the record or the
 * shared text put the old values back, because the in-memory record store and the static fields
 * outlive each restart of the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    /**
     * Presses DOWN until the cursor lands on the item, so it depends on DOWN wrapping; item must
     * lie in 0..5, or the loop never ends.
     */
    private static void choose(GMIDlet midlet, int item) {
        while (midlet.mainCanvas.menuCursor != item) {
            midlet.mainCanvas.keyPressed(Phone.DOWN);
        }
        midlet.mainCanvas.keyPressed(Phone.SELECT);
    }

    @Test
    public void cursorWrapsAndTheSelectedItemIsRed() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        GameScreen menu = midlet.mainCanvas;
        // UP from item 0 wraps to the last of the six items.
        menu.keyPressed(Phone.UP);
        assertEquals(5, menu.menuCursor);
        // Letter and digit keys also move the cursor.
        menu.keyPressed('b');
        assertEquals(0, menu.menuCursor);
        menu.keyPressed('8');
        menu.keyPressed('t');
        menu.keyPressed('2');
        assertEquals(5, menu.menuCursor);
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.DOWN);
        Image shot = Phone.draw(menu);
        // Item i's text sits on row 60 + 30 i between x 80 and 240. Two DOWNs from 5 go to 0, then
        // 1, so item 1 alone is red.
        for (int i = 0; i < 6; i++) {
            int red = Phone.count(shot, 60 + i * 30, 80, 240, Phone.RED_FONT);
            int black = Phone.count(shot, 60 + i * 30, 80, 240, Phone.BLACK_FONT);
            assertEquals("item " + i, i == 1, red > 0);
            assertEquals("item " + i, i != 1, black > 0);
        }
    }

    @Test
    public void soundItemShowsAndTogglesTheSettingAndTheMusic() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        // Starts with sound on, whatever the stored record holds.
        midlet.saveStore.soundOff = 0;
        Phone.draw(midlet.mainCanvas);
        assertEquals(GameText.soundOnLabel, GameText.mainMenuItems[2]);
        choose(midlet, 2);
        assertEquals(1, midlet.saveStore.soundOff);
        Phone.draw(midlet.mainCanvas);
        assertEquals(GameText.soundOffLabel, GameText.mainMenuItems[2]);
        // music may still be null at this point; either way it must not be playing.
        assertFalse(midlet.mainCanvas.music != null && midlet.mainCanvas.music.getState() == Player.STARTED);
        // The cursor is still on item 2, so SELECT toggles sound back on and the music starts.
        midlet.mainCanvas.keyPressed(Phone.SELECT);
        assertEquals(0, midlet.saveStore.soundOff);
        assertEquals(Player.STARTED, midlet.mainCanvas.music.getState());
    }

    @Test
    public void exitSavesTheRecordAndEndsTheMidlet() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        midlet.saveStore.soundOff = 1;
        // Item 5 is exit; after one tick, the emulator's current MIDlet is no longer a GMIDlet.
        choose(midlet, 5);
        Phone.tick(midlet);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GMIDlet);

        // Restarting reloads the record store, which stays in memory, so soundOff 1 survives the
        // restart.
        midlet = Phone.mainMenu();
        assertEquals(1, midlet.saveStore.soundOff);
        Phone.draw(midlet.mainCanvas);
        assertEquals(GameText.soundOffLabel, GameText.mainMenuItems[2]);
        // Saves sound on again, so later tests begin with it on.
        midlet.saveStore.soundOff = 0;
        midlet.saveStore.saveRecord();
    }

    @Test
    public void instructionsPageTheStoryThenTheTutorialsAndMenuReturns() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        GameScreen menu = midlet.mainCanvas;
        choose(midlet, 1);
        assertEquals(1011, menu.state);
        Phone.draw(menu);
        assertEquals(1, TextPager.currentPage);
        // Five DOWNs page forward; '2' then steps back exactly one page.
        for (int i = 0; i < 5; i++) {
            menu.keyPressed(Phone.DOWN);
        }
        Phone.draw(menu);
        int last = TextPager.currentPage;
        assertTrue(last > 1);
        menu.keyPressed('2');
        Phone.draw(menu);
        assertEquals(last - 1, TextPager.currentPage);

        // Each POUND moves one screen on: through the three tutorial states, then to 1005. Another
        // POUND stays on 1005, and STAR returns to 1002 with the pager reset to 0.
        int[] next = {10040, 10041, 10042, 1005};
        for (int i = 0; i < next.length; i++) {
            menu.keyPressed(Phone.POUND);
            assertEquals(next[i], menu.state);
            Phone.draw(menu);
        }
        menu.keyPressed(Phone.POUND);
        assertEquals(1005, menu.state);
        menu.keyPressed(Phone.STAR);
        assertEquals(1002, menu.state);
        assertEquals(0, TextPager.currentPage);
    }

    @Test
    public void topScoreShowsTheStoredScoresAndDashes() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        int[] saved = midlet.saveStore.topScores;
        midlet.saveStore.topScores = new int[] {5000, 0, 0, 0, 0};
        choose(midlet, 3);
        assertEquals(1007, midlet.mainCanvas.state);
        Image shot = Phone.draw(midlet.mainCanvas);
        // the score column is centred on x 205: "5000" is four glyphs 7 px wide, "---" three
        assertEquals(4 * 7, Phone.count(shot, 95, 165, 250, Phone.WHITE_FONT));
        // The second entry, 0, shows as three dashes on a row 25 px lower.
        assertEquals(3 * 7, Phone.count(shot, 120, 165, 250, Phone.WHITE_FONT));
        // text at the screen's corner shows its glyphs alone
        shot = Image.createImage(320, 240);
        Graphics g = shot.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        midlet.whiteFont.draw(g, "5000", 0, 0, Graphics.TOP | Graphics.LEFT);
        // On each row from y 2 to 12, each of the four glyphs gives exactly 7 white pixels.
        for (int y = 2; y < 13; y++) {
            assertEquals("row " + y, 4 * 7, Phone.count(shot, y, 0, 40, Phone.WHITE_FONT));
        }
        midlet.mainCanvas.keyPressed(Phone.POUND);
        assertEquals(1002, midlet.mainCanvas.state);
        // Puts the real scores back, because saveStore is shared across restarts.
        midlet.saveStore.topScores = saved;
    }

    @Test
    public void aboutShowsTheTextAndBackReturns() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        choose(midlet, 4);
        assertEquals(1008, midlet.mainCanvas.state);
        Image shot = Phone.draw(midlet.mainCanvas);
        assertTrue(Phone.count(shot, 55, 0, 320, Phone.WHITE_FONT) > 0);
        midlet.mainCanvas.keyPressed(Phone.POUND);
        assertEquals(1002, midlet.mainCanvas.state);

        // a text of 99 lines: the last of 13 pages of eight holds three of them
        String about = GameText.aboutText;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 99; i++) {
            text.append("Line\n");
        }
        GameText.aboutText = text.toString();
        try {
            choose(midlet, 4);
            // Page 13 is set directly; the paint keeps it, so the last page counts as in range.
            TextPager.currentPage = 13;
            shot = Phone.draw(midlet.mainCanvas);
        } finally {
            // Restored in finally, so a failing draw cannot leave the shared text changed for
            // later tests.
            GameText.aboutText = about;
        }
        assertEquals(13, TextPager.currentPage);
        assertTrue(Phone.count(shot, 95, 0, 320, Phone.WHITE_FONT) > 0);
        // Text reaches row 95 but not row 115 on that three-line last page.
        assertEquals(0, Phone.count(shot, 115, 0, 320, Phone.WHITE_FONT));
    }

    @Test
    public void startGameGoesThroughNewGameStoryTutorialsAndMapToTheGame() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        GameScreen menu = midlet.mainCanvas;
        choose(midlet, 0);
        // NEW GAME first enters 1010, where row 60 shows a red item; SELECT moves on to the story
        // at 1011.
        assertEquals(1010, menu.state);
        Image shot = Phone.draw(menu);
        assertTrue(Phone.count(shot, 60, 80, 240, Phone.RED_FONT) > 0);
        menu.keyPressed(Phone.SELECT);
        assertEquals(1011, menu.state);
        // STAR leaves the story state unchanged on this path.
        menu.keyPressed(Phone.STAR);
        assertEquals(1011, menu.state);
        // Four POUNDs pass the story and tutorials to 1005; the next leaves for 1014, and two
        // ticks hand the display to prisonCanvas with the game task in phase 1.
        for (int i = 0; i < 4; i++) {
            menu.keyPressed(Phone.POUND);
        }
        assertEquals(1005, menu.state);
        menu.keyPressed(Phone.POUND);
        assertEquals(1014, menu.state);
        Phone.tick(midlet);
        Phone.tick(midlet);
        assertEquals(midlet.prisonCanvas, midlet.display.getCurrent());
        assertEquals(1, midlet.gameTask.phase);
    }
}
