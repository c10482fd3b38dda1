/*
 * Renders one Markdown sample with both flavors to compare inline markers, table and task-list
 * output, and checks that null arguments raise IllegalArgumentException.
 */
package net.brirodor.text.markdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MarkdownHelperImplTest {

    /**
     * One input holds strong, highlight, strike, insert, superscript and subscript markers plus a
     * table and a checked task item.
     */
    private static final String MARKDOWN = "**strong** //hl// ~~s~~ ++u++ ^^sup^^ %%sub%%\n\n"
        + "| a | b |\n|---|---|\n| 1 | 2 |\n\n- [x] done\n";

    @Test
    public void rendersBothFlavors() {
        String modern = new MarkdownHelperImpl(MarkdownFlavor.MODERN_BROWSWER).renderHtml(MARKDOWN);
        // The modern flavor turns ~~ into del and ++ into ins, but leaves //, ^^ and %% as literal
        // text.
        assertTrue(modern, modern.contains("<strong>strong</strong> //hl// <del>s</del> <ins>u</ins>"
            + " ^^sup^^ %%sub%%"));
        assertTrue(modern, modern.contains("<td>1</td>"));
        assertTrue(modern, modern.contains("<input type=\"checkbox\" disabled=\"\" checked=\"\">"));

        String swing = new MarkdownHelperImpl(MarkdownFlavor.LEGACY_SWING).renderHtml(MARKDOWN);
        // The Swing flavor instead uses a yellow-background span, s, u, sup and sub, and never
        // emits del, while tables and checkboxes match the modern output.
        assertTrue(swing, swing.contains("<strong>strong</strong>"
            + " <span style=\"background-color:yellow;\">hl</span> <s>s</s> <u>u</u>"
            + " <sup>sup</sup> <sub>sub</sub>"));
        assertTrue(swing, swing.contains("<td>1</td>"));
        assertTrue(swing, swing.contains("<input type=\"checkbox\" disabled=\"\" checked=\"\">"));
        assertFalse(swing, swing.contains("<del>"));
    }

    @Test
    public void rejectsNullArguments() {
        try {
            new MarkdownHelperImpl(null);
            fail("null flavor accepted");
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            new MarkdownHelperImpl(MarkdownFlavor.LEGACY_SWING).renderHtml(null);
            fail("null markdown accepted");
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}
