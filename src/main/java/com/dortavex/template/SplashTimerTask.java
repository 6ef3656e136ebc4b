package com.dortavex.template;

import java.util.TimerTask;

/**
 * Repaints the splash on each run; the splash counts its paints.
 */
public final class SplashTimerTask extends TimerTask {

    private SplashCanvas splash;

    public SplashTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public void run() {
        splash.repaint();
    }
}
