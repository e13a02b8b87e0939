/*
 * Hands the display to one GameScreen built on the first start, pauses that screen when the
 * platform pauses the MIDlet, and on resume restores the screen that was current at pause if it is
 * a GameScreen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class PMidlet extends MIDlet {
    private boolean started = false;
    private Displayable savedDisplay;

    protected void startApp() {
        // started tells the first start apart from a resume, so a resume never builds a second
        // GameScreen.
        if (started) {
            if (savedDisplay != null && savedDisplay instanceof GameScreen) {
                Display.getDisplay(this).setCurrent(savedDisplay);
            }
        } else {
            started = true;
            Display.getDisplay(this).setCurrent(new GameScreen(this));
        }
    }

    public void pauseApp() {
        Display d = Display.getDisplay(this);
        savedDisplay = d.getCurrent();
        if (savedDisplay != null && savedDisplay instanceof GameScreen) {
            ((GameScreen) savedDisplay).pauseGame();
        }
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

}
