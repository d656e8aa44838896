/*
 * Drives each user job through the started MIDlet: every test begins on the main menu via
 * GotoView(0), then presses keys, taps points and reads pixels of a 240-wide screen through Phone.
 * Views are chosen by number and checked through viewPageNumber, toc.section and farsiRootPath, so
 * the tests share one MIDlet whose state each test resets only by returning to view 0.
 */
package SelvaRel;

import static SelvaRel.Phone.INK;
import static SelvaRel.Phone.count;
import static SelvaRel.Phone.inkRows;
import static SelvaRel.Phone.onUi;
import static SelvaRel.Phone.press;
import static SelvaRel.Phone.shot;
import static SelvaRel.Phone.shows;
import static SelvaRel.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

/**
 * One test a job, each from the screen the user reaches it from.
 */
public class JobsTest {
	/**
	 * Row colours of the main menu: NORMAL for an unselected item row, HIGHLIGHT for the selected
	 * one.
	 */
	private static final int NORMAL = 0xAAB4C8, HIGHLIGHT = 0x3C5AAA;
	private Rehlat app;

	@Before
	public void startOnMainMenu() throws Exception {
		app = Phone.app();
		view(0);
		assertTrue(shows(app.mainMenu));
	}

	/**
	 * Switches view on the event thread and waits until it has run, so the following checks see
	 * the new screen.
	 */
	private void view(final int v) throws Exception {
		onUi(new Runnable() {
			public void run() {
				app.GotoView((short) v);
			}
		});
	}

	@Test
	public void startUpEndsOnTheMainMenuWithEveryScreen() throws Exception {
		Object[] screens = {app.farsiLetters, app.border, app.toc, app.farsiSure, app.sectionMenu, app.farsiQuranPage, app.mainMenu, app.imGallery};
		for (int i = 0; i < screens.length; i++) {
			assertNotNull("screen " + i, screens[i]);
		}
		// The loader's counter must have passed nine steps before the main menu was shown.
		assertTrue(app.progressCanvas.step > 9);
		int[] px = shot(app.mainMenu);
		// eight item rows, the first highlighted
		assertEquals(HIGHLIGHT, px[(92 + 5) * 240 + 150]);
		// Row 8 starts at 92 + 17 * 7 = 211, so y 216 lies inside the last row.
		assertEquals(NORMAL, px[(92 + 17 * 7 + 5) * 240 + 150]);
	}

	@Test
	public void mainMenuWrapsAndOpensTheChosenItem() throws Exception {
		app.mainMenu.selectedIndex = 0;
		// UP from item 0 wraps to item 7, and DOWN from 7 wraps back to 0.
		press(app.mainMenu, Canvas.UP);
		assertEquals(7, app.mainMenu.selectedIndex);
		int[] px = shot(app.mainMenu);
		assertEquals(HIGHLIGHT, px[(92 + 17 * 7 + 5) * 240 + 150]);
		assertEquals(NORMAL, px[(92 + 5) * 240 + 150]);
		press(app.mainMenu, Canvas.DOWN);
		assertEquals(0, app.mainMenu.selectedIndex);

		// Item i must open opens[i] as view views[i]; for a list, sections[i] is the list section
		// it shows, and 0 skips that check.
		Displayable[] opens = {app.sectionMenu, app.toc, app.toc, app.toc, app.farsiQuranPage, app.toc, app.imGallery, app.farsiQuranPage};
		int[] views = {1, 2, 3, 4, 5, 6, 7, 99};
		int[] sections = {0, 80, 5, 22, 0, 69, 0, 0};
		for (int i = 0; i < 8; i++) {
			view(0);
			app.mainMenu.selectedIndex = i;
			press(app.mainMenu, Canvas.FIRE);
			assertTrue("item " + (i + 1), shows(opens[i]));
			assertEquals(views[i], app.viewPageNumber);
			if (sections[i] > 0) {
				assertEquals(sections[i], app.toc.section);
			}
		}
		// Item 8, the last one opened, leaves the about page's root path set.
		assertEquals("/data/about/", app.farsiRootPath);

		view(0);
		// The raw -7 soft key on the main menu opens the help page as view 100.
		press(app.mainMenu, -7, true);
		assertTrue(shows(app.farsiQuranPage));
		assertEquals(100, app.viewPageNumber);
		assertEquals("/data/help/", app.farsiRootPath);

		// a tap opens the item on its row; taps off the rows and off the icons do nothing
		view(0);
		app.mainMenu.selectedIndex = 0;
		// The rows span y 92 to 228, so y 260 is below them and y 60 above them.
		tap(app.mainMenu, 150, 260);
		tap(app.mainMenu, 150, 60);
		assertTrue(shows(app.mainMenu));
		assertEquals(0, app.mainMenu.selectedIndex);
		// y 131 falls in the third row, which opens section 5 as item 3 does.
		tap(app.mainMenu, 150, 92 + 17 * 2 + 5);
		assertTrue(shows(app.toc));
		assertEquals(5, app.toc.section);
	}

	@Test
	public void sectionMenuListsSixLinesOpensTheirListsAndGoesBack() throws Exception {
		app.mainMenu.selectedIndex = 0;
		press(app.mainMenu, Canvas.FIRE);
		assertTrue(shows(app.sectionMenu));
		int[] px = shot(app.sectionMenu);
		assertEquals(6, app.sectionMenu.lineCount);
		// Six separate ink rows between x 8 and 232 confirm that all six lines are drawn.
		assertEquals(6, inkRows(px, 240, 8, 232).size());
		// taps on the title row and below the last line open nothing
		tap(app.sectionMenu, 120, 12);
		tap(app.sectionMenu, 120, 8 + 16 * 7 + 5);
		assertTrue(shows(app.sectionMenu));
		assertEquals(0, app.sectionMenu.selectedIndex);
		tap(app.sectionMenu, 120, 8 + 16 * 4 + 5);
		assertTrue(shows(app.toc));
		assertEquals(4, app.toc.section);
		press(app.toc, -7, true);
		assertTrue(shows(app.sectionMenu));
		app.sectionMenu.selectedIndex = 0;
		// UP wraps 0 to 5; three DOWNs go 5, 0, 1, 2, and index 2 opens section 3 as view 10.
		press(app.sectionMenu, Canvas.UP);
		assertEquals(5, app.sectionMenu.selectedIndex);
		press(app.sectionMenu, Canvas.DOWN);
		press(app.sectionMenu, Canvas.DOWN);
		press(app.sectionMenu, Canvas.DOWN);
		press(app.sectionMenu, Canvas.FIRE);
		assertTrue(shows(app.toc));
		assertEquals(3, app.toc.section);
		assertEquals(10, app.viewPageNumber);
		press(app.toc, -7, true);
		assertTrue(shows(app.sectionMenu));
		press(app.sectionMenu, -7, true);
		assertTrue(shows(app.mainMenu));
		assertEquals(0, app.viewPageNumber);
	}

	/** The y of the ink rows of the list, one per entry, from a full repaint. */
	private java.util.Vector listRows() throws Exception {
		// Pending repaints are flushed before the flag is set, so the flag is still set when shot
		// paints the list.
		app.toc.serviceRepaints();
		app.toc.needsRepaint = true;
		return inkRows(shot(app.toc), 240, 8, 200);
	}

	@Test
	public void listsScrollOpenSubListsAndPagesAndGoBack() throws Exception {
		view(8);
		assertTrue(shows(app.toc));
		// ToC1: ten entries, nine to a screen; the third wraps onto a second half row
		assertEquals(10, listRows().size());
		for (int i = 0; i < 9; i++) {
			press(app.toc, Canvas.DOWN);
		}
		// After nine DOWNs the selection is the tenth entry and the list has scrolled, so one
		// entry is left on screen.
		assertEquals(1, listRows().size());
		press(app.toc, Canvas.FIRE);
		assertTrue(shows(app.farsiQuranPage));
		assertEquals("/data/Divan/1/", app.farsiRootPath);
		press(app.farsiQuranPage, -7, true);
		assertTrue(shows(app.toc));
		assertEquals(1, app.toc.section);

		view(3);
		assertTrue(shows(app.toc));
		// View 3 shows section 5; its second entry opens sub-list 8, whose first entry opens a
		// page.
		press(app.toc, Canvas.DOWN);
		press(app.toc, Canvas.FIRE);
		assertEquals(8, app.toc.section);
		press(app.toc, Canvas.FIRE);
		assertTrue(shows(app.farsiQuranPage));
		assertEquals("/data/Ghesar/2/", app.farsiRootPath);
		press(app.farsiQuranPage, -7, true);
		assertTrue(shows(app.toc));
		assertEquals(8, app.toc.section);
		press(app.toc, -7, true);
		assertEquals(5, app.toc.section);
		// The -6 soft key leaves a list straight for the main menu, while -7 steps back one level.
		press(app.toc, -6, true);
		assertTrue(shows(app.mainMenu));

		// in a one-entry list a tap below the entry opens nothing, and a tap on it opens its page
		view(9);
		// y 77 lies below the only entry, while y 20 lies on it.
		tap(app.toc, 60, 8 + 32 * 2 + 5);
		assertTrue(shows(app.toc));
		tap(app.toc, 60, 20);
		assertTrue(shows(app.farsiQuranPage));
		assertEquals("/data/Divan/2/", app.farsiRootPath);
	}

	@Test
	public void pagesScrollByScreenStopAtTheEndAndGoBack() throws Exception {
		view(8);
		assertTrue(shows(app.toc));
		press(app.toc, Canvas.FIRE);
		assertTrue(shows(app.farsiQuranPage));
		int[] first = shot(app.farsiQuranPage);
		assertTrue(inkRows(first, 240, 11, 229).size() > 5);
		int dotY = app.farsiQuranPage.dotY;
		press(app.farsiQuranPage, Canvas.DOWN);
		int[] second = shot(app.farsiQuranPage);
		// DOWN scrolls a screen, so dotY grows and the pixels change.
		assertTrue(app.farsiQuranPage.dotY > dotY);
		assertFalse(java.util.Arrays.equals(first, second));
		for (int i = 0; i < 10; i++) {
			press(app.farsiQuranPage, Canvas.DOWN);
		}
		int[] last = shot(app.farsiQuranPage);
		assertTrue(count(last, 240, INK, 11, 11, 229, 300) > 0);
		// After more DOWNs than the page needs, dotY stops 6 px above the page bottom 306, and a
		// further DOWN changes no pixel.
		assertEquals(306 - 6, app.farsiQuranPage.dotY);
		press(app.farsiQuranPage, Canvas.DOWN);
		assertTrue(java.util.Arrays.equals(last, shot(app.farsiQuranPage)));
		press(app.farsiQuranPage, -7, true);
		assertTrue(shows(app.toc));
		assertEquals(1, app.toc.section);
	}

	private static int galleryColour(int n) {
		// Expected centre pixel of image n, each channel in 30..229; for n = 1 it is 83, 127, 61,
		// that is 0x537F3D.
		return ((n * 53) % 200 + 30) << 16 | ((n * 97) % 200 + 30) << 8 | ((n * 31) % 200 + 30);
	}

	@Test
	public void galleryStepsThroughTheImagesAndWraps() throws Exception {
		view(7);
		assertTrue(shows(app.imGallery));
		app.imGallery.imageNumber = 1;
		press(app.imGallery, Canvas.LEFT);
		// LEFT from image 1 wraps to 25, and RIGHT from 25 wraps back to 1.
		assertEquals(25, app.imGallery.imageNumber);
		int[] px = shot(app.imGallery);
		assertEquals(galleryColour(25), px[160 * 240 + 120]);
		// the counter line: label, number, separator and total
		assertTrue(count(px, 240, INK, 0, 320 - 37, 240, 320 - 25) > 0);
		press(app.imGallery, Canvas.RIGHT);
		assertEquals(1, app.imGallery.imageNumber);
		assertEquals(galleryColour(1), shot(app.imGallery)[160 * 240 + 120]);
		press(app.imGallery, -7, true);
		assertTrue(shows(app.mainMenu));
	}

	private int pageBottom() throws Exception {
		// bottomY is a private Short field of PageRenderer, read by reflection from farsiSure.
		java.lang.reflect.Field f = unnamed.PageRenderer.class.getDeclaredField("bottomY");
		f.setAccessible(true);
		return ((Short) f.get(app.farsiSure)).intValue();
	}

	@Test
	public void aboutPageShortensThePageForItsStripAndBackRestoresIt() throws Exception {
		view(99);
		assertTrue(shows(app.farsiQuranPage));
		// The about view lifts the page bottom by 76 px, from 306 to 230, and draws red in the
		// strip below it, at (5, 260).
		assertEquals(306 - 76, pageBottom());
		int[] px = shot(app.farsiQuranPage);
		assertEquals(0xFF0000, px[(320 - 60) * 240 + 5]);
		assertTrue(count(px, 240, INK, 11, 11, 229, 306 - 76) > 0);
		press(app.farsiQuranPage, -7, true);
		assertTrue(shows(app.mainMenu));
		// Going back to the main menu restores the full bottom of 306.
		assertEquals(306, pageBottom());
	}
}
