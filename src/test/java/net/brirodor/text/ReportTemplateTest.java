/*
 * Checks that a report template puts the map's value in place of each <pr>name</pr> field, rejects
 * a field the map lacks, and reads its text from a stream as well as from a string.
 */
package net.brirodor.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.brirodor.util.ReplacementException;

import org.junit.Test;

public class ReportTemplateTest {

    @Test
    public void fillsFieldsAndRejectsUnknownOnes() throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        values.put("attr1", "value");
        values.put("attr2", "string");
        assertEquals("The value is string!",
            new ReportTemplate("The <pr>attr1</pr> is <pr>attr2</pr>!", "pr").fill(values));
        // The map holds only attr1 and attr2, so the field other must raise ReplacementException
        // rather than be left in place or blanked.
        try {
            new ReportTemplate("The <pr>other</pr>!", "pr").fill(values);
            fail("unknown field accepted");
        } catch (ReplacementException e) {
            // expected
        }
    }

    @Test
    public void readsATemplateArrivingInParts() throws Exception {
        // SequenceInputStream hands the text over as two streams one after the other, so the
        // template must keep reading past the end of the first part to see both fields.
        SequenceInputStream in = new SequenceInputStream(
            new ByteArrayInputStream("The <pr>attr1</pr>".getBytes("US-ASCII")),
            new ByteArrayInputStream(" is <pr>attr1</pr>!".getBytes("US-ASCII")));
        assertEquals("The value is value!", new ReportTemplate(in, "pr")
            .fill(Collections.singletonMap("attr1", "value")));
    }
}
