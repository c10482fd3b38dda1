package net.brirodor.text.convert;

import java.util.ArrayList;

import net.brirodor.text.html.HtmlException;

/**
 * Building information for a table (basically a row/column array).
 */
class TableBuilder
{
    private ColumnList columns;
    private CellStyle style;
    private boolean header;
    private boolean footer;
    private float borderWidth;
    /**
     * Each row is an array sized to the column count when the row was created; a null slot is
     * still free.
     */
    private ArrayList<Object[]> rows;
    private int rowIndex;

    /**
     * Creates a new table with the given column list and with nothing
     * but a collection for rows.
     */
    TableBuilder (ColumnList pColumns)
    {
        if (pColumns == null) {
            throw new NullPointerException ();
        }
        columns = pColumns;
        
        rows = new ArrayList<Object[]> ();
        // -1 means no row yet; addCell throws until the first nextRow.
        rowIndex = -1;
    }

    /**
     * Gets the columns for the this table.
     */
    ColumnList getColumns ()
    {
        return columns;
    }

    /**
     * Gets the style for the this table.
     */
    CellStyle getStyle ()
    {
        return style;
    }

    /**
     * Sets the style of this table (e.g. sets the <table> style=... attribute).
     *
     * @param  pStyle  The style to be set for this table
     */
    void setStyle (CellStyle pStyle)
    {
        style = pStyle;
    }

    /**
     * Gets true when this build table is a header. Defaults to false.
     */
    boolean isHeader ()
    {
        return header;
    }

    /**
     * Sets if this table is going to be a header. The default is false.
     *
     * @param  pHeader  true to declare that this table will be a header 
     */
    void setHeader (boolean pHeader)
    {
        header = pHeader;
    }

    /**
     * Gets true when this build table is footer. Defaults to false.
     */
    boolean isFooter ()
    {
        return footer;
    }

    /**
     * Sets if this table is going to be a footer.
     *
     * @param  pFooter  true to declare that this table will be footer
     */
    void setFooter (boolean pFooter)
    {
        footer = pFooter;
    }

    /**
     * Gets the default cell border width of this table.
     */
    float getBorderWidth ()
    {
        return borderWidth;
    }

    /**
     * Sets the default cell border width of this table.
     *
     * @param  pBorderWidth  The default border width of the cells of this table
     */
    void setBorderWidth (float pBorderWidth)
    {
        borderWidth = pBorderWidth;
    }

    /**
     * Starts a new row for the table.
     *
     * @throws  HtmlException  if the current row is not completely filled with
     *                         cells
     */
    void nextRow () throws HtmlException
    {
        // The row being left must be full. On the first call there is no row yet, so the check is
        // skipped.
        checkCurrentRow ();
        rowIndex++;
        // A row may already exist because an earlier rowspan created it; a new one is appended
        // only past the end.
        if (rowIndex == rows.size ()) {
            addRow ();
        }
    }

    /**
     * Checks the current row, if it is completely filled with cells. If it does not,
     * an exception will be thrown.
     *
     * @throws  HtmlException  if the current row is not fully filled
     */
    void checkRow () throws HtmlException
    {
        checkCurrentRow ();
    }

    /**
     * Puts a cell to the current row.
     *
     * @param  pCell     The cell to add
     * @param  pColspan  The number of columns the cell should span (must be greater
     *                   than 0)
     * @param  pRowspan  The number of rows the cell should span (must be greater
     *                   than 0)
     *
     * @throws  IllegalArgumentException  if one of the parameters is invalid
     * @throws  HtmlException  if placing the cell is not possible (e.g. no row
     *                         is added yet or not enough space left in the current
     *                         row)
     */
    void addCell (Object pCell, int pColspan, int pRowspan) throws HtmlException
    {
        if (pCell == null || pColspan < 1 || pRowspan < 1) {
            throw new IllegalArgumentException ("cell=" + pCell + " colspan=" +
                    pColspan + " rowspan=" + pRowspan);
        }

        // search free space in current row
        Object[] curRow;
        int col = -1;
        if (rowIndex < 0) {
            throw new HtmlException ("no row defined yet for adding cells");
        }
        curRow = rows.get (rowIndex);
        // Takes the first free slot from the left, skipping slots already filled by rowspans from
        // rows above.
        for (int i = 0; i < curRow.length && col < 0; i++) {
            if (curRow[i] == null) {
                col = i;
            }
        }
        if (col < 0) {
            throw new HtmlException ("no more space in row " + rowIndex + " for another cell");
        }
        // check if cell with colspan will fit
        if (col + pColspan > curRow.length) {
            throw new HtmlException ("cell with colspan " + pColspan + " too " +
                    "big for column " + col + " in row " + rowIndex);
        }
        
        // place cell (and spanned cells)
        for (int rIndex = 0; rIndex < pRowspan; rIndex++) {
            for (int cIndex = 0; cIndex < pColspan; cIndex++) {
                placeCell (pCell, rowIndex + rIndex, col + cIndex);
            }
        }
    }

    /**
     * Puts the given cell to tables, allocating new rows when needed.
     *
     * @throws  HtmlException  if the row or column index is invalid or
     *                         the cell collides with another cell
     */
    private void placeCell (Object pCell, int pRow, int pCol) throws HtmlException
    {
        // check if we need more rows, add them if so
        while (pRow >= rows.size ()) {
            // Only grows for non-negative indexes; a negative one skips the loop and fails the
            // check below.
            addRow ();
        }

        if (pRow < 0) {
            throw new HtmlException ("invalid row index: " + pRow);
        }
        Object[] rowArray = rows.get (pRow);

        if (pCol < 0 || pCol >= rowArray.length) {
            throw new HtmlException ("invalid col index: " + pCol);
        }
        if (rowArray[pCol] != null) {
            throw new HtmlException ("cell collision at row " + pRow + " and column " + pCol);
        }
        // The same cell object fills every slot it spans.
        rowArray[pCol] = pCell;
    }

    /**
     * Checks that all cells of the current row are defined.
     *
     * @throws  HtmlException  if there are still undefined cells in the row
     */
    private void checkCurrentRow () throws HtmlException
    {
        // check that no cell is left empty
        if (rowIndex >= 0) {
            Object[] curRow = rows.get (rowIndex);
            for (int i = 0; i < curRow.length; i++) {
                if (curRow[i] == null) {
                    throw new HtmlException ("cell " + i + " is still undefined " +
                            "in row " + rowIndex);
                }
            }
        }
    }

    /**
     * Adds a new, empty row to the table.
     */
    private void addRow ()
    {
        // The length is the column count at this moment; columns added later do not extend
        // existing rows.
        rows.add (new Object[columns.getColumnCount ()]);
    }

}
