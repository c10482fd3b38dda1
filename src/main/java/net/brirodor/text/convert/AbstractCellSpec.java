package net.brirodor.text.convert;

import com.lowagie.text.Element;

/**
 * Container for cell specifications
 */
abstract class AbstractCellSpec {

    /**
     * horizontal align setting
     */
    private int horizontalAlign;

    int getHorizontalAlign() {
        return horizontalAlign;
    }

    /**
     * vertical align setting
     */
    private int verticalAlign;

    int getVerticalAlign() {
        return verticalAlign;
    }

    protected AbstractCellSpec(String pHorizontalAlign, String pVerticalAlign) {
        this(null, pHorizontalAlign, pVerticalAlign);
    }

    /**
     * Constructor for cell spec.
     * @param pParent the parent spec to inherit values from
     * @param pHorizontalAlign horizontal align setting
     * @param pVerticalAlign vertical align setting
     */
    protected AbstractCellSpec(AbstractCellSpec pParent, String pHorizontalAlign, String pVerticalAlign) {
        // Parent values are copied first. Only recognized keywords override them, and the match
        // ignores case. Null or unknown input keeps the parent's value, or -1 when there is no
        // parent.
        this(pParent);

        if ("left".equalsIgnoreCase(pHorizontalAlign)) {
            horizontalAlign = Element.ALIGN_LEFT;
        } else if ("center".equalsIgnoreCase(pHorizontalAlign)) {
            horizontalAlign = Element.ALIGN_CENTER;
        } else if ("right".equalsIgnoreCase(pHorizontalAlign)) {
            horizontalAlign = Element.ALIGN_RIGHT;
        } else if (pParent == null) {
            horizontalAlign = -1;
        }

        if ("top".equalsIgnoreCase(pVerticalAlign)) {
            verticalAlign = Element.ALIGN_TOP;
        } else if ("middle".equalsIgnoreCase(pVerticalAlign)) {
            verticalAlign = Element.ALIGN_MIDDLE;
        } else if ("bottom".equalsIgnoreCase(pVerticalAlign)) {
            verticalAlign = Element.ALIGN_BOTTOM;
        } else if (pParent == null) {
            verticalAlign = -1;
        }
    }

    /**
     * Constructor copying the values of a parent cell spec.
     * @param pParent the parent spec to inherit values from
     */
    protected AbstractCellSpec(AbstractCellSpec pParent) {
        // With a null parent, both alignments stay 0, not the -1 the other constructor sets.
        if (pParent != null) {
            horizontalAlign = pParent.horizontalAlign;
            verticalAlign = pParent.verticalAlign;
        }
    }
}
