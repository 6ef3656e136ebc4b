package unnamed;

/**
 * A coin on the road. Each frame it moves by its direction times the road's speed while the
 * player's car accelerates; 0, 1 brings it straight down.
 */
public final class Coin extends RoadSprite {

    private int directionX;
    private int directionY;

    public Coin(int x, int y, int directionX, int directionY) {
        super("/res/game/coin.png", x, y);
        this.directionX = directionX;
        this.directionY = directionY;
    }

    protected void move() {
        if (RoadRacerCanvas.accelerating) {
            sprite.move(directionX * RoadRacerCanvas.speed, directionY * RoadRacerCanvas.speed);
        }
    }
}
