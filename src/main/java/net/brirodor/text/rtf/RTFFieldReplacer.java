package net.brirodor.text.rtf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Replaces field contents in RTF documents.
 * For each given form field name and each corresponding field-text, the 
 * document is parsed, and the result hierarchy is interpreted: only those 
 * groups that represent form fields with a field name identical to the name 
 * provide by the map are evaluated. The matching field's field-text is 
 * replaced by its corresponding value from the replacement map before the 
 * document is written.
 */
public class RTFFieldReplacer {

	// attributes:
	/**
	 * The field values to be replaced. For each entry in replacements, the 
	 * field to be replaced is identified by the entry's key, and the value 
	 * specifies the new field content.
	 */
	private Map<String, String> replacements;
	
	// constructor:
	/**
	 * Creates an RTF field replacer for the given set of form field names and
	 * their corresponding substitutions.
	 * 
	 * @param replacements
	 *            the field values to be replaced, must not be null; for key-
	 *            value-pairs in replacements, the key specifies the form field
	 *            name and the value the new field content.
	 * @throws NullPointerException if replacements is null
	 */
	public RTFFieldReplacer(Map<String, String> replacements)
			throws NullPointerException {
		if (replacements == null)
			throw new NullPointerException("replacement map is null");
		// Kept by reference, so replace reads the map as it is at call time.
		this.replacements = replacements;
	}
	
	// methods:
	/**
	 * Replaces field text from the given input stream to the given output 
	 * stream. This method just creates the RTF group tree from the input and 
	 * calls {@link #replace(RTFGroup)}, followed by writing to the output 
	 * stream.
	 * 
	 * @param in the input stream to read RTF data from, not null
	 * @param out the output stream to write corresponding RTF data to, not null
	 * @throws NullPointerException if either in or out is null
	 * @throws RTFException if the document is corrupt or the field result of
	 *             a form field cannot be replaced
	 */
	public void replace(InputStream in, OutputStream out) throws IOException,
			NullPointerException, RTFException {
		if (in == null)
			throw new NullPointerException("input is null");
		if (out == null)
			throw new NullPointerException("output is null");
		RTFParser parser = new RTFParser();
		RTFGroup rtf = parser.parse(in);
		// The tree is edited in place and then the same tree is written, so this order matters.
		replace(rtf);
		RTFWriter writer = new RTFWriter(out);
		writer.visit(rtf);
		// The parser closes in; out is only flushed and stays open for the caller.
		out.flush();
	}

	/**
	 * Replaces field content in the parsed RTF document from the given
	 * root group. Fields that are not contained in the document are skipped.
	 * 
	 * @param rtf
	 *            the root group of the parsed RTF document, must not be null
	 * @throws NullPointerException if rtf is null
	 * @throws RTFException if the field result of a form field cannot be
	 *             replaced
	 */
	public void replace(RTFGroup rtf) throws NullPointerException,
			RTFException {
		if (rtf == null)
			throw new NullPointerException("rtf is null");
		// interpreter:
		RTFInterpreter interpreter = new RTFInterpreter(rtf);
		// set each field value:
		String fieldName;
		String fieldContent;
		Iterator<String> fieldNames = replacements.keySet().iterator();
		while (fieldNames.hasNext()) {
			fieldName = fieldNames.next();
			fieldContent = replacements.get(fieldName);
			// Fields absent from the document are skipped without error.
			replaceField(interpreter, fieldName, fieldContent);
		}
	}
	
	/** Replaces the field content for a single form field, if present. */
	private void replaceField(RTFInterpreter interpreter, String fieldName, 
			String fieldContent) throws RTFException {
		RTFGroup field = interpreter.getFieldByName(fieldName);
		if (field != null) {
			// The matches hold the tree's own groups, not copies, so editing them changes rtf.
			RTFGroup result = interpreter.extractMatchingGroups(field,
					"fldrslt");
			// interpret first match as the field report:
			RTFGroup report = result.getGroup(0);
			// remove all parts but the field tag:
			while (report.getElementCount() > 1) {
				// The matcher guarantees that element 0 is the fldrslt tag. Everything after it is
				// dropped, formatting tags included: for content "new", [fldrslt, b, "old"]
				// becomes [fldrslt, "new"].
				report.removeElement(1);
			}
			// add new field content:
			report.addElement(new RTFText(fieldContent));
		}
	}

}
