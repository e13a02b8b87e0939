/*
 * A stationary enemy type whose update steps a state machine: 0 hunt, 1 dying, 2 hit, 3 attack.
 * Its draw builds each animation frame from rectangles of one sprite sheet. update advances count
 * through frameSeq[state], and the draw methods read frameSeq[state][count], so each state change
 * also resets count. Hunting turns toward the player and may damage a close, idle player on the
 * same tileCol. Damage switches to the hit or dying frames, and dying ends with removal from
 * world.enemies.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Flyer extends Character {
	
	public Flyer( GameScreen m, CharacterSprite s, int tx, int ty, Image img, int t) {
		super(m, s, tx, ty, img, t);
		// Only t 0 sets stats; for any other t they keep Java's default of zero.
		switch(t)
		{
			case 0: facing = 0; attribute = 3; hp = 30; attackDamage = 10;
			attackRange = 78-14; sightRange = 200-70; moveSpeed = 8;  
			offsetX = 30-15; offsetY = 36-38; viewMarginX = 50; viewMarginY = 20; type = t; state = 0;
		}
	}
	
	/**
	 * Source rectangles in the sheet as {x, y, width, height}, numbered from 1 by drawParts.
	 */
	int[][] sourceRects = {
			
			{ 0,  0,    16-0,   19-0   },
			{ 0,  19,   16-0,   38-19  },
			{ 16, 0,    32-16,  18-0  },
			{ 32, 0,    49-32,  18-0   },
			{ 16, 19,   31-16,   37-19  },
			
			{ 0,  38,   16-0,   57-38  },
			{ 16, 38,   31-16,  57-38  },
			{ 0,  57,   40-0,   81-57   },
			
			{ 31,  19,  40,   19+24-19 },
			{ 40, 57,  31, 80-57 },
			
			{ 0, 81, 48,   96-81   },
			

	};
	
	/**
	 * One entry per frame, numbered from 1 by frameSeq; each part is {rectangle number, x offset,
	 * y offset} from the character's anchor.
	 */
	int[][][] drawParts = {
			{{1,0,-19},{3,15,-19},{4,31,-19}},
			{{3,15,-19},{5,31,-19}, {7,0,-19}},
			{{6,0,-19},{3,15,-19},{4,31,-19}},
			{{3,15,-19},{5,31,-19}, {7,0,-19}},
			{{9,0,-24}},
			{{8,0,-24}},
			{{1,0,-19},{10,16,-24}},
			{{11,0,-15}},
	};
	
	int frameSeq[][] = {
			{1,2,3,4},
			{8,8,8},
			{1,1,5,5},
			{6,7},
	};
	
	
	public void draw( Graphics g, int camX, int camY) {
		
		// Culls using viewMargin around the camera. posY is tested against camX and screenWidth,
		// and posX against camY and screenHeight, so posY is the horizontal axis here.
		if( posY > camX - viewMarginX && posY < camX + world.screenWidth + viewMarginX ) {
			if( posX > camY - viewMarginY && posX < camY + world.screenHeight + viewMarginY ) {

				if( facing  ==  0)
					drawNormal( g, posY - camX, posX - camY);
				else
					drawFlipped( g, posY - camX, posX - camY);
			}
		}
		// tileY is refreshed from posY on every draw call, even when the enemy is culled.
		tileY = posY / world.tileSize;
	}
	
	public void drawFlipped(Graphics g, int xx, int yy) {
		
		directG = DirectUtils.getDirectGraphics(g);
		
		int frame = frameSeq[state][count];
		
		int[][] data = drawParts[frame-1];
		
		for( int i=0; i<data.length; i++) {
			
			int block = data[i][0];
			int[] area = sourceRects[block -1];
		
			g.setClip( 
					xx-data[i][1]+offsetX-area[2]+1,
					yy+data[i][2]-offsetY,
					area[2], 
					area[3]
			);
			// With the horizontal flip, the rectangle's right edge sits at imgWidth-(x+width) in
			// the mirrored sheet, and that point lands at the clip's left edge.
			directG.drawImage( 
					img,
					xx-data[i][1]+offsetX-area[2]+1 - (imgWidth-(area[0]+area[2])),
					yy+data[i][2]-offsetY-area[1],
					0,
					DirectGraphics.FLIP_HORIZONTAL
			);
		}
		
		
	}
	
	public void drawNormal(Graphics g, int xx, int yy) {
		
		int frame = frameSeq[state][count];
		
		int[][] data = drawParts[frame-1];
		
		for( int i=0; i<data.length; i++) {
			
			int block = data[i][0];
			int[] area = sourceRects[block -1];
		
			g.setClip( 
					xx+data[i][1]-offsetX,
					yy+data[i][2]-offsetY,
					area[2], 
					area[3]
			);
			// The whole sheet is shifted by the rectangle's x and y so that only that rectangle
			// shows inside the clip. For part {3,15,-19}, rectangle 3 has x 16 and offsetX is 15,
			// so the clip starts at xx and the sheet is drawn at xx-16.
			g.drawImage( 
					img,
					xx+data[i][1]-area[0]-offsetX,
					yy+data[i][2]-offsetY-area[1],
					0
			);
		}
		
		
	}
	
	public void update() {
		
		// ステートに対応する状況処理
		switch(state)
		{
			case 0: hunt(); break;
			case 1: die(); break;
			case 2: advanceHit(); break;
			case 3: advanceAttack(); break;
		}
	}
	
	/**
	 * Kills with no damage. The dying frames play, then it is removed from world.enemies.
	 */
	public void reset() {
		hp = 0;
		state = 1;
		count = 0;
	}
	
	public void advanceHit() {
		count++;
		// 待機状態に移行
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
		}
	}
	
	// 消滅状態
	public void die() {
		count++;
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
			world.enemies.removeElement( this);
		}
	}
	
	public void advanceAttack() {
		count++;
		// 待機状態に移行
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
		}
	}
	
	// 探索
	public void hunt() {
		
		count++;
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
		}
			
		// The hunt frames keep looping. When checkTarget holds and world.randomInt(3) returns 0,
		// the player takes attackDamage and the attack frames start at count 0.
		if( checkTarget() ) {
			
			if( world.randomInt( 3) == 0) {
				player.takeDamage( attackDamage, attribute);
				count = 0;
				state = 3;
			}
		}
	}
	
	// ターゲット位置
	public boolean checkTarget() {
		// Sets facing toward the player's x (player.posY plus camX) even when it returns false.
		// With posY 200, player.posY 100 and camX 60, dx is 40, so facing becomes 1 and 40 is
		// inside attackRange 64.
		boolean result = false;
		// ターゲットへの向き補正
		int dx = posY-(player.posY+world.camX);
		if( dx >= 0)
			facing = 1;
		else 
			facing = 0;
		if( Math.abs( dx) < this.attackRange) {
			if( player.tileCol ==  tileCol) {
				if( player.isIdleState()) {
					result = true;
				}
			}
		}
		return result;
	}
	
	// ダメージを受けた
	public void takeDamage(int amount, int type) {
		// Damage comes from world.scaleByType with this attribute and player.attribute. If hp ends
		// at or below 0, state switches to dying with count 0, so a hit during dying restarts
		// those frames. If player.state is 3, it is set to 4.
		state = 2;
		count = 0;

		// タイプ別ダメージを算出
		int damage = world.scaleByType(amount, attribute, player.attribute);
		// ダメージを減算
		hp -= damage;
		if( hp <= 0) {
			hp = 0;
			state = 1;
		}

		// 共有処理・次段階へ移行
		if( player.state == 3) {
			
			player.state = 4;
		}
	}
}
