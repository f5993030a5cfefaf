/*
 * Immutable value holder for the habit list widget's layout: dp sizes for padding, header, rows,
 * row gaps, chips, cells and the name column, plus a day count, a visible row count and a header
 * flag. The constructor stores all twelve arguments unchanged. equals, hashCode and toString all
 * cover the same twelve fields, so equal instances hash alike.
 */
package com.example.habitkit;

// Layout parameters, in dp, for the habit list widget.
public final class WidgetLayout$ListLayout {
    public final float paddingDp;
    public final boolean showHeader;
    public final float headerHeightDp;
    public final float rowHeightDp;
    public final float rowGapDp;
    public final float fullRowGapDp;
    public final float chipDp;
    public final float cellDp;
    public final float cellGapDp;
    public final float nameWidthDp;
    public final int days;
    public final int visibleRows;

    /**
     * No validation is done, so values such as a negative days or visibleRows are kept as given.
     */
    public WidgetLayout$ListLayout(
            float paddingDp, boolean showHeader, float headerHeightDp,
            float rowHeightDp, float rowGapDp, float fullRowGapDp, float chipDp,
            float cellDp, float cellGapDp, float nameWidthDp, int days, int visibleRows) {
        this.paddingDp = paddingDp;
        this.showHeader = showHeader;
        this.headerHeightDp = headerHeightDp;
        this.rowHeightDp = rowHeightDp;
        this.rowGapDp = rowGapDp;
        this.fullRowGapDp = fullRowGapDp;
        this.chipDp = chipDp;
        this.cellDp = cellDp;
        this.cellGapDp = cellGapDp;
        this.nameWidthDp = nameWidthDp;
        this.days = days;
        this.visibleRows = visibleRows;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this instanceof test and yields false.
        if (!(o instanceof WidgetLayout$ListLayout)) return false;
        final WidgetLayout$ListLayout it = (WidgetLayout$ListLayout) o;
        // Floats are compared with Float.compare, so NaN matches NaN while 0.0f and -0.0f differ,
        // in line with Float.hashCode.
        return Float.compare(paddingDp, it.paddingDp) == 0
                && showHeader == it.showHeader
                && Float.compare(headerHeightDp, it.headerHeightDp) == 0
                && Float.compare(rowHeightDp, it.rowHeightDp) == 0
                && Float.compare(rowGapDp, it.rowGapDp) == 0
                && Float.compare(fullRowGapDp, it.fullRowGapDp) == 0
                && Float.compare(chipDp, it.chipDp) == 0
                && Float.compare(cellDp, it.cellDp) == 0
                && Float.compare(cellGapDp, it.cellGapDp) == 0
                && Float.compare(nameWidthDp, it.nameWidthDp) == 0
                && days == it.days
                && visibleRows == it.visibleRows;
    }

    @Override
    public int hashCode() {
        // Every field is a primitive, so unlike the habit layout this hash can never throw. It
        // starts from paddingDp and folds in the later fields in the same order as equals.
        int result = Float.hashCode(paddingDp);
        result = 31 * result + Boolean.hashCode(showHeader);
        result = 31 * result + Float.hashCode(headerHeightDp);
        result = 31 * result + Float.hashCode(rowHeightDp);
        result = 31 * result + Float.hashCode(rowGapDp);
        result = 31 * result + Float.hashCode(fullRowGapDp);
        result = 31 * result + Float.hashCode(chipDp);
        result = 31 * result + Float.hashCode(cellDp);
        result = 31 * result + Float.hashCode(cellGapDp);
        result = 31 * result + Float.hashCode(nameWidthDp);
        // days and visibleRows are ints and are added directly as their own hash.
        result = 31 * result + days;
        result = 31 * result + visibleRows;
        return result;
    }

    @Override
    public String toString() {
        // Prints the short label ListLayout followed by each field as name=value in declaration
        // order.
        return "ListLayout(paddingDp=" + paddingDp
                + ", showHeader=" + showHeader
                + ", headerHeightDp=" + headerHeightDp
                + ", rowHeightDp=" + rowHeightDp
                + ", rowGapDp=" + rowGapDp
                + ", fullRowGapDp=" + fullRowGapDp
                + ", chipDp=" + chipDp
                + ", cellDp=" + cellDp
                + ", cellGapDp=" + cellGapDp
                + ", nameWidthDp=" + nameWidthDp
                + ", days=" + days
                + ", visibleRows=" + visibleRows + ')';
    }
}
