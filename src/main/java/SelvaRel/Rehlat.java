/*
 * Runs a mobile app that first builds its screens one at a time behind a progress screen, then
 * moves between those screens by numeric view id. The constructor shows a ProgressCanvas and
 * starts a timer that runs progressTask every second. Each tick builds one component in a fixed
 * order and advances the progress bar, and the last tick shows the main menu and stops the timer.
 * After that, GotoView records a view id and shows a menu, a table-of-contents section, the
 * gallery, or a page view after setting farsiRootPath and loading a page. GoBack maps the current
 * id to its parent id and passes it to GotoView.
 */
package SelvaRel;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutPage;
import unnamed.Border;
import unnamed.GalleryScreen;
import unnamed.GlyphSet;
import unnamed.MenuCanvas;
import unnamed.PageRenderer;
import unnamed.QuranPageView;
import unnamed.SectionMenu;
import unnamed.TocCanvas;

public class Rehlat extends MIDlet
{
    public short timerTime = 0;
    
    /**
     * When true, startApp puts mainMenu back on the display instead of leaving whatever is
     * current.
     */
    public boolean appHide = false;
    
    public short mediaWSize = 130;
    
    public int cityNumber = 12;

    public int beforeTime = 0;

    public boolean playSound = false;

    public AboutPage aboutPage;
    
    /**
     * Built at step 3 of progressTask; GotoView repositions it with setSection for the
     * table-of-contents views.
     */
    public TocCanvas toc;
    /**
     * Null until step 5 builds it from farsiLetters; step 7 hands it to farsiQuranPage.
     */
    public PageRenderer farsiSure = null;
    public GlyphSet farsiLetters;
    /**
     * Null until step 7; every page view in GotoView, and case 99, calls loadPage on it, so those
     * views need step 7 to have run.
     */
    public QuranPageView farsiQuranPage = null;
    
    public GalleryScreen imGallery = null;
    
    /**
     * Null until step 8; step 9 resets its menuState and shows it, and GotoView(0) and startApp
     * rely on it being set.
     */
    public MenuCanvas mainMenu = null ;
    public SectionMenu sectionMenu;
    
    /**
     * Set to this in the constructor because inside the anonymous progressTask `this` is the
     * TimerTask, so the steps pass this field to the component constructors instead.
     */
    public Rehlat midlet ;
    
    /**
     * LTx and LTy are the top-left offsets used for the toc and, with margin added, for the page
     * view.
     */
    public short LTx = 8;
    public short LTy = 8;
    public short dispW;
    /**
     * Starts at -1 and stays there until the progress canvas's first full paint copies the real
     * screen height in; dispW is filled at the same moment.
     */
    public short dispH = -1;
    /**
     * At step 7, for a 240x320 screen, the page view gets x=y=8+3=11, width 240-8-3=229 and height
     * 320-8-3-3=306.
     */
    public short margin = 3;
    public Display display; 
    
    public String arabicRootPath = ""; 
    /**
     * Set by each page case of GotoView just before loadPage is called on farsiQuranPage.
     */
    public String farsiRootPath = "";
    
    
    public Border border;
    
    public ProgressCanvas progressCanvas;
    // loads one resource per tick while the progress bar advances
    public TimerTask progressTask = new TimerTask() {
        // The timer's first run is at delay 0 with step 0, and step only rises after the switch,
        // so the run at about k seconds executes case k. Case 9 therefore runs at about 9 seconds.
        public void run() {
        	
        	// Steps must keep this order. Step 5 needs farsiLetters from step 1, step 7 needs
        	// farsiSure from step 5, and step 9 writes into sectionMenu and mainMenu from steps 6 and 8.
        	// Step 0 only repaints.
        	switch(progressCanvas.step){
        	case 1:farsiLetters = GlyphSet.getInstance("/data/farsiPic.PNG", "/data/FarsiInfo.txt"); break;
        	case 2:border = new Border(midlet, (short) 0, (short) 0, dispW, dispH); break;
        	case 3:
        		toc = new TocCanvas(midlet, LTx, LTy, dispW, dispH); break;
        	// Swaps the logo and sets logoVisible again, so the next paint redraws the whole
        	// screen with the new image and the bar filled up to fillX.
        	case 4:progressCanvas.logoPath = "/data/Logo.PNG";
        		progressCanvas.logoVisible = true ; break;
        	case 5:farsiSure = new PageRenderer( midlet, farsiLetters); break;
        	case 6:sectionMenu = new SectionMenu(midlet); break;
        	case 7:farsiQuranPage = new QuranPageView( midlet, farsiSure, (short) (LTx + margin),(short) (LTy + margin),
			 (short) (dispW - LTx - margin), (short) (dispH - LTy - margin - 3),margin);break;
        	case 8:mainMenu = new MenuCanvas(midlet); break;
        	case 9:imGallery = GalleryScreen.getInstance(midlet);
                    sectionMenu.currentMenu = 0 ;
                    mainMenu.menuState = 0;
                    // Requests collection after all loading is done, just before the menu is
                    // shown.
                    System.gc();
                    display.setCurrent(mainMenu);
                    // The last step: this run of the task is the timer's last.
                    timer.cancel();
        		break;
        	default:
        		break;
        	}
        	
        	// Each tick repaints, and while logoVisible is false each paint adds one segment to
        	// the bar.
        	progressCanvas.repaint();
        	progressCanvas.step++;
        }
    };
    /**
     * Both instance fields are initialised before the constructor body runs, so timer and
     * progressTask exist when the constructor schedules them.
     */
    public Timer timer = new Timer();
    
    
    /**
     * Has two paint modes: a full paint of background, logo, frame and the filled part of the bar
     * while logoVisible is true, and otherwise an incremental paint that only adds the next bar
     * segment.
     */
    class ProgressCanvas extends Canvas {
        public int step = 0;
        public int segments = 8;
        /**
         * Right edge of the filled part of the bar; each incremental paint draws one segment there
         * and moves it right by segmentWidth.
         */
        private int fillX = 0;
        private int barY = 0;
        private int segmentWidth = 0;
        private int barHeight=5;
        public boolean logoVisible = true;
        public boolean needsLayout = true;
        public String logoPath = "/data/Nahj.png";
        
        public ProgressCanvas() {
            // Full-screen mode makes getWidth and getHeight report the whole display, which the
            // first paint copies into dispW and dispH.
            setFullScreenMode(true);
        }


        public void paint(Graphics g) {
            	if(logoVisible){
            try{
            		// Layout is computed once. For a 240x320 screen, segmentWidth is 240/16=15,
            		// the bar starts at 120-8*15/2=60 and spans 120 pixels to 180, and barY is
            		// 300.
            		if(needsLayout) {
            			dispH=(short)this.getHeight(); dispW=(short)this.getWidth();
            			segmentWidth = dispW / (2 * segments); 
            			fillX = dispW / 2 - segments * segmentWidth / 2; 
            			barY = dispH - 20;
            			needsLayout = false; 
            		}
                    g.setColor(228,228,228);
                    g.fillRect(0,0,dispW, dispH);
                    // Anchor 3 is HCENTER|VCENTER, so the logo is centred on the screen; the image
                    // is loaded from the resource path on every full paint.
                    g.drawImage(Image.createImage(logoPath), dispW / 2, dispH / 2, 3);
                    //FRAME OF THE BAR
            		g.setColor(255,0,0);
                    // The frame sits one pixel outside the bar on every side; with the 240-wide
                    // example it is drawn at x=59, width 121, height 6.
                    g.drawRect(dispW / 2 - segments * segmentWidth / 2-1, barY-1, 1+segmentWidth*segments, 1+barHeight);
            		
                    //PROGRESS BAR
                    g.setColor(130,145,255);
            		// The width is fillX minus the bar's left edge: zero on the first full paint,
            		// and the already filled length when step 4 forces another full paint.
            		g.fillRect(dispW / 2 - segments * segmentWidth / 2, barY, (fillX - (dispW / 2 - segments * segmentWidth / 2)), barHeight);
            		// Only reached if the full paint succeeded; if createImage throws, logoVisible
            		// stays true and the next paint tries the full paint again.
            		logoVisible = false;
            }catch(Exception e){
            	System.out.println("Logo.paint() "+e);
            }
            	}else{
            		g.setColor(130,145,255);
            		g.fillRect(fillX, barY, segmentWidth, barHeight);
                	fillX+=segmentWidth;
            	}
        }
    }

    /**
     * Id of the view on screen, written by GotoView and read by GoBack.
     */
    public short viewPageNumber = 0;

    // moves from the current view to its parent view
    public void GoBack(){
    	// The first matching branch wins. For example, 55 goes to 0 (50..61), 21 to 2, 72 to 2
    	// (70..79), 30 to 3 because 28..48 is tested before the 1..35 list, 82 to 3, and 10 to 0
    	// (9..19). An id no branch covers, such as 5 or 0, keeps its value.
    	if(viewPageNumber > 0) 
	if(viewPageNumber > 49 && viewPageNumber < 62)
    		viewPageNumber = 0;
        	else if (viewPageNumber == 21)
			viewPageNumber = 2;
        		else if (viewPageNumber > 69 && viewPageNumber < 80)
			viewPageNumber = 2;
				else if (viewPageNumber > 27 && viewPageNumber < 49)  
				viewPageNumber = 3;
				else if (viewPageNumber > 79 && viewPageNumber < 85)  
				viewPageNumber = 3;
					else if (viewPageNumber == 33)  
					viewPageNumber = 0;
					else if (viewPageNumber == 1 ||viewPageNumber == 2 || viewPageNumber == 3|| viewPageNumber == 8 || viewPageNumber == 20 || 
					(viewPageNumber>20 && viewPageNumber<28) || (viewPageNumber>27 && viewPageNumber<36))
						viewPageNumber = 0;
							else if (viewPageNumber == 4)
							viewPageNumber = 0;
								else if (viewPageNumber == 32 )
									viewPageNumber = 3;
									else if(viewPageNumber == 33 || (viewPageNumber>35 && viewPageNumber<45) )
									viewPageNumber = 3;
										else if (viewPageNumber>8 && viewPageNumber<20)
										viewPageNumber = 0;
    
    // Always called, so going back from an id that stays the same shows that view again.
    GotoView(viewPageNumber);
    }

    /**
     * Ids 0, 1, 21, 28, 29 and 32 show a menu; 2 to 4, 6, 8 to 13 and 20 (and 24 to 27) position
     * the toc; 7 shows the gallery; the rest load a page. Ids without a case, such as 14 to 19 or
     * 62 to 69, change no screen but are still recorded.
     */
    public void GotoView(short v){
	
	// Stored before the switch, so even an id with no case becomes the one GoBack starts from.
	viewPageNumber = v; 
    	switch(v){

	case 0:
		// Resets the menu state each time the main menu is shown.
		mainMenu.menuState = 0;
		display.setCurrent(mainMenu);
		mainMenu.repaint();
        break;

	case 1:
		display.setCurrent(sectionMenu);
                // Cases 1, 21 and 28 set the menu and repaint after switching to sectionMenu;
                // cases 29 and 32 set it first and do not call repaint.
                sectionMenu.currentMenu = 1 ;
                sectionMenu.selectedIndex = 0 ;
                sectionMenu.repaint(); 	        	
        break;
	case 2: toc.setSection( (short) 80 );
		display.setCurrent(toc); break;
	case 3: toc.setSection( (short) 5 );
		display.setCurrent(toc); break;
	case 4: toc.setSection( (short) 22 );
                display.setCurrent(toc); break;
        // Each page case sets farsiRootPath first and then calls loadPage with a page number and
        // false.
        case 5: farsiRootPath = "/data/Vasiat/";
                farsiQuranPage.loadPage((short)1, false);
                display.setCurrent(farsiQuranPage);
                break;
        case 6: toc.setSection( (short) 69 );
		display.setCurrent(toc); break;
	case 7:
	    display.setCurrent(imGallery);
	    imGallery.repaint();
                break;
        case 8: toc.setSection( (short) 1 );
                display.setCurrent(toc); break;
        case 9: toc.setSection( (short) 2 );
                display.setCurrent(toc); break;
        case 10: toc.setSection( (short) 3 );
                display.setCurrent(toc); break;
        case 11: toc.setSection( (short) 4 );
                display.setCurrent(toc); break;
        case 12: toc.setSection( (short) 78 );
                display.setCurrent(toc); break;
        case 13: toc.setSection( (short) 79 );
                display.setCurrent(toc); break;
                
	case 20: toc.setSection( (short) 1 );
                display.setCurrent(toc); break;
	case 21: display.setCurrent(sectionMenu);
                sectionMenu.currentMenu = 21 ;
                sectionMenu.selectedIndex = 0 ;
                sectionMenu.repaint(); 	        	
                break;
        case 22: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)11, false);
                    display.setCurrent(farsiQuranPage);
                    break;
	case 23: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)12, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 24: toc.setSection( (short) 9 );
                display.setCurrent(toc); break;
        case 25: toc.setSection( (short) 10 );
                display.setCurrent(toc); break;
        case 26: toc.setSection( (short) 11 );
                display.setCurrent(toc); break;
        case 27: toc.setSection( (short) 12 );
                display.setCurrent(toc); break;
        case 28: display.setCurrent(sectionMenu);
                sectionMenu.currentMenu = 28 ;
                sectionMenu.selectedIndex = 0 ;
                sectionMenu.repaint(); break;
        case 29: sectionMenu.currentMenu = 29 ;
                sectionMenu.selectedIndex = 0 ;
                display.setCurrent(sectionMenu);
                break;
        
        case 32: sectionMenu.currentMenu = 32 ;
                sectionMenu.selectedIndex = 0 ;
                display.setCurrent(sectionMenu); 
	break;
        case 33: 
	farsiRootPath = "/data/Bayanat/G/";
                    farsiQuranPage.loadPage((short)1, false);
                    display.setCurrent(farsiQuranPage);
                break;
        case 36: farsiRootPath = "/data/Monasebat/5/";
                    farsiQuranPage.loadPage((short)1, false);
                    display.setCurrent(farsiQuranPage); 
                    break;
        case 34: farsiRootPath = "/data/Monasebat/";
                    farsiQuranPage.loadPage((short)7, false);
                    display.setCurrent(farsiQuranPage);
                    break;
        case 35: farsiRootPath = "/data/Monasebat/";
                    farsiQuranPage.loadPage((short)8, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 37: farsiRootPath = "/data/Monasebat/5/";
                    farsiQuranPage.loadPage((short)2, false);
                    display.setCurrent(farsiQuranPage);
                    break;
        case 38: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)1, false);
                    display.setCurrent(farsiQuranPage);
                break;
        case 39: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)2, false);
        		display.setCurrent(farsiQuranPage);
                break;
        case 40: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)3, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 41: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)4, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 42: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)5, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 43: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)6, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 44: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)7, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 45: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)8, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 46: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)9, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 47: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)10, false);
                    display.setCurrent(farsiQuranPage);
		break;
        case 48: farsiRootPath = "/data/Bayanat/Javanan/";
                    farsiQuranPage.loadPage((short)11, false);
                    display.setCurrent(farsiQuranPage);
		break;
        
	case 50: farsiRootPath = "/data/Tosieh/";
                farsiQuranPage.loadPage((short)1, false); 
                display.setCurrent(farsiQuranPage) ; break;	
	case 51: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)2, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 52: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)3, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 53: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)4, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 54: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)5, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 55: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)6, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 56: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)7, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 57: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)8, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 58: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)9, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 59: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)10, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 60: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)11, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 61: farsiRootPath = "/data/Tosieh/";
                    farsiQuranPage.loadPage((short)12, false); 
                    display.setCurrent(farsiQuranPage)  ; break; 

	case 70: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)1, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 71: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)2, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 72: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)3, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 73: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)4, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 74: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)5, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 75: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)6, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 76: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)7, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 77: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)8, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 78: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)9, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 79: farsiRootPath = "/data/Zendegi/";
                    farsiQuranPage.loadPage((short)10, false); 
                    display.setCurrent(farsiQuranPage)  ; break;

	// Varzesh
	case 80: farsiRootPath = "/data/Bayanat/Varzesh/";
                    farsiQuranPage.loadPage((short)1, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 81: farsiRootPath = "/data/Bayanat/Varzesh/";
                    farsiQuranPage.loadPage((short)2, false); 
                    display.setCurrent(farsiQuranPage)   ; break;
	case 82: farsiRootPath = "/data/Bayanat/Varzesh/";
                    farsiQuranPage.loadPage((short)3, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 83: farsiRootPath = "/data/Bayanat/Varzesh/";
                    farsiQuranPage.loadPage((short)4, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 84: farsiRootPath = "/data/Bayanat/Varzesh/";
                    farsiQuranPage.loadPage((short)5, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	case 85: farsiRootPath = "/data/Bayanat/Varzesh/";
                    farsiQuranPage.loadPage((short)1, false); 
                    display.setCurrent(farsiQuranPage)  ; break;
	
	// About	
	case 99: farsiRootPath = "/data/about/";
	// The only case that resets the page view's scroll before loading.
	farsiQuranPage.resetScroll();
	farsiQuranPage.loadPage((short)1, false); 
                    
        		display.setCurrent(farsiQuranPage)  ; break;
	default:
		break;
	}
    }

    public Rehlat() {
                // The display and midlet fields must be set before the timer starts, because the
                // steps use both.
                display = Display.getDisplay( this);
		midlet = this ;
		 
	    	progressCanvas = new ProgressCanvas();
	    	display.setCurrent(progressCanvas);
                progressCanvas.repaint();
	    	// Runs progressTask at once and then every 1000 ms until step 9 cancels the timer.
	    	timer.scheduleAtFixedRate( progressTask, 0L, 1000L);
  }
   
    public void startApp() {
        // On other starts the constructor has already made the progress canvas current, so nothing
        // is changed here.
        if(appHide){
            display = Display.getDisplay(midlet); 
            display.setCurrent(mainMenu);
        }
    }
    
    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
	// Stops any remaining loading ticks before the loaded components are released.
	timer.cancel();
	// Calls release directly on farsiLetters, toc and border, so this expects steps 1 to 3 to have
	// run.
	farsiLetters.release();
	toc.release();
	border.release();
	farsiLetters = null;
	toc = null;
	border = null;
    }
    /**
     * Releases resources through destroyApp and then tells the platform the MIDlet has finished.
     */
    public void exitMIDlet(){
    this.destroyApp(true);
    notifyDestroyed();
    }
public void commandAction(Command command, Displayable displayable) {}
public void keyPressed(int keyCode){}
}
