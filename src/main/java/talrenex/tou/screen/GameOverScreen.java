/*
 * Overlays a game-over summary on the screen that was playing, which it still ticks, draws and
 * resizes underneath. A timeline driven by tick time dims the background, fades in the title and
 * score, counts the score up by one per tick, and then pulses a prompt. Key presses and mouse
 * presses go through playAgain: the first one skips the count, and the next one starts a fade that
 * ends on the main menu.
 */
package talrenex.tou.screen;

import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import talrenex.engine.Application;
import talrenex.engine.Screen;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Layout.Align;
import talrenex.engine.ui.TextBox;
import talrenex.tou.Style;

public class GameOverScreen implements Screen {

    private Application app;
    private Screen forward;

    /**
     * The starting values stagger the fades at the rates used in onTick. The text stays invisible
     * for 2.4 s and is fully shown at 5.4 s, the prompt starts pulsing at 4.8 s, and input is
     * accepted after 5.05 s.
     */
    private double opacity = 0;
    private double textOpacity = -0.8;
    private double promptPhase = -9.6;
    private Layout window;
    private Layout cover;
    private TextBox gameOver;
    private TextBox score;
    private TextBox playAgain;
    private int finalScore;
    private int currentScore;
    private int difficulty;

    public GameOverScreen(final Screen forward, final int score, final int difficulty) {
        this.forward = forward;
        this.finalScore = score;
        this.difficulty = difficulty;
        setup();
    }

    private void setup() {
        window = new Layout(new Vec2i(1, 1));
        window.setColor(new Color(0, 0, 0, 0));

        currentScore = 0;

        gameOver = new TextBox(window, Align.CENTER, Align.TOP, 1.0f, 0.3f);
        gameOver.setColor(Style.TRANSPARENT);
        gameOver.setText("     Game Over     ");
        gameOver.setTextColor(new Color(0, 0, 0, 0));
        gameOver.setAlignment(Align.CENTER);

        score = new TextBox(window, Align.CENTER, Align.CENTER, 1.0f, 0.3f);
        score.setColor(Style.TRANSPARENT);
        score.setText("     Final Score: 0     ");
        score.setTextColor(new Color(0, 0, 0, 0));
        score.setAlignment(Align.CENTER);

        playAgain = new TextBox(window, Align.CENTER, Align.BOTTOM, 1.0f, 0.3f);
        playAgain.setColor(Style.TRANSPARENT);
        playAgain.setText("Press any key to skip.");
        playAgain.setTextColor(new Color(0, 0, 0, 0));
        playAgain.setAlignment(Align.CENTER);

        cover = new Layout(window, Align.CENTER, Align.CENTER, 1.0f, 1.0f);
        cover.setColor(new Color(0, 0, 0, 0));

    }

    @Override
    public void onTick(final double secondsSincePreviousTick) {
        // Counting starts once the text opacity passes 0.2, about 3 s in. It advances one point
        // per tick, so its speed depends on the frame rate.
        if (textOpacity > 0.2f) {
            currentScore = Math.min(finalScore, currentScore + 1);
            if (currentScore == finalScore) {
                playAgain.setText("Press any key to play again.");
            }
        }

        // The dark overlay reaches its cap of 0.3 alpha after 1.8 s.
        opacity = Math.min(0.3, opacity + secondsSincePreviousTick / 6);
        textOpacity = Math.min(1.0, textOpacity  + secondsSincePreviousTick / 3);
        promptPhase = promptPhase +  secondsSincePreviousTick * 2;

        // Keeps the wrapped screen animating beneath the overlay.
        forward.onTick(secondsSincePreviousTick);
        window.setColor(new Color(0, 0, 0, (float) opacity));

        // textOpacity starts negative, and java.awt.Color rejects float components outside 0 to 1,
        // so the alpha is clamped at 0.
        final Color textColor = new Color(0.380f, 0.349f, 0.710f, Math.max(0.0f, (float) textOpacity));
        gameOver.setTextColor(textColor);
        score.setTextColor(textColor);
        score.setText("     Final Score: " + currentScore + "     ");

        float alpha = 0.0f;
        // Before promptPhase turns positive the prompt stays hidden. After that, |sin| pulses it
        // with a period of π/2 ≈ 1.57 s, because the phase advances 2 units per second.
        if (promptPhase > 0.0) {
            alpha = (float) Math.abs(Math.sin(promptPhase)) ;
        }

        playAgain.setTextColor(new Color(0.380f, 0.349f, 0.710f, alpha));

        fade(secondsSincePreviousTick);
    }

    private void fade(final double secondsSincePreviousTick) {
        // fading is 0 until playAgain starts it. It then rises by half the tick time, so the cover
        // is opaque after about 2 s, and the menu opens once fading passes 1.3, about 2.6 s after
        // the start.
        if (fading > 0.0f) {
            fading += (float) secondsSincePreviousTick / 2.0f;
            cover.setColor(new Color(36.0f/255, 9.0f/255, 62.0f/255, Math.min(1.0f, fading)));
            if (fading > 1.3f) {
                app.setScreen(new MainMenuScreen());
            }
        }
    }

    @Override
    public Screen setApplication(final Application a) {
        this.app = a;
        return this;
    }

    @Override
    public void onDraw(final Graphics2D g) {
        g.setFont(Style.FONT);
        forward.onDraw(g);
        window.draw(g);
    }

    @Override
    public void onResize(final Vec2i newSize) {
        forward.onResize(newSize);
        window.resize(newSize);
    }

    @Override
    public void onKeyTyped(final KeyEvent event) {

    }

    @Override
    public void onKeyPressed(final KeyEvent event) {
        playAgain();
    }

    private float fading = 0.0f;

    public void playAgain() {
        // Input is ignored until promptPhase passes 0.5. An input during the count jumps to the
        // final score, and only a later input starts the fade.
        if (promptPhase > 0.5) {
            if (finalScore != currentScore) {
                currentScore = finalScore;
                playAgain.setText("Press any key to play again.");
            } else {
                fading += 0.001f;
            }
        }
    }

    @Override
    public void onKeyReleased(final KeyEvent event) {

    }

    @Override
    public void onMouseClicked(final MouseEvent event) {

    }

    @Override
    public void onMousePressed(final MouseEvent event) {
        playAgain();
    }

    @Override
    public void onMouseReleased(final MouseEvent event) {

    }

    @Override
    public void onMouseDragged(final MouseEvent event) {

    }

    @Override
    public void onMouseMoved(final MouseEvent event) {

    }

    @Override
    public void onMouseWheelMoved(final MouseWheelEvent event) {

    }

}
