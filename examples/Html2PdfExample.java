import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.brirodor.text.convert.FileImageFactory;
import net.brirodor.text.convert.Html2Pdf;

/**
 * Converts one HTML file into a PDF with the default settings; images are looked up in the
 * HTML file's folder.
 */
public class Html2PdfExample {

    /**
     * @param pArgs the HTML file and the PDF file to write.
     * @throws Exception when reading, converting or writing fails.
     */
    public static void main(String[] pArgs) throws Exception {
        File lHtml = new File(pArgs[0]);
        Html2Pdf lConverter = new Html2Pdf(
            new FileImageFactory(lHtml.getAbsoluteFile().getParent()));
        try (InputStream lIn = new FileInputStream(lHtml);
             OutputStream lOut = new FileOutputStream(pArgs[1])) {
            lConverter.translate(lIn, lOut);
        }
    }
}
