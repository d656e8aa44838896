/*
 * Shows one section's table of contents on a full-screen canvas as rows of glyph images drawn
 * right to left, each with its entry number at the right. setSection reads "/data/ToC/ToC" +
 * section into pageData through loadData and resets paging. paint then has drawPage lay out the
 * screen whose start is cached at entries[topIndex], and drawPage appends the start of the next
 * screen when a screen fills, so later screens become reachable only after earlier ones are drawn.
 * Keys and taps move currentLine and topIndex. openSelection either loads a child section or sets
 * app.farsiRootPath and shows app.farsiQuranPage, and keys -7/-6 climb back to a parent section or
 * menu. needsRepaint decides whether paint redraws the rows or only the red selection frame.
 */
package unnamed;

import SelvaRel.Rehlat;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TocCanvas extends Canvas {

    /**
     * Owner object; this class reads its border, display, sectionMenu, mainMenu, farsiQuranPage
     * and farsiRootPath.
     */
    private Rehlat app;

    /**
     * Number of the section being shown; it picks the ToC resource and the branches in
     * openSelection and handleKey. Assigning it directly reloads nothing; only setSection does.
     */
    public short section = 1;
    /**
     * Raw ToC bytes: each entry ends with -61, and after the data loadData pads with -1, which
     * drawPage reads as end of data.
     */
    private byte[] pageData;
    /**
     * Size of pageData. A resource longer than 3000 bytes is cut there, because the out-of-range
     * write ends the read loop in loadData the same way end of stream does.
     */
    private short bufferSize = 3000;
    /**
     * Decimal number built from digit keys while numberMode is on; STAR resets it to 0.
     */
    private int numberBuffer = 0;
    /**
     * When true, handleKey collects digits instead of moving the selection.
     */
    private boolean numberMode = false;

    /**
     * Space kept to the right of each entry's text for its number, which drawPage writes leftwards
     * from right - rightInset.
     */
    private short rightMargin = 23; //روی راست هر سطر
    private short rightInset = 2;

    /**
     * Shared glyph source: getGlyph turns a byte code 0..255 into an image, and its lineHeight and
     * keyColor set the row height and the background.
     */
    private GlyphSet images;
    /**
     * After the constructor, right and bottom hold the passed right and bottom minus left and top;
     * for example left 0, top 20, right 176, bottom 208 store right 176 and bottom 188.
     */
    private short left,
            top,
            right,
            bottom;
    /**
     * Cache of screen starts: element i is the TocEntry where screen i begins. After setSection it
     * holds only element 0 (offset 0, entry 1), and drawPage appends one element each time it
     * fills a screen whose successor is not yet cached.
     */
    private Vector entries;
    /**
     * lineHeight is one full row, twice the glyph line height, because drawPage can split an entry
     * over two half rows; lineWidth is the width of the selection frame.
     */
    private short lineWidth,
            lineHeight;

    /**
     * topIndex indexes entries for the shown screen, and prevTopIndex is its fallback when that
     * index has no cached screen. currentLine is the selected 1-based entry; firstVisible and
     * lastVisible are the first entry drawn and the first not drawn. entryCount is the number of
     * -61 bytes read.
     */
    private short topIndex,
            prevTopIndex,
            currentLine,
            firstVisible,
            lastVisible,
            entryCount = 0,
            selectedRow;

    /**
     * Corner of the red selection frame; the prev pair keeps the last frame's corner so paint can
     * erase that frame in the background colour.
     */
    private short indicatorX,
            indicatorY,
            prevIndicatorX,
            prevIndicatorY;

    /**
     * Set when the rows must be redrawn; paint clears it, and while it is false paint only moves
     * the selection frame.
     */
    public boolean needsRepaint = true;
    private int background;
    /**
     * While showingMessage is true, paint draws message in place of the rows, and the next key
     * only clears it.
     */
    private boolean showingMessage = false,
            busy = false;
    private String message;

    /**
     * Reads the whole resource into buffer and counts -61 bytes into entryCount. The read loop ends
     * only by an exception, normally at end of stream. The rest of buffer is then set to -1, which
     * drawPage takes as end of data.
     */
    private void loadData(byte[] buffer, String filename) {
        // Reset first, so a missing or unreadable file leaves entryCount at 0 and an empty list.
        entryCount = 0;
        // A -1 at the start leaves drawPage with no entries if the resource cannot be opened or
        // read.
        buffer[0] = -1;
        DataInputStream inputStream;

        try {
            InputStream resource;
            // getResourceAsStream returns null for a missing resource; the throw goes to the outer
            // catch, which only logs.
            if ((resource = getClass().getResourceAsStream(filename)) == null) {
                throw new Exception("File Does Not Exist");
            }
            inputStream = new DataInputStream(resource);
            short counter = 0;
            byte currentByte = 0;

            try {
                // The loop has no exit condition; readByte throws at end of stream, or a write
                // past buffer.length throws, and the catch finishes the work.
                for (; ; counter++) {
                    currentByte = inputStream.readByte();
                    buffer[counter] = currentByte;
                    // each -61 byte ends one entry
                    if (currentByte == -61) {
                        entryCount++;
                    }
                }
            } catch (Exception e) {
                // Pads everything after the last byte read with -1. When the read ended by
                // overflowing buffer, counter already equals buffer.length and nothing is padded.
                for (; counter < buffer.length; counter++) {
                    buffer[counter] = -1;
                }
                // The stream is closed here because the catch is the only way out of the read
                // loop.
                inputStream.close();
                System.gc(); //پاک کردن حجم حافظه استفاده شده‌ی قبلی
            }

        } catch (Exception e) {
            System.out.println("ToC()2: " + e.toString());
        }
    }

    public TocCanvas(Rehlat app, short left, short top, short right, short bottom) {
        this.app = app;
        setFullScreenMode(true);

        images = GlyphSet.peekInstance(); //گرفتن یک نمونه از شئ موجود

        lineHeight = (short) (2 * images.lineHeight);
        background = images.keyColor;
        topIndex = 0;
        firstVisible = lastVisible = currentLine = selectedRow = 1; //خطوط ToC از 1 خوانده می‌شوند نه 0
        this.left = left;
        this.top = top;
        this.right = (short) (right - left);
        this.bottom = (short) (bottom - top);
        indicatorX = prevIndicatorX = this.right;
        indicatorY = prevIndicatorY = this.top;
        // Example: left 4 and right 176 give this.right 172 and lineWidth 168.
        lineWidth = (short) (this.right - this.left);

        entries = new Vector();
        // Seeds screen 0 so drawPage has a start to look up; no ToC bytes are loaded until
        // setSection, and the pageData allocated below stays all zeros until then.
        entries.addElement(new TocEntry(this, (short) 0, (short) 1));

        pageData = new byte[bufferSize];
    }

    /**
     * Drops the large buffers for the garbage collector. setSection allocates entries and pageData
     * again, so it is the call that makes the canvas usable afterwards.
     */
    public final void release() { //مطمئن شدن از پاک شدن داده‌ها
        pageData = null;
        entries = null;
        message = null;
    }

    public final void setSection(short section) {
        this.section = section;
        entries = null;
        entries = new Vector();
        // Paging returns to the first screen and entry 1, matching the cache that holds only
        // screen 0.
        topIndex = 0;
        firstVisible = lastVisible = currentLine = selectedRow = 1; //خطوط ToC از 1 خوانده می‌شوند نه 0
        needsRepaint = true;

        pageData = null;
        pageData = new byte[bufferSize];
        // loadData also resets entryCount, which bounds currentLine in handleKey.
        loadData(pageData, "/data/ToC/ToC" + section);
        entries.addElement(new TocEntry(this, (short) 0, (short) 1));
    }

    public final void paint(Graphics g) {
        // The border is drawn on every paint, in both the list and the message mode.
        app.border.drawBorder(g);
        if (!showingMessage) {

            if (needsRepaint) {
                g.setColor(background);
                g.fillRect(left, top, right - left, bottom - top); //پاک کردن صفحه
                // drawPage returns -1 when entries has no element at topIndex, which happens after
                // a move one screen past the last cached screen. topIndex then goes back to
                // prevTopIndex and that screen is drawn again; for example, with two cached
                // screens, topIndex 2 falls back to 1.
                if ((lastVisible = drawPage(topIndex, g)) == -1) {
                    topIndex = prevTopIndex;
                    lastVisible = drawPage(topIndex, g);
                }
                // Later paints that only move the selection keep the drawn rows and redraw just
                // the frame.
                needsRepaint = false;
            }

            //نشان دهنده‌ی فهرست
            prevIndicatorX = indicatorX;
            prevIndicatorY = indicatorY;

            // selectedRow here is the 1-based screen row of currentLine. With firstVisible 9 and
            // currentLine 11 it is 3, so indicatorY = top + 2 * lineHeight.
            selectedRow = (short) (currentLine - firstVisible + 1);
                indicatorY = (short) (top + (selectedRow - 1) * lineHeight);
                indicatorX = (short) (right - rightInset + 2);

            g.setColor(background);
            // The old frame is erased by drawing it again in the background colour before the new
            // red one; this is why the previous corner is saved before selectedRow is recomputed.
            g.drawRoundRect(prevIndicatorX - lineWidth, prevIndicatorY, lineWidth - 1, lineHeight, 4, 7);
            g.setColor(0xff, 0x00, 0x00);
            g.drawRoundRect(indicatorX - lineWidth, indicatorY, lineWidth - 1, lineHeight, 4, 7);

        } else {
            g.setColor(0, 0, 100);
            // A dark blue band as wide as message sits behind the text at mid height.
            g.fillRect((right - left) / 2 - (g.getFont().stringWidth(message) / 2), (bottom - top) / 2, g.getFont().stringWidth(message), lineHeight);
            g.setColor(0xff, 0x00, 0x00);
            g.drawString(message, (right - left) / 2, (bottom - top) / 2, Graphics.HCENTER | Graphics.TOP);
        }
        //draw the menu image at the bottom-right corner
        try {
            // The image is loaded from the resource on every paint; if that fails, paint returns
            // without it.
            g.drawImage(Image.createImage("/data/Menu/20.png"), getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            return;
        } catch (Exception e) {
            return;
        }
        
    }

    //نمایش صفحه‌ای از فهرست
    private short drawPage(short index, Graphics g) {
        //دو ستونی نوشتن فهرست
        short page;
        // Draws screen index and returns the number of the first entry it did not draw, or -1 if
        // entries has no element index. Example: a screen starting at entry 1 with room for five
        // rows draws entries 1..5 and returns 6, caching a TocEntry for 6 if none exists. The read
        // position is the field dataOffset, set here from the cached TocEntry.
        try {
            TocEntry entry = (TocEntry) entries.elementAt(index);
            dataOffset = entry.offset;
            firstVisible = page = entry.page;
        } catch (Exception e) {
            return -1;
        }
        try {
            short x;
            short y = top,
                    rowOffset;
            short code;
            // Ends at the -1 padding or at the end of pageData; page counts up once per entry, so
            // it ends one past the last entry drawn.
            for (; dataOffset < pageData.length && pageData[dataOffset] != -1; page++) { //one entry per iteration
                x = (short) (right - rightInset - rightMargin); //X اولیه از سمت راست

                //rowOffset: y offset of the half row, overflowed: set once the second half row overflows
                rowOffset = 0;
                int overflowed = 0;
                // Reads one entry's bytes up to its -61 terminator, which is left unread until
                // after the entry number is drawn.
                while (dataOffset < pageData.length && pageData[dataOffset] != -1 && pageData[dataOffset] != -61) {
                    // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; a byte of
                    // -56 becomes glyph code 200.
                    if ((code = pageData[dataOffset++]) < 0) {
                        code += 256;
                    }

                    // Code 189 is consumed without drawing anything or taking any width.
                    if (code == 189) {
                        continue;
                    }
                    try {
                        // Text runs right to left: x is reduced by each glyph's width before
                        // drawing, so each glyph ends where the previous one began.
                        Image glyph = images.getGlyph(code);
                        // Wrap on the first half row: once a glyph would cross left, the run after
                        // the most recent -62 byte is blanked there and drawn again from the right
                        // on the second half row. The x -= in this condition runs for every glyph
                        // that reaches it, also when the branch is not taken.
                        if ((x -= glyph.getWidth()) < left && rowOffset == 0) { //برای خطوط بلند
                            x += glyph.getWidth();
                            short width = 0;
                            // dataOffset -= 2 steps back over the glyph that overflowed to the
                            // last one drawn. width sums the widths back to the -62 byte, so the fill
                            // from x covers exactly those glyphs. This relies on a -62 byte
                            // appearing earlier in the data.
                            for (dataOffset -= 2; pageData[dataOffset] != -62; dataOffset--) {
                                if ((code = pageData[dataOffset]) < 0) {
                                    code += 256;
                                }
                                width += images.getGlyph(code).getWidth();
                            }
                            g.setColor(background);
                            g.fillRect(x, y, width, lineHeight / 2);
                            if (pageData[dataOffset] == -62) {
                                dataOffset++;
                            }
                            // dataOffset now points just past the -62 byte, so continue re-reads
                            // that run onto the second half row from the right edge.
                            x = (short) (right - rightInset - rightMargin);
                            rowOffset = (short) (lineHeight / 2);
                            continue;
                        } else if (overflowed == 0 && x < left && rowOffset == (short) (lineHeight / 2)) { //برای خطوط بلند
                            // Overflow on the second half row: the partly drawn run after the last
                            // -62 byte is blanked, and overflowed stops drawing for the rest of
                            // the entry, whose bytes are still read up to -61.
                            x += glyph.getWidth();
                            short width = 0;
                            for (dataOffset -= 2; pageData[dataOffset] != -62; dataOffset--) {
                                if ((code = pageData[dataOffset]) < 0) {
                                    code += 256;
                                }
                                width += images.getGlyph(code).getWidth();
                            }
                            g.setColor(background);
                            g.fillRect(x, y + rowOffset, width, lineHeight / 2);
                            overflowed = 1;
                            continue;
                        }

                        // While overflowed is 1, glyphs only move x and are not drawn.
                        if (overflowed == 0) {
                            g.drawImage(glyph, x, y + rowOffset, Graphics.LEFT | Graphics.TOP);
                        }

                    } catch (Exception e) {
                        // A glyph that fails is logged and skipped; the rest of the entry still
                        // draws.
                        System.out.println("drawContentPage1 " + e + " null4Code " + code);
                    }
                }

                //نوشتن شماره صفحه در فهرست
                x = (short) (right - rightInset);
                // Digits come out least significant first, each placed left of the one before:
                // entry 12 draws 2 at the far right and 1 to its left. Digit d uses glyph code d +
                // 197, and an entry number of 0 draws nothing.
                for (short n = page, digit; n > 0; n /= 10) {
                    if ((digit = (short) (n % 10)) < 0) {
                        break;
                    }
                    Image glyph = images.getGlyph((short) (digit + 197));
                    x -= glyph.getWidth();
                    g.drawImage(glyph, x, y, Graphics.LEFT | Graphics.TOP);
                }

                // Rows are a full lineHeight apart; the screen ends once another row would reach
                // bottom - lineHeight.
                if ((y += lineHeight) >= bottom - lineHeight) {
                    // Only the first time this screen fills is the next start cached, so entries
                    // grows one screen at a time and in order. The cached offset steps over the
                    // -61 terminator, so it is the first byte of the next entry.
                    if (entries.size() - 1 < index + 1) {
                        //remember where the next screen starts
                        dataOffset++;
                        page++;
                        entries.addElement(new TocEntry(this, dataOffset, page));
                        return page;
                    }
                    // Same value as the caching path: the number of the first entry on the next
                    // screen.
                    return (short) (page + 1);
                }
                // Steps over the -61 terminator; if -1 padding follows, the loop ends.
                dataOffset++;
            }
            return page;

        } catch (Exception e) {
            // An unexpected error is shown as red text in the middle of the screen, and the entry
            // reached so far is returned.
            g.setColor(0xff, 0x00, 0x00);

            g.drawString(e.toString(), (right - left) / 2, (bottom - top) / 2, Graphics.HCENTER | Graphics.TOP);
            return page;
        }

    }

    /**
     * A held key moves two entries per repeat, and a press moves one.
     */
    public final void keyRepeated(int keyCode) {
        handleKey(keyCode, 2);
    }

    public final void keyPressed(int keyCode) {
        handleKey(keyCode, 1);
    }

    /**
     * step is 1 for a press and 2 for a repeat. While a message is shown, any key only
     * dismisses it. STAR toggles number mode and clears numberBuffer. In number mode, keys other
     * than STAR and POUND add keyCode - 48 as a decimal digit, and POUND leaves the mode.
     */
    private void handleKey(int keyCode, int step) {

        if (showingMessage) {
            showingMessage = false;
            needsRepaint = true;
            repaint();
            return;
        }
        // STAR toggles the mode and then falls through. Entering number mode leads to the digit
        // branch, where STAR adds nothing; leaving it leads to navigation with STAR's game action.
        if (keyCode == KEY_STAR) {
            numberBuffer = 0;
            if (numberMode == false) {
                numberMode = true;
            } else {
                numberMode = false;
            }
            needsRepaint = true;
            repaint();
        }
        if (numberMode == false) {
            // LEFT moves forward like DOWN, and RIGHT moves back like UP.
            switch (getGameAction(keyCode)) {
                case Canvas.DOWN:
                    currentLine += step;
                    break;
                case Canvas.LEFT:
                    currentLine += step;
                    break;

                case Canvas.UP:
                    currentLine -= step;
                    break;
                case Canvas.RIGHT:
                    currentLine -= step;
                    break;

                case Canvas.FIRE:
                    // openSelection may call setSection, which resets currentLine to 1; the clamp
                    // and paging below then run on the new section.
                    openSelection(currentLine);
                    break;
                default:
                    break;
            }


            // Clamps to 1..entryCount. With entryCount 0, currentLine ends at 0.
            if (currentLine < 1) {
                currentLine = 1;
            } else if (currentLine > entryCount) {
                currentLine = entryCount;
            }

            // Leaving the visible range moves one screen: a line before firstVisible goes back one
            // screen, and a line at or past lastVisible goes forward one. Example: a screen
            // showing entries 1..5 has lastVisible 6, so moving to entry 6 sets topIndex to 1.
            if (currentLine < firstVisible || currentLine >= lastVisible) {
                prevTopIndex = topIndex;
                if (currentLine < firstVisible) {
                    topIndex--;
                } else if (currentLine >= lastVisible) {
                    topIndex++;
                }
                if (topIndex >= 0) {
                    needsRepaint = true;
                    repaint();
                } else {
                    // Going back from the first screen stays on it, without a full redraw.
                    topIndex = 0;
                }
            }
            // Without a screen change only the frame moves, so a plain repaint is enough.
            if (needsRepaint == false) {
                repaint();
            }
        } else {
            // POUND leaves number mode and keeps numberBuffer as it is.
            if (keyCode == KEY_POUND) {
                numberMode = false;
            } else if (keyCode == KEY_STAR) {
            } else {
                // KEY_NUM0..KEY_NUM9 are 48..57, so keyCode - 48 gives the digit: pressing 4 and
                // then 2 gives 42.
                numberBuffer = numberBuffer * 10 + (keyCode - 48);
            }
            repaint();
        }

        // Key codes -7 and -6 go back one level: to sectionMenu or mainMenu for top-level sections, or to
        // the parent list, e.g. 27 back to 23, 46 to 81, 81 to 22. This runs after the navigation
        // above, in either mode.
        if (keyCode == -7 || keyCode == -6) {
            // The tests run in order and return on the first match; a section in none of the
            // ranges stays where it is.
            if (section > 0 && section < 5) {
                app.display.setCurrent(app.sectionMenu);
                return;
            } else if (section == 78 || section == 79) {
                app.display.setCurrent(app.sectionMenu);
                return;
            } else if (section == 5) {
                app.display.setCurrent(app.mainMenu);
                return;
            } else if (section == 6 || (section > 7 && section < 22 && section != 16)) {
                setSection((short) 5);
                repaint();
                return;
            } else if (section == 7) {
                setSection((short) 6);
                repaint();
                return;
            } else if (section == 16) {
                setSection((short) 15);
                needsRepaint = true;
                repaint();
                return;
            } else if (section == 22) {
                app.display.setCurrent(app.mainMenu);
                return;
            } else if (section == 23) {
                setSection((short) 22);
                repaint();
                return;
            } else if (section > 23 && section < 46) {
                setSection((short) 23);
                repaint();
                return;
            } else if (section == 46) {
                setSection((short) 81);
                repaint();
                return;
            } else if (section > 46 && section < 69) {
                setSection((short) 46);
                repaint();
                return;
            } else if (section == 69) {
                app.display.setCurrent(app.mainMenu);
                return;
            } else if (section == 70) {
                setSection((short) 69);
                repaint();
                return;
            } else if (section > 70 && section < 75) {
                setSection((short) 70);
                repaint();
                return;
            } else if (section == 75) {
                setSection((short) 69);
                repaint();
                return;
            } else if (section == 76 || section == 77) {
                setSection((short) 75);
                repaint();
                return;
            } else if (section == 80) {
                app.display.setCurrent(app.mainMenu);
                return;
            } else if (section == 81) {
                setSection((short) 22);
                repaint();
                return;
            } else if (section == 82) {
                setSection((short) 81);
                repaint();
                return;
            } else if (section > 82 && section < 98) {
                setSection((short) 82);
                repaint();
                return;
            } else if (section == 98) {
                setSection((short) 22);
                repaint();
                return;
            } else if (section == 99 || section == 105) {
                setSection((short) 98);
                repaint();
                return;
            } else if (section > 99 && section < 105) {
                setSection((short) 99);
                repaint();
                return;
            } else if (section > 105 && section < 113) {
                setSection((short) 105);
                repaint();
                return;
            } else if (section == 113) {
                setSection((short) 22);
                repaint();
                return;
            } else if (section == 114) {
                setSection((short) 113);
                repaint();
                return;
            } else if (section > 114 && section < 128) {
                setSection((short) 114);
                repaint();
                return;
            } else if (section == 128) {
                setSection((short) 113);
                repaint();
                return;
            } else if (section > 128 && section < 135) {
                setSection((short) 128);
                repaint();
                return;
            } else if (section == 135) {
                setSection((short) 22);
                repaint();
                return;
            } else if (section == 136) {
                setSection((short) 135);
                repaint();
                return;
            } else if (section > 136 && section < 145) {
                setSection((short) 136);
                repaint();
                return;
            } else if (section == 145) {
                setSection((short) 135);
                repaint();
                return;
            } else if (section > 145 && section < 162) {
                setSection((short) 145);
                repaint();
                return;
            }
        }

    }
    /**
     * Read position in pageData for drawPage, which sets it from the cached TocEntry before
     * reading, so its value between calls does not matter.
     */
    private short dataOffset;

    /**
     * currentLine is a 1-based entry number. A list section mostly opens child section parent +
     * currentLine, e.g. 23 with entry 4 opens 27. A leaf section sets app.farsiRootPath from its
     * offset from the parent, e.g. 27 gives "/data/Khaterat/1/4/", and shows page currentLine.
     * Combinations without a branch do nothing.
     */
    private void openSelection(short currentLine) {
        // Sections 1..4 are leaves with their own root; for example, section 2 reads from
        // "/data/Divan/2/", and currentLine is passed to loadPage.
        if (section > 0 && section < 5) {
            app.farsiRootPath = "/data/Divan/" + section + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 5) {
            // Entry 1 opens section 6, and any other entry n opens 6 + n, so entry 2 opens 8 and
            // entry 15 opens 21.
            if (currentLine == 1) {
                setSection((short) 6);
                repaint();
                return;
            } else {
                setSection((short) (6 + currentLine));
                repaint();
                return;
            }
        } else if (section == 6) {
            // Entry 2 is the sub-list 7; other entries are pages under "/data/Ghesar/1/".
            if (currentLine == 2) {
                setSection((short) 7);
                repaint();
                return;
            } else {
                app.farsiRootPath = "/data/Ghesar/1/";
                app.farsiQuranPage.loadPage(currentLine, false);
                app.display.setCurrent(app.farsiQuranPage);
                return;
            }
        } else if (section == 7) {
            app.farsiRootPath = "/data/Ghesar/1/2/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 8) {
            app.farsiRootPath = "/data/Ghesar/2/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 9) {
            app.farsiRootPath = "/data/Ghesar/3/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 10) {
            app.farsiRootPath = "/data/Ghesar/4/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 11) {
            app.farsiRootPath = "/data/Ghesar/5/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 12) {
            app.farsiRootPath = "/data/Ghesar/6/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 13) {
            app.farsiRootPath = "/data/Ghesar/7/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 14) {
            app.farsiRootPath = "/data/Ghesar/8/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 15) {
            // Entry 8 is the sub-list 16, whose pages sit under "/data/Ghesar/9/8/".
            if (currentLine == 8) {
                setSection((short) 16);
                repaint();
                return;
            } else {
                app.farsiRootPath = "/data/Ghesar/9/";
                app.farsiQuranPage.loadPage(currentLine, false);
                app.display.setCurrent(app.farsiQuranPage);
                return;
            }
        } else if (section == 16) {
            app.farsiRootPath = "/data/Ghesar/9/8/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 17) {
            app.farsiRootPath = "/data/Ghesar/10/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 18) {
            app.farsiRootPath = "/data/Ghesar/11/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 19) {
            app.farsiRootPath = "/data/Ghesar/12/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 20) {
            app.farsiRootPath = "/data/Ghesar/13/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 21) {
            app.farsiRootPath = "/data/Ghesar/14/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 22) {
            // Entries 1..5 open the list sections 23, 81, 98, 113 and 135, and other entries do
            // nothing.
            if (currentLine == 1) {
                setSection((short) 23);
                repaint();
                return;
            } else if (currentLine == 2) {
                setSection((short) 81);
                repaint();
                return;
            } else if (currentLine == 3) {
                setSection((short) 98);
                repaint();
                return;
            } else if (currentLine == 4) {
                setSection((short) 113);
                repaint();
                return;
            } else if (currentLine == 5) {
                setSection((short) 135);
                repaint();
                return;
            }
        } else if (section == 135) {
            // Entries 1 and 2 open lists 136 and 145. The branches from here on are not in numeric
            // order, but their ranges do not overlap, so the order does not change which one runs.
            if (currentLine == 1) {
                setSection((short) 136);
                repaint();
                return;
            } else if (currentLine == 2) {
                setSection((short) 145);
                repaint();
                return;
            }
        } else if (section == 145) {
            // Entry 3 opens section 148, whose pages sit under "/data/Khaterat/5/2/3/".
            setSection((short) (145 + currentLine));
            repaint();
            return;
        } else if (section > 145 && section < 162) {
            app.farsiRootPath = "/data/Khaterat/5/2/" + (section - 145) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 136) {
            setSection((short) (currentLine + 136));
            repaint();
            return;
        } else if (section > 136 && section < 145) {
            app.farsiRootPath = "/data/Khaterat/5/1/" + (section - 136) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 113) {
            if (currentLine == 1) {
                setSection((short) 114);
                repaint();
                return;
            } else if (currentLine == 2) {
                setSection((short) 128);
                repaint();
                return;
            }
        } else if (section == 128) {
            setSection((short) (currentLine + 128));
            repaint();
            return;
        } else if (section > 128 && section < 135) {
            app.farsiRootPath = "/data/Khaterat/4/2/" + (section - 128) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 114) {
            setSection((short) (currentLine + 114));
            repaint();
            return;
        } else if (section > 114 && section < 128) {
            app.farsiRootPath = "/data/Khaterat/4/1/" + (section - 114) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 98) {
            if (currentLine == 1) {
                setSection((short) 99);
                repaint();
                return;
            } else if (currentLine == 2) {
                setSection((short) 105);
                repaint();
                return;
            }
        } else if (section == 105) {
            setSection((short) (currentLine + 105));
            repaint();
            return;
        } else if (section > 105 && section < 113) {
            app.farsiRootPath = "/data/Khaterat/3/2/" + (section - 105) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 99) {
            setSection((short) (currentLine + 99));
            repaint();
            return;
        } else if (section > 99 && section < 105) {
            app.farsiRootPath = "/data/Khaterat/3/1/" + (section - 99) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 81) {
            if (currentLine == 1) {
                setSection((short) 46);
                repaint();
                return;
            } else if (currentLine == 2) {
                setSection((short) 82);
                repaint();
                return;
            }
        } else if (section == 82) {
            setSection((short) (currentLine + 82));
            repaint();
            return;
        } else if (section > 82 && section < 98) {
            app.farsiRootPath = "/data/Khaterat/2/2/" + (section - 82) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 23) {
            setSection((short) (23 + currentLine));
            repaint();
            return;
        } else if (section > 23 && section < 46) {
            app.farsiRootPath = "/data/Khaterat/1/" + (section - 23) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 46) {
            setSection((short) (46 + currentLine));
            repaint();
            return;
        } else if (section > 46 && section < 69) {
            app.farsiRootPath = "/data/Khaterat/2/1/" + (section - 46) + "/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 69) {
            // Entry 1 is a page under "/data/Resaleh/", loaded with number 1; entries 2 and 3 open
            // lists 70 and 75.
            if (currentLine == 1) {
                app.farsiRootPath = "/data/Resaleh/";
                app.farsiQuranPage.loadPage(currentLine, false);
                app.display.setCurrent(app.farsiQuranPage);
                return;
            } else if (currentLine == 2) {
                setSection((short) 70);
                repaint();
                return;
            } else if (currentLine == 3) {
                setSection((short) 75);
                repaint();
                return;
            }
        } else if (section == 70) {
            // Entries 6, 7, 8 and 10 open sub-lists 71..74; every other entry is a page under
            // "/data/Resaleh/2/".
            if (currentLine == 6) {
                setSection((short) 71);
                repaint();
                return;
            } else if (currentLine == 7) {
                setSection((short) 72);
                repaint();
                return;
            } else if (currentLine == 8) {
                setSection((short) 73);
                repaint();
                return;
            } else if (currentLine == 10) {
                setSection((short) 74);
                repaint();
                return;
            } else {
                app.farsiRootPath = "/data/Resaleh/2/";
                app.farsiQuranPage.loadPage(currentLine, false);
                app.display.setCurrent(app.farsiQuranPage);
                return;
            }
        } else if (section == 71) {
            app.farsiRootPath = "/data/Resaleh/2/6/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 72) {
            app.farsiRootPath = "/data/Resaleh/2/7/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 73) {
            app.farsiRootPath = "/data/Resaleh/2/8/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 74) {
            app.farsiRootPath = "/data/Resaleh/2/10/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 75) {
            // Entries 8 and 15 open sub-lists 76 and 77; other entries are pages under
            // "/data/Resaleh/3/".
            if (currentLine == 8) {
                setSection((short) 76);
                repaint();
                return;
            } else if (currentLine == 15) {
                setSection((short) 77);
                repaint();
                return;
            } else {
                app.farsiRootPath = "/data/Resaleh/3/";
                app.farsiQuranPage.loadPage(currentLine, false);
                app.display.setCurrent(app.farsiQuranPage);
                return;
            }
        } else if (section == 76) {
            app.farsiRootPath = "/data/Resaleh/3/8/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 77) {
            app.farsiRootPath = "/data/Resaleh/3/15/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 78) {
            app.farsiRootPath = "/data/Divan/5/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 79) {
            app.farsiRootPath = "/data/Divan/6/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        } else if (section == 80) {
            app.farsiRootPath = "/data/Zendegi/";
            app.farsiQuranPage.loadPage(currentLine, false);
            app.display.setCurrent(app.farsiQuranPage);
            return;
        }

    }

    /**
     * A 40-pixel strip centred horizontally scrolls: the bottom 20 px move forward one screen, and
     * above top + 5 moves back one. Other taps above the bottom 20 px open the entry on the tapped
     * row. Two bottom corner areas return to sectionMenu.
     */
    public final void pointerPressed(int xPixel, int yPixel) {
        // Middle strip: taps less than 20 px from the horizontal centre on either side.
        if (Math.abs(xPixel - getWidth() / 2) < 20) {
            prevTopIndex = topIndex;
            // Taps in the strip between top + 5 and the bottom 20 px change no screen but still
            // repaint.
            if (yPixel > getHeight() - 20) {
                topIndex++;
            } else if (yPixel < top + 5) {
                topIndex--;
            }

            if (topIndex >= 0) {
                needsRepaint = true;
            } else {
                topIndex = 0;
            }
            repaint();
            return;

        } else if (yPixel < getHeight() - 20) {
            // The row comes from the tap height: with firstVisible 1, top 10 and lineHeight 24, a
            // tap at y 60 gives 1 + 50 / 24 = 3.
            short selected = (short) (firstVisible + (yPixel - top) / lineHeight);
            // lastVisible is the first entry not drawn, so taps below the last entry open nothing.
            if (selected < lastVisible) {
                openSelection(selected);
            }
            return;
        } else if ((xPixel > 8 && xPixel < 30 && yPixel > getHeight() - 20) || (xPixel < getWidth() - 10 && xPixel > getWidth() - 50 && yPixel > getHeight() - 20)) {
            // Reached only for taps in the bottom 20 px: a left area at x 9..29 and a right area
            // from width - 49 to width - 11.
            app.display.setCurrent(app.sectionMenu);
            return;
        }

    }
}
