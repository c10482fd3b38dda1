package net.brirodor.text.pdf;

import java.awt.Color;

import net.brirodor.util.Duplicatable;
import net.brirodor.util.DuplicateTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * Value object for a font's family, size, style bits and color. Every setter validates, so an
 * instance never holds a null or empty family, a size of zero or less, or style bits outside
 * FONT_STYLE_MASK.
 */
public class PdfMetaFont implements Duplicatable<PdfMetaFont>,
		PdfMetaFontConst {

	// attributes:
	/** The FONT_FAMILY_xxx constant from PdfMetaFontConst for the font family. */
	private String family = FONT_FAMILY_TIMES;
	/** The font size in PDF units (inches * 72). */
	private float size = 10.0f;
	/**
	 * An int value consisting of the bitwise-or values of the FONT_STYLE_xxx
	 * constants from PdfMetaFontConst to describe the font's style. The empty
	 * set FONT_STYLE_NORMAL may be described as the style of zero (without
	 * bitwise-or value).
	 */
	private int style = FONT_STYLE_NORMAL;
	/** The font color or null for the default (black). */
	private Color color = null;

	// constructors:
	/**
	 * Creates a meta font object with the default font family and size.
	 */
	public PdfMetaFont() {
		// Same defaults as the field initializers: Times at 10 points, normal style and the
		// default color.
		this(FONT_FAMILY_TIMES, 10.0f);
	}

	/**
	 * Creates a meta font object from the given font family and size.
	 * 
	 * @param family
	 *            the FONT_FAMILY_xxx constant for the font to be used, not null
	 * @param size
	 *            the font size in PDF units (inches * 72), must be greater than
	 *            zero
	 */
	public PdfMetaFont(String family, float size) {
		this(family, size, FONT_STYLE_NORMAL, null);
	}

	/**
	 * Creates a meta font object with the given settings.
	 * 
	 * @param family
	 *            the FONT_FAMILY_xxx constant for the font to be used, not null
	 * @param size
	 *            the font size in PDF units (inches * 72), must be greater than
	 *            zero
	 * @param style
	 *            the style as an int value to combine the FONT_STYLE_xxx values
	 *            from PdfMetaFontConst by or'ing them together
	 * @param color
	 *            the font color, may be null for the default (black)
	 */
	public PdfMetaFont(String family, float size, int style, Color color) {
		// Each argument goes through the same check as its setter, so an invalid value throws
		// before the later fields are set.
		setFamily(family);
		setSize(size);
		setStyle(style);
		setColor(color);
	}

	/** Copy constructor. */
	public PdfMetaFont(PdfMetaFontConst source) {
		// Any PdfMetaFontConst can be the source. Its values are validated again by the setters,
		// and the color is copied again.
		setFamily(source.getFamily());
		setSize(source.getSize());
		setStyle(source.getStyle());
		setColor(source.getColor());
	}

	public PdfMetaFont duplicate() {
		return DuplicateTool.checkDuplicated(this, new PdfMetaFont(this));
	}

	/**
	 * Gets the font family, such as FONT_FAMILY_TIMES.
	 * 
	 * @return the font family name
	 */
	public String getFamily() {
		return family;
	}

	/**
	 * Sets the font family, such as FONT_FAMILY_TIMES.
	 * 
	 * @param family
	 *            the font family name, not null
	 * @throws IllegalArgumentException
	 *             if family is null or empty
	 */
	public void setFamily(String family) throws IllegalArgumentException {
		// Only null and the empty string are rejected; any other name is stored even if it is not
		// a FONT_FAMILY_xxx constant.
		if (family == null || family.length() == 0)
			throw new IllegalArgumentException("font family is null or empty");
		this.family = family;
	}

	/**
	 * Gets the font size in PDF units (inches * 72).
	 * 
	 * @return the font size in PDF units (inches * 72)
	 */
	public float getSize() {
		return size;
	}

	/**
	 * Sets the font size in PDF units (inches * 72).
	 * 
	 * @param size
	 *            the font size in PDF units (inches * 72), must be greater than
	 *            zero
	 * @throws IllegalArgumentException
	 *             if size is zero or less
	 */
	public void setSize(float size) throws IllegalArgumentException {
		if (size <= 0)
			throw new IllegalArgumentException("invalid value for font size: "
					+ size);
		this.size = size;
	}

	// style:
	/**
	 * Gets the font style.
	 * 
	 * @return an int value consisting of the bitwise-or values of the
	 *         FONT_STYLE_xxx constants from PdfMetaFontConst to describe the
	 *         font's style. The empty set FONT_STYLE_NORMAL may be described as
	 *         the style of zero (without bitwise-or value).
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * Returns true if the font has all the given styles.
	 * 
	 * @param style
	 *            an int value consisting of the bitwise-or values of the
	 *            FONT_STYLE_xxx constants from PdfMetaFontConst to describe the
	 *            font's style. The empty set FONT_STYLE_NORMAL may be described
	 *            as the style of zero (without bitwise-or value).
	 * @return true if getStyle() contains all the bits of style
	 * @throws IllegalArgumentException
	 *             if style contains unknown style constants
	 */
	public boolean hasStyle(int style) throws IllegalArgumentException {
		// Bits outside the mask 0x0F are rejected, e.g. 0x10 or any negative value. With style
		// 0x03 (bold italic), hasStyle(0x01) is true and hasStyle(0x05) is false; hasStyle(0) is
		// always true.
		if ((style & ~FONT_STYLE_MASK) != 0)
			throw new IllegalArgumentException("invalid value for font style: "
					+ style);
		return (this.style & style) == style;
	}

	/**
	 * Sets the font style.
	 * 
	 * @param style
	 *            an int value consisting of the bitwise-or values of the
	 *            FONT_STYLE_xxx constants from PdfMetaFontConst to describe the
	 *            font's style. The empty set FONT_STYLE_NORMAL may be described
	 *            as the style of zero (without bitwise-or value).
	 * @throws IllegalArgumentException
	 *             if style contains unknown style constants
	 */
	public void setStyle(int style) throws IllegalArgumentException {
		// A negative int has bits above 0x0F set and is rejected, as is any bit beyond
		// FONT_STYLE_STRIKETHRU.
		if ((style & ~FONT_STYLE_MASK) != 0)
			throw new IllegalArgumentException("invalid value for font style: "
					+ style);
		this.style = style;
	}

	/**
	 * Adds the given styles to the font style.
	 * 
	 * @param style
	 *            an int value consisting of the bitwise-or values of the
	 *            FONT_STYLE_xxx constants from PdfMetaFontConst to describe the
	 *            font's style. The empty set FONT_STYLE_NORMAL may be described
	 *            as the style of zero (without bitwise-or value).
	 * @throws IllegalArgumentException
	 *             if style contains unknown style constants
	 */
	public void addStyle(int style) throws IllegalArgumentException {
		// The combined value goes through setStyle, so an unknown bit throws and leaves the
		// current style unchanged.
		setStyle(this.style | style);
	}

	/**
	 * Gets the font color.
	 * 
	 * @return the font color, may be null for the default (black)
	 */
	public Color getColor() {
		if (color == null)
			return null;
		// A new Color on each call, so callers never share the stored object.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(),
				color.getAlpha());
	}

	/**
	 * Sets the font color.
	 * 
	 * @param color
	 *            the font color, may be null for the default (black)
	 */
	public void setColor(Color color) {
		if (color == null) {
			this.color = null;
		} else {
			// Rebuilt from red, green, blue and alpha, so a Color subclass passed in is not kept
			// and the caller's object is not stored.
			this.color = new Color(color.getRed(), color.getGreen(), color
					.getBlue(), color.getAlpha());
		}
	}

	// equals and hashcode:
	public final boolean equals(final Object o) {
		// Final and tested by exact class, so a subclass instance never equals a plain
		// PdfMetaFont; subclasses extend isEqual instead.
		if (o == this)
			return true;
		// @@ TODO: replace with o instanceof PdfMetaFont ?
		if (o == null || getClass() != o.getClass())
			return false;
		return isEqual(o);
	}

	protected boolean isEqual(final Object o) {
		// The cast cannot fail because equals only calls isEqual with a non-null object of the
		// same class.
		final PdfMetaFont font = (PdfMetaFont) o;
		return EqualTool.equals(family, font.family)
				&& EqualTool.equals(size, font.size)
				&& EqualTool.equals(style, font.style)
				&& EqualTool.equals(color, font.color);
	}

	public final int hashCode() {
		// The class hash is mixed in to agree with the exact class test in equals.
		return HashTool.combine(getClass().hashCode(), computeHashCode());
	}

	protected int computeHashCode() {
		return HashTool.combine(new int[] { HashTool.compute(family),
				HashTool.compute(size), HashTool.compute(style),
				HashTool.compute(color) });
	}

	// toString:
	public String toString() {
		// The default font prints as "{Times,10.0,0,null}".
		return "{" + family + "," + size + "," + style + "," + color + "}";
	}

}
