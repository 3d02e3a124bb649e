// Stand-in for the text drawable library's colour generator (not served by any registry).
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** A palette of material colours to draw from at random. */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB,
            0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFD4E157,
            0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));
    public final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colours) {
        colors = colours;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
