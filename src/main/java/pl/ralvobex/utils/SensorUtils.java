/*
 * Turns one pollutant reading from the air data response into a Sensor display model: a name, a
 * sort order, a fill fraction and a background drawable chosen from six level bands. Each
 * pollutant has its own divisor for the fraction and its own five thresholds, and all thresholds
 * feed getLevelResId.
 */
package pl.ralvobex.utils;

import pl.ralvobex.data.air.SensorData;
import pl.ralvobex.data.air.SensorDataResponse;
import pl.ralvobex.data.local.Sensor;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SensorUtils {

    public static Sensor convertValue(SensorDataResponse sensorDataResponse) {
        // No values means no Sensor at all, unlike the all-zero case below, which returns an empty
        // Sensor.
        if (sensorDataResponse.getValues() == null || sensorDataResponse.getValues().isEmpty()) {
            return null;
        }
        Sensor sensor = new Sensor();
        for (SensorData data : sensorDataResponse.getValues()) {
            // Zero readings are skipped; if every value is zero, the loop ends without touching
            // the new Sensor.
            if (data.getValue() == 0) {
                continue;
            }
            // Unknown keys match no case, so the first non-zero value still ends the loop and a
            // blank Sensor is returned; a null key throws from the string switch.
            switch (sensorDataResponse.getKey()) {
                case "PM2.5": {
                    sensor.setOrder(0);
                    sensor.setName("PM 2,5");
                    // The fraction is the value over the divisor, e.g. 30 / 25 = 1.2, so readings
                    // above the divisor exceed 1.
                    sensor.setPercent(data.getValue() / 25f);
                    sensor.setResIdBackground(getPm25ResId(data.getValue()));
                    break;
                }
                case "PM10": {
                    sensor.setOrder(1);
                    sensor.setName("PM 10");
                    sensor.setPercent(data.getValue() / 50f);
                    sensor.setResIdBackground(getPm10ResId(data.getValue()));
                    break;
                }
                case "C6H6": {
                    sensor.setOrder(2);
                    sensor.setName("Benzen");
                    sensor.setPercent(data.getValue() / 5f);
                    sensor.setResIdBackground(getBenzeneResId(data.getValue()));
                    break;
                }
                case "SO2": {
                    sensor.setOrder(3);
                    sensor.setName("SO");
                    sensor.setSubName("2");
                    sensor.setPercent(data.getValue() / 350f);
                    sensor.setResIdBackground(getSulfurDioxideResId(data.getValue()));
                    break;
                }
                case "CO": {
                    sensor.setOrder(4);
                    sensor.setName("CO");
                    // CO is divided by 1000 before scoring: 4500 gives a fraction of 0.45 and
                    // level 2, since 4.5 lies in (2, 6].
                    sensor.setPercent(data.getValue() / 1000f / 10f);
                    sensor.setResIdBackground(getCarbonMonoxideResId(data.getValue() / 1000f));
                    break;
                }
                case "NO2": {
                    sensor.setOrder(5);
                    sensor.setName("NO");
                    sensor.setSubName("2");
                    sensor.setPercent(data.getValue() / 200f);
                    sensor.setResIdBackground(getNitrogenDioxideResId(data.getValue()));
                    break;
                }
                case "O3": {
                    sensor.setOrder(6);
                    sensor.setName("O");
                    sensor.setSubName("3");
                    sensor.setPercent(data.getValue() / 120f);
                    sensor.setResIdBackground(getOzoneResId(data.getValue()));
                    break;
                }
            }
            // only the first non-zero value is used
            break;
        }
        return sensor;
    }

    /**
     * Each helper below only fixes the five thresholds for one pollutant.
     */
    public static int getBenzeneResId(float value) {
        return getLevelResId(value, 5, 10, 15, 20, 50);
    }

    public static int getSulfurDioxideResId(float value) {
        return getLevelResId(value, 50, 100, 200, 350, 500);
    }

    public static int getNitrogenDioxideResId(float value) {
        return getLevelResId(value, 40, 100, 150, 200, 400);
    }

    public static int getOzoneResId(float value) {
        return getLevelResId(value, 30, 70, 120, 160, 240);
    }

    public static int getCarbonMonoxideResId(float value) {
        return getLevelResId(value, 2, 6, 10, 14, 20);
    }

    public static int getPm10ResId(float value) {
        return getLevelResId(value, 20, 60, 100, 140, 200);
    }

    public static int getPm25ResId(float value) {
        return getLevelResId(value, 12, 36, 60, 84, 120);
    }

    /**
     * Bands include their upper bound and need ascending thresholds. With PM10's 20, 60, 100, 140,
     * 200, a value of 75 gives level 3 and 200 gives level 5, not 6.
     */
    public static int getLevelResId(float value, int level1, int level2, int level3, int level4, int level5) {
        if (value > 0 && value <= level1) {
            return R.drawable.bg_air_level1;
        } else if (value > level1 && value <= level2) {
            return R.drawable.bg_air_level2;
        } else if (value > level2 && value <= level3) {
            return R.drawable.bg_air_level3;
        } else if (value > level3 && value <= level4) {
            return R.drawable.bg_air_level4;
        } else if (value > level4 && value <= level5) {
            return R.drawable.bg_air_level5;
        } else if (value > level5) {
            return R.drawable.bg_air_level6;
        }
        // Zero, negative or NaN values match no band and return 0 instead of a drawable.
        return 0;
    }
}
