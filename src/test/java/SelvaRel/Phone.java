package SelvaRel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per run in MicroEmulator without a window, as the phone runtime does,
 * and drives its screens on the emulator's event thread.
 */
public final class Phone {
	/** Colour of the glyph boxes in /data/farsiPic.PNG. */
	public static final int INK = 0x282828;
	private static Rehlat app;

	public static synchronized Rehlat app() throws Exception {
		if (app == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "SelvaRel.Rehlat"});
			long end = System.currentTimeMillis() + 30000;
			Rehlat started = null;
			while (started == null || started.mainMenu == null || started.display.getCurrent() != started.mainMenu) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("the loader did not reach the main menu");
				}
				Thread.sleep(50);
				started = (Rehlat) MIDletBridge.getCurrentMIDlet();
			}
			app = started;
		}
		return app;
	}

	/** Runs r on the event thread after the repaints already asked for, and waits for it. */
	public static void onUi(final Runnable r) throws Exception {
		final Throwable[] failure = new Throwable[1];
		final boolean[] done = new boolean[1];
		app.display.callSerially(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end) {
				done.wait(100);
			}
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		if (!done[0]) {
			throw new AssertionError("the event thread did not answer");
		}
	}

	/** Calls a Canvas event method, which the screens make public. */
	private static void call(Canvas c, String name, Class[] types, Object[] args) {
		try {
			c.getClass().getMethod(name, types).invoke(c, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Presses a key on c, which must be the current screen, as a game action, or as a raw
	 * soft key code when soft is set. Waits for the repaint it asks for.
	 */
	public static void press(final Canvas c, final int key, final boolean soft) throws Exception {
		if (!shows(c)) {
			throw new AssertionError(c + " is not on screen");
		}
		onUi(new Runnable() {
			public void run() {
				call(c, "keyPressed", new Class[] {int.class}, new Object[] {new Integer(soft ? key : c.getKeyCode(key))});
			}
		});
		c.serviceRepaints();
	}

	public static void press(Canvas c, int gameAction) throws Exception {
		press(c, gameAction, false);
	}

	/** Taps c, which must be the current screen, at (x, y), and waits for the repaint it asks for. */
	public static void tap(final Canvas c, final int x, final int y) throws Exception {
		if (!shows(c)) {
			throw new AssertionError(c + " is not on screen");
		}
		onUi(new Runnable() {
			public void run() {
				call(c, "pointerPressed", new Class[] {int.class, int.class}, new Object[] {new Integer(x), new Integer(y)});
			}
		});
		c.serviceRepaints();
	}

	/** Waits until d is the current screen. */
	public static boolean shows(Displayable d) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (app.display.getCurrent() != d) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	/** Paints c into an offscreen image and returns its pixels as 0xRRGGBB, row by row. */
	public static int[] shot(final Canvas c) throws Exception {
		final int w = c.getWidth(), h = c.getHeight();
		final int[] px = new int[w * h];
		c.serviceRepaints();
		onUi(new Runnable() {
			public void run() {
				Image image = Image.createImage(w, h);
				call(c, "paint", new Class[] {Graphics.class}, new Object[] {image.getGraphics()});
				image.getRGB(px, 0, w, 0, 0, w, h);
			}
		});
		for (int i = 0; i < px.length; i++) {
			px[i] &= 0xFFFFFF;
		}
		return px;
	}

	/** Counts the pixels of colour rgb in the rectangle [x0, x1) x [y0, y1) of a w-wide shot. */
	public static int count(int[] px, int w, int rgb, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int y = Math.max(0, y0); y < y1 && y * w < px.length; y++) {
			for (int x = Math.max(0, x0); x < Math.min(x1, w); x++) {
				if (px[y * w + x] == rgb) {
					n++;
				}
			}
		}
		return n;
	}

	/** The y of each row of ink that starts below an inkless row, top to bottom. */
	public static java.util.Vector inkRows(int[] px, int w, int x0, int x1) {
		java.util.Vector rows = new java.util.Vector();
		boolean before = false;
		for (int y = 0; y * w < px.length; y++) {
			boolean ink = count(px, w, INK, x0, y, x1, y + 1) > 0;
			if (ink && !before) {
				rows.addElement(new Integer(y));
			}
			before = ink;
		}
		return rows;
	}

	private Phone() {
	}
}
