package net.brirodor.text.rtf;

import net.brirodor.util.StringTokenizer;

/**
 * Creates a list of groups that match the search pattern; the pattern is a
 * String of the form "tag1,tag2,tag3" (without quotes): every matching group
 * has to consist of at least the three given tag elements.
 * After traversing the group hierarchy, getMatches returns a RTFGroup object
 * that contains all matches: the objects contained in the result are of type
 * RTFGroup.
 */
public class RTFGroupMatcher extends RTFElementVisitor {

    // attributes:
	/**
	 * The search pattern to be matched; for a group to be a match, it must
	 * consist of at least as many tags as this pattern array contains, and each
	 * of its first tag elements must be identical to the corresponding pattern
	 * element.
	 */
    private String[] patterns;
    /** The matches that have been found so far. */
    private RTFGroup matches;

    /**
     * Creates a group matcher. The given pattern is used for matching groups:
     * a group is considered to be a match if and only if its first tag elements
     * exactly matches the tags and their order as described in pattern
     * @param pattern
     *            a search pattern of the form "tag1,tag2,tag3": groups that
     *            have at least three elements, of which the first three are
     *            tags that exactly match tag1, tag2 and tag3, are considered to
     *            be matches
     * @throws RTFException
     *             if pattern is null or empty
     */
    public RTFGroupMatcher(String pattern) throws RTFException {
    	super();
        if (pattern == null || pattern.length() == 0)
        	throw new RTFException("empty search pattern");
        // Tag names must match exactly; "*" in a pattern is the literal tag name "*", not a
        // wildcard.
        StringTokenizer stringTokenizer = new StringTokenizer(pattern,",");
        int size = stringTokenizer.countTokens();
        patterns = new String[size];
        for (int index = 0; index < size; ++index) {
            patterns[index] = stringTokenizer.nextToken();
            // Every tag name in the pattern must be non-empty.
            if (patterns[index].length() == 0)
            	throw new RTFException("pattern contains empty tag name");
        }
        // Starts empty, and one matcher collects across every visit call made on it.
        matches = new RTFGroup();
    }

    /**
     * Returns the matches that have been found so far. The returned value is a
     * RTFGroup object that contains all matches: the objects contained in the
     * result are of type RTFGroup.
     */
    public RTFGroup getMatches() {
    	return matches;
    }

    // RTFElementVisitor methods:
	protected boolean visitGroupStart(RTFGroup group) {
		// The group handed to visit is tested too, so a matching root is returned alone. The
		// content of a match is not searched, so matches never nest.
		if (matchesPattern(group)) {
			// add match:
			try {
				// Cannot fail, since visit only reaches here with a non-null group.
				matches.addElement(group);
			}
			catch (RTFException ex) {
				// can't happen
			}
			return false; // don't visit group's content
		}
		return true;
	}

	/**
	 * Tests if the given group starts with an element sequence as specified by
	 * patterns.
	 * @param group the group to be tested
	 * @return true if the group does not have less than patterns.length
	 *            elements and all of the patterns.length contained elements
	 *            match the corresponding pattern element, false otherwise
	 */
	private boolean matchesPattern(RTFGroup group) {
		// Extra elements after the pattern prefix are allowed: "*,ffname" matches a group holding
		// the tags "*" and "ffname" followed by a text.
		if (group == null || group.getElementCount() < patterns.length)
			return false; // group is too short
		for (int index = 0; index < patterns.length; ++index) {
			RTFElement element = group.getElement(index);
			if (!(element instanceof RTFTag))
				return false; // not a tag
			if (!patterns[index].equals(((RTFTag) element).getName())) {
				return false; // not a matching tag
			}
		}
		return true; // all elements match
	}

}
