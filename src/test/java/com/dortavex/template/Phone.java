package com.dortavex.template;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the README's start command does, and
 * acts as the player: keys, taps, and what the screen shows.
 */
public final class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, BACK = -7;
    public static final String PHONE = "phone/device.xml", ASHA = "asha501/device.xml";
    /** How often the approval server was asked since it was started. */
    public static final AtomicInteger requests = new AtomicInteger();
    private static HttpServer server;

    /**
     * Launches the MIDlet with the project's JAD, its IOF set to iof, while an approval server
     * answers answer (null: none runs at the JAD's address).
     */
    public static HitTheBeavers launch(String iof, String answer, String device) throws Exception {
        stopServer();
        int port;
        if (answer == null) {
            ServerSocket unused = new ServerSocket(0);
            port = unused.getLocalPort();
            unused.close();
        } else {
            final byte[] body = answer.getBytes("UTF-8");
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.incrementAndGet();
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            server.start();
            port = server.getAddress().getPort();
        }
        requests.set(0);
        String jad = new String(Files.readAllBytes(new File("HitTheBeavers.jad").toPath()), "UTF-8")
                .replaceAll("IOF: .*", "IOF: " + iof)
                .replaceAll("CHECK-URL: .*", "CHECK-URL: http://127.0.0.1:" + port + "/check");
        File jadFile = File.createTempFile("launch", ".jad");
        jadFile.deleteOnExit();
        FileWriter writer = new FileWriter(jadFile);
        writer.write(jad);
        writer.close();
        Headless.main(new String[] {"--classpath", "file:" + new File("emulator").getAbsolutePath() + "/",
                "--device", device, "--appclassloader", "system", HitTheBeavers.class.getName(),
                "--propertiesjad", jadFile.getPath()});
        settle();
        return HitTheBeavers.midlet;
    }

    public static HitTheBeavers launch(String iof, String answer) throws Exception {
        return launch(iof, answer, PHONE);
    }

    /** Launches the MIDlet again in the same emulator, as the phone does on its next start. */
    public static HitTheBeavers relaunch() throws Exception {
        MIDletBridge.setThreadMIDletContext(null);
        HitTheBeavers midlet = new HitTheBeavers();
        MIDletBridge.setThreadMIDletContext(null);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        settle();
        return midlet;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(HitTheBeavers.midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return HitTheBeavers.display.getCurrent();
    }

    public static void press(int key) {
        hold(key);
        release(key);
    }

    public static void hold(int key) {
        access().keyPressed(key);
        settle();
    }

    public static void release(int key) {
        if (!destroyed()) {
            access().keyReleased(key);
            settle();
        }
    }

    public static void tap(int x, int y) {
        touch(x, y);
        lift(x, y);
    }

    public static void touch(int x, int y) {
        access().pointerPressed(x, y);
        settle();
    }

    public static void lift(int x, int y) {
        if (!destroyed()) {
            access().pointerReleased(x, y);
            settle();
        }
    }

    /** Gives the BACK command of the Asha 501 variant, as its soft key does. */
    public static void backCommand() throws Exception {
        Displayable shown = current();
        access().commandAction((javax.microedition.lcdui.Command) field(shown, "backCommand"), shown);
        settle();
    }

    /** Has the screen painted n times. */
    public static void paint(int n) {
        for (int i = 0; i < n; i++) {
            access().repaint();
            settle();
        }
    }

    /** The colour the screen shows at x, y, as 0xRRGGBB. */
    public static int pixel(int x, int y) {
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        return ((java.awt.image.BufferedImage) ((J2SEMutableImage) display.getDisplayImage()).getImage())
                .getRGB(x, y) & 0xffffff;
    }

    /**
     * Checks that line, drawn from top on the colour ground, is as wide as the font makes it: the
     * marks, the pixels not of the colour ground, in the font's rows.
     */
    public static void assertDrawnIn(Font font, String line, int top, int ground) {
        int left = 240, right = -1;
        for (int y = top; y < top + font.getHeight(); y++) {
            for (int x = 0; x < 240; x++) {
                if (pixel(x, y) != ground) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        int ink = right - left + 1;
        Assert.assertTrue("drawn in the font it is wrapped for: " + ink, Math.abs(font.stringWidth(line) - ink) <= 2);
    }

    public static boolean destroyed() {
        return MIDletBridge.getMIDletContext(HitTheBeavers.midlet) == null;
    }

    /**
     * Waits until the events sent so far are handled and the screen is painted, or the MIDlet is
     * destroyed.
     */
    public static void settle() {
        final CountDownLatch done = new CountDownLatch(1);
        HitTheBeavers.display.callSerially(done::countDown);
        try {
            for (int i = 0; i < 250 && !destroyed(); i++) {
                if (done.await(20, TimeUnit.MILLISECONDS)) {
                    access().serviceRepaints();
                    return;
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static int intField(Object owner, String name) throws Exception {
        return ((Integer) field(owner, name)).intValue();
    }

    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
