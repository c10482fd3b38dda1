/*
 * Turns ^^text^^ into a superscript node rendered as a sup element. Both text delimiters are null,
 * so plain text output is only the inner content. Instances come only from create.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.Extension;
import org.commonmark.node.Node;

/**
 * {@code ^^テキスト^^} をスーパースクリプトで表示する拡張です。
 */
public final class SwingSuperScriptExtension extends DelimitedExtension {
    private SwingSuperScriptExtension() {
        super(SuperScriptNode.class,
                '^', '^', 2,
                "sup", null, null);

    }

    public static Extension create() {
        return new SwingSuperScriptExtension();
    }

    @Override
    protected final Node createExtensionNode() {
        return new SuperScriptNode();
    }

    private static final class SuperScriptNode extends DelimitedNode {
        private SuperScriptNode() {
            super("^^");
        }
    }
}
