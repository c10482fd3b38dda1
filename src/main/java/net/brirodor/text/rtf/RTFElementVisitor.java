package net.brirodor.text.rtf;

/**
 * Visitor for RTF element tree.
 */
public abstract class RTFElementVisitor {

	/** The current tree level. */
	private int level = 0;

	// methods:
	/**
	 * Calls the visit method for the argument subclass: visit(RTFGroup),
	 * visit(RTFTag) or visit(RTFText).
	 * 
	 * @throws RTFException
	 *             if element is not an instance of one the known subclasses
	 */
	public void visit(RTFElement element) throws RTFException {
		// Dispatches on the runtime class. A null element reaches the last branch and fails there
		// with NullPointerException.
		if (element instanceof RTFGroup) {
			visit((RTFGroup) element);
		} else if (element instanceof RTFTag) {
			visit((RTFTag) element);
		} else if (element instanceof RTFText) {
			visit((RTFText) element);
		} else {
			throw new RTFException("RTFElementVisitor: unsupported class: "
					+ element.getClass().getName());
		}
	}

	/** Calls visit(RTFElement) for each element of the group. */
	public void visit(RTFGroup group) throws RTFException {
		// If visitGroupStart returns false, neither the children nor visitGroupEnd are visited.
		if (visitGroupStart(group)) {
			try {
				// The level is 0 in the root group's start and end callbacks and 1 for its
				// children. The finally block restores it if a child throws.
				++level;
				int count = group.getElementCount();
				for (int index = 0; index < count; ++index) {
					RTFElement element = group.getElement(index);
					// The static type is RTFElement, so this call goes through the dispatcher and
					// nested groups recurse.
					visit(element);
				}
			} finally {
				--level;
			}
			// Not reached when a child throws.
			visitGroupEnd(group);
		}
	}

	/** Does nothing, may be overwritten. */
	public void visit(RTFTag tag) throws RTFException {
	}

	/** Does nothing, may be overwritten. */
	public void visit(RTFText text) throws RTFException {
	}

	/** Returns the current tree level. */
	public final int getLevel() {
		return level;
	}

	// constructor:
	protected RTFElementVisitor() {
	}

	// methods to be overwritten by subclasses:
	/**
	 * Called before the group elements are visted; returns true per default.
	 * 
	 * @return true to visit the group elements, false to skip group
	 */
	protected boolean visitGroupStart(RTFGroup group) {
		return true;
	}

	/** Called after the group elements are visted; does nothing per default. */
	protected void visitGroupEnd(RTFGroup group) {
	}

}
