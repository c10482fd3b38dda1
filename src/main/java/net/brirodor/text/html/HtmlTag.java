/*
 * Represents a tag node in the element tree that HtmlVisitor walks: a non-null name, attributes
 * stored in an OrderedHashMap keyed by name, and a list of child elements. Children keep the order
 * in which they were added and can be read by iterator, count or index. doAccept hands the tag to
 * the visitor's tag overload, which drives the traversal of the children.
 */
package net.brirodor.text.html;

import java.util.ArrayList;
import java.util.Iterator;

import net.brirodor.util.OrderedHashMap;

/**
 * An HTML element consisting of a tag, an optional list of attributes and an
 * optional list of elements.
 */
public class HtmlTag extends HtmlElement {

   // ------------------------------------------------------------------------
   // private fields
   // ------------------------------------------------------------------------

   private String tagName;
   private OrderedHashMap<String, HtmlAttribute> attributes;
   private ArrayList<HtmlElement> elements;

   // ------------------------------------------------------------------------
   // PUBLIC CONSTRUCTOR
   // ------------------------------------------------------------------------

   /** Creates a new instance. */
   public HtmlTag(String tagName) {
      if (tagName == null) {
         throw new NullPointerException();
      }
      this.tagName = tagName;
      this.attributes = new OrderedHashMap<String, HtmlAttribute>();
      this.elements = new ArrayList<HtmlElement>();
   }

   // ------------------------------------------------------------------------
   // PUBLIC METHODS
   // ------------------------------------------------------------------------

   public String getName() {
      return this.tagName;
   }

   public void addAttribute(HtmlAttribute attr) {
      // attr must not be null, since its name is read before storing, and the map is keyed by that
      // name.
      this.attributes.put(attr.getName(), attr);
   }

   public Iterator<HtmlAttribute> getAttributes() {
      return this.attributes.valueIterator();
   }

   public HtmlAttribute getAttribute(String name) {
      return this.attributes.get(name);
   }

   public void addElement(HtmlElement elem) {
      if (elem == null) {
         throw new NullPointerException();
      }
      this.elements.add(elem);
   }

   public boolean isEmpty() {
      // True only when there are no child elements; attributes are not counted.
      return getElementCount() == 0;
   }

   public Iterator<HtmlElement> getElements() {
      return this.elements.iterator();
   }

   public int getElementCount() {
      return this.elements.size();
   }

   public HtmlElement getElement(int index) {
      // index follows ArrayList rules: outside 0 to count minus one it throws
      // IndexOutOfBoundsException.
      return this.elements.get(index);
   }

   // ------------------------------------------------------------------------
   // PROTECTED METHODS
   // ------------------------------------------------------------------------

   @Override
   protected void doAccept(HtmlVisitor visitor) throws HtmlException {
      // The static type HtmlTag selects HtmlVisitor.visit(HtmlTag), which checks allowVisit and
      // then runs start, contents and end.
      visitor.visit(this);
   }

}
