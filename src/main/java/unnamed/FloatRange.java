/*
 * An immutable closed interval of floats for Kotlin's ClosedFloatingPointRange, so values compare
 * as plain floats rather than through Comparable. A range is empty when start is not at most
 * endInclusive, which also covers a NaN bound, and all empty ranges are equal and share the hash
 * -1.
 */
package unnamed;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatRange implements ClosedFloatingPointRange {
    public final float endInclusive;
    public final float start;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // Any Number is accepted and compared by its floatValue; other types throw
        // ClassCastException.
        return contains(((Number) value).floatValue());
    }

    public boolean contains(float f) {
        return f >= start && f <= endInclusive;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof FloatRange)) {
            return false;
        }
        // Bounds are compared only if at least one side is non-empty, so 2..1 equals 5..0 because
        // both are empty.
        if (!isEmpty() || !((FloatRange) other).isEmpty()) {
            if (start != ((FloatRange) other).start || endInclusive != ((FloatRange) other).endInclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    @NotNull
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    @NotNull
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (Float.valueOf(this.start).hashCode() * 31) + Float.valueOf(this.endInclusive).hashCode();
    }

    @Override
    public boolean isEmpty() {
        // Written as a negation so that a NaN bound, for which <= is false, makes the range empty.
        return !(this.start <= this.endInclusive);
    }

    public boolean isLessOrEqual(float a, float b) {
        return a <= b;
    }

    @Override
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        return isLessOrEqual(((Number) a).floatValue(), ((Number) b).floatValue());
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + ".." + getEndInclusive();
    }
}
