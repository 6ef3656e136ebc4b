package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Helpers shared by the menu and the race: image scaling, percentages, text wrapping and random
 * numbers.
 */
public final class GameUtil {

    private static Random random = new Random();

    /**
     * Gives the image scaled to width by height, each pixel taken from the nearest source pixel.
     */
    public static Image scaleImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Breaks the text between words into lines that each fit the width in the font. A word wider
     * than the width stands on a line of its own.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (word.length() == 0) {
                continue;
            }
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() != 0 && font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
        }
        if (line.length() != 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * A random value between the two bounds, both included, whichever of them is the larger.
     */
    public static int randomInt(int from, int to) {
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        return low + random.nextInt(high - low + 1);
    }
}
