package com.dortavex.template;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash counts paint calls, not timer periods. The delay before input is accepted therefore
 * depends on how often the canvas is repainted.
 */
public final class SplashCanvas extends Canvas {

    private int canvasWidth;
    private int canvasHeight;
    private Image splashImage;
    private Image mainImage;
    private HitTheBeavers midlet;
    private javax.microedition.lcdui.Font font =
            javax.microedition.lcdui.Font.getFont(
            javax.microedition.lcdui.Font.FACE_SYSTEM,
            javax.microedition.lcdui.Font.STYLE_PLAIN,
            javax.microedition.lcdui.Font.SIZE_SMALL);
    private Timer timer;
    private int paintCount =0;
    public boolean readyToStart = false;
    private int minPaints = 5;
    public SplashCanvas(HitTheBeavers midlet, boolean ready) {
        this.setFullScreenMode(true);
        // true accepts input as soon as minPaints is passed. With false, the midlet sets
        // readyToStart after the server check.
        readyToStart = ready;
        this.midlet = midlet;
        canvasHeight = getHeight();
        canvasWidth = getWidth();
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            mainImage = Image.createImage("/res/splash/main.png");
        } catch (Exception e) {
        }
        if (timer == null) {
            timer = new Timer();
            // Runs SplashTimerTask immediately and then every 1000 ms until stopTimer cancels it.
            timer.schedule(new SplashTimerTask(this), 0L, 1000L);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void paint(Graphics g) {

        g.setFont(font);
        paintCount++;
        g.setColor(0);//background.Black
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        // The first two paints show mainImage centred, and later paints show splashImage
        // top-aligned.
        if (splashImage != null && paintCount > 2) {
            g.drawImage(splashImage, canvasWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (paintCount <= 2 && mainImage != null) {
            g.drawImage(mainImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // The prompt appears only once more than minPaints (5) paints have happened and starting is
        // allowed.
        if (readyToStart && paintCount > minPaints) {
            // Screens up to 128 px wide get a shorter prompt in a smaller band. For example, with
            // a 12 px font the band is 32 px tall on wide screens and 17 px on narrow ones.
            if (canvasWidth > 128) {
                g.setColor(0x000000);//background.Black
                g.fillRect(0, canvasHeight - (font.getHeight() + 20),canvasWidth , font.getHeight() + 20);
                g.setColor(0x00FFFFFF);//foreground
                g.drawString("Press Any Key/Touch Screen", canvasWidth / 2, canvasHeight - (font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0x000000);//background.Black
                g.fillRect(0, canvasHeight - (font.getHeight()+5), canvasWidth, font.getHeight()+5);
                g.setColor(0x00FFFFFF);//foreground
                g.drawString("Press Any Key", canvasWidth / 2, canvasHeight - (font.getHeight() + 3), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (paintCount > minPaints) {
            // Recorded after minPaints even when starting is not yet allowed.
            MenuCanvas.userTouched = true;
            if (readyToStart) {
                // The timer stops before switching. The menu is shown first, and then the game
                // canvas is built.
                stopTimer();
                midlet.callMainCanvas();
                midlet.initGameCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (paintCount > minPaints && readyToStart) {
            stopTimer();
            midlet.callMainCanvas();
            midlet.initGameCanvas();
        }
    }
}
