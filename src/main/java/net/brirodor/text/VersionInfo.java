package net.brirodor.text;

import net.brirodor.util.VersionInfoBase;

/**
 * Version info for text.
 */
public final class VersionInfo extends VersionInfoBase {

	/**
	 * Singleton version info instance.
	 */
	public static final VersionInfo INSTANCE = new VersionInfo();
	
	/**
	 * Dispatches main to special main method for version info.
	 *
	 * @param pArgs command line parameters.
	 */
	public static void main(String[] pArgs) {
		// The constructor is private, so INSTANCE is the only object main can use.
		INSTANCE.doMain(pArgs);
	}
	
	/**
	 * Prohibit instance creation.
	 */
	private VersionInfo() {
		// These fixed values are passed to the base class once, when INSTANCE is created.
		super(
    "Sam Sample (private), Switzerland",
    "0.21.834",
    "release"
    );
	}
  
}
