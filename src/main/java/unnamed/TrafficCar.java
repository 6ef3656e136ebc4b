package unnamed;

/**
 * A car of the traffic; type 0 to 9 picks its look from the frames of car.png.
 */
public final class TrafficCar extends RoadSprite {

    public TrafficCar(int x, int y, int type) {
        super("/res/game/car.png", 10, x, y);
        sprite.setFrame(type);
    }
}
