package net.brirodor.text.html;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Parses an HTML color string into a {@link java.awt.Color color}.
 *
 * <p>
 * Supports named HTML colors and hex colors like '#aabbcc'.
 */
public final class HtmlColor {

   // ------------------------------------------------------------------------
   // private static data
   // ------------------------------------------------------------------------

   private static volatile HashMap<String, Color> colorMap;

   // ------------------------------------------------------------------------
   // private data
   // ------------------------------------------------------------------------

   private Color color;

   // ------------------------------------------------------------------------
   // public constructor and methods
   // ------------------------------------------------------------------------

   /**
    * Creates an instance with the specified Color or null.
    * 
    * @throws HtmlException
    *            if the String cannot be parsed into a color.
    */
   public HtmlColor(String color) throws HtmlException {
      // A null or blank string leaves the color null instead of throwing; only non-blank,
      // unparseable input raises HtmlException.
      this.color = parseColor(color);
   }

   /**
    * Returns the Color, or null if it was not set.
    */
   public Color getColor() {
      // Each call returns a new Color instance with the same red, green, blue and alpha values.
      if (this.color == null) {
         return null;
      }
      // return a copy of the color
      return new Color(this.color.getRed(), //
            this.color.getGreen(), //
            this.color.getBlue(), //
            this.color.getAlpha());
   }

   // ------------------------------------------------------------------------
   // private methods
   // ------------------------------------------------------------------------

   /**
    * Parses a color string into a Color object. The following color formats are
    * recognized:
    * <ul>
    * <li>Colors specified by name, like 'red', 'blue', etc.</li>
    * <li>Colors specified as a hex code with an optional leading # sign, like
    * '#ff0000' (red), '#0000ff' (blue), etc.</li>
    * </ul>
    * 
    * @param color
    *           the color to be parsed, can be <code>null</code> (or blank, in
    *           which case the method returns <code>null</code> also).
    * 
    * @return the {@link Color} or <code>null</code>.
    * 
    * @throws HtmlException
    *            if an invalid color was encountered.
    */
   private Color parseColor(String color) throws HtmlException {
      // we support null and blank values
      Color result = null;
      // Surrounding white space is ignored, so " red " and "red" give the same color.
      if (color != null) {
         // trim that string!
         color = color.trim();
         if (color.length() > 0) {
            // first check for a color code '#ffffff'
            if (color.charAt(0) == '#') {
               // With a '#' prefix the name map is bypassed entirely, so "#red" fails as a hex
               // code.
               result = decodeHex(color.substring(1));
            } else {
               // try if this is a valid HTML color name
               result = getColorMap().get(color.toLowerCase());
               // Names are tried before hex, so a string that is both a color name and valid hex
               // resolves by name; the lookup lowercases the input, so only lowercase keys in
               // HtmlColor.properties can ever match.
               if (result == null) {
                  // treat this as a hex number '0000ff' for blue
                  result = decodeHex(color);
               }
            }
         }
      }
      return result;
   }

   /**
    * Parse a hex character sequence and returns the corresponding Color
    * 
    * @param hex
    *           the sequence of hex characters
    * @throws HtmlException
    *            if an invalid hex sequence was encountered
    * @return a Color object
    */
   private static Color decodeHex(String hex) throws HtmlException {
      Color color = null;
      try {
         // Example: "ff0000" becomes "0xff0000", which decodes to red 255, green 0, blue 0 with
         // alpha 255.
         color = Color.decode("0x" + hex);
      } catch (NumberFormatException e) {
         throw new HtmlException("invalid color code: " + hex + " (" + e + ")");
      }
      return color;
   }

   /**
    * This method ensures that the color map is loaded.
    */
   private HashMap<String, Color> getColorMap() throws HtmlException {
      // The map is loaded on the first name lookup only; hex-only input never reads the properties
      // file.
      if (HtmlColor.colorMap == null) {
         loadColorMap();
      }
      return HtmlColor.colorMap;
   }

   /**
    * This method loads the color map used for the parsing of HTML colors only
    * when it is needed. It is called from within {@link #getColorMap()}.
    */
   private static synchronized void loadColorMap() throws HtmlException {
      // Checked again inside the synchronized method, so a caller that passed the unsynchronized
      // check does not load the map a second time.
      if (HtmlColor.colorMap == null) {
         Properties colors = new Properties();
         // now load the HTML Color mapping
         try {
            InputStream is = HtmlColor.class.getResourceAsStream(
                  "HtmlColor.properties");
            if (is == null) {
               throw new HtmlException("can't find HtmlColor.properties");
            }
            try {
               colors.load(is);
            } finally {
               is.close();
            }
         } catch (IOException e) {
            throw new HtmlException("can't load HtmlColor.properties: " + e);
         }
         // copy the hash table; it is published only when full
         HashMap<String, Color> map = new HashMap<String, Color>();
         // Each property value goes through decodeHex, so values must be hex codes without '#';
         // one bad value makes the load throw HtmlException.
         for (Map.Entry<Object, Object> entry : colors.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            map.put(key, decodeHex(value));
         }
         HtmlColor.colorMap = map;
      }
   }

}
