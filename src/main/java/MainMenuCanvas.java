/*
 * Draws the game's main menu as a ten-entry list shown five rows at a time inside a dotted frame,
 * plus Help and High Score pages chosen by the static flags menuActive and screenMode. Key presses
 * are translated by KeyMapper and routed to moveUp, moveDown or activateSelected. Touches are
 * hit-tested against the same geometry paint uses. The remaining-plays counter lives as a decimal
 * string in record 1 of the RMS store: the constructor reads or creates it, starting a game
 * subtracts one and addPlays adds 150, and every write reopens and closes the store. Other entries
 * open ItemListScreen lists built from parallel title and code arrays, start an SmsTask on its own
 * thread, or toggle the sound label and the language.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Implementing MessageListener lets this canvas be registered for incoming messages; the callback
 * below only reads the payload into locals.
 */
public final class MainMenuCanvas extends Canvas implements MessageListener {

   // Constants
  
   private static final int MENU_VISIBLE_ITEMS = 5;
   /**
    * menuStyle doubles as the sound state. 1 selects the "Bật âm thanh" / "Sound On" label at
    * index 6, and 0 selects "Tắt âm thanh" / "Sound Off"; case 6 of activateSelected swaps them.
    */
   private static final int MENU_STYLE_1 = 1;
   private static final int LANGUAGE_EN = 0;
   private static final int LANGUAGE_VI = 1;
   /**
    * Compared against the value KeyMapper.map returns, not against the raw key code.
    */
   private static final int ENTER_KEY_CODE = -203;
   /**
    * Sizes highScores and bounds both the sort loops and the row loop that draws saved scores.
    */
   private static final int HIGH_SCORE_COUNT = 5;
   /**
    * Width limits for choosing fonts in showNotify. At 240 or more the fonts are large/medium,
    * from 129 to 239 they are medium/small, and at 128 or less they are small/medium.
    */
   private static final int SMALL_SCREEN_THRESHOLD = 128;
    private static final int LARGE_SCREEN_THRESHOLD = 240;
    
    /**
     * Record 1 of this store holds the remaining-plays count as the bytes of a decimal string.
     */
    private static final String DATABASE_NAME = "1mill";
    
    // Instance variables
    private String[] menuItems;
    /**
     * Each non-null entry is read as a six-character name followed by an integer score; see
     * parseScore.
     */
    private String[] highScores = new String[HIGH_SCORE_COUNT];
    /**
     * Static, so the value is shared by every instance; the constructor resets it to true. True
     * shows the menu, and false leaves paint to draw the page chosen by screenMode.
     */
    private static boolean menuActive = true;
    /**
     * 1 selects the Help page and 2 the High Score page; paint only consults it while menuActive
     * is false.
     */
    private static int screenMode;
    private static int language = LANGUAGE_VI;
    /**
     * Absolute index into menuItems. moveUp and moveDown keep it within
     * scrollOffset..scrollOffset+4 so the highlighted row is on screen.
     */
    private int selectedIndex = 0;
    private int scrollOffset = 0;
    private int menuStyle = MENU_STYLE_1;
    
    private int screenWidth;
    private int screenHeight;
    
    private Font menuFont;
    private Font smallFont;
    /**
     * Cleared in hideNotify, whereas app keeps the same MIDlet and is the reference used to exit,
     * switch displays and build new screens.
     */
    private Midlet midlet;
    private int itemColor;
    /**
     * Rebuilt and reloaded each time High Score is chosen; drawHighScore reads its names and
     * scores arrays.
     */
    private ScoreCanvas scoreTable;
     /**
      * Created on the first New Game only, then reused for every later game; firstGame records
      * whether it exists yet.
      */
     private MillionaireCanvas nextScreen;
     private boolean firstGame = true;
     
     /**
      * Paired by position with gameCodes (both 49 entries). Adding or removing an item means
      * editing both arrays at the same index.
      */
     private String[] gameTitles = {
	    "1. Audition", "2. Pikachu", "3. Kim Cương",
	    "4. Contra", "5. Fifa", "6. Mario", "7. Pacman",
	    "8. Dò mìn", "9. Cờ vua", "10. Cờ tướng",
	     "12. Harry", "13. Xếp hình", "14. Xếp bài", "15. Sudoku",
	    "16. Đào vàng", "17. Line 98", "18. Không chiến",
	    "19. Gấu trúc", "20. Nông trại", "21. Trồng hoa",
	    "22. Nuôi thú", "23. Giải cứu", "24. Ninja", "25. Tẩu thoát",
	    "26. Doremon", "27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood",
	    "31. Khi con", "32. Alibaba", "33. Cướp biển", "34. Xây thành",
	    "35. Tank", "36. Bắn trái cây", "37. Titanic",
	    "38. Cờ vây", "39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom",
	    "42. Xếp thuốc", "43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng",
	    "47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman"

	};

	/**
	 * Same length and order as gameTitles; the pair is passed together to ItemListScreen.
	 */
	private String[] gameCodes = {
	    "Audition", "Pikachu", "KimCuong", "Contra", "Fifa", "Mario", "Pacman",
	    "Domin", "Covua", "Cotuong", "Harry", "Xephinh", "Xepbai", "Sudoku",
	    "Daovang", "Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa",
	    "Nuoithu", "Giaicuu", "Ninja", "Tauthoat",
	    "Doremon", "Gunbound", "Hugo", "Boom", "Robinhood",
	    "Khicon", "Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay", "Titanic",
	    "Covay", "Cangua", "phongthu", "cuabom", "Xepthuoc", "Boxing", "Bisat",
	    "UFO", "SaveEgg", "7Seas", "TomJerry", "Sacmau", "Pacman"

	};

	/**
	 * 25 entries, paired by position with themeCodes.
	 */
	private String[] themeTitles = {
	    "1. Cute", "2. Love", "e. Sexy", "4. Sport", "5. Film", "6. Thiên Nhiên",
	    "7. Tết Ngày lễ", "8. Người đẹp", "9. Phim hoạt hình", "10. Vũ khí",
	    "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo",
	    "15. Kinh dị", "16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea",
	    "20. Barca", "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon", "25. Pink"

	};

	private String[] themeCodes = {
	    "Cute", "Love", "Sexy", "Sport", "Film", "Nature",
	    "TET", "Woman", "Cartoon", "Weapon", "Bigbang", "YouAreHandSome",
	    "BOF", "Logo", "Kinhdi", "Game", "Co4la", "MU", "Chelsea", "Barca", "Baby", "Bikini", "suju", "Doremon", "Pink"
	};

	/**
	 * 15 entries, paired by position with ringtoneCodes.
	 */
	private String[] ringtoneTitles = {
	    "1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ", "4. Nhạc chế 3",
	    "5. Nhạc chế 4", "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4", "10. Top 5", "11. Quảng cáo 1", "12. Quảng cáo 2", "13. Quảng cáo 3", "14. Quảng cáo 4", "15. Quảng cáo 5"
	};

	private String[] ringtoneCodes = {
	    "nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4",
	    "top1", "top2", "top3", "top4", "top5", "quangcao1", "quangcao2", "quangcao3", "quangcao4","quangcao5"
	};
	/**
	 * Ten titles paired by position with the ten entries of hotGirlCodes.
	 */
	private String[] hotGirlTitles = {"1. hot girl", "2. hot girl1", "e. hot girl2", "4. hot girl3", "5. hot girl4", "6. bikini",	"7. bikini1", "8. bikini2", "9. bikini3", "10. bikini4"};
	private String[] hotGirlCodes = {"hot", "hot1", "hot2", "hot3", "hot4", "hot7", "hot8", "hot9","hot10","hot11"};
	 private Midlet app;
	/**
	 * Opened for each access and closed right after, so nothing holds it open between calls.
	 */
	private RecordStore recordStore;
	/**
	 * Kept as a string and parsed with Integer.parseInt whenever it is compared or changed, so it
	 * must stay a plain decimal number.
	 */
	private String remainingPlays;
    public MainMenuCanvas(Midlet midlet) {
    	
       
       
        // setFullScreenMode and the assignments share this try. A RecordStoreException thrown by
        // the store calls skips everything after it, including screenMode, menuActive and app.
        try {
        	setFullScreenMode(true);
			 this.midlet = midlet;
			  recordStore = RecordStore.openRecordStore(DATABASE_NAME, true);
		        
		        // The count is read into five bytes, so a stored count longer than five digits
		        // (above 99999) does not fit in this buffer.
		        byte[] buffer = new byte[5];
		        
		        // An empty store means first run. The initial count "10" is added, and RMS gives
		        // the first record ID 1, which is the ID every later read and write uses.
		        if (recordStore.getNumRecords() == 0) {
		            remainingPlays = "10";
		            byte[] data = remainingPlays.getBytes();
		            recordStore.addRecord(data, 0, data.length);
		        } else {
		            // getRecord returns the number of bytes copied; only that many bytes are
		            // turned back into the string.
		            int len = recordStore.getRecord(1, buffer, 0);
		            remainingPlays = new String(buffer, 0, len);
		        }
		        recordStore.closeRecordStore();
		        screenMode = 0;
		        menuActive = true;
		        app = midlet;
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
      
    }
   
    /**
     * Called when canvas becomes visible
     */
    protected void showNotify() {
        // These cached sizes are used by paint's row layout, drawHelp, drawHighScore and
        // drawHelpText; pointerPressed reads getHeight directly instead.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // Labels and fonts are built only when menuItems is null, which happens on the first show
        // or after hideNotify has cleared it.
        if (menuItems == null) {
            if (menuStyle == MENU_STYLE_1) {
                if (language == LANGUAGE_VI) {
                    menuItems = new String[]{
                        "Ván mới",
                        "Thêm 150 lượt chơi",
                        "Tải Game khác",
                        "Tải Theme",
                        "Tải nhạc chuông",
                        "Hot girl",
                        "Bật âm thanh",
                        "English",
                        "Hướng dẫn",
                        "Điểm cao"
                    };
                } else {
                    menuItems = new String[]{
                        "New Game",
                        "Add 150 tímes",
                        "Other Game",
                        "Theme Download",
                        "Ringtone",
                        "Hot girl",
                        "Sound On",
                        "Vietnamese",
                        "Help",
                        "High Score"
                    };
                }
            } else if (language == LANGUAGE_VI) {
                menuItems = new String[]{
                    "Ván mới",
                    "Thêm 150 lượt chơi",
                    "Tải Game khác",
                    "Tải Theme",
                    "Tải nhạc chuông",
                    "Hot girl",
                    "Tắt âm thanh",
                    "English",
                    "Hướng dẫn",
                    "Điểm cao"
                };
            } else {
                menuItems = new String[]{
                    "New Game",
                    "Add 150 tímes",
                    "Other Game",
                    "Theme Download",
                    "Ringtone",
                    "Hot girl",
                    "Sound Off",
                    "Vietnamese",
                    "Help",
                    "High Score"
                };
            }
            // Pick fonts by screen width
            if (screenWidth >= LARGE_SCREEN_THRESHOLD) {
                menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
                smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                return;
            }
            if (screenWidth > SMALL_SCREEN_THRESHOLD && screenWidth < LARGE_SCREEN_THRESHOLD) {
                menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                return;
            }
            // Widths of 128 and below end here. This tier uses a smaller menuFont than smallFont,
            // the reverse of the other tiers.
            menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }
    }
    
    /**
     * Called when canvas becomes hidden
     */
    protected void hideNotify() {
        // Clearing menuItems and menuFont makes the next showNotify rebuild both; paint and
        // pointerPressed need menuFont, so they depend on a show having happened first.
        menuItems = null;
        menuFont = null;
        
        midlet = null;
        System.gc();
    }
    
    /**
     * Handle pointer press events
     */
    protected void pointerPressed(int x, int y) {
    	// The menu block is ten font heights tall and vertically centred, so its top is (H -
    	// 10*fh)/2. This box covers x within 5 px of the centre and y from top-9 to top-4, the
    	// same area as the up triangle paint draws.
    	if ((((x >= (screenWidth/2) - 5)
    			&& x <= (screenWidth/2) + 5))
                && (((y >= ((this.getHeight() - 10*menuFont.getHeight())/2) - 9)
                        && y <= ((this.getHeight() - 10*menuFont.getHeight())/2) - 4)))
    	       {
    	            // Up arrow: jump back from the last page to the first
    	            if (scrollOffset == menuItems.length - MENU_VISIBLE_ITEMS) {
    	                scrollOffset = 0;
    	                selectedIndex--;
    	            } 
    	        }
    	    else if ((((x >= (screenWidth/2) - 5)
    	   			&& x <= (screenWidth/2) + 5))
    	               && (((y <= ((this.getHeight() + 10*menuFont.getHeight())/2) + 11)
    	                       && y >= ((this.getHeight() + 10*menuFont.getHeight())/2) + 6)))
    	       {
    	           // Down arrow: jump from the first page to the last
    	           if (scrollOffset == 0) {
    	               scrollOffset = menuItems.length - MENU_VISIBLE_ITEMS;
    	               selectedIndex++;
    	           } 
    	       }

        
        // The row pitch i is 10*fh/5, which is 2*fh, and row k starts at top + 5 + k*i, the same
        // placement paint uses. For example H=320 and fh=16 give top 80 and pitch 32, so row 0
        // spans y 85..101 and row 1 spans 117..133.
        for (int i = 10*menuFont.getHeight()/MENU_VISIBLE_ITEMS, j = scrollOffset; j < scrollOffset
                        + MENU_VISIBLE_ITEMS; j++) {
        	 // The x range is exactly the drawn text. For width 240 and a label 60 px wide, the
        	 // left edge is 30 + 5 + (240 - 60 - 60)/2 = 95 and the right edge is 155.
        	 if ((((x >= screenWidth/8 + 5 +(screenWidth - screenWidth/4  - menuFont.stringWidth(menuItems[j]))/2)
                     && x <= screenWidth/8 + 5 +(screenWidth - screenWidth/4  + menuFont.stringWidth(menuItems[j]))/2))
                     && (((y >= (this.getHeight() - 10*menuFont.getHeight())/2 + 5 +(j-scrollOffset)*i)
                             && y <= (this.getHeight() - 10*menuFont.getHeight())/2 + 5 +(j-scrollOffset)*i + menuFont.getHeight()))) {
                 // A tap on a row both selects and activates it, so one touch opens an entry
                 // without a separate confirm.
                 selectedIndex = j;
                 activateSelected(); 
             }
        }
        this.repaint();
    }
   
    /**
     * Paint the main menu
     */
    protected void paint(Graphics g) {
        // Clear the screen
        g.setColor(0x000000);
        // The whole canvas is blanked first, so whichever page is drawn next starts from black.
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
       
        // Check menu state
        if(menuActive){
		        // Draw border frame around menu
		       
		        g.setColor(0xFFE100);
		       // Top and bottom borders are made of 2×2 dots every 3 px, starting at width/8. On
		       // the top edge the outer line has every dot and the inner line every other one; the
		       // bottom edge is the reverse. For width 240, i runs to 61 and x goes from 32 to
		       // 212.
		       for(int i = 1; i <= this.getWidth()/(4)+1; i++){
		    	   for(int j = 1; j <= 2; j++){
		    		   if(j == 1 || i%2==0){
		    			   g.fillRect(i*(3)-1 + this.getWidth()/8, (j*3)+(this.getHeight() - 10*menuFont.getHeight())/2-4, 2, 2);
		    		   }
		    		   if(j == 2 || i%2==0){
		    			   g.fillRect(i*(3)-1 + this.getWidth()/8, (j*3)+(this.getHeight() + 10*menuFont.getHeight())/2-4, 2, 2);
		    		   }
		    	   }
		    	   
		       }
		       // The remaining-plays count is centred at the top of the screen in the current
		       // language.
		       if(language == LANGUAGE_EN){
		    	   g.drawString("You have "+ remainingPlays +" times to play", this.getWidth()/2, 0, Graphics.HCENTER | Graphics.TOP);
		       }else{
		    	   g.drawString("Bạn có "+remainingPlays+" lượt chơi", this.getWidth()/2, 0, Graphics.HCENTER | Graphics.TOP);
		       }
		       // The exit label sits near the bottom-right corner in every language; key code -202
		       // performs the exit.
		       g.drawString("Thoát", this.getWidth()-30, this.getHeight()-20, Graphics.HCENTER | Graphics.TOP);
		       // The side borders run ten font heights in 3 px steps. The left column is at
		       // width/8 and the right column just inside width/8 + 3*width/4, which meets the
		       // right end of the top border.
		       for(int i = 1; i <= 2; i++){
		    	   for(int j = 1; j <= 10*menuFont.getHeight()/(3) + 1; j++){
		    		   if(i == 1 || j%2==0){
		    			   g.fillRect(i*(3)-1 + this.getWidth()/8, (j*3)+(this.getHeight() - 10*menuFont.getHeight())/2-4, 2, 2);
		    		   }
		    		   if(i == 2 || j%2==0){
		    			   g.fillRect(i*(3)-1 + this.getWidth()/4*3 +this.getWidth()/8 -6+3, (j*3)+(this.getHeight() - 10*menuFont.getHeight())/2-4, 2, 2);
		    		   }
		    	   }
		    	   
		       }
		       // Labels are rebuilt on every frame from menuStyle and language, so a sound or
		       // language toggle in activateSelected appears on the next paint. This replaces the
		       // array showNotify built.
		       if (menuStyle == MENU_STYLE_1) {
		            if (language == LANGUAGE_VI) {
		                menuItems = new String[]{
		                    "Ván mới",
		                    "Thêm 150 lượt chơi",
		                    "Tải Game khác",
		                    "Tải Theme",
		                    "Tải nhạc chuông",
		                    "Hot girl",
		                    "Bật âm thanh",
		                    "English",
		                    
		                    "Hướng dẫn",
		                    "Điểm cao"
		                    
		                };
		            } else {
		                menuItems = new String[]{
		                    "New Game",
		                    "Add 150 tímes",
		                    "Other Game",
		                    "Theme Download",
		                    "Ringtone",
		                    "Hot girl",
		                    "Sound On", 
		                    "Vietnamese",
		                   
		                    "Help",
		                    "High Score"
		                };
		            }
		        } else {
		            if (language == LANGUAGE_VI) {
		                menuItems = new String[]{
		                    "Ván mới",
		                    "Thêm 150 lượt chơi",
		                    "Tải Game khác",
		                    "Tải Theme",
		                    "Tải nhạc chuông",
		                    "Hot girl",
		                    "Tắt âm thanh",
		                    "English",
		                    
		                    "Hướng dẫn",
		                    "Điểm cao"
		                };
		            } else {
		                menuItems = new String[]{
		                    "New Game",
		                    "Add 150 tímes",
		                    "Other Game",
		                    "Theme Download",
		                    "Ringtone",
		                    "Hot girl",
		                    "Sound Off", 
		                    "Vietnamese",
		                    
		                    "Help",
		                    "High Score"
		                };
		            }
		        }
            
            // Set font for menu items
            g.setFont(menuFont);
           
            // Draw scroll indicators
            g.setColor(0xFFFFFF);
          
            // Both triangles sit 4 to 9 px outside the block, matching the tap boxes tested in
            // pointerPressed.
            g.fillTriangle(screenWidth/2 - 5, (this.getHeight() - 10*menuFont.getHeight())/2 - 4,
            		screenWidth/2 + 5, (this.getHeight() - 10*menuFont.getHeight())/2 - 4,
            		screenWidth/2, (this.getHeight() - 10*menuFont.getHeight())/2 - 4 - 5);
            g.fillTriangle(screenWidth/2 - 5, (this.getHeight() + 10*menuFont.getHeight())/2 + 6,
            		screenWidth/2 + 5, (this.getHeight() + 10*menuFont.getHeight())/2 + 6,
            		screenWidth/2, (this.getHeight() + 10*menuFont.getHeight())/2 + 6 + 5);
            
            // Draw visible menu items
            for (int i = 10*menuFont.getHeight()/MENU_VISIBLE_ITEMS, j = scrollOffset; j < scrollOffset
                            + MENU_VISIBLE_ITEMS; j++) {
                // Set color based on selection
                if (selectedIndex == j) {
                	
                    itemColor = 0xFF0000;
                } else {
                    itemColor = 0xFFFFFF;
                }
            
                g.setColor(itemColor);
                // Each label is centred between width/8 and 7*width/8, shifted 5 px right, using
                // the same formula as the tap test.
                g.drawString(menuItems[j], screenWidth/8 + 5 +(screenWidth - screenWidth/4  - menuFont.stringWidth(menuItems[j]))/2, (this.getHeight() - 10*menuFont.getHeight())/2 + 5 +(j-scrollOffset)*i, 0);
               
             
            }
            // Requesting a repaint from inside paint keeps the menu redrawing continuously. The
            // return keeps the Help and High Score branches from running while the menu is shown.
            this.repaint();
            return;
           }
        // Check help state
        if(screenMode ==1){
                g.setColor(0xFFFFFF);
            this.drawHelp(g);
        }

        // Check high score state
        if(screenMode ==2){
                g.setColor(0xFFFFFF);
        	this.drawHighScore(g);
        }

    }

    /**
     * Width selects one of three layouts: over 200, 151 to 200, and 150 or less. The widest layout
     * uses a longer help text. The smallest swaps the fonts, drawing the title in smallFont and
     * the body in menuFont.
     */
    private void drawHelp(Graphics g) {
        System.gc();
        g.setColor(0xFF0000);
        if (screenWidth > 200) {
            if (language == LANGUAGE_VI) {
                g.setColor(0xFF0000);
                g.setFont(menuFont);
                g.drawString("Hướng dẫn", screenWidth/3, screenHeight/16, 0);
                g.setColor(0x00FF00);
                g.setFont(smallFont);
                drawHelpText("- B\u1ea1n nh\u1ea5n ph\u00edm tr\u00e1i, ph\u1ea3i theo m\u0169i t\u00ean h\u01b0\u1edbng d\u1eabn- ph\u00edm OK \u0111\u1ec3 l\u1ef1a ch\u1ecdn \u0111\u00e1p \u00e1n / ph\u01b0\u01a1ng \u00e1n tr\u1ee3 gi\u00fap -  ph\u00edm m\u1ec1m tr\u00e1i \u0111\u1ec3 v\u00e0o menu - ph\u00edm m\u1ec1m ph\u1ea3i \u0111\u1ec3 hi\u1ec3n th\u1ecb to\u00e0n b\u1ed9 c\u00e2u h\u1ecfi n\u1ebfu c\u00e2u h\u1ecfi qu\u00e1 d\u00e0i ", g);
            } else {
                g.setColor(0xFF0000);
                g.setFont(menuFont);
                g.drawString("Help", screenWidth/3, screenHeight/16, 0);
                g.setColor(0x00FF00);
                g.setFont(smallFont);
                drawHelpText("- Press Left, Right Button as the guide arrow- Press OK button to pick your answer or escape- Press left softkey to display Menu - Press right softkey to display another part of question if this question is too long", g);
            }
        } else if (screenWidth > 150) {
            if (language == LANGUAGE_VI) {
                g.setColor(0xFF0000);
                g.setFont(menuFont);
                g.drawString("Hướng dẫn", screenWidth/3, screenHeight/16, 0);
                g.setColor(0x00FF00);
                g.setFont(smallFont);
                drawHelpText("- B\u1ea1n nh\u1ea5n ph\u00edm tr\u00e1i, ph\u1ea3i theo m\u0169i t\u00ean h\u01b0\u1edbng d\u1eabn- ph\u00edm OK \u0111\u1ec3 l\u1ef1a ch\u1ecdn \u0111\u00e1p \u00e1n / ph\u01b0\u01a1ng \u00e1n gi\u1ea3i tho\u00e1t- 2 ph\u00edm m\u1ec1m tr\u00e1i / ph\u1ea3i \u0111\u1ec3 ch\u1ecdn tr\u1ee3 gi\u00fap / menu", g);
            } else {
                g.setColor(0xFF0000);
                g.setFont(menuFont);
                g.drawString("Help", screenWidth/3, screenHeight/16, 0);
                g.setColor(0x00FF00);
                g.setFont(smallFont);
                drawHelpText("- Press Left, Right Button as the guide arrow- Press OK button to pick your answer or escape- Press right / left softkey to display Help / Menu", g);
            }
        } else if (language == LANGUAGE_VI) {
            g.setColor(0xFF0000);
            g.setFont(smallFont);
            g.drawString("Hướng dẫn", screenWidth/3, screenHeight/16, 0);
            g.setColor(0x00FF00);
            g.setFont(menuFont);
            drawHelpText("- B\u1ea1n nh\u1ea5n ph\u00edm tr\u00e1i, ph\u1ea3i theo m\u0169i t\u00ean h\u01b0\u1edbng d\u1eabn- ph\u00edm OK \u0111\u1ec3 l\u1ef1a ch\u1ecdn \u0111\u00e1p \u00e1n / ph\u01b0\u01a1ng \u00e1n gi\u1ea3i tho\u00e1t- 2 ph\u00edm m\u1ec1m tr\u00e1i / ph\u1ea3i \u0111\u1ec3 ch\u1ecdn tr\u1ee3 gi\u00fap / menu", g);
        } else {
            g.setColor(0xFF0000);
            g.setFont(smallFont);
            g.drawString("Help", screenWidth/3, screenHeight/16, 0);
            g.setColor(0x00FF00);
            g.setFont(menuFont);
            drawHelpText("- Press Left, Right Button as the guide arrow- Press OK button to pick your answer or escape- Press right / left softkey to display Help / Menu", g);
        }
        // Draw back button
        if (language == LANGUAGE_VI) {
            // The label is placed a "Quay lai" plus three spaces width from the right edge, which
            // leaves a margin. It is drawn in the green left from the body text.
            g.drawString("Quay lai", screenWidth-smallFont.stringWidth("Quay lai   "), screenHeight-smallFont.getHeight()-screenHeight/32, 0);
        } else {
            g.drawString("Back", screenWidth-smallFont.stringWidth("Back   "), screenHeight-smallFont.getHeight()-screenHeight/32, 0);
        }
    }
   
    /**
     * Width selects the same three tiers as drawHelp, and the smallest again swaps the title and
     * body fonts. Headers go at height/3, and ScoreCanvas rows follow in 25 px steps with " K"
     * appended to each score.
     */
    private void drawHighScore(Graphics g) {
        // Force garbage collection
        System.gc();
       
        // Get screen dimensions
        int width = screenWidth;
        int height = screenHeight;
       
        // Set text color to red
        g.setColor(0xFF0000);
        
		
		// Draw high score list for large screens
		if (width > 200) {
		    if (language == LANGUAGE_VI) {
		        g.setFont(menuFont);
		        g.drawString("Điểm cao", width/3, height/6, 0);
		        g.setFont(smallFont);
		        g.drawString("Tên", width/6+width/9, height/3, 0);
		        g.drawString("Điểm", width/2+width/9, height/3, 0);
		        for (int i = 0; i < scoreTable.names.length; i++) {
		            g.drawString(scoreTable.names[i], width/6+width/9, height/3+25*(i+1), 0);
		            g.drawString(scoreTable.scores[i]+"" + " K", width/2+width/9, height/3+25*(i+1), 0);
		            // The break comes after row i is drawn, so at most seven rows (i = 0..6) are
		            // shown however long names is.
		            if (i > 5) break;
		        }
		    } else if (language == LANGUAGE_EN) {
		        g.setFont(menuFont);
		        g.drawString("High score", width/3, height/6, 0);
		        g.setFont(smallFont);
		        g.drawString("Name", width/6+width/9, height/3, 0);
		        g.drawString("Score", width/2+width/9, height/3, 0);
		        for (int i = 0; i < scoreTable.names.length; i++) {
		            g.drawString(scoreTable.names[i], width/6+width/9, height/3+25*(i+1), 0);
		            g.drawString(scoreTable.scores[i]+"" + " K", width/2+width/9, height/3+25*(i+1), 0);
		            if (i > 5) break;
		        }
		    }
		}
		// Draw high score list for medium screens
		else if (width > 150) {
		    g.setFont(menuFont);
		    if (language == LANGUAGE_VI) {
		        g.drawString("Điểm cao", width/3, height/6, 0);
		        g.setFont(smallFont);
		        g.drawString("Tên", width/6+width/9, height/3, 0);
		        g.drawString("Điểm", width/2+width/9, height/3, 0);
		        for (int i = 0; i < scoreTable.names.length; i++) {
		            g.drawString(scoreTable.names[i], width/6+width/9, height/3+25*(i+1), 0);
		            g.drawString(scoreTable.scores[i]+"" + " K", width/2+width/9, height/3+25*(i+1), 0);
		            if (i > 5) break;
		        }
		    } else if (language == LANGUAGE_EN) {
		        g.drawString("High score", width/3, height/6, 0);
		        g.setFont(smallFont);
		        g.drawString("Name", width/6+width/9, height/3, 0);
		        g.drawString("Score", width/2+width/9, height/3, 0);
		        for (int i = 0; i < scoreTable.names.length; i++) {
		            g.drawString(scoreTable.names[i], width/6+width/9, height/3+25*(i+1), 0);
		            g.drawString(scoreTable.scores[i]+"" + " K", width/2+width/9, height/3+25*(i+1), 0);
		            if (i > 5) break;
		        }
		    }
		}
		// Draw high score list for small screens
		else {
		    g.setFont(smallFont);
		    if (language == LANGUAGE_VI) {
		        g.drawString("Điểm cao", width/3, height/6, 0);
		        g.setFont(menuFont);
		        g.drawString("Tên", width/6+width/9, height/3, 0);
		        g.drawString("Điểm", width/2+width/9, height/3, 0);
		        for (int i = 0; i < scoreTable.names.length; i++) {
		            g.drawString(scoreTable.names[i], width/6+width/9, height/3+25*(i+1), 0);
		            g.drawString(scoreTable.scores[i]+"" + " K", width/2+width/9, height/3+25*(i+1), 0);
		            if (i > 5) break;
		        }
		    } else if (language == LANGUAGE_EN) {
		        g.drawString("High score", width/3, height/6, 0);
		        g.setFont(menuFont);
		        g.drawString("Name", width/6+width/9, height/3, 0);
		        g.drawString("Score", width/2+width/9, height/3, 0);
		        for (int i = 0; i < scoreTable.names.length; i++) {
		            g.drawString(scoreTable.names[i], width/6+width/9, height/3+25*(i+1), 0);
		            g.drawString(scoreTable.scores[i]+"" + " K", width/2+width/9, height/3+25*(i+1), 0);
		            if (i > 5) break;
		        }
		    }
		}

		// Draw individual high scores
		int yPosition = height/3;
		// highScores entries are drawn over the same two columns, one small-font line apart,
		// starting just below the header line.
		for (int i = 0; i < HIGH_SCORE_COUNT; i++) {
		    if (highScores[i] != null) {
		        // The whole array is re-sorted before each non-null entry is drawn, so the rows
		        // come out in descending score order.
		        sortScores();
		        yPosition += smallFont.getHeight();
		        // The first six characters are the name and the rest is the score, so any entry
		        // shorter than six characters throws here.
		        g.drawString(highScores[i].substring(0,6), width/6+width/9, yPosition, 0);
		        g.drawString(highScores[i].substring(6),width/2+width/9, yPosition, 0);
		    }
		}
		// Draw back button
		if (language == LANGUAGE_VI) {
		    g.drawString("Quay lại", width-smallFont.stringWidth("Quay lại   "), height-smallFont.getHeight()-height/32, 0);
		} else {
		    g.drawString("Back", width-smallFont.stringWidth("Back   "), height-smallFont.getHeight()-height/32, 0);
		}
    }
   
    /**
     * Handle key press events
     */
    protected void keyPressed(int keyCode) {
    	
        // The switch works on KeyMapper's translated code, so several mapped values share each
        // action. Selection keys do nothing on Help or High Score, because activateSelected checks
        // menuActive.
        switch(KeyMapper.getInstance().map(keyCode)) {
        case ENTER_KEY_CODE:
        case 205:
        case 225:
            activateSelected();
            this.repaint();
            break;
        case 208:
        case 222:
        	
            moveDown();
           
            this.repaint();
            break;
        
        case 202:
        case 221:

            
            moveUp();
            this.repaint();
            break;
        // These codes only trigger a repaint and change no state.
        case -201:
        case 223:
        case 224:
            this.repaint();
            break;
        // From the menu this exits through app. From Help or High Score it only sets menuActive
        // back to true; screenMode keeps its old value, which paint ignores while the menu is
        // active.
        case -202:
            // Exit application from the menu; Help and High Score go back to it
            	if (menuActive) app.exit();
            	else menuActive = true;
            	
            this.repaint();
            break;
        }
    }
    
    /**
     * Move selection up
     */
    private void moveUp() {
        // Moving up from the top visible row scrolls the window by one. For example, selectedIndex
        // 5 with offset 5 becomes 4 with offset 4.
        if (selectedIndex > 0) {
            if (scrollOffset == selectedIndex) {
                scrollOffset--;
            }
            selectedIndex--;
        } else {
            // Wrap around to bottom
            selectedIndex = menuItems.length - 1;
            // Wrapping from the first entry puts the last entry selected on the last page: index 9
            // with offset 5.
            scrollOffset = menuItems.length - MENU_VISIBLE_ITEMS;
        }
    }
   
    /**
     * Move selection down
     */
    private void moveDown() {
        if (selectedIndex < menuItems.length - 1) {
            // Moving down from the bottom visible row scrolls by one. For example, index 4 with
            // offset 0 gives offset 1 and index 5.
            if (selectedIndex == scrollOffset + MENU_VISIBLE_ITEMS - 1) {
                scrollOffset++;
            }
            selectedIndex++;
        } else {
            // Wrap around to top
            selectedIndex = 0;
            scrollOffset = 0;
        }
    }
   
    /**
     * Handle selection of current item
     */
    private void activateSelected() {
    	 // Selection only acts while the menu is on screen; on the Help and High Score pages it is
    	 // ignored.
    	 if (menuActive) {
         	switch (selectedIndex) {
				case 0:
					String countStr = remainingPlays;
					// A game starts only while the count is positive. At "0" nothing changes, and
					// the break leaves the menu as it was.
					if (Integer.parseInt(countStr) > 0) {
						remainingPlays = Integer.toString(Integer.parseInt(countStr) - 1);
						
						try {
							// The decremented count is written back to record 1. If the write
							// fails, the error is printed and the game still starts with the lower
							// count held in memory.
							recordStore = RecordStore.openRecordStore(DATABASE_NAME, true);
				             byte[] data = remainingPlays.getBytes();
				             recordStore.setRecord(1, data, 0, data.length);
				
				             recordStore.closeRecordStore();
				             
						} catch (Exception e) {
							e.printStackTrace();
						}
						menuActive = false;
			            if (firstGame) {
			                nextScreen = new MillionaireCanvas(app);
			                firstGame = false;
			            }
			            // The reused canvas has its loop restarted and is made current on the
			            // shared Midlet.display.
			            nextScreen.startLoop();
			            nextScreen.setFullScreenMode(true);
			            Midlet.display.setCurrent(nextScreen);
			            System.gc();
			            
			            return;
					}
					break;
				// The task runs on a new thread so the key or touch handler returns without
				// waiting for it. It receives this canvas, whose public addPlays raises the stored
				// count by 150.
				case 1:
				         	 	Midlet tempMidlet = midlet;
				         	 	SmsTask task = new SmsTask("QQTT AILATRIEUPHU", "6711", this);
				         	 	(new Thread(task)).start();
				         	 	
				         	 	midlet=tempMidlet;
				         	 	
							break;
				// Each list screen gets its own fixed four-letter string, the same number string,
				// its paired title and code arrays, this canvas and app.
				case 2:
					// Tải game khác
					Display.getDisplay(app).setCurrent(new ItemListScreen("JATT", "6711", gameTitles, gameCodes, this, app));
					break;
				case 3:
					// Tải theme
					Display.getDisplay(app).setCurrent(new ItemListScreen("THTT", "6711", themeTitles, themeCodes, this, app));
					break;
				case 4:
					// Tải nhạc chuông
					Display.getDisplay(app).setCurrent(new ItemListScreen("HTTT", "6711", ringtoneTitles, ringtoneCodes, this, app));
					break;
				case 5:
					// Tải hình ảnh khác
					Display.getDisplay(app).setCurrent(new ItemListScreen("HTHT", "6711", hotGirlTitles, hotGirlCodes, this, app));
					break;
					
				// Only the sound label is affected in this class: paint picks label 6 from
				// menuStyle on the next frame.
				case 6:
					// Bật / tắt âm thanh
					if(menuStyle ==0){
						menuStyle =MENU_STYLE_1;
					}else{
						menuStyle = 0;
					}
				
					break;
				// language is static, so the switch holds for every instance. The next paint
				// rebuilds the labels and the play-count line in the other language.
				case 7:
					// Chuyển đổi ngôn ngữ
					if(language == LANGUAGE_VI){
						language = LANGUAGE_EN;
					}else{
						language = LANGUAGE_VI;
					}
					break;
				case 8:
					// Help
					screenMode = 1;
					menuActive = false;
					
					break;
				case 9:
					// Điểm cao
					try {

						// The page flags are set before ScoreCanvas is built. An exception from
						// construction or loading is printed, and the page still opens with
						// whatever scoreTable then holds.
						screenMode = 2;
						menuActive = false;
		            	scoreTable = new ScoreCanvas();
						scoreTable.loadScores();
						
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
         } 
        
    }
   
 
   
    /**
     * Handle incoming messages
     */
    public void notifyIncomingMessage(MessageConnection conn) {
     // If receive throws, message stays null and neither instanceof test below matches, so nothing
     // further happens.
     Message message = null;
         try {
             message = conn.receive();
         } catch (Exception exception) {
             System.out.println("processMessage.receive " + exception);
             
         }
        
         // Both branches only read the payload into local variables; no field or screen is
         // changed.
         if (message instanceof TextMessage) {
             TextMessage txtMsg = (TextMessage) message;
             String payloadText = txtMsg.getPayloadText();
            
         } else if (message instanceof BinaryMessage) {
             BinaryMessage binMsg = (BinaryMessage) message;
             byte[] payloadData = binMsg.getPayloadData();
             String payloadText = payloadData.toString();
         }
    }
    /**
     * Sorts highScores in place into descending score order by swapping pairs. A null entry is
     * never swapped, so nulls stay where they are. For example "AAAAAA120" at 0 and "BBBBBB300" at
     * 1 swap because 300 > 120.
     */
    private void sortScores() {
    	  for (int i = 0; i < HIGH_SCORE_COUNT; i++) {
    	    for (int j = i; j < HIGH_SCORE_COUNT; j++) {
    	      if (highScores[i] != null && highScores[j] != null 
    	          && parseScore(highScores[j]) > parseScore(highScores[i])) {
    	        String temp = highScores[i];
    	        highScores[i] = highScores[j];
    	        highScores[j] = temp;
    	      }
    	    }
    	  }
    	}
    
    /**
     * Reads everything after the six-character name as an int, so "AAAAAA120" gives 120. A
     * non-numeric tail throws NumberFormatException.
     */
    private static int parseScore(String score) {
    	  return Integer.parseInt(score.substring(6));
    	}
    /**
     * Draws the text one character at a time from width/24, starting just below the title, and
     * advances x by smallFont widths. A new line starts before each '-' and after any space once x
     * passes 21/24 of the width. For example, at width 240 lines start at x 10 and wrap after a
     * space beyond 210.
     */
    private void drawHelpText(String str, Graphics g){
    	
		int x = screenWidth/24;
		int y = screenHeight/16 + screenHeight/10;
		for(int i = 0; i < str.length(); i++){
			g.drawChar(str.charAt(i), x, y, 0);
			if(i == str.length()-1){
				break;
			}else{
				x = x+ smallFont.charWidth(str.charAt(i));
				if(str.charAt(i+1)=='-'){
					x = screenWidth/24;
					y = y +smallFont.getHeight();
				}
				// Any x above 23/24 of the width is also above 21/24, so the 21/24 limit is the
				// one that decides the wrap.
				if(str.charAt(i)==' ' && (x> 23*screenWidth/24 || x>21*screenWidth/24)){
					x = screenWidth/24;
					y = y +smallFont.getHeight();
				}
				
			}
			
		}
    	
    }
    /**
     * Parses the current count and adds 150, so "10" becomes "160", then overwrites record 1. The
     * parse sits outside the try, so a non-numeric count throws to the caller before anything is
     * stored.
     */
    public void addPlays(){
    	int totalPlays = Integer.parseInt(remainingPlays) +150;
    	remainingPlays = totalPlays+"";
        try {
			recordStore = RecordStore.openRecordStore(DATABASE_NAME, true);
			byte[] data = remainingPlays.getBytes();
			// The constructor later reads this record into five bytes, so a stored count has to
			// stay within five digits to be read back.
			recordStore.setRecord(1, data, 0, data.length);
	        recordStore.closeRecordStore(); 
         
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    
}
