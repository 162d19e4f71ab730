/*
 * Shows a full-screen menu of five entries at a time from one of two string arrays, inside an
 * animated frame of gradient bars. The constructor schedules BlinkTask with this canvas every 100
 * ms. paint draws the window starting at scrollOffset and highlights selected. keyPressed routes
 * mapped keys to moveUp, moveDown, sendMessage or dismiss. sendMessage hands an address and body
 * to a shared SmsSender on a new thread. dismiss cancels the timer before showing the previous
 * screen.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends Canvas {

    /**
     * Repeating timer started in the constructor and cancelled only by dismiss.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Chooses the menu view in paint and gates sendMessage. While false, paint shows only
     * placeholder text.
     */
    private boolean menuVisible = true;
    /**
     * Index of the highlighted entry, kept within scrollOffset to scrollOffset + 4 so it is always
     * on screen.
     */
    private int selected = 0;
    /**
     * 1 shows items and 0 shows altItems.
     */
    private int mode = 1;
    private int scrollOffset = 0;
    /**
     * wave and row place the moving highlight segments of the frame. Each wave step shifts the
     * horizontal segments by width / 16, and each row step moves the vertical segments by half a
     * line height.
     */
    int wave = 0;
    int row = 0;
    private String[] visibleItems;
    private String[] items;
    private String[] altItems;
    /**
     * mediumFont's height sets the row spacing and frame size, while smallFont draws the entry
     * text.
     */
    private Font mediumFont = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font smallFont = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private String title;
    private String message;
    private MainMenuCanvas previousScreen;
    private Midlet midlet;
    /**
     * Static flag read by drawGradientBar: 1 draws a bar as vertical lines stepped along x, and 0
     * as horizontal lines stepped along y. paint sets it before each group of bars.
     */
    private static int paintPhase = 1;
    /**
     * One sender is reused, and each send overwrites its address and body.
     */
    private SmsSender sender = new SmsSender();

    public ItemListScreen(String title, String message, String[] items,
            String[] altItems, MainMenuCanvas previousScreen,
            Midlet midlet) {
        this.title = title;
        this.message = message;
        this.items = items;
        this.altItems = altItems;
        this.previousScreen = previousScreen;

        this.midlet = midlet;
        setFullScreenMode(true);
        timer = new Timer();
        timerTask = new BlinkTask(this);
        // Runs BlinkTask immediately and then every 100 ms until dismiss cancels the timer.
        timer.schedule(timerTask, 0, 100);
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (menuVisible) {

            final int horizontalCenter = getWidth() / 2;
            // Top of the five centred rows. With height 320 and a 20 pixel line, (320 - 100) / 2 =
            // 110.
            final int verticalEdge = (getHeight() - 5 * mediumFont.getHeight()) / 2;

            paintPhase = 1;
            int colorMin = makeColor(0, 255, 0, 0);
            int colorMax = makeColor(0, 255, 255, 255);
            int colorMid = makeColor(0, 255, 255, 0);
            System.out.println(title);
            // The frame is drawn only for titles not starting with "MM". Each side fades red to
            // white and back across its halves, plus yellow-to-white segments placed by wave and
            // row.
            if (!title.startsWith("MM")) {
                drawGradientBar(g, colorMin, colorMax, getWidth() / 8, (getHeight() - 7 * mediumFont.getHeight()) / 2, 3 * getWidth() / 8 + 1, 2, 0);
                drawGradientBar(g, colorMax, colorMin, 4 * getWidth() / 8, (getHeight() - 7 * mediumFont.getHeight()) / 2, 3 * getWidth() / 8 + 1, 2, 0);
                drawGradientBar(g, colorMin, colorMax, getWidth() / 8, (getHeight() + 7 * mediumFont.getHeight()) / 2, 3 * getWidth() / 8 + 1, 2, 0);
                drawGradientBar(g, colorMax, colorMin, 4 * getWidth() / 8, (getHeight() + 7 * mediumFont.getHeight()) / 2, 3 * getWidth() / 8 + 2, 2, 0);
                drawGradientBar(g, colorMid, colorMax, getWidth() / 8 + wave * getWidth() / 16, (getHeight() - 7 * mediumFont.getHeight()) / 2, 8, 2, 0);
                drawGradientBar(g, colorMid, colorMax, 7 * getWidth() / 8 - wave * getWidth() / 16 - 8, (getHeight() + 7 * mediumFont.getHeight()) / 2, 8, 2, 0);
                paintPhase = 0;
                drawGradientBar(g, colorMin, colorMax, getWidth() / 8, (getHeight() - 7 * mediumFont.getHeight()) / 2, 2, 7 * mediumFont.getHeight() / 2 + 1, 0);
                drawGradientBar(g, colorMax, colorMin, getWidth() / 8, (getHeight()) / 2, 2, 7 * mediumFont.getHeight() / 2 + 1, 0);
                drawGradientBar(g, colorMin, colorMax, 7 * getWidth() / 8, (getHeight() - 7 * mediumFont.getHeight()) / 2, 2, 7 * mediumFont.getHeight() / 2 + 1, 0);
                drawGradientBar(g, colorMax, colorMin, 7 * getWidth() / 8, (getHeight()) / 2, 2, 7 * mediumFont.getHeight() / 2 + 1, 0);
                drawGradientBar(g, colorMax, colorMin, 7 * getWidth() / 8, (getHeight()) / 2, 2, 7 * mediumFont.getHeight() / 2 + 1, 0);
                drawGradientBar(g, colorMid, colorMax, getWidth() / 8, (getHeight() - 12 + (7 - row) * mediumFont.getHeight()) / 2, 2, 6, 0);
                drawGradientBar(g, colorMid, colorMax, 7 * getWidth() / 8, (getHeight() + (row - 7) * mediumFont.getHeight()) / 2, 2, 6, 0);
            }

            if (mode == 0) {

                visibleItems = altItems;
            } else {
                visibleItems = items;
            }

            g.setFont(smallFont);
            // Always draws five entries, so visibleItems needs at least five. Each line is centred
            // on its own width. The step mediumFont.getHeight() * 57 / 56 equals the line height
            // for any height under 56.
            for (int i = scrollOffset; i < scrollOffset + 5; i++) {
                if (selected == i) {
                    g.setColor(0xFF, 0, 0); //red
                } else {
                    g.setColor(0xFF, 0xFF, 0xFF); //white
                }
                g.drawString(visibleItems[i],
                        horizontalCenter
                        - smallFont.stringWidth(visibleItems[i]) / 2,
                        verticalEdge + (i - scrollOffset) * (mediumFont.getHeight() * 57 / 56), 0);
            }

        } else {
            g.setColor(255, 255, 255);
            g.drawString("Game here", getWidth() / 29, getHeight() / 2, 0);
        }
    }

    private static void drawGradientBar(Graphics g, int colorMin, int colorMax,
            int xImg, int yImg,
            int wImg, int hImg,
            int uImg) {
        // model gradient bar using linear interpolation
        int uMax = 0 == paintPhase ? hImg : wImg;
        // uu falls from uMax at u = 0 to 0 at u = uMax - 1, so the first line is pure colorMin and
        // the last pure colorMax. For uMax 8, u = 3 gives uu = 8 * 4 / 7 = 4, an even mix. uMax
        // must be at least 2 because uMax - 1 is a divisor.
        for (int u = 0; u < uMax; u++) {
            int uu = uMax * (uMax - 1 - u) / (uMax - 1);
            g.setColor(
                    (0 << 24)
                    | (((((colorMin >> 16) & 0xff) * uu + ((colorMax >> 16) & 0xff) * (uMax - uu)) / uMax) << 16)
                    | ((((colorMin >> 8) & 0xff) * uu + ((colorMax >> 8) & 0xff) * (uMax - uu)) / uMax) << 8
                    | (((colorMin & 0xff) * uu + (colorMax & 0xff) * (uMax - uu)) / uMax));

            // horizontal lines when paintPhase is 0, vertical lines otherwise
            if (0 == paintPhase) {
                g.drawLine(xImg,
                        yImg + u,
                        xImg + wImg - 1,
                        yImg + u);
            } else {
                g.drawLine(xImg + u,
                        yImg,
                        xImg + u,
                        yImg + hImg - 1);
            }
        }
    }

    /**
     * Packs r, g and b into the 0xRRGGBB form that setColor accepts.
     */
    private static int makeColor(int a, int r, int g, int b) {
        return 0 << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Routes mapped codes: 202 or 221 move up, 208 or 222 move down, -203, 205 or 225 send, and
     * -202 or -201 dismiss. Any other code is ignored.
     */
    protected final void keyPressed(int keyCode) {
        System.out.println(keyCode);
        int scancode = KeyMapper.getInstance().map(keyCode);
        System.out.println(scancode);
        System.out.println(-201);
        switch (scancode) {
            case 202:
            case 221: {
                moveUp();
                break;
            }
            case 208:
            case 222: {
                moveDown();
                break;
            }
            case -203:
            case 205:
            case 225: {
                sendMessage();
                break;
            }
            case -202:
            case -201: {
                dismiss();
                break;
            }

        }
    }

    /**
     * Moving above the top visible row scrolls the window up by one. From index 0 it wraps to the
     * last entry with the final five shown, so seven entries give selected 6 and scrollOffset 2.
     */
    private void moveUp() {
        if (selected > 0) {
            if (scrollOffset == selected) {
                scrollOffset--;
            }
            selected--;
        } else {
            selected = (visibleItems.length - 1);
            scrollOffset = visibleItems.length - 5;
        }
    }

    /**
     * Moving past the bottom visible row scrolls down by one. From the last entry it wraps to the
     * top.
     */
    private void moveDown() {
        if (selected < (visibleItems.length - 1)) {
            if (selected == scrollOffset + 4) {
                scrollOffset++;
            }
            selected++;
        } else {
            selected = 0; //go to the first option
            scrollOffset = 0;
        }
    }

    private void sendMessage() {
        if (menuVisible) {
            // send SMS
            // The address is message, and the body is the title and altItems[selected] joined by a
            // space, whichever array is currently shown.
            sender.recipient = message;
            sender.message_body = title + " " + altItems[selected];


            System.out.println("fullSMS: " + sender.message_body);
            // Sending runs on its own thread so the key handler returns without waiting for it.
            Thread senderThread = new Thread(sender);
            senderThread.start();
        }
    }

    /**
     * Cancels the timer first so its task stops, then shows previousScreen.
     */
    private void dismiss() {
        timer.cancel();
        Display.getDisplay(midlet).setCurrent(previousScreen);
    }
}
