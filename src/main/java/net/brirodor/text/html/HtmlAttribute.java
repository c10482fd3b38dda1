/*
 * Holds one attribute's name and optional value; the name must be non-null, and a missing value
 * reads back as the name itself.
 */
package net.brirodor.text.html;

/**
 * An HTML attribute. An attribute consists of a name and an optional value.
 */
public class HtmlAttribute {

   private String name;
   private String value;

   // ------------------------------------------------------------------------
   // PUBLIC CONSTRUCTOR
   // ------------------------------------------------------------------------

   public HtmlAttribute(String name) {
      this(name, null);
   }

   public HtmlAttribute(String name, String value) {
      // Only the name is checked here; value may be null.
      if (name == null) {
         throw new NullPointerException();
      }
      this.name = name;
      this.value = value;
   }

   // ------------------------------------------------------------------------
   // PUBLIC METHODS
   // ------------------------------------------------------------------------

   public String getName() {
      return this.name;
   }

   public String getValue() {
      // A valueless attribute reports its name as its value, so new
      // HtmlAttribute("checked").getValue() returns "checked".
      return (this.value == null) ? this.name : this.value;
   }

}
