/*
 * Drives a game placed in guard rooms through Phone's ticks and checks four things: a guard
 * alerting and firing, shots passing over a ducking player, the baton knocking a guard down, and
 * capture when energy runs out. Each test starts from inRoom, which puts the player straight into
 * a room and then sets up that room's guards. The assertions read PrisonCanvas and npc fields, and
 * they count pixels of one colour on a single row of a fresh paint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GuardTest {

    /**
     * RGB colours counted on a painted row. Phone.count masks off alpha before it compares.
     */
    private static final int SHOT = 0xFF8C00, BLOOD = 0xC80000, BAR = 0xDC1E1E;

    /** A new game with the player teleported into the room at x, the room's guards set up. */
    private static GMIDlet inRoom(int room, int x) throws Exception {
        GMIDlet midlet = Phone.newGame(Phone.mainMenu());
        PrisonCanvas game = midlet.prisonCanvas;
        game.stage = room;
        game.playerX = x;
        // The view stays at 0 until x reaches 140, then shifts to keep the player 140 px in; x 230
        // gives an offset of -90.
        game.playerOffsetX = x < 140 ? 0 : 140 - x;
        // Cells are 35 px wide, so x 230 falls in column 6.
        game.playerCell = game.levelData.cellAt(room, x / 35);
        game.messageState = 100;
        // Called last, once stage, position and cell are set, so that the guards are set up for
        // this room.
        game.updateNpcs();
        return midlet;
    }

    @Test
    public void aGuardTurnsFiresAndAShotCostsEnergyAndShowsTheHitPose() throws Exception {
        GMIDlet midlet = inRoom(205, 230);
        PrisonCanvas game = midlet.prisonCanvas;
        boolean drawn = false;
        // Stops as soon as actionState reaches 3, or after at most 8 ticks.
        for (int i = 0; i < 8 && game.actionState != 3; i++) {
            Phone.tick(midlet);
            // Checks the row just below the shot's screen height (shotY plus cameraY, plus 1);
            // drawn records whether any tick showed shot-coloured pixels.
            drawn |= Phone.count(Phone.draw(game), game.npc1.shotY + game.cameraY + 1, 0, 320, SHOT) > 0;
        }
        assertEquals(1, game.npc1.alerted);
        assertEquals(5, game.npc1.state);
        assertEquals(3, game.actionState);
        // A single hit takes exactly one point off full stamina.
        assertEquals(game.maxStamina - 1, game.energy);
        assertTrue(drawn);
    }

    @Test
    public void duckingLetsTheHighShotsPass() throws Exception {
        GMIDlet midlet = inRoom(205, 230);
        PrisonCanvas game = midlet.prisonCanvas;
        // DOWN starts the duck at once, before any tick runs.
        game.keyPressed(Phone.DOWN);
        assertEquals(2, game.actionState);
        for (int i = 0; i < 12; i++) {
            Phone.tick(midlet);
        }
        assertEquals(1, game.npc1.alerted);
        // The guard is alerted, yet energy is still full after 12 ticks, so no shot hit.
        assertEquals(game.maxStamina, game.energy);
    }

    @Test
    public void theBatonKnocksTheGuardDown() throws Exception {
        GMIDlet midlet = inRoom(205, 250);
        PrisonCanvas game = midlet.prisonCanvas;
        // Puts the guard 90 px to the right of the player at 250.
        game.npc1.posX = 340;
        game.keyPressed('5');
        for (int i = 0; i < 20 && game.npc1.state != 8; i++) {
            Phone.tick(midlet);
        }
        assertEquals(8, game.npc1.state);
        assertTrue(Phone.count(Phone.draw(game), 205 + 31 + game.cameraY + 2, 0, 320, BLOOD) > 0);
        for (int i = 0; i < 5; i++) {
            Phone.tick(midlet);
        }
        // Five more ticks move the downed guard from state 8 to state 9.
        assertEquals(9, game.npc1.state);
    }

    @Test
    public void theEnergyBarShrinksAndAtZeroThePlayerIsCapturedAndPutBack() throws Exception {
        GMIDlet midlet = inRoom(402, 330);
        PrisonCanvas game = midlet.prisonCanvas;
        game.energy = 10;
        // With energy 10, the bar's row holds exactly 40 bar-coloured pixels.
        assertEquals(40, Phone.count(Phone.draw(game), 299 + game.cameraY + 6, 0, 320, BAR));
        game.energy = 1;
        game.npc2.posX = 400;
        for (int i = 0; i < 200 && !game.blocked; i++) {
            Phone.tick(midlet);
        }
        // Clock in seconds, taken once blocked is set, to measure the time penalty.
        int clock = game.minutes * 60 + game.seconds;
        for (int i = 0; i < 30 && game.stage == 402; i++) {
            Phone.tick(midlet);
        }
        // Capture puts the player in room 104 at x 620, refills energy, sets messageState 1 and
        // takes 10 seconds off the clock.
        assertEquals(104, game.stage);
        assertEquals(620, game.playerX);
        assertEquals(game.maxStamina, game.energy);
        assertEquals(1, game.messageState);
        assertEquals(clock - 10, game.minutes * 60 + game.seconds);
        game.keyPressed(Phone.DOWN);
        Phone.tick(midlet);
        // After capture, one tick with DOWN starts no lift ride and gives actionState 7.
        assertEquals(0, game.liftMove);
        assertEquals(7, game.actionState);
    }
}
