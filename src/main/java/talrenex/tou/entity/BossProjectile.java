/*
 * An enemy fired by the boss, built without the second value that Enemy takes. While alive it is
 * drawn in a colour that runs from the boss background toward yellow as its hp rises, with green
 * sparks while it is touching something. Once destroyed it is drawn as an orange circle whose size
 * follows its hp.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.shape.Circle;
import talrenex.engine.world.shape.Shape;
import talrenex.tou.Style;

public class BossProjectile extends Enemy {

    public BossProjectile(final Shape s) {
        super(s, null);
    }

    @Override
    public void draw(final Graphics2D g) {
        if (this.isDestroyed()) {
            g.setColor(new Color(1f, 0.624f, 0.412f));
            // The radius is 40 plus hp, so the circle is smaller at low hp; at hp 10 it is 50.
            new Circle(40f + this.getHp(), this.getShape().getPosition()).draw(g);
        } else {
            // hp / 100 sets the blend: at hp 50 the colour sits halfway between the boss
            // background and yellow.
            g.setColor(Colors.between(
                    Style.BG_COLOR_BOSS,
                    new Color(1f, 0.945f, 0.412f),
                    this.getHp() / 100f));
            this.getShape().draw(g);
            if (this.isColliding()) {
                final Vec2f position = this.getPosition();
                g.setColor(new Color(0.643f, 0.906f, 0.373f));
                // Two jittered sparks, with the second one swapping its x and y offsets, as in
                // Bigshot's hit effect.
                int xOff = (int) (Math.random() * 40.0 - 20.0);
                int yOff = (int) (Math.random() * 40.0 - 20.0);
                new Circle(15f, new Vec2f(
                            position.x + xOff,
                            position.y + yOff)).draw(g);

                xOff = (int) (Math.random() * 40.0 - 20.0);
                yOff = (int) (Math.random() * 40.0 - 20.0);
                new Circle(15f, new Vec2f(
                            position.x + yOff,
                            position.y + xOff)).draw(g);
            }
        }
    }
}
