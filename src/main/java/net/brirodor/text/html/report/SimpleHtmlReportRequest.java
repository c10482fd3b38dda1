package net.brirodor.text.html.report;

import java.util.Iterator;

import net.brirodor.util.NamedItemBaseSimple;
import net.brirodor.util.ReadOnlyNamedItemMap;
import net.brirodor.util.ShieldableNamedItemMap;
import net.brirodor.util.StringTool;

/** A report request.
 */
public final class SimpleHtmlReportRequest extends NamedItemBaseSimple {

    /**
     * Null only when the array was null or empty. An array holding only nulls leaves an empty map,
     * and hasParameters then returns true.
     */
    private final ShieldableNamedItemMap<SimpleHtmlReportParameter> parameters;

    /**
     *
     * @param pName The name identifying the actual report to run.
     * @param pParameters The optional parameters influencing the report to run.
     */
    public SimpleHtmlReportRequest(String pName, SimpleHtmlReportParameter... pParameters) {
        super(pName);
        if (pParameters == null || pParameters.length <= 0) {
            parameters = null;
        } else {
            parameters = new ShieldableNamedItemMap<SimpleHtmlReportParameter>();
            for (int i = 0; i < pParameters.length; i++) {
                SimpleHtmlReportParameter parameter = pParameters[i];
                // Null entries are skipped.
                if (parameter != null) {
                    parameters.add(parameter);
                }
            }
        }
    }

    /** Parses a report request from the name plus parameters syntax.
     *
     * @param pNameAndParameters The name of the report request and the parameters
     * for the report request. The name of the report
     * is separated from the request parameters with a question mark. For example:
     * MyReport. Or MyReport?param1=value1&param2=value2.
     * @return The actual report request, or null when no name is given.
     */
    static public SimpleHtmlReportRequest parse(String pNameAndParameters) {
        SimpleHtmlReportRequest result = null;
        if (pNameAndParameters != null && pNameAndParameters.length() > 0) {
            // Only the first two parts are used, so text after a further '?' is ignored.
            String[] nameAndParameters = StringTool.split(pNameAndParameters, '?');
            String reportName = nameAndParameters[0];
            // An empty name, as in "?a=1", yields null.
            if (reportName.length() > 0) {
                SimpleHtmlReportParameter[] requestParameters = null;
                if (nameAndParameters.length > 1) {
                    String[] nameValuePairs = StringTool.split(nameAndParameters[1], '&');
                    requestParameters = new SimpleHtmlReportParameter[nameValuePairs.length];
                    for (int i = 0; i < nameValuePairs.length; i++) {
                        String nameValuePair = nameValuePairs[i];
                        // A pair without '=' gets a null value. Names and values are taken as they
                        // are, with no percent-decoding.
                        String[] nameValue = StringTool.split(nameValuePair, '=');
                        requestParameters[i] = new SimpleHtmlReportParameter(
                            nameValue[0], nameValue.length > 1 ? nameValue[1] : null);
                    }
                }
                // Without a '?' this passes null, and the request then stores no parameter map.
                result = new SimpleHtmlReportRequest(reportName, requestParameters);
            }
        }
        return result;
    }

    /**
     * Writes the form that parse reads. Parameter order follows the map's iteration order.
     */
    public final String format() {
        StringBuilder result = new StringBuilder(getName());
        if (parameters != null) {
            boolean isFirst = true;
            for (Iterator<SimpleHtmlReportParameter> i = parameters.valueIterator();
                    i.hasNext();) {
                SimpleHtmlReportParameter parameter = i.next();
                // The first parameter is preceded by '?' and each later one by '&'.
                result.append(isFirst ? "?" : "&");
                isFirst = false;
                result.append(parameter.getName());
                // Valueless parameters are written without '=', so parse restores a null value.
                // For example "MyReport?param1=value1&flag".
                if (parameter.hasValue()) {
                    result.append("=");
                    result.append(parameter.getValue());
                }
            }
        }
        return result.toString();
    }

    public boolean hasParameters() {
        return parameters != null;
    }

    /** Checks whether this request includes a parameter with the given name.
     *
     * @param pName The name of the parameter.
     * @return Whether the request includes a parameter with the given name.
     */
    public boolean hasParameter(String pName) {
        return parameters != null && parameters.containsKey(pName);
    }

    /** Gets the requested parameter.
     *
     * @param pName The name of the parameter.
     * @return The parameter, or null when it doesn't exist.
     */
    public SimpleHtmlReportParameter getParameter(String pName) {
        return parameters != null ? parameters.get(pName) : null;
    }

    /** Gets the map holding all the parameters.
     *
     * @return All the parameters, or null when there are none.
     */
    public ReadOnlyNamedItemMap<SimpleHtmlReportParameter> getParameters() {
        // Returns the internal map under a read-only type, or null when there are no parameters.
        return parameters;
    }

    @Override
    public String toString() {
        return format();
    }
}
