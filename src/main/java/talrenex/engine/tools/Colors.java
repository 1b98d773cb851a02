package talrenex.engine.tools;

import java.awt.Color;

/**
 * Color utilities.
 */
public final class Colors {

    private Colors() {
    }

    /**
     * Blends two colors, alpha included.
     *
     * @param from Color at t = 0
     * @param to   Color at t = 1
     * @param t    Fraction of the way from one to the other, held within [0, 1]
     * @return The blended color
     */
    public static Color between(Color from, Color to, float t) {
        t = Math.max(0f, Math.min(1f, t));
        return new Color(
                Math.round(from.getRed() + (to.getRed() - from.getRed()) * t),
                Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * t),
                Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * t),
                Math.round(from.getAlpha() + (to.getAlpha() - from.getAlpha()) * t));
    }
}
