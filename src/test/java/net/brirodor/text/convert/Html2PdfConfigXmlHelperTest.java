/*
 * Tests that an XML configuration, parsed together with a resource locator, yields an
 * Html2PdfConfig whose variables, document info, page format, fonts and security show up in the
 * PDF its converter writes, read back with PDFBox. It also checks the built-in default
 * configuration. Broken configurations must fail, some while parsing and one only at conversion.
 */
package net.brirodor.text.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.DocumentException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import net.brirodor.util.ReplacementException;
import net.brirodor.util.ResourceLocator;
import net.brirodor.util.ResourceLocatorImplResource;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.PageMode;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDTrueTypeFont;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.xml.sax.SAXException;

public class Html2PdfConfigXmlHelperTest {

    /**
     * Resolves resource names such as config-full.xml and fonts.xml against this test class's
     * package on the class path.
     */
    private static final ResourceLocator LOCATOR =
        new ResourceLocatorImplResource(Html2PdfConfigXmlHelperTest.class);

    private static Html2PdfConfig parse(String pXml) throws Exception {
        return Html2PdfConfigXmlHelper.parse(new ByteArrayInputStream(pXml.getBytes("UTF-8")), LOCATOR);
    }

    private static PDDocument convert(Html2PdfConfig pConfig, String pHtml) throws Exception {
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        // Renders into memory and reloads the bytes with PDFBox, so the checks see the written
        // file; callers must close the returned document.
        pConfig.getConverter().translate(new StringReader(pHtml), lOut);
        return PDDocument.load(lOut.toByteArray());
    }

    /** The first font of the page whose name contains pName, or null. */
    private static PDFont findFont(PDPage pPage, String pName) throws Exception {
        PDResources lResources = pPage.getResources();
        for (COSName lName : lResources.getFontNames()) {
            PDFont lFont = lResources.getFont(lName);
            // A substring test, so a font whose PDF name carries extra text around the family name
            // still matches; only the given page's resources are searched.
            if (lFont.getName().contains(pName)) return lFont;
        }
        return null;
    }

    /** Whether the page shows wider than high, with its /Rotate taken into account. */
    private static boolean isLandscape(PDPage pPage) {
        boolean lWide = pPage.getMediaBox().getWidth() > pPage.getMediaBox().getHeight();
        // A media box 595 wide and 842 high with /Rotate 90 gives lWide false and 90 % 180 != 0,
        // so the page counts as landscape; 270 acts the same, while 0 and 180 keep the box's own
        // shape.
        return pPage.getRotation() % 180 == 0 ? lWide : !lWide;
    }

    @Test
    public void fullConfigConvertsWithVariablesFontsDocInfoPageFormatAndSecurity() throws Exception {
        Html2PdfConfig lConfig = Html2PdfConfigXmlHelper.parse(LOCATOR.open("config-full.xml"), LOCATOR);
        // The expected title depends on the running JVM, so the configuration must build it from
        // that system property, and the test holds on any Java version.
        String lTitle = "Report on Sample " + System.getProperty("java.specification.version");
        assertEquals(lTitle, lConfig.getVariables().fill("${title}"));

        PDDocument lPdf = convert(lConfig, "<p>Configured body</p>");
        try {
            assertEquals(lTitle, lPdf.getDocumentInformation().getTitle());
            assertEquals("Sam Sample", lPdf.getDocumentInformation().getAuthor());
            PDPage lPage = lPdf.getPage(0);
            assertTrue(isLandscape(lPage));
            String lText = new PDFTextStripper().getText(lPdf);
            assertTrue(lText, lText.contains("Header " + lTitle));
            assertTrue(lText, lText.contains("Configured body"));
            PDFont lFont = findFont(lPage, "LiberationSans");
            // The configured LiberationSans must be a TrueType font embedded in the file, not a
            // reference left for the reader to supply.
            assertTrue(lFont instanceof PDTrueTypeFont);
            assertTrue(lFont.isEmbedded());
            // The file loads without a password yet is encrypted; its permissions allow printing,
            // copying and annotating but not other changes.
            assertTrue(lPdf.isEncrypted());
            AccessPermission lPermission = lPdf.getCurrentAccessPermission();
            assertTrue(lPermission.canPrint());
            assertTrue(lPermission.canExtractContent());
            assertTrue(lPermission.canModifyAnnotations());
            assertFalse(lPermission.canModify());
            assertEquals(PageMode.USE_OUTLINES, lPdf.getDocumentCatalog().getPageMode());
        } finally {
            lPdf.close();
        }
    }

    @Test
    public void defaultConvertsWithDefaultFonts() throws Exception {
        Html2PdfConfig lConfig = Html2PdfConfigXmlHelper.getDefault();
        // The default configuration must already define java.version from the system property of
        // that name.
        assertEquals(System.getProperty("java.version"), lConfig.getVariables().fill("${java.version}"));
        PDDocument lPdf = convert(lConfig, "<p>Default body</p>");
        try {
            PDPage lPage = lPdf.getPage(0);
            assertFalse(isLandscape(lPage));
            assertTrue(new PDFTextStripper().getText(lPdf).contains("Default body"));
            // The default body font is a Times font left unembedded, unlike the configured
            // TrueType font above.
            assertFalse(findFont(lPage, "Times").isEmbedded());
        } finally {
            lPdf.close();
        }
    }

    @Test
    public void brokenConfigsFail() throws Exception {
        try {
            // A margin lacking the top attribute must be rejected with SAXException while the XML
            // is read, before any PDF is made.
            parse("<Html2PdfConfig><PageFormat><Margin bottom='1' left='1' right='1'/></PageFormat></Html2PdfConfig>");
            fail("margin without top accepted");
        } catch (SAXException e) {
            // expected
        }
        try {
            // A flag written as 1 must be refused at parse time instead of being silently taken as
            // false.
            parse("<Html2PdfConfig><Security><Encryption strong='1'/></Security></Html2PdfConfig>");
            fail("flag 1, read as false, accepted");
        } catch (SAXException e) {
            // expected
        }
        try {
            // Variables are filled while parsing, so an unknown name inside ${...} fails there
            // with ReplacementException.
            parse("<Html2PdfConfig><DocInfo><Title value='${no.such.name}'/></DocInfo></Html2PdfConfig>");
            fail("unknown variable accepted");
        } catch (ReplacementException e) {
            // expected
        }
        // This configuration parses; the missing font file shows only when the converter builds
        // the PDF, as a DocumentException whose message names NoSuch.ttf.
        Html2PdfConfig lConfig = parse("<Html2PdfConfig><FontFactory file='fonts.xml'/>"
            + "<PageFormat><Font name='Missing' size='10'/></PageFormat></Html2PdfConfig>");
        try {
            convert(lConfig, "<p>text</p>").close();
            fail("missing font file accepted");
        } catch (DocumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("NoSuch.ttf"));
        }
    }
}
