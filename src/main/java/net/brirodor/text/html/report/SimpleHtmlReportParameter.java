package net.brirodor.text.html.report;

import net.brirodor.util.NamedItemBaseSimple;

/** A report parameter consists of a pair of name and value of which
 * the value may be null.
 */
public final class SimpleHtmlReportParameter extends NamedItemBaseSimple {

    /**
     * Null means the parameter was given without a value, such as "flag" in "Report?flag".
     */
    private final String value;

    public SimpleHtmlReportParameter(String pName, String pValue) {
        super(pName);
        value = pValue;
    }

    public final boolean hasValue() {
        return value != null;
    }

    public final String getValue() {
        return value;
    }

}
