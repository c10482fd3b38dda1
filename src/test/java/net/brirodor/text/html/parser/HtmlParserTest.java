/*
 * Exercises HtmlParser by comparing a text dump of the parsed tree: tree shape and attribute
 * handling, text above U+00FF, visitor order with skipped subtrees, and error messages that carry
 * line and column.
 */
package net.brirodor.text.html.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Iterator;

import net.brirodor.text.html.HtmlAttribute;
import net.brirodor.text.html.HtmlElement;
import net.brirodor.text.html.HtmlException;
import net.brirodor.text.html.HtmlTag;
import net.brirodor.text.html.HtmlText;
import net.brirodor.text.html.HtmlVisitor;

import org.junit.Test;

public class HtmlParserTest {

    /** Renders a tree as name @attr=value[children], texts in quotes. */
    private static String dump(HtmlElement pElement) {
        if (pElement instanceof HtmlText) {
            return "'" + ((HtmlText) pElement).getText() + "'";
        }
        HtmlTag lTag = (HtmlTag) pElement;
        StringBuilder lResult = new StringBuilder(lTag.getName());
        for (Iterator<HtmlAttribute> i = lTag.getAttributes(); i.hasNext();) {
            HtmlAttribute lAttribute = i.next();
            lResult.append(" @").append(lAttribute.getName()).append('=').append(lAttribute.getValue());
        }
        lResult.append('[');
        for (int i = 0; i < lTag.getElementCount(); i++) {
            lResult.append(i > 0 ? ", " : "").append(dump(lTag.getElement(i)));
        }
        return lResult.append(']').toString();
    }

    @Test
    public void parseBuildsTree() throws Exception {
        // The doctype and comment are dropped, names are lowercased, a valueless attribute becomes
        // checked=checked, style and script bodies keep their raw '<', the text around the comment
        // joins with its newline shown as a space, and an html root is returned as is.
        assertEquals("html[head[style['p {a<b}']], body @bgcolor=red @id=x @checked=checked"
                     + "['ab c', br[], 'd', p @align=left['e'], script['if (a<b) x']]]",
            dump(HtmlParser.parse("<!DOCTYPE html>\n<HTML><head><style>p {a<b}</STYLE></head>"
                                  + "<Body BGCOLOR=\"red\" id=x checked>a<!-- c -->b\nc<br>d"
                                  + "<P Align='left'>e</p><script>if (a<b) x</script></body></html>\n")));
        // several top-level elements are wrapped in a new html tag
        assertEquals("html['a', b['c']]", dump(HtmlParser.parse("a<b>c</b>")));
    }

    @Test
    public void textAbove255IsKeptWhole() throws Exception {
        // Characters above U+00FF in attribute values and in text must come through unchanged and
        // unsplit.
        assertEquals("p @title=\u0141\u00f3d\u017a \u2013 x['it\u2019s a \u2013 b \u0141']",
            dump(HtmlParser.parse("<p title=\"\u0141\u00f3d\u017a \u2013 x\">it\u2019s a \u2013 b \u0141</p>")));
    }

    @Test
    public void visitorWalksTreeInOrderAndSkipsDisallowed() throws Exception {
        final StringBuilder lLog = new StringBuilder();
        HtmlVisitor lVisitor = new HtmlVisitor() {
            @Override
            protected void begin() {
                lLog.append("begin ");
            }

            @Override
            protected boolean allowVisit(HtmlTag pTag) {
                // Refusing 'b' skips that tag with its whole subtree, so the nested i holding
                // "too" never appears, while the sibling i is visited.
                return !"b".equals(pTag.getName());
            }

            @Override
            protected void visitStart(HtmlTag pTag) {
                lLog.append('<').append(pTag.getName()).append("> ");
            }

            @Override
            protected void visit(HtmlText pText) {
                lLog.append(pText.getText()).append(' ');
            }

            @Override
            protected void visitEnd(HtmlTag pTag) {
                lLog.append("</").append(pTag.getName()).append("> ");
            }

            @Override
            protected void end() {
                lLog.append("end");
            }
        };
        HtmlParser.parse("<p>x<b>skipped<i>too</i></b><i>y</i></p>").accept(lVisitor);
        assertEquals("begin <p> x <i> y </i> </p> end", lLog.toString());
    }

    @Test
    public void badHtmlGivesLineAndColumn() throws Exception {
        assertEquals("end tag </b> without open tag at line 2, column 3",
            assertThrows(HtmlException.class, () -> HtmlParser.parse("<p>\n x</b>")).getMessage());
        // An unfinished tag is reported where it begins; empty input gives null instead of an
        // exception.
        assertEquals("tag cut off by the end of input at line 2, column 1",
            assertThrows(HtmlException.class, () -> HtmlParser.parse("<p>\n<b class=\"x\"")).getMessage());
        assertNull(HtmlParser.parse(""));
    }
}
