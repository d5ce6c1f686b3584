package pl.ralvobex.constants;

import java.util.Random;

/**
 * The panel shown on the splash screen: air index, weather or the name day.
 */
public enum ESplash {
    AIR,
    WEATHER,
    HISTORY;

    private static final Random RANDOM = new Random();

    public static ESplash randomDisplay() {
        ESplash[] values = values();
        return values[RANDOM.nextInt(values.length)];
    }
}
