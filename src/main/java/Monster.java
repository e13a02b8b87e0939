/*
 * An enemy type that hovers, swoops diagonally at the player and climbs back. It is driven by two
 * fields: state picks the handler and animation row (0 idle, 1 strike, 2 hit, 3 falling, 4 dying),
 * and phase picks the idle behavior (0 watch, 1 dive left, 2 dive right, 3 climb back).
 * resolveLanding turns contact during a dive into a strike, and strike hands back to phase 3. When
 * hp reaches 0, or on reset, it falls to the player's height, then plays the dying frames and
 * removes itself from world.enemies.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Monster extends Character {
	
	/**
	 * Per-tick {x, y} shifts used while idle, selected by animCount 0 to 3; at animCount 1 the
	 * sprite is drawn 1 left and 1 down.
	 */
	int[][] frameOffsets = { {0,0}, {-1,1}, {0,2}, {-1,1} };
	
	public Monster( GameScreen m, CharacterSprite s, int tx, int ty, Image img, int t) {
		super(m, s, tx, ty, img, t);
		switch(t)
		{
			case 3: facing = 1; attribute = 3; hp = 60; attackDamage = 10;
			attackRange = 62-30; sightRange = 200-70; moveSpeed = 7;  
			offsetX = 61-51; offsetY = 52-42; viewMarginX = 32; viewMarginY = 32; type = t; state = 0;
			break;
		}
	}
	
	int[][] frameRects = {
			{ 0,    0,    67-0,   40-0   },
			{ 0,    40,   69-0,   69-40  },
			{ 69,   0,    69,    53   },
			{ 79,  53,   67,  87-53  },
			
			{ 0,  100,   85-0,   122-100  },
			
			{ 85,   87, 120-85, 119-87     },

			{ 146,  0,  212-146, 80-0    },
			{ 0,  69,   79-0,   100-69   },

			{ 120, 87,  170-120, 119-87  },
			{ 170, 87,  205-170, 120-87  },
			
	};
	
	/**
	 * Eight frames of {rectangle number, x offset, y offset} parts, numbered from 1 by frameSeq;
	 * the third and fourth frames share one source line.
	 */
	int[][][] drawParts = {
			{{2,-50,0},{1,-51,-40}},
			{{8,-52,-2}},
			{{3,-50,-4}},{{4,-49,0},{1,-51,-40}},
			{{7,-50,-44}},
			{{9,-53,-8},{10,-3,-8}},
			{{9,-50,-2},{6,0,-1}},
			{{5,-50,-11}},
	};

	int frameSeq[][] = {
			
			{1,2,3,6},
			{4,7},
			{5},
			{5,5},
			{8,8},

	};
	
	
	
	public void draw( Graphics g, int camX, int camY) {
		
		// 視界判定
		if( posY > camX - viewMarginX && posY < camX + world.screenWidth + viewMarginX ) {
			if( posX > camY - viewMarginY && posX < camY + world.screenHeight + viewMarginY ) {

				// animCount cycles 0 to 3 only in state 0 and only while on screen. Any other
				// state pins it at 0, so the offset is {0,0}.
				if( state  ==  0) {
					animCount++;
					if( animCount > 3)
						animCount = 0;
				} else {
					animCount = 0;
				} 
				
				if( facing  ==  0)
					drawNormal( g, posY - camX+frameOffsets[animCount][0], posX - camY+frameOffsets[animCount][1]);
				else
					drawFlipped( g, posY - camX+frameOffsets[animCount][0], posX - camY+frameOffsets[animCount][1]);
			}
		}
		
		tileY = posY / world.tileSize;
	}
	
	// 待機中の揺れアニメーション用カウント
	int animCount;
	
	public void drawFlipped(Graphics g, int xx, int yy) {
		
		directG = DirectUtils.getDirectGraphics(g);
		
		int frame = frameSeq[state][count];
		
		int[][] data = drawParts[frame-1];
		
		for( int i=0; i<data.length; i++) {
			
			int block = data[i][0];
			int[] area = frameRects[block -1];
		
			g.setClip( 
					xx-data[i][1]+offsetX-area[2]+1,
					yy+data[i][2]-offsetY,
					area[2], 
					area[3]
			);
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
			int[] area = frameRects[block -1];
		
			g.setClip( 
					xx+data[i][1]-offsetX,
					yy+data[i][2]-offsetY,
					area[2], 
					area[3]
			);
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
			case 0: idle(); break;
			case 1: strike(); break;
			case 2: advanceHit(); break;
			// Falls straight down until posX reaches the player's height player.posX + world.camY,
			// then moves on to state 4 and dies.
			case 3: 
				// count is not advanced here, so the fall shows frameSeq[3][0] throughout, and
				// state 4 begins at count 0.
				moveDown( moveSpeed); 
				
				int playerY;
				
				playerY = player.posX+world.camY;
				if( posX >= playerY) {
					state++;
					count = 0;
				}
				
				break;
			case 4: die(); break;
		}
	}
	
	public void reset() {
		// Keeps half the hp (integer division) and starts the fall of state 3, which ends in
		// dying.
		hp /= 2;
		state = 3;
		count = 0;
	}
	
	// 進行方向・足場チェック
	public boolean hasGroundAhead() {
		boolean result = false;
		// 向き判定・足場チェック
		if( facing == 0 ) { 
			// Walks only onto a tile equal to player.tileType. It checks tileY+1 when facing 0 and
			// tileY-1 when facing 1, and refuses within margin of either edge. tileY is the value
			// left by the last draw.
			if( world.tileMap.tileAt( tileCol, tileY+1) == player.tileType && posY <= world.tileMap.columns * world.tileSize - margin )
				result = true;
		}
		else {
			if( world.tileMap.tileAt( tileCol, tileY-1) == player.tileType && posY > margin )
				result = true;
		}
		
		return result;
	}

	// 右移動
	public void moveRight( int speed) {
		// Clamps posY at columns*tileSize-margin and turns to face 1 there; with 20 columns,
		// tileSize 16 and margin 30, the limit is 290.
		if( posY >= world.tileMap.columns * world.tileSize - margin) {
			posY = world.tileMap.columns * world.tileSize - margin;
			facing = 1;
		} else {
			posY += speed;
		}
	}
	
	// 下移動
	public void moveDown( int speed) {
		if( posX >= world.tileMap.rows * world.tileSize - margin) {
			posX = world.tileMap.rows * world.tileSize - margin;
		} else {
			posX += speed;
		}
	}
	
	public void moveUp( int speed) {
		if( posX <= margin) {
			posX = margin;
		} else {
			posX -= speed;
		}
	}
	
	// 左移動
	public void moveLeft( int speed) {
		if( posY <= margin) {
			posY = margin;
			// Toggles facing rather than setting it.
			facing = ( facing == 0)?1:0;
		} else {
			posY -= speed;
		}
	}
	
	// 探索
	public void chase() {
		
		// Walks while there is ground ahead. Each time the walk frames wrap, a world.randomInt(2)
		// result of 1 drops back to state 0. If inRange holds and the player is within
		// attackRange, on the same tileCol and idle, a world.randomInt(3) result of 0 hurts the
		// player and enters state 2, which is this class's hit row.
		if( hasGroundAhead() )
		{
			
			// 移動
			if( facing  ==  0)
				moveRight( moveSpeed);
			else
				moveLeft( moveSpeed);
			
			// アニメーション
			count++;
			if( count >= frameSeq[state].length) {
				count = 0;
				
				if( world.randomInt(2) == 1) {
					state = 0;
					count = 0;
				}
			}
			
			if( inRange() ) {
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
						// The player's x equals posY exactly, so the attack roll runs without
						// changing facing.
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
			state = 0;
			count = 0;
		}
	}
	
	// 飛びかかる
	public void advanceHit() {
		count++;
		// 待機状態に移行
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
		}
	}
	
	// 消滅
	public void die() {
		count++;
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
			world.enemies.removeElement( this);
		}
	}
	
	public void resolveLanding() {
		// inflatedX is the horizontal gap to the player's x. inflatedY is the vertical gap to a
		// point spriteGap/2 less than player.posX+camY. Both must fit within half the summed
		// sizes; for example, offsetX 10 with a spriteInset of 20 allows a horizontal gap of 15.
		int inflatedX = Math.abs( player.posY+world.camX - posY);
		int inflatedY = Math.abs( player.posX+world.camY-player.spriteGap/2 - posX);
		
		if( inflatedX <= (offsetX+player.spriteInset) / 2) {
			if( inflatedY <= (offsetY+player.spriteGap) /2) {
				player.takeDamage( attackDamage, attribute);
				// phase stays at 1 or 2 here; strike sets phase 3 once its frames end.
				state = 1;
				count = 0;
			} else {
				// Without contact, the dive turns into the climb once posX reaches spriteGap short
				// of player.posX+camY.
				int playerY = player.posX+world.camY-player.spriteGap;
				if( posX >= playerY)
					phase = 3;
			}
		} else {
			int playerY = player.posX+world.camY-player.spriteGap;
			if( posX >= playerY)
				phase = 3;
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
			if( player.tileCol ==  tileCol) {
				if( player.isIdleState()) {
					result = true;
				}
			}
		}
		return result;
	}
	
	// 攻撃
	public void strike() {
		count++;
		// After both frames of state 1, the monster returns to state 0 in phase 3 and prints
		// "attack" to standard output.
		if( count >= frameSeq[state].length) {
			state = 0;
			count = 0;
			phase = 3;
			
			System.out.println( "attack");
		}
	}
	
	public boolean inRange() {
		boolean result = false;
		// Checks only horizontal distance within sightRange plus an idle player; unlike the attack
		// checks, tileCol is not compared.
		if( Math.abs( posY-(player.posY+world.camX)) < this.sightRange) {
			if( player.isIdleState() ) {

				result = true;
			}
		}
		
		return result;
	}

	// 待機中の行動段階
	int phase;
	
	public void idle() {
		count++;
		if( count >= frameSeq[state].length) {
			count = 0;
		}
		
		switch( phase) {
		case 0:
			
			if( inRange() ) {
				int playerX = player.posY+world.camX;
				if( posY > playerX) {
					// Turning toward the player takes one tick. Only a monster already facing the
					// player gets the world.randomInt(8) roll. On 0 it dives if the player's top,
					// posX+camY-spriteGap, is greater than its own posX; otherwise it climbs.
					if( facing == 1) {
						if( world.randomInt(8) == 0) {
							
							if( player.posX+world.camY-player.spriteGap > posX) {
								phase = 1;
							} else {
								phase = 3;
							}
						}
					} else {
						facing = 1;
						count = 0;
					}
				} else {
					if( posY < playerX) {
						
						if( facing == 0) {
							
							if( world.randomInt(8) == 0) {
								if( player.posX+world.camY-player.spriteGap > posX) {
									phase = 2;
								} else {
									phase = 3;
								}
							}
						} else {
							facing = 0;
							count = 0;
						}
					}
				}
				
			}
			break;
		case 1: 
			moveDown( moveSpeed); 
			moveLeft( moveSpeed); 
			
			resolveLanding();
			break;
		case 2: 
			moveDown( moveSpeed); 
			moveRight( moveSpeed);
			
			resolveLanding();
			break;

		case 3: 
			// 元の高さへ戻る

			if( world.randomInt(3) == 0) {
				facing = 0;
				
				moveRight( moveSpeed);
				moveUp( moveSpeed);
				
				if( posX <= initCol * world.tileSize + world.tileSize / 2) {
					phase = 0;
					count = 0;
				}
			} else {
				if( world.randomInt(3) == 2) {
					
					facing = 1;
					
					moveLeft( moveSpeed);
					moveUp( moveSpeed);
					
					if( posX <= initCol * world.tileSize + world.tileSize / 2) {
						phase = 0;
						count = 0;
					}
				}
			}
			break;
		}
	}
	
	// ダメージを受けた
	public void takeDamage(int amount, int type) {
		// Damaged Effect
		state = 2;
		count = 0;
		
		// タイプ別ダメージを算出
		int damage = world.scaleByType(amount, attribute, player.attribute);
		
		// ダメージを減算
		hp -= damage;
		// Reaching hp 0 starts the fall of state 3 instead of dying at once; a surviving monster
		// shows the hit frames of state 2, which return to state 0 with phase unchanged.
		if( hp <= 0) {
			hp = 0;
			state = 3;
		}
		
		// 共有処理・次段階へ移行
		if( player.state == 3) {
			
			player.state = 4;
		}
	}
}
