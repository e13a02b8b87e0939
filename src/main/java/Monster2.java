import javax.microedition.lcdui.Image;

/**
 * The boss of chapter 3 scene 2: a WalkingEnemy of type 1, drawn from its own sheet.
 */
public class Monster2 extends WalkingEnemy {
    public Monster2(GameScreen g, CharacterSprite p, int px, int py, Image img, int enemyType) {
        super(g, p, px, py, img, enemyType);
    }
}
