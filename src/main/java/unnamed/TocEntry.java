package unnamed;

public final class TocEntry {
    //a ToC screen starts at byte offset of the data, with entry number page
    public short offset;
    public short page;

    /**
     * Only TocCanvas appends these, in screen order, so element i of entries is screen i.
     */
    public TocEntry(TocCanvas window, short offset, short page) {
        //All fields are initialized to the passed-in parameters.
        this.offset = offset;
        this.page = page;
    }

}
