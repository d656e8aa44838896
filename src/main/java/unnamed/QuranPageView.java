/*
 * Shows a page of text drawn by a PageRenderer inside fixed bounds, one entry at a time, with a
 * dot image on the left edge marking the scroll position. UP and DOWN change currentIndex and move
 * the dot, and paint asks the renderer to draw that entry, rolling back to previousIndex when
 * drawEntry returns false. loadPage must succeed before the view is shown, since it starts the
 * renderer and resets the index. The soft keys and a tap on the bottom-right image leave the view,
 * picking the host's table of contents, section menu or main menu from host.viewPageNumber,
 * host.toc.section and host.sectionMenu.currentMenu.
 */
package unnamed;

import SelvaRel.Rehlat;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuranPageView extends Canvas  { 
	private Rehlat host; 
	public PageRenderer scroller;
	private short currentIndex ;
	private short previousIndex ;
	
	// Set when the key press scrolled up or down
	private boolean moved; 
	
	
	/**
	 * True while paint draws the entry and dot; keyPressed returns at once while it is set, so a
	 * key event cannot change currentIndex or previousIndex mid-draw.
	 */
	private boolean painting = false; 
	
	private short left, top, right, bottom;
	private short margin; 
	
	public int dotX, dotY;
	private Image dotImage = null; 
	
	private int scrollStep = 30000; 
	
	public QuranPageView (Rehlat host, PageRenderer scroller, short left, short top, short right, short bottom, short margin)
	{
		this.host = host;
		this.scroller = scroller; 
		setFullScreenMode (true);
		this.left = left; 
		this.top = top; 
		this.right = right; 
		this.bottom = bottom; 
		this.margin = margin;
		this.scroller.setBounds(left, top, right, bottom);
		// The dot sits two pixels left of the text bounds and starts at the top; the soft key and
		// tap handlers put it back here before leaving.
		dotX = this.left - 2; dotY = this.top;
		try{
			dotImage = Image.createImage("/data/dot.PNG");
		}catch(Exception e){
		}
	}
	
	public final void resetScroll ()
	{
		// Shortens the renderer's area by 76 pixels at the bottom, the strip that paint fills with
		// a red band and two images when viewPageNumber is 99; leaving page 99 restores the full
		// bounds.
		scroller.setBounds(left, top, right, (short)(bottom - 76 ));
	}
	
	public final boolean loadPage (short pageNumber, boolean singleLine)
	{
		// Returns false without touching currentIndex when the renderer cannot start the page, so
		// the caller can decline to show the view.
		if (!scroller.start (pageNumber, singleLine))
		{
			return false; 
		}
		currentIndex = 0; 
		return true;
	}
	
	public final void paint(Graphics g)
	{ 
		painting = true; 
		host.border.drawBorder(g);
		g.setColor (host.farsiLetters.backColor);
		// Clears the text bounds grown by margin on every side, for example left 10, right 230,
		// margin 4 clears x 6 to 234.
		g.fillRect(left-margin, top-margin, right - left+2*margin, bottom - top+2*margin);
		if (!scroller.drawEntry (g, currentIndex) )
		{
			// Past the end of the page: stay on the last entry
			// and pin the dot to the bottom.
			currentIndex = previousIndex;
			scroller.drawEntry(g, currentIndex);
			dotY = bottom - dotImage.getHeight();
		}
		
			g.drawImage(dotImage, dotX, dotY, Graphics.TOP | Graphics.LEFT );
			// Draw the scroll pointer here
		painting = false;
		
		try
		{
			Image rehlatImage = Image.createImage("/data/Menu/20.png"); 
			g.drawImage(rehlatImage, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT );
		}
		catch (Exception ex)
		{
		}
		
		if (host.viewPageNumber == 99)
		{
			try
			{				
				g.setColor(255, 0, 0);
				g.fillRect(0, getHeight() - 76, 300, 38);
				
				Image aboutImage = Image.createImage("/data/about.png"); 
				g.drawImage(aboutImage, getWidth()/2 - 60, getHeight() , Graphics.BOTTOM|Graphics.LEFT);
				Image siteImage = Image.createImage("/data/site.png");
				g.drawImage(siteImage, getWidth()/2 - 60, getHeight() - 39, Graphics.BOTTOM|Graphics.LEFT);
			}
			catch (Exception ex)
			{
			}
		}
	}
	 
	
	public final void keyRepeated(int keyCode)
	{
		keyPressed(keyCode); 
	}
	
	public final void keyPressed(int keyCode)
	{
		if (painting )
		{
			return; 
		}
		// Saved before any change so paint can fall back to it when the renewed index runs past
		// the last entry.
		previousIndex = currentIndex; 
		moved = false; 
		switch(getGameAction(keyCode))
		{
			case RIGHT:
				break;
			case UP:
				currentIndex--; 
				moveDot(true);
				moved = true; 
				break;				
			case DOWN:
				currentIndex++;
				moveDot(false);
				moved = true; 
				break;				
			case FIRE:
				break;
		}
		// UP at entry 0 makes currentIndex -1, which fails this test and lands in the reset branch
		// without a repaint.
		if (moved && currentIndex >= 0)
		{	
			repaint();
		}
		else
		{
			// No scroll, or up was pressed at the top of the page
			currentIndex = 0; 
		}
		// Soft keys
		if (keyCode == -7 || keyCode == -6)
		{		
			// Each soft-key press puts the dot back at the top so the next page opens with it
			// there.
			dotX = this.left - 2; dotY = this.top;
			if ((host.viewPageNumber > 7) && (host.viewPageNumber <14 ))
			{
				if ((host.toc.section > 0) && (host.toc.section < 5))
				{
					host.toc.setSection(host.toc.section);
					host.display.setCurrent(host.toc);				   
				}
				else if ((host.toc.section == 78) || (host.toc.section == 79) )
				{
					host.toc.setSection(host.toc.section);
					host.display.setCurrent(host.toc);
				}
			}
			else if (host.viewPageNumber == 3)
			{   
				if (host.toc.section == 5)
				{
					host.display.setCurrent(host.sectionMenu);
				}
				else
				{
					host.toc.setSection(host.toc.section);
					host.display.setCurrent(host.toc);
				}
			}
			
			else if  (host.viewPageNumber == 4)
			{
				host.toc.setSection(host.toc.section);
				host.display.setCurrent(host.toc);
			}
			else if  (host.viewPageNumber == 6)
			{
				host.toc.setSection(host.toc.section);
				host.display.setCurrent(host.toc);
			}
			// This second chain runs even after the viewPageNumber chain above has switched
			// screens; when both call setCurrent, the later call decides which screen is shown,
			// for example currentMenu 9 with section 2 ends on toc with needsRepaint set.
			if ((host.sectionMenu.currentMenu > 7) && (host.sectionMenu.currentMenu < 12 ))
			{
				if ((host.toc.section >= 1) && (host.toc.section < 5))
				{
					host.toc.needsRepaint = true; 
					host.display.setCurrent(host.toc);
					host.toc.repaint();
				}
			}
			else if (host.sectionMenu.currentMenu == 4)
			{
				host.display.setCurrent(host.sectionMenu);
			}
			
			 else if (host.viewPageNumber == 0)
				{
					host.display.setCurrent(host.mainMenu);
				}
				else if (host.viewPageNumber == 5)
				{
					host.display.setCurrent(host.mainMenu);
				}
     		    else if (host.viewPageNumber == 7)
	           {
		         host.display.setCurrent(host.mainMenu);
	           }
				else if (host.viewPageNumber == 33)
				{
					host.display.setCurrent(host.sectionMenu);
				}
				else if (host.viewPageNumber == 100)
				{
					host.display.setCurrent(host.mainMenu);
				}
			
				else if (host.viewPageNumber == 21)
					{
						host.display.setCurrent(host.sectionMenu);
				  	}  
         
				
				else if (host.viewPageNumber == 99)
				{
					host.display.setCurrent(host.mainMenu);
					// Undoes resetScroll so the next page gets the full height again.
					scroller.setBounds(left, top, right, bottom);
				}
			 
				else if (host.viewPageNumber == 2)
				{
					host.toc.setSection(host.toc.section);
					host.display.setCurrent(host.toc);
				}
				
				else if ((host.viewPageNumber == 23) || (host.viewPageNumber == 22))
				{
					host.display.setCurrent(host.sectionMenu);
				}
				
				else if (host.sectionMenu.currentMenu == 21)
				{
					host.display.setCurrent(host.sectionMenu);
				}
		}	
		
	}	
	private void moveDot (boolean up)
	{
		int availableBytes = scroller.availableBytes;
		// Integer division turns the fixed scrollStep into pixels per entry: with 1000 available
		// bytes the dot moves 30 pixels per key press, and with more than 30000 bytes it moves 0.
		int scrollY = scrollStep/availableBytes;
		if (up)
		{
			dotY = dotY - scrollY; 
			if (dotY < top)
			{
				dotY = top;
			}
			// Pins the dot to the top whenever the first entry is reached, even if the pixel steps
			// have not added up to top.
			if (currentIndex <= 0)
			{
				dotY = top;
			}
		}
		else 
		{
			dotY = dotY + scrollY; 
			if (dotY > (bottom - dotImage.getHeight()))
			{
				// Keeps the whole dot image inside the bottom bound.
				dotY = bottom - dotImage.getHeight() ; 
			}
		}
	}
	
	public final void pointerPressed(int x, int y)
	{
		// Hit area for the image drawn in the bottom-right corner: within 35 pixels of the right
		// edge and 10 pixels of the bottom.
		if ((getWidth() - x <35) &&  getHeight() - y < 10)
		{
			// i.e. The rehlat image pressed. 
			dotX = this.left - 2; dotY = this.top;
			int pageNumber = host.viewPageNumber; 
			if (pageNumber == 4)
			{
				host.toc.setSection((short)3);
				host.display.setCurrent(host.toc);
			}
			else if (pageNumber == 5)
			{
				host.display.setCurrent(host.sectionMenu);
			}
			else if ((pageNumber >= 21) && (pageNumber <= 27))
			{
				// Pages 21 to 27 map onto sections 6 to 12, so page 23 opens section 8 of the
				// table of contents.
				byte sectionId = (byte) (6+(pageNumber-21));
				host.toc.setSection((short)sectionId);
				host.display.setCurrent(host.toc);
				host.toc.repaint();
			}
			
			else if (pageNumber == 99)
			{
				host.display.setCurrent(host.mainMenu);
				scroller.setBounds(left, top, right, bottom);
			}
			else
			host.display.setCurrent(host.sectionMenu);
		}
	}
}
