package net.brirodor.text.html.report;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.ExceptionTool;
import net.brirodor.util.FileSizeFormat;
import net.brirodor.util.JavaTool;
import net.brirodor.util.NamedItemBaseSimple;
import net.brirodor.util.ReplacementException;
import net.brirodor.util.ReplacementMapper;
import net.brirodor.util.StreamTool;
import net.brirodor.util.TimeInterval;
import net.brirodor.util.lang.Message;
import net.brirodor.util.xml.XmlTool;

/**
 * Simple basis for generating HTML reports.
 */
public abstract class SimpleHtmlReport extends NamedItemBaseSimple {

    /** The name of the summary report. */
    public static final String SUMMARY_REPORT_NAME = "summary";

    /**
     * Class whose resources supply the base messages through getBaseMessage, and whose name
     * prefixes the base templates.
     */
    private final Class resourceBaseClass;

    /**
     * Cached once, because every getBaseTemplate call builds its template name from this prefix.
     */
    private final String baseTemplateName;

    /**
     * Created on the first template load. Entries are keyed by the name without language suffix or
     * ".tpl", so the language chosen at first load stays for this instance.
     */
    private HashMap<String, String> templateCache;

    /**
     * Created on first use and never reset, so variables set for one render remain visible in
     * later fills on the same instance.
     */
    private ReplacementMapper templateFiller;

    /**
     * Constructor for the summary report.
     *
     * @param pResourceBaseClass The class providing the base templates and
     * translations.
     * @throws IllegalArgumentException When the base class is null.
     */
    protected SimpleHtmlReport(Class pResourceBaseClass) {
        // Passing SUMMARY_REPORT_NAME makes isSummaryReport true. This report then reports unknown
        // request names.
        this(pResourceBaseClass, SUMMARY_REPORT_NAME);
    }

    /**
     * General constructor.
     *
     * @param pResourceBaseClass The class providing the base templates and
     * translations.
     * @param pName The name of the report.
     * @throws IllegalArgumentException When the base class is null.
     */
    protected SimpleHtmlReport(Class pResourceBaseClass, String pName) {
        super(pName);
        // Checked before getName runs, so a null class fails with
        // IllegalArgumentException.
        resourceBaseClass = ArgumentTool.nonNullArgument(pResourceBaseClass, "pResourceBaseClass");
        baseTemplateName = "/" + resourceBaseClass.getName().replace('.', '/');
    }


    /**
     * Returning true makes renderReport call performAction and return an empty string instead of a
     * page.
     */
    public boolean isActionReport() {
        return false;
    }

    final boolean isSummaryReport() {
        return SUMMARY_REPORT_NAME.equals(getName());
    }

    /** Performs and renders this particular report.
     *
     * @param pContext The context in which this report is to be generated.
     * @param pRequest The report request fully specifying the execution of the
     * report.
     * @return The full HTML page. Notice that this contains the body element.
     * Any failure is rendered as an error page with the stack trace.
     */
    public final String renderReport(SimpleHtmlReportContext pContext,
            SimpleHtmlReportRequest pRequest) {
        StringBuilder result = new StringBuilder();
        try {
            // The checks sit inside the try, so a null context or request becomes an error page
            // instead of a thrown exception.
            ArgumentTool.nonNullArgument(pContext, "pContext");
            ArgumentTool.nonNullArgument(pRequest, "pRequest");
            // Actions append nothing. The result stays empty, so the closing tags are skipped and
            // "" is returned.
            if (isActionReport()) {
                performAction(pContext, pRequest);
            } else {
                // The header is written before the name check. On a mismatch the handler below
                // discards it.
                result.append("<html><body>");
                appendHeader(result, getTitle(pContext, pRequest));
                String requestReportName = pRequest.getName();
                String actualReportName = getName();
                if (!actualReportName.equals(requestReportName)) {
                    // A mismatch on the summary report means the requested name matched no report
                    // or action.
                    if (SUMMARY_REPORT_NAME.equals(actualReportName)) {
                        throw new IllegalArgumentException("unkwnown report or action: '"
                            + requestReportName + "'");
                    } else {
                        throw new IllegalArgumentException(
                            "invalid request for report: '"
                            + requestReportName + "' instead of '"
                            + actualReportName + "'");
                    }
                } else {
                    doRenderReport(result, pContext, pRequest);
                }
            }
        } catch (Exception e) {
            // Drops any partial output, so the error page never contains half a report.
            result.delete(0, result.length());
            result.append("<html><body>");
            // A null title forces the home link and the "error" heading, whatever isDisplayMenu
            // returns.
            appendHeader(result, null);
            result.append("<code><pre><font size='-1'>");
            // Encoded so that markup characters in messages or the trace cannot break the page.
            result.append(XmlTool.encode(ExceptionTool.getStackTraceOf(e, true)));
            result.append("</font></pre></code>");
        }
        // The result is empty only after a successful action. Every page, including error pages,
        // gets closed here.
        if (result.length() > 0) {
            result.append("</body></html>");
        }
        return result.toString();
    }

    /** Renders the body of this particular report.
     *
     * @param pResult Where to append the fragment for the body of the HTML page.
     * @param pContext The context in which this report is to be generated.
     * @param pRequest The report request fully specifying the execution of the
     * report.
     * @throws Exception When rendering fails.
     */
    protected void doRenderReport(StringBuilder pResult,
            SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
            throws Exception {
        // Non-action reports must override this. The exception is caught by renderReport and
        // rendered as an error page.
        throw new IllegalStateException(getClass()
            + " doesn't implement doRenderReport()");
    }

    /** Performs this particular report action. Called when
     * {@link #isActionReport()} returns true.
     *
     * @param pContext The context in which this report is to be generated.
     * @param pRequest The report request fully specifying the execution of the
     * report.
     * @throws Exception When the action fails.
     */
    protected void performAction(SimpleHtmlReportContext pContext,
            SimpleHtmlReportRequest pRequest) throws Exception {
        // Only reached when isActionReport returns true. Failures become an error page in
        // renderReport.
        throw new IllegalStateException(getClass()
            + " doesn't implement performAction()");
    }

    /**
     * Controls the home link on normal pages. Error pages always show it.
     */
    public boolean isDisplayMenu() {
        return true;
    }

    public boolean canBeCurrentPage() {
        return ! isActionReport();
    }

    /**
     * Resolved against the runtime class, so each subclass needs its own "title" message.
     */
    protected String getTitle(SimpleHtmlReportContext pContext,
            SimpleHtmlReportRequest pRequest) {
        return getMessage("title");
    }

    private void appendHeader(StringBuilder result, String pTitle) {
        if (isDisplayMenu() || pTitle == null) {
            result.append("<a href='").append(SUMMARY_REPORT_NAME).append("'>");
            // "home" and "error" always come from SimpleHtmlReport's own resources, never from the
            // subclass or the base class.
            result.append(formatMessage(SimpleHtmlReport.class, "home"));
            result.append("</a>");
        }
        result.append("<h2>");
        result.append(pTitle != null
            ? pTitle : formatMessage(SimpleHtmlReport.class, "error"));
        result.append("</h2>");
    }

    /**
     * Looks up the key in the resources of the runtime subclass.
     */
    protected final String getMessage(String pKey, Object... pArguments) {
        return formatMessage(getClass(), pKey, pArguments);
    }

    /**
     * Looks up the key in the resources of the class given to the constructor.
     */
    protected final String getBaseMessage(String pKey, Object... pArguments) {
        return formatMessage(resourceBaseClass, pKey, pArguments);
    }
    private String formatMessage(Class pResourceBaseClass,
            String pKey, Object... pArguments) {
        return new Message(pResourceBaseClass,
            pKey).format(pArguments);
    }

    /** Appends a newline to the result.
     *
     * @param pResult Where to append the newline to.
     */
    protected final void newline(StringBuilder pResult) {
        // Emits an HTML line break, not a newline character.
        pResult.append("<br>");
    }

    /** Format for use in an HTML page for display.
     *
     * @param pValue The value to format.
     * @return The value formatted to a string for format in the report.
     */
    protected final String formatCount(long pValue) {
        // Uses an apostrophe as the grouping character.
        return FileSizeFormat.formatPlain(pValue, '\'');
    }

    /** Format number with two decimal places.
     *
     * @param pValue The value to format.
     * @return The formatted number (two decimals).
     */
    protected final String formatNumber(double pValue) {
        // String.format uses the default locale, so the decimal separator varies: 1.5 gives "1.50"
        // in an English locale.
        return String.format("%.2f", Double.valueOf(pValue));
    }

    /** Format percentage with two decimal places.
     *
     * @param pValue The value to nominator.
     * @param pTotal The value to denominator.
     * @see #formatNumber(double)
     */
    protected final String formatPercentage(long pValue, long pTotal) {
        // Divides in double, so a zero total never throws. For example 0 of 0 gives "NaN", 1 of 0
        // gives "Infinity", and 1 of 3 gives "33.33".
        return String.format("%.2f", Double.valueOf(pValue / (double)pTotal * 100.0));
    }

    /** Format for use in an HTML page for display.
     *
     * @param pValue The value to format.
     * @return The value formatted to a string for format in the report.
     */
    protected final String formatBytes(long pValue) {
        return FileSizeFormat.formatNice(pValue, '\'');
    }

    /** Format for use in an HTML page for display.
     *
     * @param pValue The value to format.
     * @return The value formatted to a string for format in the report.
     */
    protected final String formatMillis(long pValue) {
        // The value is in milliseconds.
        return TimeInterval.formatDuration(pValue);
    }

    /** Gets the named template for the base of this report.
     *
     * @param pTemplateName The name of the template for the base of this report.
     * @return The template.
     * @throws IOException In case of an I/O error reading the template.
     */
    protected final String getBaseTemplate(String pTemplateName) throws IOException {
        // Produces "/<base class path>.<pTemplateName>", an absolute name, so it is looked up
        // beside the base class.
        return getTemplate(baseTemplateName + "." + pTemplateName);
    }

    /** Gets the default template for this report.
     *
     * @return The template.
     * @throws IOException In case of an I/O error reading the template.
     */
    protected final String getClassTemplate() throws IOException {
        // For a subclass ReportX this tries "ReportX_<language>.tpl" and then "ReportX.tpl".
        return getTemplate(getPureClassName(getClass()));
    }
    /** Gets the named template with the given name for this report.
     *
     * @param pTemplateName The name of the template for this report.
     * @return The template.
     * @throws IOException In case of an I/O error reading the template.
     */
    protected final String getClassTemplate(String pTemplateName)
            throws IOException {
        return getTemplate(getPureClassName(getClass()) + "." + pTemplateName);
    }


    static protected final String getPureClassName(Class pResourceBaseClass) {
        return JavaTool.getPureClassName(pResourceBaseClass);
    }

    /** Gets the template with the given name, preferring the variant for the
     * default locale's language, and caches it.
     *
     * @param pTemplateName The name of the template.
     * @return The template.
     * @throws IOException In case of an I/O error reading the template.
     */
    protected final String getTemplate(String pTemplateName) throws IOException {
        // The cache is checked first. Only a miss reads a resource.
        String result = null;
        if (templateCache != null) {
            result = templateCache.get(pTemplateName);
        }
        if (result == null) {
            // Uses the default locale at the time of the miss. With language "de" and name "Foo",
            // "Foo_de.tpl" is tried before "Foo.tpl".
            String languageScopedTemplate = pTemplateName + "_" + Locale.getDefault().getLanguage() + ".tpl";
            // A relative name resolves beside the runtime class, an absolute one from the root.
            InputStream in = getClass().getResourceAsStream(languageScopedTemplate);
            if (in == null) {
                String generalTemplate = pTemplateName + ".tpl";
                in = getClass().getResourceAsStream(generalTemplate);
            }
            if (in == null) {
                // A missing template is an IllegalArgumentException, not an IOException.
                throw new IllegalArgumentException("unkwnown template: '" + pTemplateName + ".tpl'");
            }
            result = StreamTool.readIntoString(in);
            if (templateCache == null) {
                templateCache = new HashMap<String, String>();
            }
            templateCache.put(pTemplateName, result);
        }
        return result;
    }

    /** Performs variable substitution on the given template.
     *
     * @param pTemplate The template to replace variables within.
     * @return The template with values inserted.
     * @throws ReplacementException When the replacement fails.
     */
    protected final String replaceVariables(String pTemplate) throws ReplacementException {
        // Fills in every variable set so far on this instance.
        return getTemplateFiller().fill(pTemplate);
    }

    /** Sets the named variable in the template.
     *
     * @param pVariableName The name of the variable.
     * @param pVariableValue The value of the variable.
     * @see #replaceVariables(String)
     */
    protected final void setVariable(String pVariableName, String pVariableValue) {
        getTemplateFiller().setVariable(pVariableName, pVariableValue);
    }

    /**
     * Lazily created and shared by setVariable and replaceVariables.
     */
    protected final ReplacementMapper getTemplateFiller() {
        if (templateFiller == null) {
            templateFiller = new ReplacementMapper();
        }
        return templateFiller;
    }

}
