package unnamed;

/**
 * A car of the traffic; type 0 to 9 picks its look, car0.png to car9.png.
 */
public final class TrafficCar extends RoadSprite {

    public TrafficCar(int x, int y, int type) {
        super("/res/game/car" + type + ".png", x, y);
    }
}
