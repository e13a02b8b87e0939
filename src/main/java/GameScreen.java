/*
 * Runs a MIDP game on a full-screen canvas. A thread started by the constructor first plays three
 * splash images, then reads the saved chapter from a record store, then loops at about ten frames
 * a second. Each frame it updates whichever mode the integer screen selects, then repaints: 0 is
 * the title menu, 1 the scripted intro, 2 and 4 level loading, 3 gameplay and 5 the chapter map.
 * Key callbacks run on the UI thread and mostly set flags, which the loop consumes. TileMap,
 * CharacterSprite and the prop and enemy objects all receive this screen, and they share its
 * camera, bounds and sprite vectors.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameScreen extends FullCanvas implements Runnable
{
    /**
     * Images for the scripted intro, loaded at intro step 0. releaseResources sets them back to
     * null.
     */
    Image introImage;
    Image introFrameA;
    Image introFrameB;
    Image cloudImage;
    /**
     * One cached image slot that holds each splash in turn and then the title logo. It is set to
     * null wherever a different picture must be loaded on the next paint.
     */
    Image splashImage;
    /**
     * On screen 5 these hold the map and marker images. When they are null, the gameplay paint
     * loads its own frame and HUD images into them, so they must be released when leaving the map.
     */
    Image mapImage;
    Image hudImage;
    /**
     * Created per scene by loadLevel and set to null by clearSprites. The gameplay paint and
     * update walk all three vectors without null checks, so they must exist whenever screen is 3.
     */
    Vector pickups;
    Vector enemies;
    Vector hazards;
    PMidlet midlet;
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * True until the splash sequence finishes. While it is set, paint draws only the splash, and
     * both key handlers return at once.
     */
    boolean loading = true;
    /**
     * True when a saved chapter was read or a game has been started. While it is false, the menu
     * skips entry 1 in both directions.
     */
    boolean hasSave;
    /**
     * Condition of the main loop. When it is cleared, the loop finishes its current frame, saves
     * progress and then destroys the MIDlet.
     */
    boolean running = true;
    /**
     * During gameplay this selects the result bar rather than the pause menu. In this file it is
     * set only after the final scene is cleared.
     */
    boolean paused;
    boolean passed;
    /**
     * The pause menu shown over gameplay. resuming is true while its bars are still growing, and
     * the menu text appears only after they reach 30 px.
     */
    boolean inPauseMenu;
    boolean resuming;
    /**
     * On screen 4, true while the bars close in; once they meet, the loop saves and loads the next
     * level.
     */
    boolean exiting;
    /**
     * While set, each gameplay frame shrinks barSize by 15 until it reaches 0, which clears the
     * flag. The intro uses it to gate its own bar animation.
     */
    boolean showBars;
    /**
     * Guards the one-time combo reward in chapter 1: the extra prop is added only while this is 0,
     * and adding it increments the count.
     */
    int eventCount;
    /**
     * Selects a black text band in the gameplay paint: 1 draws a 50 px band, 2 draws a 100 px
     * band, and any other value draws none.
     */
    int textBandMode;
    /**
     * Held-key flags. keyPressed sets them and keyReleased clears them, and the menu and game loop
     * also clear some of them once they act, so one press acts once.
     */
    boolean keyUp;
    boolean keyDown;
    boolean keyLeft;
    boolean keyRight;
    boolean keyFire;
    boolean keySoftLeft;
    boolean keySoftRight;
    boolean keyStar;
    boolean keyHash;
    /**
     * Indexed by keyCode - 48, so index 3 is the '3' key, which triggers the attribute attack.
     */
    boolean[] digitKeys = new boolean[10];
    /**
     * Step of the scripted intro, 0 to 4: step 0 loads, 1 pans the camera, 2 and 3 run the player
     * script, and 4 hands off to the map.
     */
    int loadStep;
    /**
     * Width of each splash wipe stripe. It counts down from 16 to 0 within each splash phase.
     */
    int splashFrame;
    int barSize;

    /**
     * Current chapter (1 to 5) and scene. chapter is the only value that saveProgress stores.
     */
    int chapter = 1;
    int scene = 1;
    /**
     * Index of the splash phase (0 to 2) during loading. Afterwards it is reused as the RGB colour
     * of the title arrows.
     */
    int introPhase;
    int tileSize = 16;
    int screenWidth = 176;
    int screenHeight = 208;
    /**
     * Camera limits set by loadLevel from the map size. The scroll, advance and retreat methods
     * clamp camX and camY to them.
     */
    int maxX;
    int maxY;
    int minX;
    int minY;
    int camX;
    int camY;
    /**
     * Values 0 to 4 index menuItems for the highlighted title entry. 10 shows the help page and 11
     * the about page.
     */
    int menuState;
    /**
     * Set to 5 whenever the selection moves, and decremented on each title paint. The label is
     * drawn that many pixels higher, so it slides down into place.
     */
    int menuTimer;
    /**
     * Horizontal distance of the title arrows from the centre. It rises by one per paint from 35
     * to 45, then snaps back.
     */
    int arrowOffset = 35;
    /**
     * At 10, each loop iteration is padded out to 1000 / 10 = 100 ms.
     */
    int framesPerSecond = 10;
    /**
     * While positive, the gameplay paint runs a flash sequence. It increments once per paint and
     * resets to 0 after passing 15.
     */
    int flashCounter;
    /**
     * Indexed by menuState 0 to 4 and drawn at the bottom of the title screen.
     */
    String[] menuItems =
    {
    //[开始游戏] [继续游戏] [帮助] [关于] [退出]
        "\u5f00\u59cb\u6e38\u620f","\u7ee7\u7eed\u6e38\u620f", "\u5e2e\u52a9",
        "\u5173\u4e8e", "\u9000\u51fa"
    };

    /**
     * Copied line by line into textLines for the help page. Index 11 is the second heading, which
     * drawAboutLines draws in white.
     */
    String[] helpLines =
    {
    //[帮助] 游戏一共有5关。每一关都会出现不同的敌人，玩家在游戏中还会碰到不同颜色的金币，捡到后具有相应的属
    //性，不同的敌人也具有不同的属性。属性之间有相生相克的关系。[操作说明] 向上/2键:向上跳 向下/8键:下蹲
    //向左/4键:向左走 向右/6键:向右走 确定/5键:普通攻击 3键:属性攻击
        "[\u5e2e\u52a9]",
        "\u6e38\u620f\u4e00\u5171\u67095\u5173\u3002", "\u6bcf\u4e00\u5173\u90fd\u4f1a\u51fa\u73b0\u4e0d",
        "\u540c\u7684\u654c\u4eba\uff0c\u73a9\u5bb6\u5728", "\u6e38\u620f\u4e2d\u8fd8\u4f1a\u78b0\u5230\u4e0d",
        "\u540c\u989c\u8272\u7684\u91d1\u5e01\uff0c\u6361", "\u5230\u540e\u5177\u6709\u76f8\u5e94\u7684\u5c5e",
        "\u6027\uff0c\u4e0d\u540c\u7684\u654c\u4eba\u4e5f\u5177\u6709", "\u4e0d\u540c\u7684\u5c5e\u6027\u3002\u5c5e\u6027",
        "\u4e4b\u95f4\u6709\u76f8\u751f\u76f8\u514b\u7684", "\u5173\u7cfb\u3002", "[\u64cd\u4f5c\u8bf4\u660e]",
        "\u5411\u4e0a/2\u952e:\u5411\u4e0a\u8df3", "\u5411\u4e0b/8\u952e:\u4e0b\u8e72",
        "\u5411\u5de6/4\u952e:\u5411\u5de6\u8d70", "\u5411\u53f3/6\u952e:\u5411\u53f3\u8d70",
        "\u786e\u5b9a/5\u952e:\u666e\u901a\u653b\u51fb", "3\u952e:\u5c5e\u6027\u653b\u51fb", ""
    };
    /**
     * Copied into textLines for the about page, which drawTextPage draws with only index 0 in
     * white.
     */
    String[] aboutLines =
    {
    //[关于] 游戏名称: 割喉岛 游戏版本: V1.0.0 服务提供商: 示例公司
    //客服电话: 000-00000000 E-MAIL: service@vendor.example
        "[\u5173\u4e8e]", "\u6e38\u620f\u540d\u79f0:",
        "\u5272\u5589\u5c9b" , "\u6e38\u620f\u7248\u672c:", "V1.0.0",
        "\u670d\u52a1\u63d0\u4f9b\u5546:", "\u793a\u4f8b\u516c\u53f8" , "\u5ba2\u670d\u7535\u8bdd:",
        "000-00000000", "E-MAIL:", "service@vendor.example", ""
    };

    /**
     * Created on first use by the intro or loadLevel and reused afterwards; resetPosition
     * repositions it for each scene.
     */
    CharacterSprite player;
    /**
     * Created on first use and reused. setLevel and generate are called on it to prepare each
     * scene or the intro map.
     */
    TileMap tileMap;
    /**
     * Mode selector that paint and run both switch on.
     */
    int screen;
    /**
     * Copied from camX and camY at the start of the gameplay paint, so every layer, sprite and
     * overlay in that paint uses the same offsets.
     */
    int drawCamX;
    int drawCamY;
    /**
     * Flipped on every intro paint, so the two strip images at y 160 alternate from frame to
     * frame.
     */
    int frameToggle;
    /**
     * X of the cloud image in the intro. It starts at the screen width and slides left to 112.
     */
    int horizonX = screenWidth;
    /**
     * Frame counter that wraps from 301 back to 0. It drives the HUD icon cycle and the blink of
     * the map marker.
     */
    int animTick;
    /**
     * Jitter for the intro foreground, picked by camX % 4. For camX 9 the row is {-1, 1}, so the
     * image is drawn at (-1, 121).
     */
    int[][] dirOffsets =
    {
        {
            0, 0
        },
        {
            -1, 1
        },
        {
            0, 2
        },
        {
            -1, 1
        }
    };
    /**
     * Per-chapter marker position on the map screen, read as {y, x}. Chapter 3 uses {96, 34}, so
     * the marker is drawn at x 34, y 96.
     */
    int[][] levelSpawns =
    {
        {
            152, 24
        },
        {
            120, 18
        },
        {
            96, 34
        },
        {
            66, 57
        },
        {
            31, 50
        }
    };

    /**
     * Shared buffer for the paged text views and the gameplay text bands; lineCount is the number
     * of filled entries.
     */
    String[] textLines = new String[50];
    int topLine;
    int lineCount;
    /**
     * A page shows 10 lines, 20 px apart, starting at y 5, so the last one starts at y 185.
     * setText cuts text into lines of 13 characters.
     */
    int linesPerPage = 10;
    int charsPerLine = 13;
    int lineSpacing = 20;
    /**
     * Shake amplitude and step in its three-step cycle, advanced by the gameplay update.
     */
    int shakeAmount;
    int shakePhase;

    Random random = new Random();

    /**
     * Starting the thread here means the splash and record-store reads begin as soon as the canvas
     * is built; field initialisers have already run by then.
     */
    public GameScreen(PMidlet midlet)
    {
        this.midlet = midlet;
        new Thread(this).start();
    }

    /**
     * Reads fields that the game thread changes; run pairs repaint with serviceRepaints so one
     * paint completes per frame.
     */
    protected void paint(Graphics graphics)
    {
        // Every text draw in this paint uses the small system font.
        graphics.setFont(this.font);

        // Until the splash loop in run finishes, nothing but the splash is drawn, whatever screen
        // holds.
        if (this.loading)
        {
            drawSplash(graphics);
            return;
        }

        // Each case draws the whole frame for one mode. Cases 0, 2, 4 and 5 return at once, while
        // case 3 breaks out of the switch after its overlays.
        switch (screen)
        {
            case 0:
                drawTitle(graphics);
                return;

            case 1:

                // Steps 0 and 4 load or release images, so a plain loading screen covers them.
                // Steps 1 to 3 draw the animated intro.
                switch (this.loadStep)
                {
                    case 0:
                    case 4:
                        graphics.setColor(0x8b0f00);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0xffff00);
                        //加载中
                        graphics.drawString("\u8f7d\u5165\u4e2d...", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                        return;
                    case 1:
                    case 2:
                    case 3:
                        // The intro is drawn back to front: map background, cloud at horizonX,
                        // player, then the jittered foreground and the alternating strip on top.
                        tileMap.drawBack(graphics, this.camX, this.camY);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(cloudImage, horizonX, 150, 0);
                        player.paint(graphics, camX, camY);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        // camX grows by 8 per frame during the pan, so camX % 4 stays 0 there and
                        // the jitter row is {0, 0}. Other rows apply only if camX holds other
                        // values.
                        graphics.drawImage(introImage, dirOffsets[camX % 4][0], 120 + dirOffsets[camX % 4][1], 0);
                        if (frameToggle == 0)
                        {
                            graphics.drawImage(introFrameA, 0, 160, 0);
                            frameToggle = 1;
                        }
                        else
                        {
                            graphics.drawImage(introFrameB, 0, 160, 0);
                            frameToggle = 0;
                        }
                        // During the intro the two bars are barSize tall at the top and bottom and
                        // shrink or grow each frame, as run sets them.
                        if (showBars)
                        {
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            graphics.setColor(0x8b0f00);
                            graphics.fillRect(0, 0, screenWidth, barSize);
                            graphics.fillRect(0, screenHeight - barSize, screenWidth, barSize);
                        }
                        return;

                    default:
                        return;
                }

            // Shown for the single frame in which run's case 2 calls setLevel and switches to
            // gameplay. The label includes the chapter number.
            case 2:
                graphics.setColor(0x8b0f00);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0xffff00);
                graphics.drawString("\u7b2c " + this.chapter + " \u5173", screenWidth >> 1, (screenHeight >> 1) - 30, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("\u8f7d\u5165\u4e2d...", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                return;
            case 3:
                drawCamX = this.camX;
                drawCamY = this.camY;
                graphics.setColor(0);
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                // Parallax: the far layer scrolls at a quarter of camX and the middle at half. For
                // camX 400 they use 100, 200 and 400, and all three share camY.
                this.tileMap.drawFar(graphics, drawCamX >> 2, drawCamY);
                this.tileMap.drawMid(graphics, drawCamX >> 1, drawCamY);
                this.tileMap.drawNear(graphics, drawCamX, drawCamY);
                // Props and hazard segments are drawn before the flash fill, so on a blacked-out
                // paint they are hidden along with the map.
                for (int i = 0; i < pickups.size(); i++)
                    ((Prop) pickups.elementAt(i)).draw(graphics, drawCamX, drawCamY);
                for (int i = 0; i < hazards.size(); i++)
                    ((CaneChain) hazards.elementAt(i)).drawSegments(graphics, drawCamX, drawCamY);
                // p takes the parity before the increment. Starting from 1, the values 1, 3, ...,
                // 15 black out the background on 8 of the 15 flash paints.
                final int p = flashCounter % 2;
                // When the counter passes 15 it resets to 0, so the later check sees no flash and
                // that last paint draws the front layer normally.
                if (flashCounter > 0)
                {
                    flashCounter++;
                    switch (p)
                    {

                        case 1:
                            graphics.setColor(0);
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                            break;

                    }
                    if (flashCounter > 15)
                    {
                        flashCounter = 0;
                    }
                }
                // Enemies and the player are drawn after the black fill, so they stay visible
                // during a flash while the scenery is hidden.
                for (int i = 0; i < enemies.size(); i++)
                    ((Character) enemies.elementAt(i)).draw(graphics, drawCamX, drawCamY);
                this.player.paint(graphics, this.drawCamX, this.drawCamY);

                // On blacked-out paints the front layer is skipped too; on even paints, and when
                // there is no flash, it is drawn over the sprites.
                if (flashCounter > 0)
                {
                    switch (p)
                    {
                        case 0:
                            this.tileMap.drawFront(graphics, this.drawCamX, this.drawCamY);
                            break;
                    }
                }
                else
                {
                    this.tileMap.drawFront(graphics, this.drawCamX, this.drawCamY);
                }
                // Gameplay reuses the map screen's image slots. releaseResources empties them
                // before a level starts, so these loads replace the map images with the HUD frame.
                if (mapImage == null)
                {
                    mapImage = loadImage("/view.png");
                }
                if (hudImage == null)
                {
                    hudImage = loadImage("/view1.png");
                }
                // Each earlier draw may leave a narrower clip, so the clip is reset to the full
                // screen before the HUD frame.
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.drawImage(mapImage, 0, 0, 0);
                //玩家能量
                // Draws one cell per energy point on row 13, each 2 px wide and 1 px apart. Cell 0
                // shows image columns 0 to 1 at x 47, and cell 51 shows image columns 3 to 4 at x
                // 99. Every other cell p1 shows image columns 2 to 3 at x 48 + p1. For p1 = 10 the
                // clip is x 58 to 59 and the image sits at 56.
                for(int p1=0;p1<player.energy;p1++){
                    switch(p1)
                    {
                        case 0:
                        graphics.setClip(47,13,2,8);
                            graphics.drawImage(hudImage,47,13,0);
                            break;
                        case 51:
                            graphics.setClip(99,13,2,8);
                            graphics.drawImage(hudImage,96,13,0);
                            break;
                        default:
                            graphics.setClip(48+p1,13,2,8);
                            graphics.drawImage(hudImage,48+p1 - 2,13,0);
                    }
                }
                // A single read of the attribute picks one of the HUD layouts described below.
                // Values outside 0 to 5 draw no icon.
                int attribute = player.attribute;

                // Each icon is a 9 px cell of hudImage. Attribute 0 cycles through five cells with
                // animTick: at animTick 7, 7 % 5 * 9 = 18, so the image sits at x 133 and the clip
                // at 156 shows image columns 23 to 31. Attributes 1 to 5 show image column 5 +
                // (attribute - 1) * 9 in every combo slot and in the icon at 156. The slots start at
                // x 107 and step 9 px, so five of them end at x 151, just left of that icon.
                switch(attribute){
                    case 0:
                        graphics.setClip(156,13,9,8);
                        graphics.drawImage(hudImage,151 - animTick%5*9,13,0);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        for(int n=0;n<player.comboCount;n++){
                            graphics.setClip(107+n*9,13,9,8);
                            graphics.drawImage(hudImage,102-(attribute-1)*9+n*9,13,0);
                        }
                        graphics.setClip(156,13,9,8);
                        graphics.drawImage(hudImage,151 - (attribute-1)*9,13,0);
                }
                // Both bands draw every line in textLines from y 5, 20 px apart, so lines start at
                // y 5, 25 and 45 within the 50 px band, and five fit in the 100 px band.
                switch (this.textBandMode)
                {
                    case 1:
                        graphics.setColor(0);
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        graphics.fillRect(0, 0, this.screenWidth, 50);
                        drawAllLines(graphics, 10, 5);
                        break;

                    case 2:
                        graphics.setColor(0);
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        graphics.fillRect(0, 0, this.screenWidth, 100);
                        drawAllLines(graphics, 10, 5);

                        break;
                    default:
                }

                // The result bar covers the bottom 28 px under a yellow rule and labels both soft
                // keys. Its centre text is one of two labels, chosen by passed.
                if (this.paused)
                {
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    graphics.setColor(0xffff00);
                    graphics.drawLine(0, this.screenHeight - 28, this.screenWidth, this.screenHeight - 28);
                    graphics.setColor(0);
                    graphics.fillRect(0, this.screenHeight - 28 + 1, this.screenWidth, 30);
                    graphics.setColor(0xffffff);

                    //继续游戏
                    graphics.drawString("\u7ee7\u7eed\u6e38\u620f", 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    //退出游戏
                    graphics.drawString("\u9000\u51fa\u6e38\u620f", screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.setColor(0xffff00);
                    if (passed)
                    {
                        graphics.drawString("\u6210\u529f", screenWidth >> 1, screenHeight - 25, Graphics.HCENTER | Graphics.TOP);
                    }
                    else
                    {
                        graphics.drawString("\u5931\u8d25", screenWidth >> 1, screenHeight - 25, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                // The bars are drawn at whatever height the resuming animation has reached. The
                // box and labels wait until resuming is cleared.
                if (inPauseMenu)
                {
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0x8b0f00);
                    graphics.fillRect(0, 0, screenWidth, barSize);
                    graphics.fillRect(0, screenHeight - barSize, screenWidth, barSize);
                    if (!resuming)
                    {
                        int width = screenWidth;
                        int height = 25;
                        graphics.setColor(0x8b0f00);
                        // The box spans the full width, at y = (208 - 25) / 2 = 91.
                        graphics.fillRect((screenWidth - width) / 2, (screenHeight - height) / 2, width, height);
                        graphics.setColor(0xffff00);
                        //暂停 退出游戏 返回游戏
                        graphics.drawString("\u6682\u505c", screenWidth >> 1, (screenHeight >> 1) - 5, Graphics.HCENTER | Graphics.TOP);
                        graphics.setColor(0xffffff);
                        graphics.drawString("\u9000\u51fa\u6e38\u620f", 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawString("\u8fd4\u56de\u6e38\u620f", screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                // Drawn last, so bars retracting at the start of a level cover the HUD and every
                // overlay.
                if (showBars)
                {
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    graphics.setColor(0x8b0f00);
                    graphics.fillRect(0, 0, screenWidth, barSize);
                    graphics.fillRect(0, screenHeight - barSize, screenWidth, barSize);
                }
                break;

            // While exiting, only the closing bars are drawn over the last frame. After that comes
            // a full loading screen, with a banner and the new chapter number when the level was
            // passed.
            case 4:
                graphics.setClip(0, 0, screenWidth, screenHeight);
                if (exiting)
                {
                    graphics.setColor(0x8b0f00);
                    graphics.fillRect(0, 0, screenWidth, barSize);
                    graphics.fillRect(0, screenHeight - barSize, screenWidth, barSize);
                    return;
                }
                else
                {
                    graphics.setColor(0x8b0f00);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0xffff00);
                    if (passed)
                    {
                        graphics.drawString("\u8fc7\u5173", screenWidth >> 1, (screenHeight >> 1) - 30, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("\u7b2c " + chapter + " \u5173", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                    }
                    graphics.drawString("\u8f7d\u5165\u4e2d...", screenWidth >> 1, (screenHeight >> 1) + 30, Graphics.HCENTER | Graphics.TOP);
                }
                return;
            // Nothing is cleared first; the map image is centred on the screen and the marker is
            // drawn on top.
            case 5:
                graphics.drawImage(mapImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                // The marker is hudImage clipped at the chapter's position. Its width alternates
                // with animTick, 50 px on even ticks and 40 px on odd ticks, so its right part
                // blinks.
                final int c = chapter - 1;
                graphics.setClip(levelSpawns[c][1], levelSpawns[c][0], 50 - animTick % 2 * 10, 32);
                graphics.drawImage(hudImage, levelSpawns[c][1], levelSpawns[c][0], 0);
                return;
        }

    }

    /**
     * Draws one frame of the splash selected by introPhase. run lowers splashFrame from 15 to 0
     * over each phase, narrowing the wipe stripes until the image shows.
     */
    public void drawSplash(Graphics graphics)
    {
        switch (introPhase)
        {
            case 0:
                if (splashImage == null)
                {
                    splashImage = loadImage("/mw.png");
                }
                graphics.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                // Eleven vertical stripes 16 px apart span 11 * 16 = 176 px, the full width. Each
                // is splashFrame px wide, so at 16 they would cover the whole image.
                for (int i = 0; i < 11; i++)
                {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0 + i * 16, 0, splashFrame, screenHeight);
                }
                break;
            case 1:
                if (splashImage == null)
                {
                    splashImage = loadImage("/company.png");
                }
                graphics.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                for (int i = 0; i < 11; i++)
                {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0 + i * 16, 0, splashFrame, screenHeight);
                }
                break;
            case 2:
                if (splashImage == null)
                {
                    splashImage = loadImage("/logo.png");
                }
                graphics.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                // The third phase wipes with thirteen horizontal black stripes instead; 13 * 16 =
                // 208 px is the full height.
                for (int i = 0; i < 13; i++)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0 + i * 16, screenWidth, splashFrame);
                }
                break;

        }
    }

    /**
     * Draws the title screen for menu entries 0 to 4, or one of the two text pages for menuState
     * 10 and 11.
     */
    private void drawTitle(Graphics g)
    {
        switch (this.menuState)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // The arrow colour brightens by 0x10 per channel each paint, from 0x606060 up to
                // 0xf0f0f0. The next add carries above 24 bits, and setColor ignores the high
                // byte. The paint after that sees a value above 0xff0000 and resets to 0x606060.
                if (introPhase > 0xff0000)
                {
                    introPhase = 0x606060;
                }
                else
                {
                    introPhase += 0x101010;
                }
                // arrowOffset runs 36, 37, ... 45 and then back to 35, so the arrows spread apart
                // slowly and snap back in.
                arrowOffset++;
                if (arrowOffset > 45)
                {
                    arrowOffset = 35;
                }
                // splashImage still holds the logo from the last splash phase. After
                // releaseResources it is null again and is reloaded here.
                if (splashImage == null)
                {
                    splashImage = loadImage("/logo.png");
                }
                g.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(introPhase);
                g.drawString("<<", (screenWidth >> 1) - arrowOffset, screenHeight - 8, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString(">>", (screenWidth >> 1) + arrowOffset, screenHeight - 8, Graphics.HCENTER | Graphics.BOTTOM);
                // menuTimer counts down during paint rather than update. The first paint after a
                // move draws the label 4 px higher, then 3, 2, 1 and 0.
                menuTimer--;
                if (menuTimer <= 0)
                {
                    menuTimer = 0;
                }
                g.setColor(0xffff00);
                //[开始游戏][继续游戏][帮助][关于][退出]
                g.drawString(menuItems[menuState], screenWidth >> 1, screenHeight - 8 - menuTimer, Graphics.HCENTER | Graphics.BOTTOM);
                return;

            // Help (10) is drawn with drawAboutLines so that both of its headings, at indices 0
            // and 11, are white. About (11) uses drawTextPage.
            case 10:
                drawAboutLines(g, 0, 5);
                return;
            case 11:
                drawTextPage(g, 0, 5);
                return;
        }
    }

    /**
     * Clears the screen and draws the window of textLines from topLine, at most linesPerPage
     * lines, then the scroll arrows. The line at index 0 is white and the rest yellow.
     */
    public void drawTextPage(Graphics g, int x, int y)
    {
        g.setColor(0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int i = topLine; i < (topLine + linesPerPage >= lineCount ? lineCount : topLine + linesPerPage); i++)
        {
            if (i == 0)
            {
                g.setColor(0xffffff);
            }
            else
            {
                g.setColor(0xffff00);
            }
            // The y offset counts from topLine, so the first visible line always sits at y,
            // whichever line it is.
            g.drawString(textLines[i], x, y + lineSpacing * (i - topLine), Graphics.TOP | Graphics.LEFT);
        }
        drawScrollArrows(g, 10);
    }

    /**
     * Same as drawTextPage, except that index 11 is also white.
     */
    public void drawAboutLines(Graphics g, int x, int y)
    {
        g.setColor(0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int i = topLine; i < (topLine + linesPerPage >= lineCount ? lineCount : topLine + linesPerPage); i++)
        {
            if (i == 0 || i == 11)
            {
                g.setColor(0xffffff);
            }
            else
            {
                g.setColor(0xffff00);
            }
            g.drawString(textLines[i], x, y + lineSpacing * (i - topLine), Graphics.TOP | Graphics.LEFT);
        }
        drawScrollArrows(g, 10);
    }

    /**
     * Shows up and down indicators from /updn.png only when the text is longer than linesVisible.
     * At the top only the left one is drawn, at the bottom only the right one, and both in
     * between.
     */
    public void drawScrollArrows(Graphics g, int linesVisible)
    {
        // The image is loaded again on every call, up to twice per paint, rather than cached in a
        // field.
        if (lineCount > linesVisible)
        {
            if (topLine == 0)
            {
                g.setClip((screenWidth >> 1) - 5, screenHeight - 6, 9, 6);
                g.drawImage(loadImage("/updn.png"), (screenWidth >> 1) - 5, screenHeight - 6, 0);
            }
            else if (topLine == lineCount - linesVisible)
            {
                // The image is shifted up 6 px inside a 6 px clip, so this shows a different part
                // of the image than the left indicator does. The bottom is reached at topLine =
                // lineCount - linesVisible, which is 9 for the 19-line help.
                g.setClip((screenWidth >> 1) + 5, screenHeight - 6, 9, 6);
                g.drawImage(loadImage("/updn.png"), (screenWidth >> 1) + 5, screenHeight - 6 - 6, 0);
            }
            else
            {
                g.setClip((screenWidth >> 1) - 5, screenHeight - 6, 9, 6);
                g.drawImage(loadImage("/updn.png"), (screenWidth >> 1) - 5, screenHeight - 6, 0);
                g.setClip((screenWidth >> 1) + 5, screenHeight - 6, 9, 6);
                g.drawImage(loadImage("/updn.png"), (screenWidth >> 1) + 5, screenHeight - 6 - 6, 0);
            }
        }
    }

    /**
     * Draws the visible page window like drawTextPage, but all in yellow, with no clear and no
     * arrows.
     */
    public void drawYellowLines(Graphics g, int x, int y)
    {
        g.setColor(0xffff00);
        for (int i = topLine; i < (topLine + linesPerPage >= lineCount ? lineCount : topLine + linesPerPage); i++)
        {
            g.drawString(textLines[i], x, y + lineSpacing * (i - topLine), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws every filled line from the top of textLines, ignoring topLine and the page size.
     */
    public void drawAllLines(Graphics g, int x, int y)
    {
        g.setColor(0xffff00);
        for (int i = 0; i < lineCount; i++)
        {
            g.drawString(textLines[i], x, y + lineSpacing * (i), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Splits text into lines of charsPerLine characters and resets paging to the top. The text
     * must fit in textLines, 50 * 13 = 650 characters.
     */
    public void setText(String text)
    {
        // Blanking every slot first leaves no text from a longer earlier page past lineCount.
        for (int i = 0; i < textLines.length; i++)
        {
            textLines[i] = "";
        }
        int end = 0;
        for (int begin = 0; begin < text.length(); begin += charsPerLine)
        {
            // The last piece is cut at the end of the string: 30 characters give lines of 13, 13
            // and 4, and lineCount 3. An empty string gives lineCount 0.
            textLines[end++] = text.substring(begin, begin + charsPerLine > text.length() ? text.length() : begin + charsPerLine);
        }
        topLine = 0;
        lineCount = end;
    }

    /**
     * Loads an image resource and returns null after printing a message on IOException. A null
     * result given to drawImage throws NullPointerException.
     */
    public Image loadImage(String path)
    {
        Image image = null;
        try
        {
            image = Image.createImage(path);
        }
        catch (IOException err)
        {
            System.out.println("load " + path + " error!");
        }
        return image;
    }

    /**
     * Moves the camera down n px and hands the same n to player.nudgeLeft. stepUp does the
     * reverse, so a stepUp and stepDown pair with equal n leaves camY where it began.
     */
    public void stepDown(int n)
    {
        camY += n;
        player.nudgeLeft(n);
    }

    public void stepUp(int n)
    {
        camY -= n;
        player.nudgeRight(n);
    }

    /**
     * Moves the camera right by up to n px, stopping at maxX, and passes player.moveUp the
     * distance actually moved. For camX 150, maxX 160 and n 16, it moves 10 px and calls
     * moveUp(10). At maxX nothing happens.
     */
    public void scrollRight(int n)
    {
        if (camX < maxX)
        {
            if (camX + n > maxX)
            {
                n = maxX - camX;
                camX = maxX;
            }
            else
            {
                camX += n;
            }
            player.moveUp(n);
        }
    }

    /**
     * Same clamping as scrollRight for camY against maxY. The distance actually moved goes to
     * player.moveLeft.
     */
    public void scrollDown(int n)
    {
        if (camY < maxY)
        {
            if (camY + n > maxY)
            {
                n = maxY - camY;
                camY = maxY;
            }
            else
            {
                camY += n;
            }
            player.moveLeft(n);
        }
    }

    /**
     * Moves the camera left, clamped at minX, and passes the distance moved to player.moveDown.
     * When camX is already at minX, neither the camera nor the player moves.
     */
    public void scrollLeft(int n)
    {
        if (camX > minX)
        {
            if (camX - n < minX)
            {
                n = camX - minX;
                camX = minX;
            }
            else
            {
                camX -= n;
            }
            player.moveDown(n);
        }
    }

    /**
     * Moves the camera up, clamped at minY, and passes the distance moved to player.moveRight.
     */
    public void scrollUp(int n)
    {
        if (camY > minY)
        {
            if (camY - n < minY)
            {
                n = camY - minY;
                camY = minY;
            }
            else
            {
                camY -= n;
            }
            player.moveRight(n);
        }
    }

    // Attribute counters: doubled against the weak attribute, a third against the strong one
    public int scaleByType(int n, int a, int b)
    {
        // Worked values: for a = 1 and n = 10, b = 2 gives 20 and b = 3 gives 3 (integer
        // division). Any other b, or an a outside 1 to 5, returns n unchanged.
        switch (a)
        {
            case 1:
                if (b == 2)
                {
                    n *= 2;
                }
                if (b == 3)
                {
                    n /= 3;
                }
                break;
            case 2:
                if (b == 4)
                {
                    n *= 2;
                }
                if (b == 1)
                {
                    n /= 3;
                }
                break;
            case 3:
                if (b == 1)
                {
                    n *= 2;
                }
                if (b == 5)
                {
                    n /= 3;
                }
                break;
            case 4:
                if (b == 5)
                {
                    n *= 2;
                }
                if (b == 2)
                {
                    n /= 3;
                }
                break;
            case 5:
                if (b == 3)
                {
                    n *= 2;
                }
                if (b == 4)
                {
                    n /= 3;
                }
                break;
            default:
                break;
        }
        return n;
    }

    /**
     * Starts a screen shake and calls reset on every enemy whose posY lies within camX -
     * viewMarginX to camX + screenWidth + viewMarginX.
     */
    public void activateEnemies()
    {
        // The attribute attacks that call this shake the screen, starting at 6.
        shakeAmount = 6;
        for (int i = 0; i < enemies.size(); i++)
        {
            Character e = (Character) enemies.elementAt(i);
            // For camX 200 and a margin of 16, enemies with posY from 184 to 392 are reset; the
            // others are skipped.
            if (e.posY < camX - e.viewMarginX || e.posY > camX + screenWidth + e.viewMarginX)
            {
                continue;
            }
            e.reset();
        }
    }

    /**
     * Applies damage to every enemy in reach of the player's attack, then calls onTouch on every
     * prop in the same reach. range extends the reach in the facing direction.
     */
    public void checkAttacks(int range, int damage)
    {
        for (int i = 0; i < enemies.size(); i++)
        {
            Character e = (Character) enemies.elementAt(i);
            // player.posY + camX is compared directly with enemy posY values. loadLevel sets camX
            // so that this sum is the start column's centre.
            int dist = player.posY + camX;
            int f = player.facing;
            // Types 2 and 3 use a box around both positions. With e.offsetX 24 and range 30, the
            // horizontal limit is (24 + 30) / 2 = 27 px. Vertically, player.posX + camY -
            // spriteGap / 2 is compared with e.posX.
            if (e.type == 2 || e.type == 3)
            {
                int dx = Math.abs(player.posY + camX - e.posY);
                int dy = Math.abs(player.posX + camY - player.spriteGap / 2 - e.posX);
                if (dx <= (e.offsetX + range) / 2 && dy <= (e.offsetY + range) / 2)
                {
                    e.takeDamage(damage, 0);
                }
            }
            else if (f == 0)
            {
                // With facing 0 the reach runs from half the player's offsetX behind to range
                // ahead. For dist 300, offsetX 20 and range 30, that is posY 290 to 330, and
                // tileCol must match.
                if (e.tileCol == player.tileCol && e.posY >= dist - player.offsetX / 2 && e.posY <= dist + range)
                {
                    e.takeDamage(damage, 0);
                }
            }
            else if (e.tileCol == player.tileCol && e.posY <= dist + player.offsetX / 2 && e.posY >= dist - range)
            {
                e.takeDamage(damage, 0);
            }
        }

        // Props use the same directional window, with centerX in place of posY and col in place of
        // tileCol.
        for (int i = 0; i < pickups.size(); i++)
        {
            Prop p = (Prop) pickups.elementAt(i);
            int dist = player.posY + camX;
            if (player.facing == 0)
            {
                if (p.col == player.tileCol && p.centerX >= dist - player.offsetX / 2 && p.centerX <= dist + range)
                {
                    p.onTouch();
                }
            }
            else if (p.col == player.tileCol && p.centerX <= dist + player.offsetX / 2 && p.centerX >= dist - range)
            {
                p.onTouch();
            }
        }
    }

    /**
     * Unlike scrollRight, this applies the full n first and raises camX to at least tileSize.
     * Overshoot past maxX goes to player.moveDown. For camX 150, maxX 160 and n 16, camX becomes
     * 160 and moveDown(6) is called.
     */
    public void advanceRight(int n)
    {
        if (camX < maxX)
        {
            camX += n;
            if (camX <= tileSize)
            {
                camX = tileSize;
            }
            if (camX >= maxX)
            {
                int extra = camX - maxX;
                camX = maxX;
                player.moveDown(extra);
            }
        }
        else
        {
            // With the camera already at its limit, all n goes to the player.
            player.moveDown(n);
        }
    }

    /**
     * The vertical form of advanceRight: camY is raised to at least tileSize and capped at maxY,
     * and the overshoot, or all of n at the limit, goes to player.moveRight.
     */
    public void advanceDown(int n)
    {
        if (camY < maxY)
        {
            camY += n;
            if (camY <= tileSize)
            {
                camY = tileSize;
            }
            if (camY >= maxY)
            {
                int extra = camY - maxY;
                camY = maxY;
                player.moveRight(extra);
            }
        }
        else
        {
            player.moveRight(n);
        }
    }

    /**
     * Moves the camera up by n. Past minY the camera stops and the overshoot goes to
     * player.moveLeft; at minY all of n goes there.
     */
    public void retreatUp(int n)
    {
        if (camY > minY)
        {
            camY -= n;
            if (camY <= minY)
            {
                int extra = minY - camY;
                camY = minY;
                player.moveLeft(extra);
            }
        }
        else
        {
            player.moveLeft(n);
        }
    }

    /**
     * Moves the camera left by n. Past minX the camera stops and the overshoot goes to
     * player.moveUp; at minX all of n goes there.
     */
    public void retreatLeft(int n)
    {
        if (camX > minX)
        {
            camX -= n;
            if (camX <= minX)
            {
                int extra = minX - camX;
                camX = minX;
                player.moveUp(extra);
            }
        }
        else
        {
            player.moveUp(n);
        }
    }

    /**
     * Returns whether the tile one step ahead, at speedY px in the facing direction, in the
     * player's tileCol, equals the chapter's tileType set by loadLevel.
     */
    public boolean isFloorAhead()
    {
        boolean onTile = false;
        int col;
        if (player.facing == 0)
        {
            // For camX 100, posY 60 and speedY 4, the column is 164 / 16 = 10. Facing the other
            // way it is 156 / 16 = 9.
            col = (camX + player.posY + player.speedY) / tileSize;
            if (tileMap.tileAt(player.tileCol, col) == player.tileType)
            {
                onTile = true;
            }
        }
        else
        {
            col = (camX + player.posY - player.speedY) / tileSize;
            if (tileMap.tileAt(player.tileCol, col) == player.tileType)
            {
                onTile = true;
            }
        }
        return onTile;
    }

    /**
     * Returns true when the tile at tileRow + 1 (facing 0) or tileRow - 1 (otherwise), in the same
     * tileCol, is 0.
     */
    public boolean isGapAhead()
    {
        boolean clear = true;
        if (player.facing == 0)
        {
            if (tileMap.tileAt(player.tileCol, player.tileRow + 1) != 0)
            {
                clear = false;
            }
        }
        else if (tileMap.tileAt(player.tileCol, player.tileRow - 1) != 0)
        {
            clear = false;
        }
        return clear;
    }

    /**
     * Key presses drive the player only while this is true: gameplay screen, a player present, and
     * neither the result bar nor the pause menu up.
     */
    public boolean isPlaying()
    {
        boolean playing = false;
        if (player != null && screen == 3 && !paused && !inPauseMenu)
        {
            playing = true;
        }
        return playing;
    }

    /**
     * Called on every direction release and on pause. The null check lets it run before any level
     * has created the player.
     */
    public void stopPlayer()
    {
        if (player != null)
        {
            player.clearSubMode();
        }
    }

    /**
     * Opens the pause menu only during gameplay after loading, with the bars starting at 0 so the
     * loop grows them. Clearing the keys stops held directions from acting after the menu closes.
     */
    public void pauseGame()
    {
        if (loading)
        {
            return;
        }
        if (screen != 3)
        {
            return;
        }
        inPauseMenu = true;
        barSize = 0;
        resuming = true;
        resetKeys();
        stopPlayer();
    }

    /**
     * Left empty: coming back to the foreground leaves the pause menu open until a soft key closes
     * it.
     */
    public void showNotify()
    {
    }

    /**
     * Hiding the canvas, for example on an incoming call, pauses gameplay through pauseGame.
     */
    public void hideNotify()
    {
        pauseGame();
    }

    /**
     * Records which key went down and, during gameplay, starts the matching player action at once.
     * The negative codes are the Nokia canvas codes for arrows, select and soft keys; 48 to 57 are
     * the digits 0 to 9, and 42 and 35 are '*' and '#'.
     */
    public void keyPressed(int keyCode)
    {
        if (loading)
        {
            return;
        }
        // Each arrow shares its flag with a digit: 2 up, 4 left, 5 fire, 6 right and 8 down. The
        // soft keys have only their negative codes.
        switch (keyCode)
        {
            case 42:
                keyStar = true;
                break;
            case 35:
                keyHash = true;
                break;
            case -4:
            case 54:
                keyRight = true;
                if (isPlaying())
                {
                   player.walkOrTurnRight();
                }
                break;
            case -3:
            case 52:
                keyLeft = true;
                if (isPlaying())
                {
                    player.walkOrTurnLeft();
                }
                break;
            case -6:
                keySoftLeft = true;
                break;
            case -7:
                keySoftRight = true;
                break;
            case -5:
            case 53:
                keyFire = true;
                if (isPlaying())
                {
                    player.startAttack();
                }
                break;
            case -2:
            case 56:
                keyDown = true;
                if (isPlaying())
                {
                    player.enterHoldState();
                }
                break;
            case -1:
            case 50:
                keyUp = true;
                if (isPlaying())
                {
                    player.startJump();
                }
                break;
        }
        // Digits are also recorded in digitKeys, so '5' sets both keyFire and digitKeys[5].
        if (keyCode >= 48 && keyCode <= 57)
        {
            digitKeys[keyCode - 48] = true;
        }
        // This test runs after every press, so while '3' is held, pressing any other key during
        // play also calls startAttributeAttack again.
        if (digitKeys[3] && isPlaying())
        {
            player.startAttributeAttack();
        }
    }

    /**
     * Clears the flags of released keys. Releasing any direction stops the player's movement;
     * releasing fire, the soft keys, '*' or '#' only clears the flag.
     */
    public void keyReleased(int keyCode)
    {
        if (loading)
        {
            return;
        }
        switch (keyCode)
        {
            case 42:
                keyStar = false;
                break;
            case 35:
                keyHash = false;
                break;
            case -4:
            case 54:
                keyRight = false;
                stopPlayer();
                break;
            case -3:
            case 52:
                keyLeft = false;
                stopPlayer();
                break;
            case -6:
                keySoftLeft = false;
                break;
            case -7:
                keySoftRight = false;
                break;
            case -5:
            case 53:
                keyFire = false;
                break;
            case -2:
            case 56:
                keyDown = false;
                stopPlayer();
                break;
            case -1:
            case 50:
                keyUp = false;
                stopPlayer();
                break;
        }
        // Every digit flag is cleared on release, including '3', which ends the repeat through
        // other key presses.
        if (keyCode >= 48 && keyCode <= 57)
        {
            digitKeys[keyCode - 48] = false;
        }
    }

    /**
     * Runs once per frame on the title screen. Left and right move through entries 0 to 4 as a
     * ring, fire or the left soft key picks an entry, and on a text page up and down scroll.
     */
    public void updateMenuState()
    {
        switch (menuState)
        {

            case 0:
                // Each move clears its key flag, so a held key moves the selection one step per
                // press, not once per frame.
                if (keyLeft)
                {
                    keyLeft = false;
                    menuState = 4;
                    menuTimer = 5;
                }
                if (keyRight)
                {
                    keyRight = false;
                    // Entry 1 is skipped when there is no save: with hasSave false, right from 0
                    // goes to 2, and left from 2 goes back to 0.
                    if (hasSave)
                    {
                        menuState = 1;
                    }
                    else
                    {
                        menuState = 2;
                    }
                    menuTimer = 5;
                }
                // A new game always starts at chapter 1 scene 1 with the scripted intro. resetKeys
                // keeps the fire press from carrying into it.
                if (keyFire || keySoftLeft)
                {
                    chapter = 1;
                    scene = 1;
                    screen = 1;
                    loadStep = 0;
                    resetKeys();
                }
                return;
            case 1:
                if (keyLeft)
                {
                    keyLeft = false;
                    menuState = 0;
                    menuTimer = 5;
                }
                if (keyRight)
                {
                    keyRight = false;
                    menuState = 2;
                    menuTimer = 5;
                }
                // Continuing opens the map screen for the chapter read from the record store. The
                // marker and map images are loaded here because the map paint does not load them
                // itself.
                if (keyFire || keySoftLeft)
                {
                    hudImage = loadImage("/m1.png");
                    mapImage = loadImage("/map.png");
                    resetKeys();
                    screen = 5;
                }
                return;
            case 2:
                if (keyLeft)
                {
                    keyLeft = false;
                    if (hasSave)
                    {
                        menuState = 1;
                    }
                    else
                    {
                        menuState = 0;
                    }
                    menuTimer = 5;
                }
                if (keyRight)
                {
                    keyRight = false;
                    menuState = 3;
                    menuTimer = 5;
                }
                // Opening help clears textLines, then copies all 19 entries of helpLines, and
                // starts at the top line.
                if (keyFire || keySoftLeft)
                {
                    keySoftLeft = false;
                    keyFire = false;
                    menuState = 10;
                    for (int i = 0; i < textLines.length; i++)
                    {
                        textLines[i] = "";
                    }
                    // System.gc is only a request to the VM; the copied strings remain referenced
                    // by helpLines either way.
                    System.gc();
                    int lineIndex = 0;
                    for (int i = 0; i < helpLines.length; i++)
                    {
                        textLines[lineIndex++] = helpLines[i];
                    }
                    topLine = 0;
                    lineCount = lineIndex;
                }
                return;
            case 3:
                if (keyLeft)
                {
                    keyLeft = false;
                    menuState = 2;
                    menuTimer = 5;
                }
                if (keyRight)
                {
                    keyRight = false;
                    menuState = 4;
                    menuTimer = 5;
                }
                if (keyFire || keySoftLeft)
                {
                    keySoftLeft = false;
                    keyFire = false;
                    menuState = 11;
                    for (int i = 0; i < textLines.length; i++)
                    {
                        textLines[i] = "";
                    }
                    System.gc();
                    int lineIndex = 0;
                    for (int i = 0; i < aboutLines.length; i++)
                    {
                        textLines[lineIndex++] = aboutLines[i];
                    }
                    topLine = 0;
                    lineCount = lineIndex;
                }
                return;
            case 4:
                if (keyLeft)
                {
                    keyLeft = false;
                    menuState = 3;
                    menuTimer = 5;
                }
                if (keyRight)
                {
                    keyRight = false;
                    menuState = 0;
                    menuTimer = 5;
                }
                // Exit only clears running. The loop ends after this frame, and the chapter is
                // then saved before the MIDlet is destroyed.
                if (keyFire || keySoftLeft)
                {
                    keySoftLeft = false;
                    keyFire = false;
                    stopRunning();
                }
                return;
            // Scrolling moves one line per press. topLine stops at lineCount - 10, which is 9 for
            // the 19-line help page, matching the bottom test in drawScrollArrows.
            case 10:
                if (keyDown)
                {
                    keyDown = false;
                    if (topLine + 10 < lineCount)
                    {
                        topLine++;
                    }
                }
                if (keyUp)
                {
                    keyUp = false;
                    if (topLine > 0)
                    {
                        topLine--;
                    }
                }
                // Leaving a page returns the cursor to the entry that opened it, with the slide-in
                // timer restarted.
                if (keyFire || keySoftRight)
                {
                    keySoftRight = false;
                    keyFire = false;
                    menuState = 2;
                    menuTimer = 5;
                }
                return;
            case 11:
                if (keyDown)
                {
                    keyDown = false;
                    if (topLine + 10 < lineCount)
                    {
                        topLine++;
                    }
                }
                if (keyUp)
                {
                    keyUp = false;
                    if (topLine > 0)
                    {
                        topLine--;
                    }
                }
                if (keyFire || keySoftRight)
                {
                    keySoftRight = false;
                    keyFire = false;
                    menuState = 3;
                    menuTimer = 5;
                }
                return;
        }
    }

    private void stopRunning()
    {
        running = false;
    }

    /**
     * The unsigned shift clears the sign bit, so the remainder is in 0 to bound - 1 for a positive
     * bound. A bound of 0 throws ArithmeticException.
     */
    public int randomInt(int bound)
    {
        return (random.nextInt() >>> 1) % bound;
    }

    /**
     * The game thread body: splash sequence, save read, then the fixed-rate update and repaint
     * loop until running is cleared.
     */
    public void run()
    {
        // Three phases, 0 to 2. Each runs 16 wipe frames 62 ms apart, about 992 ms, then holds the
        // image for one second.
        while (introPhase <= 2)
        {
            splashFrame = 16;
            splashImage = null;
            while (splashFrame > 0)
            {
                splashFrame--;
                repaint();
                serviceRepaints();
                sleepMillis(62L);
            }
            sleepMillis(1000L);
            introPhase++;
        }
        // introPhase leaves the loop at 3. Adding 0x101010 makes it 0x101013, the first colour of
        // the title arrows.
        introPhase += 0x101010;
        loading = false;
        try
        {
            // Record 1 holds one byte, the chapter. On first launch the store is created with a
            // record holding 1, and hasSave stays false.
            RecordStore store = RecordStore.openRecordStore("HaiDao", true);
            if (store.getNumRecords() <= 0)
            {
                store.addRecord(new byte[]
                        {
                            1
                        }, 0, 1);
                hasSave = false;
            }
            else
            {
                // With a save present, the title cursor starts on the continue entry.
                menuState = 1;
                byte[] data = store.getRecord(1);
                // The byte is signed, and any value of 0 or below is replaced by 1.
                chapter = data[0];
                if (chapter <= 0)
                {
                    chapter = 1;
                }
                hasSave = true;
            }
            store.closeRecordStore();
            store = null;
            System.gc();
        }
        catch (RecordStoreFullException err)
        {
            // Store failures are only printed. chapter stays 1 and hasSave stays false, so the
            // game still reaches the title.
            err.printStackTrace();
        }
        catch (RecordStoreNotFoundException err)
        {
            err.printStackTrace();
        }
        catch (RecordStoreException err)
        {
            err.printStackTrace();
        }
        // One iteration per frame: advance animTick, update the current screen, paint
        // synchronously, then wait out the rest of the 100 ms frame.
        while (running)
        {
            long start = System.currentTimeMillis();
            animTick++;
            if (animTick > 300)
            {
                animTick = 0;
            }
            // Updates mostly change screen for the next frame. Painting happens only after the
            // switch, so a change shows up in this frame's paint.
            switch (screen)
            {
                case 0:
                    updateMenuState();
                    break;
                case 1:

                    switch (loadStep)
                    {
                        // Prepares the intro: loads its images, builds the map with generate,
                        // places the player at posY -50 and posX 160, and closes the bars to half
                        // the screen height, 104 px.
                        case 0:
                            introImage = loadImage("/c1.png");
                            introFrameA = loadImage("/c2.png");
                            introFrameB = loadImage("/c3.png");
                            cloudImage = loadImage("/c4.png");
                            if (tileMap == null)
                            {
                                tileMap = new TileMap(this, screenWidth, screenHeight, tileSize);
                            }
                            tileMap.generate();
                            if (player == null)
                            {
                                player = new CharacterSprite(this, screenWidth, screenHeight, 1, 1, tileSize, loadImage("/player.png"));
                            }
                            player.resetPosition(1, 1);
                            player.posY = -50;
                            player.posX = 160;
                            player.state = 1;
                            camX = 0;
                            camY = 8;
                            horizonX = screenWidth;
                            loadStep = 1;
                            // Starting the intro marks the game as saved, so the title offers
                            // continue from then on.
                            hasSave = true;
                            showBars = true;
                            barSize = screenHeight >> 1;
                            break;
                        // The bars open by 15 px per frame, 104, 89, 74, 59, 44, and are held at
                        // 32. The camera pans 8 px per frame. After camX passes 150 the cloud also
                        // moves left 8 px per frame.
                        case 1:
                            player.updateScripted();
                            if (showBars)
                            {
                                barSize -= 15;
                                if (barSize <= 32)
                                {
                                    barSize = 32;
                                }
                            }
                            if (camX < 250)
                            {
                                if (camX > 150)
                                {
                                    horizonX -= 8;
                                }
                                camX += 8;
                                // The cloud moves on the frames where camX is 152, 160, ... 208,
                                // eight frames that take it from 176 to 112. At that point camX is
                                // 216, the bars grow by 16 to 48 and the player enters state 10.
                                if (horizonX <= 112)
                                {
                                    horizonX = 112;
                                    loadStep = 2;
                                    barSize += 16;
                                    player.state = 10;
                                    player.frame = 0;
                                    player.waiting = false;
                                }
                            }
                            break;
                        // Step 2 only runs the player's scripted update; this switch has no
                        // transition out of it.
                        case 2:
                            player.updateScripted();
                            break;
                        // The bars close by 15 px per frame until they reach 104, and then the map
                        // is loaded.
                        case 3:
                            player.updateScripted();
                            if (showBars)
                            {
                                barSize += 15;
                                if (barSize >= screenHeight >> 1)
                                {
                                    barSize = screenHeight >> 1;
                                    loadStep = 4;
                                }
                            }
                            break;
                        // Ends the intro on the map screen at chapter 1 scene 1. It returns
                        // loadStep to 0 for the next new game.
                        case 4:
                            hudImage = loadImage("/m1.png");
                            mapImage = loadImage("/map.png");
                            screen = 5;
                            loadStep = 0;
                            chapter = 1;
                            scene = 1;
                            break;
                    }
                    break;
                // Builds the level for chapter and scene through setLevel, switches to gameplay,
                // and starts the bars at 104 px to be retracted.
                case 2:
                    if (tileMap == null)
                    {
                        tileMap = new TileMap(this, screenWidth, screenHeight, tileSize);
                    }
                    tileMap.setLevel(chapter, scene);
                    screen = 3;
                    passed = false;
                    showBars = true;
                    barSize = screenHeight >> 1;
                    break;
                case 3:
                    // paused here means the result bar, not the pause menu. The right soft key
                    // returns to the title. The left soft key goes through screen 4 to reload the
                    // current chapter and scene.
                    if (paused)
                    {
                        if (keySoftRight)
                        {
                            passed = false;
                            keySoftRight = false;
                            paused = false;
                            screen = 0;
                            clearSprites();
                        }
                        if (keySoftLeft)
                        {
                            passed = false;
                            keySoftLeft = false;
                            paused = false;
                            screen = 4;
                            clearSprites();
                            barSize = 0;
                            exiting = true;
                        }
                    }
                    else if (!inPauseMenu)
                    {
                        //------------判定是否全灭--------------------------
                        int enemiesAlive = 0;
                        // Counts enemies whose type is not 2 and updates each one. A type 1 or 3
                        // enemy reaching state 4 forces the count to 0 and ends the loop, so later
                        // enemies skip their update this frame.
                        for (int i = 0; i < enemies.size(); i++)
                        {
                            Character e = (Character) enemies.elementAt(i);
                            if (e != null)
                            {
                                if (e.type != 2)
                                {
                                    enemiesAlive++;
                                }
                                e.update();
                                if ((e.type == 1 || e.type == 3) && e.state == 4)
                                {
                                    enemiesAlive = 0;
                                    break;
                                }
                            }
                        }
                        //--------各个关----------
                        switch (chapter)
                        {
                            // Each scene ends by reaching the right edge, by clearing the counted
                            // enemies, or both. Leaving sets screen 4 with exiting, and screen 4
                            // saves and loads the next scene.
                            case 1:
                                switch (scene)
                                {
                                    case 1:
                                        // When the player's comboCount reaches 5, one extra prop
                                        // is added at (player.tileCol - 3, player.tileRow).
                                        // eventCount keeps it to one.
                                        if (player.comboCount == 5 && eventCount == 0)
                                        {
                                            eventCount++;
                                            pickups.addElement(new Prop(this, player, player.tileCol - 3, player.tileRow, loadImage("/show.png"),4));
                                        }
                                        // The exit test is tileRow * tileSize >= maxX +
                                        // screenWidth - 32. For maxX 1408 that is 1552, so tileRow
                                        // must reach 97. Scene 1 ends only this way.
                                        if (player.tileRow * tileSize >= maxX + screenWidth - 2 * tileSize)
                                        {
                                            screen = 4;
                                            scene++;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                        if (player.comboCount == 5 && eventCount == 0)
                                        {
                                            eventCount++;
                                            pickups.addElement(new Prop(this, player, player.tileCol - 3, player.tileRow, loadImage("/show.png"),4));
                                        }
                                        if (player.tileRow * tileSize >= maxX + screenWidth - 2 * tileSize || enemiesAlive == 0)
                                        {
                                            screen = 4;
                                            scene++;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                    // Last scene of the chapter: clearing it sets passed, which
                                    // shows the passed banner on the loading screen, and moves to
                                    // the next chapter's first scene.
                                    case 4:
                                        if (enemiesAlive == 0)
                                        {

                                            passed = true;
                                            screen = 4;
                                            chapter = 2;
                                            scene = 1;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                }
                                break;
                            case 2:
                                switch (scene)
                                {
                                    case 1:
                                    case 2:
                                        if (player.tileRow * tileSize >= maxX + screenWidth - 2 * tileSize || enemiesAlive == 0)
                                        {
                                            screen = 4;
                                            scene++;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                    case 3:
                                        if (enemiesAlive == 0)
                                        {
                                            passed = true;
                                            screen = 4;
                                            chapter = 3;
                                            scene = 1;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                }
                                break;
                            case 3:
                                switch (scene)
                                {
                                    case 1:
                                        if (player.tileRow * tileSize >= maxX + screenWidth - 2 * tileSize || enemiesAlive == 0)
                                        {
                                            screen = 4;
                                            scene++;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                    case 2:
                                        if (enemiesAlive == 0)
                                        {
                                            passed = true;
                                            screen = 4;
                                            chapter = 4;
                                            scene = 1;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                }
                                break;
                            case 4:
                                switch (scene)
                                {
                                    case 1:
                                        if (player.tileRow * tileSize >= maxX + screenWidth - 2 * tileSize || enemiesAlive == 0)
                                        {
                                            screen = 4;
                                            scene++;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                    case 2:
                                        if (enemiesAlive == 0)
                                        {
                                            passed = true;
                                            screen = 4;
                                            chapter = 5;
                                            scene = 1;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                }
                                break;
                            case 5:
                                switch (scene)
                                {
                                    case 1:
                                        if (player.tileRow * tileSize >= maxX + screenWidth - 2 * tileSize || enemiesAlive == 0)
                                        {
                                            screen = 4;
                                            scene++;
                                            exiting = true;
                                            barSize = 0;
                                        }
                                        break;
                                    // The final scene does not load anything. It shows the result
                                    // bar as passed and resets chapter and scene to 1, so a later
                                    // save or reload starts from the first chapter.
                                    case 2:
                                        if (enemiesAlive == 0)
                                        {
                                            paused = true;
                                            passed = true;
                                            chapter = 1;
                                            scene = 1;
                                        }
                                        break;
                                }
                                break;
                        }
                        // Props and hazards update after the scene checks, and the player last, so
                        // a scene change this frame still runs one full update.
                        for (int i = 0; i < pickups.size(); i++)
                        {
                            ((Prop) pickups.elementAt(i)).update();
                        }
                        for (int i = 0; i < hazards.size(); i++)
                        {
                            ((CaneChain) hazards.elementAt(i)).update();
                        }
                        player.update();
                        if (keySoftRight)
                        {
                            // The right soft key opens the pause menu with the bars at 0. The
                            // resuming branch grows them to 30 in two frames before the menu text
                            // is drawn.
                            keySoftRight = false;
                            inPauseMenu = true;
                            barSize = 0;
                            resuming = true;
                        }
                        if (shakeAmount > 0)
                        {
                            // The shake runs in three-frame cycles. stepUp and then stepDown by
                            // the same amount return the camera to where it was, and then the
                            // amplitude drops by 2. Starting at 6, the amplitudes are 6, 4 and 2,
                            // and the shake stops at 0. An odd start ends at -1, which the
                            // shakeAmount > 0 test also stops. The camera is not clamped to minY
                            // or maxY during the shake.
                            switch (shakePhase++)
                            {
                                case 0:
                                    stepUp(shakeAmount);
                                    break;
                                case 1:
                                    stepDown(shakeAmount);
                                    break;
                                case 2:
                                    shakeAmount -= 2;
                                    shakePhase = 0;
                                    break;
                            }
                        }
                    }
                    else if (resuming)
                    {
                        // The bars grow 0, 15, 30 over two frames; when they stop, the pause box
                        // and labels appear.
                        barSize += 15;
                        if (barSize >= 30)
                        {
                            barSize = 30;
                            resuming = false;
                        }
                    }
                    else
                    {
                        // With the menu up, the right soft key resumes and lets showBars retract
                        // the bars. The left soft key quits to the title and drops all sprites.
                        if (keySoftRight)
                        {
                            // Resuming closes the menu and sets showBars, so the check below
                            // shrinks the bars 15 px per frame from 30 back to 0.
                            keySoftRight = false;
                            inPauseMenu = false;
                            showBars = true;
                        }
                        // Quitting from the pause menu goes straight to the title without saving.
                        if (keySoftLeft)
                        {
                            keySoftLeft = false;
                            inPauseMenu = false;
                            screen = 0;
                            clearSprites();
                        }
                    }
                    // Runs in every gameplay branch, so the bars retract even while the result bar
                    // or pause menu is up.
                    if (showBars)
                    {
                        barSize -= 15;
                        if (barSize <= 0)
                        {
                            barSize = 0;
                            showBars = false;
                        }
                    }
                    break;
                // While exiting, the bars close 15 px per frame: 0, 15, ... 90, then 105, which is
                // capped at 104 on the seventh frame. The following frame saves and loads.
                case 4:
                    if (exiting)
                    {
                        barSize += 15;
                        if (barSize > screenHeight >> 1)
                        {
                            barSize = screenHeight >> 1;
                            exiting = false;
                        }
                    }
                    else
                    {
                        // The chapter saved here is the one about to load, so clearing a chapter's
                        // last scene stores the next chapter.
                        saveProgress();
                        if (tileMap == null)
                        {
                            tileMap = new TileMap(this, screenWidth, screenHeight, tileSize);
                        }
                        tileMap.setLevel(chapter, scene);
                        screen = 3;
                        passed = false;
                        showBars = true;
                        barSize = screenHeight >> 1;
                    }
                    break;
                case 5:
                    // Fire or the left soft key starts the chapter shown on the map; the right
                    // soft key returns to the title. Both free the images and sprite lists first,
                    // and the gameplay paint reloads view.png and view1.png when needed.
                    if (keyFire || keySoftLeft)
                    {
                        // Going to screen 2 rather than 3 shows a loading frame, and the level is
                        // built on the next update.
                        screen = 2;
                        hasSave = true;
                        releaseResources();
                        resetKeys();
                    }
                    if (keySoftRight)
                    {
                        screen = 0;
                        releaseResources();
                        resetKeys();
                    }
                    break;
            }
            repaint();
            serviceRepaints();
            // Busy-waits with yield until 100 ms have passed since the frame began. A frame that
            // took longer starts the next one at once.
            while (System.currentTimeMillis() - start < 1000 / framesPerSecond)
            {
                Thread.yield();
            }
        }
        // Reached only after stopRunning. The current chapter is written before the MIDlet is
        // destroyed.
        saveProgress();
        midlet.notifyDestroyed();
    }

    /**
     * Clears every key flag, including the digits, so no key held across a mode change acts in the
     * new mode.
     */
    public void resetKeys()
    {
        keyUp = false;
        keyDown = false;
        keyLeft = false;
        keyRight = false;
        keyFire = false;
        keySoftLeft = false;
        keySoftRight = false;
        keyStar = false;
        keyHash = false;
        for (int i = 0; i < digitKeys.length; i++)
        {
            digitKeys[i] = false;
        }
    }

    /**
     * Drops every image field and all sprite vectors. Any later paint that needs an image reloads
     * it lazily.
     */
    public void releaseResources()
    {
        introImage = null;
        introFrameA = null;
        introFrameB = null;
        cloudImage = null;
        splashImage = null;
        mapImage = null;
        hudImage = null;
        System.gc();
        clearSprites();
    }

    /**
     * Empties and drops the three vectors. Every call in this file also moves screen off 3 in the
     * same step, so the gameplay loops never see them null.
     */
    public void clearSprites()
    {
        if (pickups != null)
        {
            pickups.removeAllElements();
            pickups = null;
        }
        if (enemies != null)
        {
            enemies.removeAllElements();
            enemies = null;
        }
        if (hazards != null)
        {
            hazards.removeAllElements();
            hazards = null;
        }
        System.gc();
    }

    /**
     * Overwrites record 1 with the chapter as one byte. This relies on the startup read having
     * created that record; any store error is only printed.
     */
    public void saveProgress()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("HaiDao", true);
            byte[] data = new byte[]
            {
                (byte) chapter
            };
            store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
            store = null;
            System.gc();
        }
        catch (RecordStoreFullException err)
        {
            err.printStackTrace();
        }
        catch (RecordStoreNotFoundException err)
        {
            err.printStackTrace();
        }
        catch (RecordStoreException err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Wraps Thread.sleep for the splash timing; an interruption only prints and ends that wait
     * early.
     */
    public void sleepMillis(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Sets up chapterNo and the current scene: player at (startRow, startCol), camera bounds from
     * the map size, and fresh pickup, enemy and hazard vectors. A pair not listed here leaves all
     * of them unchanged. tileType is the value isFloorAhead matches for this chapter.
     */
    public void loadLevel(int chapterNo, int startRow, int startCol)
    {
        // Every chapter and scene case follows the same steps: place the player, set tileType,
        // centre the camera on the start tile, set the bounds, then fill the three vectors.
        switch (chapterNo)
        {
            case 1:
                switch (scene)
                {
                    case 1:
                    {
                        // The player is created on first use and only repositioned afterwards, so
                        // state that resetPosition does not touch carries over between scenes.
                        if (player == null)
                        {
                            player = new CharacterSprite(this, screenWidth, screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        }
                        else
                        {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 3;
                        // The camera is placed so that the start tile's centre lands at the
                        // player's screen position. For startCol 5 and posY 88, camX is 5 * 16 + 8
                        // - 88 = 0.
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        // The camera stops one cell before the last column's left edge minus a
                        // screen. For 100 columns of 16 px, maxX is 99 * 16 - 176 = 1408; minX
                        // keeps column 0 off the left edge.
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        // Each image is loaded once and shared by every prop placed with it before
                        // the next load replaces temp.
                        Image temp = loadImage("/t1.png");
                        //金币
                        pickups.addElement(new Prop(this, player, 13, 34, temp, 0));
                        pickups.addElement(new Prop(this, player, 13, 50, temp, 21));
                        pickups.addElement(new Prop(this, player, 13, 65, temp, 21));
                        pickups.addElement(new Prop(this, player, 13, 81, temp, 21));
                        //地上标识
                        temp = loadImage("/show.png");
                        pickups.addElement(new Prop(this, player, 10, 11, temp, 1));
                        pickups.addElement(new Prop(this, player, 9, 34, temp, 2));
                        //罐子
                        temp = loadImage("/s.png");
                        pickups.addElement(new Prop(this,player,8,10,temp,11));
                        pickups.addElement(new Prop(this,player,9,20,temp,11));
                        pickups.addElement(new Prop(this,player,9,25,temp,11));
                        pickups.addElement(new Prop(this,player,8,30,temp,11));
                        pickups.addElement(new Prop(this,player,8,35,temp,11));
                        pickups.addElement(new Prop(this,player,9,40,temp,12));
                        pickups.addElement(new Prop(this,player,8,46,temp,10));
                        pickups.addElement(new Prop(this,player,9,50,temp,12));
                        pickups.addElement(new Prop(this,player,9,58,temp,15));
                        pickups.addElement(new Prop(this,player,8,62,temp,12));
                        pickups.addElement(new Prop(this,player,8,65,temp,12));
                        pickups.addElement(new Prop(this,player,9,70,temp,13));
                        pickups.addElement(new Prop(this,player,9,75,temp,13));
                        pickups.addElement(new Prop(this,player,9,80,temp,14));
                        
                        pickups.addElement(new Prop(this,player,8,85,temp,13));
                        pickups.addElement(new Prop(this,player,9,90,temp,13));
                        pickups.addElement(new Prop(this,player,9,95,temp,13));
                        pickups.addElement(new Prop(this,player,8,100,temp,12));
                        //变身
                        temp = loadImage("/b.png");
                        pickups.addElement(new Prop(this,player,13,10,temp,20));
                        // This scene places only props; its empty enemy vector makes enemiesAlive
                        // 0, which the scene 1 exit test does not consult.
                        enemies = new Vector();
                        hazards = new Vector();
                        break;
                    }
                    case 2:
                    {
                        if (player == null)
                        {
                            player = new CharacterSprite(this, screenWidth, screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        }
                        else
                        {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 3;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        Image temp = loadImage("/t1.png");
                        //金币
                        pickups.addElement(new Prop(this,player,13,15,temp,21));
                        pickups.addElement(new Prop(this,player,13,48,temp,0));
                        pickups.addElement(new Prop(this,player,13,53,temp,21));
                        //地上标识
                        temp = loadImage("/show.png");
                        pickups.addElement(new Prop(this,player,10,19,temp,3));
                        //罐子
                        temp = loadImage("/s.png");


                        pickups.addElement(new Prop(this,player,9,4,temp,12));
                        pickups.addElement(new Prop(this,player,9,20,temp,12));
                        pickups.addElement(new Prop(this,player,7,37,temp,12));
                        pickups.addElement(new Prop(this,player,8,17,temp,12));
                        pickups.addElement(new Prop(this,player,7,33,temp,12));
                        pickups.addElement(new Prop(this,player,9,48,temp,12));

                        enemies = new Vector();
                        //蛇
                        temp = loadImage("/snake.png");
                        enemies.addElement(new Flyer(this,player,13,19,temp,0));
                        enemies.addElement(new Flyer(this,player,13,35,temp,0));
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,13,13,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,13,63,temp,0));

                        hazards = new Vector();
                        break;
                    }
                    case 3:
                    {
                        if (player == null)
                        {
                            player = new CharacterSprite(this, screenWidth,
                                    screenHeight, startRow, startCol, tileSize,
                                    loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 3;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize
                                - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize
                                - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        Image temp = loadImage("/t1.png");
                        //金币
                        pickups.addElement(new Prop(this,player,13,9,temp,0));
                        pickups.addElement(new Prop(this,player,13,16,temp,21));
                        pickups.addElement(new Prop(this,player,13,33,temp,0));
                        pickups.addElement(new Prop(this,player,13,53,temp,0));
                        pickups.addElement(new Prop(this,player,13,62,temp,21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 9, 3, temp, 13));
                        pickups.addElement(new Prop(this, player, 8, 9, temp,13));
                        pickups.addElement(new Prop(this, player, 9, 15, temp,13));
                        pickups.addElement(new Prop(this, player, 7, 39, temp,13));
                        pickups.addElement(new Prop(this, player, 12, 51, temp,13));
                        pickups.addElement(new Prop(this, player, 8, 23, temp,14));
                        pickups.addElement(new Prop(this, player, 9, 30, temp,14));
                        pickups.addElement(new Prop(this, player, 7, 35, temp, 14));
                        pickups.addElement(new Prop(this, player, 8, 51, temp, 15));
                        pickups.addElement(new Prop(this, player, 8, 40, temp, 14));
                        pickups.addElement(new Prop(this, player, 7, 58, temp, 14));


                        enemies = new Vector();
                        //蛇
                        temp = loadImage("/snake.png");
                        enemies.addElement(new Flyer(this, player, 13, 12, temp, 0));
                        enemies.addElement(new Flyer(this, player, 13, 23, temp, 0));
                        enemies.addElement(new Flyer(this, player, 13, 28, temp, 0));
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,13,37,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,13,61,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,13,43,temp,0));
                        hazards = new Vector();
                        break;
                    }
                    case 4:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,
                                    screenHeight, startRow, startCol, tileSize,
                                    loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 3;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize
                                - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize
                                - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        Image temp = loadImage("/t1.png");
                        //金币
                        pickups.addElement(new Prop(this,player,13,15,temp,21));

                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 7, 9, temp, 15));
                        pickups.addElement(new Prop(this, player, 11, 9, temp,15));
                        pickups.addElement(new Prop(this, player, 10, 15, temp,15));
                        pickups.addElement(new Prop(this, player, 8, 41, temp,15));
                        pickups.addElement(new Prop(this, player, 10, 27, temp,15));
                        pickups.addElement(new Prop(this, player, 7, 34, temp,12));



                        enemies = new Vector();
                        //蛇
                        temp = loadImage("/snake.png");
                        enemies.addElement(new Flyer(this, player, 13, 12, temp, 0));
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,13,23,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,13,34,temp,0));
                        temp = loadImage("/bear.png");
                        enemies.addElement(new WalkingEnemy(this,player,13,38,temp,1));
                        hazards = new Vector();
                        break;
                    }
                }
                break;
            case 2:
                switch (scene) {
                    case 1:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,
                                    screenHeight, startRow, startCol, tileSize,
                                    loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        // Each chapter sets its own tileType for isFloorAhead to match: 3, 48, 13,
                        // 22 and 38 for chapters 1 to 5.
                        player.tileType = 48;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize
                                - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize
                                - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        Image temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 7, 12, temp, 11));
                        pickups.addElement(new Prop(this, player, 8, 21, temp, 11));
                        pickups.addElement(new Prop(this, player, 7, 38, temp, 11));
                        pickups.addElement(new Prop(this, player, 8, 45, temp, 11));
                        pickups.addElement(new Prop(this, player, 7, 77, temp, 11));
                        pickups.addElement(new Prop(this, player, 8, 15, temp, 12));
                        pickups.addElement(new Prop(this, player, 8, 50, temp, 12));
                        pickups.addElement(new Prop(this, player, 7, 55, temp, 12));
                        pickups.addElement(new Prop(this, player, 7, 61, temp, 12));
                        pickups.addElement(new Prop(this, player, 8, 83, temp, 12));



                        enemies = new Vector();
                        //蛇
                        temp = loadImage("/snake.png");
                        enemies.addElement(new Flyer(this, player, 12, 25, temp, 0));
                        enemies.addElement(new Flyer(this, player, 12, 45, temp, 0));
                        enemies.addElement(new Flyer(this, player, 12, 51, temp, 0));
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,12,34,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,78,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,86,temp,0));
                        // The constructor argument is only the starting capacity; four hazards are
                        // added.
                        hazards = new Vector(4);
                        hazards.addElement(new CaneChain(this, player, 3, 61, 6));
                        hazards.addElement(new CaneChain(this, player, 3, 66, 6));
                        hazards.addElement(new CaneChain(this, player, 3, 27, 6));
                        hazards.addElement(new CaneChain(this, player, 3, 32, 6));
                        break;
                    }
                    case 2:
                    {
                        if (player == null)
                        {
                            player = new CharacterSprite(this, screenWidth, screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        }
                        else
                        {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 48;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 12, 11, temp, 21));
                        pickups.addElement(new Prop(this, player, 12, 24, temp, 0));
                        pickups.addElement(new Prop(this, player, 12, 42, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");
                        pickups.addElement(new Prop(this, player, 7, 12, temp, 11));
                        pickups.addElement(new Prop(this, player, 8, 45, temp, 12));

                        enemies = new Vector();
                        //蛇
                        temp = loadImage("/snake.png");
                        enemies.addElement(new Flyer(this, player, 12, 12, temp, 0));
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,12,25,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,38,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,42,temp,0));

                        hazards = new Vector(4);
                        hazards.addElement(new CaneChain(this, player, 1, 16, 8));
                        hazards.addElement(new CaneChain(this, player, 1, 32, 8));
                        break;
                    }
                    case 3:
                    {
                        if (player == null)
                        {
                            player = new CharacterSprite(this, screenWidth, screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        }
                        else
                        {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 48;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        pickups = new Vector();
                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 12, 22, temp, 21));
                        pickups.addElement(new Prop(this, player, 12, 39, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 7, 8,temp,12));
                        pickups.addElement(new Prop(this, player, 8, 13,temp,12));
                        pickups.addElement(new Prop(this, player, 7, 25,temp,12));
                        pickups.addElement(new Prop(this, player, 7, 30, temp,12));
                        pickups.addElement(new Prop(this, player, 7, 43,temp,12));

                        enemies = new Vector();
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,12,34,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,25,temp,0));
                        //hawk
                        temp = loadImage("/hawk.png");
                        enemies.addElement(new Monster(this,player,6,45,temp,3));

                        hazards = new Vector(3);
                        hazards.addElement(new CaneChain(this, player, 1, 7, 8));
                        hazards.addElement(new CaneChain(this, player, 1, 13, 8));
                        hazards.addElement(new CaneChain(this, player, 1, 30, 8));


                        break;
                    }
                }
                break;
            case 3:
                switch (scene) {
                    case 1:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,
                                    screenHeight, startRow, startCol, tileSize,
                                    loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        // Only chapters 3 to 5 clamp the starting camera; chapters 1 and 2 keep
                        // whatever camX and camY the formula gives.
                        player.tileType = 13;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        // When the start tile is too far left, the camera is held at minX and the
                        // player's screen position takes up the difference. For startCol 2 and
                        // posY 88, camX -48 becomes 16 and posY becomes 40 - 16 = 24.
                        if (camX < minX) {
                            camX = minX;
                            player.posY = startCol * tileSize + tileSize / 2 - camX;
                        }
                        // The same correction for camY against minY, moving player.posX instead.
                        if (camY < minY) {
                            camY = minY;
                            player.posX = startRow * tileSize + tileSize / 2 - camY;
                        }
                        pickups = new Vector();
                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 12, 22, temp, 21));
                        pickups.addElement(new Prop(this, player, 12, 44, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 5, 8, temp,11));
                        pickups.addElement(new Prop(this, player, 6, 20,temp,12));
                        pickups.addElement(new Prop(this, player, 5, 40,temp,11));
                        pickups.addElement(new Prop(this, player, 6, 60,temp,15));
                        pickups.addElement(new Prop(this, player, 5, 56,temp,11));

                        pickups.addElement(new Prop(this, player, 5, 10, temp, 13));
                        pickups.addElement(new Prop(this, player, 6, 30, temp,11));
                        pickups.addElement(new Prop(this, player, 5, 50, temp, 14));
                        pickups.addElement(new Prop(this, player, 5, 60, temp,11));

                        enemies = new Vector();
                        //蝎子
                        temp = loadImage("/scorpion.png");
                        enemies.addElement(new CrawlingEnemy(this,player,12,11,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,21,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,41,temp,0));
                        enemies.addElement(new CrawlingEnemy(this,player,12,57,temp,0));
                        //蜘蛛
                        temp = loadImage("/spider.png");
                        enemies.addElement(new FlyingEnemy(this, player, 2, 10, temp,2));
                        enemies.addElement(new FlyingEnemy(this, player, 2, 27, temp,2));
                        enemies.addElement(new FlyingEnemy(this, player, 2, 40, temp,2));
                        enemies.addElement(new FlyingEnemy(this, player, 2, 52, temp,2));

                        hazards = new Vector(1);

                        break;
                    }
                    case 2:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,
                                    screenHeight, startRow, startCol, tileSize,
                                    loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 13;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        if (camX < minX) {
                            camX = minX;
                            player.posY = startCol * tileSize + tileSize / 2 - camX;
                        }
                        if (camY < minY) {
                            camY = minY;
                            player.posX = startRow * tileSize + tileSize / 2 - camY;
                        }
                        pickups = new Vector();
                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 12, 13, temp, 21));
                        pickups.addElement(new Prop(this, player, 12, 29, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 5, 9,temp,13));
                        pickups.addElement(new Prop(this, player, 6, 25, temp,11));
                        pickups.addElement(new Prop(this, player, 5, 15,  temp,13));
                        pickups.addElement(new Prop(this, player, 6, 35,temp,14));
                        pickups.addElement(new Prop(this, player, 5, 30,  temp,13));

                        pickups.addElement(new Prop(this, player, 5, 20, temp,13));
                        pickups.addElement(new Prop(this, player, 6, 40,temp,13));


                        enemies = new Vector();


                        //tiger
                        temp = loadImage("/tiger.png");
                        enemies.addElement(new Monster2(this, player, 12, 40,  temp,1));

                        temp = loadImage("/spider.png");
                        enemies.addElement(new FlyingEnemy(this, player, 2, 2, temp,2));
                        enemies.addElement(new FlyingEnemy(this, player, 2, 15,  temp,2));
                        enemies.addElement(new FlyingEnemy(this, player, 2, 31, temp,2));
                        hazards = new Vector(1);

                        break;
                    }
                }
                break;
            case 4:
                switch (scene) {
                    case 1:
                    {
                        if (player == null)
                        {
                            player = new CharacterSprite(this, screenWidth,
                                    screenHeight, startRow, startCol, tileSize,
                                    loadImage("/player.png"));
                        }
                        else
                        {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 22;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize
                                - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize
                                - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        if (camX < minX)
                        {
                            camX = minX;
                            player.posY = startCol * tileSize + tileSize / 2 - camX;
                        }
                        if (camY < minY) {
                            camY = minY;
                            player.posX = startRow * tileSize + tileSize / 2 - camY;
                        }
                        pickups = new Vector();

                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 8, 22, temp, 21));
                        pickups.addElement(new Prop(this, player, 8, 44, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 3, 8, temp,11));
                        pickups.addElement(new Prop(this, player, 4, 20, temp, 11));
                        pickups.addElement(new Prop(this, player, 3, 40, temp,11));
                        pickups.addElement(new Prop(this, player, 4, 60, temp,11));
                        pickups.addElement(new Prop(this, player, 3, 80, temp,11));

                        pickups.addElement(new Prop(this, player, 4, 10, temp, 12));
                        pickups.addElement(new Prop(this, player, 4, 30,  temp,12));
                        pickups.addElement(new Prop(this, player, 3, 50, temp, 12));
                        pickups.addElement(new Prop(this, player, 4, 70,  temp,12));
                        pickups.addElement(new Prop(this, player, 3, 76, temp, 12));


                        enemies = new Vector();

                        //stray
                        temp = loadImage("/death.png");
                        enemies.addElement(new Stray(this, player, 8, 12,  temp,0));
                        enemies.addElement(new Stray(this, player, 8, 21,  temp,0));
                        enemies.addElement(new Stray(this, player, 8, 42,  temp,0));
                        enemies.addElement(new Stray(this, player, 8, 56,  temp,0));
                        enemies.addElement(new Stray(this, player, 8, 83,  temp,0));

                        hazards = new Vector(1);

                        break;
                    }
                    case 2:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 22;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        if (camX < minX) {
                            camX = minX;
                            player.posY = startCol * tileSize + tileSize / 2 - camX;
                        }
                        if (camY < minY) {
                            camY = minY;
                            player.posX = startRow * tileSize + tileSize / 2 - camY;
                        }
                        pickups = new Vector();

                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 8, 20, temp, 21));
                        pickups.addElement(new Prop(this, player, 8, 44, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this, player, 3, 5, temp,13));
                        pickups.addElement(new Prop(this, player, 4, 15, temp, 13));
                        pickups.addElement(new Prop(this, player, 3, 25, temp,13));
                        pickups.addElement(new Prop(this, player, 4, 35, temp,13));
                        pickups.addElement(new Prop(this, player, 3, 45, temp,13));


                        enemies = new Vector();

                        //stray
                        temp = loadImage("/death.png");
                        enemies.addElement(new Stray(this, player, 8, 17,  temp,0));
                        enemies.addElement(new Stray(this, player, 8, 27,  temp,0));
                        //hawk
                        temp = loadImage("/hawk.png");
                        enemies.addElement(new Monster(this,player,3,30,temp,3));
                        hazards = new Vector(1);

                        break;
                    }
                }
                break;
            case 5:
                switch (scene) {
                    case 1:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 38;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        if (camX < minX) {
                            camX = minX;
                            player.posY = startCol * tileSize + tileSize / 2 - camX;
                        }
                        if (camY < minY) {
                            camY = minY;
                            player.posX = startRow * tileSize + tileSize / 2 - camY;
                        }
                        pickups = new Vector();

                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 10, 10, temp, 0));
                        pickups.addElement(new Prop(this, player, 10, 22, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 32, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 48, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 58, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 81, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this,player,3,6,temp,13));
                        pickups.addElement(new Prop(this,player,3,8,temp,13));
                        pickups.addElement(new Prop(this,player,5,10,temp,13));
                        pickups.addElement(new Prop(this,player,3,12,temp,14));
                        pickups.addElement(new Prop(this,player,4,19,temp,11));
                        pickups.addElement(new Prop(this,player,4,24,temp,12));

                        pickups.addElement(new Prop(this,player,5,35,temp,15));
                        pickups.addElement(new Prop(this,player,3,46,temp,15));
                        pickups.addElement(new Prop(this,player,5,52,temp,15));
                        pickups.addElement(new Prop(this,player,5,60,temp,13));
                        pickups.addElement(new Prop(this,player,4,65,temp,14));
                        pickups.addElement(new Prop(this,player,5,71,temp,15));
                        pickups.addElement(new Prop(this,player,4,80,temp,13));

                        enemies = new Vector();

                        //人
                        temp = loadImage("/man.png");
                        enemies.addElement(new Runner(this, player, 10, 14,  temp,0));
                        enemies.addElement(new Runner(this, player, 10, 32,  temp,0));
                        enemies.addElement(new Runner(this, player, 10, 42,  temp,0));
                        enemies.addElement(new Runner(this, player, 10, 59,  temp,0));
                        enemies.addElement(new Runner(this, player, 10, 83,  temp,0));

                        hazards = new Vector(1);

                        break;
                    }
                    case 2:
                    {
                        if (player == null) {
                            player = new CharacterSprite(this, screenWidth,screenHeight, startRow, startCol, tileSize, loadImage("/player.png"));
                        } else {
                            player.resetPosition(startRow, startCol);
                        }
                        player.tileType = 38;
                        camX = startCol * tileSize + tileSize / 2 - player.posY;
                        camY = startRow * tileSize + tileSize / 2 - player.posX;
                        maxX = (tileMap.columns - 1) * tileMap.cellSize - screenWidth;
                        minX = 1 * tileMap.cellSize;
                        maxY = (tileMap.rows - 1) * tileMap.cellSize - screenHeight;
                        minY = 1 * tileMap.cellSize;
                        if (camX < minX) {
                            camX = minX;
                            player.posY = startCol * tileSize + tileSize / 2 - camX;
                        }
                        if (camY < minY) {
                            camY = minY;
                            player.posX = startRow * tileSize + tileSize / 2 - camY;
                        }
                        pickups = new Vector();

                        //金币
                        Image temp = loadImage("/t1.png");
                        pickups.addElement(new Prop(this, player, 10, 3, temp, 0));
                        pickups.addElement(new Prop(this, player, 10, 24, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 32, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 48, temp, 21));
                        pickups.addElement(new Prop(this, player, 10, 58, temp, 21));
                        //罐子
                        temp = loadImage("/s.png");

                        pickups.addElement(new Prop(this,player,3,6,temp,12));
                        pickups.addElement(new Prop(this,player,3,9,temp,12));
                        pickups.addElement(new Prop(this,player,5,12,temp,11));
                        pickups.addElement(new Prop(this,player,4,20,temp,12));
                        pickups.addElement(new Prop(this,player,5,25,temp,11));
                        pickups.addElement(new Prop(this,player,5,30,temp,12));

                        pickups.addElement(new Prop(this,player,3,48,temp,11));
                        pickups.addElement(new Prop(this,player,5,50,temp,12));
                        pickups.addElement(new Prop(this,player,5,63,temp,11));
                        pickups.addElement(new Prop(this,player,4,62,temp,11));


                        enemies = new Vector();

                        //人
                        temp = loadImage("/man.png");
                        enemies.addElement(new Runner(this, player, 10, 14,  temp,0));
                        enemies.addElement(new Runner(this, player, 10, 50,  temp,0));

                        temp = loadImage("/general.png");
                        enemies.addElement(new Hound(this, player, 10, 59,  temp,1));
                        hazards = new Vector(1);

                        break;
                    }
                }
                break;
        }
    }
}
