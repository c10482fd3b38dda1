/*
 * Singleton holding this package's author, version and release label; main passes its arguments to
 * doMain.
 */
package net.brirodor.text.rtf;

import net.brirodor.util.VersionInfoBase;

public final class VersionInfo extends VersionInfoBase {

	public static final VersionInfo INSTANCE = new VersionInfo();

	public static void main(String args[]) {
		INSTANCE.doMain(args);
	}

	private VersionInfo() {
		super(
			"Sample Author (private), Switzerland",
			"0.21.834",
			"release"
		);
	}
}
