package net.brirodor.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens class path resources relative to a base class.
 */
public class ResourceLocatorImplResource implements ResourceLocator {

    private final Class base;

    /**
     * @param pBase The class the paths are resolved against.
     */
    public ResourceLocatorImplResource(Class pBase) {
        base = pBase;
    }

    /**
     * Opens the resource through {@link Class#getResourceAsStream(String)} of the base class.
     *
     * @param pPath The path of the resource.
     * @return The open stream.
     * @throws FileNotFoundException When there is no such resource.
     */
    public InputStream open(String pPath) throws IOException {
        InputStream result = base.getResourceAsStream(pPath);
        if (result == null) {
            throw new FileNotFoundException(pPath + " (resource of " + base.getName() + ")");
        }
        return result;
    }

    @Override
    public String toString() {
        return "ResourceLocatorImplResource[" + base.getName() + "]";
    }

}
