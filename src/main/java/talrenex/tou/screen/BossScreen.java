/*
 * Runs the boss stage. A BossWorld is shown in a viewport, with a player health bar along the
 * bottom edge, a boss health bar and a message box at the top of the viewport, and a full-window
 * cover that fades away at the start. Each tick advances the world first, then reads the player's
 * and the boss's HP back from it to recolor and resize both bars. On the first tick the world
 * reports game over, control passes to a win or game-over screen that wraps this one.
 */
package talrenex.tou.screen;

import static talrenex.tou.Style.BG_COLOR;
import static talrenex.tou.Style.BG_COLOR_BOSS;
import static talrenex.tou.Style.BG_COLOR_T;
import static talrenex.tou.Style.FONT;
import static talrenex.tou.Style.TEXT_COLOR;
import static talrenex.tou.Style.TEXT_COLOR_T;
import static talrenex.tou.Style.TRANSPARENT;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import talrenex.engine.Application;
import talrenex.engine.tools.Colors;
import talrenex.engine.ui.KeyloggingScreen;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Layout.Align;
import talrenex.engine.ui.LoadBar;
import talrenex.engine.ui.TextBox;
import talrenex.engine.ui.Viewport;
import talrenex.tou.world.BossWorld;

public class BossScreen extends KeyloggingScreen {

    private final int difficulty;
    private Layout window;
    private Viewport view;
    private LoadBar health;
    /**
     * HP seen on the previous tick, used to detect damage; it starts at 0, so the first tick never
     * flashes.
     */
    private int lastHp;
    /**
     * Despite the name, this holds the boss HP seen on the previous tick.
     */
    private int lastScore;
    private Color healthColor;
    private LoadBar scorebar;
    private Color scoreColor;
    private Application app;
    private BossWorld world;
    private Layout cover;
    private int score;
    private TextBox messageBox;

    public BossScreen(final int difficulty) {
        this.difficulty = difficulty;
        setup();
    }

    private void setup() {
        window = new Layout(new Vec2i(1, 1));
        window.setColor(BG_COLOR_BOSS);

        view = new Viewport(window, Align.CENTER, Align.CENTER, 1.0f, 1.0f, 0.5f, new Vec2f(400, 300));

        healthColor = TEXT_COLOR;
        health = new LoadBar(window, Align.CENTER, Align.BOTTOM, 1.0f, 0.03f);
        health.setColor(TRANSPARENT);
        health.setBarColor(healthColor);
        health.setFraction(1.0f);

        // Added after the other window children and filled with BG_COLOR; fadeIn blends it toward
        // BG_COLOR_T over the first four seconds.
        cover = new Layout(window, Align.CENTER, Align.CENTER, 1.0f, 1.0f);
        cover.setColor(BG_COLOR);

        scoreColor = TEXT_COLOR;
        scorebar = new LoadBar(view, Align.CENTER, Align.TOP, 1.0f, 0.03f);
        scorebar.setColor(TRANSPARENT);
        scorebar.setBarColor(scoreColor);
        scorebar.setFraction(0.0f);


        final Layout messageContainer = new Layout(view, Align.CENTER, Align.TOP, 1.0f, 0.3f);
        messageContainer.setColor(TRANSPARENT);
        messageBox = new TextBox(messageContainer, Align.CENTER, Align.CENTER, 0.7f, 0.5f);
        messageBox.setColor(TRANSPARENT);
        messageBox.setText("");
        messageBox.setTextColor(TEXT_COLOR_T);
        messageBox.setAlignment(Align.CENTER);


        // The world receives the view and messageBox, so both must be built before this line.
        world = new BossWorld(this, view, difficulty, messageBox);
        view.setWorld(world);
    }

    private void tickHealthBar() {
        final int hp = world.getHp();
        // A drop in HP flashes the bar white; otherwise the color drifts back toward TEXT_COLOR a
        // little each tick.
        if ( hp < lastHp ) {
            healthColor = Color.WHITE;
        } else {
            healthColor = tweenColor(healthColor);
        }
        lastHp = hp;
        health.setBarColor(healthColor);
        // The bar is full at 2000 HP; for example, 1500 HP gives a fraction of 0.75.
        health.setFraction(hp / 2000.0f);
    }

    private Color tweenColor(final Color c) {
        // Blends c toward TEXT_COLOR with weight 0.03, so a white flash fades back over many
        // ticks.
        return Colors.between(c, TEXT_COLOR, 0.03f);
    }

    @Override
    public void onResize(final Vec2i newSize) {
        window.resize(newSize);
    }

    @Override
    public void onDraw(final Graphics2D g) {
        g.setFont(FONT);
        g.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
        window.draw(g);
    }

    private void tickScore() {
        final int score = world.getBossHp();
        if (score < lastScore) {
            scoreColor = Color.WHITE;
        } else {
            scoreColor = tweenColor(scoreColor);
        }
        lastScore = score;
        tickScoreBar();
    }

    private float scoreFraction = 0.0f;

    private void tickScoreBar() {
        final int target = world.getMaxBossHp();
        // At full boss HP the bar snaps to 1, and scoreFraction is left unchanged.
        if (lastScore == target) {
            scorebar.setFraction(1.0f);
            return;
        }
        scorebar.setBarColor(Colors.between(scoreColor, TEXT_COLOR, 0.7f));
        // Exponential smoothing toward the HP ratio: with scoreFraction 0.5 and 900 of 1000 HP
        // left, the next value is 0.027 + 0.485 = 0.512.
        scoreFraction = ( (float) lastScore / target * 0.03f ) + scoreFraction * 0.97f;
        scorebar.setFraction(scoreFraction);
    }

    @Override
    public BossScreen setApplication(final Application a) {
        this.app = a;
        return this;
    }

    private float timer = 0.0f;
    private boolean over = false;

    @Override
    public void onTick(final double secondsSincePreviousTick) {
        timer += secondsSincePreviousTick;
        world.tick(secondsSincePreviousTick);
        fadeIn();
        tickHealthBar();
        tickScore();
        // The new screen is given this screen and keeps ticking it, so gameOver() stays true; the
        // over flag makes sure only one result screen is created. app must be set before this
        // point.
        if (world.gameOver() && !over) {
            over = true;
            if (world.didPlayerWin()) {
                app.setScreen(new WinScreen(this, world.getScore(), difficulty));
            } else {
                app.setScreen(new GameOverScreen(this, world.getScore(), difficulty));
            }
        }
    }

    private void fadeIn() {
        // useTimer runs from 0 to 1 over four seconds, and the cosine curve eases alpha from 0 to
        // 1. At timer = 2 s, useTimer = 0.5 and alpha = cos(1.5π)·0.5 + 0.5 = 0.5.
        final float useTimer = Math.min(2.0f, timer / 2.0f) / 2.0f;
        final float alpha = (float) Math.cos((useTimer + 1.0f) * Math.PI) * 0.5f + 0.5f;
        cover.setColor(Colors.between(BG_COLOR, BG_COLOR_T, alpha));
    }

}
