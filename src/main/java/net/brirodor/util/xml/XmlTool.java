package net.brirodor.util.xml;

/**
 * Helpers for XML text.
 */
public final class XmlTool {

    private XmlTool() {
        // only static methods
    }

    /**
     * Escapes the characters <code>&amp; &lt; &gt; " '</code>.
     *
     * @param pText The text.
     * @return The escaped text.
     */
    public static String encode(String pText) {
        StringBuilder result = new StringBuilder(pText.length());
        for (int i = 0; i < pText.length(); i++) {
            char c = pText.charAt(i);
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&#39;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }

}
