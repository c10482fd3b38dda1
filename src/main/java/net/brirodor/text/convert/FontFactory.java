package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;

import net.brirodor.text.pdf.PdfMetaFont;

/**
 * Factory to create fonts.
 */
public interface FontFactory {

    /**
     * Creates a new font from a meta font.
     *
     * @param pMetaFont the meta font.
     *
     * @return the font.
     *
     * @throws com.lowagie.text.DocumentException if any error occurs.
     */
    Font create(PdfMetaFont pMetaFont) throws DocumentException;

}
