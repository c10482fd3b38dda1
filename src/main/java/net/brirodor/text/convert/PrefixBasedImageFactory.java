/*
 * Holds the non-null prefix that image factories prepend to image names; the constructor rejects
 * null with IllegalArgumentException.
 */
package net.brirodor.text.convert;

/**
 * Basic implementation of creating images.
 */
public abstract class PrefixBasedImageFactory implements ImageFactory {

    private String imagePrefix;

    public String getImagePrefix() {
        return this.imagePrefix;
    }

    protected PrefixBasedImageFactory(String pImagePrefix) {
        if (pImagePrefix == null) {
            throw new IllegalArgumentException("image prefix is null");
        }
        this.imagePrefix = pImagePrefix;
    }
}
