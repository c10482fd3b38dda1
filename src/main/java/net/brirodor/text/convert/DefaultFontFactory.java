package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

import net.brirodor.text.pdf.PdfMetaFont;

/**
 * Default factory which tries to return the closes standard adobe font.
 */
public class DefaultFontFactory implements FontFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public final Font create(PdfMetaFont pMetaFont) throws DocumentException {
        // An IOException from loading the font is turned into a DocumentException, the only
        // checked exception the interface allows. Only the cause's text is kept.
        try {
            final BaseFont baseFont = createBaseFont(pMetaFont);
            return new Font(baseFont, pMetaFont.getSize(), pMetaFont.getStyle(),
                            pMetaFont.getColor());
        } catch (IOException e) {
            throw new DocumentException("error creating font: " + e);
        }
    }

    /**
     * Create a base font from a meta font.
     * 
     * @param pMetaFont the meta font.
     *
     * @return the base font.
     *
     * @throws com.lowagie.text.DocumentException if the mapping fails.
     * @throws java.io.IOException                if an i/o error occurs.
     */
    protected BaseFont createBaseFont(PdfMetaFont pMetaFont)
            throws DocumentException, IOException {
        // Standard fonts are created with CP1252 encoding and are not embedded.
        return BaseFont.createFont(getStandardFontName(pMetaFont), BaseFont.CP1252,
                                   BaseFont.NOT_EMBEDDED);
    }

    /**
     * Mapes a font to the closest predefined adobe font.
     *
     * @param pFont the font.
     *
     * @return the name of the closest adobe font.
     *
     * @throws DocumentException if the mapping fails.
     */
    private String getStandardFontName(PdfMetaFont pFont)
            throws DocumentException {

        // Maps the family name and style flags to one of the standard PDF font names. Any other
        // family throws.
        final String family = pFont.getFamily();
        final boolean bold = pFont.hasStyle(Font.BOLD);
        final boolean italic = pFont.hasStyle(Font.ITALIC);
        // Bold plus italic is tested first, because otherwise the bold branch would catch it and
        // the italic flag would be lost.
        final boolean boldItalic = bold && italic;

        // Family names match regardless of case, so "times" and "TIMES" both give a Times font.
        if ("Times".equalsIgnoreCase(family)) {
            if (boldItalic) {
                return "Times-BoldItalic";
            } else if (bold) {
                return "Times-Bold";
            } else if (italic) {
                return "Times-Italic";
            } else {
                return "Times-Roman";
            }
        } else if ("Helvetica".equalsIgnoreCase(family)) {
            if (boldItalic) {
                return "Helvetica-BoldOblique";
            } else if (bold) {
                return "Helvetica-Bold";
            } else if (italic) {
                return "Helvetica-Oblique";
            } else {
                return "Helvetica";
            }
        } else if ("Courier".equalsIgnoreCase(family)) {
            if (boldItalic) {
                return "Courier-BoldOblique";
            } else if (bold) {
                return "Courier-Bold";
            } else if (italic) {
                return "Courier-Oblique";
            } else {
                return "Courier";
            }
        } else if ("Symbol".equalsIgnoreCase(family)) {
            // Symbol and ZapfDingbats have no style variants, so bold and italic are ignored for
            // them.
            return "Symbol";
        } else if ("ZapfDingbats".equalsIgnoreCase(family)) {
            return "ZapfDingbats";
        }
        
        // Any unknown family ends here. A null family also ends here, because
        // equalsIgnoreCase(null) returns false.
        throw new DocumentException("unsupported font family: " + family);
    }

}
