package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite on the road. Each frame it is drawn it first comes down with the road, at
 * RoadRacerCanvas.speed while the player's car accelerates.
 */
class RoadSprite {

    protected Sprite sprite;

    /**
     * The sprite shows imageName with its top left corner at x, y.
     */
    RoadSprite(String imageName, int x, int y) {
        Image image;
        try {
            image = Image.createImage(imageName);
        } catch (IOException e) {
            throw new RuntimeException("no image " + imageName);
        }
        sprite = new Sprite(image);
        sprite.setPosition(x, y);
    }

    /**
     * The screen y of the top of a sprite this tall whose bottom edge stands y px above the
     * bottom of the road.
     */
    static int aboveRoadBottom(int y, int height) {
        return RoadRacerCanvas.screenHeight - RoadRacerCanvas.softKeyHeight - y - height;
    }

    public int getX() {
        return sprite.getX();
    }

    public int getY() {
        return sprite.getY();
    }

    public void setPosition(int x, int y) {
        sprite.setPosition(x, y);
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void draw(Graphics g) {
        move();
        sprite.paint(g);
    }

    protected void move() {
        if (RoadRacerCanvas.accelerating) {
            sprite.move(0, RoadRacerCanvas.speed);
        }
    }
}
