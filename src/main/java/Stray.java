import javax.microedition.lcdui.Image;

/**
 * The ground enemy of chapter 4: a Runner of type 0, drawn from its own sheet.
 */
public class Stray extends Runner {
	
	public Stray( GameScreen m, CharacterSprite s, int tx, int ty, Image img, int t) {
		super(m, s, tx, ty, img, t);
	}
}
