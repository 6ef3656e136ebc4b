package unnamed;

/**
 * A shot from the player's car. It starts y px above the bottom of the road, where the car is,
 * and flies up direction times 12 px a frame, whatever the road does.
 */
public final class Bullet extends RoadSprite {

    private static final int STEP = 12;
    private int direction;

    public Bullet(int x, int y, int direction) {
        super("/res/game/bullet.png", x, 0);
        sprite.setPosition(x, aboveRoadBottom(y, sprite.getHeight()));
        this.direction = direction;
    }

    protected void move() {
        sprite.move(0, -direction * STEP);
    }
}
