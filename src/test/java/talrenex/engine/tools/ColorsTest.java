/*
 * Tests that Colors.between blends all four components and holds t within [0, 1].
 */
package talrenex.engine.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorsTest {

    @Test
    void betweenBlendsEveryComponentWithinItsEnds() {
        Color from = new Color(0, 100, 200, 0);
        Color to = new Color(200, 100, 0, 255);
        // At t = 0.5 alpha is 0 + 255 * 0.5 = 127.5, which rounds to 128.
        assertEquals(new Color(100, 100, 100, 128), Colors.between(from, to, 0.5f));
        assertEquals(to, Colors.between(from, to, 2f), "held at the far end");
        assertEquals(from, Colors.between(from, to, -3f), "held at the near end");
    }
}
