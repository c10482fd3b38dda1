/*
 * Turns %%text%% into a subscript node rendered as a sub element. Both text delimiters are null,
 * so plain text output is only the inner content. Instances come only from create.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.Extension;
import org.commonmark.node.Node;

/**
 * {@code %%テキスト%%} をサブスクリプトで表示する拡張です。
 */
public final class SwingSubScriptExtension extends DelimitedExtension {
    private SwingSubScriptExtension() {
        super(SubScriptNode.class,
                '%', '%', 2,
                "sub", null, null);
    }

    public static Extension create() {
        return new SwingSubScriptExtension();
    }

    @Override
    protected final Node createExtensionNode() {
        return new SubScriptNode();
    }

    private static final class SubScriptNode extends DelimitedNode {
        private SubScriptNode() {
            super("%%");
        }
    }
}
