/*
 * Abstract base for enemies that share one world, one player sprite and one sprite sheet. The
 * constructor places the character at the center of its starting tile and saves that tile;
 * subclasses supply drawing, per-tick behavior, reset and damage.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Character {
	
	protected GameScreen world;
	protected Image img;
	protected DirectGraphics directG;
	protected CharacterSprite player;
	protected int imgWidth;
	protected int attribute;
	
	protected int sightRange;
	protected int initCol;
	protected int initRow;
	protected int tileCol;
	protected int tileY;

	protected int hp; // HP
	protected int attackDamage;
	protected int attackRange;
	protected int type;
	protected int posX;
	protected int posY;
	protected int margin; // 移動範囲の端からの余白
	protected int count; // アニメーション用カウント
	protected int offsetX, offsetY;
	protected int viewMarginX, viewMarginY;
	protected int moveSpeed;
	protected int facing; // 0=right, 1=left
	protected int state; //   待機, 停止 など
	
	/**
	 * world must be non-null, since world.tileSize is read here. With tileSize 16 and tx 3, posX
	 * is 3*16+8 = 56. initCol and initRow keep the spawn tile after draw rewrites tileY.
	 */
	public Character( GameScreen m, CharacterSprite s, int tx, int ty, Image img, int t) {
		super();
		// Sprite
		this.world = m;
		this.player = s;
		// Image
		this.img = img;
		this.type = t;
		
		// Initialized position
		posX = tx * world.tileSize + world.tileSize / 2;
		posY = ty * world.tileSize + world.tileSize / 2;
		
		// Save tiles
		tileCol = tx;
		tileY = ty;
		initCol = tileCol;
		initRow = tileY;
		// Set margin
		margin = 30;
		// 画像サイズ取得
		imgWidth = img.getWidth();
	}
	
	// draw/update/reset
	
	public abstract void draw( Graphics g, int camX, int camY);
	public abstract void update();
	public abstract void reset();
	public abstract void takeDamage( int amount, int type);
}
