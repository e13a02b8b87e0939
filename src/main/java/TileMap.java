import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The grid of the current level and the layers drawn from it. cells is indexed [row][column]; a
 * character stands in the cells of its own row, which hold the chapter's tileType where it can
 * walk, 0 where it is open and any other value where it is blocked.
 *
 * Each level is the text file /level{chapter}_{scene}.txt. Its first line holds the start row, the
 * start column and the value of the walkable cells; every following line is one row, one
 * character a cell: '=' walkable, '#' solid (1), '.' open (0) and '*' open with a foreground tile
 * drawn over the sprites.
 */
public class TileMap {

    GameScreen world;
    int screenWidth;
    int screenHeight;
    int cellSize;
    int columns;
    int rows;
    int[][] cells;
    boolean[][] front;

    /**
     * tiles holds one cellSize square per cell value, eight to a row.
     */
    Image tiles;
    Image frontTile;
    Image farImage;
    Image midImage;

    public TileMap(GameScreen world, int screenWidth, int screenHeight, int cellSize) {
        this.world = world;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cellSize = cellSize;
        tiles = world.loadImage("/tiles.png");
        frontTile = world.loadImage("/front.png");
        farImage = world.loadImage("/far.png");
        midImage = world.loadImage("/mid.png");
    }

    /**
     * Reads the level's file, then hands its start cell to world.loadLevel, which places the player
     * and the camera and builds the pickups, enemies and hazards.
     */
    public void setLevel(int chapter, int scene) {
        byte[] data = readResource("/level" + chapter + "_" + scene + ".txt");
        int[] head = new int[3];
        int pos = 0;
        for (int i = 0; i < head.length; i++) {
            while (data[pos] == ' ') {
                pos++;
            }
            while (data[pos] >= '0' && data[pos] <= '9') {
                head[i] = head[i] * 10 + data[pos++] - '0';
            }
        }
        while (data[pos++] != '\n') {
        }
        columns = 0;
        while (data[pos + columns] != '\n') {
            columns++;
        }
        rows = (data.length - pos) / (columns + 1);
        cells = new int[rows][columns];
        front = new boolean[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                byte ch = data[pos + r * (columns + 1) + c];
                if (ch == '=') {
                    cells[r][c] = head[2];
                } else if (ch == '#') {
                    cells[r][c] = 1;
                }
                front[r][c] = ch == '*';
            }
        }
        // A text band left up by a sign of the last scene goes with it.
        world.textBandMode = 0;
        world.loadLevel(chapter, head[0], head[1]);
    }

    private byte[] readResource(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException err) {
            System.out.println("load " + path + " error!");
        }
        return out.toByteArray();
    }

    /**
     * The value of a cell; 0 outside the map, where callers look one cell past the edges.
     */
    public int tileAt(int row, int col) {
        if (row < 0 || row >= rows || col < 0 || col >= columns) {
            return 0;
        }
        return cells[row][col];
    }

    /**
     * The intro's scene: a map as wide as its camera pan (0 to 250) plus a screen, whose bottom
     * three rows get tiles picked at random.
     */
    public void generate() {
        columns = (250 + screenWidth) / cellSize + 1;
        rows = screenHeight / cellSize + 1;
        cells = new int[rows][columns];
        front = new boolean[rows][columns];
        for (int r = rows - 3; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                cells[r][c] = 1 + world.randomInt(7);
            }
        }
    }

    public void drawBack(Graphics g, int camX, int camY) {
        drawFar(g, camX >> 2, camY);
        drawNear(g, camX, camY);
    }

    /**
     * The far layer fills the screen; the mid layer stands on the bottom of the map. Both repeat
     * across.
     */
    public void drawFar(Graphics g, int camX, int camY) {
        drawLayer(g, farImage, camX, -camY);
    }

    public void drawMid(Graphics g, int camX, int camY) {
        drawLayer(g, midImage, camX, rows * cellSize - midImage.getHeight() - camY);
    }

    private void drawLayer(Graphics g, Image img, int camX, int y) {
        g.setClip(0, 0, screenWidth, screenHeight);
        int w = img.getWidth();
        for (int x = -(camX % w + w) % w; x < screenWidth; x += w) {
            g.drawImage(img, x, y, 0);
        }
    }

    public void drawNear(Graphics g, int camX, int camY) {
        drawCells(g, camX, camY, false);
    }

    public void drawFront(Graphics g, int camX, int camY) {
        drawCells(g, camX, camY, true);
    }

    /**
     * Draws the cells on screen: their tiles, or with foreground set the foreground tile of each
     * '*' cell.
     */
    private void drawCells(Graphics g, int camX, int camY, boolean foreground) {
        for (int r = Math.max(camY / cellSize, 0); r < rows && r * cellSize - camY < screenHeight; r++) {
            for (int c = Math.max(camX / cellSize, 0); c < columns && c * cellSize - camX < screenWidth; c++) {
                int x = c * cellSize - camX;
                int y = r * cellSize - camY;
                if (foreground) {
                    if (front[r][c]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(frontTile, x, y, 0);
                    }
                } else if (cells[r][c] != 0) {
                    int v = cells[r][c];
                    g.setClip(x, y, cellSize, cellSize);
                    g.drawImage(tiles, x - v % 8 * cellSize, y - v / 8 * cellSize, 0);
                }
            }
        }
    }
}
