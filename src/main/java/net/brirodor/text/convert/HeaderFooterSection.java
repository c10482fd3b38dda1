package net.brirodor.text.convert;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import net.brirodor.text.pdf.PdfMetaData;

/**
 * Simple container class to encapsulate aligned header/footer sections into
 * one section. There are methods to set the update target and push content to
 * it and to prepare and render the left, center and right parts together.
 */
class HeaderFooterSection
{
    /**
     * Stays null until setAlignment is called; addChunk throws until then.
     */
    private AlignedSection target;
    private AlignedSection leftPart;
    private AlignedSection centerPart;
    private AlignedSection rightPart;

    /**
     * Creates a new header/footer section.
     *
     * @param  pHeader    true for a header section or false for a footer
     * @param  pSettings  The general settings for the pdf
     */
    HeaderFooterSection (boolean pHeader, PdfMetaData pSettings)
    {
        leftPart = new AlignedSection (pHeader, Element.ALIGN_LEFT, pSettings);
        centerPart = new AlignedSection (pHeader, Element.ALIGN_CENTER, pSettings);
        rightPart = new AlignedSection (pHeader, Element.ALIGN_RIGHT, pSettings);
    }

    /**
     * Gets true when this section holds headers.
     */
    boolean isHeader ()
    {
        // All three parts are built with the same pHeader, so asking the left part gives the same
        // answer as any other.
        return leftPart.isHeader ();
    }

    /**
     * Gets true when this section holds footers.
     */
    boolean isFooter ()
    {
        return leftPart.isFooter ();
    }

    /**
     * Gets the height of this section.
     */
    float getHeight ()
    {
        // The tallest part sets the section height, e.g. left 12, center 18 and right 0 give 18.
        return Math.max (leftPart.getHeight (),
               Math.max (centerPart.getHeight (),
                         rightPart.getHeight ()));
    }

    /**
     * Sets the update target based on the alignment parameter.
     *
     * @param  pAlignment  The alignment
     *
     * @throws  DocumentException  if the alignment is not one of 
     *                             Element.ALIGN_LEFT,
     *                             Element.ALIGN_RIGHT or
     *                             Element.ALIGN_CENTER
     */
    void setAlignment (int pAlignment) throws DocumentException
    {
        switch (pAlignment) {
            case Element.ALIGN_LEFT:
                target = leftPart;
                break;
            case Element.ALIGN_CENTER:
                target = centerPart;
                break;
            case Element.ALIGN_RIGHT:
                target = rightPart;
                break;
            default:
                throw new DocumentException ("invalid alignment: " + pAlignment);
        }
    }

    /**
     * Adds a chunk to the currently set target.
     *
     * @param  pChunk  The chunk to add
     *
     * @throws  DocumentException  if no target has yet been defined via setAlignment
     */
    void addChunk (Chunk pChunk) throws DocumentException
    {
        if (target == null) {
            throw new DocumentException ("no chunk target specified yet");
        }
        target.addChunk (pChunk);

        // make all areas equal heights!
        float height = getHeight ();
        leftPart.updateHeight (height);
        centerPart.updateHeight (height);
        rightPart.updateHeight (height);
    }

    /**
     * Prepares this section to be rendered to a page or a document. This usually
     * needs some information from the document about fonts and graphics, so it can
     * be done more or less efficiently later on.
     *
     * @throws  DocumentException  if rendering the chunk to a pdf template fails for
     *                             any reason
     */
    void prepare (PdfContentByte pContent) throws DocumentException
    {
        // Each part throws IllegalStateException on a second prepareForRender, so a section must
        // be prepared exactly once.
        leftPart.prepareForRender (pContent);
        centerPart.prepareForRender (pContent);
        rightPart.prepareForRender (pContent);
    }

    /**
     * Renders the given header to a page.
     *
     * @param  pWriter  The pdf writer for the document
     * @param  pDoc     The document the header will get printed on
     * @param  pTarget  The target content will get rendered to
     *
     * @throws  DocumentException  if rendering to the document fails.
     */
    void renderToPage (PdfWriter pWriter, Document pDoc, PdfContentByte pTarget)
            throws DocumentException
    {
        // The order of the parts does not matter here: each part works out its own position from
        // its alignment.
        leftPart.renderToPage (pWriter, pDoc, pTarget);
        centerPart.renderToPage (pWriter, pDoc, pTarget);
        rightPart.renderToPage (pWriter, pDoc, pTarget);
    }

    /**
     * Renders the given header to the document. All chunks on header/footer will get
     * rendered as expected on a page: The current page will be used for the page
     * number while the total count will be from the last page of the document
     * after rendering.
     *
     * @param  pWriter   The pdf writer for the document
     * @param  pContent  The document the header will get printed on
     *
     * @throws  DocumentException  if rendering to the document fails.
     */
    void renderToDocument (PdfWriter pWriter, PdfContentByte pContent)
            throws DocumentException
    {
        // Every part must have been prepared first, or this throws IllegalStateException.
        leftPart.renderToDocument (pWriter, pContent);
        centerPart.renderToDocument (pWriter, pContent);
        rightPart.renderToDocument (pWriter, pContent);
    }

}
