/*
 * Tests the RTF toolkit built around parsed RTFGroup trees: parsing from readers and split
 * streams, writing back, dumping, visitors that pull out text, list items, sizes and matching
 * groups, and reading or replacing form-field values by name. The shared FORM document drives the
 * field tests, and bad input and search patterns are checked for their exact RTFException
 * messages.
 */
package net.brirodor.text.rtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RTFTest {

    /** A form with two text fields, a list field and a field without result. */
    private static final String FORM = "{\\rtf1\\ansi Name: "
        + "{\\field{\\*\\fldinst{FORMTEXT{\\*\\formfield{\\fftype0{\\*\\ffname name}}}}}{\\fldrslt{\\b Ann}}}\\par City: "
        + "{\\field{\\*\\fldinst{FORMTEXT{\\*\\formfield{\\*\\ffname city}}}}{\\fldrslt Bern}}\\par Items: "
        + "{\\field{\\*\\fldinst{\\*\\ffname items}}{\\fldrslt{\\listtext 1.}one\\par{\\listtext 2.}two}}\\par "
        + "{\\field{\\*\\fldinst{\\*\\ffname bare}}}}";

    private static RTFGroup parse(String pRtf) throws Exception {
        return new RTFParser().parse(new StringReader(pRtf));
    }

    private static InputStream bytes(String pText) throws Exception {
        return new ByteArrayInputStream(pText.getBytes("US-ASCII"));
    }

    private static String write(RTFElement pElement) throws Exception {
        StringWriter lOut = new StringWriter();
        new RTFWriter(lOut).visit(pElement);
        return lOut.toString();
    }

    @Test
    public void writtenRtfParsesBackToTheSameTree() throws Exception {
        // The input mixes a font table, a CRLF, a hex escape, a Unicode control with its '?'
        // fallback, a non-breaking space control and escaped braces.
        RTFGroup lTree = parse("{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\r\n\\f0\\fs24 Caf\\'E9 \\u8364 ?uro a\\~b \\{x\\}{\\b bold}\\par}");
        String lWritten = write(lTree);
        // The writer drops the CRLF, lowercases hex digits and keeps everything else, so reparsing
        // must give an equal tree.
        assertEquals("{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0\\fs24 Caf\\'e9 \\u8364 ?uro a\\~b \\{x\\}{\\b bold}\\par}", lWritten);
        assertEquals(lTree, parse(lWritten));
        // input that arrives in parts:
        assertEquals(parse("{\\rtf1 Hello}"),
            new RTFParser().parse(new SequenceInputStream(bytes("{\\rtf1 Hel"), bytes("lo}"))));
    }

    @Test
    public void dumpPrintsTagsTextsAndGroups() throws Exception {
        // System.out is swapped for a buffer because dump prints there; the finally block restores
        // it even if a dump fails.
        PrintStream lOut = System.out;
        ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lBytes, true, "US-ASCII"));
        try {
            RTFWriter.dump(new RTFTag("fs", "24"));
            RTFWriter.dump(new RTFText("hi"));
            RTFWriter.dump(parse("{\\b hi}"));
        } finally {
            System.setOut(lOut);
        }
        // A tag with a parameter prints as name = value, text in double quotes, and a group as
        // braces with children indented two spaces; line separators are normalized so this holds
        // on any platform.
        assertEquals("\\fs = 24\n\"hi\"\n{\n  \\b\n  \"hi\"\n}\n",
            lBytes.toString("US-ASCII").replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void extractsTextAndListSegments() throws Exception {
        RTFTextExtractor lText = new RTFTextExtractor();
        // The Unicode control yields the euro sign and its '?' fallback is dropped, the \* group
        // is skipped, \par becomes a newline and \tab a tab, and the final \par leaves no trailing
        // newline.
        lText.visit(parse("{\\rtf1 \\u8364 ?uro\\par{\\*\\pn x}Line\\tab two\\par}"));
        assertEquals("\u20acuro\nLine\ttwo", lText.getText());
        RTFListExtractor lList = new RTFListExtractor();
        // Both \listtext and \pntext groups are treated as item numbers and left out of the items.
        lList.visit(parse("{\\rtf1 {\\listtext 1.}one\\par{\\pntext 2.}two\\par}"));
        assertEquals(Arrays.asList("one", "two"), lList.getList());
    }

    @Test
    public void matchesGroupsAndFindsFieldNamesAndTexts() throws Exception {
        RTFGroup lForm = parse(FORM);
        // Each of the four ffname groups in FORM matches, and the second match holds the name
        // city.
        RTFGroupMatcher lMatcher = new RTFGroupMatcher("*,ffname");
        lMatcher.visit(lForm);
        assertEquals(4, lMatcher.getMatches().getElementCount());
        assertEquals("city", lMatcher.getMatches().getGroup(1).getText(2));
        RTFInterpreter lInterpreter = new RTFInterpreter(lForm);
        assertEquals(Arrays.asList("name", "city", "items", "bare"), lInterpreter.getFieldNames());
        assertEquals("Ann", lInterpreter.getFieldTextByName("name"));
        assertEquals("Bern", lInterpreter.getFieldTextByName("city"));
        // A field without a result group gives null just like an unknown name, while nested
        // formatting such as {\b Ann} reduces to its text.
        assertNull(lInterpreter.getFieldTextByName("bare"));
        assertNull(lInterpreter.getFieldTextByName("none"));
    }

    @Test
    public void extractsFieldValues() throws Exception {
        Map<String, Object> lFields = new HashMap<String, Object>();
        // The type of each map value selects what is extracted: a String gets the field text, and
        // a List gets the list items, which replace its old content.
        lFields.put("name", "");
        lFields.put("items", new ArrayList<String>(Arrays.asList("old")));
        new RTFFieldExtractor(lFields).extractFields(bytes(FORM));
        assertEquals("Ann", lFields.get("name"));
        assertEquals(Arrays.asList("one", "two"), lFields.get("items"));

        // lenient: a missing field gives null, a field without result an empty list
        RTFGroup lForm = parse(FORM);
        lFields.clear();
        lFields.put("none", "");
        lFields.put("bare", new ArrayList<String>(Arrays.asList("old")));
        new RTFFieldExtractor(lFields, false).extractFields(lForm);
        assertNull(lFields.get("none"));
        assertEquals(Collections.emptyList(), lFields.get("bare"));

        // strict: both raise
        Object[][] lCases = {
            {"none", "", "field not found: none"},
            {"none", new ArrayList<String>(), "field not found: none"},
            {"bare", new ArrayList<String>(), "corrupt rtf: field-result not found: bare"},
        };
        // The one-argument constructor is strict: an unknown name fails for a String or a List,
        // and a field without result fails for a List.
        for (Object[] lCase : lCases) {
            try {
                new RTFFieldExtractor(Collections.singletonMap((String) lCase[0], lCase[1])).extractFields(lForm);
                fail(lCase[0] + " " + lCase[1]);
            } catch (RTFException e) {
                assertEquals(lCase[2], e.getMessage());
            }
        }
    }

    @Test
    public void replacesFieldValues() throws Exception {
        Map<String, String> lValues = new HashMap<String, String>();
        lValues.put("name", "Bea");
        lValues.put("city", "Z\u00fcrich {Nord}");
        lValues.put("none", "skipped");
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        // Names absent from the form, like none, are ignored; the braces and umlaut in the new
        // value must be escaped for the output to read back exactly.
        new RTFFieldReplacer(lValues).replace(bytes(FORM), lOut);
        RTFInterpreter lInterpreter = new RTFInterpreter(
            new RTFParser().parse(new ByteArrayInputStream(lOut.toByteArray())));
        assertEquals("Bea", lInterpreter.getFieldTextByName("name"));
        assertEquals("Z\u00fcrich {Nord}", lInterpreter.getFieldTextByName("city"));
    }

    @Test
    public void collectsSizeOfNamesValuesTextsAndBraces() throws Exception {
        RTFSizeCollector lSize = new RTFSizeCollector();
        lSize.visit(parse("{\\rtf1 {\\b hi}}"));
        // For {\rtf1 {\b hi}} the count is four braces, 'rtf' (3), the value 1 (1), 'b' (1) and
        // 'hi' (2), which is 11; backslashes and spaces do not count.
        assertEquals(11, lSize.getSize());
    }

    @Test
    public void rejectsBadInputAndPatterns() throws Exception {
        String[][] lCases = {
            {"{\\rtf1 a", "improper nesting of braces: too few }"},
            {"{\\rtf1 a}}", "improper nesting of braces: too many }"},
            {"{\\rtf1 \\'4g}", "invalid second hex digit after \\' : g"},
            {"", "empty search pattern"},
            {"a,,b", "pattern contains empty tag name"},
        };
        for (String[] lCase : lCases) {
            try {
                // Inputs starting with a brace go to the parser, the rest are search patterns for
                // RTFGroupMatcher.
                if (lCase[0].startsWith("{")) parse(lCase[0]); else new RTFGroupMatcher(lCase[0]);
                fail(lCase[0]);
            } catch (RTFException e) {
                assertEquals(lCase[1], e.getMessage());
            }
        }
    }
}
