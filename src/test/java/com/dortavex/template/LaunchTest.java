/*
 * Drives the MIDlet through Phone's headless emulator along each launch path: a refusing server,
 * an unreachable one, an approving one, a flag saved by an earlier launch, an IOF of No, and the
 * ASHA device profile. Each test picks the JAD's IOF and the stub server's answer, then checks the
 * screen shown, sampled pixels and the stored CheckADD flag. The @After hook stops the stub server
 * so the next launch binds a fresh one. MenuTest also calls splashPainted to bring the splash to a
 * known paint count before pressing keys.
 */
package com.dortavex.template;

import static com.dortavex.template.Phone.*;
import static org.junit.Assert.*;

import java.util.Timer;

import org.junit.After;
import org.junit.Test;

import unnamed.AppInfo;
import unnamed.RoadRacerCanvas;

/** Jobs 1 to 3 and 13: the three launches and the Asha 501 variant. */
public class LaunchTest {

    /**
     * The colours these tests expect at sampled pixels: the main image, the splash image, and the
     * fifth menu item, which the ASHA menu must not show.
     */
    private static final int MAIN_PNG = 0xc8c83c, SPLASH_PNG = 0x285a28, MENU_ITEM_5 = 0xa03c3c;

    @After
    public void stop() {
        stopServer();
    }

    /**
     * Waits for the splash's timer to paint it, then stops the timer so that the test counts the
     * paints, and paints it until it has painted paints times.
     */
    static void splashPainted(int paints) throws Exception {
        SplashCanvas splash = (SplashCanvas) current();
        // Polls every 20 ms for at most 5 s until the splash's own timer has painted once, so the
        // timer is running before it is cancelled.
        long end = System.currentTimeMillis() + 5000;
        while (intField(splash, "paintCount") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ((Timer) field(splash, "timer")).cancel();
        // The pause lets a paint already under way finish, so paintCount stops moving on its own
        // before the difference is taken.
        Thread.sleep(50);
        settle();
        // With one timer paint and paints 5, four more paints are asked for; the assert then
        // proves none came from the timer.
        paint(paints - intField(splash, "paintCount"));
        assertEquals(paints, intField(splash, "paintCount"));
    }

    @Test
    public void splashPromptsAfterFivePaintsThenAKeyOpensTheMenuWhenTheServerSaysNo() throws Exception {
        HitTheBeavers midlet = launch("Yes", "No");
        assertEquals(1, requests.get());
        // After two paints the main image is still at the centre; the third paint shows the splash
        // image.
        splashPainted(2);
        assertEquals(MAIN_PNG, pixel(120, 160));
        paint(1);
        assertEquals(SPLASH_PNG, pixel(120, 160));
        // A key before the prompt leaves the splash in place.
        press(SELECT);
        assertTrue("no input before the prompt", current() instanceof SplashCanvas);
        // At the fifth paint the bottom-left corner still shows the splash; the sixth draws the
        // prompt's black band there, after which a key opens the menu.
        paint(2);
        assertEquals(SPLASH_PNG, pixel(2, 318));
        paint(1);
        assertEquals("the prompt's band", 0x000000, pixel(2, 318));
        press(SELECT);
        assertTrue(current() instanceof MenuCanvas);
        assertNotNull(midlet.gameCanvas);
        // A "No" answer leaves CheckADD unsaved, so load gives "".
        assertEquals("not approved, nothing saved", "", SettingsStore.load("CheckADD"));
        assertEquals("Road Racer", AppInfo.appName);
        assertEquals("Version 1.0.0", AppInfo.appVersion);
        assertEquals("Sample Studio", AppInfo.appVendor);
    }

    @Test
    public void anUnreachableServerLeavesTheSplashToATouch() throws Exception {
        // No server: the port was free when chosen but nothing listens there, so the check fails.
        launch("Yes", null);
        splashPainted(6);
        MenuCanvas.userTouched = false;
        tap(120, 160);
        assertTrue(current() instanceof MenuCanvas);
        assertTrue(MenuCanvas.userTouched);
    }

    @Test
    public void anApprovedLaunchSavesTheFlagAndOpensTheMenuWherePlayWorks() throws Exception {
        launch("Yes", "Yes");
        assertEquals(1, requests.get());
        assertTrue(current() instanceof MenuCanvas);
        assertEquals("Yes", SettingsStore.load("CheckADD"));
        press(SELECT);
        assertTrue(current() instanceof RoadRacerCanvas);
    }

    @Test
    public void theFlagSavedByAnEarlierLaunchSkipsTheServer() throws Exception {
        launch("Yes", "Yes");
        // relaunch builds a new MIDlet in the same emulator, so the record store written by the
        // first launch is still there and the server is not asked again.
        relaunch();
        assertEquals("asked once, by the first launch", 1, requests.get());
        splashStartsTheMenu();
    }

    @Test
    public void iofNoSkipsTheServerAndShowsTheSplashBeforeTheMenu() throws Exception {
        // IOF No asks the server zero times, yet CheckADD reads "Yes" afterwards.
        launch("No", "Yes");
        assertEquals(0, requests.get());
        assertEquals("Yes", SettingsStore.load("CheckADD"));
        splashStartsTheMenu();
    }

    /**
     * After five paints a key still does nothing; one more paint brings the prompt, the next key
     * opens the menu, and its first item is Play.
     */
    private static void splashStartsTheMenu() throws Exception {
        splashPainted(5);
        press(SELECT);
        assertTrue(current() instanceof SplashCanvas);
        paint(1);
        press(SELECT);
        assertTrue(current() instanceof MenuCanvas);
        press(SELECT);
        assertTrue("Play", current() instanceof RoadRacerCanvas);
    }

    @Test
    public void anAsha501HasFourItemsAndBackCommands() throws Exception {
        launch("Yes", "Yes", ASHA);
        assertTrue(HitTheBeavers.IsAsha5);
        assertEquals(MenuCanvas.class, current().getClass());
        paint(1);
        // The ASHA menu has four items, so the fifth item's colour must be absent at y 250.
        assertFalse("no Exit item", MENU_ITEM_5 == pixel(120, 250));
        press(DOWN);
        press(SELECT);
        paint(1);
        assertEquals(1, intField(current(), "screenState"));
        backCommand();
        assertEquals(0, intField(current(), "screenState"));
        press(UP);
        press(SELECT);
        assertTrue(current() instanceof RoadRacerCanvas);
        press(SELECT);
        backCommand();
        assertTrue(current() instanceof MenuCanvas);
        // Four DOWN presses move past the fourth item onto a band where SELECT does nothing; BACK
        // on the menu then destroys the MIDlet.
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(SELECT);
        assertFalse("the band below the last item is no item", destroyed());
        backCommand();
        assertTrue("BACK on the menu exits", destroyed());
    }
}
