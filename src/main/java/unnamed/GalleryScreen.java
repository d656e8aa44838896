/*
 * Full-screen picture viewer that shows one of maxImageNumber numbered PNG resources centred on
 * screen, with a counter row near the bottom built from glyph images of the host's letter set.
 * LEFT and RIGHT step through the pictures with wraparound and repaint, the right soft key hands
 * the display back to the host's main menu, and a tap in the bottom-left corner exits. A single
 * instance is shared through the static fields and built on the first getInstance call.
 */
package unnamed;

import SelvaRel.Rehlat;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GalleryScreen extends Canvas {
	public int counter = 0; 
	public Rehlat host;
	
	// Singleton Design Pattern
	public static int creationAllowed = 1; 
	public static GalleryScreen instance ;
	
	public GlyphSet letters;
	public short imageNumber = 1;
	private short[] digitCodes = new short[5];
	private short maxImageNumber = 25; 
	
	/**
	 * The first call builds the screen and clears creationAllowed, so later calls return the same
	 * object and ignore the host they are given.
	 */
	public static GalleryScreen getInstance(Rehlat host)
	{
		if (creationAllowed == 1)
		{
			instance = new GalleryScreen(host);
			creationAllowed = 0;
		}
		return instance; 
	}
	
	private GalleryScreen(Rehlat host)
	{
		this.host = host;
		
		letters = host.farsiLetters;
		setFullScreenMode(true);
		digitCodes[0] =  67;
		digitCodes[1] =  127;
		digitCodes[2] =  150;
		digitCodes[3] =  16;
		digitCodes[4] =  33;
	}
	
	private void drawCounter (Graphics g)
	{
		// The counter is laid out right to left: startX begins 30 pixels right of centre and each
		// glyph's width is subtracted before it is drawn, so every glyph lands left of the
		// previous one.
		short startX = (short)(getWidth()/2+30);
		short endY = (short)(getHeight()-2*host.farsiLetters.lineHeight -5 );
		Image numberImage =  null;
		
		short i = 0 ; 
		short digitCode= 0 ; 
		// Draw the label, right to left
		for (i = 0 ; i < 5 ; i++)
		{
			numberImage = host.farsiLetters.getGlyph(digitCodes[i]);
			startX -= numberImage.getWidth();
			g.drawImage(numberImage,startX, endY, Graphics.TOP | Graphics.LEFT );
		}
		// Draw the current image number, lowest digit first
		i = 0;
		short number = imageNumber; 
		// Because drawing moves leftwards, emitting the lowest digit first leaves the digits in
		// normal reading order; for imageNumber 12 the 2 is drawn first and the 1 to its left,
		// reading "12".
		while (number > 0)
		{
			digitCode = (short)(number%10);
			if (digitCode >= 0)
			{
				numberImage = host.farsiLetters.getGlyph((short)(197+digitCode));
				startX -= numberImage.getWidth();
				g.drawImage(numberImage,startX, endY, Graphics.TOP | Graphics.LEFT );
			}
			number /= 10; 			
		}
		startX -= 10; 
		numberImage = host.farsiLetters.getGlyph((short)(6));
		startX -= numberImage.getWidth();
		g.drawImage(numberImage,startX, endY, Graphics.TOP | Graphics.LEFT );
		numberImage = host.farsiLetters.getGlyph((short)(17));
		startX -= numberImage.getWidth();
		g.drawImage(numberImage,startX, endY, Graphics.TOP | Graphics.LEFT );
		startX -= 10; 
		// Draw the number of images
		number = maxImageNumber;
		while (number > 0)
		{
			digitCode = (short)(number%10);
			if (digitCode >= 0)
			{
				numberImage = host.farsiLetters.getGlyph((short)(197+digitCode));
				startX -= numberImage.getWidth();
				g.drawImage(numberImage,startX, endY, Graphics.TOP | Graphics.LEFT );
			}
			number /= 10; 			
		}		
	}
	
	public final void paint(Graphics g)
	{
		g.setColor (letters.backColor);
		g.fillRect(0,0,getWidth(), getHeight());
		drawCounter(g);
		Image currentImage = null;
		 
		try
		{
			// Pictures are loaded from resources on every paint; if one is missing, the exception
			// is swallowed and only the background and counter appear, and gc runs afterwards to
			// release the image.
			currentImage = Image.createImage("/data/Images/"+imageNumber+".png"); 
			g.drawImage(currentImage,getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
			Image siteImage = Image.createImage("/data/Menu/20.png"); 
			g.drawImage(siteImage, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT );
		}
		catch (Exception ex)
		{
		}
		System.gc();
	}
	
	public final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			case LEFT:
				// Wraps around: LEFT on picture 1 jumps to 25, and RIGHT on 25 returns to 1.
				if (imageNumber > 1)
				{
					imageNumber--;
				}
				else
				{
					imageNumber = maxImageNumber; 
				}
				repaint();
				break;				
			case RIGHT:
				if (imageNumber < maxImageNumber)
				{
					imageNumber++;
				}
				else 
				{
					imageNumber = 1; 
				}
				repaint();
				break;				
			case FIRE:
				break;
		}
		// Right soft key
		if (keyCode == -7 )
		{
			host.display.setCurrent(host.mainMenu);
		}
	}
	
	public final void keyReleased(int keyCode){}
	public final void keyRepeated(int keyCode){}
	public final void pointerDragged(int x, int y){}
	public final void pointerPressed (int x, int y){
		// The exit area is x from 9 to 29 within 30 pixels of the bottom edge; any other tap only
		// repaints.
		if (x > 8 && x < 30 && y > getHeight() - 30)
		{
			host.exitMIDlet();
		}
		else if ((x >= getWidth()-10) || x <= (getWidth()-50) || y <= getHeight() - 30)
		{
			repaint();
		}
		repaint(); 	
	}
	public final void pointerReleased (int x, int y)	{}
	
	
}
