package net.brirodor.text.html;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

import net.brirodor.util.StringTool;

/**
 * Maps HTML named entities to Unicode characters and vice versa.
 * <p>
 * To use this class, get the one-and-only instance via the method
 * {@link #getInstance()}. The class is thread-safe.
 */
public final class HtmlNamedEntities {

   // ------------------------------------------------------------------------
   // instance management
   // ------------------------------------------------------------------------

   /**
    * Returns the instance of this class. The instance is initialized on first
    * access.
    */
   public static HtmlNamedEntities getInstance() {
      // The instance is created when InstanceHolder is first initialized; class initialization
      // runs once and publishes the fully loaded tables to all threads.
      return InstanceHolder.instance;
   }

   // ------------------------------------------------------------------------
   // fields and constructor
   // ------------------------------------------------------------------------

   private HashMap<String, String> entityMap;

   /**
    * Reverse tables indexed by char: latinTable covers 0x00-0xFF, greekTable covers 0x384-0x3E7 at
    * offset c - 0x384.
    */
   private String[] latinTable;
   private String[] greekTable;
   private HashMap<Integer, String> otherEntities;

   private HtmlNamedEntities() {
      // this method is only called once in the static inner class definition
      loadEntities();
   }

   // ------------------------------------------------------------------------
   // public methods
   // ------------------------------------------------------------------------

   /**
    * Replaces all entities in a string with its unicode characters.
    * 
    * @param src
    *           the source string
    * @return the same string, now with entities replaced
    */
   public String replaceEntitiesWithUnicode(String src) throws HtmlException {
      // A null src fails here with NullPointerException.
      StringBuilder b = new StringBuilder(src);
      char[] u = new char[1];
      int index = StringTool.indexOf(b, "&", 0);
      while (index >= 0) {
         // look for the next ; after index
         int end = StringTool.indexOf(b, ";", index + 1);
         // An '&' with no later ';' ends the scan; the rest of the string is left untouched.
         if (end > index) {
            // get the entity name
            String entity = b.substring(index + 1, end);
            String repl = null;
            // see if we have an unicode reference
            if ((entity != null) && (entity.length() > 0)
                  && (entity.charAt(0) == '#')) {
               // unicode, get the character code
               try {
                  // Examples: "&#x41;" and "&#65;" both become 'A'; "&#;" or "&#xzz;" throw
                  // HtmlException. Code points above 0xFFFF keep only their low 16 bits after the
                  // char cast.
                  if ((entity.length() > 1) && (entity.charAt(1) == 'x')) {
                     // deal with hexadezimal unicode representation
                     u[0] = (char) Integer.parseInt(entity.substring(2), 16);
                  } else {
                     u[0] = (char) Integer.parseInt(entity.substring(1));
                  }
               } catch (NumberFormatException e) {
                  throw new HtmlException(
                        "unknown unicode character: " + entity);
               }
               // swap the entity with a string
               repl = new String(u);
            } else {
               repl = this.entityMap.get(entity);
            }
            if (repl != null) {
               // Unknown named entities are kept verbatim; the next search starts one position
               // past this '&'.
               b.replace(index, end + 1, repl);
            }
            // look for the next entity
            index = StringTool.indexOf(b, "&", index + 1);
         } else {
            index = -1;
         }
      }
      return b.toString();
   }

   /**
    * Replaces all unicode characters with its HTML entity representation.
    * <p>
    * The replacement algorithm uses brute-force to replace the characters.
    * 
    * @param src
    *           the source string
    * @return the same string, now with entities replaced
    */
   public String replaceUnicodeWithEntities(String src) {
      // Capacity of twice the input length is only a starting size; the builder grows for longer
      // entities.
      StringBuilder b = new StringBuilder(2 * src.length());
      for (int i = 0; i < src.length(); i++) {
         char c = src.charAt(i);
         // The c >= 0 test is always true for a char; the upper bound selects the 256-entry table.
         if ((c >= 0) && (c < 0x100)) {
            // 8-bit characters
            b.append(this.latinTable[c]);
         } else if ((c >= 0x384) && (c < 0x3e8)) {
            // Greek characters are also quite common
            b.append(this.greekTable[c - 0x384]);
         } else {
            String e = this.otherEntities.get((int) c);
            if (e != null) {
               b.append(e);
            } else {
               // Characters with no named entity fall back to a hex reference, e.g. U+20AC becomes
               // "&#x20ac;". Each half of a surrogate pair is written separately.
               b.append("&#x");
               b.append(Integer.toHexString(c));
               b.append(";");
            }
         }
      }
      return b.toString();
   }

   // ------------------------------------------------------------------------
   // private methods
   // ------------------------------------------------------------------------

   /**
    * This method loads the entities used for the transformation of unicode
    * characters back into HTML entities.
    */
   private void loadEntities() {
      Properties ents = new Properties();
      // now load the HTML entity mapping
      try {
         InputStream is = getClass().getResourceAsStream(
               "HtmlNamedEntities.properties");
         if (is == null) {
            // Unchecked, because the constructor runs inside a static initializer; it surfaces as
            // ExceptionInInitializerError on the first getInstance() call.
            throw new MissingResourceException(
                  "can't find HtmlNamedEntities.properties", getClass()
                        .getName(), "HtmlNamedEntities.properties");
         }
         try {
            ents.load(is);
         } finally {
            is.close();
         }
      } catch (IOException e) {
         throw new MissingResourceException("can't load HtmlNamedEntities.properties: "
               + e, getClass().getName(), "HtmlNamedEntities.properties");
      }
      this.entityMap = new HashMap<String, String>();
      this.latinTable = new String[256];
      this.greekTable = new String[100];
      this.otherEntities = new HashMap<Integer, String>();
      // our string builders
      char[] unicode = new char[1];
      // first we fill the unicode table with the original unicode characters
      for (char u = 0; u < 256; u++) {
         unicode[0] = u;
         this.latinTable[u] = new String(unicode);
      }
      for (char u = 0x384; u < 0x3e8; u++) {
         unicode[0] = u;
         this.greekTable[u - 0x384] = new String(unicode);
      }
      // then we fill in the table with the entity data, which might be set
      // at new values
      for (Map.Entry<Object, Object> entry : ents.entrySet()) {
         String entityName = (String) entry.getKey();
         // Property values must be decimal code points; a non-numeric value throws
         // NumberFormatException while the class initializes.
         unicode[0] = (char) Integer.parseInt((String) entry.getValue());
         // put this reference into the entity map
         this.entityMap.put(entityName, new String(unicode));
         // put this entity back into the right place
         String entity = "&" + entityName + ";";
         // When two names map to the same code point, the later one in Properties iteration order
         // wins, and that order is not defined.
         if (unicode[0] < 256) {
            this.latinTable[unicode[0]] = entity;
         } else if ((unicode[0] >= 900) && (unicode[0] < 1000)) {
            this.greekTable[unicode[0] - 900] = entity;
         } else {
            this.otherEntities.put((int) unicode[0], entity);
         }
      }
   }

   // ------------------------------------------------------------------------
   // inner class for singleton instantiation on first access
   // ------------------------------------------------------------------------

   private static final class InstanceHolder {
      public static final HtmlNamedEntities instance = new HtmlNamedEntities();
   }

}
