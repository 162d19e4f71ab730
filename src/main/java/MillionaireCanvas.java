/*
 * Runs a fifteen-level quiz game on a GameCanvas. A worker thread started by startLoop repeats run
 * every 50 ms. Each pass draws the screen that screenState selects (question, pause menu, audience
 * chart, win prompt or menu backdrop), then updates the timer, the answer-reveal animation and
 * lifeline use. keyPressed, pointerPressed and pointerReleased only set flags, cursors and
 * counters that the next pass reads, so the threads share every field. Questions come from
 * resources named "/<level>/<index>.txt" through ResourceParser, which fills the question, answers
 * and correct-option arrays in place. Leaving for the main menu stops the loop and hands the
 * display to a new MainMenuCanvas.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implementing Runnable makes this object the body of the game thread, so run and the platform
 * input callbacks read and write the same fields with no locking. A change a callback makes takes
 * effect on the next pass of the loop, at most about 50 ms later.
 */
public final class MillionaireCanvas extends GameCanvas implements Runnable {

    /**
     * Created anew by each startLoop call; nothing in the class joins or interrupts it, and it
     * ends when run sees running turn false.
     */
    private Thread gameThread;
    private Midlet midlet;
    private LayerManager layers;
    /**
     * Every layout choice keys off screenWidth: above 200 is the large layout, exactly 172 has its
     * own coordinates, and other widths above 100 share the small layout. A width of 128 also
     * selects the smaller lifeline sprite set.
     */
    private int screenWidth, screenHeight;
    /**
     * Both stay 1, so each scaleX * n or scaleY * n coordinate below is simply n pixels.
     */
    private int scaleX, scaleY;
    /**
     * GameCanvas off-screen buffer obtained once; all drawing goes here and becomes visible only
     * at flushGraphics.
     */
    private Graphics graphics;
    private boolean running;
    /**
     * selectedAnswer is the highlighted answer row 0..3, or -1 once the up key has moved focus
     * into the lifeline row. answerIndex is a copy clamped to 0 so it can index the answer arrays.
     * timeLeft counts loop ticks and is shown as timeLeft / 20.
     */
    private int selectedAnswer, answerIndex, timeLeft;
    /**
     * fiftyFiftyRequested and audienceRequested record that the player asked for a lifeline.
     * answerChosen is set when an answer is confirmed and starts the reveal animation in run.
     */
    private boolean fiftyFiftyRequested, audienceRequested, audienceAvailable, answerChosen;
    /**
     * answerEnabled gates confirming an answer, menuEnabled gates cursor movement and the
     * highlight redraw, and inputEnabled gates lifeline activation; all three are switched off
     * while an answer is being revealed.
     */
    private boolean answerEnabled = true, menuEnabled = true, inputEnabled = true;
    /**
     * The *Available flags start true and are turned false when a lifeline is spent. Walking away
     * reuses walkAwayAvailable = false as the trigger that run turns into the win screen.
     */
    private boolean fiftyFiftyAvailable, skipAvailable, skipRequested, walkAwayAvailable;
    /**
     * answerLocked blocks the pause key from the moment an answer is confirmed until advanceLevel
     * has loaded the next question.
     */
    private boolean timerRunning = true, lost = false, won = false, answerLocked = false;
    private static boolean dataFound = false;
    /**
     * Prize per question, indexed by questionNumber and printed with a K suffix. After a lost
     * round, entries 4, 9 and 14 serve as the amounts kept; for example, losing at questionNumber
     * 7 shows prizeAmounts[4] = 1000K. The sixteenth entry keeps index 15, reached after the final
     * advanceLevel, in range.
     */
    private int[] prizeAmounts = {100, 200, 300, 500, 1000, 2000, 3200, 5000, 7000, 10000,
        15000, 25000, 40000, 65000, 100000, 100000};
    /**
     * Last money string built by the run loop; rebuilt on every pass before it is drawn.
     */
    private String moneyText;
    /**
     * Set from prizeAmounts[questionNumber - 1] when the player chooses to save on the win prompt;
     * getScore exposes it. After clearing all fifteen questions it is prizeAmounts[14] = 100000.
     */
    private int score;
    /**
     * One-element holder handed to ResourceParser; after parse(), questionText[0] is the full
     * question string that the split logic cuts into questionLines.
     */
    private String[] questionText;
    /**
     * Four answer strings filled by ResourceParser. After the first loop pass displayedAnswers
     * points at this same array, so the blanks the 50:50 lifeline writes show up here too.
     */
    private String[] answerTexts;
    /**
     * correctAnswers[0] is the correct option counted from 1; run derives the 0-based correctIndex
     * as correctAnswers[0] - 1, so a value of 3 means answer slot 2.
     */
    private int[] correctAnswers;
    /**
     * Built as "/" + level + "/" + fileIndex + ".txt", where level is questionNumber + 1; the
     * constructor always uses level 1.
     */
    private String questionPath;
    // screenState: 0 playing, 1 audience vote, 2 pause menu, 3 won, 4 main menu
    private int fileIndex, correctIndex, frameCounter, questionNumber, screenState;
    /**
     * Audience percentages drawn once per game. Example: votePctA = 40, then votePctB =
     * nextInt(60) = 25, votePctC = nextInt(35) = 10 and votePctD = 25, which sums to 100.
     * votePctRest = 60 is the second bar when only two answers remain. Each bound stays at least
     * 1, so nextInt gets a valid argument.
     */
    private int votePctA, votePctB, votePctC, votePctD, votePctRest;
    /**
     * 0 while undecided, 1 after a correct answer has been revealed, -1 for a wrong answer, a
     * timeout or walking away, and 2 once run has switched to the win screen.
     */
    private int gameResult = 0;
    /**
     * 0 means focus is on the answer rows; 1 to 4 select the 50:50, skip, audience and walk-away
     * sprites. The key handler moves it, and run maps it to sprite frame 2.
     */
    private int menuCursor = 0;
    private Random random;
    /**
     * voteStep restarts at 0 when the audience lifeline is taken and grows by one each pass; the
     * chart is redrawn while it is below 120, about 6 s. tickCounter only paces garbage
     * collection. maxFileIndex is set by randomRange. menuChoice is the pause-menu row 0..2.
     */
    private int voteStep, tickCounter, maxFileIndex, menuChoice;
    /**
     * Starts as its own empty array; run then assigns answerTexts to it every pass, so
     * removeWrongAnswers blanks the real answer strings.
     */
    private String[] displayedAnswers;
    private Image backgroundImage;
    private Image menuPointerImage;
    private Image menuTitleImage;
    /**
     * The three pause-menu rows all use the same loaded image.
     */
    private Image[] menuItemImages = new Image[3];
    private Image voteScreenImage;
    private Font font;
    private ResourceParser levelLoader;
    /**
     * Answer boxes sliced into frames: 3 marks the cursor row, 2 the confirmed choice during the
     * reveal, 1 the correct answer during its flashes, and 0 the idle state.
     */
    private Sprite[] answerSprites = new Sprite[4];
    private Sprite answerLettersSprite;
    /**
     * Lifeline buttons use frame 2 for the cursor, frame 1 once spent, and frame 0 otherwise; run
     * picks the frame each pass.
     */
    private Sprite fiftyFiftySprite, skipSprite, audienceSprite, walkAwaySprite;
    /**
     * Two display variants of the question; lineToggle % 2 picks which one drawQuestionText shows.
     * When the text is short, both slots hold the same string.
     */
    private String[] questionLines;
    /**
     * Incremented by the key that maps to -202 in play or by a tap on the question band, switching
     * between the two questionLines variants.
     */
    private int lineToggle;
    /**
     * Gates all pointer handling. It is cleared while an answer is being revealed and set again by
     * advanceLevel, by the menu-screen pass and by a tap after a loss.
     */
    private boolean inputReady = true;
    private String[] unusedStrings = new String[5];
    /**
     * Static, so it outlives this canvas; each path to the main menu sets it before openMainMenu,
     * and the screenState 4 branch of run reads it.
     */
    private static boolean exitRequested = false;
    /**
     * Static selector for the menu wording in drawMainMenu: 1 picks the first string set, and any
     * other value picks the English list.
     */
    private static int languageId = 1;
    /**
     * menuSelection is the highlighted menu item, and -1 means none. menuScrollOffset is the first
     * of the five items shown at once, so with seven items it ranges 0..2.
     */
    private int menuSelection = 0;
    private int menuScrollOffset = 0;
    /**
     * Chooses between the two sound-toggle labels in drawMainMenu; it stays 1 here.
     */
    private int menuStyle = 1;
    private String[] menuItems;
    /**
     * Colour of the item being drawn: red (-65536, 0xFFFF0000) for the selection and white (-1)
     * for the rest.
     */
    private int menuColor;
    /**
     * Created on first save and reused by the key path; the pointer path creates a fresh one each
     * time.
     */
    private ScoreScreen scoreScreen;
    /**
     * Set when the 50:50 lifeline is applied so that drawVoteResults shows only two bars;
     * advanceLevel clears it once 50:50 is spent.
     */
    private boolean voteShown = false;

    public MillionaireCanvas(Midlet midlet) {
        // Passing false keeps game keys delivered to keyPressed instead of being suppressed for
        // getKeyStates polling.
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        layers = new LayerManager();
        // Both sizes are read once after full-screen mode is set; later layout code trusts
        // screenWidth and never re-reads it.
        screenHeight = getHeight();
        screenWidth = getWidth();
        scaleX = 1;
        scaleY = 1;
        graphics = getGraphics();
        // Face SYSTEM (0), style PLAIN (0), size SMALL (8); its metrics are used to place question
        // characters even where another font is set.
        font = Font.getFont(0, 0, 8);
        running = true;
        random = new Random();
        // Each later draw uses what is left of 100, so the four audience percentages always sum to
        // exactly 100 and none can be negative.
        votePctA = random.nextInt(100);
        votePctB = random.nextInt(100 - votePctA);
        votePctC = random.nextInt(100 - votePctA - votePctB);
        votePctD = 100 - votePctA - votePctB - votePctC;
        votePctRest = 100 - votePctA;
        voteStep = 0;
        fiftyFiftyAvailable = true;
        skipAvailable = true;
        audienceAvailable = true;
        walkAwayAvailable = true;
        displayedAnswers = new String[4];
        selectedAnswer = 0;
        // 620 ticks at one per 50 ms pass is about 31 s, and the display shows timeLeft / 20, so
        // the count starts at 31.
        timeLeft = 620;
        questionText = new String[1];
        answerTexts = new String[4];
        correctAnswers = new int[1];
        questionLines = new String[2];
        lineToggle = 0;
        maxFileIndex = 85;
        // randomRange also sets maxFileIndex to 85, the upper bound nextQuestion uses to wrap.
        fileIndex = randomRange(1, 85);
        questionPath = "/1/" + fileIndex + ".txt";
        // The parser is built before its resource is known to exist; hasResource reports whether
        // the path resolved.
        levelLoader = new ResourceParser(questionText, answerTexts, correctAnswers, questionPath);
        // If the first pick is absent, indices from 1 to 384 are tried, and maxFileIndex becomes
        // 384. The loop has no retry limit, so it spins until some "/1/<n>.txt" exists.
        while (!levelLoader.hasResource()) {
            fileIndex = randomRange(1, 384);
            questionPath = "/1/" + fileIndex + ".txt";
            levelLoader = new ResourceParser(questionText, answerTexts, correctAnswers, questionPath);
            Runtime.getRuntime().gc();
        }
        // The loop above only exits on a found resource, so parse always runs here and fills the
        // three holder arrays.
        if (levelLoader.hasResource()) {
            levelLoader.parse();
        }
        if (screenWidth > 200) {
            if (questionText[0].length() > 72) {
                questionLines[0] = "" + questionText[0].substring(0, 72) + "...";
                questionLines[1] = questionText[0].substring(72, questionText[0].length());
            } else {
                questionLines[0] = questionText[0];
                questionLines[1] = questionText[0];
            }
        } else if (screenWidth > 150) {
            if (questionText[0].length() > 50) {
                questionLines[0] = "" + questionText[0].substring(0, 50) + "...";
                questionLines[1] = questionText[0].substring(50, questionText[0].length());
            } else {
                questionLines[0] = questionText[0];
                questionLines[1] = questionText[0];
            }
        } else if (screenWidth > 100) {
            if (questionText[0].length() > 36) {
                questionLines[0] = "" + questionText[0].substring(0, 36) + "...";
                questionLines[1] = questionText[0].substring(36, questionText[0].length());
            } else {
                questionLines[0] = questionText[0];
                questionLines[1] = questionText[0];
            }
        }
        // The retry loop may have created and dropped many parsers; collection is requested once
        // more before play starts.
        Runtime.getRuntime().gc();
    }

    /**
     * One pass of the game loop. First the screen for the current screenState is drawn and
     * flushed. Then the background is drawn into the buffer as the underlay for the next frame,
     * and lifelines, the reveal animation, the timer and the text split are updated. The pass ends
     * with a 50 ms sleep. The loop ends when running is false.
     */
    @Override
    public final void run() {
        while (running) {
            // Playing screen: sprites are created lazily, positioned and painted over the
            // background left in the buffer by the previous pass, then text and counters are drawn
            // on top.
            if (screenState == 0) {
                Graphics gfx = this.graphics;
                MillionaireCanvas game = this;
                gfx.setColor(255, 255, 255);
                // A wrong answer or a timeout becomes a loss only after the reveal animation has
                // had 35 frames; walking away sets frameCounter to 60, so it passes at once.
                if (game.gameResult == -1) {
                    if (game.frameCounter >= 35) {
                        game.lost = true;
                    }
                }
                // On a loss every sprite is hidden so only the background and message remain, and
                // further play is disabled by turning off the answer, menu and timer flags.
                if (game.lost) {
                    for (int slot = 0; slot < 4; slot++) {
                        game.answerSprites[slot].setVisible(false);
                    }
                    game.answerLettersSprite.setVisible(false);
                    game.fiftyFiftySprite.setVisible(false);
                    game.skipSprite.setVisible(false);
                    game.walkAwaySprite.setVisible(false);
                    game.audienceSprite.setVisible(false);
                    if (game.screenWidth > 200) {
                        gfx.drawString("Thua cu\u1ed9c!", 70, 55, 0);
                        gfx.drawString("Nh\u1ea5n ph\u00edm gi\u1eefa", 60, 75, 0);
                        gfx.drawString(" \u0111\u1ec3 tr\u1edf l\u1ea1i Menu!", 60, 95, 0);
                    } else if (game.screenWidth == 172) {
                        gfx.drawString("Thua cu\u1ed9c!", 50, 41, 0);
                        gfx.drawString("Nh\u1ea5n ph\u00edm gi\u1eefa ", 40, 61, 0);
                        gfx.drawString("\u0111\u1ec3 tr\u1edf l\u1ea1i Menu!", 40, 81, 0);
                    } else if (game.screenWidth > 100) {
                        gfx.drawString("Thua cu\u1ed9c!", 35, 25, 0);
                        gfx.drawString("Nh\u1ea5n ph\u00edm gi\u1eefa", 22, 35, 0);
                        gfx.drawString("\u0111\u1ec3 tr\u1edf l\u1ea1i Menu!", 22, 45, 0);
                    }
                    game.menuEnabled = false;
                    game.answerEnabled = false;
                    game.timerRunning = false;
                }
                // Two routes to the win screen: the reveal has finished after questionNumber
                // passed 14, or walk-away has been used. A walk-away first sets gameResult -1, but
                // this block then overrides lost and sets won, so walking away ends on the save
                // prompt.
                if (game.questionNumber > 14 && game.frameCounter >= 35 || !game.walkAwayAvailable) {
                    game.screenState = 3;
                    game.gameResult = 2;
                    game.won = true;
                    game.lost = false;
                    game.menuEnabled = false;
                    game.answerEnabled = false;
                    game.timerRunning = false;
                }
                // The letter strip is loaded only once and appended once, so it keeps the lowest
                // LayerManager index and stays drawn in front of the boxes, which are re-appended
                // every pass. Widths of 172 and other widths above 100 share the small image.
                if (game.answerLettersSprite == null) {
                    try {
                        if (game.screenWidth > 200) {
                            game.answerLettersSprite = new Sprite(Image.createImage("/abcd-1.png"));
                        } else if (game.screenWidth == 172) {
                            game.answerLettersSprite = new Sprite(Image.createImage("/abcd-3.png"));
                        } else if (game.screenWidth > 100) {
                            game.answerLettersSprite = new Sprite(Image.createImage("/abcd-3.png"));
                        }
                    } catch (IOException ex) {
                        System.out.println("Loi anh abcd");
                    }
                    // Appended inside the null check, so it is added only once.
                    game.layers.append(game.answerLettersSprite);
                }
                // LayerManager.append first removes a layer that is already present, so
                // re-appending each pass moves the box to the back instead of adding duplicates.
                for (int slot = 0; slot < 4; slot++) {
                    if (game.answerSprites[slot] == null) {
                        try {
                            if (game.screenWidth > 200) {
                                // 219 by 32 is the size of one frame; the image holds the frames 0
                                // to 3 that setFrame selects.
                                game.answerSprites[slot] = new Sprite(Image.createImage("/5.png"), 219, 32);
                            } else if (game.screenWidth == 172) {
                                game.answerSprites[slot] = new Sprite(Image.createImage("/5-3.png"), 116, 16);
                            } else if (game.screenWidth > 100) {
                                game.answerSprites[slot] = new Sprite(Image.createImage("/5-3.png"), 116, 16);
                            }
                        } catch (IOException ex) {
                            System.out.println("Loi anh box");
                        }
                    }
                    game.layers.append(game.answerSprites[slot]);
                }
                // Rows are stacked at a fixed pitch: 34 px from y 148 on wide screens and 17 px
                // elsewhere. Slot 2 on a wide screen, for example, sits at y 148 + 68 = 216.
                // pointerPressed hit-tests against these positions.
                for (int slot = 0; slot < 4; slot++) {
                    if (game.screenWidth > 200) {
                        game.answerSprites[slot].setPosition(11, 148 + slot * 34);
                    } else if (game.screenWidth == 172) {
                        game.answerSprites[slot].setPosition(28, 107 + slot * 17);
                    } else if (game.screenWidth > 100) {
                        game.answerSprites[slot].setPosition(6, 74 + slot * 17);
                    }
                }
                // Only while navigation is allowed; after confirmation the reveal sets frames 1
                // and 2, and skipping this block keeps it from overwriting them.
                if (game.menuEnabled) {
                    if (game.selectedAnswer == 0) {
                        game.answerSprites[0].setFrame(3);
                    } else {
                        game.answerSprites[0].setFrame(0);
                    }
                    if (game.selectedAnswer == 1) {
                        game.answerSprites[1].setFrame(3);
                    } else {
                        game.answerSprites[1].setFrame(0);
                    }
                    if (game.selectedAnswer == 2) {
                        game.answerSprites[2].setFrame(3);
                    } else {
                        game.answerSprites[2].setFrame(0);
                    }
                    if (game.selectedAnswer == 3) {
                        game.answerSprites[3].setFrame(3);
                    } else {
                        game.answerSprites[3].setFrame(0);
                    }
                }
                if (game.screenWidth > 200) {
                    game.answerLettersSprite.setPosition(22, 150);
                } else if (game.screenWidth == 172) {
                    game.answerLettersSprite.setPosition(34, 108);
                } else if (game.screenWidth > 100) {
                    game.answerLettersSprite.setPosition(11, 75);
                }
                // All four lifeline sprites are created together the first time. A 128-pixel-wide
                // screen gets the smaller frame sizes; every other width uses the large set.
                if (game.fiftyFiftySprite == null && game.skipSprite == null && game.audienceSprite == null && game.walkAwaySprite == null) {
                    try {
                        if (game.screenWidth != 128) {
                            game.fiftyFiftySprite = new Sprite(Image.createImage("/9.png"), 45, 27);
                            game.skipSprite = new Sprite(Image.createImage("/8.png"), 29, 23);
                            game.audienceSprite = new Sprite(Image.createImage("/7.png"), 42, 25);
                            game.walkAwaySprite = new Sprite(Image.createImage("/10.png"), 33, 23);
                        } else {
                            game.fiftyFiftySprite = new Sprite(Image.createImage("/9-2.png"), 24, 14);
                            game.skipSprite = new Sprite(Image.createImage("/8-2.png"), 18, 14);
                            game.audienceSprite = new Sprite(Image.createImage("/7-2.png"), 24, 14);
                            game.walkAwaySprite = new Sprite(Image.createImage("/10-2.png"), 20, 14);
                        }
                    } catch (IOException ex) {
                        System.out.println("Loi cac sprite tro giup");
                    }
                }
                // The lifelines sit on the top edge at y 0 or 1; pointerPressed relies on that and
                // tests only pointerY below the sprite height.
                if (game.screenWidth > 200) {
                    game.fiftyFiftySprite.setPosition(5, 0);
                    game.skipSprite.setPosition(62, 1);
                    game.audienceSprite.setPosition(112, 0);
                    game.walkAwaySprite.setPosition(203, 0);
                } else if (game.screenWidth == 172) {
                    game.fiftyFiftySprite.setPosition(0, 0);
                    game.skipSprite.setPosition(46, 1);
                    game.audienceSprite.setPosition(80, 0);
                    game.walkAwaySprite.setPosition(135, 0);
                } else if (game.screenWidth > 100) {
                    game.fiftyFiftySprite.setPosition(2, 0);
                    game.skipSprite.setPosition(33, 1);
                    game.audienceSprite.setPosition(60, 0);
                    game.walkAwaySprite.setPosition(108, 0);
                }
                // Re-appending moves these four to the back each pass, as for the answer boxes,
                // before everything is painted from the origin.
                game.layers.append(game.fiftyFiftySprite);
                game.layers.append(game.skipSprite);
                game.layers.append(game.walkAwaySprite);
                game.layers.append(game.audienceSprite);
                // Layers go on top of the background that the end of the previous pass drew into
                // the buffer.
                game.layers.paint(gfx, 0, 0);
                // Question, answers and countdown are drawn only while the game is neither won nor
                // lost.
                if (!game.won) {
                    if (!game.lost) {
                        game.drawQuestionText(gfx);
                        game.drawAnswerTexts(gfx);
                        Graphics graphics = gfx;
                        MillionaireCanvas game1 = game;
                        graphics.setColor(255, 255, 255);
                        if (game1.screenWidth > 200) {
                            // 620 ticks shows 31 and counts down once per 20 passes, about once a
                            // second at the 50 ms loop rate.
                            graphics.drawString(String.valueOf(game1.timeLeft / 20), game1.scaleX * 115, game1.scaleY * 133, 0);
                        } else if (game1.screenWidth > 100 && game1.screenWidth != 172) {
                            graphics.drawString(String.valueOf(game1.timeLeft / 20), game1.scaleX * 61, game1.scaleY * 65, 0);
                        } else if (game1.screenWidth == 172) {
                            graphics.drawString(String.valueOf(game1.timeLeft / 20), game1.scaleX * 82, game1.scaleY * 88, 0);
                        }
                    }
                    Graphics graphics = gfx;
                    MillionaireCanvas game1 = game;
                    graphics.setColor(255, 255, 255);
                    if (game1.screenWidth > 200) {
                        // The condition reduces to gameResult == -1 && frameCounter >= 35: a
                        // revealed loss shows the amount kept, otherwise the current question's
                        // prize. Example: a loss at questionNumber 10 shows prizeAmounts[9] =
                        // "10000K", while in play at questionNumber 0 it shows "100 K".
                        if (game1.gameResult == -1 && (game1.gameResult != -1 || game1.frameCounter >= 35)) {
                            if (game1.questionNumber >= 0 && game1.questionNumber < 4) {
                                game1.moneyText = "0 K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 140, game1.scaleY * 296, 0);
                            }
                            if (game1.questionNumber >= 4 && game1.questionNumber < 9) {
                                game1.moneyText = "" + game1.prizeAmounts[4] + "K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 140, game1.scaleY * 296, 0);
                            }
                            if (game1.questionNumber >= 9 && game1.questionNumber < 14) {
                                game1.moneyText = "" + game1.prizeAmounts[9] + "K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 140, game1.scaleY * 296, 0);
                            }
                            if (game1.questionNumber == 14) {
                                game1.moneyText = "" + game1.prizeAmounts[14] + "K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 140, game1.scaleY * 296, 0);
                            }
                        } else {
                            game1.moneyText = "" + game1.prizeAmounts[game1.questionNumber] + " K";
                            graphics.drawString(game1.moneyText, game1.scaleX * 140, game1.scaleY * 296, 0);
                        }
                        // Bold system font for the currency label, then the small plain font is
                        // reinstated so later text keeps its metrics.
                        graphics.setFont(Font.getFont(0, 1, 0));
                        graphics.drawString("VND", 200, 292, 0);
                        game1.font = Font.getFont(0, 0, 8);
                        graphics.setFont(game1.font);
                    } else if (game1.screenWidth > 150) {
                        // Widths 151 to 200, which include 172, take this branch. It has no loss
                        // test, so it shows the same safe-level amounts during play as after a
                        // loss.
                        if (game1.questionNumber >= 0 && game1.questionNumber < 4) {
                            game1.moneyText = "0 K";
                            graphics.drawString(game1.moneyText, game1.scaleX * 99, game1.scaleY * 199, 0);
                        }
                        if (game1.questionNumber >= 4 && game1.questionNumber < 9) {
                            game1.moneyText = "" + game1.prizeAmounts[4] + "K";
                            graphics.drawString(game1.moneyText, game1.scaleX * 99, game1.scaleY * 199, 0);
                        }
                        if (game1.questionNumber >= 9 && game1.questionNumber < 14) {
                            game1.moneyText = "" + game1.prizeAmounts[9] + "K";
                            graphics.drawString(game1.moneyText, game1.scaleX * 99, game1.scaleY * 199, 0);
                        }
                        if (game1.questionNumber == 14) {
                            game1.moneyText = "" + game1.prizeAmounts[14] + "K";
                            graphics.drawString(game1.moneyText, game1.scaleX * 99, game1.scaleY * 199, 0);
                        }
                        graphics.setFont(Font.getFont(0, 1, 0));
                        graphics.drawString("VND", 143, 197, 0);
                        game1.font = Font.getFont(0, 0, 8);
                        graphics.setFont(game1.font);
                    } else if (game1.screenWidth > 100) {
                        // Same rule as the wide layout: the amount kept after a revealed loss,
                        // otherwise prizeAmounts[questionNumber].
                        if (game1.gameResult == -1 && (game1.gameResult != -1 || game1.frameCounter >= 35)) {
                            if (game1.questionNumber >= 0 && game1.questionNumber < 4) {
                                game1.moneyText = "0 K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 77, game1.scaleY * 138, 0);
                            }
                            if (game1.questionNumber >= 4 && game1.questionNumber < 9) {
                                game1.moneyText = "" + game1.prizeAmounts[4] + "K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 77, game1.scaleY * 138, 0);
                            }
                            if (game1.questionNumber >= 9 && game1.questionNumber < 14) {
                                game1.moneyText = "" + game1.prizeAmounts[9] + "K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 77, game1.scaleY * 138, 0);
                            }
                            if (game1.questionNumber == 14) {
                                game1.moneyText = "" + game1.prizeAmounts[14] + "K";
                                graphics.drawString(game1.moneyText, game1.scaleX * 77, game1.scaleY * 138, 0);
                            }
                            graphics.setFont(Font.getFont(0, 1, 8));
                            graphics.drawString("VND", 108, 138, 0);
                            game1.font = Font.getFont(0, 0, 8);
                            graphics.setFont(game1.font);
                        } else {
                            game1.moneyText = "" + game1.prizeAmounts[game1.questionNumber] + " K";
                            graphics.drawString(game1.moneyText, game1.scaleX * 77, game1.scaleY * 138, 0);
                        }
                    }
                    Graphics graphics1 = gfx;
                    MillionaireCanvas game2 = game;
                    graphics1.setColor(255, 255, 255);
                    // The 1-based question number is drawn next to its label until the win screen
                    // takes over.
                    if (game2.gameResult != 2) {
                        if (game2.screenWidth > 200) {
                            graphics1.drawString("" + (game2.questionNumber + 1), game2.scaleX * 45, game2.scaleY * 296, 0);
                            graphics1.setFont(Font.getFont(0, 1, 0));
                            graphics1.drawString("C\u00c2U", 5, 292, 0);
                            game2.font = Font.getFont(0, 0, 8);
                            graphics1.setFont(game2.font);
                        } else if (game2.screenWidth > 100 && game2.screenWidth != 172) {
                            graphics1.drawString("" + (game2.questionNumber + 1), game2.scaleX * 24, game2.scaleY * 140, 0);
                            graphics1.setFont(Font.getFont(0, 1, 0));
                            graphics1.drawString("C\u00c2U", 0, 138, 0);
                            game2.font = Font.getFont(0, 0, 8);
                            graphics1.setFont(game2.font);
                        } else if (game2.screenWidth == 172) {
                            // scaleX << 5 is 32 with the unit scale.
                            graphics1.drawString("" + (game2.questionNumber + 1), game2.scaleX << 5, game2.scaleY * 199, 0);
                            graphics1.setFont(Font.getFont(0, 1, 0));
                            graphics1.drawString("C\u00c2U", 3, 197, 0);
                            game2.font = Font.getFont(0, 0, 8);
                            graphics1.setFont(game2.font);
                        }
                    }
                }
                MillionaireCanvas game1 = game;
                // Frame 2 marks the lifeline under the cursor, frame 1 a spent or requested one,
                // and frame 0 an available one. The audience button uses audienceRequested rather
                // than an availability flag.
                if (game.menuCursor == 1 && game1.fiftyFiftyAvailable) {
                    game1.fiftyFiftySprite.setFrame(2);
                } else if (!game1.fiftyFiftyRequested) {
                    game1.fiftyFiftySprite.setFrame(0);
                } else {
                    game1.fiftyFiftySprite.setFrame(1);
                }
                if (game1.menuCursor == 2 && game1.skipAvailable) {
                    game1.skipSprite.setFrame(2);
                } else if (game1.skipRequested) {
                    game1.skipSprite.setFrame(1);
                } else {
                    game1.skipSprite.setFrame(0);
                }
                if (game1.menuCursor == 3 && !game1.audienceRequested) {
                    game1.audienceSprite.setFrame(2);
                } else if (game1.audienceRequested) {
                    game1.audienceSprite.setFrame(1);
                } else {
                    game1.audienceSprite.setFrame(0);
                }
                if (game1.menuCursor == 4 && game1.walkAwayAvailable) {
                    game1.walkAwaySprite.setFrame(2);
                } else if (!game1.walkAwayAvailable) {
                    game1.walkAwaySprite.setFrame(1);
                } else {
                    game1.walkAwaySprite.setFrame(0);
                }
                // Makes the fully composed playing frame visible; the background drawn later in
                // this pass prepares the next frame.
                game.flushGraphics();
            }
            // Pause screen: each pass redraws the menu, keeps the timer stopped and hides the
            // sprites; showSprites restores them on resume.
            if (screenState == 2) {
                drawPauseMenu(this.graphics);
                timerRunning = false;
                for (int slot = 0; slot < 4; slot++) {
                    answerSprites[slot].setVisible(false);
                }
                answerLettersSprite.setVisible(false);
                fiftyFiftySprite.setVisible(false);
                skipSprite.setVisible(false);
                walkAwaySprite.setVisible(false);
                audienceSprite.setVisible(false);
            }
            try {
                if (screenState == 4) {
                    Graphics gfx = this.graphics;
                    MillionaireCanvas game = this;
                    // The menu screen starts from a solid black buffer each pass.
                    gfx.setColor(0, 0, 0);
                    gfx.fillRect(0, 0, game.getWidth(), game.getHeight());
                    if (exitRequested) {
                        game.getWidth();
                        game.getHeight();
                        ((javax.microedition.lcdui.Font) null).getHeight();
                        game.drawMainMenu(gfx);
                    }
                    game.flushGraphics();
                    // Re-enables pointer input so taps reach the screenState 4 handling in
                    // pointerPressed.
                    inputReady = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Win prompt: the text lands on the background drawn at the end of the previous pass.
            // The two bold labels sit where pointerPressed and the key handler expect the save and
            // quit choices: on wide screens, x 2..50 and 190..230 at y 285..295.
            if (won) {
                Graphics gfx = this.graphics;
                MillionaireCanvas game = this;
                if (screenWidth > 200) {
                    gfx.drawString("Th\u1eafng cu\u1ed9c!", 70, 60, 0);
                    gfx.drawString("B\u1ea1n c\u00f3 mu\u1ed1n l\u01b0u \u0111i\u1ec3m kh\u00f4ng?", 25, 80, 0);
                    game.font = Font.getFont(0, 1, 0);
                    gfx.setFont(game.font);
                    gfx.drawString("KH\u00d4NG", 170, 290, 0);
                    gfx.drawString("C\u00d3", 20, 290, 0);
                } else if (game.screenWidth == 172) {
                    gfx.drawString("Th\u1eafng cu\u1ed9c!", 50, 41, 0);
                    gfx.drawString("B\u1ea1n c\u00f3 mu\u1ed1n l\u01b0u \u0111i\u1ec3m kh\u00f4ng?", 15, 61, 0);
                    game.font = Font.getFont(0, 1, 8);
                    gfx.setFont(game.font);
                    gfx.drawString("KH\u00d4NG", 130, 197, 0);
                    gfx.drawString("C\u00d3", 10, 197, 0);
                } else if (game.screenWidth > 100) {
                    gfx.drawString("Th\u1eafng cu\u1ed9c!", 35, 25, 0);
                    gfx.drawString("B\u1ea1n c\u00f3 mu\u1ed1n ", 35, 35, 0);
                    gfx.drawString("l\u01b0u \u0111i\u1ec3m kh\u00f4ng?", 28, 45, 0);
                    gfx.drawString("KH\u00d4NG", 91, 142, 0);
                    gfx.drawString("C\u00d3", 11, 142, 0);
                }
                // Restores the small plain font after the bold labels so other text keeps its
                // expected metrics.
                game.font = Font.getFont(0, 0, 8);
                gfx.setFont(game.font);
                game.flushGraphics();
            }
            Graphics gfx = this.graphics;
            MillionaireCanvas game = this;
            // Loaded once, by the same width rules as the sprites; the screen-sized image
            // overwrites the whole buffer.
            if (backgroundImage == null) {
                try {
                    if (game.screenWidth > 200) {
                        game.backgroundImage = Image.createImage("/bg-1.png");
                    } else if (game.screenWidth > 100 && game.screenWidth != 172) {
                        game.backgroundImage = Image.createImage("/bg-3.png");
                    } else if (game.screenWidth == 172) {
                        game.backgroundImage = Image.createImage("/bg-2.png");
                    }
                } catch (IOException ex) {
                    System.out.println("sai anh bg");
                }
            }
            // Drawn after this pass's flush, so it becomes the bottom layer of the next frame and
            // clears the previous frame's text.
            gfx.drawImage(game.backgroundImage, 0, 0, 0);
            // Converts the 1-based correct option from the parser to the slot index used by
            // sprites and the vote chart.
            correctIndex = correctAnswers[0] - 1;
            Graphics gfx2 = this.graphics;
            MillionaireCanvas game1 = this;
            // The 50:50 lifeline is applied once: the availability flag is cleared first so later
            // passes skip this, and voteShown switches the audience chart to two bars.
            if (fiftyFiftyRequested && game1.fiftyFiftyAvailable) {
                game1.fiftyFiftyAvailable = false;
                game1.voteShown = true;
                game1.removeWrongAnswers(gfx2);
            }
            // Makes displayedAnswers the same array as answerTexts from now on.
            game1.displayedAnswers = game1.answerTexts;
            // Once 50:50 has been used, a highlighted answer that was blanked cannot be confirmed.
            // Example: if slot 1 was blanked and is highlighted, answerEnabled goes false until a
            // live row is highlighted.
            if (!game1.fiftyFiftyAvailable) {
                if (game1.displayedAnswers[game1.answerIndex].equals("")) {
                    game1.answerEnabled = false;
                } else {
                    game1.answerEnabled = true;
                }
            }
            // While the chart is still animating (voteStep under 120, about 6 s), screenState 1
            // keeps the playing screen from drawing and the timer and navigation are paused. Only
            // the confirm key or a tap leaves state 1.
            if (game1.audienceRequested && game1.audienceAvailable && game1.voteStep < 120) {
                game1.screenState = 1;
                game1.drawVoteResults(gfx2);
                game1.timerRunning = false;
                game1.menuEnabled = false;
            }
            // Reveal sequence after confirmation: input stays blocked through inputReady, and
            // frameCounter, reset to 0 at confirmation, drives the steps.
            if (game1.answerChosen) {
                Graphics graphics = gfx2;
                MillionaireCanvas game2 = game1;
                graphics.setColor(255, 255, 255);
                game2.inputReady = false;
                // During the first 35 frames the chosen box shows frame 2 and the countdown is
                // frozen.
                if (game2.frameCounter < 35) {
                    game2.answerSprites[game2.selectedAnswer].setFrame(2);
                    game2.timerRunning = false;
                } else {
                    game2.answerSprites[game2.selectedAnswer].setFrame(0);
                }
                // The correct box flashes to frame 1 on frames 11-15, 20-25 and 30-34; the first
                // of these, frame 11, already settles gameResult to 1 or -1.
                if (game2.frameCounter % 10 < 6 && game2.frameCounter > 10 && game2.frameCounter < 35) {
                    game2.answerSprites[game2.correctIndex].setFrame(1);
                    if (game2.selectedAnswer == game2.correctIndex) {
                        game2.gameResult = 1;
                    } else {
                        game2.gameResult = -1;
                        game2.answerEnabled = false;
                    }
                }
                // A correct answer moves to the next level only after the reveal has run its 35
                // frames.
                if (game2.frameCounter >= 35 && game2.gameResult == 1) {
                    game2.advanceLevel();
                    game2.answerLocked = false;
                }
            }
            // Skip was already performed by the input handler; here the lifeline is marked as
            // used.
            if (game1.skipAvailable && game1.skipRequested) {
                game1.skipAvailable = false;
            }
            // selectedAnswer is -1 while focus is on the lifelines; the clamp keeps the answer
            // lookup above in range.
            answerIndex = selectedAnswer;
            if (answerIndex < 0) {
                answerIndex = 0;
            }
            // The timer only runs in normal play; pause, the vote chart, reveals and end screens
            // stop it.
            if (timerRunning) {
                timeLeft--;
            }
            frameCounter++;
            voteStep++;
            tickCounter++;
            // A timeout counts as a wrong answer; lost follows once frameCounter is 35 or more,
            // and the clamp keeps the displayed count at 0.
            if (timeLeft < 0) {
                gameResult = -1;
                timeLeft = 0;
                menuEnabled = false;
                answerEnabled = false;
            }
            if (screenWidth > 200) {
                if (questionText[0].length() > 80) {
                    questionLines[0] = "" + questionText[0].substring(0, 80) + "...";
                    questionLines[1] = questionText[0].substring(80, questionText[0].length());
                } else {
                    questionLines[0] = questionText[0];
                    questionLines[1] = questionText[0];
                }
            } else if (screenWidth > 150) {
                if (questionText[0].length() > 50) {
                    questionLines[0] = "" + questionText[0].substring(0, 50) + "...";
                    questionLines[1] = questionText[0].substring(50, questionText[0].length());
                } else {
                    questionLines[0] = questionText[0];
                    questionLines[1] = questionText[0];
                }
            } else if (screenWidth > 100) {
                if (questionText[0].length() > 36) {
                    questionLines[0] = "" + questionText[0].substring(0, 36) + "...";
                    questionLines[1] = questionText[0].substring(36, questionText[0].length());
                } else {
                    questionLines[0] = questionText[0];
                    questionLines[1] = questionText[0];
                }
            }
            try {
                // Sets the pace of the game: every tick-based value (timeLeft, voteStep,
                // frameCounter) is measured in these 50 ms passes.
                Thread.sleep(50L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Garbage collection is requested every 60 passes, about every 3 s.
            if (tickCounter % 60 == 0) {
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * Must be called to begin play. running is set before the thread starts so the loop's first
     * check passes; openMainMenu clears it to end the thread.
     */
    public final void startLoop() {
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Raw key codes are translated by KeyMapper, and the branches compare the translated values.
     * In play, 221 and 222 move the highlight and 223 and 224 step the lifeline cursor. 225
     * confirms or activates, and -201 and -202 serve the pause, save and line-toggle actions.
     */
    @Override
    public final void keyPressed(int keyCode) {
        int key = KeyMapper.getInstance().map(keyCode);
        if (screenState == 0) {
            // Moving down stops at the last answer row and takes focus away from the lifelines.
            if (key == 222 && menuEnabled) {
                selectedAnswer++;
                if (selectedAnswer > 3) {
                    selectedAnswer = 3;
                }
                if (selectedAnswer >= 0) {
                    menuCursor = 0;
                }
            }
            // Moving up from row 0 drops selectedAnswer to -1 and puts the cursor on the first
            // lifeline still usable. Example: with 50:50 spent and skip unused, the cursor lands
            // on 2. selectedAnswer never goes below -1 because it is only decremented from 0 or
            // more.
            if (key == 221 && menuEnabled) {
                if (selectedAnswer >= 0) {
                    selectedAnswer--;
                }
                if (selectedAnswer >= 0) {
                    menuCursor = 0;
                }
                if (selectedAnswer < 0) {
                    if (fiftyFiftyAvailable) {
                        menuCursor = 1;
                    } else if (skipAvailable) {
                        menuCursor = 2;
                    } else if (!audienceRequested) {
                        menuCursor = 3;
                    } else if (walkAwayAvailable) {
                        menuCursor = 4;
                    }
                }
            }
            // Steps the lifeline cursor left, jumping over spent skip and audience buttons, and
            // never below 1. If 50:50 is spent, the cursor is pushed up to the first usable one.
            // Example: from 3 with skip spent, it goes 2, then 1, and is raised again to 3 when
            // the audience is still unused.
            if (key == 223 && menuCursor > 0 && menuEnabled) {
                menuCursor--;
                if (menuCursor == 2 && !skipAvailable) {
                    menuCursor--;
                }
                if (menuCursor == 3 && !audienceAvailable) {
                    --menuCursor;
                    if (menuCursor == 2 && !skipAvailable) {
                        --menuCursor;
                    }
                }
                if (menuCursor < 1) {
                    menuCursor = 1;
                }
                if (selectedAnswer < 0 && !fiftyFiftyAvailable) {
                    if (skipAvailable) {
                        if (menuCursor < 2) {
                            menuCursor = 2;
                        }
                    } else if (!audienceRequested) {
                        if (menuCursor < 3) {
                            menuCursor = 3;
                        }
                    } else if (walkAwayAvailable && menuCursor < 4) {
                        menuCursor = 4;
                    }
                }
            }
            // Steps right, skipping spent skip and audience buttons, and is clamped to 4, the
            // walk-away button.
            if (key == 224 && menuCursor > 0 && menuEnabled) {
                menuCursor++;
                if (menuCursor == 2 && !skipAvailable) {
                    menuCursor++;
                    if (menuCursor == 3 && !audienceAvailable) {
                        menuCursor++;
                    }
                }
                if (menuCursor == 3 && !audienceAvailable) {
                    menuCursor++;
                }
                if (menuCursor > 4) {
                    menuCursor = 4;
                }
            }
        }
        if (screenState == 0) {
            // Confirms the highlighted answer: all input is locked, pause is blocked, and
            // frameCounter restarts the reveal sequence that run plays out.
            if (key == 225 && answerEnabled && selectedAnswer >= 0) {
                answerChosen = true;
                menuEnabled = false;
                inputEnabled = false;
                answerLocked = true;
                frameCounter = 0;
            }
            // Only raises the request; run applies 50:50 on its next pass and only while it is
            // still available.
            if (key == 225 && inputEnabled && menuCursor == 1) {
                fiftyFiftyRequested = true;
            }
            // Moves focus back to the answer rows and restarts the chart animation; run switches
            // to screenState 1 on the next pass.
            if (key == 225 && inputEnabled && menuCursor == 3) {
                menuCursor = 0;
                voteStep = 0;
                audienceRequested = true;
            }
            // The next question is loaded first, then the flag is set, which makes run mark skip
            // as used.
            if (key == 225 && inputEnabled && menuCursor == 2) {
                nextQuestion();
                skipRequested = true;
                Runtime.getRuntime().gc();
            }
            // Walking away is refused on the first question. frameCounter 60 passes the 35-frame
            // check at once, and run turns the walk-away into the win screen.
            if (key == 225 && inputEnabled && menuCursor == 4 && questionNumber > 0) {
                walkAwayAvailable = false;
                gameResult = -1;
                frameCounter = 60;
            }
            // After a loss the confirm key returns to the main menu, which also stops this loop.
            if (key == 225 && lost) {
                MillionaireCanvas.exitRequested = true;
                openMainMenu();
                screenState = 4;
                menuSelection = -1;
            }
            if (key == -202) {
                ++lineToggle;
            }
        }
        // Closes the audience chart: sprites are made visible again and audienceAvailable is
        // cleared so the chart cannot reopen. Timer and navigation resume.
        if (screenState == 1 && key == 225 && audienceRequested && audienceAvailable) {
            for (int index = 0; index < 4; index++) {
                answerSprites[index].setVisible(true);
            }
            answerLettersSprite.setVisible(true);
            fiftyFiftySprite.setVisible(true);
            skipSprite.setVisible(true);
            walkAwaySprite.setVisible(true);
            audienceSprite.setVisible(true);
            screenState = 0;
            audienceAvailable = false;
            timerRunning = true;
            menuEnabled = true;
        }
        // Pause is refused on the win screen and between confirming an answer and loading the next
        // question.
        if (key == -201 && !won && screenState == 0 && !answerLocked) {
            screenState = 2;
        }
        // Pause menu rows 0..2. Row 0 resumes play; rows 1 and 2 both leave for the main menu.
        if (screenState == 2) {
            if (key == 221) {
                --menuChoice;
                if (menuChoice < 0) {
                    menuChoice = 0;
                }
            }
            if (key == 222) {
                ++menuChoice;
                if (menuChoice > 2) {
                    menuChoice = 2;
                }
            }
            if (key == 225 && menuChoice == 0) {
                screenState = 0;
                timerRunning = true;
                showSprites();
            }
            if (key == 225 && menuChoice == 1) {
                MillionaireCanvas.exitRequested = true;
                openMainMenu();
                screenState = 4;
                menuChoice = 0;
                menuSelection = -1;
            }
            if (key == 225 && menuChoice == 2) {
                MillionaireCanvas.exitRequested = true;
                openMainMenu();
                screenState = 4;
                menuChoice = 0;
                menuSelection = -1;
            }
        }
        // Saves the prize of the last level reached and switches to the score screen. Example: a
        // walk-away at questionNumber 5 stores prizeAmounts[4] = 1000. Walk-away requires
        // questionNumber > 0, so the index is never negative.
        if (key == -201 && won) {
            score = prizeAmounts[questionNumber - 1];
            if (scoreScreen == null) {
                scoreScreen = new ScoreScreen(this, midlet);
            }
            scoreScreen.startThread();
            Midlet.display.setCurrent(scoreScreen);
        }
        // Declines saving: clears won and goes back to the main menu.
        if (key == -202 && won) {
            won = false;
            MillionaireCanvas.exitRequested = true;
            openMainMenu();
            screenState = 4;
            menuSelection = -1;
        }
        // The menu shows five items at a time. Moving up from the top wraps to the last item with
        // offset length - 5, which is 2 for seven items. Moving down past the window's last row
        // scrolls it; for example, selection 4 with offset 0 becomes selection 5 with offset 1.
        if (screenState == 4) {
            if (key == 221) {
                if (menuSelection > 0) {
                    if (menuScrollOffset == menuSelection) {
                        menuScrollOffset--;
                    }
                    menuSelection--;
                } else {
                    menuSelection = menuItems.length - 1;
                    menuScrollOffset = menuItems.length - 5;
                }
            }
            if (key == 222) {
                if (menuSelection < menuItems.length - 1) {
                    if (menuSelection == menuScrollOffset + 4) {
                        menuScrollOffset++;
                    }
                    menuSelection++;
                    // Returns early so the wrap-to-top lines below run only when already on the
                    // last item.
                    return;
                }
                menuSelection = 0;
                menuScrollOffset = 0;
            }
        }
    }

    protected final void pointerPressed(int pointerX, int pointerY) {
        // Any exception raised while handling a tap is printed and dropped, so the platform's
        // event delivery continues.
        try {
            // Any tap after a loss returns to the main menu.
            if (pointerX > 0 && pointerY > 0 && lost) {
                MillionaireCanvas.exitRequested = true;
                openMainMenu();
                screenState = 4;
                menuSelection = -1;
                inputReady = true;
            }
            // Everything below needs inputReady, which is false while an answer is being revealed.
            if (inputReady) {
                if (screenState == 0) {
                    if (answerEnabled) {
                        // Strict bounds test against each box's current sprite rectangle; a hit
                        // confirms that answer at once, with the same locks as the confirm key,
                        // and the other boxes go back to frame 0.
                        for (int slot = 0; slot < 4; slot++) {
                            if (pointerX > answerSprites[slot].getX() && pointerX < answerSprites[slot].getX() + answerSprites[slot].getWidth() && pointerY > answerSprites[slot].getY() && pointerY < answerSprites[slot].getY() + answerSprites[slot].getHeight()) {
                                selectedAnswer = slot;
                                answerChosen = true;
                                menuEnabled = false;
                                inputEnabled = false;
                                answerLocked = true;
                                frameCounter = 0;
                                answerSprites[slot].setFrame(3);
                            } else {
                                answerSprites[slot].setFrame(0);
                            }
                        }
                    }
                    // A tap in the central band toggles the question line. On a 240 by 320 screen
                    // the band is x 25..215 and y 41..106.
                    if (pointerX > screenWidth / 10 && pointerX < screenWidth * 9 / 10 && pointerY > screenHeight / 8 && pointerY < screenHeight / 3) {
                        ++lineToggle;
                    }
                }
                // The lifeline buttons sit at the top of the screen, so only the upper bound of y
                // is tested. The request is applied by run only if 50:50 is still available.
                if (pointerX > fiftyFiftySprite.getX() && pointerX < fiftyFiftySprite.getX() + fiftyFiftySprite.getWidth() && pointerY < fiftyFiftySprite.getHeight() && inputEnabled) {
                    fiftyFiftyRequested = true;
                    answerEnabled = true;
                }
                // Unlike the key path, the tap checks skipAvailable itself before loading the next
                // question.
                if (pointerX > skipSprite.getX() && pointerX < skipSprite.getX() + skipSprite.getWidth() && pointerY < skipSprite.getHeight() && inputEnabled && skipAvailable) {
                    nextQuestion();
                    skipRequested = true;
                    Runtime.getRuntime().gc();
                }
                if (pointerX > audienceSprite.getX() && pointerX < audienceSprite.getX() + audienceSprite.getWidth() && pointerY < audienceSprite.getHeight() && inputEnabled) {
                    menuCursor = 0;
                    voteStep = 0;
                    audienceRequested = true;
                    // When 50:50 is already spent, the highlight is moved by the parity of
                    // timeLeft: even picks slot 3, odd picks the correct slot.
                    if (!fiftyFiftyAvailable) {
                        if (timeLeft % 2 == 0) {
                            selectedAnswer = 3;
                        } else {
                            selectedAnswer = correctAnswers[0] - 1;
                        }
                    }
                }
                // Same rules as the walk-away key: not on the first question, and frameCounter 60
                // skips the reveal wait.
                if (pointerX > walkAwaySprite.getX() && pointerX < walkAwaySprite.getX() + walkAwaySprite.getWidth() && pointerY < walkAwaySprite.getHeight() && inputEnabled && questionNumber > 0) {
                    walkAwayAvailable = false;
                    gameResult = -1;
                    frameCounter = 60;
                }
                // Win-prompt taps are handled only on wide screens; the two rectangles surround
                // the labels drawn by run.
                if (screenState == 3 && screenWidth > 200 && won) {
                    if (pointerX > 2 && pointerX < 50 && pointerY > 285 && pointerY < 295) {
                        score = prizeAmounts[questionNumber - 1];
                        scoreScreen = new ScoreScreen(this, midlet);
                        // The score is computed before questionNumber is reset, since the index
                        // depends on it.
                        questionNumber = 0;
                        scoreScreen.startThread();
                        Midlet.display.setCurrent(scoreScreen);
                        System.out.println("vao trong win");
                    }
                    if (pointerX > 190 && pointerX < 230 && pointerY > 285 && pointerY < 295) {
                        won = false;
                        MillionaireCanvas.exitRequested = true;
                        openMainMenu();
                        screenState = 4;
                        menuSelection = -1;
                    }
                }
                // Any tap closes the audience chart, with the same restoration as the confirm key.
                if (screenState == 1 && pointerX > 0 && pointerY > 0 && audienceRequested && audienceAvailable) {
                    for (int slot = 0; slot < 4; slot++) {
                        answerSprites[slot].setVisible(true);
                    }
                    answerLettersSprite.setVisible(true);
                    fiftyFiftySprite.setVisible(true);
                    skipSprite.setVisible(true);
                    walkAwaySprite.setVisible(true);
                    audienceSprite.setVisible(true);
                    screenState = 0;
                    audienceAvailable = false;
                    timerRunning = true;
                    menuEnabled = true;
                }
                // Pause taps are handled only on wide screens. The three 20-pixel bands at y
                // 156..176, 179..199 and 202..222 match the row images drawn at 156 + row * 23.
                if (screenState == 2 && screenWidth > 200) {
                    for (int slot = 0; slot < 3; slot++) {
                        if (pointerX > 60 && pointerX < 180 && pointerY > 156 && pointerY < 176) {
                            screenState = 0;
                            timerRunning = true;
                            showSprites();
                        }
                    }
                    if (pointerX > 60 && pointerX < 180 && pointerY > 179 && pointerY < 199) {
                        MillionaireCanvas.exitRequested = true;
                        openMainMenu();
                        screenState = 4;
                        menuChoice = 0;
                        menuSelection = -1;
                    }
                    if (pointerX > 60 && pointerX < 180 && pointerY > 202 && pointerY < 222) {
                        MillionaireCanvas.exitRequested = true;
                        openMainMenu();
                        screenState = 4;
                        menuChoice = 0;
                        menuSelection = -1;
                    }
                }
                if (screenState == 4) {
                    if (pointerX >= -5 && pointerX <= 5 && pointerY >= (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 9 && pointerY <= (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4) {
                        if (menuScrollOffset == menuItems.length - 5) {
                            menuScrollOffset = 0;
                            menuSelection--;
                        }
                    } else if (pointerX >= -5 && pointerX <= 5 && pointerY <= (getHeight() + 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 11 && pointerY >= (getHeight() + 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 6 && menuScrollOffset == 0) {
                        menuScrollOffset = menuItems.length - 5;
                        menuSelection++;
                    }
                    int itemSpacing = 10 * ((javax.microedition.lcdui.Font) null).getHeight() / 5;
                    for (int item = menuScrollOffset; item < menuScrollOffset + 5; item++) {
                        if (pointerX >= 5 + (0 - ((javax.microedition.lcdui.Font) null).stringWidth(menuItems[item])) / 2 && pointerX <= 5 + (0 + ((javax.microedition.lcdui.Font) null).stringWidth(menuItems[item])) / 2 && pointerY >= (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 5 + (item - menuScrollOffset) * itemSpacing && pointerY <= (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 5 + (item - menuScrollOffset) * itemSpacing + ((javax.microedition.lcdui.Font) null).getHeight()) {
                            menuSelection = item;
                        }
                    }
                }
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Releasing a touch in the strip below y 280 pauses the game unless it has already been won or
     * lost.
     */
    protected final void pointerReleased(int pointerX, int pointerY) {
        try {
            if (pointerX > 0 && pointerY > 280) {
                if (!won) {
                    if (!lost) {
                        screenState = 2;
                    }
                }
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Makes the sprites hidden by pause, the vote chart or a loss visible again before play
     * resumes.
     */
    private void showSprites() {
        for (int slot = 0; slot < 4; slot++) {
            answerSprites[slot].setVisible(true);
        }
        answerLettersSprite.setVisible(true);
        fiftyFiftySprite.setVisible(true);
        skipSprite.setVisible(true);
        walkAwaySprite.setVisible(true);
        audienceSprite.setVisible(true);
    }

    /**
     * Loads the pause images once, on the first call, when both pointer and title are still null.
     * The rows and labels are drawn, and the pointer image moves by one row pitch per menuChoice;
     * on wide screens menuChoice 2 puts it at y 161 + 46 = 207. Painting the layers, all hidden,
     * then flushing finishes the frame.
     */
    private void drawPauseMenu(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        if (menuPointerImage == null && menuTitleImage == null) {
            try {
                for (int slot = 0; slot < 3; slot++) {
                    if (menuItemImages[slot] == null) {
                        menuItemImages[slot] = Image.createImage("/6.png");
                    }
                }
                if (screenWidth > 200) {
                    menuPointerImage = Image.createImage("/qp-2.png");
                    menuTitleImage = Image.createImage("/qplay-2.png");
                } else if (screenWidth > 100 && screenWidth != 172) {
                    menuPointerImage = Image.createImage("/qp-3.png");
                    menuTitleImage = Image.createImage("/qplay-3.png");
                } else if (screenWidth == 172) {
                    menuPointerImage = Image.createImage("/qp-2.png");
                    menuTitleImage = Image.createImage("/qplay-2.png");
                }
            } catch (IOException ex) {
                System.out.println("Loi anh trong menu");
            }
        }
        graphics.setColor(255, 255, 0);
        if (screenWidth > 200) {
            graphics.drawImage(menuTitleImage, 70 * scaleX, 60 * scaleY, 0);
            for (int slot = 0; slot < 3; slot++) {
                graphics.drawImage(menuItemImages[slot], 60, 156 + slot * 23, 0);
            }
            graphics.drawImage(menuPointerImage, 67 * scaleX, (161 + 23 * menuChoice) * scaleY, 0);
            graphics.drawString("Ti\u1ebfp t\u1ee5c", 95, 155, 0);
            graphics.drawString("L\u01b0u v\u00e0 Tho\u00e1t", 82, 180, 0);
            graphics.drawString("Tho\u00e1t", 105, 202, 0);
        } else if (screenWidth > 100 && screenWidth != 172) {
            for (int slot = 0; slot < 3; slot++) {
                graphics.drawImage(menuItemImages[slot], 5, 40 + slot * 21, 0);
            }
            graphics.drawString("Ti\u1ebfp t\u1ee5c", 43, 42, 0);
            graphics.drawString("L\u01b0u v\u00e0 Tho\u00e1t", 30, 63, 0);
            graphics.drawString("Tho\u00e1t", 50, 85, 0);
            graphics.drawImage(menuPointerImage, 13 * scaleX, (45 + 22 * menuChoice) * scaleY, 0);
        } else if (screenWidth == 172) {
            graphics.drawImage(menuTitleImage, 35 * scaleX, 34 * scaleY, 0);
            for (int slot = 0; slot < 3; slot++) {
                graphics.drawImage(menuItemImages[slot], 28, 107 + slot * 23, 0);
            }
            graphics.drawString("Ti\u1ebfp t\u1ee5c", 59, 107, 0);
            graphics.drawString("L\u01b0u v\u00e0 Tho\u00e1t", 50, 130, 0);
            graphics.drawString("Tho\u00e1t", 64, 153, 0);
            graphics.drawImage(menuPointerImage, 34 * scaleX, (111 + 24 * menuChoice) * scaleY, 0);
        }
        layers.paint(graphics, 0, 0);
        flushGraphics();
    }

    /**
     * Draws the question one character at a time and wraps only at a space after the running x has
     * passed a width-based limit. On a 240-pixel screen the limit is 130, so a line breaks at the
     * first space past 130 px. The leading space that the split can leave on the second variant is
     * skipped.
     */
    private void drawQuestionText(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        int charIndex;
        int lineX = 0;
        int lineY = 0;
        // A second variant that starts right after a word boundary begins with a space; starting
        // at index 1 keeps it from indenting the first line.
        if (questionLines[lineToggle % 2].charAt(0) == ' ') {
            charIndex = 1;
        } else {
            charIndex = 0;
        }
        while (charIndex < questionLines[lineToggle % 2].length()) {
            if (screenWidth > 200) {
                graphics.setFont(Font.getFont(0, 0, 8));
                graphics.drawChar(questionLines[lineToggle % 2].charAt(charIndex), scaleX * 35 + lineX, scaleY * 50 + lineY * font.getHeight(), 0);
                // The advance uses the font field's metrics, the same small plain system font just
                // set; lineY counts wrapped lines and multiplies the font height.
                if ((lineX += font.charWidth(questionLines[lineToggle % 2].charAt(charIndex))) > getWidth() - 110 && questionLines[lineToggle % 2].charAt(charIndex) == ' ') {
                    ++lineY;
                    lineX = 0;
                }
            } else if (screenWidth > 100 && screenWidth != 172) {
                graphics.setFont(Font.getFont(0, 0, 8));
                graphics.drawChar(questionLines[lineToggle % 2].charAt(charIndex), scaleX * 19 + lineX, scaleY * 25 + lineY * font.getHeight(), 0);
                if ((lineX += font.charWidth(questionLines[lineToggle % 2].charAt(charIndex))) > getWidth() - 42 && questionLines[lineToggle % 2].charAt(charIndex) == ' ') {
                    ++lineY;
                    lineX = 0;
                }
            } else if (screenWidth == 172) {
                // The 172 layout sets no font and draws with whichever font the Graphics currently
                // holds.
                graphics.drawChar(questionLines[lineToggle % 2].charAt(charIndex), scaleX * 25 + lineX, scaleY * 33 + lineY * font.getHeight(), 0);
                if ((lineX += font.charWidth(questionLines[lineToggle % 2].charAt(charIndex))) > getWidth() - 62 && questionLines[lineToggle % 2].charAt(charIndex) == ' ') {
                    ++lineY;
                    lineX = 0;
                }
            }
            ++charIndex;
        }
    }

    /**
     * All four answers are drawn unless the round has ended (gameResult -1 or 2) and the 35-frame
     * reveal is over; then only the first two slots are drawn, at a separate position. The wide
     * layout draws character by character with a running x offset.
     */
    private void drawAnswerTexts(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.setFont(font);
        int lineY = 0;
        int slot;
        if (gameResult != -1 && gameResult != 2 || (gameResult == -1 || gameResult == 2) && frameCounter < 35) {
            for (slot = 0; slot < 4; slot++) {
                if (screenWidth > 200) {
                    for (int ch = 0; ch < answerTexts[slot].length() - 1; ch++) {
                        graphics.drawChar(answerTexts[slot].charAt(ch), lineY + 40, 153 + slot * 35, 0);
                        lineY += font.charWidth(answerTexts[slot].charAt(ch));
                    }
                    lineY = 0;
                } else if (screenWidth > 100 && screenWidth != 172) {
                    // Answers longer than 13 characters alternate once per displayed second
                    // between the first 13 characters and the part from index 14. Example: with a
                    // 20-character answer and timeLeft 610 (610 / 20 = 30, even), characters
                    // 14..19 are drawn, length 20 - 14 = 6.
                    if (answerTexts[slot].length() > 13) {
                        if (timeLeft / 20 % 2 != 0) {
                            graphics.drawSubstring(answerTexts[slot], 0, 13, 20, 76 + slot * 17, 0);
                        } else {
                            graphics.drawSubstring(answerTexts[slot], 14, answerTexts[slot].length() - 14, 20, 76 + slot * 17, 0);
                        }
                    } else {
                        graphics.drawString(answerTexts[slot], scaleX * 20, scaleY * (76 + slot * 17), 0);
                    }
                } else if (screenWidth == 172) {
                    graphics.drawString(answerTexts[slot], scaleX * 48, scaleY * (108 + slot * 18), 0);
                }
            }
            return;
        }
        for (slot = 0; slot < 2; slot++) {
            if (screenWidth > 200) {
                graphics.drawString(answerTexts[slot], scaleX * 50, scaleY * (153 + slot * 35), 0);
            } else if (screenWidth > 100 && screenWidth != 172) {
                graphics.drawString(answerTexts[slot], scaleX * 20, scaleY * (76 + slot * 17), 0);
            } else if (screenWidth == 172) {
                graphics.drawString(answerTexts[slot], scaleX * 35, scaleY * (102 + slot * 23), 0);
            }
        }
    }

    /**
     * Blanks the first two wrong options in slot order, then moves the highlight. Slot 3 is never
     * blanked: a correct slot of 0, 1 or 2 blanks the other two of 0..2, and a correct slot of 3
     * blanks 0 and 1. Both highlight choices below therefore land on a remaining answer. The
     * Graphics argument only has its colour set.
     */
    private void removeWrongAnswers(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        int removed = 0;
        for (int index = 0; index < 4; index++) {
            if (index != correctAnswers[0] - 1) {
                displayedAnswers[index] = "";
                ++removed;
                if (removed == 2) {
                    break;
                }
            }
        }
        // Highlight by timeLeft parity: even selects slot 3, odd selects the correct slot, both
        // still present after the blanking.
        if (timeLeft % 2 == 0) {
            selectedAnswer = 3;
        } else {
            selectedAnswer = correctAnswers[0] - 1;
        }
        menuCursor = 0;
    }

    /**
     * Skip lifeline: loads another question from the same level's folder starting at the next
     * index. An index past maxFileIndex is stepped back by 2; for example, 292 with a maximum of
     * 291 becomes 290. If that file is absent, indices are tried upward, wrapping to 1. The timer
     * restarts at 620.
     */
    private void nextQuestion() {
        ++fileIndex;
        timeLeft = 620;
        if (fileIndex > maxFileIndex) {
            fileIndex -= 2;
        }
        questionPath = "/" + (questionNumber + 1) + "/" + fileIndex + ".txt";
        levelLoader = new ResourceParser(questionText, answerTexts, correctAnswers, questionPath);
        // The questionNumber < 15 bound ends the search once the last level is passed; below it
        // there is no retry limit, so the loop runs until a file is found.
        while (!levelLoader.hasResource() && questionNumber < 15) {
            if (++fileIndex > maxFileIndex) {
                fileIndex = 1;
            }
            questionPath = "/" + (questionNumber + 1) + "/" + fileIndex + ".txt";
            levelLoader = new ResourceParser(questionText, answerTexts, correctAnswers, questionPath);
            Runtime.getRuntime().gc();
        }
        if (levelLoader.hasResource()) {
            levelLoader.parse();
        }
        // With 50:50 unused the highlight returns to the first row; otherwise the same timeLeft
        // parity rule as removeWrongAnswers applies, and timeLeft is 620 here, so slot 3 is
        // chosen.
        if (fiftyFiftyAvailable) {
            selectedAnswer = 0;
        } else if (timeLeft % 2 == 0) {
            selectedAnswer = 3;
        } else {
            selectedAnswer = correctAnswers[0] - 1;
        }
        menuCursor = 0;
    }

    // Also records the upper bound as the highest question file index.
    private int randomRange(int min, int max) {
        maxFileIndex = max;
        return min + new Random().nextInt(max - min + 1);
    }

    /**
     * Draws the audience chart and animates bars that grow one step per call. On wide screens a
     * bar is 2 px per step tall, with its base at y 270. Once voteStep reaches a bar's percentage
     * the bar stops and its label appears 20 px above the top. Example: votePctA 40 at voteStep 15
     * fills y 240..270, and at 40 or more it fills y 190..270 with the label at y 170.
     */
    private void drawVoteResults(Graphics graphics) {
        graphics.setColor(255, 255, 0);
        if (voteScreenImage == null) {
            try {
                if (screenWidth > 200) {
                    voteScreenImage = Image.createImage("/vote-screen.png");
                } else if (screenWidth > 100 && screenWidth != 172) {
                    voteScreenImage = Image.createImage("/vote-screen-3.png");
                } else if (screenWidth == 172) {
                    voteScreenImage = Image.createImage("/vote-screen-2.png");
                }
            } catch (IOException ex) {
                System.out.println("Loi anh vote- screen");
            }
        }
        // The chart image covers the whole screen, so the game sprites are hidden until the chart
        // is closed.
        for (int slot = 0; slot < 4; slot++) {
            answerSprites[slot].setVisible(false);
        }
        answerLettersSprite.setVisible(false);
        fiftyFiftySprite.setVisible(false);
        skipSprite.setVisible(false);
        walkAwaySprite.setVisible(false);
        audienceSprite.setVisible(false);
        graphics.drawImage(voteScreenImage, 0, 0, 0);
        // After 50:50 only two bars are drawn. votePctA goes on the correct answer's column and
        // votePctRest on slot 3's column, or on slot 2's column when slot 3 is correct, which
        // matches the two answers removeWrongAnswers leaves.
        if (!fiftyFiftyAvailable && voteShown) {
            if (screenWidth > 200) {
                // Every case ends with a break in both branches, so no case falls through. Wide
                // columns are x 50, 90, 130 and 170 for slots 0 to 3.
                switch (correctIndex) {
                    case 0:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 60, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctRest), scaleX * 30, (scaleY << 1) * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 180, scaleY * (250 - 2 * votePctRest), 0);
                            break;
                        }
                    case 1:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 100, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctRest), scaleX * 30, (scaleY << 1) * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 180, scaleY * (250 - 2 * votePctRest), 0);
                            break;
                        }
                    case 2:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 140, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctRest), scaleX * 30, (scaleY << 1) * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 180, scaleY * (250 - 2 * votePctRest), 0);
                            break;
                        }
                    case 3:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 180, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * votePctRest), scaleX * 30, (scaleY << 1) * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 140, scaleY * (250 - 2 * votePctRest), 0);
                            break;
                        }
                }
            } else if (screenWidth > 150) {
                // Widths 151..200, including 172, use a 1-pixel-per-step bar with its base at y
                // 181 and the label 13 px above the base line.
                switch (correctIndex) {
                    case 0:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 43, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctRest), scaleX * 22, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 129, scaleY * (168 - 1 * votePctRest), 0);
                            break;
                        }
                    case 1:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 70, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctRest), scaleX * 22, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 129, scaleY * (168 - 1 * votePctRest), 0);
                            break;
                        }
                    case 2:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 99, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctRest), scaleX * 22, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 129, scaleY * (168 - 1 * votePctRest), 0);
                            break;
                        }
                    case 3:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 129, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * votePctRest), scaleX * 22, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 99, scaleY * (168 - 1 * votePctRest), 0);
                            break;
                        }
                }
            } else if (screenWidth > 100) {
                // Small layout: 16-pixel-wide bars (scaleX << 4) with their base at y 135.
                switch (correctIndex) {
                    case 0:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX << 5, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctRest), scaleX << 4, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 96, scaleY * (125 - 1 * votePctRest), 0);
                            break;
                        }
                    case 1:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 52, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctRest), scaleX << 4, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 96, scaleY * (125 - 1 * votePctRest), 0);
                            break;
                        }
                    case 2:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 74, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctRest), scaleX << 4, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 96, scaleY * (125 - 1 * votePctRest), 0);
                            break;
                        }
                    case 3:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 96, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctRest) {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * votePctRest), scaleX << 4, scaleY * votePctRest);
                            graphics.drawString("" + votePctRest + "%", scaleX * 74, scaleY * (125 - 1 * votePctRest), 0);
                            break;
                        }
                }
            }
            // The highlight is re-chosen on every call by the timeLeft parity rule, and since the
            // timer is stopped during the chart the result stays the same between calls.
            if (timeLeft % 2 == 0) {
                selectedAnswer = 3;
            } else {
                selectedAnswer = correctAnswers[0] - 1;
            }
        } else {
            // Full chart: the correct answer's column always gets votePctA, and votePctB, votePctC
            // and votePctD fill the other three columns in an order that depends on correctIndex.
            if (screenWidth > 200) {
                switch (correctIndex) {
                    case 0:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 60, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * votePctB), scaleX * 30, (scaleY << 1) * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 100, scaleY * (250 - 2 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * votePctC), scaleX * 30, (scaleY << 1) * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 140, scaleY * (250 - 2 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctD), scaleX * 30, (scaleY << 1) * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 180, scaleY * (250 - 2 * votePctD), 0);
                            break;
                        }
                    case 1:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 100, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * votePctB), scaleX * 30, (scaleY << 1) * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 60, scaleY * (250 - 2 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * votePctC), scaleX * 30, (scaleY << 1) * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 140, scaleY * (250 - 2 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctD), scaleX * 30, (scaleY << 1) * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 180, scaleY * (250 - 2 * votePctD), 0);
                            break;
                        }
                    case 2:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 140, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * votePctB), scaleX * 30, (scaleY << 1) * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 100, scaleY * (250 - 2 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * votePctC), scaleX * 30, (scaleY << 1) * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 60, scaleY * (250 - 2 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctD), scaleX * 30, (scaleY << 1) * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 180, scaleY * (250 - 2 * votePctD), 0);
                            break;
                        }
                    case 3:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 170, scaleY * (270 - 2 * votePctA), scaleX * 30, (scaleY << 1) * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 180, scaleY * (250 - 2 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (270 - 2 * votePctB), scaleX * 30, (scaleY << 1) * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 100, scaleY * (250 - 2 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 130, scaleY * (270 - 2 * votePctC), scaleX * 30, (scaleY << 1) * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 140, scaleY * (250 - 2 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * voteStep), scaleX * 30, (scaleY << 1) * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 50, scaleY * (270 - 2 * votePctD), scaleX * 30, (scaleY << 1) * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 60, scaleY * (250 - 2 * votePctD), 0);
                            break;
                        }
                }
            } else if (screenWidth > 100 && screenWidth != 172) {
                switch (correctIndex) {
                    case 0:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX << 5, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * votePctB), scaleX << 4, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 52, scaleY * (125 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * votePctC), scaleX << 4, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 74, scaleY * (125 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctD), scaleX << 4, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 96, scaleY * (125 - 1 * votePctD), 0);
                            break;
                        }
                    case 1:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 52, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * votePctB), scaleX << 4, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX << 5, scaleY * (125 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * votePctC), scaleX << 4, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 74, scaleY * (125 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctD), scaleX << 4, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 96, scaleY * (125 - 1 * votePctD), 0);
                            break;
                        }
                    case 2:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 74, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * votePctB), scaleX << 4, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 52, scaleY * (125 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * votePctC), scaleX << 4, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX << 5, scaleY * (125 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctD), scaleX << 4, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 96, scaleY * (125 - 1 * votePctD), 0);
                            break;
                        }
                    case 3:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 90, scaleY * (135 - 1 * votePctA), scaleX << 4, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 96, scaleY * (125 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 48, scaleY * (135 - 1 * votePctB), scaleX << 4, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 52, scaleY * (125 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 69, scaleY * (135 - 1 * votePctC), scaleX << 4, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 74, scaleY * (125 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * voteStep), scaleX << 4, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 26, scaleY * (135 - 1 * votePctD), scaleX << 4, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX << 5, scaleY * (125 - 1 * votePctD), 0);
                            break;
                        }
                }
            } else if (screenWidth == 172) {
                switch (correctIndex) {
                    case 0:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 43, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * votePctB), scaleX * 22, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 70, scaleY * (168 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * votePctC), scaleX * 22, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 99, scaleY * (168 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctD), scaleX * 22, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 129, scaleY * (168 - 1 * votePctD), 0);
                            break;
                        }
                    case 1:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 70, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * votePctB), scaleX * 22, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 43, scaleY * (168 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * votePctC), scaleX * 22, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 99, scaleY * (168 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctD), scaleX * 22, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 129, scaleY * (168 - 1 * votePctD), 0);
                            break;
                        }
                    case 2:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 99, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * votePctB), scaleX * 22, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 70, scaleY * (168 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * votePctC), scaleX * 22, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 43, scaleY * (168 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctD), scaleX * 22, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 129, scaleY * (168 - 1 * votePctD), 0);
                            break;
                        }
                    case 3:
                        if (voteStep < votePctA) {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 121, scaleY * (181 - 1 * votePctA), scaleX * 22, scaleY * votePctA);
                            graphics.drawString("" + votePctA + "%", scaleX * 129, scaleY * (168 - 1 * votePctA), 0);
                        }
                        if (voteStep < votePctB) {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 65, scaleY * (181 - 1 * votePctB), scaleX * 22, scaleY * votePctB);
                            graphics.drawString("" + votePctB + "%", scaleX * 70, scaleY * (168 - 1 * votePctB), 0);
                        }
                        if (voteStep < votePctC) {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                        } else {
                            graphics.fillRect(scaleX * 93, scaleY * (181 - 1 * votePctC), scaleX * 22, scaleY * votePctC);
                            graphics.drawString("" + votePctC + "%", scaleX * 99, scaleY * (168 - 1 * votePctC), 0);
                        }
                        if (voteStep < votePctD) {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * voteStep), scaleX * 22, scaleY * voteStep);
                            break;
                        } else {
                            graphics.fillRect(scaleX * 35, scaleY * (181 - 1 * votePctD), scaleX * 22, scaleY * votePctD);
                            graphics.drawString("" + votePctD + "%", scaleX * 43, scaleY * (168 - 1 * votePctD), 0);
                            break;
                        }
                }
            }
            // With four answers still shown, the highlight returns to the first row.
            selectedAnswer = 0;
        }
        // Focus returns to the answer rows, and the frame is flushed here because run does not
        // flush in screenState 1.
        menuCursor = 0;
        flushGraphics();
    }

    /**
     * Moves to the next level after a correct answer. It draws a random file index within that
     * level's count; for example, questionNumber 1 picks from 1..291 in folder "/2/". It then
     * loads and parses the question and resets the flags and the timer for a fresh round.
     */
    private void advanceLevel() {
        ++questionNumber;
        inputReady = true;
        // The bound differs per level. For 15 and above no new index is drawn, and the retry loop
        // below is skipped by its questionNumber < 15 check.
        switch (questionNumber) {
            case 0:
                fileIndex = randomRange(1, 384);
                break;
            case 1:
                fileIndex = randomRange(1, 291);
                break;
            case 2:
                fileIndex = randomRange(1, 230);
                break;
            case 3:
                fileIndex = randomRange(1, 300);
                break;
            case 4:
                fileIndex = randomRange(1, 313);
                break;
            case 5:
                fileIndex = randomRange(1, 393);
                break;
            case 6:
                fileIndex = randomRange(1, 396);
                break;
            case 7:
                fileIndex = randomRange(1, 398);
                break;
            case 8:
                fileIndex = randomRange(1, 384);
                break;
            case 9:
                fileIndex = randomRange(1, 250);
                break;
            case 10:
                fileIndex = randomRange(1, 208);
                break;
            case 11:
                fileIndex = randomRange(1, 185);
                break;
            case 12:
                fileIndex = randomRange(1, 171);
                break;
            case 13:
                fileIndex = randomRange(1, 156);
                break;
            case 14:
                fileIndex = randomRange(1, 58);
                break;
            default:
                break;
        }
        questionPath = "/" + (questionNumber + 1) + "/" + fileIndex + ".txt";
        levelLoader = new ResourceParser(questionText, answerTexts, correctAnswers, questionPath);
        // Retries pick from 0..100 without limit until the file exists; randomRange also sets
        // maxFileIndex to 100, which becomes the wrap bound for a later skip.
        while (!levelLoader.hasResource() && questionNumber < 15) {
            fileIndex = randomRange(0, 100);
            questionPath = "/" + (questionNumber + 1) + "/" + fileIndex + ".txt";
            levelLoader = new ResourceParser(questionText, answerTexts, correctAnswers, questionPath);
            Runtime.getRuntime().gc();
        }
        if (levelLoader.hasResource()) {
            levelLoader.parse();
        }
        // These resets undo the locks set when the answer was confirmed; inputReady was already
        // restored above.
        selectedAnswer = 0;
        answerChosen = false;
        menuEnabled = true;
        inputEnabled = true;
        timerRunning = true;
        timeLeft = 620;
        // Once 50:50 is spent, the two-bar audience chart is switched off for later questions.
        if (!fiftyFiftyAvailable) {
            voteShown = false;
        }
    }

    /**
     * Prize saved when the player chose to store the result on the win prompt; 0 before that.
     */
    public final int getScore() {
        return score;
    }

    /**
     * running is cleared so the current thread ends after its pass. The display then switches to a
     * new MainMenuCanvas, and this canvas is not reused.
     */
    private void openMainMenu() {
        running = false;
        Midlet.display.setCurrent(new MainMenuCanvas(midlet));
    }

    private void drawMainMenu(Graphics graphics) {
        graphics.setColor(255, 225, 0);
        for (int col = 1; col <= getWidth() / 4 + 1; col++) {
            for (int row = 1; row <= 2; row++) {
                if (row == 1 || col % 2 == 0) {
                    graphics.fillRect(col * 3 - 1 + getWidth() / 8, row * 3 + (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4, 2, 2);
                }
                if (row == 2 || col % 2 == 0) {
                    graphics.fillRect(col * 3 - 1 + getWidth() / 8, row * 3 + (getHeight() + 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4, 2, 2);
                }
            }
        }
        for (int col = 1; col <= 2; col++) {
            for (int row = 1; row <= 10 * ((javax.microedition.lcdui.Font) null).getHeight() / 3 + 1; row++) {
                if (col == 1 || row % 2 == 0) {
                    graphics.fillRect(col * 3 - 1 + getWidth() / 8, row * 3 + (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4, 2, 2);
                }
                if (col == 2 || row % 2 == 0) {
                    graphics.fillRect(col * 3 - 1 + getWidth() / 4 * 3 + getWidth() / 8 - 6 + 3, row * 3 + (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4, 2, 2);
                }
            }
        }
        // Seven menu items in two wordings chosen by languageId; menuStyle selects which of the
        // two sound-toggle labels appears third. The list is rebuilt on every draw.
        if (menuStyle == 1) {
            if (languageId == 1) {
                menuItems = new String[]{"V\u00e1n m\u1edbi", "Ti\u1ebfp t\u1ee5c", "B\u1eadt \u00e2m thanh", "English", "H\u01b0\u1edbng d\u1eabn", "\u0110i\u1ec3m cao", "Tho\u00e1t"};
            } else {
                menuItems = new String[]{"New Game", "Continue", "Sound On", "Vietnamese", "Help", "High Score", "Exit"};
            }
        } else if (languageId == 1) {
            menuItems = new String[]{"V\u00e1n m\u1edbi", "Ti\u1ebfp t\u1ee5c", "T\u1eaft \u00e2m thanh", "English", "H\u01b0\u1edbng d\u1eabn", "\u0110i\u1ec3m cao", "Tho\u00e1t"};
        } else {
            menuItems = new String[]{"New Game", "Continue", "Sound Off", "Vietnamese", "Help", "High Score", "Exit"};
        }
        graphics.setFont(null);
        graphics.setColor(-1);
        graphics.fillTriangle(-5, (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4, 5, (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4, 0, (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 - 4 - 5);
        graphics.fillTriangle(-5, (getHeight() + 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 6, 5, (getHeight() + 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 6, 0, (getHeight() + 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 6 + 5);
        int itemSpacing = 10 * ((javax.microedition.lcdui.Font) null).getHeight() / 5;
        // Only a window of five items, starting at menuScrollOffset, is drawn; the key handler
        // keeps the offset between 0 and length - 5.
        for (int item = menuScrollOffset; item < menuScrollOffset + 5; item++) {
            // The highlighted item is drawn red and the others white.
            if (menuSelection == item) {
                menuColor = -65536;
            } else {
                menuColor = -1;
            }
            graphics.setColor(menuColor);
            graphics.drawString(menuItems[item], 5 + (0 - ((javax.microedition.lcdui.Font) null).stringWidth(menuItems[item])) / 2, (getHeight() - 10 * ((javax.microedition.lcdui.Font) null).getHeight()) / 2 + 5 + (item - menuScrollOffset) * itemSpacing, 0);
        }
    }
}
