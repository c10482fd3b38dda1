package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.HashMap;

import net.brirodor.text.pdf.PdfMetaFont;
import net.brirodor.util.ResourceLocator;

/**
 * Basic font factory to create true type fonts from resource directories.
 */
public class TrueTypeFontFactory extends ResourceFontFactory {

    /**
     * Keyed by font file name, so families or styles sharing a file share one BaseFont. Entries
     * are never removed.
     */
    private HashMap<String, BaseFont> fontCache;

    /**
     * Constructor of a new font factory for the specified font prefix.
     * @param pFontPrefix font prefix setting; may not be <code>null</code>
     * @param pStandardLoaderBase the loader base during resource lookup
     * @exception IllegalArgumentException if <code>pFontPrefix</code>
     * is <code>null</code>
     */
    public TrueTypeFontFactory(String pFontPrefix, Class pStandardLoaderBase) {
        super(pFontPrefix, pStandardLoaderBase);

        this.fontCache = new HashMap<String, BaseFont>();
    }

    /**
     * Constructor of a new font factory for the specified font prefix.
     * @param pFontPrefix font prefix setting; may not be <code>null</code>
     * @param pLoader the loader for locating font resources
     * @exception IllegalArgumentException if <code>pFontPrefix</code>
     * is <code>null</code>
     */
    public TrueTypeFontFactory(String pFontPrefix, ResourceLocator pLoader) {
        super(pFontPrefix, pLoader);

        this.fontCache = new HashMap<String, BaseFont>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseFont createBaseFont(PdfMetaFont pFont) throws DocumentException, IOException {
        BaseFont baseFont = null;
        String fontFamily = pFont.getFamily();
        // Families with no mapping fall back to DefaultFontFactory handling.
        if (isFontMapped(fontFamily)) {
            // A mapped family that lacks the requested style throws DocumentException here, with
            // no fallback to normal.
            String fontFileName = getFontFileName(fontFamily, pFont.getStyle());

            baseFont = fontCache.get(fontFileName);
            if (baseFont == null) {
                // The font uses Cp1252 encoding and is embedded. iText caching is off because this
                // class caches the font itself. The bytes come from the resource, and the file
                // name serves only as the font's name.
                baseFont = BaseFont.createFont(fontFileName, BaseFont.CP1252, BaseFont.EMBEDDED, BaseFont.NOT_CACHED,
                    loadFontFromResource(fontFileName), null);

                fontCache.put(fontFileName, baseFont);
            }
        } else {
            baseFont = super.createBaseFont(pFont);
        }
        return baseFont;
    }

}
