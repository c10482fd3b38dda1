package net.brirodor.text.html.parser;

/**
 * Raised by the {@link HtmlLexer} when no token matches the input, or when it is asked for a
 * lexical state it does not have.
 */
class LexicalError extends Error {

   private static final long serialVersionUID = -2694717519946153727L;

   /**
    * Creates an error with the given message.
    *
    * @param pMessage the message.
    * @param pReason the reason code (0 no match, 2 invalid lexical state).
    */
   LexicalError(String pMessage, int pReason) {
      super(pMessage);
   }

   /**
    * Creates an error for input that no token matches; the message names line, column and the
    * character met.
    *
    * @param pEofSeen true if the end of input was met.
    * @param pLexState the lexical state the lexer was in.
    * @param pLine the line of the error.
    * @param pColumn the column of the error.
    * @param pAfter the text read before the character met.
    * @param pCurChar the character met.
    * @param pReason the reason code.
    */
   LexicalError(boolean pEofSeen, int pLexState, int pLine, int pColumn, String pAfter, char pCurChar, int pReason) {
      this("Lexical error at line " + pLine + ", column " + pColumn + ": encountered "
           + (pEofSeen ? "end of input" : "'" + pCurChar + "' (" + (int) pCurChar + ")")
           + " after \"" + pAfter + "\"", pReason);
   }

}
