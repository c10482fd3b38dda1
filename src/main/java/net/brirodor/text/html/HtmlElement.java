package net.brirodor.text.html;

/**
 * An abstract HTML element used in the {@link HtmlVisitor} framework.
 */
public abstract class HtmlElement {

   // ------------------------------------------------------------------------
   // PUBLIC METHODS
   // ------------------------------------------------------------------------

   /**
    * Invokes the appropriate {@link HtmlVisitor#visit(HtmlElement)} method on
    * the visitor.
    * 
    * @param visitor
    *           the visitor.
    * @throws HtmlException
    *            if the visitor throws one.
    */
   public final void accept(HtmlVisitor visitor) throws HtmlException {
      // Nested calls made while a run is in progress only dispatch; the outermost call brackets
      // the whole traversal, so begin() and end() run once per top-level accept.
      if (visitor.isRunning()) {
         doAccept(visitor);
      } else {
         visitor.startRunning();
         doAccept(visitor);
         visitor.stopRunning();
      }
   }

   // ------------------------------------------------------------------------
   // PROTECTED CONSTRUCTOR AND METHODS
   // ------------------------------------------------------------------------

   protected HtmlElement() {
      // subclasses only
   }

   /**
    * Implementations call back the visitor overload for their own concrete type.
    */
   protected abstract void doAccept(HtmlVisitor visitor) throws HtmlException;

}
