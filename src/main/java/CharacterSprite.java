/*
 * Keeps one player sprite's position, facing, energy and animation state, steps that state once
 * per tick and draws it with MIDP Graphics and the Nokia DirectGraphics horizontal flip. Input
 * methods such as walkOrTurnRight, startAttack and startJump only pick a state and frame. update
 * then runs that state: it moves the sprite near its limits or calls GameScreen scroll methods,
 * tests tiles for landings and triggers attacks. paint picks paintNormal or paintMirrored by
 * facing. Both resolve stateFrames to frameSequences parts and bodyImage rectangles, and some
 * states add overlays from their own tables.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterSprite {

    /**
     * Set to null on every idle tick of update. The state 9 branches of walkOrTurnRight,
     * walkOrTurnLeft and startJump dereference it, so it has to be assigned before those branches
     * run.
     */
    CaneChain stage;
    GameScreen world;
    /**
     * Width of bodyImage, cached in the constructor for the flip arithmetic in paintMirrored.
     */
    int imageWidth;
    /**
     * Used as the far bound for posY. Walking while facing 1 targets screenHeight - homeY, and
     * moveDown stops at screenHeight - minY.
     */
    int screenHeight;
    /**
     * Column the sprite is snapped to. alignToGrid and the landing code place posX at the centre
     * of this column, and the rising-phase jump landings skip it.
     */
    int tileCol;
    /**
     * moveRight treats maxX - minX as the limit for posX. With minX at -40, that is maxX + 40.
     */
    int maxX;
    /**
     * Recomputed at the start of every update from world.camX + posY.
     */
    int tileRow;

    /**
     * paint passes posY as the drawing x and posX as the drawing y. So posX is the vertical screen
     * position, and it is paired with world.camY and tileCol.
     */
    int posX;
    /**
     * Horizontal screen position, paired with world.camX. Walking changes it through moveDown and
     * moveUp until it reaches the home value for the current facing.
     */
    int posY;

    /**
     * Target for posX in subMode 0. enterHoldState lowers it to leftX, and startAttack or
     * startJump restore homeXDefault.
     */
    int homeX = 184;
    /**
     * Target for posY while facing 0; facing 1 uses screenHeight - homeY instead. resetPosition
     * also places the sprite here.
     */
    int homeY = 60;
    int homeXDefault = 184;

    /**
     * posX target while subMode is 1.
     */
    int rightX = 190;
    /**
     * Value homeX takes on entering hold state 15.
     */
    int leftX = 160;

    /**
     * 0 draws with paintNormal and walks toward larger posY. 1 draws with paintMirrored and walks
     * toward smaller posY.
     */
    int facing = 0;
    int fixedX;
    /**
     * Health. takeDamage floors it at 0, and heal caps it at maxEnergy.
     */
    int energy = 52;
    /**
     * Chooses the head overlay rows in states 3 and 4 and the special state in
     * startAttributeAttack. It is also passed as the sprite's own type to world.scaleByType.
     */
    int attribute = 0;
    /**
     * Behaviour and animation state, and also the row of stateFrames. -1 is the turn step and is
     * drawn with row 0.
     */
    int state;

    /**
     * Subtracted from every body part position in paintNormal. paintMirrored adds it instead,
     * which reflects the part about the draw point.
     */
    int offsetX = 15;
    int offsetY = 48;
    /**
     * Index into stateFrames[state]. State changes reset it, usually to 0, because an index left
     * over from a longer row could run past the end of a shorter one.
     */
    int frame;

    /**
     * Step per walking tick, passed to moveDown, moveUp, advanceRight and retreatLeft.
     */
    int speedY = 13;
    /**
     * Sideways step per jump tick in update and updateScripted.
     */
    int stepY = 13;
    /**
     * Vertical step per tick during jumps, state 11 and the fall state 14.
     */
    int stepX = 20;

    /**
     * Selects the posX target in moveTowardHome: 0 for homeX, 1 for rightX, 2 for midY. startJump
     * from idle acts only in 0.
     */
    int subMode;
    /**
     * Tile value that counts as ground for jump and fall landings, compared with
     * world.tileMap.tileAt.
     */
    int tileType;
    /**
     * Raised by incrementCombo and set back to 0 when startAttributeAttack starts a special state.
     */
    int comboCount = 0;
    int tileSize;
    /**
     * Tick counter for the turn state -1. It runs 0 to 12 and then wraps to 0.
     */
    int frameCounter;
    int maxEnergy = 52;
    /**
     * Passed with attackDamage to world.checkAttacks on the first tick of states 3, 4 and 17.
     */
    int attackRange = 64;
    int attackDamage = 10;

    Image headImage;
    Image armImage;
    Image legImage;
    Image tailImage;
    Image handImage;
    Image footImage;
    Image weaponImage;
    Image bodyImage;

    DirectGraphics directGraphics;

    /**
     * Set when a jump lands during its falling frames. update then holds frame 9 for one tick
     * before returning to idle.
     */
    boolean waiting;
    boolean locked;
    long timer;

    /**
     * Scroll step for the far side in moveTowardHome. Each call lowers it by 1, down to 1, so the
     * steps go 11, 10, 9 and on to 1. It is reset to 12 once posY is on target or the sprite
     * turns.
     */
    int delayCounter = 12;
    /**
     * posX target while subMode is 2.
     */
    int midY = 60;
    /**
     * Lower bound for posX in moveLeft and part of the upper bound in moveRight.
     */
    int minX = -40;
    /**
     * Margin for posY: moveUp stops at minY and moveDown stops at screenHeight - minY.
     */
    int minY = 25;
    int spriteInset = 40;
    int spriteGap = 45;
    /**
     * Capped step for subModes 1 and 2 in moveTowardHome. Near the target it shrinks to the
     * remaining distance, and it is reset to 6 on arrival.
     */
    int stepSize = 6;

    /**
     * Stores the world and layout values and starts at the home position. It caches the width of
     * the supplied body image and loads seven overlay images through world.loadImage.
     */
    public CharacterSprite(GameScreen world, int screenH, int maxX, int tileCol, int tileRow, int tileSize, Image bodyImg) {
        this.world = world;
        this.screenHeight = screenH;
        this.maxX = maxX;
        this.tileCol = tileCol;
        this.tileRow = tileRow;
        this.tileSize = tileSize;
        posY = homeY;
        posX = homeX;
        bodyImage = bodyImg;
        imageWidth = bodyImage.getWidth();
        fixedX = 27;
        headImage = world.loadImage("/p1.png");
        armImage = world.loadImage("/p2.png");
        legImage = world.loadImage("/p3.png");
        tailImage = world.loadImage("/p4.png");
        handImage = world.loadImage("/p5.png");
        footImage = world.loadImage("/p6.png");
        weaponImage = world.loadImage("/p7.png");
    }

    /**
     * Restores facing, energy, frame, state and position for a new start and takes the tile
     * indices from the caller. comboCount, subMode, attribute, homeX and delayCounter keep their
     * values.
     */
    public void resetPosition(int col, int row) {
        facing = 0;
        energy = 52;
        frame = 0;
        state = 0;
        tileCol = col;
        tileRow = row;
        posY = homeY;
        posX = homeX;
    }

    /**
     * comboCount saturates at 5 and never goes higher. startAttributeAttack acts only at exactly 5.
     */
    public void incrementCombo() {
        comboCount++;
        if (comboCount >= 5) {
            comboCount = 5;
        }
    }

    /**
     * True only for states -1, 0, 1 and 15. Every attack, jump, hurt, special and fall state gives
     * false.
     */
    public boolean isIdleState() {
        boolean retVal = false;
        switch (state) {
            case -1:
            case 0:
            case 1:
            case 15:
                retVal = true;
                break;
        }
        return retVal;
    }

    /**
     * Draws the body reflected about x + 0.5 with FLIP_HORIZONTAL, then the overlay for the state.
     * Each part's clip runs from x - dx + offsetX + 1 - width to x - dx + offsetX + 1. With dx 0
     * and width 36 that is x - 20 to x + 16, the mirror of paintNormal's x - 15 to x + 21.
     */
    public void paintMirrored(Graphics g, int x, int y) {
        int animState = state;
        // State -1 has no row of its own and borrows the idle row 0.
        if (animState < 0) {
            animState = 0;
        }
        // Taken from this call's Graphics each time, so the flip draws into the same target as g.
        directGraphics = DirectUtils.getDirectGraphics(g);
        // stateFrames holds 1-based indices, hence the - 1 below. frame must lie inside
        // stateFrames[animState], or the lookup throws.
        int sequence = stateFrames[animState][frame];
        int[][] parts = frameSequences[sequence - 1];
        for (int p = 0; p < parts.length; p++) {
            // Each part is {frameRects index (1-based), dx, dy}. The clip is the destination
            // rectangle, and the whole bodyImage is drawn shifted so that only the source region
            // shows inside it.
            int[] rect = frameRects[parts[p][0] - 1];
            g.setClip(x - parts[p][1] + offsetX - rect[2] + 1, y + parts[p][2] - offsetY, rect[2], rect[3]);
            // After DirectGraphics.FLIP_HORIZONTAL, a source region starting at
            // rect[0] with width rect[2] lands imageWidth - (rect[0] + rect[2]) pixels from the
            // image's left edge. The drawing point is moved left by that much so the region falls
            // inside the clip. For example, rect {36, 2, 36, 49} lands at imageWidth - 72.
            directGraphics.drawImage(bodyImage, x - parts[p][1] + offsetX - rect[2] + 1 - (imageWidth - (rect[0] + rect[2])),
                    y + parts[p][2] - offsetY - rect[1], 0, DirectGraphics.FLIP_HORIZONTAL);
        }
        // Only states 3, 4, 7, 8, 11, 12, 13 and 16 add an overlay; every other state draws just
        // the body.
        switch (animState) {
            default:
                break;

            case 3: {
                int width = headImage.getWidth();
                // attribute selects the headImage rows. Attributes 0 and 3 share rows 0 and 10. The
                // head piece is drawn only on frames 1 and 2, and this mirrored branch uses its
                // own fixed offsets rather than recomputing the ones in paintNormal.
                switch (attribute) {
                    case 0:
                    case 3:
                        if (frame == 1) {
                            // With row 0 ({1, 1, 66, 14}) the clip runs from x - 57 to x + 9. The
                            // flipped head image is placed so that source columns 1 to 66 fall
                            // inside it.
                            g.setClip((x + 9) - partRects[0][2], y - 22, partRects[0][2], partRects[0][3]);
                            directGraphics.drawImage(headImage, (x + 9 - width + partRects[0][0]), (y - 22 - partRects[0][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip((x - partRects[10][2]), y - 35, partRects[10][2], partRects[10][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[10][0]), (y - 35 - partRects[10][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 1:
                        if (frame == 1) {
                            g.setClip((x + 9) - partRects[1][2], y - 22, partRects[1][2], partRects[1][3]);
                            directGraphics.drawImage(headImage, (x + 9 - width + partRects[1][0]), (y - 22 - partRects[1][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip(x - partRects[11][2], y - 35, partRects[11][2], partRects[11][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[11][0]), (y - 35 - partRects[11][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 2:
                        if (frame == 1) {
                            g.setClip((x + 9) - partRects[4][2], y - 22, partRects[4][2], partRects[4][3]);
                            directGraphics.drawImage(headImage, (x + 9 - width + partRects[4][0]), (y - 22 - partRects[4][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip(x - partRects[14][2], y - 35, partRects[14][2], partRects[14][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[14][0]), (y - 35 - partRects[14][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 4:
                        if (frame == 1) {
                            g.setClip((x + 9) - partRects[3][2], y - 22, partRects[3][2], partRects[3][3]);
                            directGraphics.drawImage(headImage, (x + 9 - width + partRects[3][0]), (y - 22 - partRects[3][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip(x - partRects[13][2], y - 35, partRects[13][2], partRects[13][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[13][0]), (y - 35 - partRects[13][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 5:
                        if (frame == 1) {
                            g.setClip((x + 9) - partRects[2][2], y - 22, partRects[2][2], partRects[2][3]);
                            directGraphics.drawImage(headImage, (x + 9 - width + partRects[2][0]), (y - 22 - partRects[2][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip(x - partRects[12][2], y - 35, partRects[12][2], partRects[12][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[12][0]), (y - 35 - partRects[12][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                }
                break;
            }

            case 4: {
                // attribute picks one of rows 15 to 19 for frame 1 and one of rows 5 to 9 for
                // frame 2. Attributes 0 and 3 use 15 and 5, 1 uses 16 and 6, 5 uses 17 and 7, 4
                // uses 18 and 8, and 2 uses 19 and 9.
                int width = headImage.getWidth();
                switch (attribute) {
                    case 0:
                    case 3:
                        if (frame == 1) {
                            // The clip's right edge is x, so the 54-wide piece covers x - 54 to x.
                            // The frame 2 piece ends 30 pixels left of x, where paintNormal starts
                            // it 30 pixels right.
                            g.setClip(x - partRects[15][2], y - 60, partRects[15][2], partRects[15][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[15][0]), (y - 60 - partRects[15][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip((x - 30) - partRects[5][2], y - 58, partRects[5][2], partRects[5][3]);
                            directGraphics.drawImage(headImage, (x - 30 - width + partRects[5][0]), (y - 58 - partRects[5][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 1:
                        if (frame == 1) {
                            g.setClip(x - partRects[16][2], y - 60, partRects[16][2], partRects[16][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[16][0]), (y - 60 - partRects[16][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip((x - 30) - partRects[6][2], y - 58, partRects[6][2], partRects[6][3]);
                            directGraphics.drawImage(headImage, (x - 30 - width + partRects[6][0]), (y - 58 - partRects[6][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 2:
                        if (frame == 1) {
                            g.setClip(x - partRects[19][2], y - 60, partRects[19][2], partRects[19][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[19][0]), (y - 60 - partRects[19][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip((x - 30) - partRects[9][2], y - 58, partRects[9][2], partRects[9][3]);
                            directGraphics.drawImage(headImage, x - 30 - width + partRects[9][0], y - 58 - partRects[9][1], 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 4:
                        if (frame == 1) {
                            g.setClip(x - partRects[18][2], y - 60, partRects[18][2], partRects[18][3]);
                            directGraphics.drawImage(headImage, x - width + partRects[18][0], y - 60 - partRects[18][1], 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip((x - 30) - partRects[8][2], y - 58, partRects[8][2], partRects[8][3]);
                            directGraphics.drawImage(headImage, (x - 30 - width + partRects[8][0]), (y - 58 - partRects[8][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;

                    case 5:
                        if (frame == 1) {
                            g.setClip((x) - partRects[17][2], y - 60, partRects[17][2], partRects[17][3]);
                            directGraphics.drawImage(headImage, (x - width + partRects[17][0]), (y - 60 - partRects[17][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (frame == 2) {
                            g.setClip((x - 30) - partRects[7][2], y - 58, partRects[7][2], partRects[7][3]);
                            directGraphics.drawImage(headImage, (x - 30 - width + partRects[7][0]), (y - 58 - partRects[7][1]), 0, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                }
                break;
            }

            case 7:
                // The arm overlay runs on frames 8 to 17 of the 19-frame row. It is drawn
                // unflipped, with the same offsets as in paintNormal.
                if (frame >= 8 && frame <= 17) {
                    int step = frame - 8;
                    int lift = 0;
                    if (step <= 3) {
                        // lift is 90, 60, 30 and 0 for steps 0 to 3 and stays 0 from then on, so
                        // the pieces come down 30 pixels a tick.
                        lift = 90 - step * 30;
                    }
                    // Painting also drives world.flashCounter: it is set to 1 at step 3 (frame 11)
                    // and to 0 at step 7 (frame 15). The idle state of update clears it as well.
                    if (step == 3) {
                        world.flashCounter = 1;
                    }
                    if (step == 7) {
                        world.flashCounter = 0;
                    }
                    // armIndex holds 1-based armSprites indices. Steps 0 to 3 reuse set 7, and
                    // steps 4 to 9 show sets 1 to 6 in order.
                    int[][] sprites = armSprites[armIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = armRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20, y + sprites[s][2] - 80 - lift, rect[2], rect[3]);
                        g.drawImage(armImage, x + sprites[s][1] - rect[0] - 20, y + sprites[s][2] - 80 - lift - rect[1], 0);
                    }
                }
                break;

            case 8:
                // Leg overlay on frames 8 to 13 of the 17-frame row. flashCounter goes to 1 at
                // step 1 (frame 9) and to 0 at step 5 (frame 13), and legIndex cycles sets 1, 2, 3
                // twice.
                if (frame >= 8 && frame <= 13) {
                    int step = frame - 8;
                    if (step == 1) {
                        world.flashCounter = 1;
                    }
                    if (step == 5) {
                        world.flashCounter = 0;
                    }
                    int[][] sprites = legSprites[legIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = legRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20, y + sprites[s][2] - 80, rect[2], rect[3]);
                        g.drawImage(legImage, x + sprites[s][1] - rect[0] - 20, y + sprites[s][2] - 80 - rect[1], 0);
                    }
                }
                break;

            case 11:
                if (frame >= 8 && frame <= 13) {
                    int step = frame - 8;
                    // The mirrored hand slides left: shift runs 100, 110 up to 150 over steps 0 to
                    // 5 and the pieces are flipped. paintNormal instead moves them 40 to 90 to the
                    // right.
                    int shift = 100 + step * 10;
                    int[][] sprites = handSprites[handIndex[0][step] - 1];
                    int width = handImage.getWidth();
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = handRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20 - shift, y + sprites[s][2] - 50, rect[2], rect[3]);
                        // Same flip correction as the body: after FLIP_HORIZONTAL the source
                        // region starts width - (srcX + w) pixels from the image's left edge.
                        directGraphics.drawImage(handImage, x + sprites[s][1] - 20 - shift - (width - (rect[0] + rect[2])),
                                y + sprites[s][2] - 50 - rect[1], 0, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
                break;

            case 12:
                // Tail overlay on frames 1 to 9. It is moved by -shift here but is not flipped.
                if (frame >= 1 && frame <= 9) {
                    int step = frame - 1;
                    int shift = 30;
                    // shift stays 30 for steps 0 to 2, rises to 50, 70 and 90 on steps 3 to 5, and
                    // falls back to 70, 50 and 30 on steps 6 to 8.
                    if (step == 3 || step == 4 || step == 5) {
                        shift += (step - 2) * 20;
                    } else if (step == 6 || step == 7 || step == 8) {
                        shift += 60;
                        shift -= (step - 5) * 20;
                    }
                    int[][] sprites = tailSprites[tailIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = tailRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20 - shift, y + sprites[s][2] - 80, rect[2], rect[3]);
                        g.drawImage(tailImage, x + sprites[s][1] - rect[0] - 20 - shift, y + sprites[s][2] - 80 - rect[1], 0);
                    }
                }
                break;

            case 13:
                // Foot overlay on frames 1 to 6. It is flipped and placed 60 left of x without the
                // -20 the other overlays use, while paintNormal places it 30 to the right.
                if (frame >= 1 && frame <= 6) {
                    int step = frame - 1;
                    int shift = 60;
                    int[][] sprites = footSprites[footIndex[0][step] - 1];
                    int width = footImage.getWidth();
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = footRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - shift, y + sprites[s][2] - 50, rect[2], rect[3]);
                        directGraphics.drawImage(footImage, x + sprites[s][1] - shift - (width - (rect[0] + rect[2])),
                                y + sprites[s][2] - 50 - rect[1], 0, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
                break;

            case 16:
                // Weapon overlay on frames 0 to 3, the whole 4-frame row. It is not flipped and
                // sits at x + dx + 5, as in paintNormal.
                if (frame < 4) {
                    int[][] sprites = weaponSprites[weaponIndex[0][frame] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = weaponRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] + 5, y + sprites[s][2] - offsetY, rect[2], rect[3]);
                        g.drawImage(weaponImage, x + sprites[s][1] - rect[0] + 5, y + sprites[s][2] - offsetY - rect[1], 0);
                    }
                }
                break;
        }
    }

    /**
     * Draws the body parts of the current frame unflipped, then the overlay for the state. For a
     * part {1, 0, 0} using frameRects[0] = {0, 1, 36, 50} at x 60 and y 184, the clip is (45, 136,
     * 36, 50). bodyImage is drawn at (45, 135), so source row 1 lands on the clip's top edge.
     */
    public void paintNormal(Graphics g, int x, int y) {
        int animState = state;
        if (animState < 0) {
            animState = 0;
        }
        int sequence = stateFrames[animState][frame];
        int[][] parts = frameSequences[sequence - 1];
        for (int p = 0; p < parts.length; p++) {
            int[] rect = frameRects[parts[p][0] - 1];
            g.setClip(x + parts[p][1] - offsetX, y + parts[p][2] - offsetY, rect[2], rect[3]);
            g.drawImage(bodyImage, x + parts[p][1] - rect[0] - offsetX, (y + parts[p][2] - offsetY) - rect[1], 0);
        }
        switch (animState) {
            default:
                break;

            case 3:
                // Head overlay for state 3, on frames 1 and 2 only. Attributes 0 and 3 use rows 0
                // and 10, 1 uses 1 and 11, 5 uses 2 and 12, 4 uses 3 and 13, and 2 uses 4 and 14.
                // Any other attribute value draws nothing.
                switch (attribute) {
                    case 0:
                    case 3:
                        if (frame == 1) {
                            // The frame 1 piece is 66 by 14 at (x - 7, y - 22), and the frame 2
                            // piece is 45 by 24 at (x, y - 35).
                            g.setClip(x - 7, y - 22, partRects[0][2], partRects[0][3]);
                            g.drawImage(headImage, x - 7 - partRects[0][0], (y - 22 - partRects[0][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x, y - 35, partRects[10][2], partRects[10][3]);
                            g.drawImage(headImage, x - partRects[10][0], (y - 35 - partRects[10][1]), 0);
                        }
                        break;

                    case 1:
                        if (frame == 1) {
                            g.setClip(x - 7, y - 22, partRects[1][2], partRects[1][3]);
                            g.drawImage(headImage, x - 7 - partRects[1][0], (y - 22 - partRects[1][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x, y - 35, partRects[11][2], partRects[11][3]);
                            g.drawImage(headImage, x - partRects[11][0], (y - 35 - partRects[11][1]), 0);
                        }
                        break;

                    case 2:
                        if (frame == 1) {
                            g.setClip(x - 7, y - 22, partRects[4][2], partRects[4][3]);
                            g.drawImage(headImage, x - 7 - partRects[4][0], (y - 22 - partRects[4][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x, y - 35, partRects[14][2], partRects[14][3]);
                            g.drawImage(headImage, x - partRects[14][0], (y - 35 - partRects[14][1]), 0);
                        }
                        break;

                    case 4:
                        if (frame == 1) {
                            g.setClip(x - 7, y - 22, partRects[3][2], partRects[3][3]);
                            g.drawImage(headImage, x - 7 - partRects[3][0], (y - 22 - partRects[3][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x, y - 35, partRects[13][2], partRects[13][3]);
                            g.drawImage(headImage, x - partRects[13][0], (y - 35 - partRects[13][1]), 0);
                        }
                        break;

                    case 5:
                        if (frame == 1) {
                            g.setClip(x - 7, y - 22, partRects[2][2], partRects[2][3]);
                            g.drawImage(headImage, x - 7 - partRects[2][0], (y - 22 - partRects[2][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x, y - 35, partRects[12][2], partRects[12][3]);
                            g.drawImage(headImage, x - partRects[12][0], (y - 35 - partRects[12][1]), 0);
                        }
                        break;
                }
                break;

            case 4:
                // Same pattern for state 4. Frame 1 draws a 54 by 40 piece from rows 15 to 19 at
                // (x + 3, y - 60), and frame 2 draws a 25 by 33 piece from rows 5 to 9 at (x + 30,
                // y - 58), with the same attribute order as in paintMirrored.
                switch (attribute) {
                    case 0:
                    case 3:
                        if (frame == 1) {
                            g.setClip(x + 3, y - 60, partRects[15][2], partRects[15][3]);
                            g.drawImage(headImage, x + 3 - partRects[15][0], (y - 60 - partRects[15][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x + 30, y - 58, partRects[5][2], partRects[5][3]);
                            g.drawImage(headImage, x + 30 - partRects[5][0], (y - 58 - partRects[5][1]), 0);
                        }
                        break;

                    case 1:
                        if (frame == 1) {
                            g.setClip(x + 3, y - 60, partRects[16][2], partRects[16][3]);
                            g.drawImage(headImage, x + 3 - partRects[16][0], (y - 60 - partRects[16][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x + 30, y - 58, partRects[6][2], partRects[6][3]);
                            g.drawImage(headImage, x + 30 - partRects[6][0], (y - 58 - partRects[6][1]), 0);
                        }
                        break;

                    case 2:
                        if (frame == 1) {
                            g.setClip(x + 3, y - 60, partRects[19][2], partRects[19][3]);
                            g.drawImage(headImage, x + 3 - partRects[19][0], (y - 60 - partRects[19][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x + 30, y - 58, partRects[9][2], partRects[9][3]);
                            g.drawImage(headImage, x + 30 - partRects[9][0], (y - 58 - partRects[9][1]), 0);
                        }
                        break;

                    case 4:
                        if (frame == 1) {
                            g.setClip(x + 3, y - 60, partRects[18][2], partRects[18][3]);
                            g.drawImage(headImage, x + 3 - partRects[18][0], (y - 60 - partRects[18][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x + 30, y - 58, partRects[8][2], partRects[8][3]);
                            g.drawImage(headImage, x + 30 - partRects[8][0], (y - 58 - partRects[8][1]), 0);
                        }
                        break;

                    case 5:
                        if (frame == 1) {
                            g.setClip(x + 3, y - 60, partRects[17][2], partRects[17][3]);
                            g.drawImage(headImage, x + 3 - partRects[17][0], (y - 60 - partRects[17][1]), 0);
                        } else if (frame == 2) {
                            g.setClip(x + 30, y - 58, partRects[7][2], partRects[7][3]);
                            g.drawImage(headImage, x + 30 - partRects[7][0], (y - 58 - partRects[7][1]), 0);
                        }
                        break;
                }
                break;

            case 7:
                // Identical to the mirrored branch, including the flashCounter writes, so the arm
                // overlay does not change with facing.
                if (frame >= 8 && frame <= 17) {
                    int step = frame - 8;
                    int lift = 0;
                    if (step <= 3) {
                        lift = 90 - step * 30;
                    }
                    if (step == 3) {
                        world.flashCounter = 1;
                    }
                    if (step == 7) {
                        world.flashCounter = 0;
                    }
                    int[][] sprites = armSprites[armIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = armRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20, y + sprites[s][2] - 80 - lift, rect[2], rect[3]);
                        g.drawImage(armImage, x + sprites[s][1] - rect[0] - 20, y + sprites[s][2] - 80 - lift - rect[1], 0);
                    }
                }
                break;

            case 8:
                if (frame >= 8 && frame <= 13) {
                    int step = frame - 8;
                    if (step == 1) {
                        world.flashCounter = 1;
                    }
                    if (step == 5) {
                        world.flashCounter = 0;
                    }
                    int[][] sprites = legSprites[legIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = legRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20, y + sprites[s][2] - 80, rect[2], rect[3]);
                        g.drawImage(legImage, x + sprites[s][1] - rect[0] - 20, y + sprites[s][2] - 80 - rect[1], 0);
                    }
                }
                break;

            case 11:
                if (frame >= 8 && frame <= 13) {
                    int step = frame - 8;
                    // shift grows 40, 50 up to 90 over steps 0 to 5, pushing the hand pieces to
                    // the right.
                    int shift = 40 + step * 10;
                    int[][] sprites = handSprites[handIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = handRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20 + shift, y + sprites[s][2] - 50, rect[2], rect[3]);
                        g.drawImage(handImage, x + sprites[s][1] - rect[0] - 20 + shift, y + sprites[s][2] - 50 - rect[1], 0);
                    }
                }
                break;

            case 12:
                if (frame >= 1 && frame <= 9) {
                    int step = frame - 1;
                    int shift = 30;
                    if (step == 3 || step == 4 || step == 5) {
                        shift += (step - 2) * 20;
                    } else if (step == 6 || step == 7 || step == 8) {
                        shift += 60;
                        shift -= (step - 5) * 20;
                    }
                    int[][] sprites = tailSprites[tailIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = tailRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] - 20 + shift, y + sprites[s][2] - 80, rect[2], rect[3]);
                        g.drawImage(tailImage, x + sprites[s][1] - rect[0] - 20 + shift, y + sprites[s][2] - 80 - rect[1], 0);
                    }
                }
                break;

            case 13:
                if (frame >= 1 && frame <= 6) {
                    int step = frame - 1;
                    // A fixed 30 to the right. The mirrored branch uses 60 to the left and drops
                    // the -20.
                    int shift = 30;
                    int[][] sprites = footSprites[footIndex[0][step] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = footRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] + shift, y + sprites[s][2] - 50, rect[2], rect[3]);
                        g.drawImage(footImage, x + sprites[s][1] - rect[0] + shift, y + sprites[s][2] - 50 - rect[1], 0);
                    }
                }
                break;

            case 16:
                if (frame < 4) {
                    int[][] sprites = weaponSprites[weaponIndex[0][frame] - 1];
                    for (int s = 0; s < sprites.length; s++) {
                        int[] rect = weaponRects[sprites[s][0] - 1];
                        g.setClip(x + sprites[s][1] + 5, y + sprites[s][2] - offsetY, rect[2], rect[3]);
                        g.drawImage(weaponImage, x + sprites[s][1] - rect[0] + 5, y + sprites[s][2] - offsetY - rect[1], 0);
                    }
                }
                break;
        }
    }

    /**
     * Picks the draw direction from facing and draws at (posY, posX). This is why posY acts as the
     * horizontal coordinate and posX as the vertical one.
     */
    public void paint(Graphics g, int x, int y) {
        if (facing == 0) {
            paintNormal(g, posY, posX);
        } else {
            paintMirrored(g, posY, posX);
        }
    }

    /**
     * Always starts the 2-frame hurt state 5, subtracting the damage world.scaleByType derives
     * from the sprite's attribute and the attacker's. If energy reaches 0, it is clamped and state
     * 6 replaces state 5; update then holds that row's last frame and sets world.paused.
     */
    public void takeDamage(int amount, int attackerAttribute) {
        state = 5;
        frame = 0;
        int finalDamage = world.scaleByType(amount, attribute, attackerAttribute);
        energy -= finalDamage;
        if (energy <= 0) {
            energy = 0;
            state = 6;
        }
    }

    /**
     * Caps at maxEnergy, so healing 20 at energy 40 gives 52, not 60.
     */
    public void heal(int amount) {
        energy += amount;
        if (energy >= maxEnergy) {
            energy = maxEnergy;
        }
    }

    /**
     * Calls moveTowardHome, then snaps posX so that camY + posX equals tileCol * tileSize +
     * tileSize / 2, the centre of the column. With tileSize 16, tileCol 3 and camY 10, posX
     * becomes 46.
     */
    public void alignToGrid() {
        moveTowardHome();
        // camY is read after the scroll calls in moveTowardHome, so any change they make is
        // counted.
        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
    }

    /**
     * Issues at most one scroll call per axis per call: horizontally toward homeY (or screenHeight
     * - homeY when facing 1), then vertically toward the target chosen by subMode. It writes no
     * position field itself; it only calls world scroll methods and updates delayCounter and
     * stepSize.
     */
    public void moveTowardHome() {
        if (facing == 0) {
            if (posY < homeY) {
                int delta = homeY - posY;
                // On this side the step is the remainder mod 4 when there is one, otherwise 4. A
                // distance of 10 gives 2, and a distance of 8 gives 4.
                int step = delta % 4 == 0 ? 4 : delta % 4;
                world.scrollLeft(step);
            } else if (posY > homeY) {
                // On the far side the step counts down: 11 on the first call after a reset, then
                // 10, 9 and so on, never below 1.
                delayCounter--;
                if (delayCounter <= 1) {
                    delayCounter = 1;
                }
                world.scrollRight(delayCounter);
            } else {
                // On target the countdown restarts at 12 for the next approach.
                delayCounter = 12;
            }
        } else if (posY < screenHeight - homeY) {
            delayCounter--;
            if (delayCounter <= 1) {
                delayCounter = 1;
            }
            world.scrollLeft(delayCounter);
        } else if (posY > screenHeight - homeY) {
            int delta = posY - (screenHeight - homeY);
            int step = delta % 4 == 0 ? 4 : delta % 4;
            world.scrollRight(step);
        } else {
            delayCounter = 12;
        }
        // Vertical target by subMode. Any other value makes no vertical scroll call.
        switch (subMode) {
            default:
                break;

            case 0:
                if (posX < homeX) {
                    int delta = homeX - posX;
                    int step = delta % 4 == 0 ? 4 : delta % 4;
                    world.scrollUp(step);
                } else if (posX > homeX) {
                    int delta = posX - homeX;
                    int step = delta % 4 == 0 ? 4 : delta % 4;
                    world.scrollDown(step);
                }
                break;

            case 1:
                // stepSize never exceeds the remaining distance: at 15 away it stays 6, and at 3
                // away it becomes 3. It keeps the smaller value until posX equals rightX, which
                // restores 6.
                if (posX < rightX) {
                    if (stepSize >= rightX - posX) {
                        stepSize = rightX - posX;
                    }
                    world.scrollUp(stepSize);
                } else if (posX > rightX) {
                    if (stepSize >= posX - rightX) {
                        stepSize = posX - rightX;
                    }
                    world.scrollDown(stepSize);
                } else {
                    stepSize = 6;
                }
                break;

            case 2:
                // Same capping toward midY, which is compared with posX.
                if (posX > midY) {
                    if (stepSize >= posX - midY) {
                        stepSize = posX - midY;
                    }
                    world.scrollDown(stepSize);
                } else if (posX < midY) {
                    if (stepSize >= midY - posX) {
                        stepSize = midY - posX;
                    }
                    world.scrollUp(stepSize);
                } else {
                    stepSize = 6;
                }
                break;
        }
    }

    // Advances the idle, walk and jump animations without reading player input.
    public void updateScripted() {
        switch (state) {
            case 0:
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                }
                break;

            case 1:
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                }
                // posY rises by 13 while it is below 50 and then snaps to 50, ending the walk.
                // From 20 it goes 33, 46, 59, then 50 with state 0.
                if (posY < 50) {
                    posY += speedY;
                    break;
                }
                posY = 50;
                state = 0;
                frame = 0;
                break;

            // The same move without input: posX drops 20 on frames 1 to 3, rises 20 on frames 6 to
            // 8, and posY gains 13 on frames 1 to 8. That gives a net change of 0 in x and 104 in
            // y. When it ends, loadStep is set to 3.
            case 10:
                if (frame != 0 && frame != 9) {
                    if (frame < 4) {
                        posX -= stepX;
                    } else if (frame != 4 && frame != 5) {
                        posX += stepX;
                    }
                    posY += stepY;
                }
                frame++;
                if (frame > 9) {
                    state = 0;
                    frame = 0;
                    world.loadStep = 3;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs one tick of the current state. It cycles or ends the animation row, applies movement
     * through the sprite's move methods or the world's scroll methods, and triggers world actions
     * on fixed frames. Finished one-shot states return to 0, except the hold attack 17, which
     * returns to 15.
     */
    public void update() {
        // With tileSize 16, camX 100 and posY 60 this gives row 10.
        tileRow = (world.camX + posY) / tileSize;
        switch (state) {
            default:
                break;

            case -1:
                // frameCounter runs 0 to 12, so frame is 1 on counts 0, 4, 8 and 12 and 0
                // otherwise. Both are idle-row frames, since state -1 is drawn with row 0.
                frame = frameCounter % 4 == 0 ? 1 : 0;
                frameCounter++;
                if (frameCounter > 12) {
                    frameCounter = 0;
                }
                alignToGrid();
                // Holding the key that matches the new facing starts walking, and takes a first
                // step at once if isFloorAhead. The opposite key leaves the turn state as it is,
                // and no key returns to idle.
                if (world.keyRight) {
                    if (facing == 0) {
                        frame = 0;
                        state = 1;
                        if (world.isFloorAhead()) {
                            // The sprite moves itself until posY reaches homeY. From there the
                            // step goes to world.advanceRight instead.
                            if (posY < homeY) {
                                moveDown(speedY);
                            } else {
                                world.advanceRight(speedY);
                            }
                            break;
                        }
                    }
                } else if (world.keyLeft) {
                    if (facing == 1) {
                        frame = 0;
                        state = 1;
                        if (world.isFloorAhead()) {
                            if (posY > screenHeight - homeY) {
                                moveUp(speedY);
                            } else {
                                world.retreatLeft(speedY);
                            }
                            break;
                        }
                    }
                } else {
                    state = 0;
                }
                break;

            case 0:
                // Idle clears the flash set by overlay painting and drops stage.
                world.flashCounter = 0;
                stage = null;
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                }
                // && binds tighter than ||, so walking starts only when the held key matches
                // facing.
                if (facing == 0 && world.keyRight || facing == 1 && world.keyLeft) {
                    state = 1;
                }
                alignToGrid();
                break;

            case 1:
                // Walking has no key check here. It continues until another method such as
                // clearSubMode changes the state, or until a gap leads to state 14.
                if (world.isFloorAhead()) {
                    if (facing == 0) {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                        }
                        if (posY < homeY) {
                            moveDown(speedY);
                        } else {
                            world.advanceRight(speedY);
                        }
                    } else {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                        }
                        if (posY > screenHeight - homeY) {
                            moveUp(speedY);
                        } else {
                            world.retreatLeft(speedY);
                        }
                    }
                    break;
                }
                // When isGapAhead is true the walk takes one more step and then switches to state
                // 14. Otherwise the walk frames just cycle with no movement.
                if (world.isGapAhead()) {
                    if (facing == 0) {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                        }
                        if (posY < homeY) {
                            moveDown(speedY);
                        } else {
                            world.advanceRight(speedY);
                        }
                    } else {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                        }
                        if (posY > screenHeight - homeY) {
                            moveUp(speedY);
                        } else {
                            world.retreatLeft(speedY);
                        }
                    }
                    // Reset after the extra step so the fall starts from its first frame.
                    frame = 0;
                    state = 14;
                } else {
                    frame++;
                    if (frame >= stateFrames[state].length) {
                        frame = 0;
                    }
                }
                break;

            case 3:
                // checkAttacks runs once, on the first tick, with range 64 and damage 10. The row
                // then plays out and returns to idle.
                if (frame == 0) {
                    world.checkAttacks(attackRange, attackDamage);
                }
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 4:
                if (frame == 0) {
                    world.checkAttacks(attackRange, attackDamage);
                }
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 5:
                // The hurt state started by takeDamage lasts the two frames of its row.
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 6:
                // The last frame is held, and world.paused is set on this and every later tick.
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = stateFrames[state].length - 1;
                    world.paused = true;
                }
                break;

            case 7:
                // activateEnemies fires on the first tick, when frame becomes 1.
                frame++;
                if (frame == 1) {
                    world.activateEnemies();
                }
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 8:
                frame++;
                if (frame == 1) {
                    world.activateEnemies();
                }
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 9:
                // State 9 holds its last frame indefinitely. It is left only through
                // walkOrTurnRight, walkOrTurnLeft or startJump.
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = stateFrames[state].length - 1;
                }
                break;

            // Jump with input over 10 frames. Frames 1 to 3 call world.retreatUp(stepX), 4 and 5
            // make no vertical call, and 6 to 8 call moveRight or world.advanceDown. On frames 1
            // to 8 a key held in the facing direction also adds a sideways step of stepY. After
            // the move, the tile under the sprite is tested for a landing.
            case 10:
                if (frame != 0 && frame != 9) {
                    if (facing == 0 && world.keyRight) {
                        if (frame < 4) {
                            world.retreatUp(stepX);
                        } else if (frame != 4 && frame != 5) {
                            // The sprite moves itself until posX reaches homeX; after that the
                            // step goes to world.advanceDown.
                            if (posX < homeX) {
                                moveRight(stepX);
                            } else {
                                world.advanceDown(stepX);
                            }
                        }
                        world.advanceRight(stepY);
                    } else if (facing == 1 && world.keyLeft) {
                        if (frame < 4) {
                            world.retreatUp(stepX);
                        } else if (frame != 4 && frame != 5) {
                            if (posX < homeX) {
                                moveRight(stepX);
                            } else {
                                world.advanceDown(stepX);
                            }
                        }
                        world.retreatLeft(stepY);
                    } else if (frame < 4) {
                        world.retreatUp(stepX);
                    } else if (frame != 4 && frame != 5) {
                        if (posX < homeX) {
                            moveRight(stepX);
                        } else {
                            world.advanceDown(stepX);
                        }
                    }
                } else if (waiting) {
                    waiting = false;
                    state = 0;
                    frame = 0;
                    break;
                }
                // In the first phase only a ground tile in a column other than tileCol counts,
                // either the current column or the next. A hit snaps posX to that column's centre
                // and ends the jump at once.
                if (frame > 0 && frame < 4) {
                    int col = (world.camY + posX) / tileSize;
                    int row = (world.camX + posY) / tileSize;
                    int cur = world.tileMap.tileAt(col, row);
                    int next = world.tileMap.tileAt(col + 1, row);
                    if (cur == tileType && col != tileCol) {
                        tileCol = col;
                        state = 0;
                        frame = 0;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                        break;
                    }
                    if (next == tileType && col + 1 != tileCol) {
                        tileCol = col + 1;
                        state = 0;
                        frame = 0;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                        break;
                    }
                } else if (frame == 4 || frame == 5) {
                    int col = (world.camY + posX) / tileSize;
                    int row = (world.camX + posY) / tileSize;
                    if (world.tileMap.tileAt(col, row) == tileType && col != tileCol) {
                        tileCol = col;
                        state = 0;
                        frame = 0;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                        break;
                    }
                } else if (frame > 5) {
                    int col = (world.camY + posX) / tileSize;
                    int row = (world.camX + posY) / tileSize;
                    int cur = world.tileMap.tileAt(col, row);
                    int prev = world.tileMap.tileAt(col - 1, row);
                    int next = world.tileMap.tileAt(col + 1, row);
                    if (cur == tileType) {
                        tileCol = col;
                        frame = 9;
                        waiting = true;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                        break;
                    }
                    if (prev == tileType) {
                        tileCol = col - 1;
                        frame = 9;
                        waiting = true;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                        break;
                    }
                    if (next == tileType) {
                        tileCol = col + 1;
                        frame = 9;
                        waiting = true;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                        break;
                    }
                    // At frame 8 every path leaves through a break, so frame 9 is reached only
                    // through a landing. With no ground nearby, the jump becomes the fall state
                    // 14.
                    if (frame == 8 && cur != tileType && prev != tileType && next != tileType) {
                        frame = 0;
                        state = 14;
                        break;
                    }
                }
                // Frames 0 to 7 without a landing arrive here.
                frame++;
                if (frame > 9) {
                    state = 0;
                    frame = 0;
                }
                break;

            case 11:
                // Two retreatUp calls on frames 1 and 2 are matched by two advanceDown calls of
                // the same stepX on frames 6 and 7, over a 15-frame row.
                if (frame != 1 && frame != 2) {
                    if (frame == 6 || frame == 7) {
                        world.advanceDown(stepX);
                    }
                } else {
                    world.retreatUp(stepX);
                }
                frame++;
                if (frame == 1) {
                    world.activateEnemies();
                }
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 12:
                frame++;
                if (frame == 1) {
                    world.activateEnemies();
                }
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 13:
                // Unlike states 7, 8, 11 and 12, this test comes before the increment, so
                // activateEnemies runs on the second tick. The rest repeats the walk logic, but
                // the row ends in idle.
                if (frame == 1) {
                    world.activateEnemies();
                }
                if (world.isFloorAhead()) {
                    if (facing == 0) {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                            state = 0;
                        }
                        if (posY < homeY) {
                            moveDown(speedY);
                        } else {
                            world.advanceRight(speedY);
                        }
                    } else {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                            state = 0;
                        }
                        if (posY > screenHeight - homeY) {
                            moveUp(speedY);
                        } else {
                            world.retreatLeft(speedY);
                        }
                    }
                    break;
                }
                if (world.isGapAhead()) {
                    if (facing == 0) {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                            state = 0;
                        }
                        if (posY < homeY) {
                            moveDown(speedY);
                        } else {
                            world.advanceRight(speedY);
                        }
                    } else {
                        frame++;
                        if (frame >= stateFrames[state].length) {
                            frame = 0;
                            state = 0;
                        }
                        if (posY > screenHeight - homeY) {
                            moveUp(speedY);
                        } else {
                            world.retreatLeft(speedY);
                        }
                    }
                    frame = 0;
                    state = 14;
                } else {
                    frame++;
                    if (frame >= stateFrames[state].length) {
                        frame = 0;
                        state = 0;
                    }
                }
                break;

            case 14:
                // Calls world.advanceDown(stepX) each tick, then tests the current and previous
                // columns for ground. A hit snaps posX and sets frame 1 as the landing marker.
                if (frame != 1) {
                    world.advanceDown(stepX);
                    int col = (world.camY + posX) / tileSize;
                    int row = (world.camX + posY) / tileSize;
                    int cur = world.tileMap.tileAt(col, row);
                    int prev = world.tileMap.tileAt(col - 1, row);
                    if (cur == tileType) {
                        tileCol = col;
                        frame = 1;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                    } else if (prev == tileType) {
                        tileCol = col - 1;
                        frame = 1;
                        posX += tileCol * tileSize + tileSize / 2 - (world.camY + posX);
                    }
                    break;
                }
                // Same key test as idle: walking resumes only if the held key matches facing.
                if (facing == 0 && world.keyRight || facing == 1 && world.keyLeft) {
                    state = 1;
                } else {
                    state = 0;
                }
                frame = 0;
                break;

            case 15:
                // The hold state keeps its single frame until another method changes it, such as
                // startAttack (to 17) or startJump (back to 0).
                frame = 0;
                break;

            case 16:
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 0;
                }
                break;

            case 17:
                // Attack from hold: checkAttacks on the first tick, then back to hold state 15
                // after the 3-frame row.
                if (frame == 0) {
                    world.checkAttacks(attackRange, attackDamage);
                }
                frame++;
                if (frame >= stateFrames[state].length) {
                    frame = 0;
                    state = 15;
                }
                break;
        }
    }

    /**
     * Resets subMode to 0 in idle, walk and hold, and from walk also stops in idle. All other
     * states, jumps included, keep subMode.
     */
    public void clearSubMode() {
        switch (state) {
            default:
                break;

            case 0:
                subMode = 0;
                break;

            case 1:
                state = 0;
                frame = 0;
                subMode = 0;
                break;

            case 15:
                subMode = 0;
                break;
        }
    }

    /**
     * From idle, starts the state 3 attack and restores homeX; from hold, starts the hold attack
     * 17. Other states ignore the call.
     */
    public void startAttack() {
        switch (state) {
            case 0:
                state = 3;
                frame = 0;
                // Restoring homeXDefault (184) undoes the lower homeX set by enterHoldState.
                homeX = homeXDefault;
                break;

            case 15:
                state = 17;
                frame = 0;
                break;
        }
    }

    /**
     * Spends a full combo on the special state for the current attribute, from idle only.
     */
    public void startAttributeAttack() {
        switch (state) {
            case 0:
                // Only attributes 1 to 5 have a special state. For attribute 0 the count stays at 5
                // and the state is unchanged.
                if (comboCount == 5) {
                    // Attribute 2 starts state 8, 3 starts 7, 1 starts 12, 5 starts 11 and 4
                    // starts 13. Each resets comboCount, so five more incrementCombo calls are
                    // needed.
                    switch (attribute) {
                        case 2:
                            state = 8;
                            frame = 0;
                            comboCount = 0;
                            return;

                        case 3:
                            state = 7;
                            frame = 0;
                            comboCount = 0;
                            return;

                        case 1:
                            state = 12;
                            frame = 0;
                            comboCount = 0;
                            return;

                        case 5:
                            state = 11;
                            frame = 0;
                            comboCount = 0;
                            return;

                        case 4:
                            state = 13;
                            frame = 0;
                            comboCount = 0;
                            return;
                    }
                }
                break;
        }
    }

    /**
     * From idle or hold: if already facing 0, starts walking and steps once when the floor ahead
     * allows. Otherwise it turns to facing 0, restarts delayCounter and enters the turn state -1.
     * In state 9 it calls stage.decayPhase when already facing 0 and otherwise only turns; during
     * a jump it only turns.
     */
    public void walkOrTurnRight() {
        switch (state) {
            case 0:
            case 15:
                if (facing == 0) {
                    frame = 0;
                    state = 1;
                    if (world.isFloorAhead()) {
                        if (posY < homeY) {
                            moveDown(speedY);
                        } else {
                            world.advanceRight(speedY);
                        }
                    }
                } else {
                    facing = 0;
                    // Restarting the countdown makes the first far-side scroll after the turn 11
                    // again.
                    delayCounter = 12;
                    state = -1;
                    frame = 0;
                }
                break;

            case 9:
                if (facing == 0) {
                    stage.decayPhase();
                } else {
                    facing = 0;
                    delayCounter = 12;
                }
                break;

            case 10:
                if (facing != 0) {
                    facing = 0;
                    delayCounter = 12;
                }
                break;
        }
    }

    public void walkOrTurnLeft() {
        switch (state) {
            case 0:
            case 15:
                // This mirrors walkOrTurnRight with facing 1, screenHeight - homeY as the target
                // and moveUp and retreatLeft as the movement calls.
                if (facing == 1) {
                    frame = 0;
                    state = 1;
                    if (world.isFloorAhead()) {
                        if (posY > screenHeight - homeY) {
                            moveUp(speedY);
                        } else {
                            world.retreatLeft(speedY);
                        }
                    }
                } else {
                    facing = 1;
                    delayCounter = 12;
                    state = -1;
                    frame = 0;
                }
                break;

            // In state 9 a press toward facing 1 calls stage.decayPhase, and a press the other way
            // turns without leaving the state.
            case 9:
                if (facing == 1) {
                    stage.decayPhase();
                } else {
                    facing = 1;
                    delayCounter = 12;
                }
                break;

            // Mid-jump presses only change facing, which update then reads to choose the sideways
            // call.
            case 10:
                if (facing != 1) {
                    facing = 1;
                    delayCounter = 12;
                }
                break;
        }
    }

    /**
     * Idle jumps only in subMode 0. State 9 sets stage.mode to 2 and enters the jump at frame 3,
     * the last frame of the first phase. Hold leaves to idle with subMode 1 and homeX restored.
     */
    public void startJump() {
        switch (state) {
            case 0:
                if (subMode == 0) {
                    frame = 0;
                    state = 10;
                }
                break;

            case 9:
                if (subMode == 0) {
                    stage.mode = 2;
                    state = 10;
                    frame = 3;
                }
                break;

            case 15:
                state = 0;
                frame = 0;
                // subMode 1 makes moveTowardHome steer posX to rightX (190) in steps of at most 6.
                subMode = 1;
                homeX = homeXDefault;
                break;
        }
    }

    /**
     * From idle, enters hold 15 and lowers homeX to leftX, so moveTowardHome steers posX toward
     * 160. A second call in hold switches to subMode 2 and the midY target.
     */
    public void enterHoldState() {
        switch (state) {
            case 0:
                frame = 0;
                state = 15;
                homeX = leftX;
                break;

            case 15:
                subMode = 2;
                break;
        }
    }

    /**
     * Adds step to posX until posX reaches maxX - minX; there posX is clamped and the sprite
     * enters state 6 with world.paused set, as when energy runs out. The check runs before the
     * add, so one call can carry posX up to step - 1 past the limit.
     */
    public void moveRight(int step) {
        if (posX >= maxX - minX) {
            posX = maxX - minX;
            world.paused = true;
            frame = 0;
            state = 6;
        } else {
            posX += step;
        }
    }

    /**
     * Same pattern at screenHeight - minY, but without a state change. With step 13, posY can
     * overshoot by up to 12 until the next call clamps it.
     */
    public void moveDown(int step) {
        if (posY >= screenHeight - minY) {
            posY = screenHeight - minY;
        } else {
            posY += step;
        }
    }

    /**
     * Stops at minY (25). From 30 a step of 13 gives 17, and the next call sets 25.
     */
    public void moveUp(int step) {
        if (posY <= minY) {
            posY = minY;
        } else {
            posY -= step;
        }
    }

    /**
     * Stops at minX (-40), with the same one-call overshoot.
     */
    public void moveLeft(int step) {
        if (posX <= minX) {
            posX = minX;
        } else {
            posX -= step;
        }
    }

    /**
     * Unbounded, unlike moveRight and moveLeft.
     */
    public void nudgeRight(int step) {
        posX += step;
    }

    public void nudgeLeft(int step) {
        posX -= step;
    }

    /**
     * One row per state 0 to 17. Entries are 1-based frameSequences indices, and a row's length is
     * the animation length update counts to. For example stateFrames[0][0] = 1 selects
     * frameSequences[0] = {{1, 0, 0}}, one part drawn from frameRects[0].
     */
    int stateFrames[][] = {
            {1, 2, 1, 3}, {4, 5, 6, 7, 8, 9}, {10, 16, 18, 19, 19}, {11, 12, 13, 13}, {11, 14, 14, 1}, {22, 23}, {22, 23, 24, 27},
            {28, 37, 28, 37, 38, 36, 39, 40, 44, 44, 44, 44, 44, 44, 44, 44, 28, 34, 21}, {28, 37, 28, 37, 38, 36, 39, 40, 44, 44, 44, 44, 44, 44, 28, 37, 28}
            , {32, 33}, {21, 33, 33, 25, 26, 17, 29, 32, 32, 21}, {21, 16, 25, 26, 17, 29, 16, 18, 19, 35, 19, 35, 19, 35, 19}, {15, 20, 30, 20, 30, 20, 30, 20, 30, 20}
            , {15, 19, 31, 41, 42, 41, 31, 19}, {43, 21}, {21}, {28, 37, 28, 37}, {45, 46, 46}
    };
    /**
     * Each entry lists the parts of one body pose as {frameRects index (1-based), dx, dy}, with dx
     * and dy taken relative to the draw point before offsetX and offsetY. The twelfth entry, used
     * by state 3's second frame, stacks three parts.
     */
    int frameSequences[][][] = {
            {{1, 0, 0}}, {{2, 0, 1}}, {{3, 0, 1}}, {{4, 0, 0}}, {{5, -1, -1}}, {{6, 0, 1}}, {{7, 0, 0}}, {{8, -2, -1}}, {{9, 0, 1}}, {{10, 0, 3}}, {{11, -7, -2}}, {{12, 6, 3}, {13, -2, 27}, {15, 45, 22}}, {{14, 1, 3}, {13, -2, 27}}, {{12, 6, 3}
            , {13, -2, 27}, {49, 45, 20}}, {{16, -5, 2}}, {{17, -18, -3}}, {{18, 12, 2}, {45, -4, -5}, {39, 27, -5}}, {{19, 0, -16}}, {{20, 0, 15}}, {{29, -7, 0}}
            , {{30, 0, 7}}, {{21, 0, 1}}, {{22, -4, 3}}, {{23, -21, 0}}, {{24, 10, 2}, {38, -8, -1}}, {{25, 1, 12}, {37, -5, -8}}, {{26, -52, 30}}, {{27, 0, -6}}
            , {{28, 1, 12}, {46, -3, -6}, {47, 28, -6}}, {{29, -7, 0}, {31, 5, 0}}, {{32, -10, 15}, {20, 0, 15}}, {{33, -2, -2}}, {{34, 0, -2}}, {{35, 0, 7}}, {{36,
            0, 15}}, {{40, 0, -4}}, {{41, 0, -6}}, {{42, 0, -54}}, {{43, 7, -93}}, {{44, 8, -83}}, {{32, -21, 15}, {32, -10, 15}, {36, 0, 15}}, {{32, -28, 15}
            , {32, -19, 15}, {32, -9, 15}, {20, 0, 15}}, {{24, 4, 2}}, {{48, 12, 37}}, {{50, 4, 4}}, {{51, 11, 7}, {49, 53, 24}}
    };
    /**
     * Source rectangles {srcX, srcY, width, height} in bodyImage.
     */
    int frameRects[][] = {
            {0, 1, 36, 50}, {36, 2, 36, 49}, {72, 1, 36, 49}, {108, 0, 36, 50}, {144, 0, 37, 49}, {181, 0, 36, 49}, {217, 0, 36, 48}, {253, 0, 38, 48}, {291, 1, 36, 49}
            , {327, 1, 41, 47}, {0, 51, 43, 52}, {51, 51, 39, 24}, {43, 75, 38, 23}, {91, 50, 36, 24}, {90, 74, 28, 7}, {127, 50, 41, 48}, {168, 49, 47, 53}
            , {215, 49, 28, 48}, {243, 48, 44, 66}, {287, 50, 70, 35}, {0, 103, 36, 49}, {36, 103, 36, 47}, {72, 98, 44, 50}, {116, 98, 28, 48}, {144, 103, 48, 28}
            , {145, 131, 56, 20}, {213, 103, 26, 56}, {239, 121, 48, 28}, {287, 85, 43, 50}, {330, 85, 33, 43}, {290, 135, 13, 13}, {0, 165, 43, 35}, {53, 150, 44, 50}
            , {97, 148, 38, 52}, {136, 156, 33, 43}, {169, 164, 70, 35}, {243, 150, 62, 50}, {309, 147, 20, 53}, {337, 137, 31, 63}, {394, 146, 26, 54}, {368, 106, 26, 56}
            , {368, 1, 26, 104}, {395, 2, 15, 143}, {411, 2, 11, 133}, {422, 0, 31, 62}, {422, 62, 31, 62}, {421, 136, 32, 62}, {90, 82, 28, 13}
            , {169, 151, 26, 7}, {453, 9, 36, 46}, {453, 55, 42, 43}
    };
    /**
     * Each entry is {srcX, srcY, width, height} within headImage. Rows 0 to 4 and 10 to 14 are
     * used by state 3 and rows 5 to 9 and 15 to 19 by state 4, one row per attribute.
     */
    int partRects[][] = {
            {1, 1, 66, 14}, {1, 15, 66, 14}, {1, 29, 66, 14}, {1, 44, 66, 14}, {1, 58, 66, 14}, {67, 0, 25, 33}, {67, 33, 25, 33}, {67, 66, 25, 33}, {67, 99, 25, 33}
            , {67, 132, 25, 33}, {0, 72, 45, 24}, {0, 96, 45, 24}, {0, 120, 45, 24}, {0, 144, 45, 24}, {0, 168, 45, 24}, {0, 192, 54, 40}, {0, 232, 54, 40}
            , {0, 272, 54, 40}, {0, 312, 54, 40}, {0, 352, 54, 40}, {0, 394, 33, 58}, {0, 452, 35, 60}, {92, 0, 35, 60}, {92, 60, 36, 60}, {96, 120, 35, 60}
            , {55, 180, 83, 64}, {55, 244, 83, 65}, {55, 309, 83, 65}, {55, 374, 83, 65}, {55, 439, 83, 65}
    };
    /**
     * Source rectangles in armImage, addressed 1-based by armSprites.
     */
    int armRects[][] = {
            {0, 0, 88, 78}, {0, 78, 96, 122}, {96, 0, 88, 113}, {96, 113, 81, 55}, {96, 169, 83, 40}, {184, 0, 88, 113}, {197, 113, 54, 28}, {177, 143, 95, 21}
            , {207, 169, 38, 16}, {180, 187, 92, 20}
    };
    /**
     * Each set lists {armRects index (1-based), dx, dy} pieces drawn together.
     */
    int armSprites[][][] = {
            {{2, -24, -42}}, {{3, -20, -33}}, {{6, -20, -33}}, {{5, -18, 40}, {4, -18, -40}}, {{8, -23, 59}, {7, -3, -32}}, {{10, -18, 60}, {9, 9, -32}}
            , {{1, -20, 2}}
    };
    /**
     * Row 0 maps steps 0 to 9 of the state 7 overlay to armSprites sets.
     */
    int armIndex[][] = {
            {7, 7, 7, 7, 1, 2, 3, 4, 5, 6}
    };
    /**
     * Three full-height source rectangles in legImage, one per legSprites set.
     */
    int legRects[][] = {
            {0, 0, 86, 201}, {86, 0, 92, 201}, {178, 0, 129, 201}
    };
    int legSprites[][][] = {
            {{1, -19, -113}}, {{2, -23, -118}}, {{3, -41, -121}}
    };
    /**
     * Steps 0 to 5 of the state 8 overlay.
     */
    int legIndex[][] = {
            {1, 2, 3, 1, 2, 3}
    };
    /**
     * Source rectangles in tailImage, one per tailSprites set.
     */
    int tailRects[][] = {
            {0, 72, 85, 133}, {85, 26, 83, 179}, {168, 21, 81, 184}, {249, 0, 62, 205}, {311, 0, 61, 205}
    };
    int tailSprites[][][] = {
            {{1, -29, -53}}, {{2, -31, -99}}, {{3, -29, -104}}, {{4, -23, -125}}, {{5, -21, -125}}
    };
    /**
     * Steps 0 to 8 of state 12. Sets 4 and 5 alternate once the tail is fully shown.
     */
    int tailIndex[][] = {
            {1, 2, 3, 4, 5, 4, 5, 4, 5}
    };
    /**
     * Source rectangles in handImage, addressed 1-based by handSprites.
     */
    int handRects[][] = {
            {0, 0, 99, 161}, {0, 161, 102, 175}, {102, 0, 123, 175}, {102, 175, 100, 175}
    };
    int handSprites[][][] = {
            {{1, 0, -111}}, {{2, 0, -125}}, {{4, 0, -125}}, {{3, 0, -125}}
    };
    /**
     * Steps 0 to 5 of state 11 go out through sets 1 to 4 and back through 3 and 2.
     */
    int handIndex[][] = {
            {1, 2, 3, 4, 3, 2}
    };
    /**
     * Source rectangles in footImage, one per footSprites set.
     */
    int footRects[][] = {
            {0, 0, 70, 43}, {70, 0, 72, 43}, {0, 43, 66, 39}, {66, 43, 76, 39}
    };
    int footSprites[][][] = {
            {{1, -20, 7}}, {{2, -22, 7}}, {{3, -16, 11}}, {{4, -22, 11}}
    };
    /**
     * Steps 0 to 5 of state 13 cycle sets 1 to 4 and then repeat 1 and 2.
     */
    int footIndex[][] = {
            {1, 2, 3, 4, 1, 2}
    };
    int weaponRects[][] = {
            {0, 0, 35, 60}, {0, 64, 38, 63}, {0, 127, 42, 77}, {0, 205, 48, 83}, {44, 0, 43, 86}, {42, 87, 49, 94}, {50, 186, 38, 105}, {90, 0, 38, 94}
    };
    /**
     * Each frame pairs two pieces from weaponRects.
     */
    int weaponSprites[][][] = {
            {{1, 0, -33}, {2, -32, -34}}, {{4, -48, -42}, {3, -1, -42}}, {{6, -50, -49}, {5, 7, -44}}, {{7, -54, -56}, {8, 17, -49}}
    };
    /**
     * Maps frames 0 to 3 of state 16 straight to sets 1 to 4.
     */
    int weaponIndex[][] = {
            {1, 2, 3, 4}
    };
}
