package net.brirodor.text.convert;

import java.awt.Color;

import net.brirodor.text.html.HtmlColor;
import net.brirodor.text.html.HtmlException;

/**
 * Class for handling cellstyles (which are used for table cells and such) for
 * tables and things like that.
 */
class CellStyle extends AbstractCellSpec
{
    private Color color;
    private float width;
    private int order;

    /**
     * Creates a new cell style for an empty cell.
     *
     * @param  pVerticalAlign    The vertical alignment or null for default
     * @param  pHorizontalAlign  The horizontal alignment or null for default
     * @param  pColor            The color or null for default
     *
     * @throws  HtmlException  if the given parameters are not valid
     */
    CellStyle (String pVerticalAlign, String pHorizontalAlign, String pColor)
            throws HtmlException
    {
        // The same as passing no parent: color starts from null and only pColor can set it.
        this (null, pVerticalAlign, pHorizontalAlign, pColor);
    }

    /**
     * Creates a new cell style from another style. All specs of the parent style
     * that are still set will be used to copy to this style. All other specs will
     * be overridden with the given parameters (so you can create a new style by
     * just specifying the horizontal alignment, for instance).
     *
     * @param  pParent           The parent style or null for none (as with default
     *                           constructor)
     * @param  pVerticalAlign    The vertical alignment or null for default (or the
     *                           one of the parent style)
     * @param  pHorizontalAlign  The horizontal alignment or null for default (or the
     *                           one of the parent style)
     * @param  pColor            The color or null for default
     *
     * @throws  HtmlException  if the given parameters are not valid
     */
    CellStyle (CellStyle pParent, String pVerticalAlign, String pHorizontalAlign,
            String pColor) throws HtmlException
    {
        super (pParent, pVerticalAlign, pHorizontalAlign);

        // special color handling
        if (pParent == null) {
            // Color is inherited from the parent unless HtmlColor yields a non-null color from
            // pColor. A null color means the default.
            color = null;
        } else {
            color = pParent.color;
        }

        HtmlColor htmlColor = new HtmlColor (pColor);
        if (htmlColor.getColor () != null) {
            color = htmlColor.getColor ();
        }

        // default values
        width = -1f;
        order = -1;
    }

    /**
     * Creates a copy of the given cell.
     *
     * @param  pParent  The cell to copy
     */
    CellStyle (CellStyle pParent)
    {
        super (pParent);

        // With a null parent, color stays null but width and order take Java's default 0, not -1.
        if (pParent != null) {
            color = pParent.color;
            width = pParent.width;
            order = pParent.order;
        }
    }

    /**
     * Gets the color of this style.
     */
    Color getColor ()
    {
        return color;
    }

    /**
     * Gets the width of this style.
     */
    public float getWidth ()
    {
        return width;
    }

    /**
     * Sets the width of this style.
     *
     * @param  pWidth  The width of this style
     */
    public void setWidth (float pWidth)
    {
        width = pWidth;
    }

    /**
     * Gets the order of this style.
     */
    public int getOrder ()
    {
        return order;
    }

    /**
     * Sets the order of this style.
     */
    public void setOrder (int pOrder)
    {
        order = pOrder;
    }

}
