/*
 * Starts from the title with no save, lets the scripted intro run until the chapter map appears,
 * then enters chapter 1 scene 1 and checks the map width and where the player stands.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A new game from the title: the intro cutscene, the chapter map and chapter 1 scene 1.
 */
public class NewGameTest extends GameDriver {

    @Test
    public void newGameRunsTheIntroThenTheMapThenChapterOne() throws Exception {
        start(null);
        // Fire on the title with no save starts a new game, which goes first to screen 1, the
        // intro.
        tap(FIRE);
        assertEquals(1, game.screen);
        final boolean[] jumped = new boolean[1];
        waitFor("the chapter map", new Condition() {
            public boolean holds() {
                // Polled every 10 ms during the intro: a jump (state 10) seen past x 60 on screen,
                // player.posY, marks the scripted leap.
                if (game.player != null && game.player.state == 10 && game.player.posY > 60) {
                    jumped[0] = true;
                }
                return game.screen == 5;
            }
        }, 20000);
        assertTrue("the scripted jump carries the player across", jumped[0]);
        assertEquals(1, game.chapter);
        tap(FIRE);
        waitForScreen(3, 3000);
        assertEquals(1, game.scene);
        assertEquals(110, game.tileMap.columns);
        assertEquals(13, game.player.tileCol);
        assertEquals(5, game.player.tileRow);
        assertEquals(3, game.player.tileType);
    }
}
