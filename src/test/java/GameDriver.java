import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs PMidlet in MicroEmulator's headless device, one per test JVM, and drives its GameScreen as a
 * player would: key codes in, the screen's state read back.
 */
public class GameDriver {
    /**
     * The soft keys are named after the GameScreen flags they set: -6 sets keySoftLeft.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int KEY_3 = 51;

    static MIDlet midlet;
    static GameScreen game;

    /**
     * Starts the MIDlet; before runs once it is up, before the splash ends (for a saved game), and
     * the call returns on the title.
     */
    static GameScreen start(Runnable before) throws Exception {
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "PMidlet"});
            }
        }).start();
        long end = System.currentTimeMillis() + 30000;
        // The current screen is read from the display the MIDlet itself registers.
        DisplayAccess display = null;
        while ((midlet = MIDletBridge.getCurrentMIDlet()) == null || MIDletBridge.getMIDletAccess(midlet) == null
                || (display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess()) == null
                || !(display.getCurrent() instanceof GameScreen)) {
            check(System.currentTimeMillis() < end, "the MIDlet did not show its GameScreen");
            Thread.sleep(20);
        }
        game = (GameScreen) display.getCurrent();
        if (before != null) {
            before.run();
        }
        waitFor("the title", new Condition() {
            public boolean holds() {
                return !game.loading;
            }
        }, 15000);
        frames(2);
        return game;
    }

    interface Condition {
        boolean holds();
    }

    static void check(boolean ok, String what) {
        if (!ok) {
            throw new AssertionError(what);
        }
    }

    static void waitFor(String what, Condition c, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            check(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /**
     * Waits for n game frames (animTick counts them, wrapping after 300).
     */
    static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            final int tick = game.animTick;
            waitFor("a frame", new Condition() {
                public boolean holds() {
                    return game.animTick != tick;
                }
            }, 2000);
        }
    }

    static void press(int key) {
        game.keyPressed(key);
    }

    static void release(int key) {
        game.keyReleased(key);
    }

    /**
     * A press held for one frame.
     */
    static void tap(int key) throws InterruptedException {
        press(key);
        frames(1);
        release(key);
        frames(1);
    }

    /**
     * Starts chapter and scene through screen 2, as the chapter map does, and waits until the
     * bars have opened on play.
     */
    static void playLevel(int chapter, int scene) throws InterruptedException {
        frames(1);
        game.resetKeys();
        game.chapter = chapter;
        game.scene = scene;
        game.paused = false;
        game.inPauseMenu = false;
        game.screen = 2;
        waitForPlay();
    }

    static void waitForPlay() throws InterruptedException {
        waitFor("play", new Condition() {
            public boolean holds() {
                return game.screen == 3 && !game.showBars;
            }
        }, 5000);
    }

    /**
     * The player's x in the world.
     */
    static int playerX() {
        return game.player.posY + game.camX;
    }

    /**
     * Walks with the key held until the player's column is reached, or passed in the facing.
     */
    static void walkToColumn(final int column) throws InterruptedException {
        final int key = game.player.tileRow < column ? RIGHT : LEFT;
        press(key);
        try {
            waitFor("column " + column, new Condition() {
                public boolean holds() {
                    int col = playerX() / game.tileSize;
                    return key == RIGHT ? col >= column : col <= column;
                }
            }, 20000);
        } finally {
            release(key);
        }
        frames(2);
    }

    static void waitIdle() throws InterruptedException {
        waitForState(0);
    }

    static void waitForState(final int state) throws InterruptedException {
        waitFor("player state " + state, new Condition() {
            public boolean holds() {
                return game.player.state == state;
            }
        }, 5000);
    }

    static void waitForScreen(final int screen, long millis) throws InterruptedException {
        waitFor("screen " + screen, new Condition() {
            public boolean holds() {
                return game.screen == screen;
            }
        }, millis);
    }
}
