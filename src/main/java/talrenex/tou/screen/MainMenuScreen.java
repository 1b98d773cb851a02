package talrenex.tou.screen;

import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import talrenex.engine.Application;
import talrenex.engine.Screen;
import talrenex.engine.tools.Colors;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Layout.Align;
import talrenex.engine.ui.TextBox;
import talrenex.tou.Style;

/**
* The first screen shown to a player, including instructions and difficulty hover.
*/
public class MainMenuScreen implements Screen {
	/**
	 * Must be set through setApplication before a selection finishes fading, since onTick then
	 * calls app.setScreen.
	 */
	Application app;

	// colors defined in Style.java
	private static final Color TEXT_COLOR	 = Style.TEXT_COLOR;
	private static final Color TEXT_COLOR_T	 = Style.TEXT_COLOR_T;
	private static final Color BG_COLOR		 = Style.BG_COLOR;
	private static final Color BG_COLOR_T	 = Style.BG_COLOR_T;
	private static final Color TRANSPARENT	 = Style.TRANSPARENT;

	private static final Font FONT = Style.FONT;

	// front-end UI elements
	Layout window;

	TextBox title;
	TextBox by;

	TextBox instructions;
	TextBox beginner;
	TextBox standard;
	TextBox advanced;
	TextBox extreme;

	/**
	* Initialize UI elements
	*/
	public MainMenuScreen() {
		layout();
	}

	/**
	* Set up the screen's front-end layout
	*/
	private void layout() {
		// Starts at 1x1; children are sized relative to it, so onResize has to supply the real
		// window size.
		window = new Layout(new Vec2i(1, 1));
		window.setColor(BG_COLOR);

		layoutTitle();
		layoutMenu();
	}

	/**
	* Set up the game's title and credit sub-section of the window layout
	*/
	private void layoutTitle() {
		// Top 30% of the window; the menu takes the bottom 60%, leaving 10% between them.
		Layout container = new Layout(window, Align.CENTER, Align.TOP, 1, 0.3f);
		container.setColor(TRANSPARENT);

		title = centeredBox(container, Align.CENTER, 1f, 0.6f);
		title.setText("Deep Purple");

		by = centeredBox(container, Align.BOTTOM, 1f, 0.15f);
		by.setText("by Alex Rivera (beta)");
	}

	/**
	* Set up the main menu sub-section of the window layout
	*/
	private void layoutMenu() {
		// transparent container for the menu
		Layout container = new Layout(window, Align.CENTER, Align.BOTTOM, 1, 0.6f);
			container.setColor(TRANSPARENT);
		// column on which menu items are spaced
		Layout menu = new Layout(container, Align.CENTER, Align.BOTTOM, 1, 1);
			menu.setColor(TRANSPARENT);
			// instructions button
			instructions = bufferedCenteredBox(menu, Align.TOP, 0.5f, 0.2f, 0.8f);
			instructions.setText("Instructions");
			// difficulty buttons are centered and indented
			menu = new Layout(menu, Align.CENTER, Align.BOTTOM, 1, 0.8f);
			menu = new Layout(menu, Align.CENTER, Align.CENTER, 1, 0.8f);
				// Each half holds two buttons, one aligned top and one bottom, giving four stacked
				// rows.
				Layout top = new Layout(menu, Align.CENTER, Align.TOP, 1, 0.5f);
					top.setColor(TRANSPARENT);
				Layout bottom = new Layout(menu, Align.CENTER, Align.BOTTOM, 1, 0.5f);
					bottom.setColor(TRANSPARENT);
					beginner = bufferedCenteredBox(top,	Align.TOP,		0.5f, 0.5f, 0.8f);
					beginner.setText("Beginner");
					standard = bufferedCenteredBox(top,	Align.BOTTOM,	0.5f, 0.5f, 0.8f);
					standard.setText("Standard");
					advanced = bufferedCenteredBox(bottom,	Align.TOP,		0.5f, 0.5f, 0.8f);
					advanced.setText("Advanced");
					extreme = bufferedCenteredBox(bottom,	Align.BOTTOM,	0.5f, 0.5f, 0.8f);
					extreme.setText("Extreme");
	}

	/**
	* Initialize a rectangular, centered 
	* TextBox with the given dimensions.
	* @param container the Layout within which to create the TextBox
	* @param yAlign vertical alignment of the TextBox
	* @param relWidth ratio of TextBox width to container width
	* @param relHeight ratio of TextBox height to container height
	* @return the TextBox
	*/
	private TextBox centeredBox(Layout container, Align yAlign, float relWidth, float relHeight) {
		TextBox box = new TextBox(container, Align.CENTER, yAlign, relWidth, relHeight);
		box.setColor(TRANSPARENT);
		box.setTextColor(TEXT_COLOR_T);
		box.setAlignment(Align.CENTER);
		return box;
	}

	/**
	* Initialize a rectangular, centered TextBox with the given dimensions,
	* wrapped inside of an invisible layout.
	* @param container the Layout within which to create the enclosing layout
	* @param yAlign vertical alignment of the enclosing layout
	* @param relWidthIn ratio of enclosing layout width to container width
	* @param relHeightIn ratio of enclosing layout height to container height
	* @param relWidthOut ratio of TextBox width and height to the enclosing layout
	* @return the TextBox
	*/
	private TextBox bufferedCenteredBox(	Layout container,
										Align yAlign,
										float relWidthIn,
										float relHeightIn,
										float relWidthOut) {
		Layout inner = new Layout(container, Align.CENTER, yAlign, relWidthIn, relHeightIn);
		inner.setColor(TRANSPARENT);
		// relWidthOut sets both width and height, leaving a margin of the enclosing layout around
		// the box. Only the box maps to a difficulty; the enclosing layout is not kept.
		return centeredBox(inner, Align.CENTER, relWidthOut, relWidthOut);
	}

	//~ --------------------------------------------------------------------------------------- Draw
	private double timer = 0;
	/**
	 * Stays negative until a selection is made and about 0.02 s more have passed; the recolor
	 * methods treat a negative value as no fade-out yet.
	 */
	private double outTimer = -0.02f;

	/**
	* Acts as update step for the screen
	* @param secondsSincePreviousTick the only parameter necessary to track elapsed time
	*/
	public void onTick(double secondsSincePreviousTick) {
		// The first tick discards its elapsed time and only marks the timer as started, so a long
		// first frame cannot skip the fade-in.
		if (timer == 0)		timer = 0.01f;
		else				timer += secondsSincePreviousTick;
		if (difficulty > -1)	outTimer += secondsSincePreviousTick;
		// set the text color for the title and main menu based on the screen's lifecycle phase
		recolorTitle();
		recolorMenu();
		// if the player has selected a menu item, fade the selection then head to the next screen
		if (difficulty > -1) {
			recolorSelection();
			// Text in recolorSelection reaches zero at outTimer = 4 (2 - 4/2 = 0), so the switch
			// waits until the selection has fully faded; 4 opens the instructions and 0 to 3 start
			// a game at that difficulty.
			if (outTimer > 4.1f) {
				// difficulty 4 = instructions
				if (difficulty == 4)	app.setScreen(new InstructionsScreen());
				else					app.setScreen(new TouScreen(difficulty));
			}
		}
	}

	/**
	* Fade the color of the currently selected difficulty
	*/
	private void recolorSelection() {
		// Until outTimer turns non-negative the selected button keeps the color setSelect gave it.
		if (outTimer < 0)	return;
		float alpha;
		// background fades right away
		alpha = Math.min(1, Math.max(0, 1 - (float) outTimer / 2));
		// This gives 0.6 * alpha², so the background starts at 0.6 at most; at outTimer = 1 it is
		// 0.6 * 0.25 = 0.15.
		alpha *= alpha * 0.6f;
		select.setColor(Colors.between(TEXT_COLOR_T, TEXT_COLOR, alpha));
		// text fades with time delay
		alpha = Math.min(1, Math.max(0, 2 - (float) outTimer / 2));
		// Text stays full until outTimer = 2, then eases out; at 3 the base 0.5 squares to 0.25.
		// select is always a TextBox here, since only TextBoxes map to a difficulty.
		alpha *= alpha;
		((TextBox) select).setTextColor(Colors.between(TEXT_COLOR_T, TEXT_COLOR, alpha));
	}

	/**
	* Fade the color of the title
	*/
	private void recolorTitle() {
		float alpha;
		// The title fades in over the first 2 s; at 1 s the base 0.5 squares to 0.25.
		if (outTimer < 0)	alpha = Math.min(1, (float) timer / 2);
		else				alpha = Math.min(1, Math.max(0, 1 - (float) outTimer / 2));
		alpha *= alpha;
		title.setTextColor(Colors.between(TEXT_COLOR_T, TEXT_COLOR, alpha));
		by.setTextColor(Colors.between(TEXT_COLOR_T, TEXT_COLOR, alpha));
	}

	/**
	* Fade the color of the menu items
	*/
	private void recolorMenu() {
		float alpha;
		// The menu fades in from 2 s to 4 s, after the title; at 3 s the base 0.5 squares to 0.25.
		// Input is accepted only after 3 s.
		if (outTimer < 0)	alpha = Math.max(0, Math.min(1, (float) timer / 2 - 1));
		else				alpha = Math.min(1, Math.max(0, 1 - (float) outTimer / 2));
		alpha *= alpha;
		Color color = Colors.between(TEXT_COLOR_T, TEXT_COLOR, alpha);
		instructions.setTextColor(color);
		beginner.setTextColor(color);
		standard.setTextColor(color);
		advanced.setTextColor(color);
		extreme.setTextColor(color);
	}

	/**
	* Keeps a reference to the application, for screen transitions
	* @param application the application
	* @return this screen
	*/
	public MainMenuScreen setApplication(Application application) {
		app = application;
		return this;
	}

	/**
	* Draws the menu
	* @param g the graphics context drawn to the canvas
	*/
	public void onDraw(Graphics2D g) {
		// With no font in Style, the graphics context keeps its current font.
		if (FONT != null)	g.setFont(FONT);
		window.draw(g);
	}

	//~ ------------------------------------------------------------------------------------ Keypress
	/**
	* Fires when any key is press (e.g. alt, f1, \). Not for characters (c, %, 3).
	* @param event the event containing the keystroke
	*/
	public void onKeyPressed(KeyEvent event) {
	}

	/**
	* Fires when any key is released (e.g. alt, f1, \). Not for characters (c, %, 3).
	* @param event the event containing the keystroke
	*/
	public void onKeyReleased(KeyEvent event) {
	}

	/**
	* Fires when any alphanumeric key is pressed/released (c, %, 3). Not for (alt, f1).
	* @param event the event containing the key
	*/
	public void onKeyTyped(KeyEvent event) {
	}

	//~ ------------------------------------------------------------------------------------- Mouse
	// selected menu item (0 to 3 difficulty, 4 instructions, -1 none)
	private int difficulty = -1;
	// currently hovered and selected layout
	private Layout hover = null;
	private Layout select = null;

	/** MouseListener and MouseMotionListener events */
	/**
	* Fires when the mouse is clicked (pressed & released) on the window,
	* making a selection if the click was inside one of the buttons.
	* @param event the event containing mouse position and modifiers
	*/
	public void onMouseClicked(MouseEvent event) {
		// ignore input while the menu is still fading in, and once a selection is made
		if (timer > 3 && select == null) {
			Vec2i mousePos = new Vec2i(event.getX(), event.getY());
			Layout target = window.recursiveContains(mousePos);
			// difficulty is -1 if target is not beginner, standard, etc.
			difficulty = selectionToDifficulty(target);
			// A click outside the buttons leaves difficulty at -1, so the screen keeps waiting.
			if (difficulty > -1)	setSelect(target);
		}
	}

	/**
	* Fires when the mouse is pressed (not when it is released) on the window.
	* @param event the event containing mouse position and modifiers
	*/
	public void onMousePressed(MouseEvent event) {
	}

	/**
	* Fires when the mouse is released (not when it is clicked) on the window.
	* @param event the event containing mouse position and modifiers
	*/
	public void onMouseReleased(MouseEvent event) {
	}

	/**
	* Fires when the mouse is pressed/released on the window AND moves over the window in between.
	* @param event the event containing mouse position and modifiers
	*/
	public void onMouseDragged(MouseEvent event) {
		onMouseDraggedOrMoved(event);
	}

	/**
	* Fires when the mouse moves over the window without being pressed.
	* @param event the event containing mouse position and modifiers
	*/
	public void onMouseMoved(MouseEvent event) {
		onMouseDraggedOrMoved(event);
	}

	/**
	* Updates the currently hovered buton based on the mouse position
	* @param event the event containing mouse position and modifiers
	*/
	public void onMouseDraggedOrMoved(MouseEvent event) {
		// ignore input while the menu is still fading in
		if (timer > 3) {
			Vec2i mousePos = new Vec2i(event.getX(), event.getY());
			Layout target = window.recursiveContains(mousePos);
			// Only menu buttons get a hover color; moving anywhere else clears it.
			if (selectionToDifficulty(target) > -1) {
				setHover(target);
			}
			else {
				setHover(null);
			}
		}
	}

	/**
	* Fires when the mouse wheel is moved over the window
	* @param event the event containing mouse wheel scroll ammount
	*/
	public void onMouseWheelMoved(MouseWheelEvent event) {
	}

	/** ComponentListener events */
	/**
	* Fires when the window is resized
	* @param newSize the new size of the window
	*/
	public void onResize(Vec2i newSize) {
		window.resize(newSize);
	}

	//~ -------------------------------------------------------------------------------------- Utilities
	// color button if it's being hovered over
	private void setHover(Layout layout) {
		// do not change colors once something is selected
		if (select != null)	return;
		if (hover != null && hover != select)	hover.setColor(TRANSPARENT);
		hover = layout;
		// Weight 0.8 here against 0.6 in setSelect, so a selected button is colored differently
		// from a hovered one.
		if (hover != null && hover != select)	hover.setColor(Colors.between(TEXT_COLOR, TEXT_COLOR_T, 0.8f));
	}

	// color selected button different from hovered buttons
	private void setSelect(Layout layout) {
		// can only select once
		if (select != null)	return;
		select = layout;
		// Set only once; after this, clicks and hovers are ignored.
		if (select != null)	select.setColor(Colors.between(TEXT_COLOR, TEXT_COLOR_T, 0.6f));
	}

	// map a menu button to its difficulty level
	// instructions = 4, anything else = -1
	private int selectionToDifficulty(Layout layout) {
		// Compared by identity; null or any other layout, including a button's enclosing layout,
		// yields -1.
		if (layout == beginner)		return 0;
		if (layout == standard)		return 1;
		if (layout == advanced)		return 2;
		if (layout == extreme)		return 3;
		if (layout == instructions)	return 4;
		return -1;
	}
}
