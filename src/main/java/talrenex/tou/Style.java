/*
 * Holds the shared font and colour constants that the screens and entities draw with. The font is
 * read once from the classpath while the class is initialised. Each colour that ends in _T has the
 * same RGB as its partner with alpha 0, so blending toward it fades that colour out.
 */
package talrenex.tou;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contains the default font and colors.
 */
public final class Style {
    /**
     * Null when the font resource cannot be read or parsed, so code that uses FONT sees null
     * rather than an exception.
     */
    public static final Font FONT = Style.getFont("circula.ttf");
    public static final Color TEXT_COLOR = new Color(0.38f, 0.349f, 0.710f);
    public static final Color TEXT_COLOR_T = new Color(0.38f, 0.349f, 0.710f,
            0.0f);

    public static final Color BG_COLOR = new Color(
            0.141f, 0.035f, 0.243f);
    public static final Color BG_COLOR_T = new Color(
            0.141f, 0.035f, 0.243f, 0f);
    public static final Color BG_COLOR_BOSS = new Color(0.31f, 0.024f, 0.133f);
    public static final Color BG_COLOR_BOSS_T = new Color(0.31f, 0.024f, 0.133f,
            0.0f);
    /**
     * White at zero alpha, used as the faded-out end of a blend.
     */
    public static final Color TRANSPARENT = new Color(
            1f, 1f, 1f, 0f);

    /**
     * Hides the default constructor.
     */
    private Style() {
        // nothing.
    }

    /**
     * Looks the file up under /fonts/ on the classpath and closes the stream afterwards. On
     * FontFormatException or IOException it prints a message and returns null.
     */
    private static Font getFont(final String fileName) {
        final Font out;
        final String path = "/fonts/" + fileName;
        try (InputStream in = Style.class.getResourceAsStream(path)) {
            out = Font.createFont(Font.TRUETYPE_FONT, in);
        } catch (FontFormatException | IOException ex) {
            System.out.println("Failed to load font.");
            return null;
        }

        return out;
    }
}
