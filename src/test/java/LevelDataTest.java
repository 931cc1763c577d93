/*
 * Checks, for each of the three key layouts, that the level can be crossed in door order, using a
 * breadth-first walk over room numbers. Values at columns 0 and 20 act as exits and values at
 * columns 9 and 14 as lifts. Before each door opens, the layout's key room and the door itself
 * must be reachable from room 0, while every room listed behind that door must not be. The test
 * then opens the door by writing its cells. Once all three doors are open, room 608 must be
 * reachable from room 0 and from rooms 104, 106 and 702.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class LevelDataTest {

    /**
     * One row per layout; each column pairs, index by index, with the door in DOORS that its key
     * belongs to.
     */
    private static final int[][] LAYOUTS = {{401, 308, 605}, {302, 309, 705}, {402, 409, 706}};
    private static final int[] DOORS = {205, 602, 607};
    /**
     * Space-separated rooms that must stay out of reach while the door with the same index is
     * closed.
     */
    private static final String[] BEHIND = {
        "106 107 108 206 207 208 209 210 305 306 307 308 309 310 405 406 407 408 409 410",
        "603 604 605 606 607 702 703 704 705 706 707",
        "608"};

    /** The rooms the movement rules reach from the room: exits at cols 0 and 20, lifts at cols 9 and 14. */
    private static Vector reachable(LevelData level, int from) {
        // rooms serves as both the queue and the visited set: the loop reads it by index while
        // appending to it, and ends when a pass adds no new room.
        Vector rooms = new Vector();
        rooms.addElement(new Integer(from));
        for (int i = 0; i < rooms.size(); i++) {
            int room = ((Integer) rooms.elementAt(i)).intValue();
            // Every room must hold -1 or 2 at column 0; any other value fails and names the room.
            assertTrue("room " + room, level.cellAt(room, 0) == -1 || level.cellAt(room, 0) == 2);
            Vector next = new Vector();
            // A 2 at column 0 leads left to room - 1, and a 1 at column 20 leads right to room +
            // 1.
            if (level.cellAt(room, 0) == 2) {
                next.addElement(new Integer(room - 1));
            }
            if (level.cellAt(room, 20) == 1) {
                next.addElement(new Integer(room + 1));
            }
            for (int col = 9; col <= 14; col += 5) {
                int lift = level.cellAt(room, col);
                // Lift codes give floor steps of 100 rooms each: 3 adds one floor, 4 subtracts
                // one, 5 does both, 6 adds two and 7 subtracts two. For example, code 5 in room
                // 203 reaches 303 and 103.
                int[] floors = lift == 3 ? new int[] {1} : lift == 4 ? new int[] {-1} : lift == 5 ? new int[] {1, -1}
                        : lift == 6 ? new int[] {2} : lift == 7 ? new int[] {-2} : new int[0];
                for (int f = 0; f < floors.length; f++) {
                    next.addElement(new Integer(room + floors[f] * 100));
                }
            }
            for (int n = 0; n < next.size(); n++) {
                // Integer equality keeps duplicates out, which also ends the walk when rooms form
                // cycles.
                if (!rooms.contains(next.elementAt(n))) {
                    rooms.addElement(next.elementAt(n));
                }
            }
        }
        return rooms;
    }

    @Test
    public void eachKeyLayoutLeadsFromRoomZeroThroughTheDoorsToTheGoal() {
        for (int l = 0; l < LAYOUTS.length; l++) {
            LevelData level = new LevelData();
            for (int d = 0; d < DOORS.length; d++) {
                Vector rooms = reachable(level, 0);
                assertTrue(rooms.contains(new Integer(LAYOUTS[l][d])));
                assertTrue(rooms.contains(new Integer(DOORS[d])));
                String[] hidden = BEHIND[d].split(" ");
                for (int h = 0; h < hidden.length; h++) {
                    assertFalse("layout " + l + " door " + d + " room " + hidden[h], rooms.contains(Integer.valueOf(hidden[h])));
                }
                // The door cell at column 18 must read 0 before the door is opened.
                assertEquals(0, level.cellAt(DOORS[d], 18));
                // Writing 0 at column 19 and 1 at column 20 creates the right exit that reachable
                // follows.
                level.setCell(DOORS[d], 19, 0);
                level.setCell(DOORS[d], 20, 1);
            }
            Vector rooms = reachable(level, 0);
            assertTrue(rooms.contains(new Integer(608)));
            int[] respawns = {104, 106, 702};
            for (int r = 0; r < respawns.length; r++) {
                assertTrue(reachable(level, respawns[r]).contains(new Integer(608)));
            }
        }
        // Spot checks on fresh data; the second shows that column 21 exists.
        assertEquals(0, new LevelData().cellAt(5, 3));
        assertEquals(53, new LevelData().cellAt(608, 21));
    }
}
