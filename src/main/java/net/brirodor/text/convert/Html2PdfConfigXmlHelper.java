/*
 * Turns a schema-validated XML configuration into an Html2PdfConfig that pairs a configured
 * Html2Pdf converter with a ReplacementMapper. parse reads the sections in a fixed order.
 * Variables comes first, because its mapper replaces the default one, and all later file paths,
 * the image prefix, document info, header and footer texts are expanded through it. Font and image
 * factories come next, then PdfMetaData is filled from DocInfo, PageFormat, Security and
 * ViewerMode. Each section lookup searches all descendants but uses only the first match, and an
 * absent section leaves the defaults in place.
 */
package net.brirodor.text.convert;

import com.lowagie.text.Font;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.validation.Schema;

import net.brirodor.text.pdf.PdfMetaData;
import net.brirodor.text.pdf.PdfMetaFont;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;
import net.brirodor.util.ReplacementException;
import net.brirodor.util.ReplacementMapper;
import net.brirodor.util.ReplacementMapperConfigXmlHelper;
import net.brirodor.util.ResourceLocator;
import net.brirodor.util.xml.XmlSchemaTool;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper class for parsing Html2PdfConfig
 */
public final class Html2PdfConfigXmlHelper {


//----- static members -----

    private static final Logger LOGGER = Logger.getLogger(Html2PdfConfigXmlHelper.class);




//----- construction -----

    private Html2PdfConfigXmlHelper() {
    }




//----- static methods -----

    public static Html2PdfConfig getDefault() {
        // Builds a configuration without reading any XML: a default-constructed Html2Pdf and the
        // default mapper, the same mapper that parse starts from.
        return new Html2PdfConfig(new Html2Pdf(), ReplacementMapperConfigXmlHelper.setupMapper());
    }

    /**
     * Returns the schema kept by SchemaHolder; the first call triggers that class's initialization
     * and with it the single loadSchema call.
     */
    public static Schema getSchema() {
        return SchemaHolder.schema;
    }

    /**
     * Loads the schema associated with the Html2PdfConfig class through XmlSchemaTool; only the
     * holder's initializer calls it.
     */
    private static Schema loadSchema() {
        return XmlSchemaTool.loadValidClassSchema(Html2PdfConfig.class);
    }

    /**
     * Only the definition stream is checked for null. pLocator is used whenever a Variables or
     * FontFactory section names a file, and it is always handed to the image factory. The caller
     * keeps ownership of pDefinitionXml, while every stream opened here is also closed here.
     */
    public static Html2PdfConfig parse(InputStream pDefinitionXml, ResourceLocator pLocator)
            throws IOException, SAXException, ReplacementException {
        ArgumentTool.nonNullArgument(pDefinitionXml, "pDefinitionXml");

        // Validation happens during parsing, so malformed or schema-violating input fails here
        // with SAXException before any section is read.
        Element ppConfig = XmlSchemaTool.parseValidated(getSchema(), pDefinitionXml).getDocumentElement();

        // This default mapper expands the Variables file path itself and stays in use when no
        // Variables section exists.
        ReplacementMapper mapper = ReplacementMapperConfigXmlHelper.setupMapper();

        // set up replacement mapper with variables
        Node configSection = null;
        NodeList nodes = ppConfig.getElementsByTagName("Variables");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);
            // The file attribute may hold placeholders; it is expanded with the default mapper,
            // since the variables it would define are not loaded yet.
            String expression = ((Element) configSection).getAttribute("file");
            if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
            String file = mapper.fill(expression);
            if (LOGGER.isDebugEnabled()) LOGGER.debug("loading " + file + " ...");
            InputStream stream = pLocator.open(file);
            try {
                // The parsed mapper replaces the default one rather than being merged into it, and
                // every later expansion uses it. The finally block closes the stream even when
                // parsing fails.
                mapper = ReplacementMapperConfigXmlHelper.parse(stream, pLocator);
            } finally {
                stream.close();
            }
        }

        // set up font factory
        FontFactory fontFactory = null;
        nodes = ppConfig.getElementsByTagName("FontFactory");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);
            String expression = ((Element) configSection).getAttribute("file");
            if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
            String file = mapper.fill(expression);
            if (LOGGER.isDebugEnabled()) LOGGER.debug("loading " + file + " ...");
            InputStream stream = pLocator.open(file);
            try {
                // The path was expanded with the mapper from the Variables section when that
                // section exists; the stream is closed in finally whether or not parsing succeeds.
                fontFactory = FontFactoryConfigXmlHelper.parse(stream, pLocator);
            } finally {
                stream.close();
            }
        } else {
            // Without a FontFactory section the plain default factory is used, so no font files
            // are loaded.
            fontFactory = new DefaultFontFactory();
        }

        // set up image factory
        String imagePath = ".";
        nodes = ppConfig.getElementsByTagName("ImageFactory");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);
            String expression = ((Element) configSection).getAttribute("prefix");
            if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
            // The expanded prefix replaces the default "." and is later prepended verbatim to
            // every image name by ResourceImageFactory.
            imagePath = mapper.fill(expression);
        }
        if (LOGGER.isDebugEnabled()) LOGGER.debug("using images from " + imagePath + " ...");
        ResourceImageFactory imageFactory = new ResourceImageFactory(imagePath, pLocator);

        // fill pdfconfig
        PdfMetaData pdfConfig = new PdfMetaData();

        // set up Document info
        nodes = ppConfig.getElementsByTagName("DocInfo");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);

            Element docInfo = (Element) configSection;

            Node docInfoNode = null;
            // Each of the five entries (Title, Author, Subject, Creator, Keywords) is optional and
            // handled the same way: its value attribute is expanded through the mapper and passed
            // to the matching PdfMetaData setter.
            NodeList docInfoNodes = docInfo.getElementsByTagName("Title");
            if (docInfoNodes.getLength() > 0) {
                docInfoNode = docInfoNodes.item(0);
                String expression = ((Element) docInfoNode).getAttribute("value");
                if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
                String docInfoString = mapper.fill(expression);
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting Title to: " + docInfoString);
                pdfConfig.setDocTitle(docInfoString);
            }
            docInfoNodes = docInfo.getElementsByTagName("Author");
            if (docInfoNodes.getLength() > 0) {
                docInfoNode = docInfoNodes.item(0);
                String expression = ((Element) docInfoNode).getAttribute("value");
                if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
                String docInfoString = mapper.fill(expression);
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting Author to: " + docInfoString);
                pdfConfig.setDocAuthor(docInfoString);
            }
            docInfoNodes = docInfo.getElementsByTagName("Subject");
            if (docInfoNodes.getLength() > 0) {
                docInfoNode = docInfoNodes.item(0);
                String expression = ((Element) docInfoNode).getAttribute("value");
                if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
                String docInfoString = mapper.fill(expression);
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting Subject to: " + docInfoString);
                pdfConfig.setDocSubject(docInfoString);
            }
            docInfoNodes = docInfo.getElementsByTagName("Creator");
            if (docInfoNodes.getLength() > 0) {
                docInfoNode = docInfoNodes.item(0);
                String expression = ((Element) docInfoNode).getAttribute("value");
                if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
                String docInfoString = mapper.fill(expression);
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting Creator to: " + docInfoString);
                pdfConfig.setDocCreator(docInfoString);
            }
            docInfoNodes = docInfo.getElementsByTagName("Keywords");
            if (docInfoNodes.getLength() > 0) {
                docInfoNode = docInfoNodes.item(0);
                String expression = ((Element) docInfoNode).getAttribute("value");
                if (LOGGER.isDebugEnabled()) LOGGER.debug("expanding " + expression + " ...");
                String docInfoString = mapper.fill(expression);
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting Keywords to: " + docInfoString);
                pdfConfig.setDocKeywords(docInfoString);
            }
        }

        // set up page format
        nodes = ppConfig.getElementsByTagName("PageFormat");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);

            Element pageConfig = (Element) configSection;

            String sizeString = pageConfig.getAttribute("size");
            if (LOGGER.isDebugEnabled()) LOGGER.debug("setting page size to: " + sizeString);
            // The size string goes to PdfMetaData unchanged; only the orientation is upper-cased,
            // e.g. "landscape" becomes "LANDSCAPE".
            pdfConfig.setPageSize(sizeString);

            sizeString = pageConfig.getAttribute("orientation");
            if (LOGGER.isDebugEnabled()) LOGGER.debug("setting orientation to: " + sizeString);
            pdfConfig.setOrientation(sizeString.toUpperCase());

            nodes = pageConfig.getElementsByTagName("Margin");
            if (nodes.getLength() > 0) {
                sizeString = ((Element) nodes.item(0)).getAttribute("unit");
                // toPoints gives the factor from the unit to PDF points. For example, unit "mm"
                // with top "20" yields 20 × 72 / 25.4 ≈ 56.69 points. All four margins must be
                // numeric strings, or parseFloat throws NumberFormatException.
                float scale = toPoints(sizeString);

                sizeString = ((Element) nodes.item(0)).getAttribute("top");
                float top = Float.parseFloat(sizeString) * scale;

                sizeString = ((Element) nodes.item(0)).getAttribute("bottom");
                float bottom = Float.parseFloat(sizeString) * scale;

                sizeString = ((Element) nodes.item(0)).getAttribute("left");
                float left = Float.parseFloat(sizeString) * scale;

                sizeString = ((Element) nodes.item(0)).getAttribute("right");
                float right = Float.parseFloat(sizeString) * scale;

                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting margins: " + top + "," + bottom + "," + left + "," + right);
                pdfConfig.setMargins(top, bottom, left, right);
            }

            nodes = pageConfig.getElementsByTagName("Font");
            if (nodes.getLength() > 0) {
                String name = ((Element) nodes.item(0)).getAttribute("name");

                // parseBoolean yields true only for "true", ignoring case, so a missing attribute
                // (an empty string from getAttribute) means false.
                boolean bold = Boolean.parseBoolean(((Element) nodes.item(0)).getAttribute("bold"));
                boolean italic = Boolean.parseBoolean(((Element) nodes.item(0)).getAttribute("italic"));

                int fontSize = Integer.parseInt(((Element) nodes.item(0)).getAttribute("size"));

                // The style bits are combined, so bold plus italic gives Font.BOLD | Font.ITALIC,
                // which is iText's Font.BOLDITALIC value.
                int fontStyle = Font.NORMAL;
                if (bold) fontStyle |= Font.BOLD;
                if (italic) fontStyle |= Font.ITALIC;

                PdfMetaFont font = new PdfMetaFont(name, fontSize, fontStyle, null);

                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting font: " + font);
                pdfConfig.setFont(font);
            }

            nodes = pageConfig.getElementsByTagName("Header");
            if (nodes.getLength() > 0) {
                String header = ((Element) nodes.item(0)).getAttribute("text");

                LOGGER.debug("expanding Header ...");
                // Header text is expanded through the mapper like the document info values; the
                // surrounding debug lines do not log the text itself.
                header = mapper.fill(header);
                LOGGER.debug("setting Header");

                pdfConfig.setPageHeader(header);
            }

            nodes = pageConfig.getElementsByTagName("Footer");
            if (nodes.getLength() > 0) {
                String footer = ((Element) nodes.item(0)).getAttribute("text");

                LOGGER.debug("expanding Footer ...");
                // Footer text is expanded the same way as the header.
                footer = mapper.fill(footer);
                LOGGER.debug("setting Footer");

                pdfConfig.setPageFooter(footer);
            }

            nodes = pageConfig.getElementsByTagName("Watermark");
            if (nodes.getLength() > 0) {
                sizeString = ((Element) nodes.item(0)).getAttribute("unit");
                // The watermark has its own unit attribute and is scaled like the margins; e.g.
                // width "2" with unit "in" becomes 144 points. The image name is stored without
                // expansion.
                float scale = toPoints(sizeString);

                String imageName = ((Element) nodes.item(0)).getAttribute("image");

                sizeString = ((Element) nodes.item(0)).getAttribute("width");
                float width = Float.parseFloat(sizeString) * scale;

                sizeString = ((Element) nodes.item(0)).getAttribute("height");
                float height = Float.parseFloat(sizeString) * scale;

                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting Watermark: " + imageName + " (" + width + " x " + height + ")");
                pdfConfig.setWaterMarkImageName(imageName);
                pdfConfig.setWaterMarkWidth(width);
                pdfConfig.setWaterMarkHeight(height);
            }
        }

        // set up document security
        nodes = ppConfig.getElementsByTagName("Security");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);

            Element security = (Element) configSection;

            nodes = security.getElementsByTagName("Encryption");
            if (nodes.getLength() > 0) {
                configSection = nodes.item(0);

                Element encryption = (Element) configSection;

                String attribute = encryption.getAttribute("strong");
                boolean strong = Boolean.parseBoolean(attribute);

                // Both passwords are passed on as read, which is an empty string when the
                // attribute is absent.
                String userPassword = encryption.getAttribute("userPassword");
                String ownerPassword = encryption.getAttribute("ownerPassword");

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("setting strong encryption: " + strong);
                    // Only whether each password is non-empty is logged, not its text.
                    LOGGER.debug("setting user password: " + (userPassword.length() > 0));
                    LOGGER.debug("setting owner password: " + (ownerPassword.length() > 0));
                }
                pdfConfig.setStrongEncryption(strong);
                pdfConfig.setUserPassword(userPassword);
                pdfConfig.setOwnerPassword(ownerPassword);
            }

            nodes = security.getElementsByTagName("Allow");
            if (nodes.getLength() > 0) {
                configSection = nodes.item(0);

                Element allow = (Element) configSection;

                // permission bit flags of the PDF writer
                int permissions = PdfMetaData.PERMISSION_NONE;

                // Starting from PERMISSION_NONE, each attribute equal to "true" ORs in one bit,
                // and absent attributes add nothing.
                if (Boolean.parseBoolean(allow.getAttribute("copy"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_COPY;
                // PERMISSION_TO_ALLOW_PRINT contains the bit that printDegraded sets, so print=true implies it.
                if (Boolean.parseBoolean(allow.getAttribute("print"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_PRINT;
                if (Boolean.parseBoolean(allow.getAttribute("printDegraded"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_PRINT_DEGRADED;
                if (Boolean.parseBoolean(allow.getAttribute("modifyContents"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_MODIFY_CONTENTS;
                if (Boolean.parseBoolean(allow.getAttribute("modifyAnnot"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_MODIFY_ANNOTATIONS;
                if (Boolean.parseBoolean(allow.getAttribute("fillIn"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_FILL_IN;
                if (Boolean.parseBoolean(allow.getAttribute("screenReaders"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_SCREEN_READERS;
                if (Boolean.parseBoolean(allow.getAttribute("assembly"))) permissions |= PdfMetaData.PERMISSION_TO_ALLOW_ASSEMBLY;

                // Hex output keeps the individual permission bits readable in the log.
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting permissions: " + Integer.toHexString(permissions));
                pdfConfig.setPermissions(permissions);
            }
        }

        // set up viewer mode
        nodes = ppConfig.getElementsByTagName("ViewerMode");
        if (nodes.getLength() > 0) {
            configSection = nodes.item(0);

            Element viewerMode = (Element) configSection;

            // viewer preference bit flags of the PDF writer
            int viewerModeFlags = PdfMetaData.VIEW_NONE;

            String viewerModeSetting = viewerMode.getAttribute("overview");
            // The value "undefined" skips the attribute. An unrecognized value is logged but adds
            // no flag, and each of the three attributes contributes at most one flag.
            if (!"undefined".equals(viewerModeSetting)) {
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting overview mode: " + viewerModeSetting);
                if ("none".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_NO_OVERVIEW;
                else if ("outlines".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_OUTLINES;
                else if ("thumbnails".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_THUMBNAILS;
            }

            viewerModeSetting = viewerMode.getAttribute("paging");
            if (!"undefined".equals(viewerModeSetting)) {
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting paging mode: " + viewerModeSetting);
                if ("single".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_SINGLE_PAGE;
                else if ("continous".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_CONTINOUS;
                else if ("odd".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_FACING_ODD;
                else if ("even".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_FACING_EVEN;
            }

            viewerModeSetting = viewerMode.getAttribute("scaling");
            if (!"undefined".equals(viewerModeSetting)) {
                if (LOGGER.isDebugEnabled()) LOGGER.debug("setting scaling mode: " + viewerModeSetting);
                if ("fit".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_FIT_WINDOW;
                else if ("center".equals(viewerModeSetting)) viewerModeFlags |= PdfMetaData.VIEW_CENTER_WINDOW;
            }

            // setViewerMode is called only when the section exists; with all three attributes
            // "undefined" it receives VIEW_NONE.
            pdfConfig.setViewerMode(viewerModeFlags);
        }


        // The font factory is attached after construction, because the converter is built only
        // from the metadata and the image factory.
        Html2Pdf pp = new Html2Pdf(pdfConfig, imageFactory);
        pp.setFontFactory(fontFactory);

        return new Html2PdfConfig(pp, mapper);
    }


    /**
     * Returns the factor that converts one unit to points, at 72 per inch: "mm" ≈ 2.835, "cm" ≈
     * 28.35, "in" 72, "pt" 1. Any other string, including an empty one, falls through to 1 and is
     * read as points.
     */
    private static float toPoints(String pUnit) {
        float result = 1;

        if ("mm".equals(pUnit)) result = 72F / 25.4F;
        else if ("cm".equals(pUnit)) result = 72F / 2.54F;
        else if ("in".equals(pUnit)) result = 72F / 1F;
        else if ("pt".equals(pUnit)) result = 1F;

        return result;
    }




//----- local classes -----

    private static final class SchemaHolder {
        /**
         * The JVM initializes this holder on first access to schema, so loadSchema runs once and
         * only when getSchema is first called.
         */
        public static final Schema schema = loadSchema();
    }

}
