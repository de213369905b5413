// Replacement for crankedutils (net.selvalor.crankedutils.utils.RandomUtils), written from its callers: a
// key drawn with its value as its weight.
package net.selvalor.crankedutils.utils;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {

    private RandomUtils() {
    }

    /** Null for an empty map; with all weights zero, the first key. */
    public static <T> T getRandomItem(Map<T, Double> weights) {
        double draw = ThreadLocalRandom.current().nextDouble() * weights.values().stream().mapToDouble(Double::doubleValue).sum();
        T last = null;
        for (Map.Entry<T, Double> entry : weights.entrySet()) {
            last = entry.getKey();
            draw -= entry.getValue();
            if (draw <= 0) {
                return last;
            }
        }
        return last;
    }
}
