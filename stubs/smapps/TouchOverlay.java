/*
 * Stand-in for the ad SDK's overlay (the ad service can't be had here). It shows no banner and no
 * ad: its bands are 0 px high, drawAd and drawOverlay answer false so the callers go on at once,
 * and the other calls do nothing.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class TouchOverlay {

    public static final int EVENT_MENU_DONE = 1;
    /** The code handed to AdCallback.onAdCallBack once an ad is over. */
    public static int callbackCode = EVENT_MENU_DONE;

    /** listener is the canvas's AdCallback or MenuEventListener. */
    public static TouchOverlay create(MIDlet midlet, int width, int height, Canvas canvas,
            Object listener, String flag) {
        return new TouchOverlay();
    }

    public static void setPointerSupported(boolean supported) {
    }

    public boolean drawAd(Graphics g) {
        return false;
    }

    public boolean drawOverlay(Graphics g) {
        return false;
    }

    public int getTopHeight() {
        return 0;
    }

    public int getTopBarHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public int getKeyHeight() {
        return 0;
    }

    public void setCanvas(Canvas canvas) {
    }

    public void setGameMode(boolean gameMode) {
    }

    public void setAdMode(boolean adMode) {
    }

    public void setActive(boolean active) {
    }

    public void setVisible(boolean visible) {
    }

    public void setHighlight(boolean top, boolean bottom) {
    }

    public void setDirection(boolean top, boolean bottom) {
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void drawButtons(Graphics g, int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }

    public void handleKey(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void handlePointer(int x, int y) {
    }
}
