package net.brirodor.text.rtf;

import java.util.ArrayList;

/**
 * Creates a list of all top-level text segments. The part identifier (&lt;listtext&gt;
 * or &lt;pntext&gt;) is ignored, while all other tags are interpreted.
 */
public class RTFListExtractor extends RTFTextExtractor {

    // content:
    /**
     * The list of top-level text segments consists of
     * java.lang.String objects.
     */    
    private ArrayList<String> list = new ArrayList<String>();

    // access:
    /**
     * Returns the list of top-level text segments. The list consists of
     * java.lang.String objects.
     */    
    public final ArrayList<String> getList() {
    	// Flushes the pending text first so the last segment is included.
    	addText();
        return list;
    }

    public void reset() {
    	super.reset();
        // Replaces rather than clears the list, so a list returned earlier keeps its contents.
        list = new ArrayList<String>();
    }
	
    // RTFTextExtractor methods:
	protected boolean visitGroupStart(RTFGroup rtfGroup) {
		if (super.visitGroupStart(rtfGroup)) {
			try {
	            if (rtfGroup.getElementCount() > 0) {
	                // A group opened by a listtext or pntext tag ends the current segment, and its
	                // own content is skipped.
	                if (rtfGroup.getElement(0) instanceof RTFTag 
	                		&& "listtext".equals(rtfGroup.getTag(0).getName())) {
	                	// new list string:
	                	addText();
	                	// don't parse listtext:
	                	return false;
	                }
	                else if (rtfGroup.getElement(0) instanceof RTFTag 
	                		&& "pntext".equals(rtfGroup.getTag(0).getName())) {
	                	// new list string:
	                	addText();
	                	// don't parse pntext:
	                	return false;
	                }
	            }
			}
			catch (RTFException e) {
				// Not expected, since element 0 is checked to be an RTFTag before getTag(0).
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	private void addText() {
		// new list string:
		String text = getText();
		// Empty segments are never listed, and the inherited text is reset only after a segment is
		// stored.
		if (text.length() > 0) {
			list.add(text);
			super.reset();
		}
	}

}
