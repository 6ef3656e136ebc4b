package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short text, such as "+5", that drifts up from where it was left.
 */
public final class FloatingText {

    private static final int DRIFT = 2;
    private int x;
    public int y;
    private String text;
    private int color;

    public FloatingText(int x, int y, String text, int color) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
    }

    public void draw(Graphics g) {
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        y -= DRIFT;
    }
}
