package unnamed;

import java.util.TimerTask;

/**
 * One tick of the race: the game's rules move on, then the frame is painted.
 */
public final class GameTickTask extends TimerTask {

    private RoadRacerCanvas canvas;

    public GameTickTask(RoadRacerCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.update();
        canvas.repaint();
    }
}
