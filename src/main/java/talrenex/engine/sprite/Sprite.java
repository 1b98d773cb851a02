/*
 * Holds one fixed-size cell cut from a sprite sheet and draws it through a given transform. Note
 * that the constructor takes height before width.
 */
package talrenex.engine.sprite;

import cs195n.Vec2i;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Sprite {

    private final BufferedImage sprite;
    private final int height;
    private final int width;
    private final Vec2i sheetPosition;

    public Sprite(BufferedImage sheet, int height, int width, Vec2i position) {
        this.height = height;
        this.width = width;
        // The grid position is combined with the cell size through pmult, and the result is used
        // as the cell's pixel origin in the sheet.
        this.sheetPosition = position.pmult(new Vec2i(width, height));
        // getSubimage shares pixel data with the sheet rather than copying it.
        this.sprite = sheet.getSubimage(sheetPosition.x, sheetPosition.y, width, height);
    }

    public void draw(Graphics2D g, AffineTransform translate) {
        g.drawImage(sprite, translate, null);
    }

}
