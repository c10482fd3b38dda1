/*
 * Creates iText images by reading the bytes at the image prefix plus the requested name through a
 * ResourceLocator and passing them to Image.getInstance.
 */
package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.IOException;
import java.io.InputStream;

import net.brirodor.util.ResourceLocator;
import net.brirodor.util.ResourceLocatorImplResource;
import net.brirodor.util.StreamTool;

public class ResourceImageFactory extends PrefixBasedImageFactory {

    private ResourceLocator locator;

    /**
     * Wraps the given class in a ResourceLocatorImplResource and uses it as the locator.
     */
    public ResourceImageFactory(String pImagePrefix, Class pStandardLoaderBase) {
        this(pImagePrefix, new ResourceLocatorImplResource(pStandardLoaderBase));
    }

    public ResourceImageFactory(String pImagePrefix, ResourceLocator pLoader) {
        super(pImagePrefix);
        if (pLoader == null) throw new IllegalArgumentException("pLoader may not be null");
        this.locator = pLoader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image create(String pName) throws DocumentException {
        // Any IOException from opening, reading or closing the resource becomes a
        // DocumentException that names the image and the locator; the stream is closed in finally.
        try {
            String path = getImagePrefix() + pName;
            InputStream imageReader = locator.open(path);
            try {
                return Image.getInstance(StreamTool.readIntoBytes(imageReader));
            } finally {
                imageReader.close();
            }
        } catch (IOException e) {
            throw new DocumentException("error creating image " + pName + ": " + e + " (by loader: " + locator.toString() + ")");
        }
    }
}
