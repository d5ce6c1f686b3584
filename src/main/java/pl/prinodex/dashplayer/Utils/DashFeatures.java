package pl.prinodex.dashplayer.Utils;

import java.util.HashMap;
import java.util.Map;

public class DashFeatures {
    /**
     * Stays null until the first addFeature call.
     */
    public Map<String, Boolean> features;

    public void addFeature(String name, boolean res) {
        if (features == null) {
            features = new HashMap<>();
        }

        // A repeated name overwrites the earlier result.
        features.put(name, res);
    }

    /**
     * Get the result of feature check.
     *
     * @return Features and check results.
     */
    public Map<String, Boolean> getFeatures() {
        // Null when no feature was ever added.
        return features;
    }
}
