package net.brirodor.util;

/**
 * Base of the version information of a package.
 */
public abstract class VersionInfoBase {

    private final String vendor;
    private final String version;
    private final String status;

    /**
     * @param pVendor The vendor.
     * @param pVersion The version.
     * @param pStatus The release status.
     */
    protected VersionInfoBase(String pVendor, String pVersion, String pStatus) {
        vendor = pVendor;
        version = pVersion;
        status = pStatus;
    }

    /**
     * Gets the version.
     *
     * @return The version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Prints <code>&lt;package&gt; &lt;version&gt; &lt;status&gt;, &lt;vendor&gt;</code> to
     * standard output, where the package is that of the subclass.
     *
     * @param pArguments The command line arguments (unused).
     */
    public void doMain(String[] pArguments) {
        String className = getClass().getName();
        String packageName = className.substring(0, Math.max(0, className.lastIndexOf('.')));
        System.out.println(packageName + " " + version + " " + status + ", " + vendor);
    }

}
