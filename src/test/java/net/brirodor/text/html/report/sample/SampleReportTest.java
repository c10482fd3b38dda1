/*
 * Checks that SampleReport renders its greeting page for a matching request, gives an error page
 * for a request naming another report, and that a request string survives parsing and formatting
 * unchanged.
 */
package net.brirodor.text.html.report.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

import org.junit.Test;

public class SampleReportTest {

    @Test
    public void rendersReportAndErrorPage() {
        SampleReport report = new SampleReport();
        SimpleHtmlReportContext context = new SimpleHtmlReportContext();
        assertEquals("<html><body><a href='summary'>Home</a><h2>Sample title</h2>"
            + "<p>Hello World!</p></body></html>",
            report.renderReport(context, SimpleHtmlReportRequest.parse("Sample?who=World")));
        // "Other" does not name this report, so the same home-link header wraps an Error heading
        // and a message instead of the greeting.
        String error = report.renderReport(context, SimpleHtmlReportRequest.parse("Other"));
        assertTrue(error, error.startsWith("<html><body><a href='summary'>Home</a><h2>Error</h2>"));
        assertTrue(error, error.contains("invalid request for report"));
    }

    @Test
    public void requestRoundTrip() {
        // A parameter without '=' such as flag must keep its bare form.
        assertEquals("Rep?a=1&flag", SimpleHtmlReportRequest.parse("Rep?a=1&flag").format());
    }
}
