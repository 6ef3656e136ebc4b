package unnamed;

/**
 * The mark left on the road where a car was shot; type picks its look from the frames of hit.png.
 */
public final class HitEffect extends RoadSprite {

    public HitEffect(int x, int y, int type) {
        super("/res/game/hit.png", 1, x, y);
        sprite.setFrame(type);
    }
}
