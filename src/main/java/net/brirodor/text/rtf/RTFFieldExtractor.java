package net.brirodor.text.rtf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Extracts the content of form fields from an RTF document.
 * For each given form field name and each corresponding field-text, the 
 * document is parsed, and the result hierarchy is interpreted: only those 
 * groups that represent form fields with a field name identical to the name 
 * provided by the map are evaluated. The matching field's field-text is 
 * extracted from the document and stored in the map as the corresponding 
 * field value.
 */
public class RTFFieldExtractor {

	// attributes:
	/**
	 * The field values to be extracted. The values must be of type String or
	 * Collection but may be null. For each entry in fields, the key specifies
	 * the form field name whose field-text is to be stored in the corresponding
	 * value of type String or Collection. Other value types are not allowed.
	 */
	private Map<String, Object> fields;
	/**
	 * If true, a missing field or field-result raises an RTFException. If
	 * false, a field whose value is a String is set to null and a field whose
	 * value is a Collection is left empty in that case.
	 */
	private boolean strict;

	// constructor:
	/**
	 * Creates an RTF field extractor for the given set of form field names to
	 * be extracted. In case the RTF does not exactly contain the specified
	 * form field, this will be considered as an error.
	 * 
	 * @param fields
	 *            the field values to be extracted, must not be null; the values
	 *            must be of type String or Collection of String but may be null
	 * @see #RTFFieldExtractor(Map, boolean)
	 * @throws IllegalArgumentException if fields contains values that are of not
	 *            type String or Collection
	 * @throws NullPointerException if fields is null
	 */
	public RTFFieldExtractor(Map<String, Object> fields)
			throws IllegalArgumentException, NullPointerException {
		this(fields, true);
	}

	/**
	 * Creates an RTF field extractor for the given set of form field names to
	 * be extracted.
	 * 
	 * @param fields
	 *            the field values to be extracted, must not be null; the values
	 *            must be of type String or Collection of String but may be null
	 * @param strict
	 *            if true, a missing field or field-result raises an
	 *            RTFException; if false, a String value is set to null and a
	 *            Collection value is left empty in this case
	 * @throws IllegalArgumentException if fields contains values that are of not
	 *            type String or Collection
	 * @throws NullPointerException if fields is null
	 */
	public RTFFieldExtractor(Map<String, Object> fields, boolean strict)
			throws IllegalArgumentException, NullPointerException {
		if (fields == null)
			throw new NullPointerException("field map is null");
		// A null value fails both instanceof tests and is rejected, so every accepted value is a
		// String or a Collection.
		for (Iterator<Object> fieldValues = fields.values().iterator(); fieldValues
				.hasNext();) {
			Object fieldValue = fieldValues.next();
			if (!(fieldValue instanceof String || fieldValue instanceof Collection))
				throw new IllegalArgumentException("invalid value class: "
						+ (fieldValue != null ? fieldValue.getClass().getName()
								: "null"));
		}
		// The map is kept by reference, and extractFields writes its results back into it.
		this.fields = fields;
		this.strict = strict;
	}

	// methods:
	/**
	 * Extracts the field contents from the RTF document read from the given
	 * input stream. This method just creates the RTF group tree from the input
	 * and calls {@link #extractFields(RTFGroup)}.
	 * 
	 * @throws NullPointerException if "in" is null
	 * @throws RTFException in strict mode: the document is corupt in the sense
	 *             that a field with a particular name could be found but the
	 *             field-result could not be extracted
	 */
	public void extractFields(InputStream in) throws IOException,
			NullPointerException, RTFException {
		if (in == null)
			throw new NullPointerException("input is null");
		RTFParser parser = new RTFParser();
		extractFields(parser.parse(in));
	}

	/**
	 * Extracts the field contents from the parsed RTF document from the given
	 * root group.
	 * 
	 * @param rtf
	 *            the root group of the parsed RTF document, must not be null
	 * @throws NullPointerException if rtf is null
	 * @throws RTFException in strict mode: the document is corrupt in the sense
	 *             that a field with a particular name could be found but the
	 *             field-result could not be extracted
	 */
	public void extractFields(RTFGroup rtf) throws NullPointerException,
			RTFException {
		if (rtf == null)
			throw new NullPointerException("rtf is null");
		// interpreter:
		RTFInterpreter interpreter = new RTFInterpreter(rtf);
		// field-part list extractor:
		RTFListExtractor extractor = new RTFListExtractor();
		// set each field value:
		String fieldName;
		String fieldText;
		Object fieldValue;
		// put only replaces the values of keys already present, so the key set and this iteration
		// are not disturbed. When strict mode throws, the fields handled earlier are already
		// updated.
		Iterator<String> fieldNames = fields.keySet().iterator();
		while (fieldNames.hasNext()) {
			fieldName = fieldNames.next();
			fieldValue = fields.get(fieldName);
			if (fieldValue instanceof String) {
				// null both when the field is missing and when its result cannot be read; strict
				// mode reports both as "field not found".
				fieldText = interpreter.getFieldTextByName(fieldName);
				if (fieldText == null && strict)
					throw new RTFException("field not found: " + fieldName);
				// A null stored here fails both instanceof tests on a later call, so that field is
				// skipped from then on.
				fields.put(fieldName, fieldText);
			} else if (fieldValue instanceof Collection) {
				Collection fieldList = (Collection) fieldValue;
				// Cleared first, so the old contents are gone even when the field is missing or
				// strict mode throws.
				fieldList.clear();
				RTFGroup field = interpreter.getFieldByName(fieldName);
				if (field != null) {
					// The result is the container of all fldrslt groups in the field, and it is
					// visited as one tree.
					RTFGroup group = interpreter.extractMatchingGroups(field,
							"fldrslt");
					if (group.getElementCount() > 0) {
						// One extractor serves all fields; reset drops the text and list of the
						// previous field.
						extractor.reset();
						extractor.visit(group);
						ArrayList fieldParts = extractor.getList();
						String fieldPart;
						Iterator fieldPartIterator = fieldParts.iterator();
						while (fieldPartIterator.hasNext()) {
							fieldPart = (String) fieldPartIterator.next();
							fieldList.add(fieldPart);
						}
					} else {
						if (strict) // corrupt RTF
							throw new RTFException(
									"corrupt rtf: field-result not found: "
											+ fieldName);
					}
				} else {
					// field not found:
					if (strict)
						throw new RTFException("field not found: " + fieldName);
				}
			}
		}
	}

}
