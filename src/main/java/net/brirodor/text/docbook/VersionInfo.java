package net.brirodor.text.docbook;

import net.brirodor.util.VersionInfoBase;

/**
 * VersionInfo for package net.brirodor.text.docbook.
 */
public final class VersionInfo extends VersionInfoBase {

   // ------------------------------------------------------------------------
   // PUBLIC STATIC
   // ------------------------------------------------------------------------

   /** Singleton instance. */
   public static final VersionInfo INSTANCE = new VersionInfo();

   /** Main method, delegates to the singleton instance. */
   public static void main(String[] args) {
      // All argument handling is inherited from VersionInfoBase.
      INSTANCE.doMain(args);
   }

   // ------------------------------------------------------------------------
   // PRIVATE CONSTRUCTOR
   // ------------------------------------------------------------------------

   private VersionInfo() {
      // These three strings are handed unchanged to VersionInfoBase, which defines their meaning;
      // INSTANCE is built with them during class initialization.
      super("Example Author (private), Switzerland",
            "0.21.834",
            "release");
   }

}
