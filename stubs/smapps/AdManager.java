/*
 * Stand-in for the ad SDK's ad manager (the ad service can't be had here). It shows no ad: each
 * call hands on to the listener at once, as the SDK does once its ad is over.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    private AdListener listener;

    public AdManager(MIDlet midlet, int smid, String stats, AdListener listener) {
        this.listener = listener;
    }

    public void showStartAd() {
        listener.startMainApp();
    }

    public void showExitAd() {
        listener.ExisMainApp();
    }
}
