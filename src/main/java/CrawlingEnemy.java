/*
 * Implements a smaller ground enemy with the same idle, chase, strike, stun and die cycle, whose
 * frames are built from two or three sheet rectangles each. update dispatches on state, and each
 * transition zeroes count so the draw methods always index inside animSequences[state]. Its
 * art is mirrored when facing is 1, the reverse of the walking enemy. draw refreshes tileY from posY
 * for the next update's column tests. A hit also moves player.state from 3 to 4, and reset sends
 * the enemy straight into its dying sequence.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CrawlingEnemy extends Character {
    /**
     * Rectangles {sourceX, sourceY, width, height} in image, addressed 1-based by partLayouts;
     * small pieces are shared across frames, such as rect 2 in layouts 1 to 5.
     */
    int[][] spriteRects;
    int[][][] partLayouts;
    int[][] animSequences;

    public CrawlingEnemy(GameScreen g, CharacterSprite p, int px, int py, Image img, int enemyType) {
        super(g, p, px, py, img, enemyType);

        spriteRects = new int[][] {
            {0, 0, 27, 32},        // 1
            {27, 17, 27, 16},      // 2
            {54, 0, 29, 30},       // 3
            {0, 33, 29, 33},       // 4
            {29, 33, 29, 33},      // 5
            {58, 30, 29, 26},      // 6
            {58, 56, 40, 27},      // 7
            {0, 66, 58, 17},       // 8
            {0, 83, 44, 17},       // 9
            {44, 94, 7, 6},        // 10
            {51, 83, 47, 17}       // 11
        };

        // Each frame lists parts as {rect, dx, dy} drawn in order, so a later part covers an
        // earlier one where they overlap.
        partLayouts = new int[][][] {
            {{1, -24, 17}, {2, 3, 34}},                                    // 0
            {{3, -25, 20}, {2, 4, 34}},                                    // 1
            {{2, 2, 33}, {4, -25, 16}},                                    // 2
            {{5, -25, 16}, {2, 2, 34}},                                    // 3
            {{2, 4, 34}, {6, -25, 24}},                                    // 4
            {{9, -21, 33}, {8, -21, 16}, {10, 23, 44}},                    // 5
            {{7, -18, 23}},                                                // 6
            {{11, -19, 33}, {10, 28, 44}}                                  // 7
        };

        // Per-state lists of 1-based layout numbers; a repeated number holds that frame for an
        // extra tick, so the stunned sequence shows layout 6 twice and then layout 7 twice.
        animSequences = new int[][] {
            {1, 1},                                                        // Idle
            {1, 3, 4, 3},                                                  // Walk
            {5, 6, 2},                                                     // Attack
            {6, 6, 7, 7},                                                  // Stunned
            {8, 8, 8}                                                      // Dying
        };

        switch (enemyType) {
            case 0:
                facing = 0; attribute = 1; hp = 30; attackDamage = 10;
                attackRange = 48; sightRange = 100; moveSpeed = 7;
                // offsetX 0 anchors parts on posY itself, so a part with negative dx sits left of posY.
                offsetX = 0; offsetY = 43;
                viewMarginX = 50; viewMarginY = 20;
                type = enemyType; state = 0;
                break;
        }
    }

    public void draw(Graphics g, int camX, int camY) {
        if (posY > camX - viewMarginX && posY < camX + world.screenWidth + viewMarginX &&
            posX > camY - viewMarginY && posX < camY + world.screenHeight + viewMarginY) {

            // Unmirrored when facing right (0), mirrored when facing left.
            if (facing == 0) {
                drawNormal(g, posY - camX, posX - camY);
            } else {
                drawFlipped(g, posY - camX, posX - camY);
            }
        }
        tileY = posY / world.tileSize;
    }

    public void drawFlipped(Graphics g, int drawX, int drawY) {
        directG = DirectUtils.getDirectGraphics(g);
        int idx = animSequences[state][count];
        int[][] parts = partLayouts[idx - 1];
        for (int i = 0; i < parts.length; i++) {
            int partIdx = parts[i][0];
            int[] rect = spriteRects[partIdx - 1];
            // For layout 1's part {1,-24,17} with rect 1 {0,0,27,32}, the mirrored clip starts at
            // drawX+24-27+1 = drawX-2 and spans to drawX+24. That mirrors the normal span of
            // drawX-24 to drawX+2. The sheet is shifted by imgWidth-27 so flipped source column
            // 0 lands there.
            g.setClip(drawX - parts[i][1] + offsetX - rect[2] + 1, drawY + parts[i][2] - offsetY, rect[2], rect[3]);
            directG.drawImage(img,
                drawX - parts[i][1] + offsetX - rect[2] + 1 - (imgWidth - (rect[0] + rect[2])),
                drawY + parts[i][2] - offsetY - rect[1],
                0, DirectGraphics.FLIP_HORIZONTAL
            );
        }
    }

    public void drawNormal(Graphics g, int drawX, int drawY) {
        int idx = animSequences[state][count];
        int[][] parts = partLayouts[idx - 1];
        for (int i = 0; i < parts.length; i++) {
            int partIdx = parts[i][0];
            int[] rect = spriteRects[partIdx - 1];
            // In state 0, frame 0, layout 1 draws rect 1 in a 27 by 32 clip at (drawX-24,
            // drawY-26). It then draws rect 2 {27,17,27,16} in a 27 by 16 clip at (drawX+3,
            // drawY-9). Both place the sheet at (drawX-24, drawY-26), so the parts line up as one
            // picture.
            g.setClip(drawX + parts[i][1] - offsetX, drawY + parts[i][2] - offsetY, rect[2], rect[3]);
            g.drawImage(img,
                drawX + parts[i][1] - rect[0] - offsetX,
                drawY + parts[i][2] - offsetY - rect[1],
                0
            );
        }
    }

    public void update() {
        switch (state) {
            case 0: updateWalk(); break;
            case 1: chasePlayer(); break;
            case 2: updateAttackAnim(); break;
            case 3: updateStunned(); break;
            case 4: updateDying(); break;
        }
    }

    public void reset() {
        // Skips the stun and plays the dying sequence, which removes the enemy when it ends.
        hp = 0;
        state = 4;
        count = 0;
    }

    public boolean canMove() {
        boolean ok = false;
        if (facing == 0) {
            // The tile in row tileCol, column tileY+1 (right) or tileY-1 (left) must equal
            // player.tileType for a step to be taken.
            if (world.tileMap.tileAt(tileCol, tileY + 1) == player.tileType && posY <= world.tileMap.columns * world.tileSize - margin) {
                ok = true;
            }
        } else {
            if (world.tileMap.tileAt(tileCol, tileY - 1) == player.tileType && posY > margin) {
                ok = true;
            }
        }
        return ok;
    }

    public void moveRight(int speed) {
        // Hitting the right bound clamps posY, faces the enemy left and ends the chase.
        if (posY >= world.tileMap.columns * world.tileSize - margin) {
            posY = world.tileMap.columns * world.tileSize - margin;
            facing = 1;
            state = 0; count = 0;
        } else {
            posY += speed;
        }
    }

    public void moveLeft(int speed) {
        if (posY <= margin) {
            posY = margin;
            // Flips facing, so a leftward chase that reaches margin turns right.
            if (facing == 0) {
                facing = 1;
            } else {
                facing = 0;
            }
            state = 0; count = 0;
        } else {
            posY -= speed;
        }
    }

    public void chasePlayer() {
        if (canMove()) {
            if (facing == 0) {
                moveRight(moveSpeed);
            } else {
                moveLeft(moveSpeed);
            }
            // Advances after a possible drop to state 0 in moveRight or moveLeft; the idle
            // sequence here has two entries, so index 1 stays valid.
            count++;
            if (count >= animSequences[state].length) {
                count = 0;
                // A randomInt(2) result of 1 at the end of a walk cycle stops the chase, but the
                // strike test below still runs this tick.
                if (world.randomInt(2) == 1) {
                    state = 0; count = 0;
                }
            }
            // With the player idle in the same row and within sightRange, a strike needs a gap
            // under attackRange (48) and a randomInt(3) result of 0. The enemy then faces the
            // player and starts the three-frame attack.
            if (isNearPlayer()) {
                int playerX = player.posY + world.camX;
                if (posY > playerX) {
                    if (posY - playerX < attackRange) {
                        if (player.tileCol == tileCol && player.isIdleState() && world.randomInt(3) == 0) {
                            player.takeDamage(attackDamage, attribute);
                            facing = 1;
                            state = 2; count = 0;
                        }
                    }
                } else if (posY < playerX) {
                    if (playerX - posY < attackRange) {
                        if (player.tileCol == tileCol && player.isIdleState() && world.randomInt(3) == 0) {
                            player.takeDamage(attackDamage, attribute);
                            facing = 0;
                            state = 2; count = 0;
                        }
                    }
                } else {
                    if (player.tileCol == tileCol && player.isIdleState() && world.randomInt(3) == 0) {
                        player.takeDamage(attackDamage, attribute);
                        state = 2; count = 0;
                    }
                }
            }
        } else {
            // A blocked step returns the enemy to state 0 for a fresh decision.
            state = 0; count = 0;
        }
    }

    public void updateStunned() {
        count++;
        if (count >= animSequences[state].length) {
            state = 0; count = 0;
        }
    }

    public void updateDying() {
        count++;
        // Dying shows layout 8 for three ticks, then the enemy leaves world.enemies.
        if (count >= animSequences[state].length) {
            state = 0; count = 0;
            world.enemies.removeElement(this);
        }
    }

    public void updateAttackAnim() {
        count++;
        if (count >= animSequences[state].length) {
            state = 0; count = 0;
        }
    }

    public boolean isNearPlayer() {
        boolean near = false;
        // Sight needs a horizontal gap under sightRange (100), the player in row tileCol and the
        // player idle.
        int diff = Math.abs(posY - (player.posY + world.camX));
        if (diff < sightRange && player.tileCol == tileCol && player.isIdleState()) {
            near = true;
        }
        return near;
    }

    public void updateWalk() {
        count++;
        if (count >= animSequences[state].length) {
            count = 0;
        }
        // With attackRange 48: a player 70 px to the left is chased, one 30 px to the left may be
        // struck, and one at the same x is chased in a random direction. Exactly 48 px to the
        // right is chased, while exactly 48 px to the left may be struck.
        if (isNearPlayer()) {
            int playerX = player.posY + world.camX;
            if (posY > playerX) {
                if (posY - playerX > attackRange) {
                    facing = 1; state = 1; count = 0;
                } else if (player.tileCol == tileCol && player.isIdleState() && world.randomInt(3) == 0) {
                    player.takeDamage(attackDamage, attribute);
                    facing = 1; state = 2; count = 0;
                }
            } else if (posY < playerX) {
                if (playerX - posY >= attackRange) {
                    facing = 0; state = 1; count = 0;
                } else if (player.tileCol == tileCol && player.isIdleState() && world.randomInt(3) == 0) {
                    player.takeDamage(attackDamage, attribute);
                    facing = 0; state = 2; count = 0;
                }
            } else {
                if (world.randomInt(2) == 0) {
                    facing = 0; state = 1; count = 0;
                } else {
                    facing = 1; state = 1; count = 0;
                }
            }
        } else if (tileY > initRow) {
            // Out of sight, it heads back toward its initRow column and idles once there.
            facing = 1; state = 1; count = 0;
        } else if (tileY < initRow) {
            facing = 0; state = 1; count = 0;
        } else {
            state = 0; count = 0;
        }
    }

    public boolean faceAndCheckRange() {
        boolean inRange = false;
        // Non-negative diff means the player is at or left of the enemy, so the enemy faces left.
        int diff = posY - (player.posY + world.camX);
        if (diff >= 0) {
            facing = 1;
        } else {
            facing = 0;
        }
        if (Math.abs(diff) < attackRange && player.tileCol == tileCol && player.isIdleState()) {
            inRange = true;
        }
        return inRange;
    }

    public void takeDamage(int amount, int direction) {
        // The stun comes first so a surviving enemy plays the four-tick stunned sequence; lethal
        // damage replaces it with dying.
        state = 3; count = 0;
        int dmg = world.scaleByType(amount, attribute, player.attribute);
        hp -= dmg;
        if (hp <= 0) {
            hp = 0;
            state = 4;
        }
        if (player.state == 3) {
            player.state = 4;
        }
    }
}
