/*
 * Turns ~~text~~ into a strikethrough node. In HTML it becomes an s element, and in plain text it
 * becomes ~text~ with a single tilde per side. Instances come only from create.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.Extension;
import org.commonmark.node.Node;

/**
 * {@code ~~テキスト~~} を見え消し線で表示する拡張です。
 */
public final class SwingStrikeThroughExtension extends DelimitedExtension {
    private SwingStrikeThroughExtension() {
        super(StrikeThroughNode.class,
                '~', '~', 2,
                "s", "~", "~");
    }

    public static Extension create() {
        return new SwingStrikeThroughExtension();
    }

    @Override
    protected final Node createExtensionNode() {
        return new StrikeThroughNode();
    }

    private static final class StrikeThroughNode extends DelimitedNode {
        private StrikeThroughNode() {
            super("~~");
        }
    }
}
