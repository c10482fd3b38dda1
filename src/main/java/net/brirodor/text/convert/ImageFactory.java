package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

/**
 * Creates images by name. Each implementation decides how the name is resolved.
 */
public interface ImageFactory {

    /**
     * create the image <code>pName</code>
     * @param pName name of the image
     * @return the created image
     * @exception DocumentException if an error occurs creating the image
     */
    public Image create(String pName) throws DocumentException;
}
