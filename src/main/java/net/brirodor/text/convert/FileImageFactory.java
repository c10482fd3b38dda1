package net.brirodor.text.convert;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Image factory that uses local paths as prefix.
 */
public class FileImageFactory extends PrefixBasedImageFactory {

    /**
     * Creates an instace of <code>FileImageFactory</code> for
     * specified local directory.
     * 
     * @param pDocumentImageDir the documents image directory.
     *
     * @throws java.lang.IllegalArgumentException if path is not a directory.
     */
    public FileImageFactory(String pDocumentImageDir) {
        // super must come first, so the prefix is stored before the directory check rejects a path
        // that is not a directory.
        super(pDocumentImageDir);
        if (!new File(pDocumentImageDir).isDirectory()) {
            throw new IllegalArgumentException("image directory is not a directory");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image create(String pImageName) throws DocumentException {
        try {
            final File imageFile = new File(getImagePrefix(), pImageName);
            // The check compares canonical paths, so names such as "../x.png", or links that lead
            // out of the directory, are rejected before loading.
            if (!isInsideDirectory(new File(getImagePrefix(), "."), imageFile)) {
                throw new DocumentException("image outside of image directory: " + pImageName);
            }
            // MalformedURLException is a subclass of IOException, so its catch must stay before
            // the IOException one for this to compile.
            return Image.getInstance(imageFile.getAbsolutePath());
        } catch (MalformedURLException e) {
            throw new DocumentException("error loading image: " + e);
        } catch (IOException e) {
            throw new DocumentException("error loading image: " + e);
        }
    }

    /**
     * Checks whether a file lies within a directory.
     *
     * @param pDirectory the directory.
     * @param pFile      the file.
     *
     * @return <code>true</code> if the file lies within the directory.
     *
     * @throws java.io.IOException if a path cannot be resolved.
     */
    private static boolean isInsideDirectory(File pDirectory, File pFile) throws IOException {
        String base = pDirectory.getCanonicalPath();
        // The trailing separator keeps a sibling directory from matching. For example,
        // "/img2/a.png" must not pass for the base "/img".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return pFile.getCanonicalPath().startsWith(base);
    }

}
