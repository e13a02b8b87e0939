/*
 * Drives the pause menu three ways, by the right soft key, by another screen taking the display
 * and by the platform's pauseApp and startApp, then kills the player in scene 1-2 to check both
 * choices of the result bar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The pause menu, from the soft key and from the platform, and the result bar after a death.
 */
public class PauseAndDeathTest extends GameDriver {

    /**
     * One MIDlet serves all three tests; each begins with playLevel, which clears the keys, the
     * pause flags and the screen left by the last test.
     */
    @BeforeClass
    public static void startMidlet() throws Exception {
        start(null);
    }

    @Test
    public void theSoftKeyPausesResumesAndQuitsToTheTitle() throws Exception {
        playLevel(1, 1);
        tap(SOFT_RIGHT);
        assertTrue(game.inPauseMenu);
        frames(2);
        assertFalse(game.resuming);
        assertEquals(30, game.barSize);
        int x = playerX();
        // RIGHT held over two frames must leave the player's world x unchanged while the menu is
        // open.
        press(RIGHT);
        frames(2);
        release(RIGHT);
        assertEquals("the game stands while paused", x, playerX());
        tap(SOFT_RIGHT);
        assertFalse(game.inPauseMenu);
        // Reopens the menu so that SOFT_LEFT, its quit choice, returns to the title, which also
        // drops the enemies.
        tap(SOFT_RIGHT);
        frames(2);
        tap(SOFT_LEFT);
        assertEquals(0, game.screen);
        assertNull(game.enemies);
    }

    @Test
    public void aPlatformPauseOpensThePauseMenuAndStartAppBringsTheGameBack() throws Exception {
        playLevel(1, 1);
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        final DisplayAccess display = access.getDisplayAccess();
        // A Form made current hides the game, which the game answers by opening its pause menu.
        display.setCurrent(new Form("other"));
        waitFor("hideNotify", new Condition() {
            public boolean holds() {
                return game.inPauseMenu;
            }
        }, 3000);
        display.setCurrent(game);
        frames(2);
        tap(SOFT_RIGHT);
        assertFalse(game.inPauseMenu);

        access.pauseApp();
        assertTrue(game.inPauseMenu);
        display.setCurrent(new Form("other"));
        access.startApp();
        waitFor("the game screen", new Condition() {
            public boolean holds() {
                return display.getCurrent() == game;
            }
        }, 3000);
        assertSame(game, display.getCurrent());
    }

    /**
     * Walks at the crawler of scene 1-2 with one point of energy until it strikes.
     */
    static void die() throws Exception {
        playLevel(1, 2);
        // With one point of energy the crawler's first strike ends the game; RIGHT stays held so
        // the player walks into it.
        game.player.energy = 1;
        press(RIGHT);
        try {
            waitFor("the result bar", new Condition() {
                public boolean holds() {
                    return game.paused;
                }
            }, 30000);
        } finally {
            release(RIGHT);
        }
        assertEquals(6, game.player.state);
        assertFalse(game.passed);
    }

    @Test
    public void deathShowsTheResultBarWhichGoesToTheTitleOrPlaysTheSceneAgain() throws Exception {
        die();
        // SOFT_RIGHT on the result bar goes to the title and clears paused; SOFT_LEFT below plays
        // scene 2 again with energy 52 and the player idle.
        tap(SOFT_RIGHT);
        assertEquals(0, game.screen);
        assertFalse(game.paused);

        die();
        tap(SOFT_LEFT);
        waitForPlay();
        assertEquals(2, game.scene);
        assertEquals(52, game.player.energy);
        assertEquals(0, game.player.state);
    }
}
