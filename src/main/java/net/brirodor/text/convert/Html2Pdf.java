package net.brirodor.text.convert;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Watermark;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.MalformedURLException;

import net.brirodor.text.html.HtmlElement;
import net.brirodor.text.html.HtmlException;
import net.brirodor.text.html.HtmlText;
import net.brirodor.text.html.parser.HtmlParser;
import net.brirodor.text.pdf.PdfMetaData;
import net.brirodor.util.Logger;
import net.brirodor.util.NullDevice;

/**
 * Transforms an html file into an pdf file by using the pdf meta data.
 */
public class Html2Pdf {

    private static final Logger log = Logger.getLogger(Html2Pdf.class);
    
    /**
     * The settings, and text to include.
     */
    private PdfMetaData settings;
    /**
     * Creates fonts for the pdf.
     */
    private FontFactory fontFactory;
    /**
     * Creates images for the pdf.
     */
    private ImageFactory imageFactory;

    /**
     * Creates an instance of <code>Html2Pdf</code> with default pdf settings,
     * and a simple font factory.
     */
    public Html2Pdf() {
        // Uses a new PdfMetaData and the DefaultImageFactory, so any image in the input makes
        // translation fail.
        this(new DefaultImageFactory());
    }

    /**
     * Creates an instance of <code>Html2Pdf</code> with given settings, and a simple font factory.
     * @param pSettings the pdf settings.
     *
     * @throws java.lang.IllegalArgumentException
     *          if settings are <code>null</code>
     */
    public Html2Pdf(PdfMetaData pSettings) {
        this(pSettings, new DefaultImageFactory());
    }

    /**
     * Creates an instance of <code>Html2Pdf</code> with default settings, given image factory,
     * and a simple font factory.
     * @param pImageFactory the image factory. Must never be <code>null</code>.
     *
     * @throws java.lang.IllegalArgumentException
     *          if image factory is <code>null</code>
     */
    public Html2Pdf(ImageFactory pImageFactory) {
        this(new PdfMetaData(), pImageFactory);
    }

    /**
     * Creates an instance of <code>Html2Pdf</code> with given settings, and image factory.
     * @param pSettings the settings. Must never be <code>null</code>.
     * @param pImageFactory the image factory. Must never be <code>null</code>.
     *
     * @throws java.lang.IllegalArgumentException
     *          if settings, or image factory are <code>null</code>
     */
    public Html2Pdf(PdfMetaData pSettings, ImageFactory pImageFactory) {
        setSettings(pSettings);
        // Every constructor installs DefaultFontFactory. A different font factory can only be set
        // afterwards with setFontFactory.
        setFontFactory(new DefaultFontFactory());
        setImageFactory(pImageFactory);
    }

    /**
     * Sets the pdf settings.
     * @param pSettings the settings. Must never be <code>null</code>.
     *
     * @throws java.lang.IllegalArgumentException
     *          if settings are <code>null</code>
     */
    public void setSettings(PdfMetaData pSettings) {
        if (pSettings != null) {
            this.settings = pSettings;
        } else {
            throw new IllegalArgumentException("settings are null");
        }
    }

    /**
     * Sets the font factory.
     * @param pFontFactory the factory. Must never be <code>null</code>.
     *
     * @throws java.lang.IllegalArgumentException
     *          if font factory is <code>null</code>
     */
    public void setFontFactory(FontFactory pFontFactory) {
        if (pFontFactory != null) {
            this.fontFactory = pFontFactory;
        } else {
            throw new IllegalArgumentException("font factory is null");
        }
    }

    /**
     * Sets the image factory.
     * @param pImageFactory the factory. Must never be <code>null</code>.
     *
     * @throws java.lang.IllegalArgumentException
     *          if image factory is <code>null</code>
     */
    public void setImageFactory(ImageFactory pImageFactory) {
        if (pImageFactory != null) {
            this.imageFactory = pImageFactory;
        } else {
            throw new IllegalArgumentException("image factory is null");
        }
    }

    /**
     * Checks the well formness of given html.
     * Same as by calling translate(pStream, dev/null), but sometimes
     * more readable.
     *
     * @param pStream         the input stream. Must never be <code>null</code>.
     *
     * @throws net.brirodor.text.html.HtmlException
     *          if any html syntax error occurs.
     * @throws java.io.IOException
     *          if an i/o error occurs.
     * @throws java.lang.NullPointerException
     *          if stream is <code>null</code>
     */
    public void checkHtml(InputStream pStream) throws HtmlException, IOException {
        checkHtml(new InputStreamReader(pStream));
    }

    /**
     * Checks the well formness of given html.
     * Same as by calling translate(reader, dev/null), but sometimes
     * more readable.
     *
     * @param pReader         the input stream. Must never be <code>null</code>.
     *
     * @throws net.brirodor.text.html.HtmlException
     *          if any html syntax error occurs.
     * @throws java.io.IOException
     *          if an i/o error occurs.
     * @throws java.lang.NullPointerException
     *          if stream is <code>null</code>
     */
    public void checkHtml(Reader pReader) throws HtmlException, IOException {
        try {
            // Runs the whole translation into a NullDevice and discards the PDF.
            translate(pReader, new NullDevice());
        } catch (DocumentException e) {
            // The message falls back to toString() when it is null, so the rethrown HtmlException
            // always has text. Only the text is kept, not the cause.
            throw new HtmlException(e.getMessage() != null ? e.getMessage() : e.toString());
        } catch (HtmlException e) {
            throw new HtmlException(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            // The reader is also closed inside translate. A second close has no effect on a stream
            // that is already closed.
            pReader.close();
        }
    }

    /**
     * Translates given html stream into a pdf output stream.
     * @param pInputStream    the input stream. Must never be <code>null</code>.
     * @param pOutputStream   the output stream. Must never be <code>null</code>.
     *
     * @throws com.lowagie.text.DocumentException
     *          if any PDF generating error occurs.
     * @throws net.brirodor.text.html.HtmlException
     *          if any html syntax error occurs.
     * @throws java.io.IOException
     *          if an i/o error occurs.
     * @throws java.lang.NullPointerException
     *          if stream is <code>null</code>
     */
    public void translate(InputStream pInputStream, OutputStream pOutputStream)
            throws DocumentException, HtmlException, IOException {
        // InputStreamReader uses the platform default charset for the HTML.
        translate(new InputStreamReader(pInputStream), pOutputStream);
    }


    /**
     * Translates given html stream into a pdf output stream.
     * @param pReader   the reader. Must never be <code>null</code>.
     * @param pOutput   the output stream. Must never be <code>null</code>.
     *
     * @throws com.lowagie.text.DocumentException
     *          if any PDF generating error occurs.
     * @throws net.brirodor.text.html.HtmlException
     *          if any html syntax error occurs.
     * @throws java.io.IOException
     *          if an i/o error occurs.
     * @throws java.lang.NullPointerException
     *          if stream is <code>null</code>
     */
    public void translate(final Reader pReader, final OutputStream pOutput)
            throws DocumentException, HtmlException, IOException {
        log.debug("translate start");
        // keep a copy of the settings, which is restored after the translation
        final PdfMetaData lSettings = this.settings.duplicate();
        try {
            if (log.isDebugEnabled()) {
                log.debug("creating document with pagesize " + this.settings.getPageSize() + "/" + this.settings.getOrientation());
            }
            final Rectangle pageRect = HtmlToPdfVisitor.toPageRectangle(this.settings.getPageSize(), this.settings.getOrientation());
            final Document document = new Document(pageRect,
                                                   this.settings.getMarginLeft(),
                                                   this.settings.getMarginRight(),
                                                   this.settings.getMarginTop(),
                                                   this.settings.getMarginBottom());
            final PageEventHandler pageHandler = new PageEventHandler(this.settings);
            // The page event handler is attached before the document is opened, so it also
            // receives the events of the first page.
            final PdfWriter pdfWriter = PdfWriter.getInstance(document, pOutput);
            pdfWriter.setPageEvent(pageHandler);
            // Encryption is applied only when a password is set or the permissions differ from
            // PERMISSION_ALL. iText accepts encryption, viewer preferences and metadata only before
            // document.open(), which is called further down.
            if (    this.settings.getUserPassword().length() > 0
                 || this.settings.getOwnerPassword().length() > 0
                 || this.settings.getPermissions() != PdfMetaData.PERMISSION_ALL
               ) {
                pdfWriter.setEncryption(this.settings.isStrongEncryption(), this.settings.getUserPassword(), this.settings.getOwnerPassword(), this.settings.getPermissions());
            }
            pdfWriter.setViewerPreferences(this.settings.getViewerMode());
            document.addTitle(this.settings.getDocTitle());
            document.addAuthor(this.settings.getDocAuthor());
            document.addSubject(this.settings.getDocSubject());
            document.addCreator(this.settings.getDocCreator());
            document.addKeywords(this.settings.getDocKeywords());
            document.addCreationDate();
            document.addProducer();
            // An empty image name means no watermark. With DefaultImageFactory, any other name
            // makes the whole translation fail.
            if (!"".equals(this.settings.getWaterMarkImageName())) {
                Image lImage = this.imageFactory.create(this.settings.getWaterMarkImageName());
                lImage.scaleAbsolute(this.settings.getWaterMarkWidth(), this.settings.getWaterMarkHeight());
                // calculate image position
                float lLeft = (pageRect.width() - this.settings.getWaterMarkWidth()) / 2;
                float lTop = (pageRect.height() - this.settings.getWaterMarkHeight()) / 2;
                try {
                    document.add(new Watermark(lImage, lLeft, lTop));
                } catch (MalformedURLException lException) {
                    // The MalformedURLException is rethrown as a plain IOException that carries
                    // only its text.
                    throw new IOException("error creating watermark: "+lException);
                }
            }
            // prepare html and pdf
            HtmlToPdfVisitor visitor = new HtmlToPdfVisitor(pageHandler, this.fontFactory,
                                                            this.imageFactory, document);
            // Header and footer are wrapped in pageheader and pagefooter elements and parsed
            // before the document is opened. true marks the header; false below marks the footer.
            if (this.settings.getPageHeader().length() > 0) {
                visitor.processHeaderFooter(HtmlParser.parse("<" + HtmlToPdfVisitor.PAGEHEADER_TAG + ">"
                                                            + this.settings.getPageHeader() + "</" + HtmlToPdfVisitor.PAGEHEADER_TAG + ">"),
                                            true);
            }
            if (this.settings.getPageFooter().length() > 0) {
                visitor.processHeaderFooter(HtmlParser.parse("<" + HtmlToPdfVisitor.PAGEFOOTER_TAG + ">"
                                                            + this.settings.getPageFooter() + "</" + HtmlToPdfVisitor.PAGEFOOTER_TAG + ">"),
                                            false);
            }
            // and run through tree
            document.open();
            try {
                HtmlElement lHtml = HtmlParser.parse(pReader);
                // Empty input can make the parser return null. An empty text element is used
                // instead, so processBody always gets an element.
                if (lHtml == null) {
                    lHtml = new HtmlText("");
                }
                visitor.processBody(lHtml);
            } catch (Exception lException) {
                // The document is closed even when body processing fails, but closing a document
                // without pages throws, and that must not hide the pending exception.
                try {
                    document.close();
                } catch (RuntimeException lCloseException) {
                    lException.addSuppressed(lCloseException);
                }
                throw lException;
            }
            document.close();
        } finally {
            // This runs on every path, including exceptions: the reader is closed and the settings
            // copy is restored.
            pReader.close();
            this.settings = lSettings;
            log.debug("translate end");
        }
    }

    /**
     * Returns the class (project) version
     *
     * @return version info.
     */
    public static String getClassVersion() {
        // Reports the version of the text package, not of this class alone.
        return VersionInfo.INSTANCE.getVersion();
    }

} // Html2Pdf
