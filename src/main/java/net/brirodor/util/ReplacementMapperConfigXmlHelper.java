package net.brirodor.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import javax.xml.validation.Schema;

import net.brirodor.util.xml.XmlSchemaTool;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads variables files into {@link ReplacementMapper}s.
 */
public final class ReplacementMapperConfigXmlHelper {

    private ReplacementMapperConfigXmlHelper() {
        // only static methods
    }

    private static final class SchemaHolder {
        /** Loaded once, on first use. */
        public static final Schema SCHEMA = XmlSchemaTool.loadValidSchema(
            ReplacementMapperConfigXmlHelper.class, "ReplacementMapperConfig.xsd");
    }

    /**
     * Creates the standard mapper, holding the JVM's system properties as variables.
     *
     * @return The new mapper.
     */
    public static ReplacementMapper setupMapper() {
        ReplacementMapper result = new ReplacementMapper();
        for (Iterator<Map.Entry<Object, Object>> i = System.getProperties().entrySet().iterator();
                i.hasNext();) {
            Map.Entry<Object, Object> entry = i.next();
            result.setVariable(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return result;
    }

    /**
     * Reads a variables file (root <code>Variables</code> with <code>Variable name= value=</code>
     * children), validated against ReplacementMapperConfig.xsd. Starts from the standard mapper;
     * each value is filled through the variables set so far, then set.
     *
     * @param pDefinitionXml The variables file.
     * @param pLocator The locator the file was found through.
     * @return The mapper holding the variables.
     * @throws IOException When reading fails.
     * @throws SAXException When the file is not valid.
     * @throws ReplacementException When a value refers to an unknown variable.
     */
    public static ReplacementMapper parse(InputStream pDefinitionXml, ResourceLocator pLocator)
            throws IOException, SAXException, ReplacementException {
        Element root = XmlSchemaTool.parseValidated(SchemaHolder.SCHEMA, pDefinitionXml)
            .getDocumentElement();
        ReplacementMapper result = setupMapper();
        NodeList variables = root.getElementsByTagName("Variable");
        for (int i = 0; i < variables.getLength(); i++) {
            Element variable = (Element) variables.item(i);
            result.setVariable(variable.getAttribute("name"),
                result.fill(variable.getAttribute("value")));
        }
        return result;
    }

}
