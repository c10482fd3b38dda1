/*
 * Turns ++text++ into an underline node. In HTML it becomes a u element, and in plain text it
 * becomes _text_ with a single underscore per side. Instances come only from create.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.Extension;
import org.commonmark.node.Node;

/**
 * {@code ++テキスト++} をアンダーライン付きで表示する拡張です。
 */
public final class SwingUnderlineExtension extends DelimitedExtension {
    private SwingUnderlineExtension() {
        super(UnderlineNode.class,
                '+', '+', 2,
                "u", "_", "_");
    }

    public static Extension create() {
        return new SwingUnderlineExtension();
    }

    @Override
    protected final Node createExtensionNode() {
        return new UnderlineNode();
    }

    private static final class UnderlineNode extends DelimitedNode {
        private UnderlineNode() {
            super("++");
        }
    }
}
