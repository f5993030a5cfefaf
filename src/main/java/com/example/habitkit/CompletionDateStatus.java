/*
 * Immutable value pairing how many completions a date has with its completions goal. Equality and
 * hashing both use the two counts, so statuses with equal counts match as map keys.
 */
package com.example.habitkit;

public final class CompletionDateStatus {
    public final int amountOfCompletions;
    public final int completionsGoal;

    public CompletionDateStatus(int amountOfCompletions, int completionsGoal) {
        this.amountOfCompletions = amountOfCompletions;
        this.completionsGoal = completionsGoal;
    }

    /**
     * Returns false for null or other types, since instanceof fails; otherwise equal only when
     * both counts match, e.g. (2,3) equals (2,3) but not (3,3).
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CompletionDateStatus)) {
            return false;
        } else {
            CompletionDateStatus status = (CompletionDateStatus) other;
            if (this.amountOfCompletions != status.amountOfCompletions) {
                return false;
            } else {
                return this.completionsGoal == status.completionsGoal;
            }
        }
    }

    /**
     * Integer.hashCode returns the int itself, so (2,3) hashes to 2*31+3 = 65, consistent with
     * equals.
     */
    public final int hashCode() {
        int result = Integer.hashCode(this.amountOfCompletions);
        return result * 31 + Integer.hashCode(this.completionsGoal);
    }

    public final String toString() {
        return "CompletionDateStatus(amountOfCompletions=" + this.amountOfCompletions + ", completionsGoal=" + this.completionsGoal + ")";
    }
}
