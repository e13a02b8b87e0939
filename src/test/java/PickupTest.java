/*
 * Checks what the pickups of chapter 1 scene 1 do when the player reaches or hits them, using the
 * one game that start sets up for the class. Each test loads the level with playLevel and looks up
 * the props it will watch by type through prop. It then moves the player with key presses and
 * waits, and asserts on the pickups vector, the player's fields and the text band. Player fields
 * such as attribute, energy and comboCount are set directly first, so the values after a pickup
 * are known exactly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pickups of chapter 1 scene 1: the transform item, the signs, the coins and the jars, and the
 * attribute attack that a full combo opens.
 */
public class PickupTest extends GameDriver {

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Runs once for the class, so every test below shares the one game started here.
        start(null);
    }

    /**
     * Linear search of the pickups vector that returns the first prop with the type, so later
     * props of the same type are never returned; null when none matches.
     */
    static Prop prop(int type) {
        for (int i = 0; i < game.pickups.size(); i++) {
            Prop p = (Prop) game.pickups.elementAt(i);
            if (p.type == type) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void theTransformItemIsTakenByWalkingOntoItAndStartsTheTransform() throws Exception {
        playLevel(1, 1);
        // Looked up before moving so its removal can be checked by identity afterwards.
        final Prop item = prop(20);
        press(RIGHT);
        try {
            waitForState(16);
        } finally {
            // Released in finally so a failed wait doesn't leave RIGHT held into the next test.
            release(RIGHT);
        }
        assertFalse(game.pickups.contains(item));
        waitIdle();
    }

    @Test
    public void signsShowTheirHelpLinesNearbyAndTheBandGoesPastThem() throws Exception {
        playLevel(1, 1);
        assertEquals(0, game.textBandMode);
        walkToColumn(10);
        assertEquals(1, game.textBandMode);
        assertEquals(1, game.lineCount);
        assertEquals(game.helpLines[12], game.textLines[0]);
        walkToColumn(15);
        assertEquals(0, game.textBandMode);
        walkToColumn(33);
        assertEquals(2, game.textBandMode);
        assertTrue(game.lineCount > 2);
        // Compares helpLines[4] with the first four characters of the shown line, so textLines[0]
        // must hold at least four characters or substring throws.
        assertTrue(game.helpLines[4].startsWith(game.textLines[0].substring(0, 4)));
    }

    @Test
    public void coinsGiveAnAttributeOrEnergy() throws Exception {
        playLevel(1, 1);
        // Zeroed so any attribute from 1 to 5 afterwards can only have come from the coin.
        game.player.attribute = 0;
        Prop attributeCoin = prop(0);
        walkToColumn(35);
        assertFalse(game.pickups.contains(attributeCoin));
        assertTrue(game.player.attribute >= 1 && game.player.attribute <= 5);
        // Set to 30 so the energy coin's effect shows as exactly 10, giving the 40 asserted below.
        game.player.energy = 30;
        Prop energyCoin = prop(21);
        walkToColumn(51);
        assertFalse(game.pickups.contains(energyCoin));
        assertEquals(40, game.player.energy);
    }

    @Test
    public void aHitJarBreaksFillsTheComboAndItsAttributeOpensTheAttributeAttack() throws Exception {
        playLevel(1, 1);
        game.player.attribute = 0;
        // Set to 4 so the single jar hit brings the combo to the 5 asserted after it.
        game.player.comboCount = 4;
        // up onto the ledge of row 10, then a jump across onto row 8 beside the jar at column 10
        tap(UP);
        waitIdle();
        press(UP);
        press(RIGHT);
        frames(1);
        waitIdle();
        release(UP);
        release(RIGHT);
        frames(2);
        assertEquals(8, game.player.tileCol);
        // The size is kept because the jar's removal and the sign's addition cancel out, leaving
        // the same count with the sign last.
        int count = game.pickups.size();
        tap(FIRE);
        waitIdle();
        // the jar (type 11) is gone, its attribute 1 taken, and the full combo put up sign 4
        assertEquals(5, game.player.comboCount);
        assertEquals(1, game.player.attribute);
        assertEquals(count, game.pickups.size());
        assertEquals(4, ((Prop) game.pickups.lastElement()).type);
        frames(1);
        assertEquals(1, game.textBandMode);
        assertEquals(game.helpLines[17], game.textLines[0]);
        // Kept so the camera can be checked to return to the same height once the shake has ended.
        int camY = game.camY;
        // With the combo full, KEY_3 puts the player in state 12 and spends the combo back to 0
        // while the key is still held.
        press(KEY_3);
        assertEquals(12, game.player.state);
        assertEquals(0, game.player.comboCount);
        release(KEY_3);
        frames(3);
        assertTrue("the attribute attack shakes the screen", game.shakeAmount > 0);
        waitIdle();
        assertEquals(camY, game.camY);
    }
}
