package net.brirodor.text.rtf;

import net.brirodor.util.Duplicatable;
import net.brirodor.util.HashTool;

/**
 * Super class for parsed RTF structure.
 */
public abstract class RTFElement implements Duplicatable<RTFElement> {

	// methods:
	public abstract RTFElement duplicate();

	// constructors:
	protected RTFElement() {
	}

	protected RTFElement(RTFElement copySource) {
	}

	// equals and hashcode:
	public final boolean equals(final Object o) {
		// Final so all elements share these rules. Subclasses compare their own members in
		// isEqual, which only ever gets a non-null object of the same class.
		if (o == this)
			return true; // reflexive property
		if (o == null || getClass() != o.getClass())
			return false; // equal class members
		return isEqual(o);
	}

	protected boolean isEqual(final Object o) {
		return true; // no special members
	}

	public final int hashCode() {
		// Mixing in the class keeps elements of different classes apart, matching the class test
		// in equals.
		return HashTool.combine(getClass().hashCode(), computeHashCode());
	}

	protected int computeHashCode() {
		// Constant base value; subclasses combine their own members with it.
		return 0xcafebabe;
	}

}
