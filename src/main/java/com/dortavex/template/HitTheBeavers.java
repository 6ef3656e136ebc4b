/*
 * Acts as the MIDlet entry point. The constructor copies application properties into AppInfo,
 * decides from a stored flag or a server reply whether ads start, and builds the MenuCanvas. It
 * owns the Display and publishes itself through the static midlet field, so canvases can switch
 * screens, open URLs and exit. The static savedFlag is read by MenuCanvas for its TouchOverlay,
 * and callbackTarget tells MenuCanvas where ad callbacks go.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppInfo;
import unnamed.RoadRacerCanvas;

/**
 * Launch flow: if the stored flag matches approvedAnswer, the start ad is shown straight away.
 * Otherwise a splash shows while the server is asked, and the user starts the game from the
 * splash.
 */
public class HitTheBeavers extends MIDlet implements smapps.AdListener {
    public static Display display;
    RoadRacerCanvas gameCanvas;
    public MenuCanvas mainCanvas;
    public static HitTheBeavers midlet;
    private smapps.AdManager adManager;
    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";
    public static String approvedAnswer = "Yes";
    private String flagKey = "CheckADD";
    public static String savedFlag = "";
    /**
     * True only when the server answered approvedAnswer during this launch; startMainApp uses it
     * to tell that case from a flag that was already stored.
     */
    private boolean serverApproved = false;
    public static boolean IsAsha5 = false;
    /**
     * Stays -1 until MenuCanvas.paint sets it to 1; MenuCanvas.onAdCallBack forwards to the game
     * canvas only when it is 2.
     */
    public static int callbackTarget = -1;

    public HitTheBeavers() {
        display = Display.getDisplay(this);
        try {
            AppInfo.appVersion = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.appVendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smid = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.freeFlag = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // Parsed last, so a missing or non-numeric SMID throws only after the other fields are
            // set, and the empty catch leaves smidValue unchanged.
            AppInfo.smidValue = Integer.parseInt(AppInfo.smid);
        } catch (Exception et) {
        }
        IsAsha5 = isNokiaAsha501();
        midlet = this;
        String res = "";
        try {
            // An IOF value of No stores the approved flag, so the early branch below is taken and
            // the server is not asked.
            if (AppInfo.freeFlag.equalsIgnoreCase("No")) {
                savedFlag = approvedAnswer;
                SettingsStore.save(flagKey, approvedAnswer);
            }
            // The flag is re-read from storage, so savedFlag always reflects what was saved,
            // including just above.
            savedFlag = SettingsStore.load(flagKey);
            if (savedFlag.equalsIgnoreCase(approvedAnswer)) {
                mainCanvas = new MenuCanvas(this);
                startAds();
                return;
            }
            SplashCanvas logoCanvas = new SplashCanvas(this, false);
            display.setCurrent(logoCanvas);
            // A failed request is ignored and a null reply becomes empty; either way it fails the
            // approvedAnswer test.
            try {
                res = ServerCheck.getInstance().getResponse();
            } catch (Exception e) {
            }
            if (res == null) {
                res = "";
            }
            System.out.println("server response  " + res);
            mainCanvas = new MenuCanvas(this);
            // Saving the flag makes later launches take the early branch without asking the
            // server.
            if (res.equalsIgnoreCase(approvedAnswer)) {
                serverApproved = true;
                HitTheBeavers.savedFlag = approvedAnswer;
                SettingsStore.save(flagKey, approvedAnswer);
                startAds();
                return;
            }
            // Not approved: no ads start, and the splash may now take input so the user can reach
            // the menu.
            logoCanvas.readyToStart = true;
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed(); // destroy the midlet
    }

    protected void pauseApp() {
    }

    public void initGameCanvas() {
        gameCanvas = new RoadRacerCanvas();
    }

    public void openUrl(String url) {
        System.out.println("openUrl " + url);
        // An empty or non-http URL falls back to storeUrl; platformRequest failures are swallowed.
        if (!(url.length() != 0 && url.startsWith("http"))) {
            url = storeUrl;
        }
        try {
            System.out.println("openUrl " + url);
            platformRequest(url);
        } catch (Exception et) {
        }
    }

    public void advertisementsCallBack(int i) {
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /**
     * Shows whatever gameCanvas holds, so initGameCanvas must have run; SplashCanvas and
     * startMainApp call it right after showing the menu.
     */
    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    public static boolean isNokiaAsha501() {
        String model = System.getProperty("microedition.platform");
        boolean isAsha = false;
        System.out.println("model:" + model);
        if (model != null) {
            // Any platform string containing both "50" and "Asha" matches, e.g. "Asha 501"; a null
            // property yields false.
            if (model.indexOf("50") != -1 && model.indexOf("Asha") != -1) {
                isAsha = true;
            }

        }
        System.out.println("isAsha:" + isAsha);
        return isAsha;
    }

    public void midpStop() {
        // With the approved flag an exit ad runs through a new AdManager; otherwise the app ends
        // at once, since destroyApp calls notifyDestroyed.
        if (savedFlag.equalsIgnoreCase(approvedAnswer)) {
            adManager = new smapps.AdManager(this, AppInfo.smidValue, AppInfo.stats, this);
            adManager.showExitAd();
        } else {
            destroyApp(true);
        }
    }

    private void startAds() {
        adManager = new smapps.AdManager(this, AppInfo.smidValue, AppInfo.stats, this);
        adManager.showStartAd();
    }

    public void startMainApp() {
        System.out.println("startMainApp");
        // A flag that came from storage rather than from this launch's server reply leads to a
        // splash that accepts input right away; otherwise the menu is shown and the game canvas
        // built.
        if (savedFlag.equalsIgnoreCase(approvedAnswer) && !serverApproved) {
            SplashCanvas logo = new SplashCanvas(this, true);
            display.setCurrent(logo);
        } else {
            callMainCanvas();
            initGameCanvas();
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
