/*
 * Plays the game from a fresh start through its main features. It checks the starting room, clock
 * and key layout; walking, scrolling and room exits; a baton throw whose frames go unpainted; lift
 * rides; a key opening its door; the map; and winning in room 608 with the score entering the top
 * five. Each test gets its game from playing and moves the player by holding keys or by setting
 * stage and playerX. It then ticks the loop through Phone and checks PrisonCanvas fields, cells of
 * levelData, or pixel colours of a fresh paint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest {

    /**
     * Colours counted on painted rows: the key, the map, greyed sectors and the win screen.
     */
    private static final int KEY_COLOUR = 0xF0C800, MAP_COLOUR = 0x5A6E8C, GREY = 0x666666, GO_WIN = 0x28A03C;

    private static GMIDlet playing() throws Exception {
        return Phone.newGame(Phone.mainMenu());
    }

    @Test
    public void newGameStartsInRoomZeroAndASecondOneLocksTheDoorsAgain() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        assertEquals(game, midlet.display.getCurrent());
        assertEquals(0, game.stage);
        assertEquals(20, game.playerX);
        assertEquals(2, game.minutes);
        assertEquals(0, game.seconds);
        // The three key rooms must form one whole row of the three layouts; indexOf over the
        // joined rows accepts any of them.
        String layout = game.stageKeyA + " " + game.stageKeyB + " " + game.stageKeyC;
        assertTrue(layout, "401 308 605|302 309 705|402 409 706".indexOf(layout) >= 0);

        // Two ticks from x 25 in key room A pick up its key, which writes 1 at column 20 of room
        // 205.
        game.stage = game.stageKeyA;
        game.playerX = 25;
        Phone.hold(midlet, Phone.RIGHT, 2);
        assertEquals(1, game.levelData.cellAt(205, 20));

        // STAR and then the second pause-menu item start a new game at 1010; the fresh game puts
        // all three door cells back to -2.
        game.keyPressed(Phone.STAR);
        Phone.settle(midlet);
        assertEquals(1003, midlet.mainCanvas.state);
        midlet.mainCanvas.keyPressed(Phone.DOWN);
        midlet.mainCanvas.keyPressed(Phone.SELECT);
        assertEquals(1010, midlet.mainCanvas.state);
        Phone.newGame(midlet);
        assertEquals(game, midlet.display.getCurrent());
        assertEquals(-2, game.levelData.cellAt(205, 20));
        assertEquals(-2, game.levelData.cellAt(602, 20));
        assertEquals(-2, game.levelData.cellAt(607, 20));
    }

    @Test
    public void walkingScrollsStopsAtWallsAndLeavesByTheExits() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        // The player moves 5 px a tick, so ten ticks left from x 20 would pass the wall; the walk
        // stops at x 5.
        Phone.hold(midlet, Phone.LEFT, 10);
        assertEquals(5, game.playerX);
        // '6' and 'h' also walk right: 40 ticks take x from 5 to 205, and 63 ticks from 205 to
        // 520.
        Phone.hold(midlet, '6', 40);
        assertEquals(205, game.playerX);
        // Offset is 140 - x: x 205 gives -65 and x 520 gives -380.
        assertEquals(-65, game.playerOffsetX);
        // With no key held, one more tick leaves x unchanged.
        Phone.tick(midlet);
        assertEquals(205, game.playerX);
        Phone.hold(midlet, 'h', 63);
        assertEquals(520, game.playerX);
        assertEquals(-380, game.playerOffsetX);

        // Leaving right enters room 1 at x 20, with the view reset and blackout set. Walking left
        // with 'f' returns to room 0 at x 620.
        Phone.walkTo(midlet, Phone.RIGHT, 1);
        assertEquals(20, game.playerX);
        assertEquals(0, game.playerOffsetX);
        assertTrue(game.blackout);
        Phone.walkTo(midlet, 'f', 0);
        assertEquals(620, game.playerX);
        assertEquals(-380, game.playerOffsetX);

        Phone.walkTo(midlet, Phone.RIGHT, 1);
        Phone.walkTo(midlet, Phone.RIGHT, 2);
        Phone.walkTo(midlet, Phone.RIGHT, 3);
        // In room 3, 150 ticks of RIGHT end at x 600 without leaving the room.
        Phone.hold(midlet, Phone.RIGHT, 150);
        assertEquals(3, game.stage);
        assertEquals(600, game.playerX);
    }

    @Test
    public void aThrowWhosePaintsWereDroppedLetsThePlayerWalkBothWaysAfterwards() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        game.playerX = 200;
        game.keyPressed('5');
        // Waits until batonCountRight is nonzero, then runs the task twice without settling, so
        // those frames are never painted.
        for (int i = 0; i < 20 && game.batonCountRight == 0; i++) {
            Phone.tick(midlet);
        }
        midlet.gameTask.run();
        midlet.gameTask.run();
        for (int i = 0; i < 10 && game.isFire != 0; i++) {
            Phone.tick(midlet);
        }
        // Walking left and then right afterwards shows that movement still works after the skipped
        // paints.
        Phone.hold(midlet, Phone.LEFT, 10);
        assertTrue(game.playerX < 200);
        int x = game.playerX;
        Phone.hold(midlet, Phone.RIGHT, 10);
        assertTrue(game.playerX > x);
    }

    @Test
    public void liftsRideOneFloorOrTwo() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        Phone.walkTo(midlet, Phone.RIGHT, 1);
        Phone.walkTo(midlet, Phone.RIGHT, 2);
        // The first 6 ticks in a new room leave x at 20, as the key test also shows; 96 ticks at 5
        // px each then add 480, reaching 500.
        Phone.hold(midlet, Phone.RIGHT, 6 + 96);
        assertEquals(500, game.playerX);
        // DOWN at x 500 rides from room 2 to 102, ending at playerY 205.
        Phone.ride(midlet, Phone.DOWN);
        assertEquals(102, game.stage);
        assertEquals(205, game.playerY);

        Phone.walkTo(midlet, Phone.RIGHT, 103);
        Phone.hold(midlet, Phone.RIGHT, 6 + 62);
        assertEquals(330, game.playerX);
        // '8' at x 330 in room 103 rides two floors to 303, and UP rides the two floors back.
        Phone.ride(midlet, '8');
        assertEquals(303, game.stage);
        Phone.ride(midlet, Phone.UP);
        assertEquals(103, game.stage);
    }

    @Test
    public void aKeyOpensItsDoorAndTheMessagesSaySo() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        // With the door still locked, entering room 205 shows message 4. From x 600 the walk stops
        // at x 665, with messageState back at 100.
        game.stage = 204;
        game.playerX = 690;
        Phone.walkTo(midlet, Phone.RIGHT, 205);
        assertEquals(4, game.messageState);
        game.playerX = 600;
        Phone.hold(midlet, Phone.RIGHT, 100);
        assertEquals(665, game.playerX);
        assertEquals(100, game.messageState);

        // x 690 in the room before the key room lets a walk right enter it; playerCell is reset to
        // match the new position.
        game.stage = game.stageKeyA - 1;
        game.playerX = 690;
        game.playerCell = 0;
        Phone.walkTo(midlet, Phone.RIGHT, game.stageKeyA);
        assertEquals(2, game.messageState);
        // Six ticks keep x at 20 with the key drawn on row 170. Three more ticks pick the key up:
        // stageKeyA becomes 0, message 3 shows and the door cell opens.
        Phone.hold(midlet, Phone.RIGHT, 6);
        assertEquals(20, game.playerX);
        assertTrue(Phone.count(Phone.draw(game), 170, 0, 320, KEY_COLOUR) > 0);
        Phone.hold(midlet, Phone.RIGHT, 3);
        assertEquals(0, game.stageKeyA);
        assertEquals(3, game.messageState);
        assertEquals(1, game.levelData.cellAt(205, 20));
        assertTrue(Phone.count(Phone.draw(game), 205, 40, 320, 0xE6E6D2) > 0);

        game.stage = 204;
        game.playerX = 690;
        Phone.walkTo(midlet, Phone.RIGHT, 205);
        game.playerX = 600;
        // With the door open, the same walk from x 600 now goes on into room 206.
        Phone.walkTo(midlet, Phone.RIGHT, 206);
    }

    @Test
    public void keyZeroShowsTheMapWithTheLockedSectorsGreyed() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        game.keyPressed('0');
        Image map = Phone.draw(game);
        assertTrue(Phone.count(map, 30, 55, 265, MAP_COLOUR) > 0);
        // Row 50 holds 54 grey pixels while all three keys are still in place.
        assertEquals(18 * 3, Phone.count(map, 50, 170, 230, GREY));
        int clock = game.subSeconds;
        // The tick leaves subSeconds unchanged while the map is open.
        Phone.tick(midlet);
        assertEquals(clock, game.subSeconds);
        // Setting stageKeyA to 0 removes every grey pixel on that row.
        game.stageKeyA = 0;
        assertEquals(0, Phone.count(Phone.draw(game), 50, 170, 230, GREY));
        int[] unmarked = new int[1], marked = new int[1];
        map.getRGB(unmarked, 0, 1, 84, 110, 1, 1);
        game.stage = 401;
        Phone.draw(game).getRGB(marked, 0, 1, 84, 110, 1, 1);
        // The pixel at (84, 110) changes when the stage is 401, so the map marks the player's
        // room.
        assertTrue(unmarked[0] != marked[0]);
        game.keyPressed('0');
        assertFalse(game.mapVisible);
    }

    @Test
    public void reachingTheEndOfRoom608WinsAndTheScoreEntersTheTopFive() throws Exception {
        GMIDlet midlet = playing();
        PrisonCanvas game = midlet.prisonCanvas;
        int[] saved = midlet.saveStore.topScores;
        // A top five with a gap below 50000 and above 1000 for the new score.
        midlet.saveStore.topScores = new int[] {90000, 50000, 1000, 0, 0};
        game.stage = 608;
        game.updateNpcs();
        // At the start, 1:30 with 10 subSeconds would score 1000 + 600 + 20 = 1620. The check
        // reads the clock as it stands at the end.
        game.minutes = 1;
        game.seconds = 30;
        game.subSeconds = 10;
        // RIGHT is never released, so the player keeps walking until the game task leaves phase 1,
        // capped at 100 ticks.
        game.keyPressed(Phone.RIGHT);
        for (int i = 0; i < 100 && midlet.gameTask.phase == 1; i++) {
            Phone.tick(midlet);
        }
        assertEquals(1012, midlet.mainCanvas.state);
        assertEquals(midlet.mainCanvas, midlet.display.getCurrent());
        int score = game.score;
        assertEquals(game.minutes * 1000 + game.seconds * 20 + game.subSeconds * 2, score);
        assertTrue(Phone.count(Phone.draw(midlet.mainCanvas), 200, 60, 260, GO_WIN) > 0);
        // POUND moves from the win screen at 1012 to 1013, then to the menu at 1002.
        midlet.mainCanvas.keyPressed(Phone.POUND);
        assertEquals(1013, midlet.mainCanvas.state);
        midlet.mainCanvas.keyPressed(Phone.POUND);
        assertEquals(1002, midlet.mainCanvas.state);
        assertEquals(GameText.startLabel, GameText.mainMenuItems[0]);

        // Restarting reads the saved record: the score is third, and 1000 has moved down to
        // fourth.
        midlet = Phone.start();
        assertEquals(score, midlet.saveStore.topScores[2]);
        assertEquals(1000, midlet.saveStore.topScores[3]);
        // Restores and saves the old scores, because the record store persists for later tests.
        midlet.saveStore.topScores = saved;
        midlet.saveStore.saveRecord();
    }
}
