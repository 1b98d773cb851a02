package talrenex.tou.screen;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import talrenex.engine.Application;
import talrenex.engine.Screen;
import talrenex.engine.tools.Colors;
import talrenex.engine.ui.KeyloggingScreen;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Layout.Align;
import talrenex.engine.ui.LoadBar;
import talrenex.engine.ui.TextBox;
import talrenex.engine.ui.Viewport;
import talrenex.tou.Style;
import talrenex.tou.world.TouWorld;

/**
* The whole enchilada (enclosing world and layout).
*/
public class TouScreen extends KeyloggingScreen {

	//~ ----------------------------------------------------------------------------------  Instance
	// back reference to topmost class for screen transitions
	private Application app;

	private TouWorld world;
	private Viewport view;

	//~ ----------------------------------------------------------------------------------- Fixtures
	private TextBox score;
	private LoadBar scorebar;

	private Color scoreColor;
	private int lastScore;

	private TextBox instructions;

	//~ ----------------------------------------------------------- Minimap
	private Layout minimapContainer;
	private Viewport minimap;

	//~ ---------------------------------------------------------- Health
	private Layout cover;

	private Color healthColor;
	private LoadBar health;

	private TextBox blackHole;

	private int lastHp;

	//~ ------------------------------------------------------------------------------------- Static
	// colors shared among game fixtures
	private static final Color uiColor = Style.TEXT_COLOR;
	private static final Color bgColor = Style.BG_COLOR;

	// screen shows each instruction in turn, then stops
	private static final String[] INSTRUCTIONS = {
		"Press [W], [A], [S], and [D] to move your snake.",
		"Move the [MOUSE] to shoot the pink enemies.",
		"Alternatively, hold the [MOUSE BUTTON] or [SPACEBAR] to charge a bigshot.",
		"Bigshots can destroy any number of enemies, but are heavy and slow-moving.",
		"Good luck!", "",
		"Tip: Press [T] at any time to show tips about the game."
	};

	private static final String[] TIPS = {
		"Bounce off the map edges for a speed boost.",
		"Press [M] to show and hide the minimap. (Causes severe lag on CIT computers!).",
		"Enemies will destroy your bigshot if it is still charging.",
		"Bigshots expand after hitting the first enemy.",
		"Green explosions mean the enemy is damaging you.",
		"Red and orange explosions mean you are damaging the enemy.",
		"It takes multiple hits to destroy an enemy.",
		"Enemies heal over time.",
		"Enemies' colors fade as their health decreases.",
		"The bar at the bottom of the screen indicates your current health.",
		"Your health regenerates over time.",
		"Enemies only spawn at the edges of the map.",
		"Damaged enemies deal less damage to your snake.",
		"Collide multiple bigshots to fuse them.",
		"Fusing too many bigshots may cause them to break apart again.",
		"Hold [SHIFT] to move in slow motion.",
		"Slow motion drains your hitpoints. Use it sparingly.",
		"Exiting slow motion grants a speed boost.",
		"Your velocity is added to the velocity of your projectiles at launch."
	};
	private List<String> tips;

	//~ ------------------------------------------------------------------------- Initialize/Restart
	private double timer = -3;
	private int difficulty;

	/**
	* The difficulty this game was started with.
	* @return difficulty from [0-3].
	*/
	public int getDifficulty() {
		return difficulty;
	}

	/**
	* Sets up the screen and its UI elements.
	* @param difficulty difficulty from [0-3].
	*/
	public TouScreen(int difficulty) {
		super();
		this.difficulty = difficulty;
		setup();
	}

	/**
	* Initialize the viewports and fixtures.
	*/
	private void setup() {
		//~ Viewport and world

		view	= new Viewport(new Vec2i(800, 600), new Vec2i(0, 0), 1, new Vec2f(400, 300));
		world	= new TouWorld(this, view, difficulty);
		view.setWorld(world);

		//~ Health bar

		healthColor = uiColor;

		health	= new LoadBar(view, Align.CENTER, Align.BOTTOM, 1, 0.03f);
		health.setColor(new Color(1, 1, 1, 0));
		health.setBarColor(healthColor);
		health.setFraction(1);

		//~ Score bar

		// setup container
		Layout scoreContainer	= new Layout(view, Align.RIGHT, Align.TOP, 1, 0.15f);
			scoreContainer.setColor(new Color(1, 1, 1, 0));
		// setup scoreBox inside it
		score	= new TextBox(scoreContainer, Align.RIGHT, Align.BOTTOM, 1, 0.85f);
		score.setText(" ");
		scoreColor = uiColor; // score text color
		score.setTextColor(scoreColor);
		score.setColor(Style.TEXT_COLOR_T); // transparent background
		score.setAlignment(Align.RIGHT);

		scorebar = new LoadBar(view, Align.CENTER, Align.TOP, 1, 0.03f);
		scorebar.setColor(new Color(1, 1, 1, 0)); // transparent background
		scorebar.setBarColor(scoreColor);
		scorebar.setFraction(0);

		//~ Instructions

		Layout instructionContainer	= new Layout(view, Align.RIGHT, Align.BOTTOM, 1, 0.1f);
			instructionContainer.setColor(new Color(1, 1, 1, 0));
		instructions	= new TextBox(instructionContainer, Align.RIGHT, Align.TOP, 1, 0.7f);
		instructions.setText(INSTRUCTIONS[0]);
		instructions.setTextColor(Style.TEXT_COLOR_T);
		instructions.setColor(new Color(1, 1, 1, 0)); // transparent background
		instructions.setAlignment(Align.LEFT);

		//~ Minimap

		minimapContainer	= new Layout(view, new Vec2i(151, 151), Align.LEFT, Align.TOP);
			minimapContainer.setColor(new Color(0.506f, 0.314f, 0.69f, 1));
		minimap		= new Viewport(minimapContainer, new Vec2i(150, 150), Align.LEFT, Align.TOP, 0, new Vec2f(0, 0));
		minimap.setWorld(world);
		// Hidden until [M] toggles it.
		minimapContainer.hide();

		Layout bhContainer	= new Layout(view, Align.CENTER, Align.TOP, 1, 0.3f);
			bhContainer.setColor(Style.TRANSPARENT);
		blackHole	= new TextBox(bhContainer, Align.CENTER, Align.CENTER, 0.7f, 0.5f);
		blackHole.setColor(Style.TRANSPARENT);
		blackHole.setText("A black hole has appeared!");
		blackHole.setTextColor(Style.TEXT_COLOR_T);
		blackHole.setAlignment(Align.CENTER);

		cover	= new Layout(view, Align.CENTER, Align.CENTER, 1, 1);
		cover.setColor(bgColor);

		tips = Arrays.asList(TIPS);
		// Arrays.asList writes through, so this shuffles the static TIPS array shared by every
		// TouScreen; its length is unchanged.
		Collections.shuffle(tips);
	}

	//~ --------------------------------------------------------------------------------------- Draw
	/**
	* Acts as an update step by ticking the world
	* and then updating the UI fixtures
	* @param secondsSincePreviousTick the only parameter necessary to track elapsed time
	*/
	public void onTick(double secondsSincePreviousTick) {
		timer += secondsSincePreviousTick;

		world.tick(secondsSincePreviousTick);
		setInstructions();
		tickScore();
		tickHealthBar();
		// over makes gameOver run only once.
		if (world.gameOver() && !over)	gameOver();
		// Runs after the tick methods so fade colors override the score and health colors set
		// earlier in the same tick.
		setFades(secondsSincePreviousTick);
	}

	/**
	* Get the current fade status based on the current phase in the game's lifecycle
	* @param secondsSincePreviousTick the only parameter necessary to track elapsed time
	*/
	private void setFades(double secondsSincePreviousTick) {
		// With a black hole the end fades to the boss screen; without one, gameOver has already
		// switched to the game-over screen.
		if (over) {
			if (world.isBlackHoleSpawned())	fadeOut(secondsSincePreviousTick);
			else							fadeUi();
		}
		else if (world.isBlackHoleSpawned())	{
			blackHole(secondsSincePreviousTick);
			fadeUi();
		}
		else						fadeIn();
	}

	/**
	* Fades the view into the next stage when it is created
	*/
	private void fadeIn() {
		// With timer starting at -3 the cover stays fully opaque until -2, then clears linearly to
		// 0 at timer 0; at -1 opacity is 0.5.
		float opacity = (float) -timer / 2;
		opacity = Math.max(0, Math.min(1, opacity));
		cover.setColor(new Color(0.141f, 0.035f, 0.243f, opacity));
	}

	/**
	 * Negative until gameOver starts it at 0.
	 */
	private float outTimer = -1;
	/**
	* Fades the view into the next stage when the screen is closed
	*/
	private void fadeOut(double secondsSincePreviousTick) {
		outTimer += secondsSincePreviousTick;
		float opacity = outTimer / 2;
		opacity = Math.max(0, Math.min(1, opacity));
		cover.setColor(new Color(0.141f, 0.035f, 0.243f, opacity));
		// The cover is fully opaque at outTimer 2 and the switch follows; app must be set by then.
		if (outTimer > 2)	app.setScreen(new BossScreen(difficulty));
	}

	private float bhTimer = -1;
	/**
	* Handles the warning text that appears in the midst of gameplay when a black hole spawns
	*/
	private void blackHole(double secondsSincePreviousTick) {
		// The first call only starts the timer, so the pulse begins at zero alpha.
		if (bhTimer < 0)	bhTimer = 0;
		else				bhTimer += secondsSincePreviousTick;
		// Pulses once per second: 0 at bhTimer 0, full at 0.5, back to 0 at 1.
		float alpha = (float) Math.sin((bhTimer - 0.25f) * 2 * Math.PI) * 0.5f + 0.5f;
		blackHole.setTextColor(Colors.between(Style.TEXT_COLOR_T, Style.TEXT_COLOR, alpha));
	}

	float fadeAlpha = 1;
	/**
	* Gradually fades out the game's UI
	*/
	private void fadeUi() {
		// Hidden every tick so [M] cannot reopen the minimap during the fade.
		minimapContainer.hide();

		// Drops per tick, not per second, so passing the 0.02 cut takes about 99 ticks whatever
		// the frame time.
		fadeAlpha -= 0.01f;
		score.setTextColor(Colors.between(Style.TEXT_COLOR_T, scoreColor, fadeAlpha));
		scorebar.setBarColor(Colors.between(Style.TEXT_COLOR_T, scoreColor, fadeAlpha));
		health.setBarColor(Colors.between(Style.TEXT_COLOR_T, healthColor, fadeAlpha));
		instructions.setTextColor(Colors.between(Style.TEXT_COLOR_T, instructions.getTextColor(), fadeAlpha));
		if (over)	blackHole.setTextColor(Colors.between(Style.TEXT_COLOR_T, blackHole.getColor(), fadeAlpha));

		if (fadeAlpha < 0.02f)	hideUi();
	}

	/**
	* Once the game's UI is no longer visible, hides the score
	*/
	private void hideUi() {
		score.hide();
	}

	//~ Game over sequence
	private boolean over = false;
	/**
	* Called once when the game ends
	*/
	private void gameOver() {
		minimapContainer.hide();

		over = true;
		// Without a black hole the screen switches at once; otherwise fadeOut starts from 0.
		if (!world.isBlackHoleSpawned())	app.setScreen(new GameOverScreen(this, world.getScore(), difficulty));
		else if (outTimer < 0)				outTimer = 0;
	}

	//~ Score display
	/**
	* Handles drawing and updating the score bar display
	*/
	private void tickScore() {
		int points = world.getScore();
		if (!over) {
			// Flashes white on a score increase; the text is refreshed on a later tick when the
			// score is not rising.
			if (points > lastScore)		scoreColor = new Color(1, 1, 1);
			else {
				// A zero score shows no text.
				score.setText(points == 0 ? "" : points + "  /  " + world.getTarget());
				scoreColor = tweenColor(scoreColor);
			}
		}
		score.setTextColor(scoreColor);
		lastScore = points;
		tickScoreBar();
	}

	private float scoreFraction = 0;
	/**
	* Updates the visuals related to the score bar
	*/
	private void tickScoreBar() {
		int target = world.getTarget();
		scorebar.setBarColor(Colors.between(scoreColor, Style.TEXT_COLOR, 0.7f));
		// Moves 5% of the way toward lastScore/target each tick; from 0 with 50 of 100 the first
		// tick gives 0.025. target must be nonzero.
		scoreFraction = ((float) lastScore / target) * 0.05f + scoreFraction * 0.95f;
		scorebar.setFraction(scoreFraction);
	}

	//~ Health bar
	/**
	* Handles drawing and updating the health bar display
	*/
	private void tickHealthBar() {
		int hp = world.getHp();
		// Flashes white on damage, then tweens back 3% per tick.
		if (hp < lastHp)	healthColor = new Color(1, 1, 1);
		else				healthColor = tweenColor(healthColor);
		lastHp = hp;
		health.setBarColor(healthColor);
		// The bar is full at 2000 hp; 500 hp fills a quarter.
		health.setFraction((float) hp / 2000);
	}

	/**
	* A utility for tweening a color back to normal after it has been flashed
	* @param color the flashed color
	* @return the flashed color transitioned 3% closer to uiColor
	*/
	private Color tweenColor(Color color) {
		return Colors.between(color, uiColor, 0.03f);
	}

	//~ ------------------------------------------------------------------------------------ Keypress
	/**
	* Toggles the minimap on [M] and shows the next tip on [T]
	* @param event the event containing the keypress
	*/
	public void onKeyPressed(KeyEvent event) {
		super.onKeyPressed(event);
		switch (event.getKeyCode()) {
			case KeyEvent.VK_M:	toggleMinimap();	break;
			// Restarts the timer that setTip fades by; the opening fade reads the same timer, so
			// this also ends it. Once currentTip is above 0 the instruction sequence is no longer
			// shown.
			case KeyEvent.VK_T:	currentTip++; timer = 0;	break;
		}
	}

	private void toggleMinimap() {
		if (minimapContainer.isHidden())	minimapContainer.show();
		else							minimapContainer.hide();
	}

	//~ ------------------------------------------------------------------------------ Instructional
	private int currentTip = 0;
	/**
	* Handles switching between game instructions and lists of tips
	*/
	private void setInstructions() {
		if (currentTip > 0)		setTip();
		else					setInstruction();
	}

	/**
	* See setInstructions()
	*/
	private void setInstruction() {
		if (over) {
			float aOld = instructions.getTextColor().getAlpha() / 255f;
			// Alpha is stored in 8 bits, so a plain 0.97 decay stalls: 10/255 * 0.97 = 9.7/255
			// rounds back to 10. Subtracting 1/255 each tick lets it reach 0.
			float aNew = Math.max(aOld * 0.97f - 1f / 255, 0);
			instructions.setTextColor(new Color(0.38f, 0.349f, 0.71f, aNew));
			return;
		}
		// timer starts at -3, so the first instruction appears 3.5 s in, after the opening fade.
		if (timer < 0.5)	return;

		// setup instruction
		int index = (int) Math.floor(timer/6);
		float transparency;
		// From 12 s on each instruction gets a 12 s slot: floor(t/6) of 2 and 3 both give index 2
		// (12 to 24 s), 4 and 5 give index 3 (24 to 36 s); index 7 at 72 s ends the sequence.
		if (index >= 2) {
			index = index/2 + 1;
			// The sine is zero at each slot boundary and peaks midway, so text is invisible when
			// it changes.
			transparency = (float) Math.sin(timer % 12 * Math.PI/12);
		}
		else
			transparency = (float) Math.sin(timer % 6 * Math.PI/6);
		if (index >= INSTRUCTIONS.length) {
			clearInstructions();
			return;
		}
		instructions.setText(INSTRUCTIONS[index]);
		// fade instruction
		transparency = Math.min(1, Math.max(0, transparency));
		instructions.setTextColor(new Color(0.38f, 0.349f, 0.71f, transparency));
	}

	/**
	* See setInstructions()
	*/
	private void setTip() {
		// Each tip lasts 6 s: the sine peaks at 3 s and returns to 0 at 6 s.
		if (timer > 6) {
			instructions.setText("");
			return;
		}
		// currentTip is 1-based into tips, valid from 1 to TIPS.length.
		if (currentTip > TIPS.length)
			instructions.setText("No more tips to show.");
		else
			instructions.setText("Tip: " + tips.get(currentTip - 1));

		// fade text
		float transparency = Math.min(1, Math.max(0, (float) Math.sin(timer * Math.PI/6)));
		instructions.setTextColor(new Color(0.38f, 0.349f, 0.71f, transparency));
	}

	/**
	* Sets the game instruction text to nothing
	*/
	private void clearInstructions() {
		instructions.setText("");
	}

	//~ ----------------------------------------------------------------------------------- Accessor
	/**
	* Accessor method which will fetch the score from the game world
	* @return the score from the world
	*/
	public int getScore() {
		return world.getScore();
	}

	//~ ------------------------------------------------------------------------------------------
	/**
	* Saves a reference to the main window application
	* @param application the top-level application
	* @return the current screen
	*/
	public Screen setApplication(Application application) {
		app = application;
		return this;
	}

	/**
	* Handles application drawing by deferring to the viewport to draw it
	* @param g the graphics context drawn to the canvas
	*/
	public void onDraw(Graphics2D g) {
		g.setFont(Style.FONT);
		g.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
		view.fillBg(g);
		view.draw(g);
	}

	/**
	* Resizes the main game view and minimap to the current size of the window
	* @param newSize the new window dimensions in pixels
	*/
	public void onResize(Vec2i newSize) {
		// Minimap side is a quarter of the shorter window side, at least 150; 800x600 gives 150,
		// 1200x1000 gives 250.
		int min = Math.min(newSize.x, newSize.y);
		int width = Math.max(min/4, 150);
		minimapContainer.resize(new Vec2i(width, width));
		// The viewport is one pixel smaller than its top-left aligned container, so the container
		// color shows as a 1 px edge on the right and bottom, as with 151/150 in setup.
		width--;
		minimap.resize(new Vec2i(width, width));

		view.resize(newSize);
	}
}
