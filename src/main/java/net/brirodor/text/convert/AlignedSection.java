package net.brirodor.text.convert;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import net.brirodor.text.pdf.PdfMetaData;
import net.brirodor.util.Logger;

/**
 * Class for implementing one aligned (left, center or right) part of a header
 * or footer.
 */
class AlignedSection
{
    private static final Logger log = Logger.getLogger (Html2Pdf.class);
    
    private PdfMetaData settings;

    private boolean header;
    private int alignment;
    private ArrayList<Chunk> chunks;

    // the following fields are only used for rendering
    private ArrayList<Object> renderables;
    /**
     * One template per rendered page, each mapped to its still-undrawn contents. templatePages
     * records that page's number.
     */
    private HashMap<PdfTemplate, ArrayList<Object>> templateContents;
    private HashMap<PdfTemplate, Integer> templatePages;
    
    /**
     * Starts at 0 and only grows through updateHeight.
     */
    private float height;

    /**
     * Creates a new aligned section starting at 0.
     *
     * @param  pHeader     true for a header, false for a footer
     * @param  pAlignment  The alignment to start at
     * @param  pSettings   General settings for document
     *
     * @throws  IllegalArgumentException  if pAlignment is not one of
     *                                    Element.ALIGN_LEFT, ALIGN_RIGHT or
     *                                    ALIGN_CENTER
     *
     * @throws  NullPointerException  if pSettings is null
     */
    AlignedSection (boolean pHeader, int pAlignment, PdfMetaData pSettings)
    {
        if (pSettings == null) {
            throw new NullPointerException ("pSettings is null");
        }

        // Fields are set only for the three valid alignments; anything else throws before any
        // field is assigned.
        switch (pAlignment) {
            case Element.ALIGN_LEFT:
            case Element.ALIGN_CENTER:
            case Element.ALIGN_RIGHT:
                settings = pSettings;
                header = pHeader;
                alignment = pAlignment;
                chunks = new ArrayList<Chunk> ();
                break;
            default:
                throw new IllegalArgumentException ("invalid alignment: " + pAlignment);
        }
    }

    /**
     * Gets true when this section is a header.
     */
    boolean isHeader ()
    {
        return header;
    }

    /**
     * Gets true when this section is a footer.
     */
    boolean isFooter ()
    {
        return !header;
    }

    /**
     * Gets the height of this section.
     */
    float getHeight ()
    {
        return height;
    }

    /**
     * Updates the height of this section (if it grew bigger).
     *
     * @param  pHeight  The new (possibly) height of this section
     */
    void updateHeight (float pHeight)
    {
        height = Math.max (height, pHeight);
    }

    /**
     * Adds a chunk to the list of chunks for the target. This does not define any
     * new lines, the chunk will be appended to the last line.
     *
     * @param  pChunk  The chunk to be added
     *
     * @throws  NullPointerException  if pChunk is null
     */
    void addChunk (Chunk pChunk)
    {
        if (pChunk == null) {
            throw new NullPointerException ("pChunk is null");
        }

        // Chunks added after preparing would never reach renderables, so adding is refused.
        if (renderables != null) {
            throw new IllegalStateException ("adding chunks after prepareForRender not allowed");
        }

        chunks.add (pChunk);
        if (pChunk.getImage () != null) {
            // Images count with their scaled height; text counts with the font's leading at line
            // spacing 1.5.
            updateHeight (pChunk.getImage ().scaledHeight ());
        } else if (pChunk.font () != null){
            updateHeight (pChunk.font ().leading (1.5f));
        }
    }

    /**
     * Prepares this template for rendering. This method converts all the chunks
     * in a list to pdf templates and contents. After preparation, no more chunks
     * may be added.
     *
     * Implementation: Create a large list of all contents, some will be chunks,
     * others will be templates. All chunks will be rendered to templates directly
     * when they can be done, some (like "page x of y") will have to be rendered
     * during document rendering.
     *
     * @param  pContent  The document the header/footer sections will be rendered to
     *                   lateron.
     *
     * @throws  IllegalStateException  if this method has already been called for
     *                                 this section
     *
     * @throws  DocumentException  if rendering of a chunk returns a document
     *                             exception (= illegal content on a chunk)
     */
    void prepareForRender (PdfContentByte pContent) throws DocumentException
    {
        if (renderables != null) {
            throw new IllegalStateException ("calling prepareForRender multiple " +
                    "times not allowed");
        }

        log.debug ("prepareForRender");

        PdfTemplate template;

        renderables = new ArrayList<Object> ();
        templateContents = new HashMap<PdfTemplate, ArrayList<Object>> ();
        templatePages = new HashMap<PdfTemplate, Integer> ();

        for (Chunk chunk : chunks) {
            Image image = chunk.getImage ();
            PdfTemplate imageTemplate = null;
            if (image != null) {
                imageTemplate = pContent.createTemplate (image.scaledWidth (),
                        image.scaledHeight ());
                imageTemplate.addImage (image,
                        image.scaledWidth (),
                        0,
                        0,
                        image.scaledHeight (),
                        0,
                        0);
            }

            // A null writer makes page-number and page-count chunks come back null. They stay as
            // plain Chunks to be filled in later.
            template = imageTemplate != null ? imageTemplate : 
                    renderChunk (chunk, pContent, null, false);

            renderables.add (template != null ? template : chunk);
        }
    }

    /**
     * Renders this section to a page of the document. It gets called with the
     * current page number of the document.
     *
     * This method uses a pdf template for the whole area which the header or
     * footer can occupy at most; the contents are put on that template when the
     * document gets rendered.
     *
     * @param  pWriter   The current pdf writer (could be needed for headers/footers)
     * @param  pDoc      the current document
     * @param  pContent  The current target for page content
     *
     * @throws  IllegalStateException  if prepareForRender has not been called
     *
     * @throws  DocumentException  if preparation of the page for rendering fails
     *                             for some reason (should normally not happen)
     */
    void renderToPage (PdfWriter pWriter, Document pDoc, PdfContentByte pContent) throws DocumentException
    {
        if (renderables == null) {
            throw new IllegalStateException ("calling renderToPage only allowed after prepareForRender");
        }

        Rectangle pageSize = pDoc.getPageSize ();
        float marginBottom = settings.getMarginBottom ();
        float marginTop = settings.getMarginTop ();
        float marginLeft = settings.getMarginLeft ();
        float marginRight = settings.getMarginRight ();

        float height = getHeight ();
        float width = pageSize.width () - marginLeft - marginRight;
        float left = marginLeft;
        // A header sits just above the top margin, a footer just below the bottom margin. E.g.
        // page height 842, top margin 36, height 15: header spans 806 to 821. Bottom margin 36:
        // footer spans 21 to 36.
        float top = header ? pageSize.height () - marginTop : marginBottom - height;

        if (log.isDebugEnabled ()) {
            // Converts points to millimetres (/72 for inches, *2.54 for cm, *10), e.g. 595 points
            // gives 210.
            log.debug ("renderToPage " + Math.round (pageSize.width () / 72.0 * 2.54 * 10) + "x" +
                       Math.round (pageSize.height () / 72.0 * 2.54 * 10));
        }

        // create a temporary work area for rendering the chunks
        PdfTemplate template = pContent.createTemplate (width, height);

        // create list of "printables"
        ArrayList<Object> printables = new ArrayList<Object> ();
        for (Object printable : renderables) {
            Chunk chunk = null;

            // render chunk
            if (printable instanceof Chunk) {
                chunk = (Chunk) printable;
                // render templates now, if possible
                printable = renderChunk (chunk, pContent, pWriter, false);
            }

            // add to printables
            if (printable != null) {
                printables.add (printable);

            // otherwise add as chunk
            } else {
                // The original chunk is kept so renderToDocument can draw it once the page count
                // is known.
                printables.add (chunk);
            }
        }

        // render delimiters
        if (header && settings.isShowHeaderDelimiter() ||
                !header && settings.isShowFooterDelimiter()) {
            // The delimiter is drawn on the edge facing the body: the bottom of a header, the top
            // of a footer.
            float y = header ? 0 : height;
            template.moveTo (0, y);
            template.lineTo (template.getWidth(), y);
            template.stroke ();
        }

        // remember contents and page number, they get rendered to the template
        // when the document is rendered
        templateContents.put (template, printables);
        // Keeps the page number so renderToDocument can tell even pages for swapping.
        templatePages.put (template, pWriter.getPageNumber ());
        // The empty template is placed now; its contents are drawn into it at close, and every
        // page shows the filled result.
        pContent.addTemplate (template, left, top);
    }

    /**
     * Renders the chunks to the document. 
     *
     * @param  pWriter   The pdf writer for this document
     * @param  pContent  The document to render the chunks to
     *
     * @throws  IllegalStateException  if prepareForRender has not been called
     *
     * @throws  DocumentException  if rendering fails for some reason
     */
    void renderToDocument (PdfWriter pWriter, PdfContentByte pContent) throws DocumentException
    {
        if (renderables == null) {
            throw new IllegalStateException ("calling renderToDocument only " +
                    "allowed after prepareForRender");
        }

        log.debug ("renderToDocument");

        // Swapping mirrors left and right alignment on even pages; centered parts are not
        // affected.
        boolean swap = header ? settings.isSwapHeaderOnEvenPages () : settings.isSwapFooterOnEvenPages ();
        // loop through templates
        for (PdfTemplate template : templateContents.keySet ()) {
            ArrayList<Object> contents = templateContents.get (template);
            boolean even = templatePages.get (template) % 2 == 0;
            float pageWidth = template.getWidth ();
            float alignmentOffset = 0f;
            float width = 0f;

            // render chunks to pdf templates
            for (ListIterator<Object> it = contents.listIterator (); it.hasNext (); ) {
                Object printable = it.next ();
                if (printable instanceof Chunk) {
                    // Replace the chunk in place. add inserts before the cursor, so iteration goes
                    // on with the next element.
                    it.remove ();
                    printable = renderChunk ((Chunk) printable, pContent, pWriter, true);
                    it.add (printable);
                }
                // By now every element is a template. width is the total width of the line.
                width += ((PdfTemplate) printable).getWidth ();
            }

            // render all pdf templates
            float pdfHeight = header ? 1 : 0;
            for (ListIterator<Object> it = contents.listIterator (); it.hasNext (); ) {
                PdfTemplate printable = (PdfTemplate) it.next ();

                float left = 0f;
                // alignmentOffset moves each piece past the previous one, so pieces sit side by
                // side. E.g. pageWidth 500 with pieces 40 and 60: centered at 200 and 240,
                // right-aligned at 400 and 440.
                switch (alignment) {
                    case Element.ALIGN_LEFT:
                        left = alignmentOffset;
                        if (swap && even) {
                            left = pageWidth - width + alignmentOffset;
                        }
                        break;
                    case Element.ALIGN_CENTER:
                        left = (pageWidth - width) / 2 + alignmentOffset;
                        break;
                    case Element.ALIGN_RIGHT:
                        left = pageWidth - width + alignmentOffset;
                        if (swap && even) {
                            left = alignmentOffset;  
                        }
                }

                template.addTemplate (printable, left, pdfHeight);
                alignmentOffset += printable.getWidth ();
            }
        }
    }

    /**
     * Renders a chunk to a pdf template.
     *
     * @param  pChunk         The chunk to be rendered
     * @param  pContent       The current direct content
     * @param  pWriter        The current pdf writer
     * @param  pIsDocumentPass true when rendering for rendering to document,
     *                         false to render for buffered chunks for page footers
     *
     * @return The rendered pdf template or null if the render process was 
     *         unsuccessful because of a late arrival
     */
    private PdfTemplate renderChunk (Chunk pChunk, PdfContentByte pContent,
            PdfWriter pWriter, boolean pIsDocumentPass) throws DocumentException
    {
        PdfTemplate template = null;
        Font font = pChunk.font ();
        BaseFont baseFont = font.getBaseFont ();
        String contents = pChunk.content ();
        boolean isPageNumber = pChunk.getMarkupAttribute (HtmlToPdfVisitor.PAGENUMBER_TAG) == HtmlToPdfVisitor.PAGENUMBER_TAG;
        boolean isPageCount = pChunk.getMarkupAttribute (HtmlToPdfVisitor.PAGECOUNT_TAG) == HtmlToPdfVisitor.PAGECOUNT_TAG;

        if (isPageNumber) {
            // Without a writer (the prepare pass) the number stays null, so the chunk is left for
            // a later pass.
            contents = pWriter != null ? "" + pWriter.getPageNumber() : null;

        // page count is only known when rendering to the document, so insert
        // the number of the last page then
        } else if (isPageCount) {
            // Only the close-time pass gets a count: one less than the writer's page number then,
            // e.g. 6 gives 5.
            contents = (pIsDocumentPass && pWriter != null) ?
                "" + (pWriter.getPageNumber () - 1) : null;
        }

        // create pdf template
        if (contents != null) {
            // The template is exactly as wide as the text at this font size and as high as the
            // section.
            template = pContent.createTemplate (baseFont.getWidthPoint (contents,
                        font.size ()), height);
            template.beginText ();
            template.setFontAndSize (baseFont, font.size ());
            if (font.color () != null) {
                template.setColorFill (font.color ());
                template.setColorStroke (font.color ());
            }
            // The baseline sits a quarter of the section height up, e.g. 3.75 for a height of 15.
            template.setTextMatrix (0, height / 4);
            template.showText (contents);
            template.endText ();
        }

        return template;
    }

}
