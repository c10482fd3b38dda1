package net.brirodor.text.convert;

import com.lowagie.text.Font;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.validation.Schema;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;
import net.brirodor.util.ResourceLocator;
import net.brirodor.util.xml.XmlSchemaTool;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class parses the font factory configuration xml file.
 */
public final class FontFactoryConfigXmlHelper {

  /**
   * Messages below are built only when debug logging is enabled.
   */
  private static final Logger log = Logger.getLogger(FontFactoryConfigXmlHelper.class);
  
  private FontFactoryConfigXmlHelper() {
    // no instances of this class.
  }
  
  // -----------------------------------------------------------------------------------------
  
  private static final class SchemaHolder {
    
    /**
     * The holder class is initialised only on the first getSchema call. The schema is therefore
     * loaded once and lazily, and the JVM's class initialisation makes this thread safe.
     */
    public static final Schema SCHEMA = FontFactoryConfigXmlHelper.loadSchema();
    
    private SchemaHolder() {
      // avoid creating an instance.
    }
    
  }

  // -----------------------------------------------------------------------------------------
  
  /**
   * Returns the font factory configuration xml schema.
   * 
   * @return the font factory configuration xml schema.
   */
  public static Schema getSchema() {
    return SchemaHolder.SCHEMA;
  }
  
  private static Schema loadSchema() {
    // The schema resource is looked up relative to FontFactory.class, not this class.
    return XmlSchemaTool.loadValidSchema(FontFactory.class, "FontFactoryConfig.xsd");
  }
  
  /**
   * Parses a validated configuration xml into a true type font factory.
   * 
   * @param pDefinitionXml the configuration xml. Must never be <code>null</code>.
   * @param pResourceLocator the locator used by the created factory.
   * 
   * @return the configured font factory.
   */
  public static FontFactory parse(final InputStream pDefinitionXml, final ResourceLocator pResourceLocator) throws IOException, SAXException {
    ArgumentTool.nonNullArgument(pDefinitionXml, "pDefinitionXml");
    final Schema schema = getSchema();
    // The input is validated against the schema while it is parsed. Only the first TrueTypeLibrary
    // element is used. If there is none, item(0) is null and the next line throws
    // NullPointerException.
    final Element root = XmlSchemaTool.parseValidated(schema, pDefinitionXml).getDocumentElement();
    final Element ttfLibrary = (Element) root.getElementsByTagName("TrueTypeLibrary").item(0);
    // getAttribute returns "" for an absent attribute, so the prefixes just concatenate. For
    // example, "fonts/" plus "ttf/" gives "fonts/ttf/".
    final String prefix = root.getAttribute("prefix") + ttfLibrary.getAttribute("prefix");
    if (log.isDebugEnabled()) {
      log.debug("setting prefix: " + prefix);
    }
    final TrueTypeFontFactory fontFactory = new TrueTypeFontFactory(prefix, pResourceLocator);
    // getElementsByTagName finds Font elements at any depth below the library, not only direct
    // children.
    final NodeList confFonts = ttfLibrary.getElementsByTagName("Font");
    for (int i = 0; i < confFonts.getLength(); i++) {
      final Element font = (Element) confFonts.item(i);
      final String fontName = font.getAttribute("name");
      // parseBoolean is true only for "true" in any case, so a missing or misspelled attribute
      // means false.
      final boolean bold = Boolean.parseBoolean(font.getAttribute("bold"));
      final boolean italic = Boolean.parseBoolean(font.getAttribute("italic"));
      final String fontFile = font.getAttribute("file");
      // The style flags are combined, so bold and italic give Font.BOLD | Font.ITALIC (1 | 2 = 3).
      int style = Font.NORMAL;
      if (bold) {
        style |= Font.BOLD;
      }
      if (italic) {
        style |= Font.ITALIC;
      }
      if (log.isDebugEnabled()) {
        log.debug("adding font mapping: " + fontName + "/" + style + " -> " + fontFile);
      }
      fontFactory.addFontMapping(fontName, style, fontFile);
    }
    return fontFactory;
  }
  
}
