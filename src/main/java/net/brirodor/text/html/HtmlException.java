package net.brirodor.text.html;

/**
 * A generic exception for HTML related exceptions.
 * <p>
 * For convenience, it is possible to pass a nested exception. In this case,
 * the nested exception can be retrieved via the {@link #getRootCause()}
 * method.
 */
public class HtmlException extends Exception {

   // ===========================================================
   // Constants
   // ===========================================================

   private static final long serialVersionUID = 3275438461934284573L;

   // ===========================================================
   // Fields
   // ===========================================================

   private final Exception mNestedException;

   // ===========================================================
   // Constructors
   // ===========================================================

   public HtmlException() {
      super();
      this.mNestedException = null;
   }

   public HtmlException(String pMessage) {
      super(pMessage);
      this.mNestedException = null;
   }

   /**
    * Constructor that stores a reference to the original exception.
    */
   public HtmlException(Exception pNestedException) {
      // The message is the nested exception's toString(), or the empty string when null is passed;
      // the nested exception is also registered as the standard cause.
      super((pNestedException == null) ? "" : pNestedException.toString(),
            pNestedException);
      this.mNestedException = pNestedException;
   }

   // ===========================================================
   // Getter & Setter
   // ===========================================================

   /**
    * Returns the root cause for this exception, or null if there isn't one.
    * 
    * @return the {@link #mNestedException nested exception}.
    */
   public Exception getRootCause() {
      // Holds the same exception as getCause() when built from a nested exception, and null for
      // the message-only constructors.
      return this.mNestedException;
   }

}
