package net.brirodor.text.html.parser;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * The character source of the {@link HtmlLexer}: reads a {@link Reader}, keeps what was read so
 * that the lexer can back up, and counts lines and columns (both from 1).
 */
class SimpleCharStream {

   private final Reader reader;
   private char[] buffer = new char[1024];
   private int[] lines = new int[1024];
   private int[] columns = new int[1024];
   /** The number of characters read from the reader. */
   private int length = 0;
   /** The index of the last character handed out, -1 before the first. */
   private int pos = -1;
   /** The index of the first character of the current token. */
   private int tokenBegin = 0;
   private int line = 1;
   private int column = 0;
   private boolean prevCR = false;
   private boolean prevLF = false;

   /**
    * Creates a stream reading the given reader.
    *
    * @param pReader the reader.
    */
   SimpleCharStream(Reader pReader) {
      this.reader = pReader;
   }

   /**
    * Starts a new token with the next character.
    *
    * @return the first character of the token.
    * @throws IOException at the end of input.
    */
   char beginToken() throws IOException {
      char c = readChar();
      this.tokenBegin = this.pos;
      return c;
   }

   /**
    * Returns the next character.
    *
    * @return the character.
    * @throws IOException at the end of input.
    */
   char readChar() throws IOException {
      if (this.pos + 1 == this.length) {
         int c = this.reader.read();
         if (c < 0) {
            throw new EOFException();
         }
         if (this.length == this.buffer.length) {
            int lSize = this.length * 2;
            this.buffer = Arrays.copyOf(this.buffer, lSize);
            this.lines = Arrays.copyOf(this.lines, lSize);
            this.columns = Arrays.copyOf(this.columns, lSize);
         }
         // "\r\n" ends one line: the '\n' stays on the line of the '\r'.
         if (this.prevLF || this.prevCR && c != '\n') {
            this.line++;
            this.column = 0;
         }
         this.prevCR = c == '\r';
         this.prevLF = c == '\n';
         this.buffer[this.length] = (char) c;
         this.lines[this.length] = this.line;
         this.columns[this.length] = ++this.column;
         this.length++;
      }
      return this.buffer[++this.pos];
   }

   /**
    * Steps back so that the last characters read are read again.
    *
    * @param pAmount the number of characters.
    */
   void backup(int pAmount) {
      this.pos -= pAmount;
   }

   /**
    * Returns the text of the current token.
    *
    * @return the text from the token start to the last character read.
    */
   String getImage() {
      return new String(this.buffer, this.tokenBegin, this.pos - this.tokenBegin + 1);
   }

   /** @return the line of the token start. */
   int getBeginLine() {
      return lineAt(this.tokenBegin);
   }

   /** @return the column of the token start. */
   int getBeginColumn() {
      return columnAt(this.tokenBegin);
   }

   /** @return the line of the last character read. */
   int getEndLine() {
      return lineAt(this.pos);
   }

   /** @return the column of the last character read. */
   int getEndColumn() {
      return columnAt(this.pos);
   }

   private int lineAt(int pIndex) {
      // nothing read yet: the position before the first character
      return pIndex < 0 || pIndex >= this.length ? 1 : this.lines[pIndex];
   }

   private int columnAt(int pIndex) {
      return pIndex < 0 || pIndex >= this.length ? 0 : this.columns[pIndex];
   }

}
