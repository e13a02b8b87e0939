/*
 * Defines an enemy that bobs up and down in a column over its home tile. It is drawn as a
 * two-frame image with a white line from its home point down to its current row. draw renders it
 * and also recomputes tileCol from posX and tileY from posY, so the turnaround tests in update read the
 * position from the last draw. update moves it and, while the player is idle, tests for contact;
 * hits remove it from world.enemies once hp reaches zero.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyingEnemy extends Character {
    public FlyingEnemy(GameScreen g, CharacterSprite p, int px, int py, Image img, int enemyType) {
        super(g, p, px, py, img, enemyType);

        // Only type 2 is configured here; any other type keeps the values the Character
        // constructor left.
        switch (enemyType) {
            case 2:
                facing = 1; attribute = 3; hp = 15; attackDamage = 5;
                attackRange = 7; sightRange = 128; moveSpeed = 7;
                offsetX = 15; offsetY = 15;
                viewMarginX = 30; viewMarginY = 30;
                type = enemyType; state = 0;
                break;
        }
    }

    public void draw(Graphics g, int camX, int camY) {
        if (posY > camX - viewMarginX && posY < camX + world.screenWidth + viewMarginX &&
            posX > camY - viewMarginY && posX < camY + world.screenHeight + viewMarginY) {

            // The line's top is fixed at the home tile and its bottom follows tileCol; the clip is
            // first opened to the whole screen because a sprite clip left by an earlier draw would
            // cut the line.
            int depthX = initRow * world.tileSize - camX + offsetX / 2;
            int depthY = initCol * world.tileSize - camY;

            g.setColor(0xFFFFFF);
            g.setClip(0, 0, world.screenWidth, world.screenHeight);
            g.drawLine(depthX, depthY, depthX, tileCol * world.tileSize - camY);

            g.setClip(posY - viewMarginX / 2 - camX, posX - viewMarginY / 2 - camY, viewMarginX, viewMarginY);
            // The image holds two viewMarginX-wide frames side by side; on odd count values
            // it is shifted left by one frame width so the second frame sits under the clip.
            g.drawImage(img,
                posY - viewMarginX / 2 - camX - (count % 2) * viewMarginX,
                posX - viewMarginY / 2 - camY, 0
            );
        }
        tileY = posY / world.tileSize;
        tileCol = posX / world.tileSize;
    }

    public void update() {
        switch (state) {
            case 0:
                count++;
                if (count > 5) {
                    count = 0;
                }
                if (facing == 0) {
                    fallDown(moveSpeed);
                    // With attackRange 7 it falls until it is eight rows below home (8 > 7), then
                    // rises until it is one row above home.
                    if (tileCol - initCol > attackRange) {
                        facing = 1;
                    }
                    if (player.isIdleState()) {
                        checkPlayerCollision();
                    }
                } else {
                    riseUp(moveSpeed);
                    if (tileCol <= initCol - 1) {
                        facing = 0;
                    }
                    if (player.isIdleState()) {
                        checkPlayerCollision();
                    }
                }
                break;
        }
    }

    public void checkPlayerCollision() {
        int dx = Math.abs(player.posY + world.camX - posY);
        int dy = Math.abs(player.posX + world.camY - player.spriteGap / 2 - posX);
        // Contact means the centres are within half the summed widths horizontally and half the
        // summed heights vertically; player.posY plus camX serves as the player's world x.
        if (dx <= (offsetX + player.spriteInset) / 2 && dy <= (offsetY + player.spriteGap) / 2) {
            player.takeDamage(attackDamage, attribute);
        }
    }

    public void fallDown(int speed) {
        if (posX >= world.tileMap.rows * world.tileSize - margin) {
            posX = world.tileMap.rows * world.tileSize - margin;
        } else {
            posX += speed;
        }
    }

    public void riseUp(int speed) {
        if (posX <= margin) {
            posX = margin;
        } else {
            posX -= speed;
        }
    }

    public void reset() {
        hp = 0;
        world.enemies.removeElement(this);
    }

    public void takeDamage(int amount, int direction) {
        int dmg = world.scaleByType(amount, attribute, player.attribute);
        hp -= dmg;
        if (hp <= 0) {
            hp = 0;
            world.enemies.removeElement(this);
        }
        if (player.state == 3) {
            player.state = 4;
        }
    }
}
