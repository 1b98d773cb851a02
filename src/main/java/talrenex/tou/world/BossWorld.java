/*
 * Runs the boss stage in a 4000 by 4000 world that holds the player near the bottom and the boss
 * near the top. Each tick it scales time by difficulty and slow motion, advances the entities,
 * recentres the view on the player, turns keyboard and mouse state into movement and shots, and
 * spawns random enemies, rockets and boss projectile patterns. A single timer, starting at -6,
 * drives the attack phases, the rocket interval and the fading messages. The difficulty indexes
 * three four-entry tables, so it must be 0 to 3. The game ends when the player or the boss is
 * destroyed.
 */
package talrenex.tou.world;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import talrenex.engine.tools.Colors;
import talrenex.engine.ui.Keylogger;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.TextBox;
import talrenex.engine.ui.Viewport;
import talrenex.engine.world.World;
import talrenex.engine.world.shape.Circle;
import talrenex.tou.Style;
import talrenex.tou.entity.Bigshot;
import talrenex.tou.entity.Boss;
import talrenex.tou.entity.BossProjectile;
import talrenex.tou.entity.Enemy;
import talrenex.tou.entity.Player;
import talrenex.tou.entity.Projectile;
import talrenex.tou.entity.Rocket;
import talrenex.tou.entity.TouEntity;

public class BossWorld extends World<TouEntity> {
	private Keylogger log;
	private Viewport view;
	private TextBox messageBox;
	private Bigshot big = null;
	private Rocket rocket = null;
	
	private static final int width = 4000;
	private static final int height = 4000;
	private final int difficulty;
	private int score;
	
	/**
	 * Multiplies every tick's elapsed time; for example, difficulty 0 runs the whole stage at 0.7
	 * speed.
	 */
	private static final float[] tickRatios = new float[] {
		0.7f, 0.9f, 1.1f, 1.2f
	};
	private float tickRatio;
	
	/**
	 * The score starts at this value for the chosen difficulty rather than at zero.
	 */
	private static final int[] targetScores = new int[] {
		100, 300, 600, 1000
	};
	
	/**
	 * Chance per tick, not per second, of spawning one random enemy, so 0.02 averages one enemy
	 * every 50 ticks.
	 */
	private static final float[] baseSpawnRates = new float[] {
		0.01f, 0.02f, 0.025f, 0.025f
	};
	private double baseSpawnRate;
	
	private Player player = new Player(new Circle(20, new Vec2f(width/2, 3700)));
	private Boss boss;
	
	/**
	 * setMessage runs while timer is still -6, so "Boss Stage" fades for the first 6 s. The player
	 * is added before setupViewport, which reads its position.
	 */
	public BossWorld(Keylogger log, Viewport view, int difficulty, TextBox messageBox) {
		super(width, height);
		this.log = log;
		this.view = view;
		this.difficulty = difficulty;
		this.messageBox = messageBox;
		setMessage("Boss Stage");
		
		setDifficulty();
		
		setBackgroundColor(Style.TRANSPARENT);
		addEntities();
		setupViewport();
	}
	
	private void setDifficulty() {
		// A difficulty outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
		this.score = targetScores[difficulty];
		this.tickRatio = tickRatios[difficulty];
		this.baseSpawnRate = baseSpawnRates[difficulty];
	}
	
	public int getHp() {
		return player.getHp();
	}
	
	public int getMaxBossHp() {
		return boss.getMaxHp();
	}
	
	public int getBossHp() {
		return boss.getHp();
	}
	
	/**
	 * Once set it is never cleared. It halves the speed of time and freezes messages.
	 */
	boolean isGameOver = false;
	private void endGame() {
		isGameOver = true;
	}
	
	public boolean gameOver() {
		return isGameOver;
	}
	
	public void score(int points) {
		score += points;
	}
	
	public int getScore() {
		return score;
	}
	
	private void addEntities() {
		add(player);
		
		this.boss = new Boss(new Vec2f(width/2, 300), difficulty, player, this);
		add(boss);
	}
	
	/**
	 * While the timer is negative, checkTimeInterval returns false, so no rockets or boss attacks
	 * come in the first 6 s.
	 */
	private double timer = -6;
	@Override
	public void tick(double secondsSincePreviousTick) {
		// Slow motion, from a rocket targeting the player or from a held Shift, quarters only the
		// entity update. The timer below still gets the full scaled time, so spawn rhythms keep
		// their pace while everything moves slower.
		if (isGameOver) secondsSincePreviousTick *= 0.5;
		
		secondsSincePreviousTick *= tickRatio;
		if (rocket != null && rocket.getTarget() == player) {
			super.tick(secondsSincePreviousTick/4.0);
		}
		else if (log.isKeyDown(KeyEvent.VK_SHIFT)) {
			super.tick(secondsSincePreviousTick/4.0);
			player.onCollision(player);
		}
		else super.tick(secondsSincePreviousTick);
		
		// Runs after super.tick so the camera follows the player's new position.
		setupViewport();
		
		timer += secondsSincePreviousTick;
		
		readInput((float)secondsSincePreviousTick);
		
		spawnEntities(secondsSincePreviousTick);
		
		if (player.isDestroyed() || boss.isDestroyed()) endGame();
		if (boss.isDestroyed()) player.setInvulnerable();
		
		updateMessage();
		
		// Clearing rocket lets spawnRocket create the next one. The message depends on whether the
		// rocket was aimed at the boss when it was destroyed.
		if (rocket != null && rocket.isDestroyed()) {
			if (rocket.getTarget() != boss)
				setMessage
					("The boss has destroyed the rocket!");
			else
				setMessage("");
			rocket = null;
		}
	}
	
	private void spawnEntities(double secondsSincePreviousTick) {
		if (Math.random() < baseSpawnRate)
			spawnEnemy();
		
		// Fires each time the timer crosses a multiple of 20 s, but spawnRocket adds nothing while
		// a rocket still exists.
		if (checkTimeInterval(20, secondsSincePreviousTick)) {
			spawnRocket();
		}
		
		if (!boss.isDestroyed())
			spawnBossAttacks(secondsSincePreviousTick);
	}
	
	private void spawnBossAttacks(double secondsSincePreviousTick) {
		// Any difficulty outside 0 to 3 spawns no boss attacks.
		switch(difficulty) {
		case 4: assert false; break;
		case 3: spawnExtremeAttacks(secondsSincePreviousTick); break;
		case 2: spawnAdvancedAttacks(secondsSincePreviousTick); break;
		case 1: spawnStandardAttacks(secondsSincePreviousTick); break;
		case 0: spawnBeginnerAttacks(secondsSincePreviousTick); break;
		}
	}
	
	private void spawnBeginnerAttacks(double secondsSincePreviousTick) {
		// 22 s cycle: focused fire for 10 s, then random fire for 12 s.
		double phase = timer%22.0;
		
		if (phase < 10) focusFire(secondsSincePreviousTick);
		else randomFire(secondsSincePreviousTick);
	}
	
	private void spawnStandardAttacks(double secondsSincePreviousTick) {
		// 32 s cycle: focus for 10 s, random for 11 s, spin for 11 s.
		double phase = timer%32.0;
		
		if (phase < 10) focusFire(secondsSincePreviousTick);
		else if (phase < 21) randomFire(secondsSincePreviousTick);
		else spinAttack(secondsSincePreviousTick);
	}
	
	private void spawnAdvancedAttacks(double secondsSincePreviousTick) {
		// 37 s cycle: the standard pattern plus 5 s of blasts at 32–37.
		double phase = timer%37.0;
		
		if (phase < 10) focusFire(secondsSincePreviousTick);
		else if (phase < 21) randomFire(secondsSincePreviousTick);
		else if (phase < 32) spinAttack(secondsSincePreviousTick);
		else blastAttack(secondsSincePreviousTick);
	}
	
	private void spawnExtremeAttacks(double secondsSincePreviousTick) {
		// The phase runs from -10 to 47. The cycle is shotgun 10 s, focus 10, blast 5, random 11,
		// blast 5, spin 11, blast 5, totalling 57.
		double phase = timer%57.0-10.0;
		
		if (phase < 0) shotgunAttack(secondsSincePreviousTick);
		else if (phase < 10) focusFire(secondsSincePreviousTick);
		else if (phase < 15) blastAttack(secondsSincePreviousTick);
		
		else if (phase < 26) randomFire(secondsSincePreviousTick);
		else if (phase < 31) blastAttack(secondsSincePreviousTick);
		
		else if (phase < 42) spinAttack(secondsSincePreviousTick);
		else blastAttack(secondsSincePreviousTick);
	}
	
	private void shotgunAttack(double secondsSincePreviousTick) {
		// Each offset delays the 1.5 s check by a further 0.01 s, so a volley is spread over about
		// 0.2 s. Each shot is aimed at the player with a random positive skew of up to 1/3 on each
		// axis.
		for (double offset = 0; offset < 0.2f; offset += 0.01f) {
			if (checkTimeInterval(1.5, secondsSincePreviousTick, offset)) {
				float offx = (float)Math.random()/3;
				float offy = (float)Math.random()/3;
				Vec2f dir = player.getPosition().minus(boss.getPosition()).normalized();
				dir = dir.plus(new Vec2f(offx, offy)).normalized();
				spawnEnemyAtDirection(dir);
			}
		}
	}
	
	private void spinAttack(double secondsSincePreviousTick) {
		if (checkTimeInterval(0.12, secondsSincePreviousTick))
			spawnEnemyAtRotation((float)timer);
	}
	
	private void focusFire(double secondsSincePreviousTick) {
		// Every 0.1 s, a shot aimed at where the player is now.
		if (checkTimeInterval(0.1, secondsSincePreviousTick)) {
			spawnEnemyAtDirection(player.getPosition().minus(boss.getPosition()).normalized());
		}
	}
	
	private void randomFire(double secondsSincePreviousTick) {
		if (checkTimeInterval(0.07, secondsSincePreviousTick))
			spawnEnemyAtRotation((float)(Math.random()*2*Math.PI));
	}
	
	private void blastAttack(double secondsSincePreviousTick) {
		// Every 1.5 s, a full ring of shots spaced 0.1 rad apart, about 63 in all.
		if (checkTimeInterval(1.5, secondsSincePreviousTick))
			for (float angle = 0; angle < 2*Math.PI; angle += 0.1)
				spawnEnemyAtRotation(angle);
	}
	
	private boolean checkTimeInterval(double interval, double secondsSincePreviousTick, double offset) {
		// Shifts the timer back only for the check and then restores it, so the check fires offset
		// seconds later than the unshifted one would.
		timer -= offset;
		boolean value = checkTimeInterval(interval, secondsSincePreviousTick);
		timer += offset;
		return value;
	}
	
	// True when the timer passed a multiple of the interval during the last tick.
	private boolean checkTimeInterval(double interval, double secondsSincePreviousTick) {
		// Compares remainders: crossing a multiple makes the remainder drop. With interval 0.1 and
		// timer moving from 0.38 to 0.41, 0.01 < 0.08 gives true. The second test covers the tick
		// in which the timer crosses zero. Each call reports at most one crossing.
		if (timer < 0) return false;
		if (secondsSincePreviousTick > timer) return true;
		return timer%interval < (timer-secondsSincePreviousTick)%interval;
	}
	
	private void spawnRocket() {
		// Only one rocket can exist at a time.
		if (rocket == null) {
			rocket = new Rocket(getRocketPosition());
			add(rocket);
			
			this.setMessage("A yellow rocket has appeared!\n\n\n"
					+ "Find and grab it to attack the boss!");
		}
	}
	
	double messageTimer = -20;
	private void setMessage(String text) {
		if (isGameOver) return;
		this.messageTimer = timer;
		messageBox.setText(text);
	}
	private void updateMessage() {
		float time = (float)(timer - messageTimer);
		// Visible for 6 s after setMessage. The blend 0.5 - 0.5cos(πt) reaches full colour at t =
		// 1, 3 and 5 and returns to the faint colour at t = 2 and 4, so the message pulses three
		// times.
		if (time < 0 || time > 6) {
			messageBox.setTextColor(Style.TRANSPARENT);
		}
		else {
			messageBox.setTextColor(
				Colors.between(Style.TEXT_COLOR_T, Style.TEXT_COLOR,
				0.5f - 0.5f*(float)Math.cos(time * Math.PI))
			);
		}
	}
	
	private void spawnEnemy() {
		// Places the enemy on a circle of radius 4000 around the world centre, which lies outside
		// the 4000 by 4000 square.
		float theta = (float)Math.random() * 2 * (float) Math.PI;
		
		Vec2f center = new Vec2f((float)Math.cos(theta), (float)Math.sin(theta));
		center = center.smult(Math.max(width, height));
		center = center.plus(width/2, height/2);
		
		add(new Enemy(center, player));
	}
	
	private void spawnEnemyAtRotation(float theta) {
		Vec2f direction = new Vec2f((float)Math.cos(theta), (float)Math.sin(theta));
		spawnEnemyAtDirection(direction);
	}
	private void spawnEnemyAtDirection(Vec2f direction) {
		Vec2f center = bossPosition();
		Enemy enemy = new BossProjectile(new Circle(10, center));
		// Speed is 400 plus 50 per difficulty level, so difficulty 2 gives 500.
		enemy.setVelocity(direction.normalized().smult(400 + 50 * difficulty));
		
		add(enemy);
	}
	
	private Vec2f getRocketPosition() {
		// Picks random points in 500–3500 on each axis until one is at least 700 from both the
		// player and the boss. dist2 is compared against 700 squared.
		Vec2f position;
		do
			position = new Vec2f(
				(float)(Math.random()*3000 + 500),
				(float)(Math.random()*3000 + 500));
		while (position.dist2(player.getPosition()) < 700*700 ||
				position.dist2(boss.getPosition()) < 700*700);
		
		return position;
	}
	
	// Keeps the view centered on the player at a fixed zoom.
	private void setupViewport() {
		player.getSpeed();
		
		Vec2f worldDim = new Vec2f(width, height);
		Vec2f worldPosition = player.getPosition();
		Vec2f percent = worldPosition.pdiv(worldDim);
		
		Vec2i screenDim  = new Vec2i(view.width(), view.height());
		Vec2i screenPosition =
				Vec2i.fromRounded(new Vec2f(screenDim)
				.pmult(percent));
		
		Vec2i screenCenter = screenDim.sdiv(2);
		
		Vec2i screenDistanceToCenter = screenCenter.minus(screenPosition);
		
		Vec2f worldDistanceToCenter =
				new Vec2f(screenDistanceToCenter)
				.sdiv(view.getZoom());
		
		Vec2f worldCenter = worldPosition.plus(worldDistanceToCenter);
		
		view.setZoom(0.3f);
		view.setCenter(worldCenter);
		view.setCenter(player.getPosition());
	}
	
	private Vec2f bossPosition() {
		return boss.getPosition();
	}
	
	private void readInput(float secondsSincePreviousTick) {
		// A destroyed player neither moves nor shoots.
		if (player.isDestroyed()) return;
		
		movePlayer(secondsSincePreviousTick);
		playerAttack(secondsSincePreviousTick);
	}
	
	private void movePlayer(float secondsSincePreviousTick) {
		// While the player is invulnerable, which is set each tick once the boss is destroyed, the
		// player is pulled toward the boss at 2400 per second squared with decay 0.9. Otherwise
		// WASD drives it at 600 per key.
		if (player.isInvulnerable()) {
			player.setVelocityDecay(0.9f);
			Vec2f acc = boss.getPosition().minus(player.getPosition());
			player.accelerate(acc.normalized().smult(2400 * secondsSincePreviousTick));
		}
		else {
			player.setVelocityDecay(0.25f);
			float xAcc = 0;
			// Opposite keys cancel. A diagonal gives both components, so its magnitude is √2 times
			// that of a single key.
			float yAcc = 0;
			
			if (log.isKeyDown(KeyEvent.VK_W)) {
				yAcc -= 600f * secondsSincePreviousTick;
			}
			if (log.isKeyDown(KeyEvent.VK_A)) {
				xAcc -= 600f * secondsSincePreviousTick;
			}
			if (log.isKeyDown(KeyEvent.VK_S)) {
				yAcc += 600f * secondsSincePreviousTick;
			}
			if (log.isKeyDown(KeyEvent.VK_D)) {
				xAcc += 600f * secondsSincePreviousTick;
			}
			
			player.accelerate(new Vec2f(xAcc, yAcc));
		}
	}
	
	private void playerAttack(float secondsSincePreviousTick) {
		// Holding Space or the mouse grows one Bigshot. Each tick without either held launches any
		// charged shot and adds a normal projectile, so normal fire is continuous.
		if (log.isKeyDown(KeyEvent.VK_SPACE) ||
				log.isMouseDown()) {
			chargeProjectile();
		}
		else {
			if (big != null) launchProjectile();
			addProjectile();
		}
	}
	private void addProjectile() {
		// Normal shots start at the player, head toward the mouse's world position and inherit the
		// player's velocity.
		if (log.getMousePosition() == null) return;
		
		Projectile projectile = new Projectile(5, player.getPosition(),
			new Vec2f(view.lookup(log.getMousePosition())), 1000);
		projectile.accelerate(player.getVelocity());
		add(projectile);
	}
	private void chargeProjectile() {
		if (log.getMousePosition() == null) return;
		
		// The Bigshot is created on the first charging tick and then expanded at the player's
		// position on every tick while the button is held.
		if (big == null) {
			big = new Bigshot(1, player.getPosition(),
				new Vec2f(view.lookup(log.getMousePosition())), 1);
			add(big);
		}
		big.expand(player.getPosition());
	}
	private void launchProjectile() {
		// Without a mouse position the charged shot stays in big, and the launch is tried again on
		// the next tick.
		if (log.getMousePosition() == null) return;
		
		big.launch(player.getPosition(),
				new Vec2f(view.lookup(log.getMousePosition())), 150);
		big = null;
	}
	
	public boolean didPlayerWin() {
		return boss.isDestroyed();
	}
	
	@Override
	public void draw(Graphics2D g, Layout region) {
		int xMin = region.xMin();
		int xMax = region.xMax();
		int yMin = region.yMin();
		int yMax = region.yMax();
		
		// Fills the region with a light blend colour, then covers it with 90-pixel tiles every 100
		// pixels, leaving 10-pixel grid lines. Starting at xMin - xMin % 100 aligns the grid to
		// fixed multiples, so xMin = 250 starts at 200.
		g.setColor(Colors.between(Style.BG_COLOR_BOSS, Style.TEXT_COLOR, 0.15f));
		g.fillRect(xMin, yMin, xMax - xMin, yMax - yMin);
		g.setColor(Style.BG_COLOR_BOSS);
		int tileSize = 100;
		int tileWidth = 90;
		for (int i = xMin - (xMin%tileSize); i < xMax+tileSize; i+=tileSize)
			for (int j = yMin - (yMin%tileSize); j < yMax+tileSize; j+=tileSize)
				g.fillRect(i, j, tileWidth, tileWidth);
		
		// Entities are drawn after the floor so they appear on top.
		super.draw(g, region);
	}
}
