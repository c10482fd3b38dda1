/*
 * Turns HTML input into tokens on demand. getNextToken picks the matcher for the current lexical
 * state, an index into lexStateNames that starts at 7 (DEFAULT), and that matcher reads characters
 * from the SimpleCharStream while recording the longest match so far in matchedKind and
 * matchedPos. A matcher is either a chain of move methods that spell out fixed strings such as
 * '<!--' or '</script>' and hand over to an NFA method when the spelling breaks, or an NFA method
 * alone; the NFA methods share stateSet, stateSetMark and round to track live states. After a
 * match the extra characters go back to the stream, a Token is built, and lexStateNext chooses the
 * rules for the next call, so tags, attribute values, comments, declarations and script or style
 * bodies are each read by their own rules. Whitespace inside tags and before attribute values is
 * not returned but chained onto the next token's specialToken.
 */
package net.brirodor.text.html.parser;

import java.io.IOException;

/**
 * Table-driven HTML token manager: every lexical state has a literal DFA
 * front end that falls back to an NFA over the state tables below.
 */
class HtmlLexer implements CharStream {
   /**
    * Bit k marks kind k as a token that getNextToken returns. The value is 2^44 - 1 with bits 1 to
    * 10, 23 and 30 cleared, so kinds 0, 11 to 22, 24 to 29 and 31 to 43 are returned, while 23 and
    * 30 are left to specialKindMask.
    */
   static final long[] tokenKindMask = { 17591103911937L };
   static final long[] moreKindMask = { 1082130432L };
   /**
    * 1082130432 is 2^30 + 2^23, so only kinds 23 and 30 become special tokens: the whitespace
    * matched inside a tag and the whitespace in front of an attribute value. getNextToken chains
    * them onto the next real token instead of returning them.
    */
   static final long[] specialKindMask = { 1082130432L };
   /**
    * The four words cover values 0 to 255. Words 2 and 3 are all ones, so every character from 128
    * to 255 is accepted; a character above 255 takes word 3 and is accepted too.
    */
   static final long[] unicodeLetterMask = { 0L, 0L, -1L, -1L };
   /**
    * Flattened lists of NFA successor states, copied by inclusive index range in addStateRange and
    * addStateRangeMarked; the same number means a different state in each NFA. For example, the
    * comment NFA's addStateRange(0, 1) queues states 12 and 15, and the declaration NFA's
    * addStateRangeMarked(13, 15) queues states 0, 1 and 4.
    */
   static final int[] nextStateTable = { 12, 15, 5, 6, 8, 9, 0, 2, 3, 6, 7, 9, 10, 0, 1, 4, 2, 3, 3, 4 };
   /**
    * Fixed image per kind, used by createToken in place of the text read. A null entry means the
    * image comes from the input, as for names, text runs and the kinds 39 and 40, whose end tags
    * match in any letter case.
    */
   static final String[] literalImages = { "", null, null, null, null, null, null, null, null, null, null, null, "<", "</", "<!--", "<!", null, null, null, null, null, null, null, null, null, ">", "/>", "=", "<", null, null, null, null, null, "-", null, null, null, ">", null, null, null, "<", null };
   /**
    * Names of lexical states 0 to 7 in index order; setLexState accepts only these indexes.
    */
   static final String[] lexStateNames = { "LexStyle", "LexScript", "LexDecl", "LexComment", "LexAttrVal", "LexInTag", "LexStartTag", "DEFAULT" };
   /**
    * State to switch to after each kind, or -1 to stay. '<' (12) and '</' (13) go to 6, '<!--'
    * (14) to 3, '<!' (15) to 2, '=' (27) to 4, and '>' (25, 38), '/>' (26) and the comment end
    * (33) to 7. No entry is 0 or 1, so the style and script states are entered only through
    * setLexState.
    */
   static final int[] lexStateNext = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 6, 6, 3, 2, -1, -1, -1, 5, 5, 5, 7, -1, -1, 7, 7, 4, 6, -1, -1, 5, -1, 7, -1, -1, -1, -1, 7, 7, 7, -1, -1, -1 };
   /**
    * Character source: beginToken marks a token start, readChar and backup move through the input,
    * and getImage gives the text read since the mark.
    */
   private SimpleCharStream input;
   /**
    * For each NFA state, the round in which it was last queued, so addStateKind queues a state at
    * most once per character. Sixteen entries fit the comment NFA, the largest here.
    */
   private final int[] stateSetMark;
   /**
    * Holds two regions of N slots, where N is the running NFA's state count (at most 16). One
    * region holds the states live for the current character while the successors for the next
    * character are written into the other.
    */
   private final int[] stateSet;
   private StringBuilder image;
   /**
    * Last character read; each matcher tests it before reading on, and the error path reports it.
    */
   private char curChar;
   /**
    * Index 0 to 7 that selects the matcher in getNextToken.
    */
   private int lexState;
   private int defaultLexState;
   private int stateSetSize;
   /**
    * Bumped once per character by each NFA step; a state whose mark equals it is already queued
    * for the next character.
    */
   private int round;
   /**
    * Index, counted from the token start, of the last character of the longest match so far.
    */
   private int matchedPos;
   /**
    * Kind of that match, or Integer.MAX_VALUE while none has been found. Inside one NFA step a
    * lower kind beats a higher one found at the same index, while a match at a later index
    * replaces the earlier one.
    */
   private int matchedKind;

   /**
    * Starts in state 7, which is also the state that reset returns to.
    */
   HtmlLexer(SimpleCharStream stream) {
      // 16 marks and 32 slots fit the 16-state comment NFA with both regions of stateSet.
      this.stateSetMark = new int[16];
      this.stateSet = new int[32];
      this.lexState = 7;
      this.defaultLexState = 7;
      this.input = stream;
   }

   /**
    * Chooses a start state after the defaults; an index outside 0 to 7 makes setLexState throw
    * LexicalError.
    */
   HtmlLexer(SimpleCharStream stream, int lexState) {
      this(stream);
      this.setLexState(lexState);
   }

   /**
    * Reuses the lexer on a new stream. It goes back to defaultLexState and restarts the marks
    * through resetRounds, so marks left from the old input can't make addStateKind skip a state.
    */
   void reset(SimpleCharStream stream) {
      this.matchedPos = this.stateSetSize = 0;
      this.lexState = this.defaultLexState;
      this.input = stream;
      this.resetRounds();
   }

   /**
    * The reset takes effect before the state check, so a bad index throws LexicalError after the
    * stream has already been swapped.
    */
   void resetWithState(SimpleCharStream stream, int lexState) {
      this.reset(stream);
      this.setLexState(lexState);
   }

   void setLexState(int newState) {
      // Any value outside 0 to 7 throws LexicalError with code 2 and leaves lexState as it was.
      if (newState < 8 && newState >= 0) {
         this.lexState = newState;
      } else {
         throw new LexicalError("Error: Ignoring invalid lexical state : " + newState + ". State unchanged.", 2);
      }
   }

   /**
    * Each pass marks a token start, runs the matcher for lexState, pushes back the characters read
    * past the match, and then either returns a token or chains a special token and loops. End of
    * input at a token boundary yields a kind 0 token that carries any pending special tokens. If
    * no kind matched, it throws LexicalError.
    */
   final Token getNextToken() {
      // Most recent special token of this call. A new special links back to it through
      // specialToken and is reached from it through next.
      Token specialToken = null;
      int curPos = 0;

      while (true) {
         try {
            // beginToken throwing IOException is how end of input shows up at a token boundary.
            this.curChar = this.input.beginToken();
         } catch (IOException e) {
            this.matchedKind = 0;
            Token eofToken = this.createToken();
            eofToken.specialToken = specialToken;
            return eofToken;
         }

         this.image = null;
         switch (this.lexState) {
            case 0:
               // Integer.MAX_VALUE means no match yet. Matchers write matchedKind and matchedPos
               // only when a kind is accepted, so both must be reset on every pass.
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexStyle: style text, or a '<' that may open '</style>'.
               curPos = this.moveStyleStart();
               break;
            case 1:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexScript: the same scheme for '</script>'.
               curPos = this.moveScriptStart();
               break;
            case 2:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexDecl, after '<!': the declaration body or its closing '>'.
               curPos = this.moveDeclStart();
               break;
            case 3:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexComment, after '<!--': comment text, or a '-' that may end the comment.
               curPos = this.moveCommentStart();
               break;
            case 4:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexAttrVal, after '=': whitespace or a value.
               curPos = this.moveAttrStart();
               // When nothing matched at the first character, that character is consumed alone as
               // kind 32, so this state never reaches the error below. For example a '>' right
               // after '=' becomes kind 32, and since lexStateNext[32] is -1 the lexer stays in
               // state 4.
               if (this.matchedPos == 0 && this.matchedKind > 32) {
                  this.matchedKind = 32;
               }
               break;
            case 5:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexInTag: names, whitespace, '=', '>', '/>' and a stray '<'.
               curPos = this.moveLiteralDfa0();
               // A first character that no rule takes, such as a '/' not followed by '>', becomes
               // a one-character kind 29 token. Every kind this matcher can find at index 0 is
               // below 29, so those matches are kept.
               if (this.matchedPos == 0 && this.matchedKind > 29) {
                  this.matchedKind = 29;
               }
               break;
            case 6:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // LexStartTag, after '<' or '</': the tag name.
               curPos = this.moveTagNameStart();
               // A character that can't start a name, such as a digit or a space, becomes a
               // one-character kind 22 token, and lexStateNext[22] sends the lexer back to
               // DEFAULT.
               if (this.matchedPos == 0 && this.matchedKind > 22) {
                  this.matchedKind = 22;
               }
               break;
            case 7:
               this.matchedKind = Integer.MAX_VALUE;
               this.matchedPos = 0;
               // DEFAULT: text, line breaks, quotes, or a '<' that may open a tag, end tag,
               // declaration or comment.
               curPos = this.moveStartTagStart();
               break;
            default:
               break;
         }

         // States 4 to 6 never get here because of the fallbacks above. In LexDecl, for example, a
         // token that starts with a quote that is still open at end of input has no kind.
         if (this.matchedKind == Integer.MAX_VALUE) {
            // The position is taken before the peek below, which moves the stream's end position.
            int errorLine = this.input.getEndLine();
            int errorColumn = this.input.getEndColumn();
            String errorAfter = null;
            boolean eofSeen = false;

            try {
               // Reads one character ahead and puts it back only to learn whether the input has
               // ended.
               this.input.readChar();
               this.input.backup(1);
            } catch (IOException e) {
               eofSeen = true;
               // At end of input errorAfter takes the text read so far when more than one
               // character was read. The error position moves past the last character, or to
               // column 0 of the next line when that character was a line break.
               errorAfter = curPos > 1 ? this.input.getImage() : "";
               if (this.curChar != '\n' && this.curChar != '\r') {
                  errorColumn++;
               } else {
                  ++errorLine;
                  errorColumn = 0;
               }
            }

            if (!eofSeen) {
               // Steps back over the offending character as well, so that errorAfter holds only
               // the text read before it.
               this.input.backup(1);
               errorAfter = curPos > 1 ? this.input.getImage() : "";
            }

            throw new LexicalError(eofSeen, this.lexState, errorLine, errorColumn, errorAfter, this.curChar, 0);
         }

         // Characters read past the match go back to the stream. For example, in DEFAULT on "<!-x"
         // the matcher reads four characters (curPos 4) but the longest match is "<!" (matchedPos
         // 1), so 4 - 1 - 1 = 2 characters are pushed back.
         if (this.matchedPos + 1 < curPos) {
            this.input.backup(curPos - this.matchedPos - 1);
         }

         // matchedKind >> 6 picks the 64-bit word, which is 0 for every kind here since kinds stop
         // at 43, and matchedKind & 63 picks the bit.
         if ((tokenKindMask[this.matchedKind >> 6] & 1L << (this.matchedKind & 63)) != 0L) {
            Token matchedToken = this.createToken();
            matchedToken.specialToken = specialToken;
            // Runs before the state switch. For kind 28 it rewrites the token into a '>' that
            // links to a new '<' token.
            this.applyLexicalAction(matchedToken);
            // The state changes after the token is built, so the new rules start with the next
            // call.
            if (lexStateNext[this.matchedKind] != -1) {
               this.lexState = lexStateNext[this.matchedKind];
            }

            return matchedToken;
         }

         // Specials form a chain in input order. The token finally returned points through
         // specialToken to the last one, and each one points back to the one before it.
         if ((specialKindMask[this.matchedKind >> 6] & 1L << (this.matchedKind & 63)) != 0L) {
            Token matchedToken = this.createToken();
            if (specialToken == null) {
               specialToken = matchedToken;
            } else {
               matchedToken.specialToken = specialToken;
               specialToken.next = matchedToken;
               specialToken = matchedToken;
            }
         }

         // Specials may switch state as well, but kinds 23 and 30 both map to -1, so skipped
         // whitespace keeps the current state.
         if (lexStateNext[this.matchedKind] != -1) {
            this.lexState = lexStateNext[this.matchedKind];
         }
      }
   }

   // A '<' met inside a tag closes that tag: the match becomes '>' followed by a new '<' token.
   final void applyLexicalAction(Token jjt) {
      switch (this.matchedKind) {
         case 28:
            if (this.image == null) {
               this.image = new StringBuilder(literalImages[28]);
            } else {
               this.image.append(literalImages[28]);
            }

            // The extra token copies the positions of the matched '<', so both tokens report the
            // same single character.
            Token openToken = new Token();
            openToken.image = "<";
            openToken.kind = TAG_START;
            // It is spliced in right after jjt and takes over jjt's old next link, so a caller
            // that follows next sees '>' and then '<'.
            openToken.next = jjt.next;
            openToken.beginLine = jjt.beginLine;
            openToken.beginColumn = jjt.beginColumn;
            openToken.endLine = jjt.endLine;
            openToken.endColumn = jjt.endColumn;
            jjt.next = openToken;
            // The matched token itself becomes the tag end. lexStateNext[28] then moves the lexer
            // to state 6, as after any '<' that opens a tag.
            jjt.kind = TAG_END;
            jjt.image = ">";
         default:
      }
   }

   /**
    * No in-tag literal leaves a partial name to resume, so this returns -1.
    */
   private int stopLiteralDfa0(int pos, long active0) {
      switch(pos) {
         default:
            return -1;
      }
   }

   /**
    * Resumes at pos + 1 with curChar, the character that broke the literal. With start state -1 no
    * state is live, so the NFA returns pos + 2 after one step and the match recorded earlier
    * stands.
    */
   private int startNfa0(int pos, long active0) {
      return this.moveNfa0(this.stopLiteralDfa0(pos, active0), pos + 1);
   }

   /**
    * Records a finished literal match that ends at index pos and returns pos + 1, the number of
    * characters read, without reading further.
    */
   private int stopAtPos(int pos, int kind) {
      this.matchedKind = kind;
      this.matchedPos = pos;
      return pos + 1;
   }

   private int startNfaAtPos(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfa0(state, pos + 1);
   }

   /**
    * First character in state 5. '<', '=' and '>' are complete one-character tokens, '/' may start
    * '/>', and anything else goes to the three-state NFA from state 1.
    */
   private int moveLiteralDfa0() {
      switch(this.curChar) {
         case '/':
            // 67108864 is 2^26, the bit of kind 26 ('/>'), which is still possible.
            return this.moveLiteralDfa1(67108864L);
         case '<':
            return this.stopAtPos(0, 28);
         case '=':
            return this.stopAtPos(0, 27);
         case '>':
            return this.stopAtPos(0, 25);
         default:
            return this.moveNfa0(1, 0);
      }
   }

   /**
    * Second character after '/'. A '>' completes '/>' as kind 26 over two characters. Anything
    * else, or end of input, leaves nothing matched, so getNextToken's fallback turns the '/' into
    * kind 29.
    */
   private int moveLiteralDfa1(long active0) {
      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         this.stopLiteralDfa0(0, active0);
         return 1;
      }

      switch(this.curChar) {
         case '>':
            if ((active0 & 67108864L) != 0L) {
               return this.stopAtPos(1, 26);
            }
         default:
            return this.startNfa0(0, active0);
      }
   }

   /**
    * Queues a state for the next character unless it was already queued in this round, so two
    * paths into one state queue it once.
    */
   private void addStateKind(int state) {
      if (this.stateSetMark[state] != this.round) {
         this.stateSet[this.stateSetSize++] = state;
         this.stateSetMark[state] = this.round;
      }
   }

   /**
    * Appends nextStateTable[start] through nextStateTable[end] inclusive, with no duplicate check.
    * The loop compares the old start with end, so (2, 3) copies two entries.
    */
   private void addStateRange(int start, int end) {
      do {
         this.stateSet[this.stateSetSize++] = nextStateTable[start];
      } while(start++ != end);
   }

   /**
    * Queues both states with the duplicate check.
    */
   private void addStatePair(int s1, int s2) {
      this.addStateKind(s1);
      this.addStateKind(s2);
   }

   /**
    * Same range as addStateRange but through addStateKind, so states already queued in this round
    * are skipped.
    */
   private void addStateRangeMarked(int start, int end) {
      do {
         this.addStateKind(nextStateTable[start]);
      } while(start++ != end);
   }

   /**
    * Runs the in-tag NFA from startState with curChar at index curPos and returns the number of
    * characters read. States 0 and 1 take tab, line feed, carriage return and space as kind 23.
    * State 1 also starts a name on a letter, and state 2 extends the name with letters, digits,
    * '_', '-' or '.' as kind 24. Each step tests curChar against every live state, queues
    * successors in the other region, records the best kind at that index, and stops when nothing
    * was queued or the input ends.
    */
   private int moveNfa0(int startState, int curPos) {
      int curCnt = 0;
      // Successors go from index 3 upward while the start state sits at index 0; the two regions
      // swap after each step.
      this.stateSetSize = 3;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         // round tells which states were queued for this step. Before it would reach
         // Integer.MAX_VALUE, the counter and all marks are restarted.
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         // Characters below 64 are tested as bit curChar of a 64-bit set. Characters from 64 to
         // 127 are tested as bit curChar & 63; for example 'a' (97) tests bit 33.
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
               case 1:
                  // 0x100002600 has bits 9, 10, 13 and 32: tab, line feed, carriage return and
                  // space.
                  if ((l & 0x100002600L) != 0L) {
                     kind = 23;
                     this.addStateKind(0);
                  }
                  break;
               case 2:
                  // 0x3ff600000000000 has bits 45, 46 and 48 to 57: '-', '.' and '0' to '9'. State
                  // 2 is re-queued without the duplicate check.
                  if ((l & 0x3ff600000000000L) != 0L) {
                     kind = 24;
                     this.stateSet[this.stateSetSize++] = 2;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 1:
                  // Bits 1 to 26 and 33 to 58 are 'A' to 'Z' and 'a' to 'z', so a name must begin
                  // with a letter.
                  if ((l & 0x7fffffe07fffffeL) != 0L) {
                     if (kind > 24) {
                        kind = 24;
                     }

                     this.addStateKind(2);
                  }
                  break;
               case 2:
                  // The extra bit 31 is '_' (95).
                  if ((l & 0x7fffffe87fffffeL) != 0L) {
                     if (kind > 24) {
                        kind = 24;
                     }

                     this.addStateKind(2);
                  }
               }
            } while(i != curCnt);
         } else {
            // no state accepts characters above 0x7f here
            do {
               --i;
            } while(i != curCnt);
         }

         // A kind found at this index replaces any shorter match, which gives the longest match;
         // the local kind is cleared for the next step.
         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // The region just filled becomes current: c is where it begins, the next successors go
         // into the other region, and i walks the new states from the top down. If none were
         // queued (s == c) the scan ends. After the first step, for example, curCnt becomes 3 and
         // stateSetSize becomes 0.
         c = 3 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            // End of input ends the scan with the match found so far; getNextToken pushes back the
            // rest.
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   private int stopLiteralDfa1(int pos, long active0) {
      switch(pos) {
         default:
            return -1;
      }
   }

   private int startNfa1(int pos, long active0) {
      return this.moveNfaComment(this.stopLiteralDfa1(pos, active0), pos + 1);
   }

   /**
    * Records kind at index pos, reads the next character and continues the comment NFA from state
    * at pos + 1. At end of input it returns pos + 1 and keeps the recorded match.
    */
   private int nfaAtPos1(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfaComment(state, pos + 1);
   }

   /**
    * A '-' is recorded at once as kind 34 at index 0 before state 12 looks for the rest of a
    * comment end. "-->" reaches kind 33 at index 2, while "-x" keeps only the '-' as kind 34 and
    * the lexer stays in this state.
    */
   private int moveCommentStart() {
      switch(this.curChar) {
         case '-':
            return this.nfaAtPos1(0, 34, 12);
         default:
            return this.moveNfaComment(1, 0);
      }
   }

   /**
    * Runs the 16-state comment NFA. From state 1, a run of characters other than line breaks,
    * quotes and '-' is kind 36, a line break is kind 35 with "\r\n" taken together, a quoted
    * string on one line or a lone quote is kind 36, and '-' queues the states that end a comment.
    * From state 12, reached after a leading '-', kind 33 ends the comment.
    */
   private int moveNfaComment(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 16;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  if (this.curChar == '\n' && kind > 35) {
                     kind = 35;
                  }
                  break;
               case 1:
                  // ~0x208400002400 excludes line feed, carriage return, '"', '\'' and '-' (bits
                  // 10, 13, 34, 39 and 45); every other character below 64 extends the run through
                  // state 3.
                  if ((l & ~0x208400002400L) != 0L) {
                     if (kind > 36) {
                        kind = 36;
                     }

                     this.addStateKind(3);
                  } else if ((l & 0x8400000000L) != 0L) {
                     if (kind > 36) {
                        kind = 36;
                     }
                  } else if ((l & 9216L) != 0L) {
                     if (kind > 35) {
                        kind = 35;
                     }
                  } else if (this.curChar == '-') {
                     // Queues states 12 and 15, nextStateTable[0] and [1].
                     this.addStateRange(0, 1);
                  }

                  if (this.curChar == '\'') {
                     this.addStatePair(8, 9);
                  } else if (this.curChar == '"') {
                     this.addStatePair(5, 6);
                  } else if (this.curChar == '\r') {
                     // State 0 takes a following line feed, so "\r\n" becomes one kind 35 token.
                     this.stateSet[this.stateSetSize++] = 0;
                  }
                  break;
               case 2:
                  if ((l & 9216L) != 0L && kind > 35) {
                     kind = 35;
                  }
                  break;
               case 3:
                  if ((l & ~0x208400002400L) != 0L) {
                     if (kind > 36) {
                        kind = 36;
                     }

                     this.addStateKind(3);
                  }
                  break;
               case 4:
                  if (this.curChar == '"') {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 5:
                  // Inside double quotes anything but '"' or a line break continues, and state 6
                  // closes on '"'. A line break kills these paths, so the quote falls back to its
                  // one-character match.
                  if ((l & ~0x400002400L) != 0L) {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 6:
                  if (this.curChar == '"' && kind > 36) {
                     kind = 36;
                  }
                  break;
               case 7:
                  if (this.curChar == '\'') {
                     this.addStatePair(8, 9);
                  }
                  break;
               case 8:
                  // The single-quote form of the same string, closed by state 9.
                  if ((l & ~0x8000002400L) != 0L) {
                     this.addStatePair(8, 9);
                  }
                  break;
               case 9:
                  if (this.curChar == '\'' && kind > 36) {
                     kind = 36;
                  }
                  break;
               case 10:
                  if ((l & 0x8400000000L) != 0L && kind > 36) {
                     kind = 36;
                  }
                  break;
               case 11:
                  if (this.curChar == '-') {
                     this.addStateRange(0, 1);
                  }
                  break;
               case 12:
                  // A '>' right after the leading '-' also ends the comment, so "->" and "-->"
                  // both give kind 33.
                  if (this.curChar == '>') {
                     if (kind > 33) {
                        kind = 33;
                     }
                  } else if (this.curChar == '-') {
                     // State 13 loops on spaces and state 14 ends on '>', so "-- >" is kind 33 as
                     // well.
                     this.addStatePair(13, 14);
                  }
                  break;
               case 13:
                  if (this.curChar == ' ') {
                     this.addStatePair(13, 14);
                  }
                  break;
               case 14:
                  if (this.curChar == '>' && kind > 33) {
                     kind = 33;
                  }
                  break;
               case 15:
                  if (this.curChar == '>' && kind > 33) {
                     kind = 33;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            do {
               switch (this.stateSet[--i]) {
               // Characters 64 to 127 include no line break, quote or '-', so they always extend a
               // run or a quoted string.
               case 1:
               case 3:
                  if (kind > 36) {
                     kind = 36;
                  }

                  this.addStateKind(3);
                  break;
               case 5:
                  // Re-queues states 5 and 6, nextStateTable[2] and [3].
                  this.addStateRange(2, 3);
                  break;
               case 8:
                  // Re-queues states 8 and 9, nextStateTable[4] and [5].
                  this.addStateRange(4, 5);
               }
            } while(i != curCnt);
         } else {
            // Above 0x7f, c selects a word of unicodeLetterMask (word 3 above 0xff) and l selects the
            // bit within it. 'é' (0xE9 = 233) gives word 3, bit 41, which is set; so does U+2019.
            c = this.curChar > 255 ? 3 : (this.curChar & 255) >> 6;
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 1:
               case 3:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     if (kind > 36) {
                        kind = 36;
                     }

                     this.addStateKind(3);
                  }
                  break;
               case 5:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(2, 3);
                  }
                  break;
               case 8:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(4, 5);
                  }
               }
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 16 is this NFA's state count and so the size of each region of stateSet.
         c = 16 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   /**
    * No DEFAULT literal leaves a partial name to resume, so this returns -1 and the earlier match
    * stands.
    */
   private int stopLiteralDfa2(int pos, long active0) {
      switch(pos) {
         default:
            return -1;
      }
   }

   /**
    * Resumes the text NFA after a broken literal. With no live state it stops after one step.
    */
   private int startNfa2(int pos, long active0) {
      return this.moveNfaText(this.stopLiteralDfa2(pos, active0), pos + 1);
   }

   private int nfaAtPos2(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfaText(state, pos + 1);
   }

   /**
    * First character in DEFAULT. A '<' is recorded at once as kind 12 while the chain looks for
    * '</', '<!' or '<!--' (bits 13 to 15 of 57344); anything else goes to the text NFA from state
    * 5.
    */
   private int moveStartTagStart() {
      switch(this.curChar) {
         case '<':
            // matchedPos is already 0, so a lone '<' stays matched however the following
            // characters turn out.
            this.matchedKind = 12;
            return this.moveTagDfa1(57344L);
         default:
            return this.moveNfaText(5, 0);
      }
   }

   /**
    * A '!' records kind 15 ('<!') at index 1 and keeps looking for '<!--'. A '/' completes '</' as
    * kind 13. Anything else, or end of input, leaves the '<' at index 0.
    */
   private int moveTagDfa1(long active1) {
      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         this.stopLiteralDfa2(0, active1);
         return 1;
      }

      switch(this.curChar) {
         case '!':
            if ((active1 & 32768L) != 0L) {
               this.matchedKind = 15;
               this.matchedPos = 1;
            }

            return this.moveTagDfa2(active1, 16384L);
         case '/':
            if ((active1 & 8192L) != 0L) {
               return this.stopAtPos(1, 13);
            }
         default:
            return this.startNfa2(0, active1);
      }
   }

   /**
    * Keeps only the kinds in both masks, which here is '<!--' (bit 14). A '-' moves on; anything
    * else falls back to the '<!' already recorded.
    */
   private int moveTagDfa2(long old1, long active1) {
      long active;
      if ((active = active1 & old1) == 0L) {
         return this.startNfa2(0, old1);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa2(1, active);
            return 2;
         }

         switch(this.curChar) {
            case '-':
               return this.moveTagDfa3(active, 16384L);
            default:
               return this.startNfa2(1, active);
         }
      }
   }

   /**
    * A second '-' completes '<!--' as kind 14 at index 3. On "<!-x" the 'x' falls to startNfa2,
    * which returns 4 and leaves "<!" as the match.
    */
   private int moveTagDfa3(long old1, long active1) {
      long active;
      if ((active = active1 & old1) == 0L) {
         return this.startNfa2(1, old1);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa2(2, active);
            return 3;
         }

         switch(this.curChar) {
            case '-':
               if ((active & 16384L) != 0L) {
                  return this.stopAtPos(3, 14);
               }
            default:
               return this.startNfa2(2, active);
         }
      }
   }

   private int stopLiteralDfa3(int pos, long active0) {
      switch(pos) {
         default:
            return -1;
      }
   }

   /**
    * Like startNfa2, but for the style-text NFA; with no live state it stops after one step.
    */
   private int startNfa3(int pos, long active0) {
      return this.moveNfaStyleEnd(this.stopLiteralDfa3(pos, active0), pos + 1);
   }

   private int nfaAtPos3(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfaStyleEnd(state, pos + 1);
   }

   /**
    * Runs the 12-state text NFA of DEFAULT. From state 5, a run of characters other than line
    * breaks, quotes and '<' is kind 16, and a line break is kind 11, with "\r\n" taken together. A
    * quoted string on one line is kind 17 and may contain '<', while a lone quote is kind 18.
    */
   private int moveNfaText(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 12;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  // States 0, 2 and 3 carry blanks toward a line break: 0 loops on tab or space
                  // and 3 ends on a line break as kind 11.
                  if ((l & 0x100000200L) != 0L) {
                     this.addStateRangeMarked(6, 8);
                  }
                  break;
               case 1:
                  // State 1 follows a carriage return, so a line feed extends the kind 11 match by
                  // one.
                  if (this.curChar == '\n' && kind > 11) {
                     kind = 11;
                  }
                  break;
               case 2:
                  if (this.curChar == '\r') {
                     this.stateSet[this.stateSetSize++] = 1;
                  }
                  break;
               case 3:
                  if ((l & 9216L) != 0L && kind > 11) {
                     kind = 11;
                  }
                  break;
               case 4:
                  // 0xefffff7bffffdbff clears bits 10, 13, 34, 39 and 60: line feed, carriage
                  // return, '"', '\'' and '<'. Tabs and spaces are kept, so a text run takes them
                  // along.
                  if ((l & 0xefffff7bffffdbffL) != 0L) {
                     if (kind > 16) {
                        kind = 16;
                     }

                     this.addStateKind(4);
                  }
                  break;
               case 5:
                  if ((l & 0xefffff7bffffdbffL) != 0L) {
                     if (kind > 16) {
                        kind = 16;
                     }

                     this.addStateKind(4);
                  } else if ((l & 0x8400000000L) != 0L) {
                     if (kind > 18) {
                        kind = 18;
                     }
                  } else if ((l & 9216L) != 0L && kind > 11) {
                     kind = 11;
                  }

                  // A token that starts with tabs or spaces also tries blanks followed by a line
                  // break. "  \n" ends as kind 11 at index 2, longer than the kind 16 run "  ",
                  // while "a  \n" gives the run "a  " first because state 4 doesn't queue these
                  // states.
                  if ((l & 0x100000200L) != 0L) {
                     this.addStateRangeMarked(6, 8);
                  } else if (this.curChar == '"') {
                     this.addStatePair(9, 10);
                  } else if (this.curChar == '\'') {
                     this.addStatePair(6, 7);
                  } else if (this.curChar == '\r') {
                     this.stateSet[this.stateSetSize++] = 1;
                  }
                  break;
               case 6:
                  if ((l & ~0x8000002400L) != 0L) {
                     this.addStatePair(6, 7);
                  }
                  break;
               case 7:
                  if (this.curChar == '\'' && kind > 17) {
                     kind = 17;
                  }
                  break;
               case 8:
                  if (this.curChar == '"') {
                     this.addStatePair(9, 10);
                  }
                  break;
               case 9:
                  // Inside quotes any character except the closing quote or a line break
                  // continues, '<' included.
                  if ((l & ~0x400002400L) != 0L) {
                     this.addStatePair(9, 10);
                  }
                  break;
               case 10:
                  if (this.curChar == '"' && kind > 17) {
                     kind = 17;
                  }
                  break;
               case 11:
                  if ((l & 0x8400000000L) != 0L && kind > 18) {
                     kind = 18;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            do {
               switch (this.stateSet[--i]) {
               case 4:
               case 5:
                  if (kind > 16) {
                     kind = 16;
                  }

                  this.addStateKind(4);
                  break;
               case 6:
                  // Characters 64 to 127 hold no quote or line break, so state 6 re-queues 6 and 7
                  // and state 9 re-queues 9 and 10.
                  this.addStateRange(9, 10);
                  break;
               case 9:
                  this.addStateRange(11, 12);
               }
            } while(i != curCnt);
         } else {
            c = this.curChar > 255 ? 3 : (this.curChar & 255) >> 6;
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 4:
               case 5:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     if (kind > 16) {
                        kind = 16;
                     }

                     this.addStateKind(4);
                  }
                  break;
               case 6:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(9, 10);
                  }
                  break;
               case 9:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(11, 12);
                  }
               }
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 12 is this NFA's state count.
         c = 12 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   private int stopLiteralDfa4(int pos, long active0) {
      switch(pos) {
         default:
            return -1;
      }
   }

   private int startNfa4(int pos, long active0) {
      return this.moveNfaDecl(this.stopLiteralDfa4(pos, active0), pos + 1);
   }

   private int nfaAtPos4(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfaDecl(state, pos + 1);
   }

   /**
    * A '>' alone is kind 38 and returns the lexer to DEFAULT; anything else goes to the
    * declaration NFA from state 7.
    */
   private int moveDeclStart() {
      switch(this.curChar) {
         case '>':
            return this.stopAtPos(0, 38);
         default:
            return this.moveNfaDecl(7, 0);
      }
   }

   /**
    * Runs the 7-state declaration NFA. Characters other than '>' and quotes, line breaks included,
    * extend kind 37, and a quoted string, which may span lines and hold '>', joins the same token
    * once it is closed. For DOCTYPE x "a>b"> the text through the closing quote is one kind 37
    * token and the final '>' is left for kind 38. An unclosed quote adds nothing, so the token
    * ends before it.
    */
   private int moveNfaDecl(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 7;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  // 0xbfffff7bffffffff clears bits 34, 39 and 62: '"', '\'' and '>'.
                  if ((l & 0xbfffff7bffffffffL) != 0L) {
                     if (kind > 37) {
                        kind = 37;
                     }

                     // Queues 0, 1 and 4 (nextStateTable[13] to [15]): more plain text, or a new
                     // double- or single-quoted string.
                     this.addStateRangeMarked(13, 15);
                  }
                  break;
               case 1:
                  if (this.curChar == '"') {
                     this.addStatePair(2, 3);
                  }
                  break;
               case 2:
                  // ~0x400000000 excludes only '"', so line breaks and '>' stay inside the string.
                  if ((l & ~0x400000000L) != 0L) {
                     this.addStatePair(2, 3);
                  }
                  break;
               case 3:
                  if (this.curChar == '"') {
                     if (kind > 37) {
                        kind = 37;
                     }

                     this.addStateRangeMarked(13, 15);
                  }
                  break;
               case 4:
                  if (this.curChar == '\'') {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 5:
                  if ((l & ~0x8000000000L) != 0L) {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 6:
                  if (this.curChar == '\'') {
                     if (kind > 37) {
                        kind = 37;
                     }

                     this.addStateRangeMarked(13, 15);
                  }
                  break;
               case 7:
                  if ((l & 0xbfffff7bffffffffL) != 0L) {
                     if (kind > 37) {
                        kind = 37;
                     }

                     this.addStateRangeMarked(13, 15);
                  } else if (this.curChar == '\'') {
                     this.addStatePair(5, 6);
                  } else if (this.curChar == '"') {
                     this.addStatePair(2, 3);
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            do {
               switch (this.stateSet[--i]) {
               case 0:
               case 7:
                  if (kind > 37) {
                     kind = 37;
                  }

                  this.addStateRangeMarked(13, 15);
                  break;
               case 2:
                  // Re-queues 2 and 3, nextStateTable[16] and [17].
                  this.addStateRange(16, 17);
                  break;
               case 5:
                  // Re-queues 5 and 6, nextStateTable[2] and [3].
                  this.addStateRange(2, 3);
               }
            } while(i != curCnt);
         } else {
            c = this.curChar > 255 ? 3 : (this.curChar & 255) >> 6;
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 0:
               case 7:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     if (kind > 37) {
                        kind = 37;
                     }

                     this.addStateRangeMarked(13, 15);
                  }
                  break;
               case 2:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(16, 17);
                  }
                  break;
               case 5:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(2, 3);
                  }
               }
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 7 is this NFA's state count.
         c = 7 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   /**
    * The attribute-value NFA starts at state 0, with no literal front end.
    */
   private int moveAttrStart() {
      return this.moveNfaAttr(0, 0);
   }

   /**
    * Runs the 8-state attribute-value NFA. Whitespace is kind 30, a special token, so blanks after
    * '=' are skipped and the lexer stays in state 4. A run of characters other than whitespace,
    * quotes and '>' is kind 31, and so is a quoted string, which here may span lines; kind 31
    * returns the lexer to state 5. For example = "a b" yields a special ' ' and then one kind 31
    * token over the quoted text.
    */
   private int moveNfaAttr(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 8;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  // 0xbfffff7affffd9ff clears tab, line feed, carriage return, space, '"', '\''
                  // and '>' (bits 9, 10, 13, 32, 34, 39 and 62).
                  if ((l & 0xbfffff7affffd9ffL) != 0L) {
                     if (kind > 31) {
                        kind = 31;
                     }

                     this.addStateKind(1);
                  } else if ((l & 0x100002600L) != 0L) {
                     if (kind > 30) {
                        kind = 30;
                     }
                  } else if (this.curChar == '\'') {
                     this.addStatePair(6, 7);
                  } else if (this.curChar == '"') {
                     this.addStatePair(3, 4);
                  }
                  break;
               case 1:
                  if ((l & 0xbfffff7affffd9ffL) != 0L) {
                     if (kind > 31) {
                        kind = 31;
                     }

                     this.addStateKind(1);
                  }
                  break;
               case 2:
                  if (this.curChar == '"') {
                     this.addStatePair(3, 4);
                  }
                  break;
               case 3:
                  // Only '"' ends the string; line breaks stay inside.
                  if ((l & ~0x400000000L) != 0L) {
                     this.addStatePair(3, 4);
                  }
                  break;
               case 4:
                  if (this.curChar == '"' && kind > 31) {
                     kind = 31;
                  }
                  break;
               case 5:
                  if (this.curChar == '\'') {
                     this.addStatePair(6, 7);
                  }
                  break;
               case 6:
                  if ((l & ~0x8000000000L) != 0L) {
                     this.addStatePair(6, 7);
                  }
                  break;
               case 7:
                  if (this.curChar == '\'' && kind > 31) {
                     kind = 31;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            do {
               switch (this.stateSet[--i]) {
               case 0:
               case 1:
                  if (kind > 31) {
                     kind = 31;
                  }

                  this.addStateKind(1);
                  break;
               case 3:
                  // Re-queues 3 and 4, nextStateTable[18] and [19].
                  this.addStateRange(18, 19);
                  break;
               case 6:
                  // Re-queues 6 and 7, nextStateTable[9] and [10].
                  this.addStateRange(9, 10);
               }
            } while(i != curCnt);
         } else {
            c = this.curChar > 255 ? 3 : (this.curChar & 255) >> 6;
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 0:
               case 1:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     if (kind > 31) {
                        kind = 31;
                     }

                     this.addStateKind(1);
                  }
                  break;
               case 3:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(18, 19);
                  }
                  break;
               case 6:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(9, 10);
                  }
               }
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 8 is this NFA's state count.
         c = 8 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   /**
    * Called when the spelling of 'script' or 'style' breaks off at index pos, since the text read
    * so far is still a name. If either word (bits 19 and 20 of 1572864) was possible, it records
    * kind 21 through pos and returns 1, the NFA state that continues a name. At pos 0 matchedPos
    * keeps the 0 set by getNextToken.
    */
   private int stopLiteralDfa5(int pos, long active0) {
      switch(pos) {
         case 0:
            if ((active0 & 1572864L) != 0L) {
               this.matchedKind = 21;
               return 1;
            }

            return -1;
         case 1:
            if ((active0 & 1572864L) != 0L) {
               this.matchedKind = 21;
               this.matchedPos = 1;
               return 1;
            }

            return -1;
         case 2:
            if ((active0 & 1572864L) != 0L) {
               this.matchedKind = 21;
               this.matchedPos = 2;
               return 1;
            }

            return -1;
         case 3:
            if ((active0 & 1572864L) != 0L) {
               this.matchedKind = 21;
               this.matchedPos = 3;
               return 1;
            }

            return -1;
         case 4:
            if ((active0 & 524288L) != 0L) {
               this.matchedKind = 21;
               this.matchedPos = 4;
               return 1;
            } else {
               return (active0 & 1048576L) == 0L ? -1 : 1;
            }
         default:
            return -1;
      }
   }

   /**
    * Continues the name NFA at pos + 1 with the character that broke the literal. For "sc-" the
    * '-' at index 2 breaks it, kind 21 is recorded through index 1, and state 1 then takes the '-'
    * as kind 21 at index 2.
    */
   private int startNfa5(int pos, long active0) {
      return this.moveNfaTagName(this.stopLiteralDfa5(pos, active0), pos + 1);
   }

   /**
    * Records a full 'script' (19) or 'style' (20), then keeps reading from state 1 so that a
    * longer name wins. "styles" ends as kind 21 at index 5, while "style>" stays kind 20 because
    * '>' can't extend a name. At end of input it returns pos + 1 with the recorded match.
    */
   private int nfaAtPos5(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfaTagName(state, pos + 1);
   }

   /**
    * An 's' in either case may begin 'script' or 'style', which are spelled below in any letter
    * case; any other first character goes to the name NFA from state 0.
    */
   private int moveTagNameStart() {
      switch(this.curChar) {
         case 'S':
         case 's':
            return this.moveTagNameDfa1(1572864L);
         default:
            return this.moveNfaTagName(0, 0);
      }
   }

   /**
    * A 'c' keeps only 'script' (bit 19) and a 't' only 'style' (bit 20). Anything else, or end of
    * input, leaves the 's' as a kind 21 name that may go on.
    */
   private int moveTagNameDfa1(long active0) {
      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         this.stopLiteralDfa5(0, active0);
         return 1;
      }

      switch(this.curChar) {
         case 'C':
         case 'c':
            return this.moveTagNameDfa2(active0, 524288L);
         case 'T':
         case 't':
            return this.moveTagNameDfa2(active0, 1048576L);
         default:
            return this.startNfa5(0, active0);
      }
   }

   /**
    * An 'r' continues 'script' and a 'y' continues 'style'; any other character ends the literal
    * and what was read continues as a name.
    */
   private int moveTagNameDfa2(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa5(0, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa5(1, active);
            return 2;
         }

         switch(this.curChar) {
            case 'R':
            case 'r':
               return this.moveTagNameDfa3(active, 524288L);
            case 'Y':
            case 'y':
               return this.moveTagNameDfa3(active, 1048576L);
            default:
               return this.startNfa5(1, active);
         }
      }
   }

   /**
    * An 'i' continues 'script' and an 'l' continues 'style'.
    */
   private int moveTagNameDfa3(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa5(1, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa5(2, active);
            return 3;
         }

         switch(this.curChar) {
            case 'I':
            case 'i':
               return this.moveTagNameDfa4(active, 524288L);
            case 'L':
            case 'l':
               return this.moveTagNameDfa4(active, 1048576L);
            default:
               return this.startNfa5(2, active);
         }
      }
   }

   /**
    * An 'e' completes 'style' as kind 20, and a 'p' continues 'script'. An 'e' after "scri" finds
    * no style bit and falls through to the name NFA, as does any other character.
    */
   private int moveTagNameDfa4(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa5(2, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa5(3, active);
            return 4;
         }

         switch(this.curChar) {
            case 'E':
            case 'e':
               if ((active & 1048576L) != 0L) {
                  return this.nfaAtPos5(4, 20, 1);
               }
               break;
            case 'P':
            case 'p':
               return this.moveTagNameDfa5(active, 524288L);
         }

         return this.startNfa5(3, active);
      }
   }

   /**
    * A 't' completes 'script' as kind 19 at index 5; otherwise what was read is a name.
    */
   private int moveTagNameDfa5(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa5(3, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa5(4, active);
            return 5;
         }

         switch(this.curChar) {
            case 'T':
            case 't':
               if ((active & 524288L) != 0L) {
                  return this.nfaAtPos5(5, 19, 1);
               }
         default:
            return this.startNfa5(4, active);
         }
      }
   }

   /**
    * Runs the two-state name NFA. State 0 needs a letter, and state 1 takes letters, digits, '_',
    * '-' and '.', all as kind 21, which sends the lexer to state 5.
    */
   private int moveNfaTagName(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 2;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 1:
                  if ((l & 0x3ff600000000000L) != 0L) {
                     kind = 21;
                     this.stateSet[this.stateSetSize++] = 1;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  if ((l & 0x7fffffe07fffffeL) != 0L) {
                     if (kind > 21) {
                        kind = 21;
                     }

                     this.addStateKind(1);
                  }
                  break;
               case 1:
                  if ((l & 0x7fffffe87fffffeL) != 0L) {
                     if (kind > 21) {
                        kind = 21;
                     }

                     this.addStateKind(1);
                  }
               }
            } while(i != curCnt);
         } else {
            // no state accepts characters above 0x7f here
            do {
               --i;
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 2 is this NFA's state count.
         c = 2 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   private int stopLiteralDfa6(int pos, long active0) {
      switch(pos) {
         default:
            return -1;
      }
   }

   /**
    * Like startNfa2, but for the script-text NFA; with no live state it stops after one step.
    */
   private int startNfa6(int pos, long active0) {
      return this.moveNfaScriptEnd(this.stopLiteralDfa6(pos, active0), pos + 1);
   }

   private int nfaAtPos6(int pos, int kind, int state) {
      this.matchedKind = kind;
      this.matchedPos = pos;

      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         return pos + 1;
      }

      return this.moveNfaScriptEnd(state, pos + 1);
   }

   /**
    * A '<' is kept at once as kind 42 while the chain below looks for '</script>' in any letter
    * case; any other first character goes to the script-text NFA from state 1.
    */
   private int moveScriptStart() {
      switch(this.curChar) {
         case '<':
            // 549755813888 is 2^39, the bit of kind 39, the only literal this chain can complete.
            this.matchedKind = 42;
            return this.moveScriptEndDfa1(549755813888L);
         default:
            return this.moveNfaScriptEnd(1, 0);
      }
   }

   /**
    * A '/' continues toward '</script>'; otherwise, or at end of input, the match is the lone '<'.
    */
   private int moveScriptEndDfa1(long active0) {
      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         this.stopLiteralDfa6(0, active0);
         return 1;
      }

      switch(this.curChar) {
         case '/':
            return this.moveScriptEndDfa2(active0, 549755813888L);
         default:
            return this.startNfa6(0, active0);
      }
   }

   /**
    * Third character, 's' in either case. On a mismatch startNfa6 finds no live state, so the '<'
    * alone stays matched and the rest is pushed back.
    */
   private int moveScriptEndDfa2(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(0, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(1, active);
            return 2;
         }

         switch(this.curChar) {
            case 'S':
            case 's':
               return this.moveScriptEndDfa3(active, 549755813888L);
            default:
               return this.startNfa6(1, active);
         }
      }
   }

   /**
    * Fourth character, 'c' in either case.
    */
   private int moveScriptEndDfa3(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(1, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(2, active);
            return 3;
         }

         switch(this.curChar) {
            case 'C':
            case 'c':
               return this.moveScriptEndDfa4(active, 549755813888L);
            default:
               return this.startNfa6(2, active);
         }
      }
   }

   /**
    * Fifth character, 'r' in either case.
    */
   private int moveScriptEndDfa4(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(2, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(3, active);
            return 4;
         }

         switch(this.curChar) {
            case 'R':
            case 'r':
               return this.moveScriptEndDfa5(active, 549755813888L);
            default:
               return this.startNfa6(3, active);
         }
      }
   }

   /**
    * Sixth character, 'i' in either case.
    */
   private int moveScriptEndDfa5(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(3, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(4, active);
            return 5;
         }

         switch(this.curChar) {
            case 'I':
            case 'i':
               return this.moveScriptEndDfa6(active, 549755813888L);
            default:
               return this.startNfa6(4, active);
         }
      }
   }

   /**
    * Seventh character, 'p' in either case.
    */
   private int moveScriptEndDfa6(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(4, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(5, active);
            return 6;
         }

         switch(this.curChar) {
            case 'P':
            case 'p':
               return this.moveScriptEndDfa7(active, 549755813888L);
            default:
               return this.startNfa6(5, active);
         }
      }
   }

   /**
    * Eighth character, 't' in either case.
    */
   private int moveScriptEndDfa7(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(5, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(6, active);
            return 7;
         }

         switch(this.curChar) {
            case 'T':
            case 't':
               return this.moveScriptEndDfa8(active, 549755813888L);
            default:
               return this.startNfa6(6, active);
         }
      }
   }

   /**
    * A '>' at index 8 completes '</script>' as kind 39, which returns the lexer to DEFAULT.
    * "</scripts>" breaks at the second 's' and yields only '<' as kind 42, so the script text goes
    * on.
    */
   private int moveScriptEndDfa8(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa6(6, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa6(7, active);
            return 8;
         }

         switch(this.curChar) {
            case '>':
               if ((active & 549755813888L) != 0L) {
                  return this.stopAtPos(8, 39);
               }
         default:
            return this.startNfa6(7, active);
         }
      }
   }

   /**
    * Runs the 11-state script-text NFA. A run of characters other than line breaks, quotes and '<'
    * is kind 43, as are a quoted string on one line and a lone quote, and a line break is kind 41
    * with "\r\n" taken together. Runs stop at '<', so each '<' comes back to moveScriptStart to be
    * tested for the end tag.
    */
   private int moveNfaScriptEnd(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 11;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  if (this.curChar == '\n' && kind > 41) {
                     kind = 41;
                  }
                  break;
               case 1:
                  // Same set as the DEFAULT text run: everything below 64 except line feed,
                  // carriage return, '"', '\'' and '<'.
                  if ((l & 0xefffff7bffffdbffL) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }

                     this.addStateKind(3);
                  } else if ((l & 0x8400000000L) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }
                  } else if ((l & 9216L) != 0L && kind > 41) {
                     kind = 41;
                  }

                  if (this.curChar == '\'') {
                     this.addStatePair(8, 9);
                  } else if (this.curChar == '"') {
                     this.addStatePair(5, 6);
                  } else if (this.curChar == '\r') {
                     // State 0 takes a following line feed, so "\r\n" is one kind 41 token.
                     this.stateSet[this.stateSetSize++] = 0;
                  }
                  break;
               case 2:
                  if ((l & 9216L) != 0L && kind > 41) {
                     kind = 41;
                  }
                  break;
               case 3:
                  if ((l & 0xefffff7bffffdbffL) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }

                     this.addStateKind(3);
                  }
                  break;
               case 4:
                  if (this.curChar == '"') {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 5:
                  // A quoted string may hold '<' but no line break.
                  if ((l & ~0x400002400L) != 0L) {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 6:
                  if (this.curChar == '"' && kind > 43) {
                     kind = 43;
                  }
                  break;
               case 7:
                  if (this.curChar == '\'') {
                     this.addStatePair(8, 9);
                  }
                  break;
               case 8:
                  if ((l & ~0x8000002400L) != 0L) {
                     this.addStatePair(8, 9);
                  }
                  break;
               case 9:
                  if (this.curChar == '\'' && kind > 43) {
                     kind = 43;
                  }
                  break;
               case 10:
                  if ((l & 0x8400000000L) != 0L && kind > 43) {
                     kind = 43;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            do {
               switch (this.stateSet[--i]) {
               case 1:
               case 3:
                  if (kind > 43) {
                     kind = 43;
                  }

                  this.addStateKind(3);
                  break;
               case 5:
                  this.addStateRange(2, 3);
                  break;
               case 8:
                  this.addStateRange(4, 5);
               }
            } while(i != curCnt);
         } else {
            c = this.curChar > 255 ? 3 : (this.curChar & 255) >> 6;
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 1:
               case 3:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }

                     this.addStateKind(3);
                  }
                  break;
               case 5:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(2, 3);
                  }
                  break;
               case 8:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(4, 5);
                  }
               }
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 11 is this NFA's state count.
         c = 11 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   /**
    * Same scheme as the script state for '</style>' (kind 40, 2^40 = 1099511627776). A '<' that
    * doesn't begin it is kind 42 and the lexer stays in LexStyle.
    */
   private int moveStyleStart() {
      switch(this.curChar) {
         case '<':
            this.matchedKind = 42;
            return this.moveStyleEndDfa1(1099511627776L);
         default:
            return this.moveNfaStyleEnd(1, 0);
      }
   }

   /**
    * A '/' continues toward '</style>'; otherwise, or at end of input, the match is the lone '<'.
    */
   private int moveStyleEndDfa1(long active0) {
      try {
         this.curChar = this.input.readChar();
      } catch (IOException e) {
         this.stopLiteralDfa3(0, active0);
         return 1;
      }

      switch(this.curChar) {
         case '/':
            return this.moveStyleEndDfa2(active0, 1099511627776L);
         default:
            return this.startNfa3(0, active0);
      }
   }

   /**
    * Third character, 's' in either case; a mismatch leaves the '<' alone as the match.
    */
   private int moveStyleEndDfa2(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa3(0, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa3(1, active);
            return 2;
         }

         switch(this.curChar) {
            case 'S':
            case 's':
               return this.moveStyleEndDfa3(active, 1099511627776L);
            default:
               return this.startNfa3(1, active);
         }
      }
   }

   /**
    * Fourth character, 't' in either case.
    */
   private int moveStyleEndDfa3(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa3(1, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa3(2, active);
            return 3;
         }

         switch(this.curChar) {
            case 'T':
            case 't':
               return this.moveStyleEndDfa4(active, 1099511627776L);
            default:
               return this.startNfa3(2, active);
         }
      }
   }

   /**
    * Fifth character, 'y' in either case.
    */
   private int moveStyleEndDfa4(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa3(2, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa3(3, active);
            return 4;
         }

         switch(this.curChar) {
            case 'Y':
            case 'y':
               return this.moveStyleEndDfa5(active, 1099511627776L);
            default:
               return this.startNfa3(3, active);
         }
      }
   }

   /**
    * Sixth character, 'l' in either case.
    */
   private int moveStyleEndDfa5(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa3(3, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa3(4, active);
            return 5;
         }

         switch(this.curChar) {
            case 'L':
            case 'l':
               return this.moveStyleEndDfa6(active, 1099511627776L);
            default:
               return this.startNfa3(4, active);
         }
      }
   }

   /**
    * Seventh character, 'e' in either case.
    */
   private int moveStyleEndDfa6(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa3(4, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa3(5, active);
            return 6;
         }

         switch(this.curChar) {
            case 'E':
            case 'e':
               return this.moveStyleEndDfa7(active, 1099511627776L);
            default:
               return this.startNfa3(5, active);
         }
      }
   }

   /**
    * A '>' at index 7 completes '</style>' as kind 40, which returns the lexer to DEFAULT.
    */
   private int moveStyleEndDfa7(long old0, long active0) {
      long active;
      if ((active = active0 & old0) == 0L) {
         return this.startNfa3(5, old0);
      } else {
         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            this.stopLiteralDfa3(6, active);
            return 7;
         }

         switch(this.curChar) {
            case '>':
               if ((active & 1099511627776L) != 0L) {
                  return this.stopAtPos(7, 40);
               }
         default:
            return this.startNfa3(6, active);
         }
      }
   }

   /**
    * Matches style text exactly like moveNfaScriptEnd, with the same states, masks and kinds 41
    * and 43; a change made to one of the two doesn't carry over to the other.
    */
   private int moveNfaStyleEnd(int startState, int curPos) {
      int curCnt = 0;
      this.stateSetSize = 11;
      int i = 1;
      this.stateSet[0] = startState;
      int kind = Integer.MAX_VALUE;

      do {
         if (++this.round == Integer.MAX_VALUE) {
            this.resetRounds();
         }

         int c;
         long l;
         int s;
         if (this.curChar < 64) {
            l = 1L << this.curChar;

            do {
               switch (this.stateSet[--i]) {
               case 0:
                  if (this.curChar == '\n' && kind > 41) {
                     kind = 41;
                  }
                  break;
               case 1:
                  if ((l & 0xefffff7bffffdbffL) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }

                     this.addStateKind(3);
                  } else if ((l & 0x8400000000L) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }
                  } else if ((l & 9216L) != 0L && kind > 41) {
                     kind = 41;
                  }

                  if (this.curChar == '\'') {
                     this.addStatePair(8, 9);
                  } else if (this.curChar == '"') {
                     this.addStatePair(5, 6);
                  } else if (this.curChar == '\r') {
                     this.stateSet[this.stateSetSize++] = 0;
                  }
                  break;
               case 2:
                  if ((l & 9216L) != 0L && kind > 41) {
                     kind = 41;
                  }
                  break;
               case 3:
                  if ((l & 0xefffff7bffffdbffL) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }

                     this.addStateKind(3);
                  }
                  break;
               case 4:
                  if (this.curChar == '"') {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 5:
                  if ((l & ~0x400002400L) != 0L) {
                     this.addStatePair(5, 6);
                  }
                  break;
               case 6:
                  if (this.curChar == '"' && kind > 43) {
                     kind = 43;
                  }
                  break;
               case 7:
                  if (this.curChar == '\'') {
                     this.addStatePair(8, 9);
                  }
                  break;
               case 8:
                  if ((l & ~0x8000002400L) != 0L) {
                     this.addStatePair(8, 9);
                  }
                  break;
               case 9:
                  if (this.curChar == '\'' && kind > 43) {
                     kind = 43;
                  }
                  break;
               case 10:
                  if ((l & 0x8400000000L) != 0L && kind > 43) {
                     kind = 43;
                  }
               }
            } while(i != curCnt);
         } else if (this.curChar < 128) {
            do {
               switch (this.stateSet[--i]) {
               case 1:
               case 3:
                  if (kind > 43) {
                     kind = 43;
                  }

                  this.addStateKind(3);
                  break;
               case 5:
                  this.addStateRange(2, 3);
                  break;
               case 8:
                  this.addStateRange(4, 5);
               }
            } while(i != curCnt);
         } else {
            c = this.curChar > 255 ? 3 : (this.curChar & 255) >> 6;
            l = 1L << (this.curChar & 63);

            do {
               switch (this.stateSet[--i]) {
               case 1:
               case 3:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     if (kind > 43) {
                        kind = 43;
                     }

                     this.addStateKind(3);
                  }
                  break;
               case 5:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(2, 3);
                  }
                  break;
               case 8:
                  if ((unicodeLetterMask[c] & l) != 0L) {
                     this.addStateRange(4, 5);
                  }
               }
            } while(i != curCnt);
         }

         if (kind != Integer.MAX_VALUE) {
            this.matchedKind = kind;
            this.matchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         s = this.stateSetSize;
         // 11 is this NFA's state count.
         c = 11 - curCnt;
         this.stateSetSize = curCnt;
         curCnt = c;
         i = s;
         if (s == c) {
            return curPos;
         }

         try {
            this.curChar = this.input.readChar();
         } catch (IOException e) {
            return curPos;
         }
      } while(true);
   }

   // Restarts the round counter and clears the per-state marks used by addStateKind.
   private void resetRounds() {
      // Starts one above Integer.MIN_VALUE while the marks are set to Integer.MIN_VALUE, so no
      // mark equals a round value until the counter goes around again.
      this.round = -2147483647;
      // 16 covers every state index of the largest NFA.
      int i = 16;

      while(i-- > 0) {
         this.stateSetMark[i] = Integer.MIN_VALUE;
      }

   }

   /**
    * Builds a token of matchedKind: the fixed image from literalImages when one exists, else the
    * text read since beginToken. getNextToken pushes back the surplus characters first, so the
    * image and end position cover just the match.
    */
   private Token createToken() {
      Token t = Token.newToken(this.matchedKind);
      t.kind = this.matchedKind;
      String image = literalImages[this.matchedKind];
      t.image = image != null ? image : this.input.getImage();
      t.beginLine = this.input.getBeginLine();
      t.beginColumn = this.input.getBeginColumn();
      t.endLine = this.input.getEndLine();
      t.endColumn = this.input.getEndColumn();
      return t;
   }
}
