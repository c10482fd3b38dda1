package net.brirodor.text.convert;

import net.brirodor.text.html.HtmlException;

/**
 * Container for grid specifications
 */
class ColumnSpec extends AbstractCellSpec {

    /**
     * width of the column; either a percentage of the table or a factor
     * relative to the other columns (i.e. a 4 width is twice as wide as a width of two)
     */
    private float width;

    /**
     * flag whether width is percentage of the table or a simple factor
     */
    private boolean percentage;

    /**
     * flag whether width is set explicitly
     */
    private boolean widthSet;

    /**
     * Without a parent, the width defaults to factor 1 and counts as not explicitly set.
     */
    ColumnSpec(String pHorizontalAlign, String pVerticalAlign, String pWidth)
        throws HtmlException {
        this(null, pHorizontalAlign, pVerticalAlign, pWidth);
    }

    /**
     * Constructor for column spec.
     * @param pParent the parent spec to inherit values from
     * @param pHorizontalAlign horizontal align setting
     * @param pVerticalAlign vertical align setting
     * @param pWidth width setting
     */
    ColumnSpec(ColumnSpec pParent, String pHorizontalAlign, String pVerticalAlign,
        String pWidth) throws HtmlException {
        super(pParent, pHorizontalAlign, pVerticalAlign);

        if (pParent == null) {
            width = 1.0F;
            percentage = false;
        } else {
            width = pParent.width;
            percentage = pParent.percentage;
            widthSet = pParent.widthSet;
        }

        if (pWidth != null && pWidth.length() > 0) {
            // The last character selects the kind: "2*" is factor 2 and "25%" is 25 percent.
            // Anything else, such as "50", is rejected.
            if (pWidth.charAt(pWidth.length() - 1) == '*') {
                percentage = false;
            } else if (pWidth.charAt(pWidth.length() - 1) == '%') {
                percentage = true;
            } else {
                throw new HtmlException("absolute column widths (in pixel) not supported");
            }

            try {
                // The suffix is stripped before parsing, so "*" or "%" alone fails to parse and
                // becomes an HtmlException.
                width = Float.parseFloat(pWidth.substring(0, pWidth.length() - 1));
            } catch (NumberFormatException e) {
                throw new HtmlException("error parsing column width: " + e);
            }

            // The minimum of 1 applies to both kinds, so "0.5*" is rejected.
            if (width < 1) throw new HtmlException("table column width must be at least 1");

            widthSet = true;
        }

        // Mixing kinds is refused only when the parent's width was explicitly set. Otherwise the
        // child may choose either kind.
        if (pParent != null && pParent.widthSet && (pParent.percentage != percentage)) {
            throw new HtmlException("can not mix column widths in percentage with factors");
        }
        // This check also applies to a percentage inherited unchanged from the parent.
        if (percentage && width > 100) {
            throw new HtmlException("percentage value above 100: " + width);
        }
    }

    /**
     * Constructor copying the values of a parent column spec.
     * @param pParent the parent spec to inherit values from
     */
    ColumnSpec(ColumnSpec pParent) {
        // With a null parent, the width stays 0 and non-percentage, unlike the factor 1 the other
        // constructor sets.
        super(pParent);

        if (pParent != null) {
            width = pParent.width;
            percentage = pParent.percentage;
            widthSet = pParent.widthSet;
        }
    }

    float getWidth() {
        return width;
    }

    boolean isPercentage() {
        return percentage;
    }

    boolean isWidthSet() {
        return widthSet;
    }
}
