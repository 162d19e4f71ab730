/*
 * Checks the main menu and the help, high score and options screens it opens, by drawing the
 * expected text with Phone.shows at computed positions. rowY mirrors the menu layout: a frame ten
 * font-lines tall, centred in the 320 px height, with five visible rows two lines apart and a list
 * that scrolls past them. Each test starts from a fresh menu with the first entry selected, moves
 * by key codes including the digit keys '2' and '8', and reads record 1 of "1mill" for the play
 * count.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    static final Font MENU = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    static final Font SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static final int RED = 0xFF0000, WHITE = 0xFFFFFF, YELLOW = 0xFFE100;

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    /** Whether the main menu shows text in its row (0 to 4), red when selected. */
    static boolean entry(String text, int row, boolean selected) throws Exception {
        // Entries are centred in a 180 px wide band that starts at x 35.
        return Phone.shows(text, MENU, 35 + (180 - MENU.stringWidth(text)) / 2, rowY(row), 0,
                selected ? RED : WHITE);
    }

    static void waitForExit() throws Exception {
        Phone.waitUntil("the MIDlet to end", 5000,
                () -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof Midlet));
    }

    /** Top of the main menu's row (0 to 4). */
    static int rowY(int row) {
        // With a font 20 px high the frame top is (320 - 200) / 2 = 60, row 0 starts at 65, rows
        // are 40 apart, and row 4 starts at 225.
        return (320 - 10 * MENU.getHeight()) / 2 + 5 + row * (10 * MENU.getHeight() / 5);
    }

    static boolean counter(String text) throws Exception {
        return Phone.shows(text, Font.getDefaultFont(), 120, 0, Graphics.HCENTER | Graphics.TOP, YELLOW);
    }

    @Test
    public void startShowsCounterFiveEntriesArrowsAndExit() throws Exception {
        assertTrue(counter("Bạn có 10 lượt chơi"));
        // The rejected count shows that shows does not match a wrong string drawn at the same
        // spot.
        assertFalse(counter("Bạn có 11 lượt chơi"));
        assertEquals("10", Phone.record("1mill", 1));
        assertTrue(entry("Ván mới", 0, true));
        assertTrue(entry("Thêm 150 lượt chơi", 1, false));
        assertTrue(entry("Tải Game khác", 2, false));
        assertTrue(entry("Tải Theme", 3, false));
        assertTrue(entry("Tải nhạc chuông", 4, false));
        // The list is longer than the five visible rows: "Hot girl" comes into row 4 only after
        // scrolling.
        assertFalse(entry("Hot girl", 4, false));
        int frameTop = (320 - 10 * MENU.getHeight()) / 2;
        // White frame lines lie 6 px above the frame top and 8 px below its bottom.
        assertEquals(WHITE, Phone.pixel(120, frameTop - 6));
        assertEquals(WHITE, Phone.pixel(120, frameTop + 10 * MENU.getHeight() + 8));
        assertTrue(Phone.shows("Thoát", Font.getDefaultFont(), 210, 300, Graphics.HCENTER | Graphics.TOP, YELLOW));
    }

    @Test
    public void keysMoveScrollAndWrapAndTouchOpens() throws Exception {
        // Five DOWNs move the selection past row 4, so the window scrolls by one and the selection
        // stays in the bottom row.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertTrue(entry("Hot girl", 4, true));
        assertTrue(entry("Thêm 150 lượt chơi", 0, false));
        // Each '2' moves up. Six presses from "Hot girl" pass the first entry and wrap to the
        // last, "Điểm cao"; '8' then wraps forward to the first, and UP wraps back to the last.
        Phone.keys('2', '2', '2', '2', '2', '2');
        assertTrue(entry("Điểm cao", 4, true));
        assertTrue(entry("Hot girl", 0, false));
        Phone.keys('8');
        assertTrue(entry("Ván mới", 0, true));
        Phone.keys(Phone.UP);
        assertTrue(entry("Điểm cao", 4, true));
        Phone.keys(Phone.DOWN);
        // Touching row 3 opens that row's list even though the selection is on row 0.
        Phone.touch(120, rowY(3) + 2);
        Phone.waitFor(ItemListScreen.class, 2000);
    }

    @Test
    public void rightSoftKeyExits() throws Exception {
        Phone.keys(Phone.RIGHT_SOFT);
        waitForExit();
    }

    @Test
    public void helpShowsTextAndGoesBack() throws Exception {
        Phone.keys(Phone.UP, Phone.UP, Phone.OK);
        assertTrue(Phone.shows("Hướng dẫn", MENU, 80, 20, 0, RED));
        // The back label is right-aligned, leaving the width of three spaces at the edge.
        assertTrue(Phone.shows("Quay lai", SMALL, 240 - SMALL.stringWidth("Quay lai   "), 320 - SMALL.getHeight() - 10, 0, 0x00FF00));
        Phone.keys(Phone.RIGHT_SOFT);
        assertTrue(Phone.current() instanceof MainMenuCanvas);
        assertTrue(counter("Bạn có 10 lượt chơi"));
        // Returning from help keeps the selection on the help entry.
        assertTrue(entry("Hướng dẫn", 3, true));
    }

    @Test
    public void highScoreListsFullNamesHighestFirstAndGoesBack() throws Exception {
        // Each score record is a six-character name, padded with '-', followed by the score
        // digits; the screen must sort them highest first and add " K".
        RecordStore scores = RecordStore.openRecordStore("SaveScore", true);
        for (String rec : new String[] {"ABCDEF200", "LOW---100", "TOPMAN15000"}) {
            scores.addRecord(rec.getBytes(), 0, rec.length());
        }
        scores.closeRecordStore();
        Phone.keys(Phone.UP, Phone.OK);
        assertTrue(Phone.shows("Điểm cao", MENU, 80, 53, 0, RED));
        String[][] rows = {{"TOPMAN", "15000 K"}, {"ABCDEF", "200 K"}, {"LOW---", "100 K"}};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i][0], Phone.shows(rows[i][0], SMALL, 66, 106 + 25 * (i + 1), 0, RED));
            assertTrue(rows[i][1], Phone.shows(rows[i][1], SMALL, 146, 106 + 25 * (i + 1), 0, RED));
        }
        Phone.keys(Phone.RIGHT_SOFT);
        assertTrue(counter("Bạn có 10 lượt chơi"));
        assertTrue(entry("Điểm cao", 4, true));
    }

    @Test
    public void languageSwitchesMenuCounterHelpAndHighScore() throws Exception {
        // The options entry switches the language as soon as it opens, so the counter is in
        // English at once; its own entries use the same row layout.
        Phone.keys(Phone.UP, Phone.UP, Phone.UP, Phone.OK);
        assertTrue(counter("You have 10 times to play"));
        assertTrue(entry("Vietnamese", 2, true));
        assertTrue(entry("Sound On", 1, false));
        // Help and high score then show English titles; going back and choosing the entry two rows
        // up restores Vietnamese.
        Phone.keys(Phone.DOWN, Phone.OK);
        assertTrue(Phone.shows("Help", MENU, 80, 20, 0, RED));
        Phone.keys(Phone.RIGHT_SOFT, Phone.DOWN, Phone.OK);
        assertTrue(Phone.shows("High score", MENU, 80, 53, 0, RED));
        Phone.keys(Phone.RIGHT_SOFT, Phone.UP, Phone.UP, Phone.OK);
        assertTrue(counter("Bạn có 10 lượt chơi"));
        assertTrue(entry("English", 2, true));
    }

    @Test
    public void soundTogglesItsLabel() throws Exception {
        // Four UPs wrap to the sound entry; each OK flips its label between the two states.
        Phone.keys(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.OK);
        assertTrue(entry("Tắt âm thanh", 1, true));
        Phone.keys(Phone.OK);
        assertTrue(entry("Bật âm thanh", 1, true));
    }
}
