/*
 * Pairs each supported HTML tag name with an integer ID derived from TAG_ID_BASE, so callers can
 * use either form. IDs are grouped in blocks with gaps between them: html, head and body from base
 * + 0, meta and script from base + 10, headings from base + 20, p and br from base + 30, and so
 * on, up to the table tags from base + 80. TAG_ID_CUSTOM sits well above all of them.
 */
package net.brirodor.text.html;

/**
 * A list of HTML tag names and their corresponding ID.
 * <p>
 * To make tag names public and easily accessible, the names are published as
 * constants with a name constant and a tag ID.
 */
public final class HtmlTagNames {

   // ------------------------------------------------------------------------
   // public static constants
   // ------------------------------------------------------------------------

   public static final int TAG_ID_BASE = 1000;

   // must be larger than the highest individual tag ID
   public static final int TAG_ID_CUSTOM = 9000;

   public static final String TAG_NAME_HTML = "html";
   /**
    * The IDs are plain offsets from TAG_ID_BASE, so with a base of 1000, html is 1000, head 1001
    * and body 1002; changing the base shifts every ID but keeps the gaps.
    */
   public static final int TAG_ID_HTML = TAG_ID_BASE;

   public static final String TAG_NAME_HEAD = "head";
   public static final int TAG_ID_HEAD = TAG_ID_BASE + 1;

   public static final String TAG_NAME_BODY = "body";
   public static final int TAG_ID_BODY = TAG_ID_BASE + 2;

   public static final String TAG_NAME_META = "meta";
   /**
    * meta and script start a new block at base + 10, leaving 1003 to 1009 unassigned.
    */
   public static final int TAG_ID_META = TAG_ID_BASE + 10;

   public static final String TAG_NAME_SCRIPT = "script";
   public static final int TAG_ID_SCRIPT = TAG_ID_BASE + 11;

   public static final String TAG_NAME_H1 = "h1";
   /**
    * The headings are consecutive, h1 at 1020 through h6 at 1025, so a heading's level is its ID
    * minus TAG_ID_H1 plus one.
    */
   public static final int TAG_ID_H1 = TAG_ID_BASE + 20;

   public static final String TAG_NAME_H2 = "h2";
   public static final int TAG_ID_H2 = TAG_ID_BASE + 21;

   public static final String TAG_NAME_H3 = "h3";
   public static final int TAG_ID_H3 = TAG_ID_BASE + 22;

   public static final String TAG_NAME_H4 = "h4";
   public static final int TAG_ID_H4 = TAG_ID_BASE + 23;

   public static final String TAG_NAME_H5 = "h5";
   public static final int TAG_ID_H5 = TAG_ID_BASE + 24;

   public static final String TAG_NAME_H6 = "h6";
   public static final int TAG_ID_H6 = TAG_ID_BASE + 25;

   public static final String TAG_NAME_P = "p";
   /**
    * p and br share the 1030 block; hr moves to its own block at 1040 together with img.
    */
   public static final int TAG_ID_P = TAG_ID_BASE + 30;

   public static final String TAG_NAME_BR = "br";
   public static final int TAG_ID_BR = TAG_ID_BASE + 31;

   public static final String TAG_NAME_HR = "hr";
   public static final int TAG_ID_HR = TAG_ID_BASE + 40;

   public static final String TAG_NAME_IMG = "img";
   public static final int TAG_ID_IMG = TAG_ID_BASE + 41;

   public static final String TAG_NAME_OL = "ol";
   /**
    * List tags take 1050 to 1052.
    */
   public static final int TAG_ID_OL = TAG_ID_BASE + 50;

   public static final String TAG_NAME_UL = "ul";
   public static final int TAG_ID_UL = TAG_ID_BASE + 51;

   public static final String TAG_NAME_LI = "li";
   public static final int TAG_ID_LI = TAG_ID_BASE + 52;

   public static final String TAG_NAME_B = "b";
   /**
    * Inline formatting tags run from 1060 (b) to 1069 (basefont) with no gaps, filling that block
    * of ten exactly.
    */
   public static final int TAG_ID_B = TAG_ID_BASE + 60;

   public static final String TAG_NAME_I = "i";
   public static final int TAG_ID_I = TAG_ID_BASE + 61;

   public static final String TAG_NAME_U = "u";
   public static final int TAG_ID_U = TAG_ID_BASE + 62;

   public static final String TAG_NAME_S = "s";
   public static final int TAG_ID_S = TAG_ID_BASE + 63;

   public static final String TAG_NAME_BIG = "big";
   public static final int TAG_ID_BIG = TAG_ID_BASE + 64;

   public static final String TAG_NAME_SMALL = "small";
   public static final int TAG_ID_SMALL = TAG_ID_BASE + 65;

   public static final String TAG_NAME_SUP = "sup";
   public static final int TAG_ID_SUP = TAG_ID_BASE + 66;

   public static final String TAG_NAME_SUB = "sub";
   public static final int TAG_ID_SUB = TAG_ID_BASE + 67;

   public static final String TAG_NAME_FONT = "font";
   public static final int TAG_ID_FONT = TAG_ID_BASE + 68;

   public static final String TAG_NAME_BASEFONT = "basefont";
   public static final int TAG_ID_BASEFONT = TAG_ID_BASE + 69;

   public static final String TAG_NAME_TABLE = "table";
   /**
    * Table tags take 1080 to 1085; the highest ID here is TAG_ID_COLGROUP at 1085, far below
    * TAG_ID_CUSTOM at 9000.
    */
   public static final int TAG_ID_TABLE = TAG_ID_BASE + 80;

   public static final String TAG_NAME_TH = "th";
   public static final int TAG_ID_TH = TAG_ID_BASE + 81;

   public static final String TAG_NAME_TD = "td";
   public static final int TAG_ID_TD = TAG_ID_BASE + 82;

   public static final String TAG_NAME_TR = "tr";
   public static final int TAG_ID_TR = TAG_ID_BASE + 83;

   public static final String TAG_NAME_COL = "col";
   public static final int TAG_ID_COL = TAG_ID_BASE + 84;

   public static final String TAG_NAME_COLGROUP = "colgroup";
   /**
    * A new tag needs both a name and an ID constant; its ID must stay unique and below
    * TAG_ID_CUSTOM, as the comment on that constant requires.
    */
   public static final int TAG_ID_COLGROUP = TAG_ID_BASE + 85;

   // ------------------------------------------------------------------------
   // private constructor
   // ------------------------------------------------------------------------

   private HtmlTagNames() {
      // only static constants
   }

}
