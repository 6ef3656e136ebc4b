package unnamed;

/**
 * The mark left on the road where a car was shot; type picks its look, hit0.png for 0.
 */
public final class HitEffect extends RoadSprite {

    public HitEffect(int x, int y, int type) {
        super("/res/game/hit" + type + ".png", x, y);
    }
}
