package net.brirodor.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import net.brirodor.util.JavaTool;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Loads XML schemas and parses documents validated against them.
 */
public final class XmlSchemaTool {

    /** Turns every error into an exception; warnings are ignored. */
    private static final ErrorHandler STRICT_HANDLER = new ErrorHandler() {
        public void warning(SAXParseException pException) {
            // ignored
        }

        public void error(SAXParseException pException) throws SAXException {
            throw pException;
        }

        public void fatalError(SAXParseException pException) throws SAXException {
            throw pException;
        }
    };

    private XmlSchemaTool() {
        // only static methods
    }

    /**
     * Loads a schema from the resource URL <code>pBase.getResource(pName)</code>, so that its
     * imports with relative locations resolve.
     *
     * @param pBase The class the name is resolved against.
     * @param pName The name of the schema resource.
     * @return The schema.
     * @throws IllegalStateException When the schema is missing or invalid.
     */
    public static Schema loadValidSchema(Class pBase, String pName) {
        URL url = pBase.getResource(pName);
        if (url == null) {
            throw new IllegalStateException("schema not found: " + pName + " beside " + pBase.getName());
        }
        try {
            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            factory.setErrorHandler(STRICT_HANDLER);
            return factory.newSchema(url);
        } catch (SAXException e) {
            throw new IllegalStateException("invalid schema " + url + ": " + e.getMessage(), e);
        }
    }

    /**
     * Loads the schema <code>&lt;pure class name&gt;.xsd</code> beside the class.
     *
     * @param pClass The class.
     * @return The schema.
     * @throws IllegalStateException When the schema is missing or invalid.
     */
    public static Schema loadValidClassSchema(Class pClass) {
        return loadValidSchema(pClass, JavaTool.getPureClassName(pClass) + ".xsd");
    }

    /**
     * Parses a document, validating it against the schema while parsing, so that attribute
     * defaults of the schema land in the document.
     *
     * @param pSchema The schema.
     * @param pIn The document.
     * @return The parsed document.
     * @throws IOException When reading fails.
     * @throws SAXException When the document is not well-formed or not valid.
     */
    public static Document parseValidated(Schema pSchema, InputStream pIn)
            throws IOException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setSchema(pSchema);
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        builder.setErrorHandler(STRICT_HANDLER);
        return builder.parse(pIn);
    }

}
