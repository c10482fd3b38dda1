/*
 * Writes an RTF element tree back out as RTF text through a PrintWriter. Visiting a tag, text or
 * group prints it at once. lastTag remembers whether the last output was a control word, so text
 * after one is separated by a space. Debug mode puts each item on its own line, indented two
 * spaces per nesting level, with " = " before values and quotes around text.
 */
package net.brirodor.text.rtf;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import net.brirodor.util.ASCIITool;

public class RTFWriter extends RTFElementVisitor {

	private PrintWriter out;
	private StringBuilder indentBuffer;
	private RTFTag lastTag;
	private boolean debug;

	public RTFWriter(OutputStream outStream) {
		this(outStream, false);
	}

	public RTFWriter(OutputStream outStream, boolean debug) {
		// OutputStreamWriter uses the platform default charset; text runs are escaped to ASCII,
		// but tag names and values are printed as given.
		this(new OutputStreamWriter(outStream), debug);
	}

	public RTFWriter(Writer writer) {
		this(writer, false);
	}

	public RTFWriter(Writer writer, boolean debug) {
		this(new PrintWriter(writer), debug);
	}

	public RTFWriter(PrintWriter printWriter) {
		this(printWriter, false);
	}

	public RTFWriter(PrintWriter printWriter, boolean debug) {
		if (printWriter == null) throw new NullPointerException();
		this.out = printWriter;
		setDebug(debug);
	}

	public final void setDebug(boolean value) {
		this.debug = value;
	}

	public static void dump(RTFElement element) {
		try {
			RTFWriter writer = new RTFWriter(System.out, true);
			writer.visit(element);
			// Flushing is needed because the writer wraps System.out in buffered writers;
			// RTFException is only printed.
			writer.out.flush();
		} catch (RTFException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void visit(RTFTag tag) throws RTFException {
		writeIndent();
		out.print("\\");
		out.print(tag.getName());
		if (tag.getValue() != null) {
			if (debug) {
				out.print(" = ");
				out.print(tag.getValue());
			} else {
				// The value follows the name directly, so name fs with value 24 prints \fs24.
				out.print(tag.getValue());
			}
		}
		if (debug) out.println("");
		this.lastTag = tag;
	}

	@Override
	public void visit(RTFText text) throws RTFException {
		StringBuilder buffer = new StringBuilder();
		String value = text.getText();
		for (int i = 0, n = value.length(); i < n; i++) {
			char ch = value.charAt(i);
			// Characters 0 to 255 stay single bytes: 32 to 127 are printed as is, others as \'
			// plus two hex digits, so tab (9) becomes \'09 and 233 becomes \'e9.
			if ((ch >= 0) && (ch <= 255)) {
				if ((ch != '\\') && (ch != '{') && (ch != '}')) {
					if ((ch >= 32) && (ch <= 127))
						buffer.append(ch);
					else {
						buffer.append("\\'");
						if (ch < 16) buffer.append("0");
						buffer.append(Integer.toHexString(ch));
					}
				} else {
					// Backslash and braces are RTF syntax, so each gets a leading backslash.
					buffer.append("\\");
					buffer.append(ch);
				}
			} else {
				// we use short instead of int here to get a negative value. look at invalid unicode char value in RTFTextExtractor.visit(RTFTag)
				buffer.append("\\u" + (short) ch + " ?");
			}
		}
		if (debug) {
			writeIndent();
			out.print("\"");
		} else {
			// A space separates text from a preceding control word, so \b followed by old is not
			// read as \bold; after a control symbol such as \~ it would be read as text.
			if (lastTag != null && ASCIITool.isLetter(lastTag.getName().charAt(0))) out.print(" ");
		}
		// Cleared so only text right after a control word gets the separating space.
		lastTag = null;
		out.print(buffer.toString());
		if (debug) out.println("\"");
	}

	@Override
	protected boolean visitGroupStart(RTFGroup group) {
		writeIndent();
		out.print("{");
		if (debug) out.println("");
		// Text right after an opening brace needs no space, so the tag memory is cleared here too.
		lastTag = null;
		return true;
	}

	@Override
	protected void visitGroupEnd(RTFGroup group) {
		writeIndent();
		out.print("}");
		if (debug) out.println("");
		lastTag = null;
		// Flushing at each group end pushes complete groups to the underlying stream.
		out.flush();
	}

	private void writeIndent() {
		if (debug) {
			// The buffer grows lazily to the deepest level seen and is reused; level 3 prints its
			// first 6 spaces.
			if (indentBuffer == null) indentBuffer = new StringBuilder();
			int n = 2 * getLevel();
			while (indentBuffer.length() < n) indentBuffer.append(" ");
			out.print(indentBuffer.substring(0, n));
		}
	}
}
