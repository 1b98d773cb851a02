/*
 * Stand-in for the SwingFrontEnd class of the CS195n course support library,
 * which no package registry serves. Written from the project's own calls: a
 * plain Swing window that hands its events, ticks and drawing to the
 * subclass.
 */
package cs195n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A window with a drawing area that ticks about 60 times a second. Nothing is
 * shown until {@link #startup()}.
 */
public abstract class SwingFrontEnd {
    private final String title;
    private final boolean fullscreen;
    private final Vec2i windowSize;
    private final int closeOp;
    private boolean debugMode = true;
    private int ticksPerSecond;
    private int ticksThisSecond;
    private long lastTick;
    private long secondStart;

    public SwingFrontEnd(String title, boolean fullscreen) {
        this(title, fullscreen, new Vec2i(800, 600));
    }

    public SwingFrontEnd(String title, boolean fullscreen, Vec2i windowSize) {
        this(title, fullscreen, windowSize, JFrame.EXIT_ON_CLOSE);
    }

    public SwingFrontEnd(String title, boolean fullscreen, Vec2i windowSize, int closeOp) {
        this.title = title;
        this.fullscreen = fullscreen;
        this.windowSize = windowSize;
        this.closeOp = closeOp;
    }

    /**
     * Draws the measured ticks per second in a corner while on (the default).
     *
     * @param debugMode Whether to draw them
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Opens the window and starts ticking, on the Swing event thread.
     */
    public void startup() {
        SwingUtilities.invokeLater(this::open);
    }

    private void open() {
        JFrame frame = new JFrame(title);
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                onDraw((Graphics2D) g);
                if (debugMode) {
                    g.setColor(Color.WHITE);
                    g.setFont(g.getFont().deriveFont(12f));
                    g.drawString(ticksPerSecond + " ticks/s", 5, getHeight() - 5);
                }
            }
        };
        panel.setPreferredSize(new Dimension(windowSize.x, windowSize.y));
        panel.setBackground(Color.BLACK);
        panel.setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onMouseClicked(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                onMousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                onMouseReleased(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                onMouseDragged(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                onMouseMoved(e);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                onMouseWheelMoved(e);
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addMouseWheelListener(mouse);
        panel.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                onKeyTyped(e);
            }

            @Override
            public void keyPressed(KeyEvent e) {
                onKeyPressed(e);
            }

            @Override
            public void keyReleased(KeyEvent e) {
                onKeyReleased(e);
            }
        });
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                onResize(new Vec2i(panel.getWidth(), panel.getHeight()));
            }
        });
        frame.setDefaultCloseOperation(closeOp);
        frame.add(panel);
        frame.pack();
        if (fullscreen) {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        frame.setVisible(true);
        panel.requestFocusInWindow();
        onResize(new Vec2i(panel.getWidth(), panel.getHeight()));

        lastTick = System.nanoTime();
        secondStart = lastTick;
        new Timer(16, e -> {
            long now = System.nanoTime();
            onTick(now - lastTick);
            lastTick = now;
            ticksThisSecond++;
            if (now - secondStart >= 1_000_000_000L) {
                ticksPerSecond = ticksThisSecond;
                ticksThisSecond = 0;
                secondStart = now;
            }
            panel.repaint();
        }).start();
    }

    protected abstract void onTick(long nanosSincePreviousTick);

    protected abstract void onDraw(Graphics2D g);

    protected abstract void onKeyTyped(KeyEvent e);

    protected abstract void onKeyPressed(KeyEvent e);

    protected abstract void onKeyReleased(KeyEvent e);

    protected abstract void onMouseClicked(MouseEvent e);

    protected abstract void onMousePressed(MouseEvent e);

    protected abstract void onMouseReleased(MouseEvent e);

    protected abstract void onMouseDragged(MouseEvent e);

    protected abstract void onMouseMoved(MouseEvent e);

    protected abstract void onMouseWheelMoved(MouseWheelEvent e);

    protected abstract void onResize(Vec2i newSize);
}
