package unnamed;

/**
 * Position where a drawn entry starts, so that drawing can pick up from there
 */
public final class Entry {
	public short bufferIndex;
	public short pageIndex;
	public short lineCount;
	/**
	 * Arguments are block, buffer index and line count. start() uses (0, 0, 1).
	 */
	public Entry(PageRenderer renderer, short pageIndex, short bufferIndex, short lineCount) {
		this.pageIndex = pageIndex;
		this.bufferIndex = bufferIndex;
		this.lineCount = lineCount;
	}
}
