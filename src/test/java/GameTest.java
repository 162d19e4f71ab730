/*
 * Drives the game screen in the emulated phone. Each test starts the MIDlet through Phone, begins
 * a game with newGame, then sends keys or touches and checks what is drawn or what the game's
 * fields hold. The helpers build on one another: answer and lifeline send key runs that reach a
 * slot from a known row, answerRight reads the right slot from correctAnswers and waits for the
 * next level label, and stopAtQuestionTwo chains them to reach the won screen. Text checks go
 * through Phone.shows at fixed coordinates on the 240 by 320 screen, so moving a drawn label
 * breaks them.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    /**
     * Fonts and colours the game draws with; colours are 24-bit because Phone.pixel masks off
     * alpha before comparing.
     */
    static final Font PLAIN = Font.getFont(0, 0, 8);
    static final Font BOLD = Font.getFont(0, 1, 0);
    static final int WHITE = 0xFFFFFF;
    static final int SELECTED = 0x6020A0, NORMAL = 0x203060, VOTE_SCREEN = 0x182818, BACKGROUND = 0x101840;

    MillionaireCanvas game;

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    /** OK on the menu's first entry, then waits for the first question on screen. */
    static MillionaireCanvas newGame() throws Exception {
        // Assumes the menu's selection sits on its new-game entry, as it does right after
        // Phone.start; callers that moved it must move it back first.
        Phone.keys(Phone.OK);
        MillionaireCanvas game = Phone.waitFor(MillionaireCanvas.class, 10000);
        // waitFor only proves the game canvas is current, so the test also waits for level 1 to be
        // painted before reading its fields.
        Phone.waitUntil("the question screen", 5000, () -> level("1"));
        return game;
    }

    static boolean level(String number) throws Exception {
        // The level label is two strings: a bold word at (5, 292) and the level number in plain
        // type at (45, 296).
        return Phone.shows("C\u00c2U", BOLD, 5, 292, 0, WHITE) && Phone.shows(number, PLAIN, 45, 296, 0, WHITE);
    }

    static boolean text(String text, int x, int y) throws Exception {
        return Phone.shows(text, PLAIN, x, y, 0, WHITE);
    }

    static int right(MillionaireCanvas game) throws Exception {
        // correctAnswers holds the right answer as 1 to 4, where file letter C reads as 3 in
        // ResourceParserTest. Subtracting 1 gives the slot 0 to 3 that answer expects.
        return ((int[]) Phone.field(game, "correctAnswers"))[0] - 1;
    }

    static String question(MillionaireCanvas game) throws Exception {
        return ((String[]) Phone.field(game, "questionText"))[0];
    }

    static int timeLeft(MillionaireCanvas game) throws Exception {
        // newGameTakesAPlayAndShowsLevelOne divides this by 20 to get the seconds drawn on screen.
        return (Integer) Phone.field(game, "timeLeft");
    }

    /** Moves to the answer (0 to 3) from any answer and locks it. */
    static void answer(int index) throws Exception {
        // Three DOWNs leave the selection on slot 3 from any answer slot, which works only because
        // DOWN stops at the last slot instead of wrapping. Then 3 - index UPs step back, so index
        // 1 takes two.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        for (int i = 3; i > index; i--) {
            Phone.keys(Phone.UP);
        }
        Phone.keys(Phone.OK);
    }

    static void answerRight(MillionaireCanvas game, int level) throws Exception {
        answer(right(game));
        // The label only changes after the game has handled the right answer, so this waits up to
        // 10 s rather than checking at once.
        Phone.waitUntil("question " + (level + 1), 10000, () -> level(String.valueOf(level + 1)));
    }

    /** From a question: up to the lifelines, right to the one wanted (1 to 4), OK. */
    static void lifeline(int steps) throws Exception {
        // Four UPs reach the lifeline row from any answer slot, since slot 3 needs all four. In
        // these tests step 1 is fifty-fifty, 2 change question, 3 audience and 4 stop.
        Phone.keys(Phone.UP, Phone.UP, Phone.UP, Phone.UP);
        for (int i = 1; i < steps; i++) {
            Phone.keys(Phone.RIGHT);
        }
        Phone.keys(Phone.OK);
    }

    static void waitForNewMenu(Object old) throws Exception {
        // Requiring a menu object other than old lets a test prove the game built a fresh menu,
        // not that the earlier screen is still showing.
        Phone.waitUntil("a new main menu", 5000, () -> Phone.current() instanceof MainMenuCanvas && Phone.current() != old);
    }

    static void waitForWonScreen(long millis) throws Exception {
        Phone.waitUntil("the won screen", millis, () -> text("Thắng cuộc!", 70, 60));
    }

    /** Answers question 1 right, then stops at question 2. */
    static void stopAtQuestionTwo(MillionaireCanvas game) throws Exception {
        answerRight(game, 1);
        // Stop is used from question 2 because stopWorksFromQuestionTwoAndShowsWonScreen shows it
        // draws no won screen at question 1.
        lifeline(4);
        waitForWonScreen(3000);
    }

    static void quitToMenu() throws Exception {
        Object menu = Phone.current();
        // The left soft key opens the pause menu, and the rest of the run leaves the game. The
        // menu is waited for as a new object because menu here holds the game canvas.
        Phone.keys(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.OK);
        waitForNewMenu(menu);
    }

    @Test
    public void newGameTakesAPlayAndShowsLevelOne() throws Exception {
        game = newGame();
        // Starting a game spends one play, so record 1 of "1mill" drops from the fresh 10 to 9.
        assertEquals("9", Phone.record("1mill", 1));
        assertTrue(text("100 K", 140, 296));
        int seconds = timeLeft(game) / 20;
        // The clock may tick between painting and reading the field, so either the value or one
        // more is accepted; for example, 399 gives 19, and the screen may still show 20.
        assertTrue(text(String.valueOf(seconds), 115, 133) || text(String.valueOf(seconds + 1), 115, 133));
        String[] answers = (String[]) Phone.field(game, "answerTexts");
        for (int slot = 0; slot < 4; slot++) {
            // Answer strings end in a carriage return, as ResourceParserTest shows, so the last
            // character is cut before matching; rows are 35 px apart from y 153.
            assertTrue(answers[slot], text(answers[slot].substring(0, answers[slot].length() - 1), 40, 153 + slot * 35));
        }
        // The first slot's highlight is checked at y 152 and the second's plain colour at y 186;
        // one DOWN must move the highlight there.
        assertEquals(SELECTED, Phone.pixel(15, 152));
        assertEquals(NORMAL, Phone.pixel(15, 186));
        Phone.keys(Phone.DOWN);
        Phone.waitUntil("the second answer selected", 2000, () -> Phone.pixel(15, 186) == SELECTED);
    }

    @Test
    public void noPlaysLeftStartsNothing() throws Exception {
        // Ten games use up the ten plays a fresh start gives.
        for (int play = 0; play < 10; play++) {
            newGame();
            quitToMenu();
        }
        assertEquals("0", Phone.record("1mill", 1));
        assertTrue(MenuTest.counter("Bạn có 0 lượt chơi"));
        Object menu = Phone.current();
        Phone.keys(Phone.OK);
        // After the pause, the same menu must be current and the count must still be 0: OK with no
        // plays neither starts a game nor drives the count below zero.
        Thread.sleep(500);
        assertSame(menu, Phone.current());
        assertEquals("0", Phone.record("1mill", 1));
    }

    @Test
    public void rightAnswerGoesToTheNextLevel() throws Exception {
        game = newGame();
        answerRight(game, 1);
        assertTrue(text("200 K", 140, 296));
    }

    @Test
    public void wrongAnswerLosesAndOkReturnsToMenu() throws Exception {
        Object menu = Phone.current();
        game = newGame();
        // Adding 1 modulo 4 always lands on a wrong slot; right slot 3 gives 0.
        answer((right(game) + 1) % 4);
        Phone.waitUntil("Thua cuộc!", 5000, () -> text("Thua cuộc!", 70, 55));
        Phone.keys(Phone.OK);
        waitForNewMenu(menu);
    }

    @Test
    public void timeRunningOutLoses() throws Exception {
        game = newGame();
        // Waits long enough for the whole clock to run down with no key pressed.
        Phone.waitUntil("Thua cuộc!", 45000, () -> text("Thua cuộc!", 70, 55));
        assertEquals(0, timeLeft(game));
    }

    @Test
    public void fiftyFiftyRemovesTwoWrongAnswers() throws Exception {
        game = newGame();
        lifeline(1);
        // Polled, since the emptied answer texts may show up only after the key has been handled.
        Phone.waitUntil("two answers gone", 2000, () -> {
            int gone = 0;
            for (String answer : (String[]) Phone.field(game, "answerTexts")) {
                gone += answer.isEmpty() ? 1 : 0;
            }
            return gone == 2;
        });
        assertFalse(((String[]) Phone.field(game, "answerTexts"))[right(game)].isEmpty());
    }

    @Test(timeout = 60000)
    public void changeQuestionFromTheLevelsLastFileGivesItsOther() throws Exception {
        game = newGame();
        // Restarts until the first question has at most 80 characters. Each restart spends a play,
        // and the 60-second timeout bounds the loop.
        while (question(game).length() > 80) {
            quitToMenu();
            game = newGame();
        }
        String before = question(game);
        // Letting the clock run 3 s first makes the check below show that changing the question
        // gives time back.
        Thread.sleep(3000);
        int timeBefore = timeLeft(game);
        lifeline(2);
        assertNotEquals(before, question(game));
        assertTrue(question(game).length() > 80);
        assertTrue(timeLeft(game) > timeBefore);
        assertTrue(level("1"));
    }

    @Test
    public void changeQuestionByTouchWorksOnce() throws Exception {
        game = newGame();
        String before = question(game);
        // A touch near the top left triggers the change; the second touch, after a pause, must
        // leave the question alone because the lifeline works once.
        Phone.touch(70, 10);
        String changed = question(game);
        assertNotEquals(before, changed);
        Thread.sleep(300);
        Phone.touch(70, 10);
        assertEquals(changed, question(game));
    }

    @Test
    public void pausingAndResumingThePhoneKeepsTheGame() throws Exception {
        game = newGame();
        org.microemu.MIDletAccess phone = org.microemu.MIDletBridge.getMIDletAccess(org.microemu.MIDletBridge.getCurrentMIDlet());
        // Calls the MIDlet's lifecycle methods directly, as the phone would on an interruption;
        // the same game canvas must stay current at level 1.
        phone.pauseApp();
        phone.startApp();
        Thread.sleep(300);
        assertSame(game, Phone.current());
        assertTrue(level("1"));
    }

    @Test
    public void audienceShowsVoteChartAndOkReturns() throws Exception {
        game = newGame();
        lifeline(3);
        Phone.waitUntil("the vote chart", 5000, () -> {
            // The vote chart is recognised by its background at (5, 5) plus at least one pure
            // yellow pixel anywhere on screen.
            if (Phone.pixel(5, 5) != VOTE_SCREEN) {
                return false;
            }
            for (int p : Phone.screen()) {
                if ((p & 0xFFFFFF) == 0xFFFF00) {
                    return true;
                }
            }
            return false;
        });
        Phone.keys(Phone.OK);
        // The background colour at (2, 100) tells the question screen apart from the vote chart,
        // which also shows the level label.
        Phone.waitUntil("the question again", 2000, () -> Phone.pixel(2, 100) == BACKGROUND && level("1"));
    }

    @Test
    public void stopWorksFromQuestionTwoAndShowsWonScreen() throws Exception {
        Object menu = Phone.current();
        game = newGame();
        lifeline(4);
        // Stop by key and by touch at (215, 10) both draw no won screen at question 1. The DOWN
        // then takes the selection off the lifeline row, because answer's three DOWNs reach slot 3
        // only from an answer.
        Phone.touch(215, 10);
        Thread.sleep(500);
        assertFalse(text("Thắng cuộc!", 70, 60));
        Phone.keys(Phone.DOWN);
        stopAtQuestionTwo(game);
        // The won screen offers two bold choices; the right soft key takes the one that returns to
        // a fresh menu, whereas other tests use the left soft key to reach ScoreScreen.
        assertTrue(Phone.shows("C\u00d3", BOLD, 20, 290, 0, WHITE) && Phone.shows("KH\u00d4NG", BOLD, 170, 290, 0, WHITE));
        Phone.keys(Phone.RIGHT_SOFT);
        waitForNewMenu(menu);
    }

    @Test
    public void pauseResumesOrReturnsToMenu() throws Exception {
        game = newGame();
        Phone.keys(Phone.LEFT_SOFT);
        // The pause menu is recognised by its first entry, drawn in yellow at (95, 155).
        Phone.waitUntil("the pause menu", 2000, () -> Phone.shows("Ti\u1ebfp t\u1ee5c", PLAIN, 95, 155, 0, 0xFFFF00));
        int paused = timeLeft(game);
        Thread.sleep(300);
        // The clock must stand still while paused and run again after resuming.
        assertEquals(paused, timeLeft(game));
        Phone.keys(Phone.OK);
        Phone.waitUntil("the question again", 2000, () -> level("1"));
        Thread.sleep(300);
        assertTrue(timeLeft(game) < paused);
        Object menu = Phone.current();
        // From the pause menu, one DOWN and OK also leave the game; a new game and a quit then
        // check that play goes on normally afterwards.
        Phone.keys(Phone.LEFT_SOFT, Phone.DOWN, Phone.OK);
        waitForNewMenu(menu);
        newGame();
        quitToMenu();
    }

    @Test
    public void rightSoftKeyShowsTheLongQuestionsRest() throws Exception {
        game = newGame();
        // A short first question is swapped with change question, relying on the long replacement
        // shown by changeQuestionFromTheLevelsLastFileGivesItsOther.
        if (question(game).length() <= 80) {
            lifeline(2);
        }
        int[] first = questionArea();
        // The right soft key switches the question area to the rest of the text and back, so the
        // second press must restore the first image exactly.
        Phone.keys(Phone.RIGHT_SOFT);
        Thread.sleep(200);
        assertFalse(java.util.Arrays.equals(first, questionArea()));
        Phone.keys(Phone.RIGHT_SOFT);
        Thread.sleep(200);
        assertArrayEquals(first, questionArea());
    }

    static int[] questionArea() throws Exception {
        int[] screen = Phone.screen();
        // Copies pixel rows 40 to 129 of the 240-wide screen, the band where the question is
        // drawn.
        return java.util.Arrays.copyOfRange(screen, 40 * 240, 130 * 240);
    }
}
