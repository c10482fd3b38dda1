/*
 * Holds one run of plain RTF text, compared and hashed by its string on top of the parent's state.
 */
package net.brirodor.text.rtf;

import net.brirodor.util.DuplicateTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 *  Label: A RTFText must have a string.
 * 
 */
public class RTFText extends RTFElement {

	private String text;

	public RTFText(String text) throws RTFException {
		// Only null is rejected; an empty string is kept as an empty run.
		if (text == null) throw new RTFException("RTFText: text is null");
		this.text = text;
	}

	public RTFText(RTFText source) {
		super(source);
		this.text = source.text;
	}

	@Override
	public RTFText duplicate() {
		return DuplicateTool.checkDuplicated(this, new RTFText(this));
	}

	public final String getText() {
		return this.text;
	}

	@Override
	protected boolean isEqual(Object other) {
		RTFText otherText = (RTFText) other;
		return super.isEqual(other) && EqualTool.equals(text, otherText.text);
	}

	@Override
	protected int computeHashCode() {
		return HashTool.combine(
			super.computeHashCode(),
			HashTool.compute(text)
		);
	}

	@Override
	public String toString() {
		// Quotes make empty or whitespace-only runs visible, for example ''.
		return "'" + text + "'";
	}
}
