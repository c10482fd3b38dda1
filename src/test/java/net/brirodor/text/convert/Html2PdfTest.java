/*
 * Converts small HTML documents with Html2Pdf and reads the PDFs back with PDFBox to check page
 * text and order, bold runs, table column widths, images and their folder limit, page size
 * changes, encryption and strict HTML checking. PdfMetaData carries each run's settings, such as
 * header, footer, passwords and strictness. Two helpers turn a converter and HTML into PDF bytes,
 * and a page into text that compares as one line.
 */
package net.brirodor.text.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.imageio.ImageIO;

import com.lowagie.text.DocumentException;

import net.brirodor.text.html.HtmlException;
import net.brirodor.text.pdf.PdfMetaData;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Html2PdfTest {

    /**
     * Gives each test a fresh temporary folder, which JUnit deletes afterwards; it holds the image
     * files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] translate(Html2Pdf pConverter, String pHtml) throws Exception {
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        // Uses the stream overload of translate with UTF-8 bytes, whereas the configuration tests
        // pass a Reader.
        pConverter.translate(new ByteArrayInputStream(pHtml.getBytes("UTF-8")), lOut);
        return lOut.toByteArray();
    }

    /** The text of one page from top to bottom, with runs of white space made single spaces. */
    private static String pageText(PDDocument pDoc, int pPage) throws IOException {
        PDFTextStripper lStripper = new PDFTextStripper();
        // Sorting by position puts the header first and the footer last whatever order the page
        // draws them in; collapsing white space lets line breaks compare as single spaces.
        lStripper.setSortByPosition(true);
        lStripper.setStartPage(pPage);
        lStripper.setEndPage(pPage);
        return lStripper.getText(pDoc).replaceAll("\\s+", " ").trim();
    }

    @Test
    public void translateWithHeaderFooterHeadingsBoldAndPageBreak() throws Exception {
        PdfMetaData lSettings = new PdfMetaData();
        lSettings.setPageHeader("Annual report");
        lSettings.setPageFooter("Page <pagenumber/> of <pagecount/>");
        // <pagebreak/> is not an HTML tag; the converter must take it as a forced break, giving
        // exactly two pages.
        byte[] lPdf = translate(new Html2Pdf(lSettings), "<html><head><title>t</title></head><body>"
            + "<h1>Title</h1><p>Some <b>bold</b> text &amp; more</p>"
            + "<pagebreak/><h2>Second</h2><p>End</p></body></html>");
        try (PDDocument lDoc = PDDocument.load(lPdf)) {
            assertEquals(2, lDoc.getNumberOfPages());
            // The footer's <pagenumber/> and <pagecount/> are filled per page, and &amp; comes out
            // as a plain ampersand.
            assertEquals("Annual report Title Some bold text & more Page 1 of 2", pageText(lDoc, 1));
            assertEquals("Annual report Second End Page 2 of 2", pageText(lDoc, 2));
            final StringBuilder lBold = new StringBuilder();
            new PDFTextStripper() {
                @Override
                protected void processTextPosition(TextPosition pText) {
                    // A glyph counts as bold when its font name contains Bold; the expected
                    // TitleboldSecond means both headings and the b element are bold and no other
                    // text is.
                    if (pText.getFont().getName().contains("Bold")) {
                        lBold.append(pText.getUnicode());
                    }
                }
            }.getText(lDoc);
            assertEquals("TitleboldSecond", lBold.toString());
        }
    }

    @Test
    public void tableWithColumnWidthsHeadingsColspanAndNestedTable() throws Exception {
        byte[] lPdf = translate(new Html2Pdf(), "<table border=\"1\" width=\"100%\">"
            + "<colgroup><col width=\"25%\"><col width=\"75%\"></colgroup>"
            + "<tr><th>Item</th><th>Amount</th></tr>"
            + "<tr><td colspan=\"2\">Wide</td></tr>"
            + "<tr><td>Left</td><td>Right<table><colgroup><col><col></colgroup>"
            + "<tr><td>n1</td><td>n2</td></tr></table></td></tr></table>");
        try (PDDocument lDoc = PDDocument.load(lPdf)) {
            assertEquals("Item Amount Wide Left Right n1 n2", pageText(lDoc, 1));
            // Holds the x positions of the first glyphs of Left and Right; L and R occur nowhere
            // else in the table text, and a glyph never seen leaves 0.
            final float[] lX = new float[2];
            new PDFTextStripper() {
                @Override
                protected void processTextPosition(TextPosition pText) {
                    if ("L".equals(pText.getUnicode())) {
                        lX[0] = pText.getX();
                    } else if ("R".equals(pText.getUnicode())) {
                        lX[1] = pText.getX();
                    }
                }
            }.getText(lDoc);
            // the first column takes a quarter of the table, which spans the text width (margins 50)
            float lTableWidth = lDoc.getPage(0).getMediaBox().getWidth() - 2 * 50;
            // For a page width of 595, as in the page size test below, the table is 495 wide, so
            // Right should start about 123.75 points after Left, within 5.
            assertEquals(lTableWidth / 4, lX[1] - lX[0], 5);
        }
    }

    @Test
    public void imagesThroughFileImageFactoryStayInTheirFolder() throws Exception {
        File lImages = folder.newFolder("img");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(lImages, "logo.png"));
        // x.png lies in the parent of the image folder, so the later ../x.png request names a file
        // that exists and can fail only through the folder check.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("x.png"));
        Html2Pdf lConverter = new Html2Pdf(new FileImageFactory(lImages.getPath()));
        // width 200% sizes the image on the page only; the embedded image must still hold the 4
        // source pixels across.
        byte[] lPdf = translate(lConverter, "<p>Logo <img src=\"logo.png\" width=\"200%\"></p>");
        try (PDDocument lDoc = PDDocument.load(lPdf)) {
            PDPage lPage = lDoc.getPage(0);
            int lImageCount = 0;
            for (org.apache.pdfbox.cos.COSName lName : lPage.getResources().getXObjectNames()) {
                PDImageXObject lImage = (PDImageXObject) lPage.getResources().getXObject(lName);
                assertEquals(4, lImage.getWidth());
                lImageCount++;
            }
            // Exactly one image object on the page.
            assertEquals(1, lImageCount);
        }
        try {
            translate(lConverter, "<p><img src=\"../x.png\"></p>");
            fail();
        } catch (DocumentException lException) {
            assertTrue(lException.getMessage(), lException.getMessage().contains("outside of image directory"));
        }
    }

    @Test
    public void pageBreakChangesSizeAndOrientationWithHeader() throws Exception {
        PdfMetaData lSettings = new PdfMetaData();
        lSettings.setPageHeader("Head");
        byte[] lPdf = translate(new Html2Pdf(lSettings), "<p>one</p>"
            + "<pagebreak orientation=\"LANDSCAPE\"/><p>two</p>"
            + "<pagebreak format=\"A5\" orientation=\"PORTRAIT\"/><p>three</p>");
        try (PDDocument lDoc = PDDocument.load(lPdf)) {
            assertEquals(3, lDoc.getNumberOfPages());
            // Sizes in points as shown: A4 portrait, then A4 landscape, then A5 portrait.
            assertEquals("595x842", size(lDoc.getPage(0)));
            assertEquals("842x595", size(lDoc.getPage(1)));
            assertEquals("421x595", size(lDoc.getPage(2)));
            // The header is still drawn on the page whose orientation changed.
            assertEquals("Head two", pageText(lDoc, 2));
        }
    }

    /** The page's width x height as shown, that is after its rotation. */
    private static String size(PDPage pPage) {
        float lWidth = pPage.getMediaBox().getWidth();
        float lHeight = pPage.getMediaBox().getHeight();
        // Swapping for /Rotate 90 or 270 makes a portrait box turned on its side read 842x595;
        // rounding drops fractional points.
        return pPage.getRotation() % 180 == 0 ? Math.round(lWidth) + "x" + Math.round(lHeight)
            : Math.round(lHeight) + "x" + Math.round(lWidth);
    }

    @Test
    public void encryptionWithUserPassword() throws Exception {
        PdfMetaData lSettings = new PdfMetaData();
        lSettings.setUserPassword("user");
        lSettings.setOwnerPassword("owner");
        byte[] lPdf = translate(new Html2Pdf(lSettings), "<p>secret</p>");
        try {
            // Loading without a password must fail, so the user password is really required to
            // open the file.
            PDDocument.load(lPdf).close();
            fail();
        } catch (InvalidPasswordException lExpected) {
            // opening needs the password
        }
        // The user password opens it, and the text still extracts.
        try (PDDocument lDoc = PDDocument.load(lPdf, "user")) {
            assertTrue(lDoc.isEncrypted());
            assertEquals("secret", pageText(lDoc, 1));
        }
    }

    @Test
    public void checkHtmlRejectsBadHtmlAndUnsupportedTagsInStrictMode() throws Exception {
        String lUnknownTag = "<p>fine <span>text</span></p>";
        PdfMetaData lLenient = new PdfMetaData();
        lLenient.setThrowUnsupportedFeatureException(false);
        // With unsupported features not thrown, the span tag passes checkHtml without an
        // exception.
        new Html2Pdf(lLenient).checkHtml(new StringReader(lUnknownTag));
        // strict is the default
        String[] lBad = {"<p>x</y>", "<p>text</p><table><tr><td>x</td></tr></table>", lUnknownTag};
        // Each sample must throw HtmlException under default settings; the span sample is the same
        // HTML the lenient run accepted, so it fails only through strictness.
        for (String lHtml : lBad) {
            try {
                new Html2Pdf().checkHtml(new StringReader(lHtml));
                fail(lHtml);
            } catch (HtmlException lExpected) {
                // bad html
            }
        }
    }
}
