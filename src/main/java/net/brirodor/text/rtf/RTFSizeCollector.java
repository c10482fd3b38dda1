package net.brirodor.text.rtf;

/**
 * Allows to figure out the number of characters of an RTFElement tree.
 */
public class RTFSizeCollector extends RTFElementVisitor {

    /** The current size. */    
    private int size;

    /** Creates the collector. */
    public RTFSizeCollector() {
    	super();
    }

    /** Resets the counter. */        
    public void reset() {
    	// Not called by visit, so sizes add up across visits until reset.
    	size = 0;
    }

    /** Returns the number of characters visitet so far. */        
    public int getSize() {
        return size;
    }

    // RTFElementVisitor methods:
	public void visit(RTFTag tag) throws RTFException {
		// Counts the tag name and value only, not the backslash or the delimiting space. "{\b hi}"
		// counts 1 + 1 + 2 + 1 = 5, against 7 source chars.
		size += tag.getName().length();
		if (tag.getValue() != null)
			size += tag.getValue().length();
	}

	public void visit(RTFText text) throws RTFException {
		size += text.getText().length();
	}

	protected boolean visitGroupStart(RTFGroup group) {
		// group brace:
		++size;
		return true;
	}

	protected void visitGroupEnd(RTFGroup group) {
		// group brace:
		++size;
	}

}
