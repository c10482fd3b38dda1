package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

/**
 * Simple default image factory, which always returns error messages, if someone
 * tries to use an image.
 */
public class DefaultImageFactory implements ImageFactory {

    /**
     * Always throws a <code>DocumentException</code>.
     * {@inheritDoc}
     */
    @Override
    public Image create(String pImageName) throws DocumentException {
        // Every call fails, so any image in the document, including a watermark, needs a different
        // factory.
        throw new DocumentException("no image factory set");
    }
}
