/*
 * Loads a sheet image once from a classpath resource and hands out sprites for grid positions
 * using a fixed cell height and width. Each get call builds a new Sprite that cuts its cell from
 * the shared sheet.
 */
package talrenex.engine.sprite;

import cs195n.Vec2i;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class SpriteSheet {
    private BufferedImage sheet;
    private int height;
    private int width;

    public SpriteSheet(String imgsrc, int height, int width) {
        sheet = loadSheet(imgsrc);
        this.height = height;
        this.width = width;
    }

    public Sprite get(Vec2i position) {
        return new Sprite(sheet, height, width, position);
    }

    private static BufferedImage loadSheet(String path) {
        // Class.getResourceAsStream resolves a path without a leading slash relative to this
        // class's package. Try-with-resources closes the stream after reading.
        try (InputStream in = SpriteSheet.class.getResourceAsStream(path)) {
            return ImageIO.read(in);
        } catch (IOException e) {
            // Read errors are rethrown unchecked, so the constructor declares no checked
            // exception.
            throw new UncheckedIOException("Could not load " + path, e);
        }
    }
}
