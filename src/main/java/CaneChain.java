import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A vine hanging from its top cell down its number of segments. mode 0 waits for a jumping player
 * to reach it and catches it (player.stage, state 9); 1 holds the player; 2 has been left, by a
 * let-go (decayPhase) or a jump (CharacterSprite.startJump), and catches nothing until the
 * player has landed.
 */
public class CaneChain {

    GameScreen world;
    CharacterSprite player;
    Image img;
    int topRow;
    int column;
    int segments;
    int mode;

    public CaneChain(GameScreen world, CharacterSprite player, int topRow, int column, int segments) {
        this.world = world;
        this.player = player;
        this.topRow = topRow;
        this.column = column;
        this.segments = segments;
        img = world.loadImage("/cane.png");
    }

    public void drawSegments(Graphics g, int camX, int camY) {
        g.setClip(0, 0, world.screenWidth, world.screenHeight);
        for (int i = 0; i < segments; i++) {
            g.drawImage(img, column * world.tileSize - camX, (topRow + i) * world.tileSize - camY, 0);
        }
    }

    public void update() {
        int size = world.tileSize;
        switch (mode) {
            case 0:
                // Caught when the player's top, offsetY above its feet, is among the segments and
                // its x within a cell of the vine's; the player is put on the vine.
                int top = world.camY + player.posX - player.offsetY;
                int x = column * size + size / 2;
                if (player.state == 10 && top >= topRow * size && top < (topRow + segments) * size
                        && Math.abs(world.camX + player.posY - x) <= size) {
                    player.stage = this;
                    player.state = 9;
                    player.frame = 0;
                    player.posY = x - world.camX;
                    mode = 1;
                }
                break;
            case 1:
                if (player.state != 9) {
                    mode = 2;
                }
                break;
            case 2:
                if (player.state != 10 && player.state != 14) {
                    mode = 0;
                }
                break;
        }
    }

    /**
     * Lets go: the player drops through state 14 to the ground below.
     */
    public void decayPhase() {
        mode = 2;
        player.state = 14;
        player.frame = 0;
    }
}
