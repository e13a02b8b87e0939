/*
 * Loads levels and moves the player through the one game that start sets up for the class, then
 * checks the player's cell, state and the camera. The first test loads every chapter and scene in
 * turn and checks level data: the start cell, camera bounds, pickups and vines. The other tests
 * play chapter 1 scene 1 with press, tap and GameDriver's wait helpers. They assert on tile rows
 * and columns, camera offsets and state numbers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The levels and the player's moves in them: walk, turn, jump, fall, crouch, attack, the camera.
 */
public class PlayTest extends GameDriver {

    @BeforeClass
    public static void startMidlet() throws Exception {
        start(null);
    }

    @Test
    public void everyLevelLoadsWithThePlayerStandingAndTheCameraInBounds() throws Exception {
        // Each pair is chapter then scene; tileTypes holds one walkable tile type per chapter,
        // indexed by chapter minus one, so chapter 3 expects 13.
        int[][] levels = {{1, 1}, {1, 2}, {1, 3}, {1, 4}, {2, 1}, {2, 2}, {2, 3}, {3, 1}, {3, 2}, {4, 1}, {4, 2}, {5, 1},
            {5, 2}};
        int[] tileTypes = {3, 48, 13, 22, 38};
        for (int i = 0; i < levels.length; i++) {
            playLevel(levels[i][0], levels[i][1]);
            String level = "level " + levels[i][0] + "-" + levels[i][1];
            CharacterSprite p = game.player;
            assertEquals(level, tileTypes[levels[i][0] - 1], p.tileType);
            // tileAt takes row then column: tileCol serves as the row and playerX divided by
            // tileSize as the column, e.g. x 136 with 16-pixel tiles is column 8.
            assertEquals(level, p.tileType, game.tileMap.tileAt(p.tileCol, playerX() / game.tileSize));
            assertTrue(level, game.camX >= game.minX && game.camX <= game.maxX);
            assertTrue(level, game.camY >= game.minY && game.camY <= game.maxY);
            // every pickup stands on a walkable cell, so the player can reach its row
            for (int j = 0; j < game.pickups.size(); j++) {
                Prop prop = (Prop) game.pickups.elementAt(j);
                assertEquals(level + " pickup " + j, p.tileType, game.tileMap.tileAt(prop.col, prop.centerX / game.tileSize));
            }
            // a jump (up to four rows) from the ground under each vine reaches its lowest segment
            for (int j = 0; j < game.hazards.size(); j++) {
                CaneChain vine = (CaneChain) game.hazards.elementAt(j);
                // Starts on the row just below the vine's last segment and moves down until a
                // walkable cell or the bottom of the map.
                int row = vine.topRow + vine.segments;
                while (row < game.tileMap.rows && game.tileMap.tileAt(row, vine.column) != p.tileType) {
                    row++;
                }
                // E.g. topRow 1 and 8 segments put the last segment on row 8; ground found on row
                // 12 gives 4, the most allowed.
                assertTrue(level + " vine " + j, row - (vine.topRow + vine.segments - 1) <= 4);
            }
        }
    }

    @Test
    public void walkingTurnsAndPansTheCameraAcrossOnly() throws Exception {
        playLevel(1, 1);
        int camY = game.camY;
        walkToColumn(20);
        // posY acts as the player's horizontal screen offset here: 60 while facing right,
        // screenWidth minus 60 once turned left.
        assertEquals(60, game.player.posY);
        assertTrue(game.camX > 200);
        tap(LEFT);
        int x = playerX();
        waitFor("the pan to the left-facing home", new Condition() {
            public boolean holds() {
                return game.player.posY == game.screenWidth - 60;
            }
        }, 5000);
        assertEquals(1, game.player.facing);
        // The turn moves only the screen offset: world x and camera y stay where they were.
        assertEquals(x, playerX());
        assertEquals(camY, game.camY);
        walkToColumn(2);
        // Walking back to column 2 pins the camera at its left bound.
        assertEquals(game.minX, game.camX);
    }

    @Test
    public void jumpLandsOnALedgeAndWalkingOffItFallsToTheFloor() throws Exception {
        playLevel(1, 1);
        // a ledge spans columns 3 to 7 of row 10, three rows above the start
        tap(UP);
        waitForState(0);
        assertEquals(10, game.player.tileCol);
        // posX acts as the vertical screen offset: camY plus posX is world y 168, the middle of
        // row 10 with 16-pixel tiles.
        assertEquals(10 * 16 + 8, game.camY + game.player.posX);
        press(RIGHT);
        // RIGHT is held only until state 14, then released so the player doesn't keep walking
        // after landing.
        waitForState(14);
        release(RIGHT);
        waitIdle();
        // Back on row 13, three rows down, at column 8, just past the ledge's last column 7.
        assertEquals(13, game.player.tileCol);
        assertEquals(8, playerX() / game.tileSize);
    }

    @Test
    public void crouchHoldsAndAttacksThenJumpStands() throws Exception {
        playLevel(1, 1);
        tap(FIRE);
        assertEquals(3, game.player.state);
        waitIdle();
        tap(DOWN);
        assertEquals(15, game.player.state);
        tap(FIRE);
        waitForState(15);
        tap(UP);
        assertEquals(0, game.player.state);
    }

    @Test
    public void reachingTheRightEndLoadsTheNextScene() throws Exception {
        playLevel(1, 1);
        press(RIGHT);
        try {
            // Holding RIGHT across the whole scene can take long, hence the 30-second limit;
            // release is in finally.
            waitForScreen(4, 30000);
        } finally {
            release(RIGHT);
        }
        assertEquals(game.maxX, game.camX);
        // Screen 4 gives way to screen 3 with scene 2 loaded, whose map is 73 columns wide.
        waitForScreen(3, 3000);
        assertEquals(2, game.scene);
        assertEquals(73, game.tileMap.columns);
    }
}
