/*
 * Menu screen whose lines come from the resource file "/data/Menu/" followed by currentMenu, read
 * byte by byte into a buffer and drawn as glyph images right to left below an optional title. Each
 * paint reloads the file, recounts lineCount and fills pageIds from menuTable, and the key and
 * pointer handlers use those values to move a rounded selection box with wraparound. FIRE or a tap
 * on a line passes the matching page id to host.GotoView, the right soft key calls host.GoBack and
 * the left soft key exits.
 */
package unnamed;

import SelvaRel.Rehlat;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  final class SectionMenu extends Canvas {
	
	public short[][] menuTable = {
		{0,1,8,9,10,11,12,13},
		{0,2,21,22,23},
		{0,3,28,29,30,31,33,32,34,35},
		{3,28,38,39,40,41,42,43,44,45,46,47,48},
		{0,4,50,51,52,53,54,55,56,57,58,59,60,61},
		{2,21,70,71,72,73,74,75,76,77,78,79},
		{3,29,80,81,82,83,84}
	};
	public short menuCount = 7; 
	
	public Rehlat host;
	private byte buffer[];
	public short lineCount = 0;
	public int bufferSize = 3000;
	public GlyphSet letters;
	public short selectedIndex = 0;
	public short previousIndex = 0; 
	public short[] pageIds; 
	/**
	 * Stays -1 until some row has been opened, and paint draws the title only while it is -1.
	 */
	private int openedMenu = -1; 
	
	public short currentMenu = 0;
	
	
	public SectionMenu(Rehlat host)
	{
		this.host = host;
		buffer = new byte[bufferSize];
		letters = host.farsiLetters;
		setFullScreenMode(true);
		
		pageIds = new short[20]; 
	}
	
	private void openMenu(short menu)
	{
		for (short i = 0 ; i < menuCount ; i++)
		{
			if (menuTable[i][1] == menu)
			{
				// The file is read only when currentMenu matches a row; otherwise the buffer and
				// pageIds keep their earlier contents.
				loadConfig("/data/Menu/"+ menu);
				openedMenu = menuTable[i][0]; 
				int j = 0; 
				try
				{
					// Copy the page ids until the end of the row is passed
					while (true)
					{
						pageIds[j] = menuTable[i][2 + j];
						j++;
					}
				}
				catch (Exception ex)
				{
				}
			}
		}
	}
	
    private boolean loadConfig(String filename)
    {
		InputStream is ;
		DataInputStream dis;
		try
		{
			is = getClass().getResourceAsStream(filename);
			dis = new DataInputStream(is);
		}
		catch (Exception ex)
		{
			System.out.println("Cant Load Confg File");
			return true; 
		}
		short i = 0; 
		try
		{
			while(true)
			{
				// Reading stops when readByte throws at the end of the stream. Because i is
				// incremented before readByte runs, i-1 is the first unfilled slot, so the -1 fill
				// starts exactly where drawText must stop. Byte -61 is the signed form of 195, the
				// value drawText treats as a line break, so lineCount counts lines.
				buffer[i++] = dis.readByte();
				if (buffer[i-1] == -61 )
				{
					lineCount += 1;
				}
			}
		}
		catch (Exception ex)
		{
			// Mark the rest of the buffer as unused
			for( short j = (short)(i-1) ; j < buffer.length ; j++)
			{
				buffer[j] = -1;
			}
			try
			{
				dis.close();
			}
			catch (Exception e)
			{
			}
		}
		return true;
	}	
	
	private void drawTitle(Graphics g)
	{
		byte [] titleCode = new byte[4];
		titleCode[0] = 79;
		titleCode[1] = -128;
		titleCode[2] = -78;
		titleCode[3] = -1;
		Image currentImage = null;
		short titleX = (short)((getWidth() - host.LTx)/2);
		short titleY = host.LTy;
		for (short i = 0 ; titleCode[i] != -1 ; i++)
		{
			short code; 
			if ((code = titleCode[i]) < 0)
			{
				// Bytes are signed, so negative codes are brought into 0 to 255; -128 becomes 128
				// and -78 becomes 178.
				code = (short)(code + 256);
			}
			try
			{
				currentImage = letters.getGlyph(code);
				titleX -= currentImage.getWidth();
				g.drawImage(currentImage,titleX, titleY, Graphics.TOP | Graphics.LEFT );
			}
			catch (Exception ex)
			{
				System.out.println("Cant Load Image Code ");
			}
		}
	}	
    
	private boolean drawText(Graphics g)
	{ 
		short i=0; 
		Image currentImage = null;
		// Text starts at the right edge inside the border and one line below the top bar, leaving
		// the first row for the title.
		short textX = (short)(getWidth() - host.LTx);
		short textY = (short)(host.LTy + letters.lineHeight); 
	
		while (buffer[i] != -1)
		{
			short code = buffer[i]; 
			if (code < 0)
			{
				code = (short) (code + 256);
			}
			// Code 189 advances past the byte without drawing anything.
			if (code == 189)
			{
				i++; 
			}
			else if (code ==195 )
			{
				// New line
				textY += letters.lineHeight;
				textX = (short)(getWidth() - host.LTx);
				i++;
			}
			else
			{
				try
				{
					currentImage = letters.getGlyph(code);
					textX -= currentImage.getWidth();
					g.drawImage(currentImage,textX, textY, Graphics.TOP | Graphics.LEFT );
				}
				catch (Exception ex)
				{
					System.out.println("Cant Load Image Code "); 
				}
				i++;
			}
		}
		return true;
	}
	
	private void drawSelection (Graphics g)
	{
		short startX = host.LTx;
		short offsetY = (short)(letters.lineHeight+host.LTy);
		// Erase the previous selection with the back color
		g.setColor(letters.backColor );
		// The old box is redrawn in the background colour before the grey box is drawn at the new
		// index; rows are lineHeight apart starting one line below the top bar.
		g.drawRoundRect(startX, offsetY + previousIndex*letters.lineHeight, getWidth() -  2*host.LTx  , letters.lineHeight, 10, 10);
		
		g.setColor(100,100,100);
		g.drawRoundRect(startX, offsetY + selectedIndex*letters.lineHeight, getWidth() -  2*host.LTx  , letters.lineHeight, 10, 10);
	}
	
	public final void paint(Graphics g)
	{
		host.border.drawBorder(g);
		
		g.setColor(letters.backColor);
		g.fillRect(host.LTx,host.LTy,getWidth() - 2*host.LTx, getHeight() - 2*host.LTy);
		// The count is reset here because loadConfig only adds to it, so without this each paint
		// would keep raising it.
		lineCount = 0; 
		openMenu(currentMenu);
		if (openedMenu == -1)
		{
			drawTitle(g);
		}
		System.out.print(lineCount);
		drawText(g);
		drawSelection(g);
		try
		{				
			Image rehlatImage = Image.createImage("/data/Menu/20.png"); 			
			g.drawImage(rehlatImage, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT );
		}
		catch (Exception ex)
		{
		}
		System.gc();
	}
	
	public final void keyPressed(int keyCode)
	{
		previousIndex = selectedIndex;
		switch (getGameAction(keyCode))
		{
			case GAME_A:
				break;
			case UP:
				if (selectedIndex > 0)
				{
					selectedIndex -= 1;
				}
				else
				{
					// UP on the first line wraps to the last one, using lineCount from the most
					// recent paint.
					selectedIndex = (short) (lineCount - 1); 
				}
				repaint();
				break;
			case DOWN:
				if (selectedIndex < lineCount - 1)
				{
					selectedIndex += 1;
				}
				else
				{
					selectedIndex = 0; 
				}
				repaint();
				break;
			case FIRE:
				// Load the item
				host.GotoView(pageIds[selectedIndex]); 
				repaint(); 
				break;
			case LEFT:				
				break;
			case RIGHT:				
				break;
		}
		// Soft keys: left exits, right goes back
		if (keyCode == -6 )
		{
			host.exitMIDlet();
		}
		else if (keyCode == -7)
		{
			host.GoBack();
		}
	}
	
	public final void keyReleased(int keyCode){	}
	public final void keyRepeated(int keyCode){}
	public final void pointerDragged(int x, int y){}
	public final void pointerPressed (int x, int y){
		short barHeight = host.LTy;
		
		if ((getWidth() - x <35) &&  getHeight() - y < 10)
		{
			// i.e. The rehlat image pressed. 
			host.GoBack();
		}
		else if (y >= barHeight + host.farsiLetters.lineHeight && y < barHeight + (lineCount + 1) * host.farsiLetters.lineHeight)
		{
			selectedIndex = (short)((y - barHeight)/host.farsiLetters.lineHeight);
				// so barHeight/fontHeight is the selection index including the title.
				// But we need just the menu list part
			selectedIndex -= 1;
			host.GotoView(pageIds[selectedIndex]); 
		}
	}
	public final void pointerReleased (int x, int y)	{}	
}
