/*
 * A ground enemy that waits at its spawn, runs horizontally toward the player or back to its start
 * tile, and lunges when close. state selects the handler and animation row: 0 idle, 1 chase, 2
 * lunge, 3 hit, 4 dying. idle picks a direction and starts a chase or an attack roll. chase walks
 * while hasGroundAhead allows and falls back to idle at random, at an edge or without ground. The
 * lunge and hit rows return to idle when their frames end, and at hp 0 the dying frames play
 * before die removes it from world.enemies.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Runner extends Character {
	
	public Runner( GameScreen m, CharacterSprite s, int tx, int ty, Image img, int t) {
		super(m, s, tx, ty, img, t);
		// Only t 0 sets stats: attackRange 48, sightRange 100, offsetX 20, offsetY 45.
		switch(t)
		{
			case 0: 
				facing = 0; 
				attribute = 3; 
				hp = 60; 
				attackDamage = 20;
				attackRange = 91-43; 
				sightRange = 200-100; 
				moveSpeed = 7;  
				offsetX = 63-43;
				offsetY = 94-49; 
				viewMarginX = 50; 
				viewMarginY = 60; 
				type = t;
				state = 0;
				break;
		}
	}
	
	int[][] frameRects = {
			
			{ 0,0,43,47},{43,0,38,49},{81,0,35,28},{83,28,32,17},{116,0,37,29}, 
			{116,29,40,28},{0,47,42,47},{43,49,38,47},{81,57,45,36},
	};
	
	/**
	 * Eight frames of {rectangle number, x offset, y offset} parts into frameRects, numbered from
	 * 1 by frameSeq; several frames share a source line.
	 */
	int[][][] drawParts = {
			{{1,0,3}},{{2,0,1}},
			{{7,-2,3}},{{8,0,3}},
			{{3,2,5},{4,4,33}},{{4,0,33},{5,-6,4}},
			{{4,4,33},{6,3,5}},
			{{9,0,14}},
	};
	
	/**
	 * Rows for states 0 to 4. The idle row holds one frame, so idle always draws frame 1.
	 */
	int frameSeq[][] = {
			
			{1},
			{1,2,3,2},
			{4,7,5},
			{4,4},
			{8,8},
	};
	
	
	public void draw( Graphics g, int camX, int camY) {
		// 視界判定
		if( posY > camX - viewMarginX && posY < camX + world.screenWidth + viewMarginX ) {
			if( posX > camY - viewMarginY && posX < camY + world.screenHeight + viewMarginY ) {

				// Unlike Flyer and Monster, facing 0 takes the mirrored drawLeft path, and facing
				// 1 draws the sheet unflipped.
				if( facing  ==  1)
					drawRight( g, posY - camX, posX - camY);
				else 
					drawLeft( g, posY - camX, posX - camY);
			}
		}
		
		// 現在のタイル位置を保持
		tileY = posY / world.tileSize;
	}
	
	// 左描画
	public void drawLeft(Graphics g, int posx, int posy) {
		
		directG = DirectUtils.getDirectGraphics(g);
		
		
		
		int frame = frameSeq[state][count];
		
		int[][] data = drawParts[frame-1];
		
		for( int i=0; i<data.length; i++) {
			
			int block = data[i][0];
			int[] area = frameRects[block -1];
		
			g.setClip( 
					posx-data[i][1]+offsetX-area[2]+1,
					posy+data[i][2]-offsetY,
					area[2], 
					area[3]
			);
			// In the flipped sheet the rectangle's right edge, imgWidth-(x+width), lands at the
			// clip's left edge, and each part's x offset is subtracted.
			directG.drawImage( 
					img,
					posx-data[i][1]+offsetX-area[2]+1 - (imgWidth-(area[0]+area[2])),
					posy+data[i][2]-offsetY-area[1],
					0,
					DirectGraphics.FLIP_HORIZONTAL
			);
		}
		
		
	}
	
	// 右描画
	public void drawRight(Graphics g, int posx, int posy) {
		
		
		int frame = frameSeq[state][count];
		
		int[][] data = drawParts[frame-1];
		
		for( int i=0; i<data.length; i++) {
			
			int block = data[i][0];
			int[] area = frameRects[block -1];
		
			g.setClip( 
					posx+data[i][1]-offsetX,
					posy+data[i][2]-offsetY,
					area[2], 
					area[3]
			);
			// For frame 1, rectangle 1 sits at {0,0} with part offset {0,3}, so the sheet is drawn
			// at posx-20 and posy-42, the clip's corner.
			g.drawImage( 
					img,
					posx+data[i][1]-area[0]-offsetX,
					posy+data[i][2]-offsetY-area[1],
					0
			);
		}
		
		
	}
	
	// 更新
	public void update() {
		
		// ステートに対応する状況処理
		switch(state)
		{
			case 0: idle(); break; // 待機
			case 1: chase(); break; // 追跡
			case 2: advanceLunge(); break; // 飛びかかる
			case 3: advanceHit(); break; // 被ダメージ
			case 4: die(); break;
		}
	}
	
	/**
	 * Kills with no damage. State 4 plays the dying frames, then die() removes it from
	 * world.enemies.
	 */
	public void reset() {
		hp = 0;
		state = 4;
		count = 0;
	}
	
	// 進行方向・足場チェック
	public boolean hasGroundAhead() {
		boolean result = false;
		// 向き判定・足場チェック
		if( facing == 0 ) { 
			// Steps only onto a tile whose type equals player.tileType, and not within margin of the
			// right edge.
			if( world.tileMap.tileAt( tileCol, tileY+1) == player.tileType && posY <= world.tileMap.columns * world.tileSize - margin )
				result = true;
		}
		else {
			// Facing 1 checks tileAt(tileCol, tileY-1) and stops within margin of the left edge;
			// tileY is the value left by the last draw.
			if( world.tileMap.tileAt( tileCol, tileY-1) == player.tileType && posY > margin )
				result = true;
		}
		
		return result;
	}
	
	// 右移動
	public void moveRight( int speed) {
		// Reaching the right limit clamps posY, turns to face 1 and drops to idle.
		if( posY >= world.tileMap.columns * world.tileSize - margin) {
			posY = world.tileMap.columns * world.tileSize - margin;
			facing = 1;
			// 待機状態に移行
			state = 0;
			count = 0;
		} else {
			posY += speed;
		}
	}
	
	// 左移動
	public void moveLeft( int speed) {
		if( posY <= margin) {
			posY = margin;
			facing = ( facing == 0)?1:0;
			// 待機状態に移行
			state = 0;
			count = 0;
		} else {
			posY -= speed;
		}
	}
	
	// 探索
	public void chase() {
		
		if( hasGroundAhead() )
		{
			
			// 移動
			if( facing  ==  0)
				moveRight( moveSpeed);
			else
				moveLeft( moveSpeed);
			
			// アニメーション
			count++;
			// This check sees any switch to idle a move just made, keeping count inside
			// frameSeq[state] for draw. After a full walk cycle, a world.randomInt(2) result of 1
			// hands control back to idle.
			if( count >= frameSeq[state].length) {
				count = 0;
				
				if( world.randomInt(2) == 1) {
					state = 0;
					count = 0;
				}
			}
			
			// The player's world x is player.posY + world.camX. Within attackRange, on the same
			// column and with the player idle, each update has a 1 in 3 chance to hit and lunge.
			if( isTargetNear() ) {
				int playerX = player.posY+world.camX;
				if( posY > playerX) {
					if( posY-playerX < attackRange) {
						if( player.tileCol ==  tileCol) {
							if( player.isIdleState()) {
								
								
								if( world.randomInt(3) == 0) {
									player.takeDamage( attackDamage, attribute);
									facing  =  1;
									state = 2;
									count = 0;	
								}
							}
						}
					}
				} else {
					if( posY < playerX) {
						if( playerX-posY < attackRange) {
							if( player.tileCol ==  tileCol) {
								if( player.isIdleState()) {
									
									if( world.randomInt(3) == 0) {
										player.takeDamage( attackDamage, attribute);
										facing  =  0;
										state = 2;
										count = 0;
									}
								}
							}
						}
					} else {
						// The player's x equals posY, so the attack roll runs and facing is kept.
						if( player.tileCol ==  tileCol) {
							if( player.isIdleState()) {
	
								if( world.randomInt(3) == 0) {
									player.takeDamage( attackDamage, attribute);
									state = 2;
									count = 0;
								}
							}
						}
					}
				}
			}
		} else {
			// With no ground ahead it returns to idle, which picks a direction again next tick.
			state = 0;
			count = 0;
		}
	}
	
	// 被ダメージ後の復帰
	public void advanceHit() {
		count++;
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
		}
	}
	
	// 消滅
	public void die() {
		// Removed from world.enemies only after the last dying frame.
		count++;
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
			world.enemies.removeElement( this);
		}
	}
	
	// 飛びかかる
	public void advanceLunge() {
		count++;
		// 待機状態に移行
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
		}
	}
	
	// ターゲット（プレイヤー）が射程範囲にいるか
	public boolean isTargetNear() {
		boolean result = false;
		// Requires horizontal distance below sightRange, the same tileCol and an idle player; both
		// idle and chase need this before any attack roll.
		if( Math.abs( posY-(player.posY+world.camX)) < this.sightRange) {
			if( player.tileCol ==  tileCol) {
				if( player.isIdleState())
					result = true;
			}
		}
		
		return result;
	}
	
	// 待機
	public void idle() {
		count++;
		if( count >= frameSeq[state].length) {
			count = 0;
		}
		if( isTargetNear() ) {
			int playerX = player.posY+world.camX;
			if( posY > playerX) {
				// Farther than attackRange starts a chase; otherwise the attack roll runs. The
				// sides differ at exactly 48: posY 148 with playerX 100 rolls to attack, while
				// posY 52 with playerX 100 chases.
				if( posY-playerX > this.attackRange) {
					facing = 1;
					state = 1;
					count = 0;
				} else {
					if( player.tileCol ==  tileCol) {
						if( player.isIdleState()) {

							if( world.randomInt(3) == 0) {
								player.takeDamage( attackDamage, attribute);
								facing  =  1;
								state = 2;
								count = 0;
							}
						
						}
					}
				}
			} else {
				if( posY < playerX) {
					if( playerX-posY >= this.attackRange) {
						facing = 0;
						state = 1;
						count = 0;
					} else {
						if( player.tileCol ==  tileCol) {
							if( player.isIdleState()) {

								if( world.randomInt(3) == 0) {
									player.takeDamage( attackDamage, attribute);
									facing  =  0;
									state = 2;
									count = 0;
								}
							}
						}
					}
				} else {
					// 同じ位置ならランダムに向きを決める
					if( world.randomInt(2) == 0) {
						facing = 0;
						state = 1;
						count = 0;
					} else {
						facing = 1;
						state = 1;
						count = 0;
					}
				}
			}
		} else {
			// Out of sight, it compares tileY with initRow to head home. For example, tileY 5 with
			// initRow 3 sets facing 1, so chase runs left; at initRow it stays idle.
			if( tileY > initRow) {
				facing = 1;
				state = 1;
				count = 0;
			} else {
				if( tileY < initRow) {
					facing = 0;
					state = 1;
					count = 0;
				} else {
					state = 0;
					count = 0;
				}
			}
		}
	}
	
	// プレイヤーへ向き補正
	public boolean facePlayer() {
		boolean result = false;
		int dx = posY-(player.posY+world.camX);
		if( dx >= 0)
			facing = 1;
		else 
			facing = 0;
		if( Math.abs( dx) < this.attackRange) {
			if( player.tileCol ==  tileCol) 
				if( player.isIdleState()) 
					result = true;
		}
		return result;
	}
	
	// ダメージを受けた
	public void takeDamage(int amount, int type) {
		// Damaged Effect
		state = 3;
		count = 0;
		
		// タイプ別ダメージを算出
		int damage = world.scaleByType(amount, attribute, player.attribute);
		
		// ダメージを減算
		hp -= damage;
		// A hit sets state 3, whose two frames end in idle, and hp 0 sets state 4, dying. Unlike
		// Flyer and Monster, player.state is not touched.
		if( hp <= 0) {
			hp = 0;
			state = 4;
		}	
	}

}
