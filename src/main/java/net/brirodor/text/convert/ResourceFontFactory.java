/*
 * Keeps, per font family name, a four-slot array of font file names indexed by style (0 normal, 1
 * bold, 2 italic, 3 bold-italic). It reads font bytes through a ResourceLocator at the font prefix
 * plus the file name. Mappings are added with addFontMapping and queried with isFontMapped and
 * getFontFileName, and loadFontFromResource lets subclasses load the files those names point to.
 */
package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.brirodor.util.ResourceLocator;
import net.brirodor.util.ResourceLocatorImplResource;
import net.brirodor.util.StreamTool;

/**
 * Basic implementation of creating fonts by base font name.
 */
public abstract class ResourceFontFactory extends DefaultFontFactory {

    private String fontPrefix;
    private ResourceLocator locator;

    private HashMap<String, String[]> fontMappings;

    public String getFontPrefix() {
        return this.fontPrefix;
    }

    /**
     * The style selects the one slot that receives the file name. For example, style 2 passes
     * (null, null, name, null), and because null entries are skipped, styles already mapped for
     * that family stay unchanged.
     */
    public void addFontMapping(String pFontName, int pnStyle, String pFontFileName) {
        if (pnStyle < 0 || pnStyle > 3) throw new IllegalArgumentException("invalid value for pnStyle: " + pnStyle);

        addFontMapping(pFontName, pnStyle == 0 ? pFontFileName : null,
                                  pnStyle == 1 ? pFontFileName : null,
                                  pnStyle == 2 ? pFontFileName : null,
                                  pnStyle == 3 ? pFontFileName : null);
    }

    public void addFontMapping(String pFontName, String pFontFileName, String pBoldFontFileName,
            String pItalicFontFileName, String pBoldItalicFontFileName) {
        if (pFontName == null || pFontName.length() == 0) {
            throw new IllegalArgumentException("pFontName is null or empty");
        }
        // An existing array is updated in place, so repeated calls merge: only non-empty arguments
        // overwrite their slot, and a family keeps earlier files for untouched styles.
        String[] styleMappings = fontMappings.get(pFontName);

        if (styleMappings == null) {
            styleMappings = new String[4];
        }

        int count = 0;
        if (pFontFileName != null && pFontFileName.length() > 0) {
            styleMappings[0] = pFontFileName;
            count++;
        }
        if (pBoldFontFileName != null && pBoldFontFileName.length() > 0) {
            styleMappings[1] = pBoldFontFileName;
            count++;
        }
        if (pItalicFontFileName != null && pItalicFontFileName.length() > 0) {
            styleMappings[2] = pItalicFontFileName;
            count++;
        }
        if (pBoldItalicFontFileName != null && pBoldItalicFontFileName.length() > 0) {
            styleMappings[3] = pBoldItalicFontFileName;
            count++;
        }

        // When no name was given, nothing was written, so the exception leaves the mappings as
        // they were.
        if (count == 0) {
            throw new IllegalArgumentException("at least one of the pFontFileName needs to be non-empty");
        }
        fontMappings.put(pFontName, styleMappings);
    }

    public boolean isFontMapped(String pFontFamilyName) {
        String[] styleMappings = fontMappings.get(pFontFamilyName);

        return styleMappings != null;
    }

    public String getFontFileName(String pFontFamilyName, int pStyle) throws DocumentException {
        String[] styleMappings = fontMappings.get(pFontFamilyName);

        if (styleMappings == null) throw new DocumentException("unknown font family: " + pFontFamilyName);

        // Only the two low style bits select the slot, so extra bits such as Font.UNDERLINE (4)
        // are ignored: style 5 reads slot 1, the bold file.
        pStyle &= 0x3;
        String fontFileName = styleMappings[pStyle];
        // A style without a file has no fallback to another slot; the error names the style that
        // was requested.
        if (fontFileName == null) {
            String styleName = "normal";
            switch(pStyle) {
                case Font.BOLD:
                    styleName = "bold"; break;
                case Font.ITALIC:
                    styleName = "italic"; break;
                case Font.BOLDITALIC:
                    styleName = "bold-italic"; break;
                default: break;
            }
            throw new DocumentException("font " + pFontFamilyName + " not available for style " + styleName);
        }
        return fontFileName;
    }

    protected ResourceFontFactory(String pFontPrefix, Class pStandardLoaderBase) {
        this(pFontPrefix, new ResourceLocatorImplResource(pStandardLoaderBase));
    }

    protected ResourceFontFactory(String pFontPrefix, ResourceLocator pLoader) {
        if (pFontPrefix == null) {
            throw new IllegalArgumentException("pFontPrefix is null");
        }
        if (pLoader == null) throw new IllegalArgumentException("pLoader may not be null");

        this.fontPrefix = pFontPrefix;
        this.locator = pLoader;

        this.fontMappings = new HashMap<String, String[]>();
    }

    /**
     * The path is the prefix concatenated verbatim with the file name. An IOException from
     * opening, reading or closing becomes a DocumentException naming the file, the prefix and the
     * locator.
     */
    protected byte[] loadFontFromResource(String pFontFileName) throws DocumentException, IOException {
        String path = getFontPrefix() + pFontFileName;
        try {
            InputStream ttfReader = locator.open(path);
            try {
                return StreamTool.readIntoBytes(ttfReader);
            } finally {
                ttfReader.close();
            }
        } catch (IOException e) {
            throw new DocumentException("font not found: " + pFontFileName + " in " + getFontPrefix() + " (by loader: " + locator.toString() + ")");
        }
    }
}
