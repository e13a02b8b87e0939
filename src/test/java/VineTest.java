/*
 * Checks a vine of chapter 2 scene 3 through the vine's mode and the player's state and stage. The
 * single test starts its own game and catches the vine twice. The first time it leaves with LEFT
 * taps, the second with a second UP. After each, the player must land on row 12 and the vine go
 * back to mode 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The vines of chapter 2: catch, hang, turn, let go, jump off.
 */
public class VineTest extends GameDriver {

    @Test
    public void aJumpCatchesTheVineWhichTheHangTurnsOnLetsGoOfAndJumpsOff() throws Exception {
        start(null);
        playLevel(2, 3);
        // the vine hangs from row 1 of column 7, eight segments down
        CaneChain vine = (CaneChain) game.hazards.elementAt(0);
        walkToColumn(7);
        tap(UP);
        waitForState(9);
        assertSame(vine, game.player.stage);
        assertEquals(1, vine.mode);
        assertEquals(7 * 16 + 8, playerX());
        tap(LEFT);
        assertEquals(9, game.player.state);
        assertEquals(1, game.player.facing);
        tap(LEFT);
        waitIdle();
        assertEquals(12, game.player.tileCol);
        frames(1);
        assertEquals(0, vine.mode);

        tap(UP);
        waitForState(9);
        tap(UP);
        assertEquals(2, vine.mode);
        // Polls until the player stands in state 0, recording whether any frame in between was
        // state 9.
        boolean caught = false;
        while (game.player.state != 0) {
            caught |= game.player.state == 9;
            Thread.sleep(10);
        }
        assertFalse("a vine just left is not caught again in the air", caught);
        assertEquals(12, game.player.tileCol);
        frames(1);
        assertEquals(0, vine.mode);
    }
}
