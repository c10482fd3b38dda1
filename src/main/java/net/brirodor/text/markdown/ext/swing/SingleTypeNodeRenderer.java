/*
 * Base renderer bound to exactly one node class. getNodeTypes reports that class as a one-element
 * set, so the commonmark renderer sends only nodes of that class here.
 */
package net.brirodor.text.markdown.ext.swing;

import java.util.Collections;
import java.util.Set;

import org.commonmark.node.Node;
import org.commonmark.renderer.NodeRenderer;

/**
 * 単一のNode型に対するレンダラを表します。
 * 
 * @see org.commonmark.renderer.NodeRenderer
 */
abstract class SingleTypeNodeRenderer implements NodeRenderer {
    private final Class<? extends Node> nodeType;

    protected SingleTypeNodeRenderer(final Class<? extends Node> nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public final Set<Class<? extends Node>> getNodeTypes() {
        return Collections.<Class<? extends Node>> singleton(this.nodeType);
    }
}
