package net.brirodor.text.html.parser;

/**
 * A token read by the {@link HtmlLexer}: its kind, its position in the input and its image.
 */
class Token {

   /** The kind of the token, one of the kind constants in {@link CharStream}. */
   int kind;
   /** The line of the first character (counting from 1). */
   int beginLine;
   /** The column of the first character (counting from 1). */
   int beginColumn;
   /** The line of the last character. */
   int endLine;
   /** The column of the last character. */
   int endColumn;
   /** The text of the token. */
   String image;
   /** The token to take before asking the lexer again, or null. */
   Token next;
   /** The special token read just before this one, or null. */
   Token specialToken;

   /**
    * Creates a new token of the given kind.
    *
    * @param pKind the kind.
    * @return the new token.
    */
   static Token newToken(int pKind) {
      Token lToken = new Token();
      lToken.kind = pKind;
      return lToken;
   }

}
