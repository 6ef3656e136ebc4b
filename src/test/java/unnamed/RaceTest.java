/*
 * Plays the race by keys, taps and direct calls to update. The @Before hook launches on the
 * approved path and opens Play; most tests then call start, which cancels the canvas's gameTimer
 * so that update runs only when tick calls it and sprites move only when paint draws them, because
 * RoadSprite.draw calls move first. Frame counts and positions are then exact. The state constants
 * are the values the canvas's state field takes. @After cancels the timer again, stops the server
 * and clears MenuCanvas.userTouched, a static that would otherwise carry touch buttons into the
 * next test.
 */
package unnamed;

import static com.dortavex.template.Phone.*;
import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dortavex.template.GameText;
import com.dortavex.template.MenuCanvas;

/** Jobs 8 to 12: the race from its title to the next level, game over and back to the menu. */
public class RaceTest {

    private static final int BACKGROUND = 0xc8dcf0, HUD = 0x141414, HEALTH = 0xff00ff, BUTTON = 0x5a5a5a,
            NEXT_LEVEL = 0x009600, GAME_OVER = 0x960000, ROAD1 = 0x6e5032;
    /**
     * Values of the canvas field state: title, playing, next-level intro, level end and game over.
     */
    private static final int TITLE = 0, PLAYING = 7, INTRO = 2, LEVEL_END = 3, GAME_OVER_STATE = 4;
    private RoadRacerCanvas race;

    /** Launches on the approved path and opens Play. */
    @Before
    public void play() throws Exception {
        launch("Yes", "Yes");
        press(SELECT);
        race = (RoadRacerCanvas) current();
    }

    @After
    public void stop() throws Exception {
        // Cancelling a Timer that start already cancelled has no further effect.
        stopTicks();
        stopServer();
        MenuCanvas.userTouched = false;
    }

    /** Stops the race's own ticks, so that the test gives them. */
    private void stopTicks() throws Exception {
        ((Timer) field(race, "gameTimer")).cancel();
        // The pause lets a tick already under way finish before the test takes over.
        Thread.sleep(50);
    }

    /** Stops the race's ticks and starts it: the car is on the road and the test drives. */
    private PlayerCar start() throws Exception {
        stopTicks();
        // SELECT on the title starts playing; one paint draws the first frame so the sprites take
        // their places.
        press(SELECT);
        paint(1);
        return player();
    }

    /**
     * Runs the rules only; nothing moves on screen until a paint.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            race.update();
        }
    }

    private int state() throws Exception {
        return intField(race, "state");
    }

    private PlayerCar player() throws Exception {
        return (PlayerCar) field(race, "player");
    }

    private TrafficCar car() throws Exception {
        return ((TrafficCar[]) field(race, "trafficCars"))[0];
    }

    private Coin coin() throws Exception {
        return ((Coin[]) field(race, "coins"))[0];
    }

    @Test
    public void theTitleShowsTheWrappedInstructionsAndSelectOrATapStarts() throws Exception {
        paint(1);
        assertEquals(TITLE, state());
        assertEquals(BACKGROUND, pixel(5, 5));
        String[] lines = (String[]) field(race, "introLines");
        // The instruction text wraps into exactly two lines that rejoin with one space.
        assertEquals(2, lines.length);
        assertEquals(GameText.instructionText, lines[0] + " " + lines[1]);
        assertDrawnIn((Font) field(race, "font"), lines[0], intField(race, "textY"), BACKGROUND);
        press(SELECT);
        assertEquals(PLAYING, state());

        // A second launch checks that a tap starts the race as SELECT did.
        play();
        tap(120, 160);
        assertEquals(PLAYING, state());
    }

    @Test
    public void drivingBringsTrafficAndCoinsAndTheHudAndFires() throws Exception {
        press(SELECT);
        // With the canvas's own ticks running, waits up to 5 s for a traffic car and a coin.
        for (int i = 0; i < 100 && (car() == null || coin() == null); i++) {
            Thread.sleep(50);
        }
        assertNotNull("traffic after 20 ticks", car());
        assertNotNull("a coin with it", coin());
        assertEquals(HUD, pixel(5, 5));
        assertEquals(HEALTH, pixel(45, 30));
        press(SELECT);
        assertNotNull("a shot", ((Bullet[]) field(race, "bullets"))[0]);
        // Holding RIGHT for 300 ms moves the car right; 200 ms after release it has not moved.
        int x = player().posX;
        hold(RIGHT);
        Thread.sleep(300);
        release(RIGHT);
        assertTrue(player().posX > x);
        x = player().posX;
        Thread.sleep(200);
        assertEquals("a release stops", x, player().posX);
    }

    @Test
    public void keysAndTouchButtonsSteerWhileHeld() throws Exception {
        // Set before start so the canvas draws the touch buttons, one sampled at 20,160.
        MenuCanvas.userTouched = true;
        PlayerCar player = start();
        assertEquals(BUTTON, pixel(20, 160));
        assertEquals(100, player.posX);
        // PlayerCar steps 5 px per update: two ticks with LEFT held take 100 to 90, and two ticks
        // after release leave it there.
        hold(LEFT);
        tick(2);
        release(LEFT);
        tick(2);
        assertEquals(90, player.posX);
        // Four ticks on the right button add 4 times 5, so 90 becomes 110.
        touch(220, 160);
        tick(4);
        lift(220, 160);
        tick(2);
        assertEquals(110, player.posX);
        // 100 ticks at 5 px would pass the edge; PlayerCar.update clamps posX to the screen width
        // minus the car's width.
        hold(RIGHT);
        tick(100);
        assertEquals("kept on the screen", 240 - player.getWidth(), player.posX);
    }

    @Test
    public void aBulletFromAnySlotHittingACarScoresFiveAndLeavesAHitEffect() throws Exception {
        PlayerCar player = start();
        // Twenty ticks bring the first traffic car into slot 0.
        tick(20);
        car().setPosition(player.posX + 60, 0);
        // The shot 60 px to the side misses; 30 paints at 12 px each carry it 360 px, off the 320
        // px screen.
        press(SELECT);
        paint(30);
        assertNotNull("the first shot misses", car());
        car().setPosition(player.posX, 150);
        // With the car in line at y 150, the next shot, held in bullet slot 1, hits within 10
        // paints: the car slot empties, score goes to 5 and a hit effect fills slot 0.
        press(SELECT);
        paint(10);
        assertNull("the second shot, in slot 1, hits", car());
        assertEquals(5, intField(race, "score"));
        HitEffect effect = ((HitEffect[]) field(race, "hitEffects"))[0];
        assertNotNull(effect);
        tick(20);
        // A hit while the first effect is still on screen is scored too, bringing the score to 10.
        car().setPosition(player.posX, 100);
        press(SELECT);
        paint(10);
        assertTrue("the first effect still on screen", effect.getY() < 320);
        assertNull("a hit while it is", car());
        assertEquals(10, intField(race, "score"));
    }

    @Test
    public void aCoinGivesFloatingTextScoreSpeedAndAmmo() throws Exception {
        PlayerCar player = start();
        tick(20);
        // The coin is put on the car's row at y 280, so one paint collects it, giving score 5,
        // speed 7, ammo 7 and a floating text.
        coin().setPosition(player.posX, 280);
        paint(1);
        assertNull(coin());
        assertEquals(5, intField(race, "score"));
        assertEquals(7, RoadRacerCanvas.speed);
        assertEquals(7, intField(race, "ammo"));
        assertNotNull(((FloatingText[]) field(race, "floatingTexts"))[0]);
    }

    @Test
    public void touchingTrafficCostsHealthAndPushesTheCarAside() throws Exception {
        PlayerCar player = start();
        tick(20);
        // An overlapping car costs one unit of health, 70 to 69, and ends 5 px left of the player
        // car and at y 245.
        car().setPosition(player.posX + 5, 260);
        paint(1);
        assertEquals(69, intField(race, "healthWidth"));
        assertEquals(player.posX - 5, car().getX());
        assertEquals(245, car().getY());
    }

    @Test
    public void moreThan1200TicksWithDistanceEndTheLevelAndTheNextSpawnsFaster() throws Exception {
        start();
        // After 1200 ticks the race still plays; the 1201st ends the level and raises it to 2.
        tick(1200);
        assertEquals(PLAYING, state());
        tick(1);
        assertEquals(LEVEL_END, state());
        assertEquals(2, intField(race, "level"));
        // Two paints bring the intro with its colour; it lasts 20 ticks before play resumes on the
        // level 2 road.
        paint(2);
        assertEquals(INTRO, state());
        assertEquals(NEXT_LEVEL, pixel(120, 160));
        tick(19);
        assertEquals(INTRO, state());
        tick(1);
        assertEquals(PLAYING, state());
        paint(1);
        assertEquals("level 2 road", ROAD1, pixel(5, 200));
        ((TrafficCar[]) field(race, "trafficCars"))[0] = null;
        tick(13);
        assertNull(car());
        tick(1);
        assertNotNull("traffic every 15 ticks", car());
    }

    @Test
    public void healthDownToZeroEndsTheRaceAndBackLeadsToAFreshOne() throws Exception {
        PlayerCar player = start();
        tick(20);
        set(race, "healthWidth", Integer.valueOf(41));
        car().setPosition(player.posX + 5, 260);
        paint(1);
        assertEquals("health left: the race goes on", PLAYING, state());
        set(race, "healthWidth", Integer.valueOf(1));
        car().setPosition(player.posX + 5, 260);
        paint(3);
        assertEquals(GAME_OVER_STATE, state());
        assertEquals(GAME_OVER, pixel(120, 160));
        press(BACK);
        assertTrue(current() instanceof MenuCanvas);
        // Play again reuses the same canvas, reset to health 70, level 1, score 0 and timeLeft
        // 1200, and a paint brings a new player car.
        press(SELECT);
        assertSame(race, current());
        assertEquals(PLAYING, state());
        assertEquals(70, intField(race, "healthWidth"));
        assertEquals(1, intField(race, "level"));
        assertEquals(0, intField(race, "score"));
        assertEquals(1200, intField(race, "timeLeft"));
        paint(1);
        assertNotSame(player, player());
    }

    @Test
    public void moreThan1250TicksWithoutFinishingEndTheRace() throws Exception {
        start();
        // After DOWN the race is expected to cover no distance, so 1250 ticks still play and the
        // 1251st ends it with timeOut set.
        press(DOWN);
        tick(1250);
        assertEquals(PLAYING, state());
        tick(1);
        assertEquals(GAME_OVER_STATE, state());
        assertTrue((Boolean) field(race, "timeOut"));
        press(BACK);
        assertTrue(current() instanceof MenuCanvas);
        press(SELECT);
        // In the fresh race UP is held, so 1201 ticks end level 1 and two paints show the intro.
        hold(UP);
        paint(1);
        tick(1201);
        paint(2);
        assertEquals("the fresh race goes on to level 2", INTRO, state());
    }

    @Test
    public void backLeavesTheRaceForTheMenuAndPlayComesBack() throws Exception {
        start();
        // BACK clears gameActive; Play brings back the same canvas still playing, and gameActive
        // is set again by the next paint.
        press(BACK);
        assertTrue(current() instanceof MenuCanvas);
        assertFalse(RoadRacerCanvas.gameActive);
        press(SELECT);
        assertSame(race, current());
        assertEquals(PLAYING, state());
        paint(1);
        assertTrue(RoadRacerCanvas.gameActive);
        // A tap in the bottom-right corner hits the back image and returns to the menu.
        tap(230, 310);
        assertTrue("the back image", current() instanceof MenuCanvas);
    }
}
