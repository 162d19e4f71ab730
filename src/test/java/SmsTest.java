/*
 * Checks the menu entries that send premium SMS through the stub sms Connection, which prints each
 * message and throws unless Connection.paid is set. waitForSms finds the printed line in what
 * Phone captured since start. unpaid clears the static flag after each test so no later test
 * inherits a paid state.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SmsTest {
    static final Font LINE = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static final Font ITEM = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @After
    public void unpaid() {
        org.microemu.cldc.sms.Connection.paid = false;
    }

    static void waitForSms(String text) throws Exception {
        Phone.waitUntil("SMS " + text, 5000, () -> Phone.printed().contains("SMS to 6711: " + text + "\n"));
    }

    @Test
    public void buyingPlaysAddsThemOnlyWhenTheSmsIsPaid() throws Exception {
        Phone.keys(Phone.DOWN, Phone.OK);
        // With paid unset the send fails, so after a short wait the count must still be 10 in both
        // the record and the counter.
        waitForSms("QQTT AILATRIEUPHU");
        Thread.sleep(300);
        assertEquals("10", Phone.record("1mill", 1));
        assertTrue(MenuTest.counter("Bạn có 10 lượt chơi"));

        org.microemu.cldc.sms.Connection.paid = true;
        // Once paid, the same entry adds 150 plays to the 10, giving 160 in the record and on
        // screen.
        Phone.keys(Phone.OK);
        Phone.waitUntil("160 plays saved", 5000, () -> "160".equals(Phone.record("1mill", 1)));
        assertTrue(MenuTest.counter("Bạn có 160 lượt chơi"));
    }

    /** Whether the list shows the entry in its row (0 to 4), red when selected. */
    static boolean item(String text, int row, boolean selected) throws Exception {
        // Five list lines are centred vertically. The row step is the line height times 57/56,
        // rounded down, and each item is centred on x 120.
        return Phone.shows(text, ITEM, 120 - ITEM.stringWidth(text) / 2,
                (320 - 5 * LINE.getHeight()) / 2 + row * (LINE.getHeight() * 57 / 56), 0, selected ? 0xFF0000 : 0xFFFFFF);
    }

    @Test
    public void contentListsScrollWrapSendAndGoBack() throws Exception {
        Object menu = Phone.current();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.OK);
        Phone.waitFor(ItemListScreen.class, 2000);
        assertTrue(item("1. Audition", 0, true));
        assertTrue(item("5. Fifa", 4, false));
        // UP from the first item wraps to the last, item 50, and the window scrolls to end there.
        Phone.keys(Phone.UP);
        assertTrue(item("50. Pacman", 4, true));
        assertTrue(item("46. Hứng trứng", 0, false));
        Phone.keys(Phone.OK);
        waitForSms("JATT Pacman");
        // DOWN from the last item wraps back to the first.
        Phone.keys(Phone.DOWN);
        assertTrue(item("1. Audition", 0, true));
        // Each '8' moves down a row, so two presses and OK send for the item two below the first.
        Phone.keys('8', '8', Phone.OK);
        waitForSms("JATT KimCuong");
        // This list is left with the left soft key and the later ones with the right soft key;
        // both must return to the same menu object.
        Phone.keys(Phone.LEFT_SOFT);
        Phone.waitUntil("the menu again", 2000, () -> Phone.current() == menu);

        // Each pass moves the menu selection one entry further and sends the first item of that
        // entry's list.
        String[] firsts = {"THTT Cute", "HTTT nhacdoc5", "HTHT hot"};
        for (int list = 0; list < 3; list++) {
            Phone.keys(Phone.DOWN, Phone.OK);
            Phone.waitFor(ItemListScreen.class, 2000);
            Phone.keys(Phone.OK);
            waitForSms(firsts[list]);
            Phone.keys(Phone.RIGHT_SOFT);
            Phone.waitUntil("the menu again", 2000, () -> Phone.current() == menu);
        }
    }

    @Test
    public void gameStartedAfterAContentListStillExitsFromItsMenu() throws Exception {
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.OK);
        Phone.waitFor(ItemListScreen.class, 2000);
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenuCanvas.class, 2000);
        // Two UPs bring the selection back from the content entry to the new-game entry that
        // newGame expects.
        Phone.keys(Phone.UP, Phone.UP);
        MillionaireCanvas game = GameTest.newGame();
        GameTest.stopAtQuestionTwo(game);
        Phone.keys(Phone.LEFT_SOFT);
        Phone.waitFor(ScoreScreen.class, 2000);
        Phone.keys(Phone.OK);
        Phone.waitFor(MainMenuCanvas.class, 2000);
        // After a list, a game, the won screen and the score screen, the right soft key on the
        // menu must still end the MIDlet.
        Phone.keys(Phone.RIGHT_SOFT);
        MenuTest.waitForExit();
    }
}
