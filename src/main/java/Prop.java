import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A pickup or sign standing in a cell of the map, by type:
 * 0 (t1.png) a coin whose colour runs through the five attributes; taken, it gives the attribute
 * it shows. 21 (t1.png) a coin that restores energy.
 * 1 to 4 (show.png) ground signs: while the player is within two cells across, the text band at
 * the top of the screen shows lines of the help, 1 the jump key, 2 the text on coins and
 * attributes, 3 the attack key and 4 the attribute attack key; the band goes when the player moves
 * on.
 * 10 to 15 (s.png) jars: a hit breaks a jar, counts toward the combo and gives what it holds, jar
 * 10 energy and jars 11 to 15 the attributes 1 to 5.
 * 20 (b.png) the transform item: taken, it starts the player's transform (state 16).
 * Coins and the transform item are taken by a hit or by standing or walking onto them. A used
 * prop leaves world.pickups.
 */
public class Prop {

    GameScreen world;
    CharacterSprite player;
    Image img;
    int type;
    /**
     * The row it stands in, compared with player.tileCol.
     */
    int col;
    /**
     * Its x in the world, compared with player.posY + camX.
     */
    int centerX;
    int footY;
    boolean showing;

    public Prop(GameScreen world, CharacterSprite player, int row, int column, Image img, int type) {
        this.world = world;
        this.player = player;
        this.img = img;
        this.type = type;
        col = row;
        centerX = column * world.tileSize + world.tileSize / 2;
        footY = row * world.tileSize + world.tileSize / 2;
    }

    /**
     * Each image holds tileSize-wide frames side by side.
     */
    public void draw(Graphics g, int camX, int camY) {
        int frame;
        if (type == 0) {
            frame = world.animTick % 5;
        } else if (type >= 20) {
            frame = (type - 20) * 5;
        } else if (type >= 10) {
            frame = type - 10;
        } else {
            frame = type - 1;
        }
        int x = centerX - world.tileSize / 2 - camX;
        int y = footY - img.getHeight() - camY;
        g.setClip(x, y, world.tileSize, img.getHeight());
        g.drawImage(img, x - frame * world.tileSize, y, 0);
    }

    public void update() {
        int dx = Math.abs(player.posY + world.camX - centerX);
        if (type >= 1 && type <= 4) {
            if (dx <= 2 * world.tileSize) {
                if (!showing) {
                    showing = true;
                    showText();
                }
            } else if (showing) {
                showing = false;
                world.textBandMode = 0;
            }
        } else if (type == 0 || type >= 20) {
            if (player.tileCol == col && dx < world.tileSize && player.isIdleState()) {
                take();
            }
        }
    }

    private void showText() {
        String[] lines = world.helpLines;
        switch (type) {
            case 1:
                world.setText(lines[12]);
                world.textBandMode = 1;
                break;
            case 2:
                String text = "";
                for (int i = 4; i <= 10; i++) {
                    text += lines[i];
                }
                world.setText(text);
                world.textBandMode = 2;
                break;
            case 3:
                world.setText(lines[16]);
                world.textBandMode = 1;
                break;
            case 4:
                world.setText(lines[17]);
                world.textBandMode = 1;
                break;
        }
    }

    /**
     * Called for each prop that the player's attack reaches.
     */
    public void onTouch() {
        if (type >= 10 && type <= 15) {
            player.incrementCombo();
            give(type - 10);
            world.pickups.removeElement(this);
        } else if (type == 0 || type >= 20) {
            take();
        }
    }

    private void take() {
        switch (type) {
            case 0:
                give(world.animTick % 5 + 1);
                break;
            case 20:
                player.state = 16;
                player.frame = 0;
                break;
            case 21:
                give(0);
                break;
        }
        world.pickups.removeElement(this);
    }

    /**
     * 0 is energy; 1 to 5 become the player's attribute.
     */
    private void give(int content) {
        if (content == 0) {
            player.heal(10);
        } else {
            player.attribute = content;
        }
    }
}
