/*
 * Builds a greeting page: the 'who' request parameter becomes a variable that is substituted into
 * the 'greeting' base template.
 */
package net.brirodor.text.html.report.sample;

import net.brirodor.text.html.report.SimpleHtmlReport;
import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

/**
 * A report outside the package of SimpleHtmlReport, filling a base template of SimpleHtmlReport.
 */
public class SampleReport extends SimpleHtmlReport {

    public SampleReport() {
        super(SimpleHtmlReport.class, "Sample");
    }

    @Override
    protected void doRenderReport(StringBuilder pResult, SimpleHtmlReportContext pContext,
            SimpleHtmlReportRequest pRequest) throws Exception {
        // The variable must be set before replaceVariables runs, or the template would be filled
        // without it.
        setVariable("who", pRequest.getParameter("who").getValue());
        pResult.append(replaceVariables(getBaseTemplate("greeting")));
    }
}
