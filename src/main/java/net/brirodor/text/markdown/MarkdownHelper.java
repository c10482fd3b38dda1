package net.brirodor.text.markdown;

/**
 * Readily pre-configured helper utility for rendering Markdown.
 */
public interface MarkdownHelper {
    /**
     * Gets the flavor of the markdown rendered by this helper.
     * 
     * @return The flavor of the markdown rendered by this helper.
     */
    public MarkdownFlavor getFlavor();

    /**
     * Renders the given markdown to HTML.
     *
     * @param markdown The markdown to render.
     * @return The corresponding HTML.
     */
    public String renderHtml(String markdown);

}
