/*
 * Connects one inline syntax built from repeated marker characters to commonmark's parser, HTML
 * renderer and plain text renderer. A subclass passes the marker characters, their minimum count,
 * the node class, the HTML tag with an optional attribute and the text delimiters to a
 * constructor, and supplies nodes through createExtensionNode. The parser hook registers a
 * DelimiterProcessorBase that calls back into createExtensionNode. Both renderer hooks register
 * renderers for nodeType, so those renderers reach the created nodes only if nodeType is their
 * class.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.NodeRenderer;
import org.commonmark.renderer.html.HtmlNodeRendererContext;
import org.commonmark.renderer.html.HtmlNodeRendererFactory;
import org.commonmark.renderer.html.HtmlRenderer;
import org.commonmark.renderer.text.TextContentNodeRendererContext;
import org.commonmark.renderer.text.TextContentNodeRendererFactory;
import org.commonmark.renderer.text.TextContentRenderer;

/**
 * 開始・終了デリミタを持つNodeを扱うための拡張です。
 * 
 * @see org.commonmark.Extension
 */
abstract class DelimitedExtension implements
        Parser.ParserExtension,
        HtmlRenderer.HtmlRendererExtension,
        TextContentRenderer.TextContentRendererExtension {
    private final Class<? extends Node> nodeType;
    private final char openingCharacter;
    private final char closingCharacter;
    /**
     * Handed to DelimiterProcessorBase: a run shorter than this on either side makes no node, and
     * a match uses exactly this many characters per side.
     */
    private final int minLength;

    private final String openingTag;
    /**
     * Written on the opening tag only when both attributeName and attributeValue are non-null.
     */
    private final String attributeName;
    private final String attributeValue;

    /**
     * Null means nothing is written on that side in plain text output.
     */
    private final String textOpeningDelimiter;
    private final String textClosingDelimiter;

    protected DelimitedExtension(
            final Class<? extends Node> nodeType,
            final char openingCharacter,
            final char closingCharacter,
            final int minLength,
            final String openingTag,
            final String textOpeningDelimiter,
            final String textClosingDelimiter) {
        // Both attribute arguments become null, so the HTML factory takes its branch without an
        // attribute.
        this(nodeType,
                openingCharacter, closingCharacter, minLength,
                openingTag, null, null,
                textOpeningDelimiter, textClosingDelimiter);
    }

    protected DelimitedExtension(
            final Class<? extends Node> nodeType,
            final char openingCharacter,
            final char closingCharacter,
            final int minLength,

            final String openingTag,
            final String attributeName,
            final String attributeValue,

            final String textOpeningDelimiter,
            final String textClosingDelimiter) {
        this.nodeType = nodeType;
        this.openingCharacter = openingCharacter;
        this.closingCharacter = closingCharacter;
        this.minLength = minLength;

        this.openingTag = openingTag;
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;

        this.textOpeningDelimiter = textOpeningDelimiter;
        this.textClosingDelimiter = textClosingDelimiter;
    }

    @Override
    public final void extend(Parser.Builder builder) {
        // The anonymous subclass forwards createNode here, so the processor builds each node
        // through the subclass's createExtensionNode.
        builder.customDelimiterProcessor(new DelimiterProcessorBase(
                this.openingCharacter,
                this.closingCharacter,
                this.minLength) {
            @Override
            protected final Node createNode() {
                return DelimitedExtension.this.createExtensionNode();
            }
        });
    }

    @Override
    public final void extend(final HtmlRenderer.Builder builder) {
        builder.nodeRendererFactory(new HtmlNodeRendererFactory() {
            @Override
            public final NodeRenderer create(final HtmlNodeRendererContext context) {
                // If only one of the two is set, the tag is written with no attribute. The empty
                // braces make anonymous subclasses because DelimitedHtmlRenderer is abstract.
                if (DelimitedExtension.this.attributeName != null
                        && DelimitedExtension.this.attributeValue != null) {
                    return new DelimitedHtmlRenderer(
                            DelimitedExtension.this.nodeType,
                            DelimitedExtension.this.openingTag,
                            DelimitedExtension.this.attributeName,
                            DelimitedExtension.this.attributeValue,
                            context) {
                    };
                } else {
                    return new DelimitedHtmlRenderer(
                            DelimitedExtension.this.nodeType,
                            DelimitedExtension.this.openingTag,
                            context) {
                    };
                }
            }
        });
    }

    @Override
    public final void extend(final TextContentRenderer.Builder builder) {
        builder.nodeRendererFactory(new TextContentNodeRendererFactory() {
            @Override
            public final NodeRenderer create(
                    final TextContentNodeRendererContext context) {
                // A new renderer is built for each context from the same fixed delimiters; null
                // delimiters, as in the subscript extension, leave only the inner content.
                return new DelimitedTextRenderer(
                        DelimitedExtension.this.nodeType,
                        DelimitedExtension.this.textOpeningDelimiter,
                        DelimitedExtension.this.textClosingDelimiter,
                        context) {
                };
            }
        });
    }

    /**
     * Called once per match. The processor inserts the returned node into the document tree, so
     * each call should return a new node.
     */
    protected abstract Node createExtensionNode();
}
