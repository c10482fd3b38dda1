/*
 * Renders one node class as plain text: an optional opening string, then the node's children
 * through the context, then an optional closing string. Both strings are fixed at construction.
 * Either may be null, and then nothing is written on that side.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.node.Node;
import org.commonmark.renderer.text.TextContentNodeRendererContext;
import org.commonmark.renderer.text.TextContentWriter;

/**
 * 開始・終了デリミタを持つNodeに対するテキストレンダラを表します。
 */
abstract class DelimitedTextRenderer extends SingleTypeNodeRenderer {
    private final String openingDelimiter;
    private final String closingDelimiter;
    private final TextContentNodeRendererContext context;
    private final TextContentWriter writer;

    protected DelimitedTextRenderer(
            final Class<? extends Node> nodeType,
            final TextContentNodeRendererContext context) {
        this(nodeType, null, null, context);
    }

    protected DelimitedTextRenderer(
            final Class<? extends Node> nodeType,
            final String openingDelimiter,
            final String closingDelimiter,
            final TextContentNodeRendererContext context) {
        super(nodeType);
        this.openingDelimiter = openingDelimiter;
        this.closingDelimiter = closingDelimiter;
        this.context = context;
        this.writer = context.getWriter();
    }

    @SuppressWarnings("nullable.assignment.type.incompatible")
    @Override
    public final void render(final Node node) {
        // For example, the strikethrough extension writes ~, then the children, then ~, so
        // ~~word~~ comes out as ~word~.
        if (this.openingDelimiter != null) {
            this.writer.write(this.openingDelimiter);
        }
        this.renderChildren(node);
        if (this.closingDelimiter != null) {
            this.writer.write(this.closingDelimiter);
        }
    }

    @SuppressWarnings("nullable.assignment.type.incompatible")
    private void renderChildren(final Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            // Next is taken before rendering, so the walk does not rely on the child's sibling
            // link afterwards.
            final Node next = child.getNext();
            this.context.render(child);
            child = next;
        }
    }
}
