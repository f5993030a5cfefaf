/*
 * Immutable snapshot of today's state for a habit tile, with equality based on the values of all
 * five fields.
 */
package com.example.habitkit;

public final class TodayState {
    public final boolean done;
    public final boolean slipped;
    public final float fill;
    public final String icon;
    public final boolean opensNumberInput;

    public TodayState(boolean done, boolean slipped, float fill, String icon, boolean opensNumberInput) {
        this.done = done;
        this.slipped = slipped;
        this.fill = fill;
        this.icon = icon;
        this.opensNumberInput = opensNumberInput;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TodayState) {
                TodayState other = (TodayState) o;
                // Float.compare treats NaN as equal to itself and tells 0.0f apart from -0.0f,
                // which matches the floatToIntBits value that hashCode mixes in.
                return this.done == other.done && this.slipped == other.slipped && Float.compare(this.fill, other.fill) == 0 && this.icon.equals(other.icon) && this.opensNumberInput == other.opensNumberInput;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so two states that equals
        // accepts always produce the same hash.
        int doneSlipped = ((Boolean.hashCode(done) * 31) + Boolean.hashCode(slipped)) * 31;
        int fillIcon = (doneSlipped + Float.floatToIntBits(fill)) * 31;
        return (fillIcon + icon.hashCode()) * 31 + Boolean.hashCode(opensNumberInput);
    }

    @Override
    public String toString() {
        return "TodayState(done=" + done + ", slipped=" + slipped + ", fill=" + fill + ", icon=" + icon + ", opensNumberInput=" + opensNumberInput + ")";
    }
}
