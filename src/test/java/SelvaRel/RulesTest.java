package SelvaRel;

import static SelvaRel.Phone.INK;
import static SelvaRel.Phone.count;
import static SelvaRel.Phone.inkRows;
import static SelvaRel.Phone.onUi;
import static SelvaRel.Phone.shot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.GlyphSet;
import unnamed.PageRenderer;

/**
 * The rules the jobs rest on: the glyph set, page and list layout, and the view tree.
 */
public class RulesTest {
	private Rehlat app;

	@Before
	public void started() throws Exception {
		app = Phone.app();
	}

	private static void size(GlyphSet glyphs, int code, int width, int height) {
		Image glyph = glyphs.getGlyph((short) code);
		assertEquals("width of " + code, width, glyph.getWidth());
		assertEquals("height of " + code, height, glyph.getHeight());
	}

	@Test
	public void glyphSetCutsGlyphsFromTheMapAndReadsItsColours() {
		GlyphSet glyphs = app.farsiLetters;
		// FarsiInfo.txt: letter c spans 5 + (c * 7) % 6 px in the band 40..52
		size(glyphs, 0, 5, 12);
		size(glyphs, 26, 7, 12);
		size(glyphs, 50, 7, 12);
		size(glyphs, 188, 7, 12);
		// digits in band [207], the space in band [245], and the fixed gap glyph
		size(glyphs, 197, 7, 12);
		size(glyphs, 206, 7, 12);
		size(glyphs, 194, 5, 16);
		size(glyphs, 189, 3, 13);
		assertEquals(16, glyphs.lineHeight);
		assertNull(glyphs.getGlyph((short) 230));
		assertNull(glyphs.getGlyph((short) 300));
		assertEquals(0xFFF4D6, glyphs.keyColor & 0xFFFFFF);
		assertEquals(0xFAFAF0, glyphs.backColor & 0xFFFFFF);
	}

	private static int[] draw(PageRenderer renderer, int entry, boolean[] drawn) {
		Image image = Image.createImage(240, 320);
		drawn[0] = renderer.drawEntry(image.getGraphics(), (short) entry);
		int[] px = new int[240 * 320];
		image.getRGB(px, 0, 240, 0, 0, 240, 320);
		for (int i = 0; i < px.length; i++) {
			px[i] &= 0xFFFFFF;
		}
		return px;
	}

	@Test
	public void pageLinesWrapAtSpacesAndCarryTheRestRightToLeft() {
		// data/wrap/1: three words of eight 5 px glyphs, then a newline
		PageRenderer renderer = new PageRenderer(app, app.farsiLetters);
		renderer.setBounds((short) 0, (short) 0, (short) 100, (short) 300);
		app.farsiRootPath = "/data/wrap/";
		assertTrue(renderer.start((short) 1, false));
		boolean[] drawn = new boolean[1];
		int[] px = draw(renderer, 0, drawn);
		assertTrue(drawn[0]);
		// line 1: two words and their spaces, 90 px ending at x 100; each glyph box has 4 px of ink
		assertEquals(16 * 4 * 12, count(px, 240, INK, 0, 0, 240, 13));
		assertEquals(0, count(px, 240, INK, 0, 0, 10, 13));
		assertEquals(4 * 12, count(px, 240, INK, 95, 0, 100, 13));
		// line 2, one line spacing lower: the carried word and the newline glyph
		assertEquals((8 * 4 + 6) * 12, count(px, 240, INK, 0, 17, 240, 29));
		assertEquals(0, count(px, 240, INK, 0, 29, 240, 320));
		draw(renderer, 1, drawn);
		assertFalse(drawn[0]);
	}

	@Test
	public void pagesLongerThanOneBlockKeepEveryParagraph() throws Exception {
		// 3100 paragraphs of 10 bytes, the last one shorter, so the page spans two 30000-byte blocks
		File dir = new File(new File(RulesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "data/long");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "1"));
		byte[] paragraph = {0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 195};
		for (int i = 0; i < 3099; i++) {
			out.write(paragraph);
		}
		out.write(new byte[] {0, 0, 0, (byte) 195});
		out.close();

		PageRenderer renderer = new PageRenderer(app, app.farsiLetters);
		renderer.setBounds((short) 11, (short) 11, (short) 229, (short) 306);
		app.farsiRootPath = "/data/long/";
		assertTrue(renderer.start((short) 1, false));
		boolean[] drawn = new boolean[1];
		int[] first = draw(renderer, 0, drawn);
		int paragraphs = 0, ink = 0, screens = 0;
		for (int[] px = first; drawn[0]; px = draw(renderer, ++screens, drawn)) {
			paragraphs += inkRows(px, 240, 0, 240).size();
			ink += count(px, 240, INK, 0, 0, 240, 320);
		}
		assertEquals(3100, paragraphs);
		// each glyph drawn once: nine boxes and a newline glyph a row, three boxes in the last
		assertEquals((3099 * (9 * 4 + 6) + 3 * 4 + 6) * 12, ink);
		// back to the first screen, in the first block again
		assertArrayEquals(first, draw(renderer, 0, drawn));
	}

	@Test
	public void listEntryTooWideForItsRowWrapsAtItsSpace() throws Exception {
		onUi(new Runnable() {
			public void run() {
				app.GotoView((short) 0);
				// data/ToC/ToC200: two words of twenty 5 px glyphs, 205 px in a 199 px half row
				app.toc.setSection((short) 200);
			}
		});
		int[] px = shot(app.toc);
		// the red frame of the selected entry covers the top pixel row of the first half row
		int word = 20 * 4 * 12;
		assertEquals(word - 20 * 4, count(px, 240, INK, 8, 8, 207, 24));
		assertEquals(word - 20 * 4, count(px, 240, INK, 107, 8, 207, 24));
		assertEquals(word, count(px, 240, INK, 8, 24, 207, 40));
		assertEquals(word, count(px, 240, INK, 107, 24, 207, 40));
		// the entry number right of the text
		assertTrue(count(px, 240, INK, 207, 8, 232, 24) > 0);
	}

	@Test
	public void goBackMapsEachViewToItsParent() throws Exception {
		int[][] parents = {{1, 0}, {8, 0}, {13, 0}, {21, 2}, {28, 3}, {40, 3}, {50, 0}, {55, 0}, {70, 2}, {79, 2}, {80, 3}, {4, 0}};
		for (int i = 0; i < parents.length; i++) {
			final short view = (short) parents[i][0];
			onUi(new Runnable() {
				public void run() {
					app.viewPageNumber = view;
					app.GoBack();
				}
			});
			assertEquals("parent of " + view, parents[i][1], app.viewPageNumber);
		}
	}
}
