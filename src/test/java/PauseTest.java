/*
 * Covers losing on time, the idle guard warning, pausing, and returning to a game from the menus.
 * The lost game must reach the result screen, show the second game-over picture, and return to the
 * menu with the top scores unchanged. The other tests check three things. Idle frames bring
 * message state 5 or 6. POUND freezes subSeconds and paints the pause bar; RIGHT_SOFT resumes, and
 * pauseApp pauses again. Continuing, either from the pause menu or from the main menu, brings back
 * the same game with the player where they were.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PauseTest {

    /**
     * RGB colours counted on rows of the result screen and the pause screen.
     */
    private static final int GO_LOSE = 0xAA2828, PAUSE_BAR = 0x9E9E9E, GAME_OVER_2 = 0x14143C;

    @Test
    public void whenTheClockRunsOutTheGameIsLost() throws Exception {
        GMIDlet midlet = Phone.mainMenu();
        // Copied, because the array is compared only after the game has run.
        int[] saved = (int[]) midlet.saveStore.topScores.clone();
        // A score of 5000 is set before the new game starts; at the end, the top five must still
        // match the copy.
        midlet.prisonCanvas.score = 5000;
        Phone.newGame(midlet);
        PrisonCanvas game = midlet.prisonCanvas;
        // Selects the game-over picture checked on row 5.
        game.gameOverPicture = 1;
        game.minutes = 1;
        // Ten ticks with RIGHT held move the clock from 1:00 to 0:59.
        Phone.hold(midlet, Phone.RIGHT, 10);
        assertEquals(0, game.minutes);
        assertEquals(59, game.seconds);
        // Leaves one subSecond before zero; the ticks then run until the game task leaves phase 1,
        // capped at 40.
        game.seconds = 0;
        game.subSeconds = 1;
        for (int i = 0; i < 40 && midlet.gameTask.phase == 1; i++) {
            Phone.tick(midlet);
        }
        assertEquals(1012, midlet.mainCanvas.state);
        Image result = Phone.draw(midlet.mainCanvas);
        assertTrue(Phone.count(result, 200, 60, 260, GO_LOSE) > 0);
        // the second key layout ends on the second game-over picture
        assertEquals(320, Phone.count(result, 5, 0, 320, GAME_OVER_2));
        // RIGHT_SOFT moves from the result screen at 1012 to 1013, then to the menu at 1002, with
        // START back as item 0.
        midlet.mainCanvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals(1013, midlet.mainCanvas.state);
        midlet.mainCanvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals(1002, midlet.mainCanvas.state);
        assertEquals(GameText.startLabel, GameText.mainMenuItems[0]);
        for (int i = 0; i < 5; i++) {
            assertEquals(saved[i], midlet.saveStore.topScores[i]);
        }
    }

    @Test
    public void nowAndThenAGuardsWarningShows() throws Exception {
        GMIDlet midlet = Phone.newGame(Phone.mainMenu());
        PrisonCanvas game = midlet.prisonCanvas;
        // Each try resets messageState to 100 and idleFrames to 600 before ticking, allowing up to
        // 50 tries for a warning to appear.
        for (int i = 0; i < 50 && game.messageState != 5 && game.messageState != 6; i++) {
            game.messageState = 100;
            game.idleFrames = 600;
            Phone.tick(midlet);
        }
        assertTrue(game.messageState == 5 || game.messageState == 6);
    }

    @Test
    public void poundPausesTheClockAndTheGuardsAndHidingTheCanvasPausesToo() throws Exception {
        GMIDlet midlet = Phone.newGame(Phone.mainMenu());
        PrisonCanvas game = midlet.prisonCanvas;
        game.keyPressed(Phone.POUND);
        assertTrue(game.paused);
        // subSeconds staying the same across 20 ticks shows the clock is stopped.
        int subSeconds = game.subSeconds;
        for (int i = 0; i < 20; i++) {
            Phone.tick(midlet);
        }
        assertEquals(subSeconds, game.subSeconds);
        assertTrue(Phone.count(Phone.draw(game), 120, 0, 320, PAUSE_BAR) > 0);
        game.keyPressed(Phone.RIGHT_SOFT);
        assertFalse(game.paused);
        // pauseApp, which runs when the canvas is hidden, pauses the game as well.
        midlet.pauseApp();
        assertTrue(game.paused);
    }

    @Test
    public void thePauseMenuContinuesTheSameGameAlsoFromTheMainMenu() throws Exception {
        GMIDlet midlet = Phone.newGame(Phone.mainMenu());
        PrisonCanvas game = midlet.prisonCanvas;
        GameScreen menu = midlet.mainCanvas;
        // Walking 30 ticks first moves playerX away from its start, so a restarted game would show
        // in the final checks.
        Phone.hold(midlet, Phone.RIGHT, 30);
        int x = game.playerX;
        // LEFT_SOFT switches to the menu in state 1003, with item 0 relabelled continueLabel.
        game.keyPressed(Phone.LEFT_SOFT);
        Phone.settle(midlet);
        assertEquals(menu, midlet.display.getCurrent());
        assertEquals(1003, menu.state);
        assertEquals(GameText.continueLabel, GameText.mainMenuItems[0]);
        // subCursor is read through Phone.field; UP moves it to 0.
        while (((Integer) Phone.field(menu, "subCursor")).intValue() != 0) {
            menu.keyPressed(Phone.UP);
        }
        menu.keyPressed(Phone.SELECT);
        Phone.tick(midlet);
        assertEquals(game, midlet.display.getCurrent());
        assertEquals(x, game.playerX);

        // STAR also leaves for the menu. Two DOWNs and SELECT reach the main menu at 1002, and
        // SELECT on item 0 then resumes the same game in room 0, at the same x.
        game.keyPressed(Phone.STAR);
        Phone.settle(midlet);
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.SELECT);
        assertEquals(1002, menu.state);
        Phone.tick(midlet);
        menu.keyPressed(Phone.SELECT);
        Phone.tick(midlet);
        Phone.tick(midlet);
        assertEquals(game, midlet.display.getCurrent());
        assertEquals(1, midlet.gameTask.phase);
        assertEquals(x, game.playerX);
        assertEquals(0, game.stage);
    }
}
