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
    private float borderWidth;
    private int border;

    /**
     * Creates a new cell style for an empty cell.
     *
     * @param  pHorizontalAlign  The horizontal alignment or null for default
     * @param  pVerticalAlign    The vertical alignment or null for default
     * @param  pColor            The color or null for default
     *
     * @throws  HtmlException  if the given parameters are not valid
     */
    CellStyle (String pHorizontalAlign, String pVerticalAlign, String pColor)
            throws HtmlException
    {
        // The same as passing no parent: color starts from null and only pColor can set it.
        this (null, pHorizontalAlign, pVerticalAlign, pColor);
    }

    /**
     * Creates a new cell style from another style. All specs of the parent style
     * that are still set will be used to copy to this style. All other specs will
     * be overridden with the given parameters (so you can create a new style by
     * just specifying the horizontal alignment, for instance).
     *
     * @param  pParent           The parent style or null for none (as with default
     *                           constructor)
     * @param  pHorizontalAlign  The horizontal alignment or null for default (or the
     *                           one of the parent style)
     * @param  pVerticalAlign    The vertical alignment or null for default (or the
     *                           one of the parent style)
     * @param  pColor            The color or null for default
     *
     * @throws  HtmlException  if the given parameters are not valid
     */
    CellStyle (CellStyle pParent, String pHorizontalAlign, String pVerticalAlign,
            String pColor) throws HtmlException
    {
        super (pParent, pHorizontalAlign, pVerticalAlign);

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
        borderWidth = -1f;
        border = -1;
    }

    /**
     * Creates a copy of the given cell.
     *
     * @param  pParent  The cell to copy
     */
    CellStyle (CellStyle pParent)
    {
        super (pParent);

        // With a null parent, color stays null but borderWidth and border take Java's default 0, not -1.
        if (pParent != null) {
            color = pParent.color;
            borderWidth = pParent.borderWidth;
            border = pParent.border;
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
     * Gets the border width of this style.
     */
    public float getBorderWidth ()
    {
        return borderWidth;
    }

    /**
     * Sets the border width of this style.
     *
     * @param  pBorderWidth  The border width of this style
     */
    public void setBorderWidth (float pBorderWidth)
    {
        borderWidth = pBorderWidth;
    }

    /**
     * Gets the border of this style.
     */
    public int getBorder ()
    {
        return border;
    }

    /**
     * Sets the border of this style.
     */
    public void setBorder (int pBorder)
    {
        border = pBorder;
    }

}
