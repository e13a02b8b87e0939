/*
 * Implements a ground enemy that idles, chases and strikes the player, building each animation
 * frame from rectangles cut out of one sprite sheet. update dispatches on state: 0 decides, 1
 * chases, 2 attacks, 3 is stunned and 4 is dying. Every state change zeroes count, which
 * keeps it inside animSequences[state] for the draw methods. facing 0 moves right and 1 moves
 * left. draw refreshes tileY from posY, and the next update's column and home tests read that value.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WalkingEnemy extends Character {
    /**
     * Entries are {sourceX, sourceY, width, height} within image, addressed 1-based by
     * partLayouts.
     */
    int[][] spriteRects;
    /**
     * Each layout is one frame, a list of parts {spriteRects number, dx, dy} placed relative to
     * the anchor after offsetX and offsetY are subtracted; layouts are addressed 1-based.
     */
    int[][][] partLayouts;
    /**
     * Indexed by state; each entry is a 1-based partLayouts number, stepped through by count.
     */
    int[][] animSequences;

    public WalkingEnemy(GameScreen g, CharacterSprite p, int px, int py, Image img, int enemyType) {
        super(g, p, px, py, img, enemyType);

        spriteRects = new int[][] {
            {0, 0, 95, 59},        // 1
            {95, 0, 95, 59},       // 2
            {190, 0, 88, 59},      // 3
            {0, 59, 95, 59},       // 4
            {95, 60, 92, 58},      // 5
            {187, 59, 114, 46},    // 6
            {0, 118, 125, 59},     // 7
            {190, 105, 111, 80}    // 8
        };

        partLayouts = new int[][][] {
            {{1, 0, 41}},                                           // 0
            {{2, 0, 41}},                                           // 1
            {{4, 0, 41}},                                           // 2
            {{5, 8, 42}},                                           // 3
            {{3, 8, 41}},                                           // 4
            {{6, 0, 54}},                                           // 5
            {{7, -35, 41}},                                         // 6
            {{8, -17, 20}}                                          // 7
        };

        animSequences = new int[][] {
            {3},                                                    // Idle
            {1, 3, 2, 3},                                           // Walk
            {4, 8, 7},                                              // Attack
            {5, 5},                                                 // Stunned
            {6, 6}                                                  // Dying
        };

        switch (enemyType) {
            case 1:
                // Only type 1 is configured here; offsetX 55 and offsetY 95 shift the frame so posY,
                // posX is not its top-left.
                facing = 0; attribute = 3; hp = 80; attackDamage = 20;
                attackRange = 110; sightRange = 130; moveSpeed = 7;
                offsetX = 55; offsetY = 95;
                viewMarginX = 100; viewMarginY = 60;
                type = enemyType; state = 0;
                break;
        }
    }

    public void draw(Graphics g, int camX, int camY) {
        if (posY > camX - viewMarginX && posY < camX + world.screenWidth + viewMarginX &&
            posX > camY - viewMarginY && posX < camY + world.screenHeight + viewMarginY) {

            if (facing == 1) {
                // This art is unmirrored when facing left (1) and mirrored when facing right.
                drawNormal(g, posY - camX, posX - camY);
            } else {
                drawFlipped(g, posY - camX, posX - camY);
            }
        }
        tileY = posY / world.tileSize;
    }

    public void drawFlipped(Graphics g, int drawX, int drawY) {
        // Fetched from the Graphics passed in on each call rather than kept from an earlier paint.
        directG = DirectUtils.getDirectGraphics(g);
        int idx = animSequences[state][count];
        int[][] parts = partLayouts[idx - 1];
        for (int i = 0; i < parts.length; i++) {
            int partIdx = parts[i][0];
            int[] rect = spriteRects[partIdx - 1];
            // Mirrors each part about drawX: the left edge becomes drawX - dx + offsetX - width +
            // 1, and the flipped sheet shows source column sourceX at imgWidth - (sourceX +
            // width), so the sheet is shifted left by that amount. For rect 4 {0,59,95,59} with dx
            // 0, the clip spans drawX-39 to drawX+55, the mirror of the normal span drawX-55 to
            // drawX+39.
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
            // The clip exposes one rectangle, and the whole sheet is drawn shifted by -sourceX and
            // -sourceY so that rectangle lands in it. In state 0, frame 0, layout 3 places rect 4
            // {0,59,95,59} at (0,41), giving a 95 by 59 clip at (drawX-55, drawY-54) with the
            // sheet's top-left at (drawX-55, drawY-113).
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
        // Keeps half of hp, rounded down by integer division (80 becomes 40), and stuns the enemy.
        hp /= 2;
        state = 3;
        count = 0;
    }

    public boolean canMove() {
        boolean ok = false;
        if (facing == 0) {
            // A step is allowed only when the neighbouring tile on the facing side (row tileCol,
            // column tileY+1 or tileY-1) equals player.tileType and posY is within that side's bound.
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
        // Reaching the right bound clamps posY, turns the enemy left and drops it to state 0, ending
        // the chase.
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
            // Called from chasePlayer while facing is 1, so reaching margin turns the enemy to
            // face right.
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
            // This runs after moveRight or moveLeft may have dropped the enemy to state 0, so the
            // wrap test uses that state's length. For the one-entry idle sequence, count goes
            // to 1 and wraps back to 0.
            count++;
            if (count >= animSequences[state].length) {
                count = 0;
                // At the end of each walk cycle, a randomInt(2) result of 1 stops the chase; the
                // strike test below still runs in the same tick.
                if (world.randomInt(2) == 1) {
                    state = 0; count = 0;
                }
            }
            // A strike needs the player within attackRange horizontally, in row tileCol and idle,
            // plus a randomInt(3) result of 0. The enemy then turns toward the player and plays
            // the attack sequence.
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
            // A blocked step ends the chase, and updateWalk decides again on the next tick.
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
        // The dying sequence plays through once before the enemy leaves world.enemies.
        count++;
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
        // tileCol is never changed in this class, so the row test compares player.tileCol with the
        // row the enemy already holds.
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
        // Within sightRange, the enemy chases when farther than attackRange and otherwise may
        // strike. At exactly 110 the sides differ: a player to the left takes the strike branch,
        // while a player to the right is chased.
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
            // Out of sight, tileY from the last draw is compared with initRow and the enemy
            // walks back toward its home column, then settles in state 0 once there.
            facing = 1; state = 1; count = 0;
        } else if (tileY < initRow) {
            facing = 0; state = 1; count = 0;
        } else {
            state = 0; count = 0;
        }
    }

    /**
     * Turns toward the player, with a tie counting as left, and reports whether a strike is
     * possible, without moving or attacking.
     */
    public boolean faceAndCheckRange() {
        boolean inRange = false;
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
        // Every hit stuns the enemy and restarts its animation; damage is scaled by
        // world.scaleByType from attribute and player.attribute. If hp reaches zero, the dying sequence
        // takes over and removes the enemy when it ends.
        state = 3; count = 0;
        int dmg = world.scaleByType(amount, attribute, player.attribute);
        hp -= dmg;
        if (hp <= 0) {
            hp = 0;
            state = 4;
        }
    }
}
