package talrenex.engine.ui;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A bar filled from the left. Its color is the background.
 */
public class LoadBar extends Layout {

    private Color barColor = Color.WHITE;
    private float fraction = 0f;

    public LoadBar(Layout parent, Align x, Align y, float relWidth, float relHeight) {
        super(parent, x, y, relWidth, relHeight);
    }

    public void setBarColor(Color barColor) {
        this.barColor = barColor;
    }

    /**
     * @param fraction Fraction of the width to fill
     */
    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    @Override
    protected void drawContent(Graphics2D g) {
        g.setColor(barColor);
        g.fillRect(xMin(), yMin(), Math.round(width() * fraction), height());
    }
}
