package net.brirodor.text.rtf;

public class RTFTextExtractor extends RTFElementVisitor {

	private StringBuilder extractedText;
	private StringBuilder pendingText;
	private boolean skipText;

	public RTFTextExtractor() {
		this.extractedText = new StringBuilder();
		this.pendingText = new StringBuilder();
		this.skipText = false;
	}

	public final String getText() {
		return extractedText.toString();
	}

	public void reset() {
		this.extractedText.setLength(0);
		this.pendingText.setLength(0);
		this.skipText = false;
	}

	@Override
	public void visit(RTFTag tag) throws RTFException {
		String name = tag.getName();
		if ("par".equals(name) || "line".equals(name)) {
			pendingText.append("\n");
		} else
		if ("tab".equals(name)) {
			pendingText.append("\t");
		} else
		if ("u".equals(name)) {
			char[] newChars = new char[1];
			try {
				int charValue = Integer.parseInt(tag.getValue());
				newChars[0] = (char) charValue;
			} catch (NumberFormatException e) {
				throw new RTFException("invalid unicode char value: " + tag.getValue());
			}
			if (Character.isWhitespace(newChars[0])) pendingText.append(newChars[0]); else appendText(new String(newChars));
			skipText = true;
		}
	}

	@Override
	public void visit(RTFText text) throws RTFException {
		if (this.skipText) {
			this.skipText = false;
			// A one-character run is wholly consumed by the skip, so nothing is appended.
			if (text.getText().length() > 1) appendText(text.getText().substring(1));
		} else {
			appendText(text.getText());
		}
	}

	@Override
	protected boolean visitGroupStart(RTFGroup group) {
		try {
			// Returns false for groups starting with the tags \* then \pn; if getTag throws, the
			// error is printed and the group is accepted.
			if ((group.getElementCount() > 1) 
			 && (group.getElement(0) instanceof RTFTag) 
			 && (group.getElement(1) instanceof RTFTag)
			 && "*".equals(group.getTag(0).getName())
			 && "pn".equals(group.getTag(1).getName())
			) {
				return false;
			}
			return true;
		} catch (RTFException e) {
			e.printStackTrace();
			return true;
		}
	}

	private void appendText(String newText) {
		// Runs at most once because setLength(0) empties the buffer.
		while (pendingText.length() > 0) {
			extractedText.append(pendingText.toString());
			pendingText.setLength(0);
		}
		extractedText.append(newText);
	}
}
