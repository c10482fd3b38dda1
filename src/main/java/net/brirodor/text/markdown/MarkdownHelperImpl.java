/*
 * Turns Markdown text into HTML with the commonmark library, choosing the set of syntax extensions
 * by flavor. The constructor builds one parser and one HTML renderer from the same extension list,
 * so each extension can both recognize its syntax and emit its HTML. renderHtml then parses the
 * input and renders the resulting tree into a string. The parser and renderer are built once and
 * reused for every call.
 */
package net.brirodor.text.markdown;

import java.util.ArrayList;
import java.util.List;

import net.brirodor.text.markdown.ext.swing.SwingHighlightExtension;
import net.brirodor.text.markdown.ext.swing.SwingStrikeThroughExtension;
import net.brirodor.text.markdown.ext.swing.SwingSubScriptExtension;
import net.brirodor.text.markdown.ext.swing.SwingSuperScriptExtension;
import net.brirodor.text.markdown.ext.swing.SwingUnderlineExtension;
import net.brirodor.util.ArgumentTool;

import org.commonmark.Extension;
import org.commonmark.ext.autolink.AutolinkExtension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.ext.heading.anchor.HeadingAnchorExtension;
import org.commonmark.ext.image.attributes.ImageAttributesExtension;
import org.commonmark.ext.ins.InsExtension;
import org.commonmark.ext.task.list.items.TaskListItemsExtension;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.Renderer;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Implementation scaffold separating the multiple commonmark classes from the
 * main client.
 */
public final class MarkdownHelperImpl implements MarkdownHelper {

    private final MarkdownFlavor flavor;

    private final Parser parser;

    private final HtmlRenderer renderer;

    /**
     * General constructor.
     *
     * @param pFlavor The flavor of Markdown to process.
     */
    public MarkdownHelperImpl(MarkdownFlavor pFlavor) {
        // Checked first, since switching on a null enum value would throw NullPointerException.
        flavor = ArgumentTool.nonNullArgument(pFlavor, "pFlavor");

        // Sized for ten, while the largest case adds eight extensions.
        List<Extension> listExtensions = new ArrayList<>(10);

        switch (flavor) {

        case MODERN_BROWSWER:
            listExtensions.add(AutolinkExtension.create());
            listExtensions.add(HeadingAnchorExtension.create());
            listExtensions.add(ImageAttributesExtension.create());
            listExtensions.add(InsExtension.create());
            listExtensions.add(StrikethroughExtension.create());
            listExtensions.add(TablesExtension.create());
            listExtensions.add(TaskListItemsExtension.create());
            break;

        // Uses Swing-specific extensions for strikethrough and adds highlight, subscript,
        // superscript and underline, dropping heading anchors, image attributes and ins. Autolink,
        // tables and task list items are shared with the modern flavor.
        case LEGACY_SWING:
            listExtensions.add(AutolinkExtension.create());
            listExtensions.add(SwingHighlightExtension.create());
            listExtensions.add(SwingStrikeThroughExtension.create());
            listExtensions.add(SwingSubScriptExtension.create());
            listExtensions.add(SwingSuperScriptExtension.create());
            listExtensions.add(SwingUnderlineExtension.create());
            listExtensions.add(TablesExtension.create());
            listExtensions.add(TaskListItemsExtension.create());
            break;

        // Reached only by an enum constant that has no case here.
        default:
            throw new IllegalArgumentException("unsupported case: " + flavor);
        }

        // The same list goes to parser and renderer, so the nodes an extension parses are also
        // rendered by it.
        parser = Parser
            .builder()
            .extensions(listExtensions)
            .build();
        renderer = HtmlRenderer
            .builder()
            .extensions(listExtensions)
            .build();
    }

    @Override
    public final MarkdownFlavor getFlavor() {
        return flavor;
    }

    @Override
    public final String renderHtml(String pMarkdown) {
        return renderMarkdown(renderer, pMarkdown);
    }

    /**
     * Parses the input and writes the HTML into a StringBuilder, which render accepts as its
     * Appendable. A null input is rejected before parsing starts.
     */
    private String renderMarkdown(Renderer pRenderer, String pMarkdown) {
        StringBuilder result = new StringBuilder();
        pRenderer.render(parser.parse(ArgumentTool.nonNullArgument(pMarkdown, "pMarkdown")), result);
        return result.toString();
    }

}
