package net.brirodor.text.html;

/**
 * A text element in an HTML document.
 */
public class HtmlText extends HtmlElement {

   private String text;

   // ------------------------------------------------------------------------
   // PUBLIC CONSTRUCTOR
   // ------------------------------------------------------------------------

   /** Creates a new instance containing the specified text. */
   public HtmlText(String text) {
      // The text is mandatory but may be empty.
      if (text == null) {
         throw new NullPointerException();
      }
      this.text = text;
   }

   // ------------------------------------------------------------------------
   // PUBLIC METHODS
   // ------------------------------------------------------------------------

   /**
    * Returns <code>true</code> if the text contains only white space. The
    * following characters are accepted as white space:
    * <ul>
    * <li><code>#x0020 (Space)</code>
    * <li><code>#x0009 (Tab)</code>
    * <li><code>#x0D (Carriage Return)</code>
    * <li><code>#x0A (Line Feed)</code>
    * </ul>
    */
   public boolean isPureWhiteSpace() {
      // An empty text counts as pure white space; any other character, including form feed or a
      // non-breaking space, counts as content.
      for (int i = 0; i < this.text.length(); i++) {
         switch (this.text.charAt(i)) {
            case ' ':
            case '\t':
            case '\n':
            case '\r':
               break;
            default:
               return false;
         }
      }
      return true;
   }

   public String getText() {
      return this.text;
   }

   // ------------------------------------------------------------------------
   // PROTECTED METHODS
   // ------------------------------------------------------------------------

   @Override
   protected void doAccept(HtmlVisitor visitor) throws HtmlException {
      // Overload resolution picks visit(HtmlText) here.
      visitor.visit(this);
   }

}
