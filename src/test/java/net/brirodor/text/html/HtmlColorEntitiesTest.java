/*
 * Tests how HtmlColor reads names and hex values, how it loads its static color map when many
 * threads use it first, and how named or numeric HTML entities convert to Unicode and back.
 */
package net.brirodor.text.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class HtmlColorEntitiesTest {

    @Test
    public void colorsByNameAndHex() throws Exception {
        // Names are matched after trimming and without regard to case, as " Navy " shows; hex
        // works with or without a leading '#'.
        assertEquals(new Color(0, 0, 128), new HtmlColor(" Navy ").getColor());
        assertEquals(new Color(192, 192, 192), new HtmlColor("silver").getColor());
        assertEquals(new Color(0x12, 0x34, 0x56), new HtmlColor("#123456").getColor());
        assertEquals(new Color(0xab, 0xcd, 0xef), new HtmlColor("abcdef").getColor());
        // Blank input gives a null color, while a word that is neither a known name nor hex raises
        // HtmlException.
        assertNull(new HtmlColor(" ").getColor());
        try {
            new HtmlColor("mauve");
            fail();
        } catch (HtmlException lExpected) {
            // neither a name nor hex
        }
    }

    @Test
    public void colorNamesFromManyThreadsWhileTheMapLoads() throws Exception {
        Field lMap = HtmlColor.class.getDeclaredField("colorMap");
        lMap.setAccessible(true);
        // Setting the private static colorMap to null by reflection forces the next lookup to
        // reload it, so the 16 tasks, released together by the latch, race on that first load.
        lMap.set(null, null);
        CountDownLatch lStart = new CountDownLatch(1);
        ExecutorService lPool = Executors.newFixedThreadPool(16);
        List<Future<Color>> lColors = new ArrayList<Future<Color>>();
        for (int i = 0; i < 16; i++) {
            lColors.add(lPool.submit(() -> {
                lStart.await();
                return new HtmlColor("navy").getColor();
            }));
        }
        lStart.countDown();
        for (Future<Color> lColor : lColors) {
            assertEquals(new Color(0, 0, 128), lColor.get());
        }
        lPool.shutdown();
    }

    @Test
    public void entitiesBothWays() throws Exception {
        HtmlNamedEntities lEntities = HtmlNamedEntities.getInstance();
        // Named, decimal (&#65;) and hex (&#x42;) references are decoded, while an unknown name
        // and a lone ampersand stay as they were.
        assertEquals("a < b & \u00e9\u20ac\u03a9\u00a0AB &nosuch; &",
            lEntities.replaceEntitiesWithUnicode("a &lt; b &amp; &eacute;&euro;&Omega;&nbsp;&#65;&#x42; &nosuch; &"));
        // In reverse, characters with a known entity name get it, and one without a name (U+0101)
        // becomes a hex reference.
        assertEquals("a &lt; b&amp;&eacute;&euro;&Omega;&nbsp;&#x101;",
            lEntities.replaceUnicodeWithEntities("a < b&\u00e9\u20ac\u03a9\u00a0\u0101"));
    }
}
