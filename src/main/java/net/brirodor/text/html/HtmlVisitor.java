package net.brirodor.text.html;

import java.util.Iterator;

/**
 * An abstract HTML visitor.
 */
public abstract class HtmlVisitor {

   // ------------------------------------------------------------------------
   // implementation details
   // ------------------------------------------------------------------------

   private boolean running = false;

   // ------------------------------------------------------------------------
   // PUBLIC methods for querying the state of a visitor
   // ------------------------------------------------------------------------

   /** Returns <code>true</code> when the visitor is running. */
   public final boolean isRunning() {
      // True only between startRunning() and stopRunning(), that is during one top-level accept.
      return this.running;
   }

   // ------------------------------------------------------------------------
   // PROTECTED constructor and methods
   // ------------------------------------------------------------------------

   /** Sole constructor must be called by subclasses. */
   protected HtmlVisitor() {
      // subclasses only
   }

   // ------------------------------------------------------------------------
   // PROTECTED methods used for special handling at the start and end of a run
   // ------------------------------------------------------------------------

   /**
    * Tells the visitor that it is about to start a run. The default
    * implementation does nothing. It is possible, but not recommended, to throw
    * an exception. Normally, this method should be enough to initialize a
    * visitor.
    * <p>
    * If overriden by a subclass, this method should call <code>super.begin()</code>.
    */
   protected void begin() throws HtmlException {
      // override for special begin()-handling
   }

   /**
    * Tell the visitor that its run is finished. The default implementation does
    * nothing. It is possible, but not recommended, to throw an exception.
    * <p>
    * If overriden by a subclass, this method should call <code>super.end()</code>.
    */
   protected void end() throws HtmlException {
      // override for special end()-handling
   }

   // ------------------------------------------------------------------------
   // PROTECTED methods used for elements like text
   // ------------------------------------------------------------------------

   /** Visits the element based on its type. */
   protected void visit(HtmlElement elem) throws HtmlException {
      // Going through accept() lets the element pick the overload for its concrete type; called
      // outside a run, this also starts and stops a run.
      elem.accept(this);
   }

   /**
    * Visits a tag
    * <ul>
    * <li>calls <code>{@link #allowVisit(HtmlTag)}</code> to see if the tag
    * should be visited at all,
    * <li>call <code>{@link #skip(HtmlTag)}</code> if allowVisit() returned
    * false
    * <li>if allowVisit() returned <code>true</code>, it calls
    * <ul>
    * <li><code>{@link #visitStart(HtmlTag)}</code> to allow processing of
    * the opening tag,
    * <li><code>{@link #visitContents(HtmlTag)}</code> to allow processing of
    * the tag contents
    * <li><code>{@link #visitEnd(HtmlTag)}</code> to allow processing of the
    * closing tag
    * </ul>
    * </ul>
    */
   protected void visit(HtmlTag tag) throws HtmlException {
      // When allowVisit returns false, neither the start, the contents nor the end step runs; only
      // skip() is called.
      if (allowVisit(tag)) {
         visitStart(tag);
         visitContents(tag);
         visitEnd(tag);
      } else {
         skip(tag);
      }
   }

   /**
    * This method is called by {@link #visit(HtmlElement)} for text.
    * <p>
    * The default implementation does nothing, but subclasses are free to
    * override this method for special textual processing. It is possible, but
    * not recommended, to throw an exception. If overriden by a subclass, this
    * method should call <code>super.visit(HtmlText)</code>.
    */
   protected void visit(HtmlText text) throws HtmlException {
      // override for special text-handling
   }

   /**
    * Returns <code>true</code> if the tag should be visited. The default
    * implementation always returns <code>true</code>.
    * <p>
    * It is possible, but not recommended, to throw an exception.
    * <p>
    * Important notes: The returned value applies to
    * <code>visitStart()</code>, <code>visitContents()</code> and
    * <code>visitEnd()</code>. If this subclass wants to return <code>false</code>
    * for contents only, it must specifically override
    * <code>visitContents()</code>.
    * <p>
    * If overriden by a subclass, this method should return <code>false</code>
    * if the tag should not be visited, <code>true</code> otherwise.
    */
   protected boolean allowVisit(HtmlTag tag) throws HtmlException {
      // override for special allow()-handling
      return true;
   }

   /**
    * This method allows visitors to provide special handling of the opening tag
    * before the contents of the tag is visited. The default implementation does
    * nothing.
    * <p>
    * It is possible, but not recommended, to throw an exception.
    * <p>
    * If overriden by a subclass, this method should call
    * <code>super.visitStart(HtmlTag)</code>.
    */
   protected void visitStart(HtmlTag tag) throws HtmlException {
      // override for special start tag-handling
   }

   /**
    * This default implementation visits all contained elements of the tag.
    * <p>
    * It is possible, but not recommended, to throw an exception.
    * <p>
    * If overriden by a subclass, this method should call
    * <code>super.visitContents(HtmlTag)</code>.
    */
   protected void visitContents(HtmlTag tag) throws HtmlException {
      // Each child is visited recursively, so recursion depth follows the nesting depth of the
      // tree.
      for (Iterator<HtmlElement> i = tag.getElements(); i.hasNext();) {
         visit(i.next());
      }
   }

   /**
    * This default implementation does nothing. It allows visitors to do
    * processing on the closing tag.
    * <p>
    * It is possible, but not recommended, to throw an exception.
    * <p>
    * If overriden by a subclass, this method should call
    * <code>super.visitEnd(HtmlTag)</code>.
    */
   protected void visitEnd(HtmlTag tag) throws HtmlException {
      // override for special end tag-handling
   }

   /**
    * Tells a visitor that a tag was skipped. By default, the visitor does
    * nothing. If overriden by a subclass, this method should call
    * <code>super.skip(HtmlTag)</code>.
    */
   protected void skip(HtmlTag tag) throws HtmlException {
      // override for special skip()-handling
   }

   // ------------------------------------------------------------------------
   // PACKAGE methods for managing running behaviour of the visitor
   // ------------------------------------------------------------------------

   /**
    * Starts a new run.
    */
   final void startRunning() throws HtmlException {
      // begin() runs before the flag is set, so if begin() throws, the visitor is not left marked
      // as running.
      begin();
      this.running = true;
   }

   /**
    * Stops the running of a visitor.
    */
   final void stopRunning() throws HtmlException {
      // The flag is cleared before end(), so it is cleared even if end() throws.
      this.running = false;
      end();
   }

}
