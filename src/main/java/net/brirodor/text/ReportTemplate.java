package net.brirodor.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Map;

import net.brirodor.util.ReplacementException;
import net.brirodor.util.SimpleMap;
import net.brirodor.util.StringTool;

/**
 * <code>ReportTemplate</code> is a class for fill template strings. A
 * template consists of HTML like tags, the name and start of a tag is
 * configurable. As an example:
 * <pre>
 *   "The &lt;pr&gt;attr1&lt;/pr&gt; is &lt;pr&gt;attr2&lt;/pr&gt;!"
 * </pre>
 * will be converted to
 * <pre>
 *   "The value is string!"
 * </pre>
 * via
 * <pre>
 *   ReportTemplate template = new ReportTemplate(reader, "pr");
 *   Map map = new Hashtable();
 *   map.put("attr1", "value");
 *   map.put("attr2", "string");
 *   String expandedTemplate = template.fill(map);
 * </pre>
 */
public class ReportTemplate {

    /**
     * The template string.
     */
    private String template;
    /**
     * The name of the tag.
     */
    private String fieldTagName;

    /**
     * Creates an instance of <code>ReportTemplate</code>.
     *
     * @param pTemplate      the template.
     * @param pFieldTagName the name of the tag.
     *
     * @throws java.lang.NullPointerException if either pTemplate, or pFieldTagName are null.
     */
    public ReportTemplate(String pTemplate, String pFieldTagName) {
        // The template is checked before the tag name, so when both are null the
        // NullPointerException comes from the template.
        setTemplate(pTemplate);
        setFieldTagName(pFieldTagName);
    }

    /**
     * Creates an instance of <code>ReportTemplate</code>.
     *
     * @param pTemplate      the template.
     * @param pFieldTagName the name of the tag.
     *
     * @throws java.io.IOException            if an i/o error occurs.
     * @throws java.lang.NullPointerException if either pTemplate, or pFieldTagName are null.
     */
    public ReportTemplate(InputStream pTemplate, String pFieldTagName)
            throws IOException {
        // InputStreamReader decodes with the platform default charset, so the same bytes can give
        // a different template on another machine.
        this(new InputStreamReader(pTemplate), pFieldTagName);
    }

    /**
     * Creates an instance of <code>ReportTemplate</code>.
     *
     * @param pTemplate      the template.
     * @param pFieldTagName the name of the tag.
     *
     * @throws java.io.IOException            if an i/o error occurs.
     * @throws java.lang.NullPointerException if either pTemplate, or pFieldTagName are null.
     */
    public ReportTemplate(Reader pTemplate, String pFieldTagName)
            throws IOException {
        // Copies the reader into memory in chunks of 4096 characters. len starts at 0 so the loop
        // is entered, and a read returning -1 ends it. The reader is not closed here.
        StringWriter template = new StringWriter();
        int bufSize = 4096;
        char[] buf = new char[bufSize];
        int len = 0;
        while (len != -1) {
            len = pTemplate.read(buf);
            // A read of zero characters adds nothing to the template.
            if (len > 0) {
                template.write(buf, 0, len);
            }
        }
        template.flush();
        // The reader is fully consumed before the tag name is checked, so a null tag name throws
        // only after all input has been read.
        setTemplate(template.toString());
        setFieldTagName(pFieldTagName);
    }

    /**
     * Returns the template.
     *
     * @return the template.
     */
    public String getTemplate() {
        return this.template;
    }

    /**
     * Sets the template.
     *
     * @param pTemplate the template.
     *
     * @throws java.lang.NullPointerException if pTemplate is null.
     */
    public void setTemplate(String pTemplate) {
        // Rejecting null here means fill never works on a null template.
        if (pTemplate == null) {
            throw new NullPointerException();
        } else {
            this.template = pTemplate;
        }
    }

    /**
     * Returns the name of the tag.
     *
     * @return the name of the tag.
     */
    public String getFieldTagName() {
        return this.fieldTagName;
    }

    /**
     * Sets the name of the tag.
     *
     * @param pFieldTagName the name of the tag.
     *
     * @throws java.lang.NullPointerException if pFieldTagName is null.
     */
    public void setFieldTagName(String pFieldTagName) {
        // The tag name is used to build both delimiters in fill, so it must not be null.
        if (pFieldTagName == null) {
            throw new NullPointerException();
        } else {
            this.fieldTagName = pFieldTagName;
        }
    }

    /**
     * Expands the template.
     *
     * @param pValues contains the attributes for the fields.
     *
     * @return the expanded template.
     *
     * @throws net.brirodor.util.ReplacementException
     *          if the mapping goes wrong.
     */
    public String fill(Map pValues) throws ReplacementException {
        // Each field is enclosed by an opening and a closing tag built from the tag name. For "pr"
        // these are "<pr>" and "</pr>". pValues is wrapped in a SimpleMap before it is passed on.
        return StringTool.multiReplace(this.template, "<" + this.fieldTagName + ">",
                                       "</" + this.fieldTagName + ">",
                                       new SimpleMap(pValues));
    }

} // ReportTemplate
