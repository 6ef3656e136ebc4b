package unnamed;

/**
 * The player's car. It stands y px above the bottom of the road and moves only sideways, within
 * the screen width it was given.
 */
public final class PlayerCar extends RoadSprite {

    private static final int STEP = 5;
    public int posX;
    public boolean movingLeft;
    public boolean movingRight;
    /** The sideways step of the last update: negative to the left, positive to the right. */
    public int steer;
    private int screenWidth;

    public PlayerCar(int x, int y, int screenWidth) {
        super("/res/game/player.png", x, 0);
        sprite.setPosition(x, aboveRoadBottom(y, sprite.getHeight()));
        posX = x;
        this.screenWidth = screenWidth;
    }

    public int getWidth() {
        return sprite.getWidth();
    }

    public void update() {
        steer = movingLeft ? -STEP : movingRight ? STEP : 0;
        posX = Math.max(0, Math.min(screenWidth - getWidth(), posX + steer));
    }

    protected void move() {
        sprite.setPosition(posX, sprite.getY());
    }
}
