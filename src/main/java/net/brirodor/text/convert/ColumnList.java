package net.brirodor.text.convert;

import java.util.ArrayList;

import net.brirodor.text.html.HtmlException;

/**
 * Simple POJO for a list/array of columns and properties for setting up rows.
 */
class ColumnList
{
    private ColumnSpec lastColumn;
    private ArrayList<ColumnSpec> columns;
    private boolean rowsCreated;

    /**
     * Creates a new column list with one initial column.
     *
     * @param  pColumn  The initial (and last) column
     *
     * @throws  HtmlException  if the column widths in percentage are mixed with
     *                         widths in factors (when adding rows)
     */
    ColumnList (ColumnSpec pColumn) throws HtmlException
    {
        // Runs before the list exists. validateColumn never touches columns, and lastColumn is
        // still null, so only the rowsCreated and null checks apply here.
        setLastColumn (pColumn);
        columns = new ArrayList<ColumnSpec> ();
    }

    /**
     * Gets the last column (= the column under construction).
     *
     * @return  The last column
     */
    ColumnSpec getLastColumn ()
    {
        return lastColumn;
    }

    /**
     * Sets the last column (= the column under construction).
     *
     * @param  pColumn  The last column
     *
     * @throws  HtmlException  if the column widths in percentage are mixed with
     *                         widths in factors (when adding rows)
     */
    void setLastColumn (ColumnSpec pColumn) throws HtmlException
    {
        validateColumn (pColumn);
        lastColumn = pColumn;
    }

    /**
     * Adds a column to the list of columns.
     *
     * @param  pColumn  The column to be added
     *
     * @throws  HtmlException  if the column widths in percentage are mixed with
     *                         widths in factors (when adding rows)
     */
    void addColumn (ColumnSpec pColumn) throws HtmlException
    {
        validateColumn (pColumn);
        columns.add (pColumn);
    }

    /**
     * Gets the number of columns.
     *
     * @return  The column count
     */
    int getColumnCount ()
    {
        return columns.size ();
    }

    /**
     * Gets a column based on the index.
     *
     * @return  The column (or exception when the index is out of range)
     */
    ColumnSpec getColumn (int pIndex)
    {
        return columns.get (pIndex);
    }

    /**
     * Marks that rows have been created for this column list. addColumn will be
     * unavailable for all further columns.
     */
    void startRows ()
    {
        // One-way switch: nothing clears it, and after this both addColumn and setLastColumn throw
        // HtmlException.
        rowsCreated = true;
    }

    /**
     * Gets true when rows have been created for this column list.
     */
    boolean isRowsCreated ()
    {
        return rowsCreated;
    }

    /**
     * Checks if one more column can be added to the given list. Checks the
     * following assumptions:
     *   - adding columns after rows have been started to create is not allowed
     *   - column width in percentage can not be mixed with widths in factors
     *
     * This method throws an exception when a condition is broken. If no
     * exception is thrown, the column might be added.
     *
     * @throws  HtmlException  if adding is not allowed
     */
    private void validateColumn (ColumnSpec pColumn) throws HtmlException
    {
        if (rowsCreated) {
            throw new HtmlException ("can not add more columns after rows have " +
                    "been created");
        }

        // Comes after the rowsCreated test, so once rows exist even a null argument gives
        // HtmlException, not NullPointerException.
        if (pColumn == null) {
            throw new NullPointerException ();
        }
        
        // The percentage/factor check compares only with lastColumn, and only once its width is
        // set. addColumn does not change lastColumn, so columns in the list are never compared
        // with each other.
        if (lastColumn != null) {
            if (lastColumn.isWidthSet ()) {
                if (lastColumn.isPercentage () != pColumn.isPercentage ()) {
                    throw new HtmlException ("can not mix column widths " +
                            "in percentage with factors");
                }
            }
        }
    }

}
