/*
 * Immutable value holder for one habit widget layout: a mode, dp sizes for padding, side, header,
 * chip, button, grid and squares, row and band counts, and two display flags. The constructor
 * stores all fourteen arguments exactly as given, and equals, hashCode and toString each cover
 * those same fourteen fields. Two instances built from identical arguments therefore compare equal
 * and hash alike, so they can stand in for each other as map or set keys.
 */
package com.example.habitkit;

// Layout parameters, in dp, for a habit widget rendered in a given mode.
public final class WidgetLayout$HabitLayout {

    public final WidgetLayout$HabitMode mode;
    public final float paddingDp;
    public final float sideWidthDp;
    public final boolean showName;
    public final float headerHeightDp;
    public final float chipDp;
    public final float buttonDp;
    public final float gridWidthDp;
    public final float gridHeightDp;
    public final int rows;
    public final int bands;
    public final boolean monthLabels;
    public final float maxSquareDp;
    public final float gapDp;

    /**
     * Performs no range or null checks, so negative, zero or NaN sizes and a null mode are stored
     * as passed.
     */
    public WidgetLayout$HabitLayout(
            WidgetLayout$HabitMode mode, float paddingDp, float sideWidthDp,
            boolean showName, float headerHeightDp, float chipDp, float buttonDp,
            float gridWidthDp, float gridHeightDp, int rows, int bands,
            boolean monthLabels, float maxSquareDp, float gapDp) {
        this.mode = mode;
        this.paddingDp = paddingDp;
        this.sideWidthDp = sideWidthDp;
        this.showName = showName;
        this.headerHeightDp = headerHeightDp;
        this.chipDp = chipDp;
        this.buttonDp = buttonDp;
        this.gridWidthDp = gridWidthDp;
        this.gridHeightDp = gridHeightDp;
        this.rows = rows;
        this.bands = bands;
        this.monthLabels = monthLabels;
        this.maxSquareDp = maxSquareDp;
        this.gapDp = gapDp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so a null argument returns false here without a separate
        // check.
        if (!(o instanceof WidgetLayout$HabitLayout)) return false;
        final WidgetLayout$HabitLayout it = (WidgetLayout$HabitLayout) o;
        // mode is compared by identity, which works because each enum constant is a single
        // instance. Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which keeps equals consistent with Float.hashCode below.
        return mode == it.mode
                && Float.compare(paddingDp, it.paddingDp) == 0
                && Float.compare(sideWidthDp, it.sideWidthDp) == 0
                && showName == it.showName
                && Float.compare(headerHeightDp, it.headerHeightDp) == 0
                && Float.compare(chipDp, it.chipDp) == 0
                && Float.compare(buttonDp, it.buttonDp) == 0
                && Float.compare(gridWidthDp, it.gridWidthDp) == 0
                && Float.compare(gridHeightDp, it.gridHeightDp) == 0
                && rows == it.rows
                && bands == it.bands
                && monthLabels == it.monthLabels
                && Float.compare(maxSquareDp, it.maxSquareDp) == 0
                && Float.compare(gapDp, it.gapDp) == 0;
    }

    @Override
    public int hashCode() {
        // Dereferences mode, so hashCode needs a non-null mode even though equals accepts one.
        int result = mode.hashCode();
        // Each step multiplies the running value by 31 and adds the next field's hash; int
        // overflow wraps silently, which is harmless for a hash. Any field added to equals must
        // also be folded in here.
        result = 31 * result + Float.hashCode(paddingDp);
        result = 31 * result + Float.hashCode(sideWidthDp);
        result = 31 * result + Boolean.hashCode(showName);
        result = 31 * result + Float.hashCode(headerHeightDp);
        result = 31 * result + Float.hashCode(chipDp);
        result = 31 * result + Float.hashCode(buttonDp);
        result = 31 * result + Float.hashCode(gridWidthDp);
        result = 31 * result + Float.hashCode(gridHeightDp);
        // Int fields serve as their own hash and are added unchanged.
        result = 31 * result + rows;
        result = 31 * result + bands;
        result = 31 * result + Boolean.hashCode(monthLabels);
        result = 31 * result + Float.hashCode(maxSquareDp);
        result = 31 * result + Float.hashCode(gapDp);
        return result;
    }

    @Override
    public String toString() {
        // Uses the short label HabitLayout rather than the class name; floats print through
        // Float.toString, so 8f appears as 8.0.
        return "HabitLayout(mode=" + mode
                + ", paddingDp=" + paddingDp
                + ", sideWidthDp=" + sideWidthDp
                + ", showName=" + showName
                + ", headerHeightDp=" + headerHeightDp
                + ", chipDp=" + chipDp
                + ", buttonDp=" + buttonDp
                + ", gridWidthDp=" + gridWidthDp
                + ", gridHeightDp=" + gridHeightDp
                + ", rows=" + rows
                + ", bands=" + bands
                + ", monthLabels=" + monthLabels
                + ", maxSquareDp=" + maxSquareDp
                + ", gapDp=" + gapDp + ')';
    }
}
