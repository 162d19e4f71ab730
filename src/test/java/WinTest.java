/*
 * Plays a game to the end, or stops it at question 2, to reach ScoreScreen's name entry, then
 * reads record 1 of "SaveScore". The record is the name in six characters, padded with '-',
 * followed by the score. Names are typed with phone keys, where repeated digit presses cycle
 * through letters and RIGHT and LEFT move between positions, or drawn on the touch pad sprite.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

public class WinTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void fifteenRightAnswersWinAndTheNameIsSavedWithTheScore() throws Exception {
        MillionaireCanvas game = GameTest.newGame();
        for (int level = 1; level < 15; level++) {
            GameTest.answerRight(game, level);
        }
        assertTrue(GameTest.text("100000 K", 140, 296));
        GameTest.answer(GameTest.right(game));
        GameTest.waitForWonScreen(5000);
        Phone.keys(Phone.LEFT_SOFT);
        Phone.waitFor(ScoreScreen.class, 2000);
        // Two '2' presses give B and four '9' presses give Z. Five '7' presses in the fourth
        // position give the digit 7, and LEFT returns to the third position, where '3' writes D
        // over what '0' left, giving "BZD7" and then "--".
        Phone.keys('2', '2', Phone.RIGHT, '9', '9', '9', '9', Phone.RIGHT, '0', Phone.RIGHT, '7', '7', '7', '7', '7',
                Phone.LEFT, '3', Phone.OK);
        Phone.waitFor(MainMenuCanvas.class, 2000);
        assertEquals("BZD7--100000", Phone.record("SaveScore", 1));
    }

    @Test
    public void touchPadWritesALetterAndSaves() throws Exception {
        MillionaireCanvas game = GameTest.newGame();
        GameTest.stopAtQuestionTwo(game);
        Phone.keys(Phone.LEFT_SOFT);
        Sprite pad = (Sprite) Phone.field(Phone.waitFor(ScoreScreen.class, 2000), "cursorSprite");
        // Three touches on the pad sprite, from its top left to its bottom right and then its top
        // right, produce the single letter Z saved with the 100 from question 2.
        Phone.touch(pad.getX() + 10, pad.getY() + 10);
        Phone.touch(pad.getX() + pad.getWidth() - 10, pad.getY() + pad.getHeight() - 10);
        Phone.touch(pad.getX() + pad.getWidth() - 10, pad.getY() + 10);
        Phone.waitFor(MainMenuCanvas.class, 2000);
        assertEquals("Z-----100", Phone.record("SaveScore", 1));
        // Passes once no thread has a ScoreScreen frame on its stack, showing the entry's loop
        // ended after the menu returned.
        Phone.waitUntil("the name entry's loop to end", 2000, () -> {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().equals("ScoreScreen")) {
                        return false;
                    }
                }
            }
            return true;
        });
    }
}
