/*
 * Implements commonmark's delimiter callback for one marker character pair with a fixed minimum
 * count. It wraps everything between a matched opener and closer in a node that subclasses supply
 * through createNode.
 */
package net.brirodor.text.markdown.ext.swing;

import org.commonmark.node.Node;
import org.commonmark.node.Nodes;
import org.commonmark.node.SourceSpans;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

/**
 * 開始・終了デリミタを持つNodeを扱うためのデリミタプロセッサです。
 * 
 * @see org.commonmark.parser.delimiter.DelimiterProcessor
 */
abstract class DelimiterProcessorBase implements DelimiterProcessor {
    private final char openingCharacter;
    private final char closingCharacter;
    private final int minLength;

    /**
     * Shorter form for markers whose opening and closing character are the same.
     */
    protected DelimiterProcessorBase(
            final char openingCharacter,
            final int minLength) {
        this(openingCharacter, openingCharacter, minLength);
    }

    protected DelimiterProcessorBase(
            final char openingCharacter,
            final char closingCharacter,
            final int minLength) {
        this.openingCharacter = openingCharacter;
        this.closingCharacter = closingCharacter;
        this.minLength = minLength;
    }

    @Override
    public final char getOpeningCharacter() {
        return this.openingCharacter;
    }

    @Override
    public final char getClosingCharacter() {
        return this.closingCharacter;
    }

    @Override
    public final int getMinLength() {
        return this.minLength;
    }

    @Override
    public final int process(final DelimiterRun openerRun, final DelimiterRun closerRun) {
        // Returning 0 reports no match, so no node is built from this pair.
        if (openerRun.length() < this.minLength || closerRun.length() < this.minLength) {
            return 0;
        }
        final Text opener = openerRun.getOpener();
        final Node tag = this.createNode();
        final SourceSpans sourceSpans = new SourceSpans();
        // Source spans are gathered in document order: the consumed opener characters, then each
        // moved child, then the consumed closer characters.
        sourceSpans.addAllFrom(openerRun.getOpeners(this.minLength));
        // Every node strictly between the opener text and the closer text is moved under the new
        // node.
        for (final Node node : Nodes.between(opener, closerRun.getCloser())) {
            tag.appendChild(node);
            sourceSpans.addAll(node.getSourceSpans());
        }
        sourceSpans.addAllFrom(closerRun.getClosers(this.minLength));
        tag.setSourceSpans(sourceSpans.getSourceSpans());
        opener.insertAfter(tag);
        // Exactly minLength characters are used from each run. With minLength 2, ///x/// uses two
        // slashes per side and leaves one slash on each side for the parser.
        return this.minLength;
    }

    protected abstract Node createNode();
}
