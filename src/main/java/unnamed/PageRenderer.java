package unnamed;

import SelvaRel.Rehlat;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from resource files line by line with the glyphs of a GlyphSet.
 */
public final class PageRenderer {

	private DataInputStream stream = null;
	private InputStream rawStream;
	private GlyphSet glyphs;

	private short rightX;
	private short topY;
	private short leftX;
	private short bottomY;

	private byte[] buffer = null;
	/**
	 * Files are read in 30000-byte blocks. Byte 0xff marks the end of data in the buffer.
	 */
	private int bufferSize = 30000;
	private short bufferIndex;

	private short pageIndex;
	private short loadedPage;

	private short lineCount;
	private Vector entries = null;

	private short fileNumber;
	private short yOffset;
	private short lineSpacing;
	private short footerHeight;
	private boolean singleLine = false;
	private Rehlat app;
	private int lineColor;

	public int availableBytes = 0;

	public PageRenderer(Rehlat app, GlyphSet gs) {
		this.app = app;
		this.glyphs = gs;
		yOffset = 0;
		footerHeight = gs.lineHeight;
		lineColor = GlyphSet.peekInstance().backColor;
	}

	/**
	 * Text runs right to left: the pen starts at x2 and moves toward x1. Drawing stops near y2.
	 */
	public final void setBounds(short x1, short y1,	short x2, short y2) {
		leftX = x1;
		topY = y1;
		rightX = x2;
		bottomY = y2;
	}

	private void readAvailable(DataInputStream data) {
		try {
			availableBytes = data.available();
		} catch (Exception e) {
			System.err.println("Error!!! ");
		}
	}

	//returns false when reading the first block hits the end of the file
	public final boolean start(short fileNumber, boolean singleLine) {
		this.singleLine = singleLine;
		this.fileNumber = fileNumber;
		if (entries == null) {
			entries = new Vector();
			entries.addElement(new Entry(this, (short) 0, (short) 0, (short) 1));
			buffer = new byte[bufferSize];
		} else {
			entries.removeAllElements();
			entries.addElement(new Entry(this, (short) 0, (short) 0, (short) 1));
		}
		bufferIndex = 0;
		lineCount = 1;
		lineSpacing = glyphs.lineHeight;
		// loadedPage 1 makes loadBlock(0) see an earlier block, so the file is reopened from its
		// start.
		loadedPage = 1;
		pageIndex = 0;
		return loadBlock(pageIndex);
	}

	/**
	 * Only a block before loadedPage reopens and skips in the file. Any other block is read next
	 * from the open stream, so forward loads must go one block at a time.
	 */
	private boolean loadBlock(short blockNumber) {
		short temp = 0;
		try {
			if (blockNumber < loadedPage) {
				if (stream != null) {
					stream.close();
				}
				rawStream = this.getClass().getResourceAsStream(app.farsiRootPath + fileNumber);
				if (rawStream == null) {
					throw new Exception("File Does Not Exist");
				}
				stream = new DataInputStream(rawStream);
				readAvailable(stream);
				int skipped = stream.skipBytes(blockNumber * bufferSize);
				// skipBytes may skip fewer bytes than asked, so the rest are read one at a time.
				while (skipped < (blockNumber * bufferSize)) {
					try {
						stream.readByte();
						skipped++;
					} catch (Exception e) {
						break;
					}
				}
			}

			short filled;
			temp = filled = (short) stream.read(buffer);
			// read may return fewer bytes than asked before the end, so read on until the block is full
			int more;
			while (filled > 0 && filled < bufferSize && (more = stream.read(buffer, filled, bufferSize - filled)) > 0) {
				filled += more;
			}

			// At end of file, loadedPage is kept and the whole buffer becomes 0xff.
			if (filled == -1) {
				filled = 0;
			} else {
				loadedPage = blockNumber;
			}

			// mark the unused rest of the buffer as end of data
			for (short b = filled; b < bufferSize; b++) {
				buffer[b] = (byte) 0xff;
			}
		} catch (Exception e) {
			System.out.println("S.R " + e.toString());
		}

		if (temp == -1) {
			return false;
		}

		return true;
	}

	// draws the entry with the given index; returns false if that entry is not known
	public final boolean drawEntry(Graphics g, short entryIndex) {
		short penY = 0;
		new Extent(rightX, topY);
		new Extent((short) 0, (short) 0);

		// A line holds at most 100 glyphs, counting those carried over from the previous line.
		Image[] glyphList = new Image[100];
		short[] codeList = new short[100];
		boolean entryMissing;
		try {
			Entry entry = (Entry) entries.elementAt(entryIndex);
			bufferIndex = entry.bufferIndex;
			lineCount = entry.lineCount;
			if (pageIndex != entry.pageIndex) {
				pageIndex = entry.pageIndex;
				loadBlock(pageIndex);
			}
			entryMissing = false;
		} catch (Exception e) {
			entryMissing = true;
		}
		// set the starting pen position
		if (!singleLine) {
			penY = topY;
			if (entryMissing) {
				return false;
			}
		}
		try {
			short itemIndex = 0;
			short offsetX = 0;
			while (bufferIndex >= 0	&& bufferIndex < bufferSize	&& buffer[bufferIndex] != (byte) 0xff) {
				// already reached bottom:
				// if no entry follows this one yet, store where the next one starts
				if (penY > (bottomY - footerHeight)) {
					if (entries.size() - 1 < entryIndex + 1) {
						// Each carried glyph moves bufferIndex back one byte, and a carried newline
						// (214) one line as well.
						for (short i = 0; i < itemIndex; i++) {
							if (codeList[i] == 214) {
								lineCount--;
							}
							// step back over a glyph that was not drawn
							bufferIndex--;
						}
						if (bufferIndex < 0) {//moved back into the previous block
							pageIndex--;
							if (loadBlock(pageIndex)) {
								bufferIndex += bufferSize;
							} else {
								System.out.println("showSure!! indexInBuffer=" + bufferIndex);
							}
						}
						entries.addElement(new Entry(this, pageIndex, bufferIndex, lineCount));
					}
					return true;
				}
				short limitX = itemIndex;
				short penX = (short) (rightX - offsetX);
				int code = -1;
				short breakPoint = -1;
				// last place where the line may be broken
				short lastBreak = limitX;
				while (bufferIndex < bufferSize	&& buffer[bufferIndex] != (byte) 0xff) {
					// Byte -27 is skipped without a glyph. Other negative bytes map to 128..255.
					if ((code = buffer[bufferIndex++]) == -27) {
						continue;
					} else if (code < 0) {
						code = code + 256;
					}
					//New Line
					if (code == 195) {
						lineCount++;
						//Force new line
						lastBreak = (short) (limitX - 1);
						Image glyph = glyphs.getGlyph((short) 26);
						penX -= glyph.getWidth();
						codeList[limitX] = 214;
						glyphList[limitX++] = glyph;
						if (penX > leftX) {
							lastBreak = (short) (limitX - 1);
						}
						// in single-line mode stop at the newline
						if (singleLine) {
							breakPoint = lastBreak;
							break;
						}
					} else if (code == 196) {
						// 196 draws nothing. 189 only moves the pen 3 pixels.
						continue;
					} else if (code == 189) {
						penX -= 3;
						continue;
					} else { //Normal
						Image glyph = null;
						try {
							glyph = glyphs.getGlyph((short) code);
							codeList[limitX] = (short) code;
							penX -= glyph.getWidth();
							glyphList[limitX++] = glyph;
						} catch (Exception e) {
							System.out.println("Null4Code=" + code);
						}
					}
					// A space is a break point, so a wrapped line ends just after it.
					if (code == 194) {
						lastBreak = (short) (limitX - 1);
					}
					// Once the pen passes x1 the line is full, and the glyphs after lastBreak
					// carry over to the next line.
					if (penX < leftX) {
						breakPoint = lastBreak;
						break;
					}

					// A line may span two blocks, so the next block is loaded here.
					if (bufferIndex == bufferSize) {
						pageIndex += 1;
						if (loadBlock(pageIndex)) {
							bufferIndex = 0;
						} else {
							pageIndex -= 1;
						}
					}
				}
				if (breakPoint == -1) {
					breakPoint = (short) (limitX - 1);
				}
				// end marker
				glyphList[limitX] = null;
				// A null glyph ends the list for the carry-over loop.
				codeList[limitX] = (short) 0xffff;
				boolean forceNewLine = false;
				short rightMargin = penX;
				penX = rightX;

				// draw up to the break point
				short charIndex;
				for (charIndex = 0; (charIndex <= breakPoint); charIndex++) {
					Image currChar = glyphList[charIndex];
					penX -= currChar.getWidth();
					g.drawImage(currChar, penX, penY + yOffset, Graphics.TOP | Graphics.LEFT);
					if (!singleLine) {
						forceNewLine = false;
						if (codeList[charIndex] == 214) {
							// A forced newline moves down 30 pixels and draws no separator line.
							penY += 30;
							forceNewLine = true;
							charIndex++;
							break;
						}
					}
				}
				// offsetX is the width of the undrawn glyphs. The next line starts at rightX -
				// offsetX, because those glyphs are already in the list.
				offsetX = (short) (penX - rightMargin);
				// translate pen position to the next row
				if (!forceNewLine) {
					short newY = (short) (penY + lineSpacing);
					g.setColor(lineColor);
					g.drawLine(rightX, newY, leftX, newY);
					penY = (short) (newY + 1);
				}

				// move the glyphs that were not drawn to the front for the next line
				itemIndex = 0;
				while (glyphList[charIndex] != null) {
					glyphList[itemIndex] = glyphList[charIndex];
					codeList[itemIndex] = codeList[charIndex];
					itemIndex++;
					charIndex++;
				}

				// at the end of the data, step back over the glyphs that were not drawn
				if ((bufferIndex == bufferSize || buffer[bufferIndex] == -1) && itemIndex > 0) {
					bufferIndex -= itemIndex;
					// a pending newline is one byte too, and its line is counted again when read
					for (short scanIndex = 0; scanIndex < itemIndex; scanIndex++) {
						if (codeList[scanIndex] == 214) {
							lineCount--;
						}
					}
					itemIndex = 0;
				}
				// test if should continue to the next buffer page
				if (bufferIndex == bufferSize) {
					pageIndex++;
					if (loadBlock(pageIndex)) {
						bufferIndex = 0;
					} else {
						pageIndex--;
						continue;
					}
				}

				// A negative index means the carried glyphs start in the previous block, so that
				// block is reloaded and the index shifted by bufferSize.
				if (bufferIndex < 0) {
					// update page index
					pageIndex--;
					// update buffer array and current page
					if (loadBlock(pageIndex)) {
						bufferIndex += bufferSize;
					} else {
						System.out.println("showFSure!! indexInBuffer=" + bufferIndex);
					}
				}
			}

			// Reaching the end of data adds no entry, so this is the last page.
			return true;
		} catch (Exception e) {
			System.out.println("FSure.showFSure " + e);
			e.printStackTrace();
			// Errors are printed and still report the entry as drawn.
			return true;
		}
	}
}
