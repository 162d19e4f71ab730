/*
 * Lets the player enter a six-character name on a full-screen canvas, then stores the name with
 * the current score in a record store. The constructor loads images chosen by screen width and
 * fills two character buffers. run then redraws every 50 ms on a background thread and switches
 * between the typed name and a copy showing the cursor slot. keyPressed and pointerPressed edit
 * the buffers and move the cursor. Both save paths call openStore, saveRecord and closeStore in
 * that order, then show a new MainMenuCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

final class ScoreScreen extends GameCanvas implements Runnable {

    /**
     * Opened lazily by the first save and null until then. Both save paths check it before opening
     * the store named SaveScore.
     */
    private RecordStore store = null;
    /**
     * Off-screen buffer from GameCanvas. run draws into it, and only flushGraphics makes a
     * finished frame visible.
     */
    private Graphics graphics;
    private int width, height;
    private boolean running;
    private Font font;
    private LayerManager layers;
    /**
     * Frame counter whose value modulo 20 decides which buffer run shows, which gives the blink.
     */
    private int frameCount;
    private MillionaireCanvas game;
    /**
     * The six entered characters, where '-' marks an empty slot and is drawn as a spaced dash.
     * This array, followed by the score digits, is exactly what gets saved.
     */
    private char[] nameChars;
    /**
     * Mirror of nameChars with '_' at cursorPos, rebuilt only when the cursor moves. Edits only
     * ever write nameChars[cursorPos], so every other slot stays in step with nameChars between
     * moves.
     */
    private char[] cursorLine;
    /**
     * Multi-tap step for the keypad letter keys, reset to 0 on every cursor move. It is shared by
     * all those keys: one press of 202 gives 'A' at step 1, and a following press of 203 goes on
     * to step 2 and gives 'E'.
     */
    private int cycleIndex;
    /**
     * Slot being edited, kept within 0 to 5 by every move so nameChars[cursorPos] stays in bounds.
     */
    private int cursorPos;
    private boolean dirty = false;
    /**
     * Counts loop passes in run and decides when garbage collection is requested.
     */
    private int ticks;
    private Image background;
    private Midlet midlet;
    /**
     * Running x position of the next character while a row is drawn. It is reset at the start of
     * each row.
     */
    private int textX;
    private Sprite cursorSprite;
    private Image cursorImage;
    /**
     * Touch letter counter. Starting at -1 makes -1 % 26 match no case, so touches leave the slot
     * unchanged until the top-left area of the sprite has been tapped once.
     */
    private int letterStep = -1;

    /**
     * Loads images by width, builds the hidden touch sprite and fills both buffers. Nothing is
     * drawn until startThread is called.
     */
    public ScoreScreen(MillionaireCanvas game, Midlet midlet) {
        // Passing false keeps key events flowing to keyPressed instead of suppressing them in
        // favour of getKeyStates polling.
        super(false);
        this.running = true;
        this.width = getWidth();
        this.height = getHeight();
        this.setFullScreenMode(true);
        this.midlet = midlet;
        try {
            if (background == null) {
                // The background image depends on width: above 200 and above 150 pixels use one
                // image, above 100 the other. An IOException is only printed.
                if (width > 200) {
                    background = Image.createImage("/qplay-2.png");
                } else if (width > 100 && width <= 150) {
                    background = Image.createImage("/qplay-3.png");
                } else if (width > 150) {
                    background = Image.createImage("/qplay-2.png");
                }
            }

            if (cursorImage == null) {
                if (width > 200) {
                    this.cursorImage = Image.createImage("/11.png");
                } else {
                    this.cursorImage = Image.createImage("11-2.png");
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        cursorSprite = new Sprite(cursorImage);
        cursorSprite.setVisible(false);
        // Centres the sprite horizontally and rests it on the bottom edge. It stays invisible
        // until the first touch.
        cursorSprite.setPosition(width / 2 - cursorSprite.getWidth() / 2, height - cursorSprite.getHeight());
        nameChars = new char[6];
        cursorLine = new char[6];
        // Both buffers start as six '-' slots, and cursorLine gets '_' at index 0 to match the
        // starting cursorPos of 0.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                cursorLine[i] = '_';
            } else {
                cursorLine[i] = '-';
            }
            nameChars[i] = '-';

        }
        cycleIndex = 0;
        cursorPos = 0;
        this.game = game;

        // The layer manager holds only the cursor sprite, which is painted over the text each
        // frame.
        layers = new LayerManager();
        this.graphics = this.getGraphics();
        layers.append(cursorSprite);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Starts run on a new thread. Each call starts another loop that draws into the same graphics
     * buffer.
     */
    public final void startThread() {
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * Redraws the whole screen roughly every 50 ms for as long as running is true.
     */
    public final void run() {
        while (running) {
            ticks++;
            Graphics g = graphics;
            g.setFont(font);
            g.setColor(0, 0, 0);
            // Clears to black, then draws the background at a fixed offset for widths 240, 128 and
            // 172. Any other width gets no background.
            g.fillRect(0, 0, getWidth(), getHeight());
            if (width == 240) {
                g.drawImage(background, 70, 50, 0);
            } else if (width == 128) {
                g.drawImage(background, 26, 26, 0);
            } else if (width == 172) {
                g.drawImage(background, 35, 35, 0);
            }
            frameCount++;
            g.setColor(255, 0, 0);

            // 13 of every 20 frames show the typed name and the other 7 show cursorLine, so the
            // slot under the cursor blinks as an underscore. With the 50 ms sleep, one cycle lasts
            // a little over one second.
            if (frameCount % 20 < 13) {
                // Each row starts at a fixed x for the known widths, and every character pushes
                // textX to the right.
                if (width == 240) {
                    textX = 100;
                } else if (width == 128) {
                    textX = 52;
                } else if (width == 172) {
                    textX = 70;
                }

                for (int i = 0; i < 6; i++) {
                    if (nameChars[i] != '-') {
                        if (width == 240) {
                            g.drawChar(nameChars[i], textX, 160, 0);
                        } else if (width == 128) {
                            g.drawChar(nameChars[i], textX, 80, 0);
                        } else if (width == 172) {
                            g.drawChar(nameChars[i], textX, 108, 0);
                        }
                        // A typed character advances by its own font width, so the name renders
                        // like ordinary text.
                        textX += font.charWidth(nameChars[i]);

                    } else {
                        // An empty slot is drawn one dash width to the right and then advances by
                        // a fraction of a dash that depends on width. With a 6 pixel dash, 5 * 6 /
                        // 3 gives 10 pixels above 200 wide, 4 * 6 / 3 gives 8 above 150 and 3 * 6 /
                        // 3 gives 6 above 100.
                        if (width > 200) {
                            g.drawChar(nameChars[i], textX + font.charWidth('-'), 160, 0);
                            textX += 5 * font.charWidth('-') / 3;
                        } else if (width > 100 && width <= 150) {
                            g.drawChar(nameChars[i], textX + font.charWidth('-'), 80, 0);
                            textX += 3 * font.charWidth('-') / 3;
                        } else if (width > 150) {
                            g.drawChar(nameChars[i], textX + font.charWidth('-'), 108, 0);
                            textX += 4 * font.charWidth('-') / 3;
                        }
                    }
                }
            } else {

                // Same layout for cursorLine, with x and y chosen by width thresholds so the
                // underscore lands where the slot's character would be.
                if (width > 200) {
                    textX = 100;
                } else if (width > 100 && width <= 150) {
                    textX = 52;
                } else if (width > 150) {
                    textX = 70;
                }

                for (int i = 0; i < 6; i++) {
                    if (cursorLine[i] != '-') {
                        if (width > 200) {
                            g.drawChar(cursorLine[i], textX, 160, 0);
                        } else if (width > 100 && width <= 150) {
                            g.drawChar(cursorLine[i], textX, 80, 0);
                        } else if (width > 150) {
                            g.drawChar(cursorLine[i], textX, 108, 0);
                        }
                        textX += font.charWidth(cursorLine[i]);

                    } else {
                        if (width > 200) {
                            g.drawChar(cursorLine[i], textX + font.charWidth('-'), 160, 0);
                            textX += 5 * font.charWidth('-') / 3;
                        } else if (width > 100 && width <= 150) {
                            g.drawChar(cursorLine[i], textX + font.charWidth('-'), 80, 0);
                            textX += 3 * font.charWidth('-') / 3;
                        } else if (width > 150) {
                            g.drawChar(cursorLine[i], textX + font.charWidth('-'), 108, 0);
                            textX += 4 * font.charWidth('-') / 3;
                        }
                    }
                }
            }

            // The sprite is painted last so it sits above the text. flushGraphics then copies the
            // completed buffer to the display.
            layers.paint(g, 0, 0);
            flushGraphics();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // ticks / 24 equals 2 only for ticks 48 through 71, so garbage collection is requested
            // on those 24 frames and never again.
            if ((ticks / 24 == 2)) {
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * Maps the raw key through KeyMapper, then runs three independent checks in order: save,
     * character entry and cursor movement.
     */
    public final void keyPressed(int keyCode) {

        int scancode = KeyMapper.getInstance().map(keyCode);
        // Save the name together with the score
        if (scancode == 225) {
            // The record is the six name characters followed by the score's decimal digits. For
            // example, "AB----" with score 500 becomes "AB----500".
            String s = game.getScore() + "";
            System.out.println("abc");

            System.out.println("def");
            // Open, add and close must run in this order, because saveRecord and closeStore both
            // use the store field set here.
            if (store == null) {
                openStore("SaveScore");
            }
            System.out.println("Da open");
            saveRecord(new String(nameChars) + s);
            System.out.println("Da ghi");
            closeStore();
            System.out.println("Da dong");
            System.out.println("Da luu:" + new String(nameChars) + " diem: " + s);
            // After saving, the display switches to a new main menu. The method does not return
            // early, but 225 matches none of the checks below.
            Midlet.display.setCurrent(new MainMenuCanvas(midlet));
            running = false;
            Runtime.getRuntime().gc();

        }

        // Enter name
        switch (scancode) {
            // Codes 200 and 201 write a digit directly and leave cycleIndex untouched.
            case 200: {
                nameChars[cursorPos] = '0';
                break;
            }
            case 201: {
                nameChars[cursorPos] = '1';
                break;
            }
            case 202: {
                // Each press advances the shared step. Steps 1 to 3 give the letters, and step 4 (or
                // later, after a four-letter key) gives the digit and resets to 0, so the next press
                // starts again at 'A'.
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'A';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'B';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'C';
                } else if (cycleIndex >= 4) {
                    nameChars[cursorPos] = '2';
                    cycleIndex = 0;
                }
                break;
            }
            case 203: {
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'D';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'E';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'F';
                } else if (cycleIndex >= 4) {
                    nameChars[cursorPos] = '3';
                    cycleIndex = 0;
                }
                break;
            }
            case 204: {
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'G';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'H';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'I';
                } else if (cycleIndex >= 4) {
                    nameChars[cursorPos] = '4';
                    cycleIndex = 0;
                }
                break;
            }
            case 205: {
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'J';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'K';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'L';
                } else if (cycleIndex >= 4) {
                    nameChars[cursorPos] = '5';
                    cycleIndex = 0;
                }
                break;
            }
            case 206: {
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'M';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'N';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'O';
                } else if (cycleIndex >= 4) {
                    nameChars[cursorPos] = '6';
                    cycleIndex = 0;
                }
                break;
            }
            case 207: {
                // This key has four letters, so its digit comes at step 5 before the reset. 209
                // works the same way.
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'P';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'Q';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'R';
                } else if (cycleIndex == 4) {
                    nameChars[cursorPos] = 'S';
                } else if (cycleIndex == 5) {
                    nameChars[cursorPos] = '7';
                    cycleIndex = 0;
                }
                break;
            }
            case 208: {
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'T';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'U';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'V';
                } else if (cycleIndex >= 4) {
                    nameChars[cursorPos] = '8';
                    cycleIndex = 0;
                }
                break;
            }
            case 209: {
                cycleIndex++;
                if (cycleIndex == 1) {
                    nameChars[cursorPos] = 'W';
                } else if (cycleIndex == 2) {
                    nameChars[cursorPos] = 'X';
                } else if (cycleIndex == 3) {
                    nameChars[cursorPos] = 'Y';
                } else if (cycleIndex == 4) {
                    nameChars[cursorPos] = 'Z';
                } else if (cycleIndex == 5) {
                    nameChars[cursorPos] = '9';
                    cycleIndex = 0;
                }
                break;
            }
        }

        // Cursor
        if (scancode == 224) {
            // Moves stop at slot 5 and reset the multi-tap step, so the new slot starts at its
            // first letter. cursorLine is then rebuilt with the underscore at the new position.
            if (cursorPos < 5) {
                cursorPos++;
                cycleIndex = 0;
                for (int i = 0; i < 6; i++) {
                    if (i == cursorPos) {
                        cursorLine[i] = '_';
                    } else {
                        cursorLine[i] = nameChars[i];
                    }
                }
            }

        } else if (scancode == 223) {
            // Left move mirrors the right move and stops at slot 0.
            if (cursorPos > 0) {
                cursorPos--;
                cycleIndex = 0;
                for (int i = 0; i < 6; i++) {
                    if (i == cursorPos) {
                        cursorLine[i] = '_';
                    } else {
                        cursorLine[i] = nameChars[i];
                    }
                }
            }
        }
    }

    /**
     * Treats the cursor sprite as a pad split into thirds across and halves down. The bottom-left
     * third moves left, the bottom-right third moves right, the top-left third steps the letter
     * and the top-right third saves. The middle third has no action.
     */
    protected final void pointerPressed(int x, int y) {
        // The first touch with positive coordinates reveals the sprite, and that same touch is
        // still tested against the areas below.
        if (!cursorSprite.isVisible() && x > 0 && y > 0) {
            cursorSprite.setVisible(true);
        }
        if (x > cursorSprite.getX() && x < cursorSprite.getX() + cursorSprite.getWidth() / 3
                && y > cursorSprite.getY() + cursorSprite.getHeight() / 2 && y < cursorSprite.getY() + cursorSprite.getHeight()) {
            if (cursorPos > 0) {
                cursorPos--;
                cycleIndex = 0;
                for (int i = 0; i < 6; i++) {
                    if (i == cursorPos) {
                        cursorLine[i] = '_';
                    } else {
                        cursorLine[i] = nameChars[i];
                    }
                }
            }
        }

        if (x > cursorSprite.getX() + 2 * cursorSprite.getWidth() / 3 && x < cursorSprite.getX() + cursorSprite.getWidth()
                && y > cursorSprite.getY() + cursorSprite.getHeight() / 2 && y < cursorSprite.getY() + cursorSprite.getHeight()) {
            if (cursorPos < 5) {
                cursorPos++;
                cycleIndex = 0;
                for (int i = 0; i < 6; i++) {
                    if (i == cursorPos) {
                        cursorLine[i] = '_';
                    } else {
                        cursorLine[i] = nameChars[i];
                    }
                }
            }
        }

        // Select letters
        int tappedStep = -1;
        if (x > cursorSprite.getX() && x < cursorSprite.getX() + cursorSprite.getWidth() / 3
                && y > cursorSprite.getY() && y < cursorSprite.getY() + cursorSprite.getHeight() / 2) {
            // Taps in the top-left area advance letterStep. The switch below is what writes the
            // letter.
            letterStep++;
            tappedStep = letterStep % 26;
            System.out.println(letterStep + "");
        }
        // Only a tap in the top-left area writes its letter into the slot at cursorPos; any other
        // touch leaves tappedStep at -1, which matches no case. Step 0 gives 'Z' and steps 1 to 25
        // give 'A' to 'Y'. For example, letterStep 27 gives 27 % 26 = 1, which is 'A'.
        switch (tappedStep) {
            case 0: {
                nameChars[cursorPos] = 'Z';
                break;

            }
            case 1: {
                nameChars[cursorPos] = 'A';
                break;
            }
            case 2: {
                nameChars[cursorPos] = 'B';
                break;
            }
            case 3: {
                nameChars[cursorPos] = 'C';
                break;
            }
            case 4: {
                nameChars[cursorPos] = 'D';
                break;
            }
            case 5: {
                nameChars[cursorPos] = 'E';
                break;
            }
            case 6: {
                nameChars[cursorPos] = 'F';
                break;
            }
            case 7: {
                nameChars[cursorPos] = 'G';
                break;
            }
            case 8: {
                nameChars[cursorPos] = 'H';
                break;
            }
            case 9: {
                nameChars[cursorPos] = 'I';
                break;
            }
            case 10: {
                nameChars[cursorPos] = 'J';
                break;
            }
            case 11: {
                nameChars[cursorPos] = 'K';
                break;
            }
            case 12: {
                nameChars[cursorPos] = 'L';
                break;
            }
            case 13: {
                nameChars[cursorPos] = 'M';
                break;
            }
            case 14: {
                nameChars[cursorPos] = 'N';
                break;
            }
            case 15: {
                nameChars[cursorPos] = 'O';
                break;
            }
            case 16: {
                nameChars[cursorPos] = 'P';
                break;
            }
            case 17: {
                nameChars[cursorPos] = 'Q';
                break;
            }
            case 18: {
                nameChars[cursorPos] = 'R';
                break;
            }
            case 19: {
                nameChars[cursorPos] = 'S';
                break;
            }
            case 20: {
                nameChars[cursorPos] = 'T';
                break;
            }
            case 21: {
                nameChars[cursorPos] = 'U';
                break;
            }
            case 22: {
                nameChars[cursorPos] = 'V';
                break;
            }
            case 23: {
                nameChars[cursorPos] = 'W';
                break;
            }
            case 24: {
                nameChars[cursorPos] = 'X';
                break;
            }
            case 25: {
                nameChars[cursorPos] = 'Y';
                break;
            }
        }

        // The top-right area saves exactly as code 225 does in keyPressed.
        if (x > cursorSprite.getX() + 2 * cursorSprite.getWidth() / 3 && x < cursorSprite.getX() + cursorSprite.getWidth()
                && y > cursorSprite.getY() && y < cursorSprite.getY() + cursorSprite.getHeight() / 2) {

            String s = game.getScore() + "";
            System.out.println("abc");

            System.out.println("def");
            if (store == null) {
                openStore("SaveScore");
            }
            System.out.println("Da open");
            saveRecord(new String(nameChars) + s);
            System.out.println("Da ghi");
            closeStore();
            System.out.println("Da dong");
            System.out.println("Da luu:" + new String(nameChars) + " diem: " + s);
            Midlet.display.setCurrent(new MainMenuCanvas(midlet));
            running = false;
            Runtime.getRuntime().gc();

        }
    }

    /**
     * Opens the named store, creating it if it does not exist yet. A RecordStoreException is only
     * printed and leaves store unchanged.
     */
    private void openStore(String record) {
        try {
            store = RecordStore.openRecordStore(record, true);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes store. The field still holds its reference afterwards.
     */
    private void closeStore() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends a new record on every call, so each save adds an entry rather than replacing one.
     * getBytes uses the platform default encoding.
     */
    private void saveRecord(String rec) {
        // Convert String rec into byte so that RMS can hold it
        byte[] data = rec.getBytes();
        try {
            store.addRecord(data, 0, data.length);
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
