import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each kind of enemy met alone in its scene: it acts on the player, takes hits scaled by the
 * attribute, dies and leaves; a boss's death ends its chapter.
 */
public class EnemyTest extends GameDriver {

    @BeforeClass
    public static void startMidlet() throws Exception {
        start(null);
    }

    /**
     * Loads the scene with no pickups and only the first enemy of the kind left in it (and, beside a kind that the
     * scene's count passes over, the farthest enemy, so the scene stays), the player holding the
     * attribute.
     */
    static Character alone(int chapter, int scene, Class kind, int attribute) throws Exception {
        playLevel(chapter, scene);
        game.player.attribute = attribute;
        Character found = null;
        Character farthest = null;
        for (int i = 0; i < game.enemies.size(); i++) {
            Character e = (Character) game.enemies.elementAt(i);
            if (e.getClass() == kind && (found == null || e.posY < found.posY)) {
                found = e;
            }
            if (farthest == null || e.posY > farthest.posY) {
                farthest = e;
            }
        }
        Vector left = new Vector();
        left.addElement(found);
        if (found.type == 2) {
            left.addElement(farthest);
        }
        // swapped in between two frames, while the game thread waits
        frames(1);
        Thread.sleep(30);
        game.enemies = left;
        game.pickups = new Vector();
        return found;
    }

    /**
     * Goes at the enemy and attacks whenever the player stands and reaches it, until it leaves the enemies; returns
     * the hp of its first hit and whether it acted (moved, turned, left its idle state or struck)
     * before that.
     */
    static int[] fight(final Character e) throws Exception {
        int hp = e.hp;
        int x = e.posY;
        int y = e.posX;
        int firstHit = -1;
        int facing = e.facing;
        int energy = game.player.energy;
        boolean acted = false;
        long end = System.currentTimeMillis() + 60000;
        while (game.enemies != null && game.enemies.contains(e) && game.screen == 3 && !game.paused) {
            check(System.currentTimeMillis() < end, "the fight to end");
            check(game.player.energy > 0, "the player to live");
            if (firstHit < 0) {
                acted |= e.state != 0 || e.posY != x || e.posX != y || e.facing != facing
                        || game.player.energy < energy;
                if (e.hp < hp) {
                    firstHit = hp - e.hp;
                }
            }
            if (game.player.state == 0) {
                int dx = e.posY - playerX();
                // a flyer is hit by a box around the player, whatever the facing; a hawk dives at a
                // player 40 to 56 px across from it
                boolean flying = e.type == 2 || e.type == 3;
                int near = e.type == 3 ? 40 : 0;
                int far = e.type == 3 ? 56 : 40;
                if (!flying && dx < 0 && game.player.facing == 0) {
                    tap(LEFT);
                } else if (!flying && dx > 0 && game.player.facing == 1) {
                    tap(RIGHT);
                } else if (inReach(e) && Math.abs(dx) <= 40) {
                    press(FIRE);
                    release(FIRE);
                } else if (Math.abs(dx) > far || Math.abs(dx) < near) {
                    int key = dx > 0 == Math.abs(dx) > far ? RIGHT : LEFT;
                    press(key);
                    frames(1);
                    release(key);
                }
            }
            frames(1);
        }
        if (firstHit < 0) {
            firstHit = hp - e.hp;
        }
        return new int[] {firstHit, acted ? 1 : 0};
    }

    /**
     * An enemy that flies is hit only near the player's height; the player waits for it standing.
     */
    static boolean inReach(Character e) {
        int y = game.player.posX + game.camY - game.player.spriteGap / 2;
        return e.type != 2 && e.type != 3 || Math.abs(y - e.posX) <= (e.offsetY + game.player.attackRange) / 2;
    }

    /**
     * Acted, took the hit, and died: gone from the enemies, or its death ended the scene or the
     * game.
     */
    static void assertKilled(Character e, int[] fought, int damage) {
        assertTrue(e.getClass() + " acts on the player", fought[1] == 1);
        assertEquals(e.getClass() + " hit", damage, fought[0]);
        assertEquals(0, e.hp);
        assertFalse(game.screen == 3 && !game.paused && game.enemies.contains(e));
    }

    @Test
    public void theAttackTakesACrawlersHpDownAndKillsIt() throws Exception {
        Character e = alone(1, 2, CrawlingEnemy.class, 0);
        assertEquals(13, e.tileCol);
        assertEquals(13 * 16 + 8, e.posY);
        int[] fought = fight(e);
        assertKilled(e, fought, 10);
        // the last enemy gone, the scene ends
        waitFor("scene 3", new Condition() {
            public boolean holds() {
                return game.scene == 3;
            }
        }, 3000);
    }

    @Test
    public void hitsAreScaledByTheAttribute() throws Exception {
        // attribute 2 doubles against the crawler's 1; 1 doubles against the others' 3
        Character e = alone(1, 2, CrawlingEnemy.class, 2);
        assertKilled(e, fight(e), 20);
        e = alone(1, 2, Flyer.class, 1);
        assertKilled(e, fight(e), 20);
        e = alone(3, 1, FlyingEnemy.class, 1);
        assertKilled(e, fight(e), 15);
        e = alone(4, 1, Stray.class, 1);
        assertKilled(e, fight(e), 20);
        e = alone(5, 1, Runner.class, 1);
        assertKilled(e, fight(e), 20);
    }

    @Test
    public void killingTheBearOrTheHawkEndsItsChapter() throws Exception {
        Character e = alone(1, 4, WalkingEnemy.class, 1);
        assertKilled(e, fight(e), 20);
        assertTrue(game.passed);
        assertEquals(2, game.chapter);
        e = alone(2, 3, Monster.class, 1);
        assertKilled(e, fight(e), 20);
        assertTrue(game.passed);
        assertEquals(3, game.chapter);
    }

    @Test
    public void killingMonster2ClearsChapterThreeAndSavesChapterFour() throws Exception {
        Character e = alone(3, 2, Monster2.class, 1);
        assertKilled(e, fight(e), 20);
        assertTrue(game.passed);
        assertEquals(4, game.screen);
        assertEquals(4, game.chapter);
        waitForScreen(3, 3000);
        RecordStore store = RecordStore.openRecordStore("HaiDao", false);
        assertEquals(4, store.getRecord(1)[0]);
        store.closeRecordStore();
    }

    @Test
    public void killingHoundEndsTheGameWithSuccess() throws Exception {
        Character e = alone(5, 2, Hound.class, 1);
        assertKilled(e, fight(e), 20);
        assertTrue(game.paused);
        assertTrue(game.passed);
        assertEquals(1, game.chapter);
    }
}
