/*
 * Seeds the emulator's in-memory record store with a save while the splash is still up, then
 * checks that the title opens on its continue entry (menuState 1) and that two presses of fire
 * reach scene 1 of the saved chapter.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Continue from a save in the record store.
 */
public class ContinueTest extends GameDriver {

    @Test
    public void withASaveTheTitleOpensOnContinueWhichPlaysTheSavedChapter() throws Exception {
        start(new Runnable() {
            public void run() {
                try {
                    RecordStore store = RecordStore.openRecordStore("HaiDao", true);
                    // The record's single byte is the saved chapter, 3 here, which the chapter map
                    // then shows.
                    store.addRecord(new byte[] {3}, 0, 1);
                    store.closeRecordStore();
                } catch (Exception err) {
                    throw new RuntimeException(err);
                }
            }
        });
        assertTrue(game.hasSave);
        assertEquals(1, game.menuState);
        tap(FIRE);
        assertEquals(5, game.screen);
        assertEquals(3, game.chapter);
        tap(FIRE);
        waitForScreen(3, 3000);
        assertEquals(1, game.scene);
        assertEquals(13, game.player.tileType);
    }
}
