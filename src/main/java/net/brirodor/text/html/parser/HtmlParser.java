package net.brirodor.text.html.parser;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

import net.brirodor.text.html.HtmlAttribute;
import net.brirodor.text.html.HtmlElement;
import net.brirodor.text.html.HtmlException;
import net.brirodor.text.html.HtmlTag;
import net.brirodor.text.html.HtmlText;

/**
 * Parses HTML into a tree of {@link HtmlElement}s.
 * <p>
 * Tag and attribute names are lower-cased, quotes are stripped from attribute values, adjacent
 * text joins into one {@link HtmlText} (a line end counts as one space), comments and
 * declarations are dropped, and the text of a script or style becomes its one child. An end tag
 * closes the nearest open tag of its name; tags left open inside it (such as <code>&lt;br&gt;</code>)
 * or at the end of input stay empty, and what followed them becomes their siblings.
 */
public final class HtmlParser implements CharStream {

   /** An open tag and the elements read inside it so far. */
   private static final class Frame {

      private final HtmlTag tag;
      private final ArrayList<HtmlElement> elements = new ArrayList<HtmlElement>();

      private Frame(HtmlTag pTag) {
         this.tag = pTag;
      }

   }

   private final HtmlLexer lexer;
   /** The open tags, innermost last; the first frame (no tag) holds the top-level elements. */
   private final ArrayList<Frame> open = new ArrayList<Frame>();
   /** Text read but not yet added as an element. */
   private final StringBuilder text = new StringBuilder();
   private Token token;

   private HtmlParser(Reader pReader) {
      this.lexer = new HtmlLexer(new SimpleCharStream(pReader));
      this.open.add(new Frame(null));
   }

   /**
    * Parses the given HTML.
    *
    * @param pHtml the HTML text.
    * @return null for empty input, the element itself when there is one top-level element
    *         (ignoring white space), else the top-level elements wrapped in an <code>html</code>
    *         tag.
    * @throws HtmlException if the HTML is bad; the message names line and column.
    */
   public static HtmlElement parse(String pHtml) throws HtmlException {
      return parse(new StringReader(pHtml));
   }

   /**
    * Parses the HTML read from the given reader, which is not closed.
    *
    * @param pReader the reader.
    * @return see {@link #parse(String)}.
    * @throws HtmlException if the HTML is bad; the message names line and column.
    */
   public static HtmlElement parse(Reader pReader) throws HtmlException {
      try {
         return new HtmlParser(pReader).parseDocument();
      } catch (LexicalError e) {
         throw new HtmlException(e.getMessage());
      }
   }

   private HtmlElement parseDocument() throws HtmlException {
      while (next().kind != EOF) {
         Token t = this.token;
         switch (t.kind) {
            case LINE_END:
            case SCRIPT_LINE_END:
               this.text.append(' ');
               break;
            case TAG_START:
               parseStartTag(t);
               break;
            case END_TAG_START:
               parseEndTag(t);
               break;
            case SCRIPT_END:
               close(t, "script");
               break;
            case STYLE_END:
               close(t, "style");
               break;
            case COMMENT_START:
               skipTo(COMMENT_END);
               break;
            case DECL_START:
               skipTo(DECL_END);
               break;
            default:
               // text, quoted text, a stray quote; in a script or style also "<"
               this.text.append(t.image);
         }
      }
      flushText();
      while (this.open.size() > 1) {
         leaveOpen();
      }
      ArrayList<HtmlElement> lTop = new ArrayList<HtmlElement>();
      for (HtmlElement lElement : this.open.get(0).elements) {
         if (!(lElement instanceof HtmlText) || !((HtmlText) lElement).isPureWhiteSpace()) {
            lTop.add(lElement);
         }
      }
      if (lTop.isEmpty()) {
         return null;
      }
      if (lTop.size() == 1) {
         return lTop.get(0);
      }
      HtmlTag lHtml = new HtmlTag("html");
      for (HtmlElement lElement : lTop) {
         lHtml.addElement(lElement);
      }
      return lHtml;
   }

   /** Takes the token the lexer put after the last one, else asks the lexer for the next one. */
   private Token next() {
      this.token = (this.token != null && this.token.next != null) ? this.token.next : this.lexer.getNextToken();
      return this.token;
   }

   private void skipTo(int pKind) {
      while (next().kind != pKind && this.token.kind != EOF) {
         // dropped
      }
   }

   private void parseStartTag(Token pStart) throws HtmlException {
      Token t = tagName(pStart);
      if (t == null) {
         return;
      }
      HtmlTag lTag = new HtmlTag(t.image.toLowerCase());
      int lNameKind = t.kind;
      String lAttribute = null;
      while (true) {
         t = nextInTag(pStart);
         if (t.kind == ATTR_EQUALS) {
            t = nextInTag(pStart);
            if (lAttribute != null) {
               String lValue = t.image;
               if (t.kind == ATTR_VALUE && (lValue.charAt(0) == '"' || lValue.charAt(0) == '\'')) {
                  lValue = lValue.substring(1, lValue.length() - 1);
               }
               lTag.addAttribute(new HtmlAttribute(lAttribute, lValue));
               lAttribute = null;
            }
            continue;
         }
         if (lAttribute != null) {
            lTag.addAttribute(new HtmlAttribute(lAttribute));
            lAttribute = null;
         }
         if (t.kind == ATTR_NAME) {
            lAttribute = t.image.toLowerCase();
         } else if (t.kind == TAG_END || t.kind == EMPTY_TAG_END) {
            flushText();
            if (t.kind == EMPTY_TAG_END) {
               top().elements.add(lTag);
            } else {
               this.open.add(new Frame(lTag));
               if (lNameKind == SCRIPT_NAME) {
                  this.lexer.setLexState(LEX_SCRIPT);
               } else if (lNameKind == STYLE_NAME) {
                  this.lexer.setLexState(LEX_STYLE);
               }
            }
            return;
         }
         // any other character in the tag is dropped
      }
   }

   private void parseEndTag(Token pStart) throws HtmlException {
      Token t = tagName(pStart);
      if (t == null) {
         return;
      }
      String lName = t.image.toLowerCase();
      while (t.kind != TAG_END && t.kind != EMPTY_TAG_END) {
         t = nextInTag(pStart);
      }
      close(pStart, lName);
   }

   /** Returns the tag name after pStart ("&lt;" or "&lt;/"), or null when both were text. */
   private Token tagName(Token pStart) throws HtmlException {
      Token t = nextInTag(pStart);
      if (t.kind != TAG_NAME && t.kind != SCRIPT_NAME && t.kind != STYLE_NAME) {
         this.text.append(pStart.image).append(t.image);
         return null;
      }
      return t;
   }

   /** Returns the next token of the tag started by pStart, which must not end there. */
   private Token nextInTag(Token pStart) throws HtmlException {
      if (next().kind == EOF) {
         throw new HtmlException("tag cut off by the end of input" + at(pStart));
      }
      return this.token;
   }

   /** Closes the nearest open tag of the given name; the tags left open inside it stay empty. */
   private void close(Token pEnd, String pName) throws HtmlException {
      int i = this.open.size() - 1;
      while (i > 0 && !this.open.get(i).tag.getName().equals(pName)) {
         i--;
      }
      if (i == 0) {
         throw new HtmlException("end tag </" + pName + "> without open tag" + at(pEnd));
      }
      flushText();
      while (this.open.size() > i + 1) {
         leaveOpen();
      }
      Frame lFrame = this.open.remove(i);
      for (HtmlElement lElement : lFrame.elements) {
         lFrame.tag.addElement(lElement);
      }
      top().elements.add(lFrame.tag);
   }

   /** Drops the innermost open tag: it stays empty, and its elements follow it. */
   private void leaveOpen() {
      Frame lFrame = this.open.remove(this.open.size() - 1);
      top().elements.add(lFrame.tag);
      top().elements.addAll(lFrame.elements);
   }

   private Frame top() {
      return this.open.get(this.open.size() - 1);
   }

   private void flushText() {
      if (this.text.length() > 0) {
         top().elements.add(new HtmlText(this.text.toString()));
         this.text.setLength(0);
      }
   }

   private static String at(Token pToken) {
      return " at line " + pToken.beginLine + ", column " + pToken.beginColumn;
   }

}
