package net.brirodor.text.rtf;

/**
 * RTF-related exceptions.
 */
public class RTFException extends Exception {

	/**
	 * Fixed so the serialized form stays compatible across recompilation.
	 */
	private static final long serialVersionUID = -1445808012631164147L;

	// constructors:
	/** Creates without any detail message. */
	public RTFException() {
	}

	/** Creates with the given detail message. */
	public RTFException(String message) {
		super(message);
	}

}
