/*
 * Canvas that only draws a fixed text string at its top-left corner; every key and pointer handler
 * is overridden to do nothing, so input on this screen has no effect.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AboutPage extends Canvas {
	public final void paint(Graphics g)
	{
		g.drawString("Sample Text", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public final void pointerDragged(int x, int y) { }
	public final void pointerPressed(int x, int y) { }
	public final void pointerReleased(int x, int y) { }
	public final void keyPressed(int keyCode) { }
	public final void keyReleased(int keyCode){ }
	public final void keyRepeated(int keyCode){ }

}
