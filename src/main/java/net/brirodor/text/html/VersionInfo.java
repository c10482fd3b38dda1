package net.brirodor.text.html;

import net.brirodor.util.VersionInfoBase;

/**
 * VersionInfo for package net.brirodor.text.html.
 */
public final class VersionInfo extends VersionInfoBase {

   // ------------------------------------------------------------------------
   // PUBLIC STATIC
   // ------------------------------------------------------------------------

   /** Singleton instance. */
   public static final VersionInfo INSTANCE = new VersionInfo();

   /** Main method, delegates to the singleton instance. */
   public static void main(String[] args) {
      INSTANCE.doMain(args);
   }

   // ------------------------------------------------------------------------
   // PRIVATE CONSTRUCTOR
   // ------------------------------------------------------------------------

   private VersionInfo() {
      super("Example Author (private), Switzerland",
            "0.21.834",
            "release");
   }

}
