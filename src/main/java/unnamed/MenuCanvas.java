/*
 * Draws a full-screen main menu with eight item images in a centred, right-aligned column, a
 * highlighted copy over the selected item, and three fixed icons. It turns keys and taps into view
 * changes on the app. The selection lives in selectedIndex, and viewTable maps it to the view id
 * passed to GotoView. paint sets itemCount, which key wrapping and tap hit tests use, so before
 * the first paint the arrow keys can only set selectedIndex to 0 or -1.
 */
package unnamed;

import SelvaRel.Rehlat;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main Menu View
 */
public final class MenuCanvas extends Canvas {
	/**
	 * viewTable[row][column]:
	 * column 0 is the view of the bottom-right icon, the columns from 2 on are the views of the menu items
	 */
	public short[][] viewTable = {
		{	-1, 0, 1, 2, 3, 4, 5, 6, 7, 99}
	};


	public int selectedIndex = 0;
	public int itemTop;
	public int itemCount = 0;
	public Rehlat app;
	public short lastMode = 0;
	/**
	 * Only row 0 exists, and this class only ever sets this to 0.
	 */
	private int currentRow = 0;
	/**
	 * Items and the highlight are drawn only while this is 0.
	 */
	public short menuState = 0;
	public Image[] menuImages;

	/**
	 * Files /data/Menu/1.png onward fill slots 0 onward. Even slots 0 to 14 are items, the odd
	 * slot after each is its highlight, and slots 16 to 18 are the fixed icons. The first failing
	 * load ends the loop and leaves later slots null.
	 */
	private void loadImages() {
		menuImages = new Image[21];
		String res = "/data/Menu/";
		short i = 1;
		try {
			for (; i <= 22; i++) {
				menuImages[i - 1] = Image.createImage(res + i + ".png");
			}
		} catch (Exception e) {
		}
	}

	// Constructor
	public MenuCanvas(Rehlat app) {
		this.app = app;
		setFullScreenMode(true);
		loadImages();
	}

	private void drawSelector(Graphics g) {
		// Items are 17 pixels tall and centred vertically; for a height of 320 with 8 items,
		// itemTop is 160 - 68 = 92, and item k sits at 92 + 17k.
		itemTop = (getHeight() / 2 - itemCount * 17 / 2);
		if (selectedIndex < itemCount && menuState == 0) {
			if (selectedIndex == 0) {
				// Highlight image 2k+1 covers item k at the same right-aligned x, whose right side
				// lies at getWidth() - 3 * app.LTx.
				g.drawImage(menuImages[1], getWidth() - app.LTx * 3 - menuImages[1].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 1) {
				g.drawImage(menuImages[3], getWidth() - app.LTx * 3 - menuImages[3].getWidth(), itemTop + 17, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 2) {
				g.drawImage(menuImages[5], getWidth() - app.LTx * 3 - menuImages[5].getWidth(), itemTop + 34, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 3) {
				g.drawImage(menuImages[7], getWidth() - app.LTx * 3 - menuImages[7].getWidth(), itemTop + 51, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 4) {
				g.drawImage(menuImages[9], getWidth() - app.LTx * 3 - menuImages[9].getWidth(), itemTop + 68, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 5) {
				g.drawImage(menuImages[11], getWidth() - app.LTx * 3 - menuImages[11].getWidth(), itemTop + 85, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 6) {
				g.drawImage(menuImages[13], getWidth() - app.LTx * 3 - menuImages[13].getWidth(), itemTop + 102, Graphics.TOP | Graphics.LEFT);
			} else if (selectedIndex == 7) {
				g.drawImage(menuImages[15], getWidth() - app.LTx * 3 - menuImages[15].getWidth(), itemTop + 119, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void paint(Graphics g) {
		g.setColor(227, 227, 227);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (menuState == 0) {
			itemCount = 8;
			itemTop = (getHeight() / 2 - itemCount * 17 / 2);
			g.drawImage(menuImages[0], getWidth() - app.LTx * 3 - menuImages[0].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			// Each step moves down one 17-pixel row, so paint leaves itemTop below the last item;
			// drawSelector recomputes it.
			itemTop = itemTop + 17;
			g.drawImage(menuImages[2], getWidth() - app.LTx * 3 - menuImages[2].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			g.drawImage(menuImages[4], getWidth() - app.LTx * 3 - menuImages[4].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			g.drawImage(menuImages[6], getWidth() - app.LTx * 3 - menuImages[6].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			g.drawImage(menuImages[8], getWidth() - app.LTx * 3 - menuImages[8].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			g.drawImage(menuImages[10], getWidth() - app.LTx * 3 - menuImages[10].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			g.drawImage(menuImages[12], getWidth() - app.LTx * 3 - menuImages[12].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			g.drawImage(menuImages[14], getWidth() - app.LTx * 3 - menuImages[14].getWidth(), itemTop, Graphics.TOP | Graphics.LEFT);
			itemTop = itemTop + 17;
			currentRow = 0;
		}
		//icon for exit
		g.drawImage(menuImages[16], 10, getHeight() - 28, Graphics.TOP | Graphics.LEFT);
		//bottom-right icon
		g.drawImage(menuImages[17], getWidth() - 10, getHeight() - 25, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(menuImages[18], app.LTx, app.LTy, Graphics.TOP | Graphics.LEFT);
		drawSelector(g);
		System.gc();
	}

	public final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
			case Canvas.DOWN:
				// selected item
				if (selectedIndex < itemCount - 1) {
					selectedIndex++;
				} else {
					selectedIndex = 0;
				}
				repaint();
				break;
			case Canvas.UP:
				if (selectedIndex > 0) {
					selectedIndex--;
				} else {
					selectedIndex = itemCount - 1;
				}
				repaint();
				break;

			case Canvas.FIRE:
				app.sectionMenu.currentMenu = 0;
				app.display.setCurrent(app.sectionMenu);
				app.sectionMenu.repaint();
				// Item k maps to viewTable[0][k + 2], so item 3 opens view 4 and item 7 opens view
				// 99; the section menu is reset and made current before GotoView is called.
				app.GotoView(viewTable[currentRow][selectedIndex + 2]);
				repaint();
				break;
		}

		// These raw key codes are tested after the switch, whatever game action they map to; -7
		// points farsiRootPath at the help folder before loading page 1 and showing
		// farsiQuranPage.
		if (keyCode == -7) {
			app.farsiRootPath = "/data/help/";
			app.farsiQuranPage.loadPage((short) 1, false);
			app.display.setCurrent(app.farsiQuranPage);
			app.viewPageNumber = 100;
		}

		if (keyCode == -6) {
			app.exitMIDlet();
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int param) {
	}

	public final void pointerDragged(int x, int y) {
	}

	public final void pointerPressed(int x, int y) {
		itemTop = (getHeight() / 2 - itemCount * 17 / 2);

		// Taps below getHeight() - 30 hit the exit icon for x from 9 to 29, or the bottom-right
		// icon between getWidth() - 50 and getWidth() - 10; other taps are tested against the item
		// column.
		if (x > 8 && x < 30 && y > getHeight() - 30) {
			app.exitMIDlet();
		} else if (x < (getWidth() - 10) && x > (getWidth() - 50) && y > getHeight() - 30) {
			// Column 0 holds view -1.
			app.GotoView(viewTable[currentRow][0]);
		} else if (y >= itemTop && y < itemTop + itemCount * 17) {
			// selected item
			selectedIndex = (y - itemTop) / 17;

			// With itemTop 92, a tap at y 130 selects (130 - 92) / 17 = 2 and opens
			// viewTable[0][4], view 2.
			app.GotoView(viewTable[currentRow][selectedIndex + 2]);

			repaint();
		}
		repaint();
	}

	public final void pointerReleased(int x, int y) {
	}
}
