package net.brirodor.text.rtf;

import java.util.ArrayList;
import java.util.Iterator;

import net.brirodor.util.DuplicateTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * RTF group element.
 */
public class RTFGroup extends RTFElement {

	// attributes:
	/**
	 * The group's content. This list is modifiable by the API. Each element is
	 * never null (not checked once added).
	 */
	private ArrayList<RTFElement> elements;

	// constructors:
	public RTFGroup() {
		super();
		elements = new ArrayList<RTFElement>();
	}

	/**
	 * Deep copy: each child is duplicated, so editing the copy's element lists leaves the source
	 * tree unchanged.
	 */
	public RTFGroup(RTFGroup copySource) {
		super(copySource);
		elements = new ArrayList<RTFElement>(
				copySource.elements.size());
		Iterator<RTFElement> it = copySource.elements.iterator();
		while (it.hasNext()) {
			elements.add(it.next().duplicate());
		}
	}

	public RTFGroup duplicate() {
		return DuplicateTool.checkDuplicated(this, new RTFGroup(this));
	}

	// methods:
	/**
	 * Returns the number of elements of this group.
	 * 
	 * @return the number of elements
	 * @see #getElement(int)
	 */
	public int getElementCount() {
		return elements.size();
	}

	/**
	 * Returns the element for the given index.
	 * 
	 * @param index
	 *            the zero-based index of the element to be returned, must be
	 *            between zero and getElementCount()-1 (inclusive)
	 * @return the element at the given index
	 * @throws IndexOutOfBoundsException
	 *             if index is negative or not less than getElementCount()
	 */
	public RTFElement getElement(int index) throws IndexOutOfBoundsException {
		// For a negative or too large index, the list throws IndexOutOfBoundsException.
		return elements.get(index);
	}

	/**
	 * Returns the group element for the given index.
	 * 
	 * @param index
	 *            the zero-based index of the element to be returned, must be
	 *            between zero and getElementCount()-1 (inclusive)
	 * @return the group element at the given index
	 * @throws IndexOutOfBoundsException
	 *             if index is negative or not less than getElementCount()
	 * @throws RTFException
	 *             if there's no group element for the given index
	 */
	public RTFGroup getGroup(int index) throws IndexOutOfBoundsException,
			RTFException {
		// A wrong index throws IndexOutOfBoundsException; a wrong element type throws
		// RTFException.
		RTFElement result = getElement(index);
		if (result instanceof RTFGroup) {
			return (RTFGroup) result;
		}
		throw new RTFException("not a group: "
				+ result.getClass().getName());
	}

	/**
	 * Returns the tag element for the given index.
	 * 
	 * @param index
	 *            the zero-based index of the element to be returned, must be
	 *            between zero and getElementCount()-1 (inclusive)
	 * @return the tag element at the given index
	 * @throws IndexOutOfBoundsException
	 *             if index is negative or not less than getElementCount()
	 * @throws RTFException
	 *             if there's no tag element for the given index
	 */
	public RTFTag getTag(int index) throws IndexOutOfBoundsException,
			RTFException {
		RTFElement result = getElement(index);
		if (result instanceof RTFTag) {
			return (RTFTag) result;
		}
		throw new RTFException("not a tag: "
				+ result.getClass().getName());
	}

	/**
	 * Returns the text element for the given index. Text elements are returned 
	 * as Java String objects.
	 * 
	 * @param index
	 *            the zero-based index of the element to be returned, must be
	 *            between zero and getElementCount()-1 (inclusive)
	 * @return the text element at the given index
	 * @throws IndexOutOfBoundsException
	 *             if index is negative or not less than getElementCount()
	 * @throws RTFException
	 *             if there's no text element for the given index
	 */
	public String getText(int index) throws IndexOutOfBoundsException,
			RTFException {
		RTFElement result = getElement(index);
		if (result instanceof RTFText) {
			return ((RTFText) result).getText();
		}
		throw new RTFException("not a text: "
				+ result.getClass().getName());
	}

	/**
	 * Adds an element to this group.
	 * 
	 * @param element
	 *            the element to be added, must not be null
	 * @throws RTFException
	 *             if element is null
	 */
	void addElement(RTFElement element) throws RTFException {
		// Package-private, so only classes of this package, such as the parser, matcher and
		// replacer, change a group's content.
		if (element == null)
			throw new RTFException("RTFGroup: added element is null");
		elements.add(element);
	}

	/**
	 * Removes the element for the index.
	 * 
	 * @param index
	 *            the zero-based index of the element to be removed, must be
	 *            between zero and getElementCount()-1 (inclusive)
	 * @throws RTFException
	 *             if index is not less than getElementCount()
	 */
	void removeElement(int index) throws RTFException {
		// Only the upper bound is checked here. A negative index passes this check, and the list
		// then throws IndexOutOfBoundsException.
		if (index >= getElementCount())
			throw new RTFException("RTFGroup: invalid index");
		// Later elements shift down by one, so removing index 1 repeatedly empties everything
		// after element 0.
		elements.remove(index);
	}

	// equals and hashcode:
	protected boolean isEqual(final Object o) {
		final RTFGroup rtfGroup = (RTFGroup) o;
		// Equality includes the element lists in addition to the class test in RTFElement.equals.
		return super.isEqual(o) && EqualTool.equals(elements, rtfGroup.elements);
	}

	protected int computeHashCode() {
		// Combines the shared base constant with the hash of the element list.
		return HashTool.combine(super.computeHashCode(), HashTool.compute(elements));
	}

}
