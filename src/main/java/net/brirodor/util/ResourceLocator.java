package net.brirodor.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens resources by path.
 */
public interface ResourceLocator {

    /**
     * Opens a resource.
     *
     * @param pPath The path of the resource.
     * @return The open stream; the caller closes it.
     * @throws java.io.FileNotFoundException When there is no such resource.
     * @throws IOException When the resource cannot be opened.
     */
    InputStream open(String pPath) throws IOException;

}
