/*
 * Checks that a validator from the shared DocBook schema accepts a minimal DocBook 5.0 article and
 * rejects one with an element the schema does not know.
 */
package net.brirodor.text.docbook;

import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import org.junit.Test;
import org.xml.sax.SAXException;

public class DocBookSchemaTest {

    /**
     * Shared opening with namespace, version and title, so the two cases differ only in their body
     * content.
     */
    private static final String START =
        "<article xmlns='http://docbook.org/ns/docbook' version='5.0'><title>T</title>";

    @Test
    public void validatesDocBookArticles() throws Exception {
        Validator validator = DocBookSchema.getInstance().newValidator();
        validator.validate(new StreamSource(new StringReader(START + "<para>Hi</para></article>")));
        try {
            validator.validate(new StreamSource(new StringReader(START + "<bogus/></article>")));
            fail("invalid article accepted");
        } catch (SAXException e) {
            // expected
        }
    }
}
