/*
 * Renders one node class as an HTML element around its rendered children, with at most one fixed
 * attribute that the context's attribute providers may then extend. The constructor fixes the tag,
 * its closing form and the writer taken from the context. render writes the opening tag, the
 * children and the closing tag in that order.
 */
package net.brirodor.text.markdown.ext.swing;

import java.util.Collections;
import java.util.Map;

import org.commonmark.node.Node;
import org.commonmark.renderer.html.HtmlNodeRendererContext;
import org.commonmark.renderer.html.HtmlWriter;

/**
 * 開始・終了デリミタを持つNodeに対するHTMLレンダラを表します。
 */
abstract class DelimitedHtmlRenderer extends SingleTypeNodeRenderer {
    private final String tagName;
    private final String closingTag;
    private final String attributeName;
    private final String attributeValue;
    private final HtmlNodeRendererContext context;
    private final HtmlWriter writer;

    protected DelimitedHtmlRenderer(
            final Class<? extends Node> nodeType,
            final String tagName,
            final HtmlNodeRendererContext context) {
        this(nodeType, tagName, null, null, context);
    }

    protected DelimitedHtmlRenderer(
            final Class<? extends Node> nodeType,
            final String tagName,
            final String attributeName,
            final String attributeValue,
            final HtmlNodeRendererContext context) {
        super(nodeType);
        this.tagName = tagName;
        // HtmlWriter.tag puts the name inside angle brackets, so a leading slash gives the closing
        // tag, e.g. span becomes </span>.
        this.closingTag = "/" + this.tagName;
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.context = context;
        this.writer = context.getWriter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void render(final Node node) {
        // Before extension, the highlight extension gets a one-entry map giving <span
        // style="background-color:yellow;">, while the subscript extension gets an empty map and a
        // bare <sub>.
        final Map<String, String> attributes = this.attributeName == null || this.attributeValue == null
                ? Collections.emptyMap()
                : Collections.singletonMap(this.attributeName, this.attributeValue);
        // extendAttributes lets registered attribute providers add to this map before the tag is
        // written.
        final Map<String, String> extendedAttributes = this.context.extendAttributes(node, this.tagName, attributes);
        this.writer.tag(this.tagName, extendedAttributes);
        this.renderChildren(node);
        this.writer.tag(this.closingTag);
    }

    @SuppressWarnings("nullable.assignment.type.incompatible")
    private void renderChildren(final Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            // The next sibling is read before rendering, so the loop does not depend on the
            // child's links afterwards.
            final Node next = child.getNext();
            this.context.render(child);
            child = next;
        }
    }
}
