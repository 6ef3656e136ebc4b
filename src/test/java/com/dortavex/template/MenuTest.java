/*
 * Checks the menu and its Credits, Instructions and About screens by keys and taps on a 240x320
 * screen. The @Before hook launches on the approved path, which opens the menu directly, and
 * paints it once so pixel reads see it; @After stops the stub server. Fields read by reflection,
 * such as screenState, selectedIndex, creditLines and privacyTop, give the state behind what is
 * drawn. Every emulator Message text goes into a shared Vector, which is how requests to open a
 * web address are counted, so tests clear it before acting and sleep before counting.
 */
package com.dortavex.template;

import static com.dortavex.template.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.RoadRacerCanvas;

/** Jobs 4 to 7: the menu, its screens, the privacy link and Exit. */
public class MenuTest {

    /**
     * Expected colours: the menu background, the selector, and the privacy image unselected and
     * selected.
     */
    private static final int BACKGROUND = 0xc8dcf0, SELECTOR = 0xffff00, PRIVACY = 0x008080, PRIVACY_SEL = 0x00c8c8;
    /** The centre of menu item i at 240x320: items 32 px high, 6 px apart, the first at 84. */
    private static final int[] ITEM_Y = {84, 122, 160, 198, 236};
    /**
     * Static because the listener registered in the static block stays for the whole class, across
     * tests.
     */
    private static final Vector requested = new Vector();
    private MenuCanvas menu;

    static {
        Message.addListener((level, title, text, throwable) -> requested.addElement(text));
    }

    @Before
    public void openTheMenu() throws Exception {
        launch("Yes", "Yes");
        menu = (MenuCanvas) current();
        paint(1);
    }

    @After
    public void stop() {
        stopServer();
    }

    private int screen() throws Exception {
        return intField(menu, "screenState");
    }

    @Test
    public void upAndDownMoveTheSelectorPastTheEndsOntoTheBands() throws Exception {
        // The selector is sampled at x 227, near the right edge of the item row.
        assertEquals(SELECTOR, pixel(227, ITEM_Y[0]));
        press(DOWN);
        assertEquals(SELECTOR, pixel(227, ITEM_Y[1]));
        assertNotEquals(SELECTOR, pixel(227, ITEM_Y[0]));
        // From index 1, UP gives 0, then -1 and -2 for the bands above the items, then wraps to 5
        // and 4; from 4, DOWN gives 5, 6 and then wraps to 0.
        int[] up = {0, -1, -2, 5, 4};
        for (int i = 0; i < up.length; i++) {
            press(UP);
            assertEquals(up[i], intField(menu, "selectedIndex"));
        }
        int[] down = {5, 6, 0};
        for (int i = 0; i < down.length; i++) {
            press(DOWN);
            assertEquals(down[i], intField(menu, "selectedIndex"));
        }
        // After those presses the index is 0, so SELECT opens Play.
        press(SELECT);
        assertTrue("Play", current() instanceof RoadRacerCanvas);
    }

    @Test
    public void creditsInstructionsAndAboutOpenAndGoBack() throws Exception {
        press(DOWN);
        press(SELECT);
        assertEquals("Credits", 1, screen());
        // Each credit line must fit 240 minus 50 px in the small monospace font, and the lines
        // rejoined with single spaces must give back developerText, so wrapping drops only spaces.
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String[] lines = (String[]) field(menu, "creditLines");
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 240 - 50);
            joined.append(i == 0 ? "" : " ").append(lines[i]);
        }
        assertTrue(lines.length > 1);
        assertEquals(GameText.developerText, joined.toString());
        // The first line is expected 40 px below textStartY on the background, as wide as the font
        // makes it.
        assertDrawnIn(font, lines[0], intField(menu, "textStartY") + 40, BACKGROUND);
        press(BACK);
        assertEquals(0, screen());

        tap(120, ITEM_Y[2]);
        assertEquals("Instructions", 2, screen());
        // Paints into a fresh image to check the Instructions screen leaves the Graphics
        // translation at 0,0.
        Graphics g = Image.createImage(240, 320).getGraphics();
        menu.paint(g);
        assertEquals("the translation undone", "0,0", g.getTranslateX() + "," + g.getTranslateY());
        // A tap in the bottom-right corner hits the back image.
        tap(230, 310);
        assertEquals("the back image", 0, screen());

        tap(120, ITEM_Y[3]);
        assertEquals("About", 3, screen());
        // The privacy image's colour is sampled 5 px below privacyTop.
        assertEquals(PRIVACY, pixel(120, privacyTop() + 5));
        press(BACK);
        assertEquals(0, screen());
    }

    private int privacyTop() throws Exception {
        return intField(menu, "privacyTop");
    }

    @Test
    public void thePrivacyImageOpensThePolicyByKeyOrTap() throws Exception {
        tap(120, ITEM_Y[3]);
        // On About, DOWN selects the privacy image and changes its colour.
        press(DOWN);
        assertEquals(PRIVACY_SEL, pixel(120, privacyTop() + 5));
        requested.clear();
        // SELECT and a tap each send one request; the 300 ms sleep gives both time to reach the
        // listener, and the second must end with the policy address.
        press(SELECT);
        tap(120, privacyTop() + 5);
        Thread.sleep(300);
        assertEquals(2, requested.size());
        assertTrue(((String) requested.elementAt(1)).endsWith(GameText.privacyPolicyUrl));
    }

    @Test
    public void anEmptyOrNonHttpAddressFallsBackToTheStore() throws Exception {
        String store = (String) field(HitTheBeavers.midlet, "storeUrl");
        requested.clear();
        // An empty address and an ftp address both fall back to storeUrl.
        HitTheBeavers.midlet.openUrl("");
        HitTheBeavers.midlet.openUrl("ftp://apps.example/policy");
        Thread.sleep(300);
        assertEquals(2, requested.size());
        assertTrue(((String) requested.elementAt(0)).endsWith(store));
        assertTrue(((String) requested.elementAt(1)).endsWith(store));
    }

    @Test
    public void exitDestroysTheMidletAfterTheExitAdOrAtOnce() throws Exception {
        // On the approved path the Exit item destroys the MIDlet even though it goes through the
        // exit ad.
        tap(120, ITEM_Y[4]);
        assertTrue("flagged: through the exit ad", destroyed());

        // On a refused launch, six paints bring the prompt, SELECT opens the menu, and four DOWN
        // presses reach Exit, which destroys at once.
        launch("Yes", "No");
        LaunchTest.splashPainted(6);
        press(SELECT);
        assertFalse(destroyed());
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(SELECT);
        assertTrue("not flagged: at once", destroyed());
    }
}
