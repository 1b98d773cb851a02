package talrenex.engine.ui;

import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * A layout with text in it, in the context's current font, sized to fit the
 * box: the lines as tall as the box allows, smaller where the widest line
 * would pass the box's width, centered down and aligned across.
 */
public class TextBox extends Layout {

    private static final float BASE_SIZE = 100f;

    private String text = "";
    private Color textColor = Color.BLACK;
    private Align alignment = Align.LEFT;

    public TextBox(Layout parent, Align x, Align y, float relWidth, float relHeight) {
        super(parent, x, y, relWidth, relHeight);
    }

    public TextBox(Layout parent, Vec2i size, Align x, Align y) {
        super(parent, size, x, y);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    /**
     * @param alignment LEFT, CENTER or RIGHT
     */
    public void setAlignment(Align alignment) {
        this.alignment = alignment;
    }

    @Override
    protected void drawContent(Graphics2D g) {
        Font font = g.getFont();
        String[] lines = text.split("\n");
        float scale = 1 / overflow(g.getFontMetrics(font.deriveFont(BASE_SIZE)), lines);
        // advances don't scale exactly: shrink until the lines, measured as drawn, fit
        FontMetrics drawn = g.getFontMetrics(font.deriveFont(BASE_SIZE * scale));
        for (float over = overflow(drawn, lines); over > 1; over = overflow(drawn, lines)) {
            scale /= over;
            drawn = g.getFontMetrics(font.deriveFont(BASE_SIZE * scale));
        }
        g.setFont(drawn.getFont());
        g.setColor(textColor);
        float lineHeight = drawn.getAscent() + drawn.getDescent();
        float top = yMin() + (height() - lineHeight * lines.length) / 2f;
        for (int i = 0; i < lines.length; i++) {
            float lineWidth = drawn.stringWidth(lines[i]);
            float left = xMin();
            if (alignment == Align.CENTER) {
                left += (width() - lineWidth) / 2f;
            } else if (alignment == Align.RIGHT) {
                left += width() - lineWidth;
            }
            g.drawString(lines[i], left, top + lineHeight * i + drawn.getAscent());
        }
        g.setFont(font);
    }

    /**
     * @return how many times the lines, measured with these metrics, are
     *         wider or taller than the box, whichever is more
     */
    private float overflow(FontMetrics metrics, String[] lines) {
        int widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, metrics.stringWidth(line));
        }
        float tall = (metrics.getAscent() + metrics.getDescent()) * lines.length;
        return Math.max((float) widest / width(), tall / height());
    }
}
