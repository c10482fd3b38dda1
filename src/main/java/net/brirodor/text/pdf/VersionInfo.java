package net.brirodor.text.pdf;

import net.brirodor.util.VersionInfoBase;

/**
 * Version information for the net.brirodor.text.pdf package.
 */
public final class VersionInfo extends VersionInfoBase {

	/** The VersionInfo instance. */
	public static final VersionInfo INSTANCE = new VersionInfo();

	// main method to write the information to std out:
	public static void main(final String[] args) {
		// Hands the command-line arguments unchanged to the base class.
		INSTANCE.doMain(args);
	} // end main

	/** Creates the instance. */
	private VersionInfo() {
		// The private constructor keeps INSTANCE the only object of this class.
		super(
				"Sam Example (private), Exampleland",
				"0.21.834",
				"release"
			);
	} // end of constructor

} // end of class
