package net.brirodor.text.markdown;

/**
 * The flavor of Markdown rendering: for modern browsers or for legacy Swing.
 */
public enum MarkdownFlavor {

    /**
     * Selects the commonmark extensions, including heading anchors, image attributes and ins.
     */
    MODERN_BROWSWER,

    /**
     * Selects the Swing extensions in place of heading anchors, image attributes, ins and the
     * commonmark strikethrough.
     */
    LEGACY_SWING,

    ;

    private static final long serialVersionUID = 7795370367804916011L;

}
