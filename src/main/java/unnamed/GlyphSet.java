/*
 * Cuts a glyph sheet image into one Image per character code, using pixel ranges read from a text
 * map, and shares the result as one static instance. getInstance builds it on the first call and
 * afterwards returns it unchanged, whatever paths are passed, until release clears the flag.
 * peekInstance only returns it. loadGlyphs parses the map into ranges, cuts glyphs in groups that
 * each take their vertical band from a different row, and reads two colours from sheet pixels.
 */
package unnamed;

import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Glyph mapping and caching for farsi fonts
 */
public final class GlyphSet {

	public short glyphCount;
	public short baseGlyphCount;
	private Image[] glyphs;
	public short formTableIndex;
	/**
	 * Row whose [0] counts the lookup rows and whose [1] is the first of them; the [1] of row
	 * formTableIndex is the first band row.
	 */
	public short lookupIndex;
	public short lineHeight;
	public int keyColor,  backColor;
	public static GlyphSet instance;
	private static int initialized;
	private short rowIndex;
	private short glyphWidth,  glyphHeight;
	private short rangeBottom,  rangeTop;

	private GlyphSet(String imagePath, String mapPath) {
		initialized = 1;
		glyphCount = 256;
		baseGlyphCount = 189;
		glyphs = null;
		formTableIndex = 208;
		lookupIndex = 209;

		glyphs = new Image[glyphCount];
		loadGlyphs(imagePath, mapPath);
	}

	public final void release() {
		glyphs = null;
		instance = null;
		initialized = 0;
	}

	public static GlyphSet getInstance(String imagePath, String mapPath) {
		if (initialized != 0) {
			return instance;
		}
		instance = new GlyphSet(imagePath, mapPath);
		return instance;
	}

	public static GlyphSet peekInstance() {
		if (initialized != 0) {
			return instance;
		}
		System.out.println("u have not created an obj of FarsiLetters!");
		return null;
	}

	private void loadGlyphs(String glyphImagePath, String glyphMapPath) {
		Image buffer = null;

		try {
			buffer = Image.createImage(glyphImagePath);
		} catch (Exception e) {
			System.out.println("FarsiLetters: can not open image " + glyphImagePath);
		}
		// Rows the map never sets stay {0, 0}, so their glyphs get zero width and no image.
		short[][] ranges = new short[glyphCount][2];
		try {
			InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(glyphMapPath));
			StringBuffer oneLine = new StringBuffer();
			int ascii;
			while ((ascii = reader.read()) > -1) {
				oneLine.append((char) ascii);
				// A carriage return ends a record and is parsed with it, then dropped by trim; a
				// last line without one is never parsed.
				if (ascii == 13) {
					String temp = oneLine.toString();
					oneLine.delete(0, oneLine.length());
					try {
						// A record such as "g[12] = 40, 52 // note" gives ranges[12] = {40, 52}; a
						// line that fails to parse, or an index past 255, is skipped by the empty
						// catch.
						short index = Short.parseShort(temp.substring(temp.indexOf("[") + 1, temp.indexOf("]")).trim());
						ranges[index][0] = Short.parseShort(temp.substring(temp.indexOf("=") + 1, temp.indexOf(",")).trim());
						if (temp.indexOf("//") != -1) {
							ranges[index][1] = Short.parseShort(temp.substring(temp.indexOf(",") + 1, temp.indexOf("//")).trim());
						} else {
							ranges[index][1] = Short.parseShort(temp.substring(temp.indexOf(",") + 1).trim());
						}
					} catch (Exception e) {
					}
				}
			}
			reader.close();
		} catch (Exception e) {
			System.out.println(e);
		}

		// A glyph's x range comes from ranges[code], and its y range from a band row. Rows
		// ranges[ranges[209][1] + r], for r below ranges[209][0], hold ranges matched against
		// code % 48 (code 50 checks 2). The band for a match is row ranges[208][1] + r. With no
		// match, the previous band is reused.
		short charPosOffset = ranges[formTableIndex][1];
		for (short i = 0; i < baseGlyphCount; i++) {
			for (rowIndex = 0; rowIndex < ranges[lookupIndex][0]; rowIndex++) {
				if (ranges[rowIndex + ranges[lookupIndex][1]][0] <= (i % 48) && (i % 48) <= ranges[rowIndex + ranges[lookupIndex][1]][1]) {
					rangeBottom = ranges[rowIndex + charPosOffset][0];
					rangeTop = ranges[rowIndex + charPosOffset][1];
					break;
				}
			}
			glyphWidth = (short) (ranges[i][1] - ranges[i][0]);
			glyphHeight = (short) (rangeTop - rangeBottom);
			// A width or height of zero or less leaves the slot null, as do codes handled before
			// any band row has matched, since both band bounds start at 0.
			if (glyphWidth > 0 && glyphHeight > 0) {
				glyphs[i] = Image.createImage(buffer, ranges[i][0], rangeBottom, glyphWidth, glyphHeight, Sprite.TRANS_NONE);
			}
		}
		// read numbers
		for (short i = 0; i <= 9; i++) {
			glyphWidth = (short) (ranges[i + 197][1] - ranges[i + 197][0]);
			// Codes 197 to 206 all share the band in row 207.
			glyphHeight = (short) (ranges[207][1] - ranges[207][0]);
			if (glyphWidth > 0 && glyphHeight > 0) {
				try {
					glyphs[i + 197] = Image.createImage(buffer, ranges[i + 197][0], ranges[207][0], glyphWidth, glyphHeight, Sprite.TRANS_NONE);
				} catch (Exception e) {
				}
			}
		}
		// read space
		glyphWidth = (short) (ranges[194][1] - ranges[194][0]);
		// The space takes its band from row 245, the same row that sets lineHeight; it is cut even
		// when the check fails, and a failure is swallowed.
		glyphHeight = (short) (ranges[245][1] - ranges[245][0]);
		if (glyphWidth <= 0 || glyphHeight <= 0) {
			System.out.println("Error in Dims of Space.");
		}
		try {

			glyphs[194] = Image.createImage(buffer, ranges[194][0], ranges[245][0], glyphWidth, glyphHeight, Sprite.TRANS_NONE);
		} catch (Exception e) {
		}

		// read glyphs 214 and 215
		for (short i = 214; i <= 215; i++) {
			glyphWidth = (short) (ranges[i][1] - ranges[i][0]);
			glyphHeight = (short) (ranges[207][1] - ranges[207][0]);
			if (glyphWidth > 0 && glyphHeight > 0) {
				try {
					glyphs[i] = Image.createImage(buffer, ranges[i][0], ranges[207][0], glyphWidth, glyphHeight, Sprite.TRANS_NONE);
				} catch (Exception e) {
				}
			}
		}
		this.lineHeight = (short) (ranges[245][1] - ranges[245][0]);
		// Glyph 189 is a fixed 3 by 13 pixel region of the sheet, not one from the map.
		glyphs[189] = Image.createImage(buffer, 2, 21, 3, 13, Sprite.TRANS_NONE);
		try {
			int[] keyColorBuffer = new int[1];
			// Reads single ARGB pixels, the key colour from (0,0) and the back colour from (2,4);
			// on failure they fall back to 0x00FFFFFF and 0.
			buffer.getRGB(keyColorBuffer, 0, 1, 0, 0, 1, 1);
			keyColor = 0xFFFFFFFF & (keyColorBuffer[0]);
			buffer.getRGB(keyColorBuffer, 0, 1, 2, 4, 1, 1);
			backColor = 0xFFFFFFFF & (keyColorBuffer[0]);
		} catch (Exception e) {
			keyColor = 0x00FFFFFF;
			backColor = 0x00000000;
		}
	}

	public final Image getGlyph(short character) {
		try {
			// Codes outside 0 to 255 raise an index error that becomes null; in-range codes with
			// no cut image are null too.
			return glyphs[character];
		} catch (Exception e) {
			return null;
		}
	}
}
