/*
 * Walks the title menu from a fresh start and checks each screen it reaches. The tests run in name
 * order because each one starts from the menuState the one before left. The loading hook records
 * which intro phases 0 to 2 appeared, and the first test checks them. Later tests step through the
 * items, scroll help and about, and finally exit, which must end the MIDlet and write the record
 * store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Start, the title menu, help, about and exit, on a fresh record store.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest extends GameDriver {
    /**
     * One flag per intro phase seen during loading, set by the start hook and read by the first
     * test.
     */
    static boolean[] splashPhases = new boolean[3];

    @BeforeClass
    public static void startMidlet() throws Exception {
        start(new Runnable() {
            public void run() {
                // The three splash wipes show while loading holds.
                while (game.loading) {
                    // Phases above 2 are skipped so the index stays inside the three-flag array.
                    if (game.introPhase <= 2) {
                        splashPhases[game.introPhase] = true;
                    }
                    // Yields on each poll so the loading thread gets to run while this loop waits
                    // for it.
                    Thread.yield();
                }
            }
        });
    }

    @Test
    public void a_startShowsThreeSplashesThenTheTitle() {
        assertTrue(splashPhases[0] && splashPhases[1] && splashPhases[2]);
        assertEquals(0, game.screen);
        assertFalse(game.hasSave);
        assertEquals(0, game.menuState);
    }

    @Test
    public void b_leftAndRightStepThroughTheItemsSkippingContinueWithoutSave() throws Exception {
        // Without a save, RIGHT from 0 goes to 2, skipping item 1, and from 4 wraps back to 0; key
        // code 52 walks the same ring backward.
        int[] right = {2, 3, 4, 0};
        for (int i = 0; i < right.length; i++) {
            tap(RIGHT);
            assertEquals(right[i], game.menuState);
        }
        int[] left = {4, 3, 2, 0};
        for (int i = 0; i < left.length; i++) {
            tap(52);
            assertEquals(left[i], game.menuState);
        }
    }

    @Test
    public void c_helpOpensScrollsAndGoesBack() throws Exception {
        tap(RIGHT);
        tap(FIRE);
        assertEquals(10, game.menuState);
        // Help shows every help line; twelve taps of key 56 go past the end, but topLine stops at
        // the length minus 10, and UP steps back one.
        assertEquals(game.helpLines.length, game.lineCount);
        assertEquals(game.helpLines[0], game.textLines[0]);
        for (int i = 0; i < 12; i++) {
            tap(56);
        }
        assertEquals(game.helpLines.length - 10, game.topLine);
        tap(UP);
        assertEquals(game.helpLines.length - 11, game.topLine);
        tap(SOFT_RIGHT);
        // SOFT_RIGHT returns to item 2, the one help was opened from.
        assertEquals(2, game.menuState);
    }

    @Test
    public void d_aboutOpensScrollsAndGoesBack() throws Exception {
        tap(RIGHT);
        assertEquals(3, game.menuState);
        tap(53);
        assertEquals(11, game.menuState);
        assertEquals(game.aboutLines[1], game.textLines[1]);
        for (int i = 0; i < 5; i++) {
            tap(DOWN);
        }
        // Five DOWN taps already reach the same cap, length minus 10, for aboutLines.
        assertEquals(game.aboutLines.length - 10, game.topLine);
        tap(FIRE);
        assertEquals(3, game.menuState);
    }

    @Test
    public void e_exitSavesAndDestroysTheMidlet() throws Exception {
        tap(RIGHT);
        assertEquals(4, game.menuState);
        press(FIRE);
        waitFor("the MIDlet to go", new Condition() {
            public boolean holds() {
                return MIDletBridge.getMIDletContext(midlet) == null;
            }
        }, 3000);
        assertFalse(game.running);
        // Opened with createIfNecessary false, so this throws if exit wrote no store; the first
        // byte of record 1 must be 1.
        RecordStore store = RecordStore.openRecordStore("HaiDao", false);
        assertEquals(1, store.getRecord(1)[0]);
        store.closeRecordStore();
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
