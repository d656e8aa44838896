/*
 * Builds a rectangular frame from two resource images. One edge tile is mirrored and turned into
 * four edges, and one corner image is turned into four corners. The constructor loads and
 * transforms all eight images once. drawBorder tiles the edges along the rectangle from (0,0) to
 * (width,height), then draws the corners over their ends.
 */
package unnamed;

import SelvaRel.Rehlat;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws a border shape
 */
public final class Border {

	private Image leftEdge,  rightEdge,  topEdge,  bottomEdge,  topLeftCorner,  topRightCorner,  bottomLeftCorner,  bottomRightCorner;
	/**
	 * Size of the edge image as loaded. Both drawBorder loops step by imageHeight, which is the
	 * height of the vertical edges and, after a quarter turn, the width of the horizontal ones.
	 */
	private short imageHeight,  imageWidth;
	private short width,  height;

	/**
	 * A failed load is printed and caught, leaving every image not yet made as null; drawBorder
	 * then fails at the first null image inside its own catch.
	 */
	public Border(Rehlat app, short posX, short posY, short width, short height) {
		this.width = width;
		this.height = height;

		try {
			rightEdge = Image.createImage("/data/border.PNG");
			imageHeight = (short) rightEdge.getHeight();
			imageWidth = (short) rightEdge.getWidth();
			leftEdge = Image.createImage(rightEdge, 0, 0, imageWidth, imageHeight, Sprite.TRANS_MIRROR);
			bottomEdge = Image.createImage(rightEdge, 0, 0, imageWidth, imageHeight, Sprite.TRANS_ROT90);
			topEdge = Image.createImage(rightEdge, 0, 0, imageWidth, imageHeight, Sprite.TRANS_ROT270);
			Image image = Image.createImage("/data/corner.PNG");
			short cornerHeight = (short) image.getHeight();
			short cornerWidth = (short) image.getWidth();
			bottomRightCorner = image;
			// Turning the bottom-right corner by 90, 180 and 270 degrees gives the bottom-left,
			// top-left and top-right corners.
			bottomLeftCorner = Image.createImage(image, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_ROT90);
			topLeftCorner = Image.createImage(image, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_ROT180);
			topRightCorner = Image.createImage(image, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_ROT270);
		} catch (Exception e) {
			System.out.println("Border() " + e);
		}
	}

	/**
	 * Only the edges are dropped. A later drawBorder call ends in its catch.
	 */
	public final void release() {
		leftEdge = null;
		rightEdge = null;
		topEdge = null;
		bottomEdge = null;
	}

	public final void drawBorder(Graphics g) {
		try {
			// The last tile starts below width and can run past it; width 100 with imageHeight 16
			// puts tiles at 0, 16, ... 96.
			for (int i = 0; i < width; i += imageHeight) {
				g.drawImage(topEdge, i, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(bottomEdge, i, height, Graphics.BOTTOM | Graphics.LEFT);
			}
			for (int j = 0; j < height; j += imageHeight) {
				g.drawImage(leftEdge, 0, j, Graphics.TOP | Graphics.LEFT);
				g.drawImage(rightEdge, width, j, Graphics.TOP | Graphics.RIGHT);
			}

			// draw the corners

			g.drawImage(topLeftCorner, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(topRightCorner, width, 0, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(bottomLeftCorner, 0, height, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(bottomRightCorner, width, height, Graphics.BOTTOM | Graphics.RIGHT);
		} catch (Exception e) {
			System.out.println("drawBorder() " + e);
		}
	}
}
