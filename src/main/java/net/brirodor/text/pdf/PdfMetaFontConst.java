package net.brirodor.text.pdf;

import java.awt.Color;

/**
 * Interface with constants for the PdfMetaFont class.
 */
public interface PdfMetaFontConst {

	// font-family:
	public static final String FONT_FAMILY_COURIER = "Courier";
	/**
	 * setFamily accepts any non-empty name; these constants are only the names offered here.
	 */
	public static final String FONT_FAMILY_HELVETICA = "Helvetica";
	/**
	 * Default family used by the PdfMetaFont field initializer and no-argument constructor.
	 */
	public static final String FONT_FAMILY_TIMES = "Times";
	public static final String FONT_FAMILY_SYMBOL = "Symbol";
	/**
	 * The style bits below are single powers of two, so they combine with |. FONT_STYLE_MASK is
	 * 0x0F, and PdfMetaFont rejects any bit outside it.
	 */
	public static final String FONT_FAMILY_ZAPFDINGBATS = "ZapfDingbats";

	// font-style:
	/** Empty set of font styles. */
	public static final int FONT_STYLE_NORMAL = 0x00;
	/** Bold font style style. */
	public static final int FONT_STYLE_BOLD = 0x01;
	/** Italic font style style. */
	public static final int FONT_STYLE_ITALIC = 0x02;
	/** Underlined font style style. */
	public static final int FONT_STYLE_UNDERLINE = 0x04;
	/** Striked-through textfont style style. */
	public static final int FONT_STYLE_STRIKETHRU = 0x08;
	/** Bold and italic font style style. */
	public static final int FONT_STYLE_BOLD_ITALIC = FONT_STYLE_BOLD
			| FONT_STYLE_ITALIC;
	/** The combined mask for all font styles. */
	public static final int FONT_STYLE_MASK = FONT_STYLE_BOLD
			| FONT_STYLE_ITALIC | FONT_STYLE_UNDERLINE | FONT_STYLE_STRIKETHRU;

	// methods:
	/**
	 * Returns the font family, such as FONT_FAMILY_TIMES.
	 * 
	 * @return the font family name
	 */
	public String getFamily();

	/**
	 * Returns the font size in PDF units (inches * 72).
	 * 
	 * @return the font size in PDF units (inches * 72)
	 */
	public float getSize();

	/**
	 * Returns the font style.
	 * 
	 * @return an int value consisting of the bitwise-or values of the
	 *         FONT_STYLE_xxx constants from PdfMetaFontConst to describe the
	 *         font's style. The empty set FONT_STYLE_NORMAL may be described as
	 *         the style of zero (without bitwise-or value).
	 */
	public int getStyle();

	/**
	 * Returns the font color.
	 * 
	 * @return the font color, may be null for the default (black); if not null,
	 *         the returned object is independent of the internal state
	 */
	public Color getColor();

}
