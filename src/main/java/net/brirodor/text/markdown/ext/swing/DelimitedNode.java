/*
 * Base for custom inline nodes whose opening and closing delimiter are the same string; both
 * getters of commonmark's Delimited interface return it.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Delimited;

/**
 * 開始・終了デリミタを持つNodeを表します。
 */
abstract class DelimitedNode extends CustomNode implements Delimited {
    private final String delimiter;

    protected DelimitedNode(final String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public final String getOpeningDelimiter() {
        return this.delimiter;
    }

    @Override
    public final String getClosingDelimiter() {
        return this.delimiter;
    }
}
