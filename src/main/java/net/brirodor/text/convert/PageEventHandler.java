package net.brirodor.text.convert;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;

import net.brirodor.text.pdf.PdfMetaData;
import net.brirodor.util.Logger;

/**
 * Class for handling all common "page events", we are interested in like
 * rendering header and footers and stuff like that.
 */
class PageEventHandler extends PdfPageEventHelper
{
    /**
     * Logs under the Html2Pdf logger name, not this class.
     */
    private static final Logger log = Logger.getLogger (Html2Pdf.class);
    
    private PdfMetaData settings;
    /**
     * Null until onOpenDocument. Sections finished before that are prepared there; sections
     * finished later are prepared at once in finishSection.
     */
    private PdfContentByte content;
    private ArrayList<HeaderFooterSection> sections;
    private HeaderFooterSection currentSection;
    private HeaderFooterSection headerSection;
    private HeaderFooterSection footerSection;

    /**
     * Creates a new page event handler. No data is initialized at this point,
     * so finishSection may not be called.
     *
     * @param  pSettings  The settings for this document
     */
    PageEventHandler (PdfMetaData pSettings)
    {
        settings = pSettings;
        sections = new ArrayList<HeaderFooterSection> ();
    }

    /**
     * Gets the settings for this document.
     */
    final PdfMetaData getSettings ()
    {
        return settings;
    }

    /**
     * Sets the alignment for subsequent chunk additions to the current section. 
     *
     * @throws  DocumentException  if the given alignment is not one of
     *                             Element.ALIGN_LEFT, Element.ALIGN_RIGHT or
     *                             Element.ALIGN_CENTER
     *
     * @throws  IllegalStateException  if not between startSection and finishSection
     *                                 for a section.
     */
    final void setAlignment (int pAlignment) throws DocumentException
    {
        if (currentSection == null) {
            throw new IllegalStateException ("setChunkTarget may only be called " +
                    "between start/finishHeaderFooter");
        }
        currentSection.setAlignment (pAlignment);
    }

    /**
     * Starts the definition of either a header or a footer for the document. There
     * may be only one header and footer set for the pages, so if one is already
     * set, it will be replaced. Checking e.g. for even/odd pages is not done at
     * this level.
     *
     * @param  pHeader  true to start a header, false to start a footer
     */
    final void startSection (boolean pHeader)
    {
        if (log.isDebugEnabled ()) {
            log.debug ("starting " + (pHeader ? "header" : "footer"));
            log.debug ("pagesize is " + settings.getPageSize () + "/" +
                    settings.getOrientation ());
        }

        // An earlier section that was started but not finished is dropped without ever being added
        // to sections.
        currentSection = new HeaderFooterSection (pHeader, settings);
    }

    /**
     * Finishes the definition for a section.
     *
     * @param  pDoc  The document to adjust the margins for
     *
     * @throws  DocumentException  if preparing the document or adjusting its
     *                             margins fails
     *
     * @see HeaderFooterSection#prepare
     * @see Document#setMargins
     */
    final void finishSection (Document pDoc) throws DocumentException
    {
        // Needs a preceding startSection: currentSection is dereferenced below without a check.
        if (log.isDebugEnabled ()) {
            log.debug ("finishing " + (currentSection.isHeader () ? "header"
                    : "footer"));
        }

        // Before the document opens, preparing is left to onOpenDocument. Preparing in both places
        // would throw, because a part may be prepared only once.
        if (content != null) {
            currentSection.prepare (content);
        }
        // Every finished section stays in this list and is rendered on close, even one later
        // replaced as header or footer. headerSection and footerSection hold only the most recent
        // of each.
        sections.add (currentSection);

        // Read before currentSection is cleared two lines below.
        if (currentSection.isHeader ()) {
            headerSection = currentSection;
        } else {
            footerSection = currentSection;
        }
        // Further addChunk or setAlignment calls now fail until the next startSection.
        currentSection = null;

        // adjust margins for headers and footers
        pDoc.setMargins (settings.getMarginLeft (),
                         settings.getMarginRight (),
                         settings.getMarginTop () + (headerSection != null ? 5 : 0),
                         settings.getMarginBottom () +
                            (footerSection != null ? footerSection.getHeight () :
                                0));
    }

    /**
     * Adds a chunk to the current target (which can either be left, right or
     * center). If this chunk is not part of a header or footer and should not be,
     * finishSection must be called first.
     *
     * @param  pChunk  The chunk to add to the current target
     *
     * @throws  DocumentException  if adding the chunk to the target fails
     */
    final void addChunk (Chunk pChunk) throws DocumentException
    {
        // No guard: outside startSection/finishSection this throws NullPointerException.
        currentSection.addChunk (pChunk);
    }

    /**
     * Gets called when the document is opened. The following steps are performed:
     *   - create direct content for document
     *   - prepare all header/footer sections for rendering (= create pdf templates)
     *
     * Note: If there was an exception while preparing (should normally not happen),
     * it is notified (thrown).
     *
     * @param  pWriter  The pdf writer for the document
     * @param  pDoc     The document being opened
     *
     * @throws  IllegalStateException  if an internal exception occured (should only
     *                                 happen with Lowagie code)
     */
    public void onOpenDocument (PdfWriter pWriter, Document pDoc)
    {
        log.debug ("opening document");
        
        // One direct content is kept and used both to create every template and to draw on every
        // page.
        content = pWriter.getDirectContent ();
        for (HeaderFooterSection section : sections) {
            try {
                section.prepare (content);
            }
            catch (DocumentException ex)
            {
                // Page event callbacks cannot throw the checked DocumentException, so it is
                // wrapped.
                throw new IllegalStateException ("error preparing pdf templates: " + ex);
            }
        }

    }

    /**
     * Gets called when the document gets closed and renders all header/footer
     * sections to their final place on the document.
     *
     * Note: If there was an exception while rendering (should normally not happen),
     * it is notified (thrown).
     *
     * @param  pWriter  The pdf writer for the document
     * @param  pDoc     The document to be rendered
     *
     * @throws  IllegalStateException  if an error occured while rendering the
     *                                 header/footer parts (should only happen
     *                                 with lowagie code)
     */
    public void onCloseDocument (PdfWriter pWriter, Document pDoc)
    {
        log.debug ("closing document");
        
        for (HeaderFooterSection section : sections) {
            try {
                // Runs once at close, when the final page count is known; page-count chunks get
                // their number here.
                section.renderToDocument (pWriter, content);
            }
            catch (DocumentException ex)
            {
                // should normally not happen, as on opening an error would
                // be thrown
                throw new IllegalStateException ("error rendering pdf templates: " + ex);
            }
        }
    }

    /**
     * Called when a new page gets started. This adjusts the margins for header
     * and footer.
     */
    public void onStartPage (PdfWriter pWriter, Document pDoc)
    {
        if (log.isDebugEnabled ()) {
            log.debug ("starting page with size " + settings.getPageSize () + "/" +
                    settings.getOrientation ());
        }
    
        // Reapplied on every new page from the settings plus the current header/footer, so a
        // section finished later affects the following pages.
        pDoc.setMargins (settings.getMarginLeft (),
                         settings.getMarginRight (),
                         settings.getMarginTop () + (headerSection != null ? 5 : 0),
                         settings.getMarginBottom () +
                            (footerSection != null ? footerSection.getHeight (): 0));
    }

    /**
     * Gets called when a page is finished. This renders the current header/footer
     * if not null, against the size of the finished page; the size set for the next
     * page is left alone.
     *
     * Note: If there was an exception while rendering the templates to render
     * the document will be cancelled.
     *
     * @param  pWriter  The pdf writer for the document
     * @param  pDoc     The document to render the header/footer to
     *
     * @throws  IllegalStateException  if an internal error occured (should only
     *                                 occur on lowagie code level)
     */
    public void onEndPage (PdfWriter pWriter, Document pDoc)
    {
        log.debug ("ending page");
        
        if (headerSection != null || footerSection != null) {
            try {
                if (headerSection != null) {
                    headerSection.renderToPage (pWriter, pDoc, content);
                }
                if (footerSection != null) {
                    footerSection.renderToPage (pWriter, pDoc, content);
                }
            }
            catch (DocumentException ex)
            {
                throw new IllegalStateException ("error rendering pdf templates: " + ex);
            }
        }

        log.debug ("ended page");
    }

}
