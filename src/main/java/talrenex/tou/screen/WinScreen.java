/*
 * Shows a win overlay on top of a forward screen, which it keeps ticking, drawing and resizing
 * underneath. Each tick darkens a backdrop, fades in the "You Win!" and score text, and pulses the
 * prompt. Once the text is visible, the displayed score counts up toward the final score. Input is
 * ignored until the prompt has started. The first key or mouse press after that jumps the count to
 * the end, and the next one starts a colour fade of the cover layer. When that fade finishes, the
 * screen is replaced by the main menu, so setApplication must have been called by then.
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

public class WinScreen implements Screen {
	private Application app;
	private Screen forward;
	private double opacity = 0;
	/**
	 * Starts below zero so the text stays invisible for 2.4 s, since its alpha is clamped at 0.
	 * Rising by a third per second, it passes 0.2 (which starts the score count) after 3 s and
	 * reaches 1 after 5.4 s.
	 */
	private double textOpacity = -0.8;
	/**
	 * Rises by 2 per second, so the prompt first shows after 4.8 s and playAgain accepts input
	 * once this passes 0.5, about 5.05 s in.
	 */
	private double promptPhase = -9.6;
	private Layout window;
	private Layout cover;
	private TextBox youWin;
	private TextBox score;
	private TextBox playAgain;
	private int finalScore;
	private int currentScore;
	private int difficulty;
	
	public WinScreen(Screen forward, int score, int difficulty) {
		this.forward = forward;
		this.finalScore = score;
		this.difficulty = difficulty;
		setup();
	}
	
	private void setup() {
		window = new Layout(new Vec2i(1, 1));
		window.setColor(new Color(0f, 0f, 0f, 0f));
		
		currentScore = 0;
		
		youWin = new TextBox(window,
				Align.CENTER, Align.TOP, 1, 0.3f);
		youWin.setColor(Style.TRANSPARENT);
		youWin.setText("     You Win!     ");
		youWin.setTextColor(new Color(0f, 0f, 0f, 0f));
		youWin.setAlignment(Align.CENTER);
		score = new TextBox(window,
				Align.CENTER, Align.CENTER, 1, 0.3f);
		score.setColor(Style.TRANSPARENT);
		score.setText("     Final Score: 0     ");
		score.setTextColor(new Color(0f, 0f, 0f, 0f));
		score.setAlignment(Align.CENTER);
		playAgain = new TextBox(window,
				Align.CENTER, Align.BOTTOM, 1, 0.3f);
		playAgain.setColor(Style.TRANSPARENT);
		playAgain.setText("Press any key to skip.");
		playAgain.setTextColor(new Color(0f, 0f, 0f, 0f));
		playAgain.setAlignment(Align.CENTER);
		
		cover = new Layout(window, Align.CENTER, Align.CENTER, 1, 1);
		cover.setColor(new Color(0f, 0f, 0f, 0f));
	}
	
	@Override
	public void onTick(double secondsSincePreviousTick) {
		if (textOpacity > 0.2f) {
			// Counts one point per tick, not per second, so how long the count takes depends on
			// the tick rate and on finalScore.
			currentScore = Math.min(finalScore, currentScore+1);
			if (currentScore == finalScore)
				playAgain.setText("Press any key to play again.");
		}
		
		// The backdrop alpha grows by one sixth per second and stops at 0.3, reached after 1.8 s.
		opacity = Math.min(0.3, opacity+secondsSincePreviousTick/6.0);
		textOpacity = Math.min(1, textOpacity+secondsSincePreviousTick/3.0);
		promptPhase += secondsSincePreviousTick*2.0;
		if (forward != null) forward.onTick(secondsSincePreviousTick);
		window.setColor(new Color(0, 0, 0, (float) opacity));
		Color textColor = new Color(0.38f, 0.349f, 0.71f,
				Math.max(0.0f, (float) textOpacity));
		youWin.setTextColor(textColor);
		score.setTextColor(textColor);
		score.setText("     Final Score: "+currentScore+"     ");
		float alpha = 0.0f;
		// The prompt stays hidden while the phase is negative, then blinks as |sin|, which repeats
		// every π/2 of phase, or about 0.79 s.
		if (promptPhase > 0) alpha = (float) Math.abs(Math.sin(promptPhase));
		playAgain.setTextColor(new Color(0.38f, 0.349f, 0.71f, alpha));
		
		fade(secondsSincePreviousTick);
	}
	
	/**
	 * Does nothing until playAgain makes fading positive. Then it adds half the elapsed seconds
	 * each tick, raising the cover alpha to 1 after about 2 s, and switches to the main menu once
	 * it passes 1.3, about 2.6 s after the fade starts.
	 */
	private void fade(double secondsSincePreviousTick) {
		if (fading > 0) {
			fading += (float)secondsSincePreviousTick/2;
			cover.setColor(new Color(0.141f, 0.035f, 0.243f, Math.min(1.0f, fading)));
			if (fading > 1.3f) {
				app.setScreen(new MainMenuScreen());
			}
		}
	}

	@Override
	public Screen setApplication(Application application) {
		this.app = application;
		return this;
	}
	
	@Override
	public void onDraw(Graphics2D g) {
		g.setFont(Style.FONT);
		if (forward != null) forward.onDraw(g);
		window.draw(g);
	}
	
	@Override
	public void onKeyTyped(KeyEvent event) {}
	
	@Override
	public void onKeyPressed(KeyEvent event) {
		playAgain();
	}
	
	/**
	 * Zero means no fade is running. Any positive value makes fade advance it every tick.
	 */
	private float fading = 0;
	public void playAgain() {
		// The first accepted press finishes the score count. Only a press after the count is
		// complete starts the fade.
		if (promptPhase > 0.5) {
			if (finalScore != currentScore) {
				currentScore = finalScore;
				playAgain.setText("Press any key to play again.");
			}
			else {
				fading += 0.001f;
			}
		}
	}

	@Override
	public void onKeyReleased(KeyEvent event) {}
	
	@Override
	public void onMouseClicked(MouseEvent event) {}

	@Override
	public void onMousePressed(MouseEvent event) {
		playAgain();
	}

	@Override
	public void onMouseReleased(MouseEvent event) {}

	@Override
	public void onMouseDragged(MouseEvent event) {}

	@Override
	public void onMouseMoved(MouseEvent event) {}

	@Override
	public void onMouseWheelMoved(MouseWheelEvent event) {}
	
	@Override
	public void onResize(Vec2i newSize) {
		if (forward != null) forward.onResize(newSize);
		window.resize(newSize);
	}
}
