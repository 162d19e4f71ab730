/*
 * Drives the MIDlet in MicroEmulator's headless phone for the tests. start launches it and waits
 * for the main menu; keys and touch call the current Canvas's protected handlers by reflection;
 * screen, pixel and shows read what is drawn; field and record read the game's private state and
 * its record stores. Every helper acts on whichever Displayable is current, so each call depends
 * on the screen the previous steps left. System.out is teed into a buffer once per JVM so tests
 * can read what the program printed.
 */
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** Drives the MIDlet in MicroEmulator's headless phone, as JOBS.md describes. */
final class Phone {
    /**
     * The raw codes the phone sends for the navigation and soft keys, the ones KeyMapper turns
     * into the screens' own codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Set once, so later start calls do not wrap System.out again and duplicate output.
     */
    private static boolean teed;

    static void start() throws Exception {
        if (!teed) {
            teed = true;
            final PrintStream console = System.out;
            // Every byte goes to the real console and to the buffer; the lock keeps printed() from
            // reading half a write from another thread.
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    console.write(b);
                    synchronized (printed) {
                        printed.write(b);
                    }
                }
            }, true));
        }
        synchronized (printed) {
            // Clearing here makes printed() cover only the current start.
            printed.reset();
        }
        org.microemu.app.Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "Midlet"});
        // Blocks until the menu is current, so tests can send keys right away.
        waitFor(MainMenuCanvas.class, 10000);
    }

    /** What the program printed since it was started. */
    static String printed() {
        synchronized (printed) {
            return new String(printed.toByteArray());
        }
    }

    static Displayable current() {
        // display is null until the MIDlet has set it, so callers get null instead of an
        // exception.
        return Midlet.display == null ? null : Midlet.display.getCurrent();
    }

    static <T> T waitFor(Class<T> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 50 ms; the failure message names what was showing when time ran out.
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + type.getName() + ", showing " + current());
            }
            Thread.sleep(50);
        }
        return type.cast(current());
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(String what, long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + what);
            }
            Thread.sleep(50);
        }
    }

    static void keys(int... codes) throws Exception {
        // keyPressed is protected on Canvas; invoking it through Canvas's Method still reaches the
        // screen's override.
        Method m = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        for (int code : codes) {
            // current() is read again for each code, so one sequence can cross screens, such as
            // the pause menu and then a fresh menu.
            m.invoke(current(), code);
            // The pause gives the game's own threads time to act on a key before the next one.
            Thread.sleep(120);
        }
    }

    static void touch(int x, int y) throws Exception {
        Method m = Canvas.class.getDeclaredMethod("pointerPressed", int.class, int.class);
        m.setAccessible(true);
        // Unlike keys, no pause follows, so tests that need the result wait or sleep themselves.
        m.invoke(current(), x, y);
    }

    /**
     * A Canvas is painted anew; a GameCanvas draws into its buffer between flushes, so its pixels
     * are read from what the phone's display last showed.
     */
    static int[] screen() throws Exception {
        int[] pixels = new int[240 * 320];
        if (current() instanceof GameCanvas) {
            // The emulator's display component sits behind a private field of Common, so it is
            // reached by reflection.
            Field context = Common.class.getDeclaredField("emulatorContext");
            context.setAccessible(true);
            ((EmulatorContext) context.get(MIDletBridge.getMicroEmulator())).getDisplayComponent()
                    .getDisplayImage().getRGB(pixels, 0, 240, 0, 0, 240, 320);
            return pixels;
        }
        Image image = Image.createImage(240, 320);
        Method m = Canvas.class.getDeclaredMethod("paint", Graphics.class);
        m.setAccessible(true);
        // A plain Canvas is asked to paint into an off-screen image, which gives a fresh frame
        // whether or not it has been shown.
        m.invoke(current(), image.getGraphics());
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }

    static int pixel(int x, int y) throws Exception {
        // Alpha is masked off so the result compares directly with the 24-bit colour constants.
        return screen()[y * 240 + x] & 0xFFFFFF;
    }

    /**
     * True when the text, drawn there alone, matches the screen around it: each fully inked pixel
     * is inked there too, and no pixel that the text leaves blank is.
     */
    static boolean shows(String text, Font font, int x, int y, int anchor, int color) throws Exception {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // The background is the opposite of the ink: black for any colour except black, white for
        // black, so ink pixels can always be told apart.
        int blank = color == 0 ? 0xFFFFFF : 0;
        g.setColor(blank);
        g.fillRect(0, 0, 240, 320);
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
        int[] expected = new int[240 * 320];
        image.getRGB(expected, 0, 240, 0, 0, 240, 320);
        int[] actual = screen();
        // Finds the box holding every pixel the text inked; only that box is compared, so the rest
        // of the screen may hold anything.
        int left = 240, right = -1, top = 320, bottom = -1;
        for (int i = 0; i < expected.length; i++) {
            if ((expected[i] & 0xFFFFFF) != blank) {
                left = Math.min(left, i % 240);
                right = Math.max(right, i % 240);
                top = Math.min(top, i / 240);
                bottom = Math.max(bottom, i / 240);
            }
        }
        for (int row = top; row <= bottom; row++) {
            for (int i = row * 240 + left; i <= row * 240 + right; i++) {
                int want = expected[i] & 0xFFFFFF;
                int got = actual[i] & 0xFFFFFF;
                // Fails when a fully inked pixel is missing on screen, or when a blank pixel of
                // the reference carries the ink colour. Pixels of any other shade, such as blended
                // edges, are ignored.
                if (want == color && got != color || want == blank && got == color) {
                    return false;
                }
            }
        }
        // right stays -1 when nothing was inked, as with an empty string, so such text never
        // counts as shown.
        return right >= 0;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static String record(String store, int id) throws Exception {
        // Opened without create, so a store the game never wrote throws instead of being made
        // empty.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new String(rs.getRecord(id));
        } finally {
            rs.closeRecordStore();
        }
    }
}
