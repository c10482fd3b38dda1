/*
 * Models an RTF control word as a name with an optional value. Duplication goes through the copy
 * constructor and DuplicateTool. Equality and hashing extend the parent's with name and value. A
 * null value means the tag has none.
 */
package net.brirodor.text.rtf;

import net.brirodor.util.DuplicateTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 *  Label: A RTFTag may have a name and a optional value.
 * 
 */
public class RTFTag extends RTFElement {

	private String tagName;
	private String tagValue;

	public RTFTag(String name) throws RTFException {
		// Both constructors reject null or empty names.
		if ((name == null) || (name.length() == 0)) throw new RTFException("RTFTag: name is empty");
		this.tagName = name;
		this.tagValue = null;
	}

	public RTFTag(String name, String value) throws RTFException {
		// Checking the name first means an empty name is reported before a bad value; pass no
		// value at all, not an empty one, for a bare tag.
		this(name);
		if ((value == null) || (value.length() == 0)) throw new RTFException("RTFTag: value is empty");
		this.tagValue = value;
	}

	public RTFTag(RTFTag source) {
		super(source);
		this.tagName = source.tagName;
		this.tagValue = source.tagValue;
	}

	@Override
	public RTFTag duplicate() {
		return DuplicateTool.checkDuplicated(this, new RTFTag(this));
	}

	public final String getName() {
		return tagName;
	}

	public final String getValue() {
		return tagValue;
	}

	@Override
	protected boolean isEqual(Object other) {
		RTFTag otherTag = (RTFTag) other;
		return super.isEqual(other) 
		    && EqualTool.equals(tagName, otherTag.tagName)
		    && EqualTool.equals(tagValue, otherTag.tagValue);
	}

	@Override
	protected int computeHashCode() {
		return HashTool.combine(
			new int[] {
				super.computeHashCode(),
				HashTool.compute(tagName),
				HashTool.compute(tagValue)
			}
		);
	}

	@Override
	public String toString() {
		return '\\' + tagName + (tagValue == null ? "" : "=" + tagValue); 
	}
}
