/*
 * Checks shutdown from the main menu: the left soft key (raw code -6) must null the screens and
 * the shared glyph set, leave the glyph set rebuildable from its files, and make the emulator stop
 * reporting this MIDlet as current.
 */
package SelvaRel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GlyphSet;

/**
 * Ends the MIDlet, so it runs last.
 */
public class ExitTest {
	@Test
	public void leftSoftKeyReleasesTheScreensAndDestroysTheMidlet() throws Exception {
		final Rehlat app = Phone.app();
		Phone.onUi(new Runnable() {
			public void run() {
				app.GotoView((short) 0);
			}
		});
		Phone.press(app.mainMenu, -6, true);
		assertNull(app.farsiLetters);
		assertNull(app.toc);
		assertNull(app.border);
		assertNull(GlyphSet.instance);
		// released, the glyph set can be made again
		assertNotNull(GlyphSet.getInstance("/data/farsiPic.PNG", "/data/FarsiInfo.txt"));
		long end = System.currentTimeMillis() + 5000;
		// Polls every 20 ms for up to five seconds, since the current MIDlet can still be this one
		// when the key press returns.
		while (MIDletBridge.getCurrentMIDlet() == app && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
