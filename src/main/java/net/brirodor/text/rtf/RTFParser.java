package net.brirodor.text.rtf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Stack;

import net.brirodor.util.ASCIITool;

/**
 * RTF parser implementation.
 */
public final class RTFParser {
	
	/**
	 * The buffer is used during each top-level parse call for recording plain
	 * text.
	 */
	private StringBuilder buffer;
	/**
	 * The groupStack is used during each parse, which represents the
	 * hierarchical structure of RTFGroups by the stack's
	 * nested order: currentGroup always refers the deepest RTFGroup in the
	 * tree, the stack contains the sequence of parents in reversed order
	 * (positive or zero based).
	 */
	private Stack<RTFGroup> groupStack;
	/**
	 * The currentGroup is used during each parse, which temporarily
	 * represents the deepest RTFGroup in a hierarchical structure and
	 * may be null for top-level.
	 */
	private RTFGroup currentGroup;

	/**
	 * Parses the given input and returns the corresponding RTFGroup
	 * holding the contained data in a hierarchical structure.
	 * 
	 * @return the resulting top-level group, not null
	 * @throws IOException
	 *             if an I/O problem occurred
	 * @throws RTFException
	 *             if there is a format violation, if only whitespace
	 *             characters are found, or if it is corrupt
	 */
	public final RTFGroup parse(InputStream in) throws IOException, RTFException {
		// Bytes are decoded with the platform default charset; \'xx escapes give chars 0 to 255
		// regardless of it.
		return parse(new InputStreamReader(in));
	}

	/**
	 * Parses the given input and returns the corresponding RTFGroup
	 * holding the contained data in a hierarchical structure.
	 * 
	 * @return the resulting top-level group, not null
	 * @throws IOException
	 *             if an I/O problem occurred
	 * @throws RTFException
	 *             if there is a format violation, if only whitespace
	 *             characters are found, or if it is corrupt
	 */
	public final RTFGroup parse(Reader in) throws IOException, RTFException {
		// The default pushback size of one char is enough, because every unread char is read again
		// before the next unread.
		return parse(new PushbackReader(new BufferedReader(in)));
	}

	/**
	 * Parses the given input and returns the corresponding RTFGroup
	 * holding the contained data in a hierarchical structure. The caller is
	 * responsible for buffering the reader itself to improve the performance of
	 * parsing.
	 * 
	 * @return the resulting top-level group, not null
	 * @throws IOException
	 *             if an I/O problem occurred
	 * @throws RTFException
	 *             if there is a format violation, if only whitespace
	 *             characters are found, or if it is corrupt
	 */
	public final RTFGroup parse(PushbackReader in) throws IOException,
			RTFException {

		// reset:
		// a sequence of characters that have not been tagged:
		buffer = new StringBuilder();
		// a stack containing parent groups:
		groupStack = new Stack<RTFGroup>();
		// the currently-opened group, may become null for end of stream:
		currentGroup = null;

		// check when top-level group has been closed:
		RTFGroup topLevel = null;
		
		char inChar;
		main: for (inChar = readChar(in, false); inChar != (char) -1; inChar = readChar(
				in, false)) {
			switch (inChar) {

			// Text before the first '{' reaches addElement with no current group and raises
			// RTFException.
			case '{':
				// there is a new group, so flush the buffer:
				flushText();
				// The top-level group is not added anywhere; it becomes topLevel when its brace
				// closes. A second top-level group is rejected when its '}' arrives.
				if (currentGroup == null) {
					// special case: new top-level group:
					currentGroup = new RTFGroup();
				} else {
					// new group becomes current, old one becomes parent:
					RTFGroup newGroup = new RTFGroup();
					addElement(newGroup);
					groupStack.push(currentGroup);
					currentGroup = newGroup;
				}
				break;

			case '}':
				// the group is closed, so flush the buffer:
				flushText();
				// return to the parent group:
				if (groupStack.size() > 0) {
					currentGroup = groupStack.pop();
				} else if (topLevel == null) {
					// the top-level group has been closed:
					topLevel = currentGroup;
					// Any later text or tag meets no current group and raises RTFException. Raw
					// line breaks are dropped and do not count.
					currentGroup = null;
				} else {
					// too many closing braces:
					throw new RTFException(
							"improper nesting of braces: too many }");
				}
				break;

			case '\\':
				// Every case leaves the loop at once, so only the char after the backslash is read
				// here.
				readControlSymbol: for (inChar = readChar(in, true);; inChar = readChar(
						in, true)) {
					switch (inChar) {

					// Two hex digits give one text char: \'41 gives 0x41 = 65, 'A', and \'e9 gives
					// 233.
					case '\'':
						// read in the two hexadecimal chars:
						char hex1 = readChar(in, true);
						char hex2 = readChar(in, true);
						if (!ASCIITool.isHexDigit(hex1)) {
							// first digit is not hex
							throw new RTFException(
									"invalid first hex digit after \\' : "
											+ hex1);
						}
						if (!ASCIITool.isHexDigit(hex2)) {
							// second digit is not hex
							throw new RTFException(
									"invalid second hex digit after \\' : "
											+ hex2);
						}
						// convert to char:
						char hexChar = (char) Integer.parseInt("" + hex1 + hex2,
								16);
						buffer.append(hexChar);
						// loop to continue main switch:
						continue main;

					// An escaped brace or backslash is literal text and does not change nesting.
					case '\\':
					case '{':
					case '}':
						// put in buffer, the one and only match:
						buffer.append(inChar);
						// loop to continue main switch:
						continue main;

					// Each control symbol becomes a tag named by its single char, e.g. \* becomes
					// tag "*", which the field patterns depend on.
					case '~':
					case '_':
					case '-':
					case ':':
					case '|':
					case '*':
						// flush text and control word sequence:
						flushText();
						addElement(new RTFTag("" + inChar));
						// loop to continue main switch:
						continue main;

					// An escaped line break produces no element.
					case '\n':
					case '\r':
						// ignore the escaped line break:
						// loop to continue main switch:
						continue main;

					// Any other char starts a control word and is pushed back for parseControlWord
					// to read.
					default:
						// let's see if it is a reserved control word:
						break readControlSymbol;

					}
				}
				// it seems to be a control word, so wrap it up (internal goto):
				in.unread(inChar);
				flushText();
				parseControlWord(in);
				break;

				// following cases are ignored:
			case '\n':
			// Raw line breaks are dropped; spaces and tabs stay in the text.
			case '\r':
				break;

			default:
				// just print it into the buffer string:
				buffer.append(inChar);
				break;

			}
		}
		// flush buffer:
		flushText();
		// release resources:
		in.close();
		// check for too few closing braces:
		if (groupStack.size() > 0 || currentGroup != null) {
			// Reached when the input ends inside an open group.
			throw new RTFException("improper nesting of braces: too few }");
		}
		// don't return empty stuff:
		if (topLevel == null || topLevel.getElementCount() == 0)
			throw new RTFException("no rtf content");

		// free resources:
		buffer = null;
		groupStack = null;

		// topLevel is non-null and has elements here; "{}" alone is rejected as having no content.
		return topLevel;
	}

	/**
	 * Parses a control word element from the following chars and adds it to
	 * the current group.
	 * 
	 * @param in
	 *            the reader
	 * @throws RTFException
	 *             if the format does not describe a valid control word, or if
	 *             the control word is only partially read out
	 * @throws IOException
	 *             if an I/O problem occurred while reading from in
	 */
	private void parseControlWord(PushbackReader in) throws IOException,
			RTFException {
		StringBuilder tagName = new StringBuilder();
		StringBuilder tagValue = null;
		boolean inName = true;
		boolean ready = false;
		char inChar = readChar(in, true);
		while (!ready) {
			// Letters count only before the first digit or '-': "\b0x" gives tag "b" with value
			// "0", and 'x' is pushed back.
			if (inName && ASCIITool.isLetter(inChar)) {

				// first, loop through tag name ...
				tagName.append(inChar);

			} else if (ASCIITool.isDigit(inChar)
					|| (inChar == '-' && tagValue == null)) {
				// ... then, loop through tag number
				// (value may start with '-'):
				inName = false;
				if (tagValue == null) {
					// there is a parameter, so start a string buffer:
					tagValue = new StringBuilder();
				}
				tagValue.append(inChar);

			} else {
				// we are done with the control word
				ready = true;
				// One space after the word is its delimiter and is consumed; any other end char is
				// pushed back. "\fs24 Hi" gives tag "fs" with value "24", then the text "Hi";
				// "\li-360" gives the value "-360".
				if (tagValue != null && tagValue.length() > 0) {
					// add the tag with its value:
					addElement(new RTFTag(tagName.toString(), tagValue
							.toString()));
				} else {
					// add the tag:
					addElement(new RTFTag(tagName.toString()));
				}
				// handling of white-space char to separate end-of-tag:
				if (inChar != ' ') {
					// in fact we read one char too much:
					in.unread(inChar);
				}
			}

			if (!ready) {
				// next char:
				inChar = readChar(in, true);
			}

		}
	}

	/**
	 * Returns the next char from the input, which may be a pushed back char
	 * from the stream. An exception is raised on unexpected end-of-file.
	 * 
	 * @param in
	 *            the reader
	 * @param mandatory
	 *            true if this read call must return a character, false if a
	 *            return value of (char)-1 indicates end-of-file
	 * @return the read character but (char)-1 indicates end-of-file
	 * @throws IOException
	 *             if an I/O problem occurred
	 * @throws RTFException
	 *             if a mandatory character is missing at end-of-file
	 */
	private char readChar(Reader in, boolean mandatory) throws IOException,
			RTFException {
		// read blocks until data arrives; end of input (-1) gives (char) -1:
		char inChar = (char) in.read();
		// Inside escapes and control words, end of input is an error; between elements it ends the
		// main loop.
		if (mandatory && inChar == (char) -1)
			throw new RTFException("unexpected end of file");
		return inChar;
	}

	/**
	 * Reads the uncommitted buffer.
	 * 
	 * @throws RTFException
	 *             if insertion of an RTFText fails
	 */
	private void flushText() throws RTFException {
		// An empty buffer adds nothing, so no empty texts appear between adjacent tags or groups.
		if (buffer.length() > 0) {
			addElement(new RTFText(buffer.toString()));
			buffer.setLength(0);
		}
	}

	/**
	 * Adds the given element to the currentGroup.
	 * 
	 * @throws RTFException
	 *             if there is no current group (top-level element)
	 */
	private void addElement(final RTFElement element)
			throws RTFException {
		// Only possible before the first '{' or after the top-level group has closed.
		if (currentGroup == null)
			throw new RTFException("invalid element at top level: " + element);
		currentGroup.addElement(element);
	}

}
