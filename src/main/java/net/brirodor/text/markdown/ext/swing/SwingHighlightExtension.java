/*
 * Turns //text// into a highlight node. In HTML it becomes a span with a yellow background style,
 * and in plain text it keeps the // markers. The constructor is private, so instances come only
 * from create.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.Extension;
import org.commonmark.node.Node;

/**
 * {@code //テキスト//} をハイライト表示する拡張です。
 */
public final class SwingHighlightExtension extends DelimitedExtension {
    private SwingHighlightExtension() {
        super(HighlightNode.class,
                '/', '/', 2,
                "span", "style", "background-color:yellow;",
                "//", "//");
    }

    public static Extension create() {
        return new SwingHighlightExtension();
    }

    @Override
    protected final Node createExtensionNode() {
        return new HighlightNode();
    }

    private static final class HighlightNode extends DelimitedNode {
        private HighlightNode() {
            super("//");
        }
    }
}
