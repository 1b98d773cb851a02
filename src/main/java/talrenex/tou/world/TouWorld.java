/*
 * Runs one round of a top-down arena game on a 4000 by 4000 world. The constructor picks speed,
 * spawn and score tuning from parallel arrays indexed by difficulty and adds the player. Each tick
 * scales time by the speed multiplier and advances the entities, at a quarter of that speed while
 * Shift is held and no black hole exists. It then centres the view on the player, randomly spawns
 * enemies once a grace timer expires, and applies WASD movement and attack input. Enemy kills
 * raise the score up to the target, after which the next spawn attempt places a black hole instead
 * of enemies.
 */
package talrenex.tou.world;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import talrenex.engine.tools.Colors;
import talrenex.engine.ui.Keylogger;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Viewport;
import talrenex.engine.world.World;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;
import talrenex.tou.Style;
import talrenex.tou.entity.Bigshot;
import talrenex.tou.entity.BlackHole;
import talrenex.tou.entity.BlackHoleHeart;
import talrenex.tou.entity.Enemy;
import talrenex.tou.entity.Player;
import talrenex.tou.entity.Projectile;
import talrenex.tou.entity.TouEntity;

public class TouWorld extends World<TouEntity> {
    private Keylogger log;
    private Viewport view;
    private int score;
    private Bigshot big = null;

    private static final int width = 4000;
    private static final int height = 4000;
    
    /**
     * Indexes all four tuning arrays, so it must be 0 to 3, or setDifficulty throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int difficulty;

    // Speed multiplier
    private static final float[] tickRatios = {0.7f, 0.9f, 1.1f, 1.2f};
    private float tickRatio;
    
    // When player reaches this score, a black hole spawns
    private static final int[] targetScores = {100, 300, 600, 1000};
    private int targetScore;
    
    // Current spawn chance = baseSpawnRate + score * spawnAcceleration
    private static final float[] baseSpawnRates = {.01f, .02f, .025f, .025f};
    private float baseSpawnRate;
    private static final float[] spawnAccelerations = {.0003f, .0003f, .0003f, .0003f};
    private float spawnAcceleration;
    
    /**
     * Starts at the world centre (2000, 2000) with radius 20.
     */
    private Player player = new Player(new Circle(20, new Vec2f(2000, 2000)));
    
    public TouWorld(Keylogger log, Viewport view, int difficulty) {
        super(width, height);

        this.log = log;
        this.view = view;
        this.difficulty = difficulty;
        
        setDifficulty();
        setBackgroundColor(Style.TRANSPARENT);
        addEntities();
        score = 0;
    }

    private void setDifficulty() {
        tickRatio = tickRatios[difficulty];
        targetScore = targetScores[difficulty];
        baseSpawnRate = baseSpawnRates[difficulty];
        spawnAcceleration = spawnAccelerations[difficulty];
    }
    
    public int getHp() {
        return player.getHp();
    }

    public int getTarget() {
        return targetScore;
    }

    @Override
    public void onDestroy(TouEntity e) {
        if (e.isEnemy()) {
            incrementScore();
        }
    }

    /**
     * Capping at targetScore lets spawnBlackHole test for exact equality: with a target of 100, a
     * kill at score 100 leaves the score at 100.
     */
    private void incrementScore() {
        // Score only increases while the player is alive
        if (!player.isDestroyed())
            score = Math.min(targetScore, score + 1);
    }

    private boolean blackHoleSpawned = false;
    /**
     * Called only from newEnemy, so the black hole appears on the first spawn attempt after the
     * target is reached, not at the kill itself. The BlackHole's box spans the whole world around
     * its centre.
     */
    private void spawnBlackHole() {
        if (score == targetScore && !blackHoleSpawned) {
            blackHoleSpawned = true;
            Vec2f location = bhLocation();
            add(new BlackHole(new Aab(width, height, new Vec2f(width / 2, height / 2)), location));
            add(new BlackHoleHeart(location));
        }
    }

    /**
     * Rejection sampling: x and y fall in [150, 3850), and a point is redrawn until its squared
     * distance from the player is at least 1e6, that is, 1000 units away.
     */
    private Vec2f bhLocation() {
        Vec2f location;
        do {
            location = new Vec2f((float) Math.random() * (width - 300) + 150,
                (float) Math.random() * (height - 300) + 150);
        }
        while (location.dist2(player.getPosition()) < 1e6f);
        
        return location;
    }
    public boolean isBlackHoleSpawned() {
        return blackHoleSpawned;
    }
    
    boolean isGameOver = false;
    private void endGame() {
        isGameOver = true;
    }
    
    public boolean gameOver() {
        return isGameOver;
    }
    public int getScore() {
        return score;
    }
    
    
    
    private void addEntities() {
        add(player);
    }

    /**
     * Scaled seconds before enemies may spawn. At tickRatio 0.7, this is about 6 / 0.7 = 8.6 real
     * seconds.
     */
    private double timer = -6;
    private static final int TILE_SIZE = 100;
    /**
     * 90-pixel tiles on a 100-pixel grid leave 10-pixel gaps where the lighter base fill shows
     * through.
     */
    private static final int TILE_WIDTH = (int) (0.9 * TILE_SIZE);

    @Override
    public void tick(double secondsSincePreviousTick) {
        // Physics, viewport, spawn timer and input all use this scaled delta.
        secondsSincePreviousTick *= tickRatio;
        
        // Slow motion: the world advances at a quarter of the scaled delta, and the player is
        // passed to its own onCollision on each such tick.
        if (log.isKeyDown(KeyEvent.VK_SHIFT) && !blackHoleSpawned) {
            super.tick(secondsSincePreviousTick / 4);
            player.onCollision(player);
        }
        else {
            super.tick(secondsSincePreviousTick);
        }
        setupViewport(secondsSincePreviousTick);
        timer += secondsSincePreviousTick;
        
        // Chance per tick, e.g. difficulty 1 at score 200: 0.02 + 200 * 0.0003 = 0.08.
        if (timer > 0 && Math.random() < baseSpawnRate + score * spawnAcceleration)
            newEnemy();

        readInput((float) secondsSincePreviousTick);
        if (player.isDestroyed())
            endGame();
        
    }

    /**
     * The last setCenter call decides the view, so each tick the view sits at zoom 0.5 centred on
     * the player.
     */
    private void setupViewport(double secondsSincePreviousTick) {
        player.getSpeed();

        Vec2f worldDim = new Vec2f(width, height);
        Vec2f worldPosition = player.getPosition();
        Vec2f percent = worldPosition.pdiv(worldDim);
        Vec2i screenDim = new Vec2i(view.width(), view.height());
        Vec2i screenPosition = Vec2i.fromRounded(new Vec2f(screenDim).pmult(percent));
        Vec2i screenCenter = screenDim.sdiv(2);
        Vec2i screenDistanceToCenter = screenCenter.minus(screenPosition);
        Vec2f worldDistanceToCenter = new Vec2f(screenDistanceToCenter).sdiv(view.getZoom());
        Vec2f worldCenter = worldPosition.plus(worldDistanceToCenter);
        
        view.setZoom(.5f);
        view.setCenter(worldCenter);
        view.setCenter(player.getPosition());
    }

    private void newEnemy() {
        spawnBlackHole();
        if (blackHoleSpawned) { // Only add black hole, no enemies
            return;
        }

        // Places the enemy on a circle of radius 4000 around the world centre, so it starts
        // outside the world; at theta 0 it starts at (6000, 2000).
        float theta = (float) Math.random() * 2 * (float) Math.PI;
        Vec2f center = new Vec2f((float) Math.cos(theta), (float) Math.sin(theta));
        center = center.smult(Math.max(width, height));
        center = center.plus(width / 2, height / 2);
        add(new Enemy(center, player));
    }

    private void readInput(float secondsSincePreviousTick) {
        if (player.isDestroyed())
            return;
        
        movePlayer(secondsSincePreviousTick);
        playerAttack(secondsSincePreviousTick);
    }

    /**
     * Each held key adds 600 per scaled second on its axis, so opposite keys cancel.
     */
    private void movePlayer(float secondsSincePreviousTick) {
        float xAcc = 0;
        float yAcc = 0;

        if (log.isKeyDown(KeyEvent.VK_W)) {
            yAcc -= 600 * secondsSincePreviousTick;
        }
        if (log.isKeyDown(KeyEvent.VK_A)) {
            xAcc -= 600 * secondsSincePreviousTick;
        }
        if (log.isKeyDown(KeyEvent.VK_S)) {
            yAcc += 600 * secondsSincePreviousTick;
        }
        if (log.isKeyDown(KeyEvent.VK_D)) {
            xAcc += 600 * secondsSincePreviousTick;
        }
        player.accelerate(new Vec2f(xAcc, yAcc));
    }

    /**
     * Holding Space or the mouse button grows a Bigshot. On the first tick without either, the
     * Bigshot is launched, and every tick without attack input also fires a small projectile.
     */
    private void playerAttack(float secondsSincePreviousTick) {
        if (log.isKeyDown(KeyEvent.VK_SPACE) || log.isMouseDown()) {
            chargeProjectile();
        }
        else {
            if (big != null) {
                launchProjectile();
            }
            addProjectile();
        }
    }

    private void addProjectile() {
        if (log.getMousePosition() == null)
            return;

        // The cursor is converted to world coordinates through the viewport, and the shot also
        // gets the player's velocity.
        Projectile p = new Projectile(5, player.getPosition(),
            new Vec2f(view.lookup(log.getMousePosition())), 1000);
        p.accelerate(player.getVelocity());
        add(p);
    }

    private void chargeProjectile() {
        if (log.getMousePosition() == null)
            return;
            
        // The first charging tick creates the Bigshot and adds it to the world; later ticks only
        // expand it at the player's position.
        if (big == null) {
            big = new Bigshot(1, player.getPosition(),
                new Vec2f(view.lookup(log.getMousePosition())), 1);
            add(big);
        }
        big.expand(player.getPosition());
    }

    /**
     * With no mouse position, big is kept, so the launch is retried on the next tick without
     * attack input.
     */
    private void launchProjectile() {
        if (log.getMousePosition() == null)
            return;
            
        big.launch(player.getPosition(), new Vec2f(view.lookup(log.getMousePosition())), 150);
        // Clearing big makes the next charge create a new Bigshot.
        big = null;
    }

    @Override
    public void draw(Graphics2D g, Layout region) {
        int xMin = region.xMin();
        int xMax = region.xMax();
        int yMin = region.yMin();
        int yMax = region.yMax();

        g.setColor(Colors.between(Style.BG_COLOR, Style.TEXT_COLOR, .1f));
        g.fillRect(xMin, yMin, xMax - xMin, yMax - yMin);

        g.setColor(Style.BG_COLOR);
        // For non-negative xMin, tiles start at the grid line at or below the region edge (xMin
        // 250 starts at 200) and run one tile past the far edge, so partial edge tiles are
        // covered.
        for (int i = xMin - xMin % TILE_SIZE; i < xMax + TILE_SIZE; i += TILE_SIZE) {
            for (int j = yMin - yMin % TILE_SIZE; j < yMax + TILE_SIZE; j += TILE_SIZE) {
                g.fillRect(i, j, TILE_WIDTH, TILE_WIDTH);
            }
        }
        // Entities are drawn after the background so they appear on top of it.
        super.draw(g, region);
    }

}
