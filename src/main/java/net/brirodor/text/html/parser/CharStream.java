package net.brirodor.text.html.parser;

/**
 * The token kinds and lexical states of the {@link HtmlLexer} that the {@link HtmlParser} uses.
 */
interface CharStream {

   /** End of input. */
   int EOF = 0;

   // DEFAULT state
   /** A line end. */
   int LINE_END = 11;
   /** "&lt;", a start tag follows. */
   int TAG_START = 12;
   /** "&lt;/", an end tag follows. */
   int END_TAG_START = 13;
   /** "&lt;!--", a comment follows. */
   int COMMENT_START = 14;
   /** "&lt;!", a declaration follows. */
   int DECL_START = 15;

   // after "<" or "</"
   /** The tag name "script" (any case). */
   int SCRIPT_NAME = 19;
   /** The tag name "style" (any case). */
   int STYLE_NAME = 20;
   /** Any other tag name. */
   int TAG_NAME = 21;

   // in a tag
   /** An attribute name. */
   int ATTR_NAME = 24;
   /** "&gt;", the tag ends. */
   int TAG_END = 25;
   /** "/&gt;", the tag ends and is empty. */
   int EMPTY_TAG_END = 26;
   /** "=", an attribute value follows. */
   int ATTR_EQUALS = 27;
   /** An attribute value, quotes kept. */
   int ATTR_VALUE = 31;

   // comments and declarations
   /** "--&gt;", the comment ends. */
   int COMMENT_END = 33;
   /** "&gt;", the declaration ends. */
   int DECL_END = 38;

   // script and style contents
   /** "&lt;/script&gt;" (any case). */
   int SCRIPT_END = 39;
   /** "&lt;/style&gt;" (any case). */
   int STYLE_END = 40;
   /** A line end in a script or style. */
   int SCRIPT_LINE_END = 41;

   /** The lexical state for style contents. */
   int LEX_STYLE = 0;
   /** The lexical state for script contents. */
   int LEX_SCRIPT = 1;

}
