/*
 * Turns any of the four chart axis elements into one flat axis object that a renderer can read
 * without caring which element type it came from. The static factory picks the kind by the
 * element's Java class and lets a shared helper copy the fields all four kinds carry. It then adds
 * the few fields only that kind has, plus its title. Fields are package-private, so code in this
 * package can adjust them after reading, while getters expose them and the source element stays
 * reachable for anything not copied.
 */
package org.docx4j.model.chart;

import org.docx4j.dml.chart.CTCatAx;
import org.docx4j.dml.chart.CTChartLines;
import org.docx4j.dml.chart.CTDateAx;
import org.docx4j.dml.chart.CTNumFmt;
import org.docx4j.dml.chart.CTScaling;
import org.docx4j.dml.chart.CTSerAx;
import org.docx4j.dml.chart.CTValAx;

/**
 * An axis of a rendered chart.
 */
public final class ChartAxis {

    /** Which of the four {@code c:ax} elements the axis is. */
    public enum Kind {
        /**
         * The kind is fixed by the Java class of the element read, not by any attribute inside it.
         */
        CATEGORY, VALUE, DATE, SERIES
    }

    /**
     * Set once in the constructor from the factory branch that matched, so it always agrees with
     * the class of the source element.
     */
    private final Kind kind;
    /**
     * The element the axis was read from, kept whole so callers can reach anything not copied into
     * fields.
     */
    private final Object source;

    /**
     * 0 when the element carries no id, so an absent id and an id of 0 look the same here.
     */
    long id;
    /**
     * Stays null when the element names no crossing axis; unlike the id it gets no default.
     */
    Long crossAxisId;
    String position;
    /** A deleted axis is not drawn. */
    boolean deleted;

    // scaling
    String orientation;
    /**
     * Left null when the axis element has no scaling element at all.
     */
    Double min;
    Double max;
    Double logBase;

    // units
    Double majorUnit;
    /**
     * Like the major unit, this is filled only for value and date axes; on category and series
     * axes it stays null.
     */
    Double minorUnit;
    /**
     * The three time units are filled only for date axes.
     */
    String baseTimeUnit;
    String majorTimeUnit;
    String minorTimeUnit;

    // labels and ticks
    String numberFormat;
    Boolean numberFormatSourceLinked;
    String crosses;
    Double crossesAt;
    String crossBetween;
    String majorTickMark;
    String minorTickMark;
    String tickLabelPosition;

    // gridlines; only their presence is carried
    boolean majorGridlines;
    boolean minorGridlines;

    /**
     * Every kind reads its title through ChartTitle.of with the same text "Axis Title" as its
     * second argument.
     */
    ChartTitle title;

    /**
     * Private so that axes are made only through the factory, which sets kind and source together.
     */
    private ChartAxis(Kind kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Dispatches on the element's class; anything that is none of the four axis types, null
     * included, gives null rather than an error.
     */
    static ChartAxis of(Object axis) {
        if (axis instanceof CTCatAx) {
            CTCatAx ax = (CTCatAx) axis;
            ChartAxis x = new ChartAxis(Kind.CATEGORY, ax);
            // A category axis has no units or cross-between here, so only the shared fields and
            // the title are set.
            common(x, Vals.unsigned(ax.getAxId()), ax.getScaling(), Vals.bool(ax.getDelete()),
                    Vals.str(ax.getAxPos()), ax.getMajorGridlines(), ax.getMinorGridlines(),
                    ax.getNumFmt(), Vals.str(ax.getMajorTickMark()),
                    Vals.str(ax.getMinorTickMark()), Vals.str(ax.getTickLblPos()),
                    Vals.unsigned(ax.getCrossAx()), Vals.str(ax.getCrosses()),
                    Vals.dbl(ax.getCrossesAt()));
            x.title = ChartTitle.of(ax.getTitle(), "Axis Title");
            return x;
        } else if (axis instanceof CTValAx) {
            CTValAx ax = (CTValAx) axis;
            ChartAxis x = new ChartAxis(Kind.VALUE, ax);
            common(x, Vals.unsigned(ax.getAxId()), ax.getScaling(), Vals.bool(ax.getDelete()),
                    Vals.str(ax.getAxPos()), ax.getMajorGridlines(), ax.getMinorGridlines(),
                    ax.getNumFmt(), Vals.str(ax.getMajorTickMark()),
                    Vals.str(ax.getMinorTickMark()), Vals.str(ax.getTickLblPos()),
                    Vals.unsigned(ax.getCrossAx()), Vals.str(ax.getCrosses()),
                    Vals.dbl(ax.getCrossesAt()));
            // Only a value axis carries crossBetween, and it is one of the two kinds that read
            // major and minor units.
            x.crossBetween = Vals.str(ax.getCrossBetween());
            x.majorUnit = Vals.num(ax.getMajorUnit());
            x.minorUnit = Vals.num(ax.getMinorUnit());
            x.title = ChartTitle.of(ax.getTitle(), "Axis Title");
            return x;
        } else if (axis instanceof CTDateAx) {
            CTDateAx ax = (CTDateAx) axis;
            ChartAxis x = new ChartAxis(Kind.DATE, ax);
            common(x, Vals.unsigned(ax.getAxId()), ax.getScaling(), Vals.bool(ax.getDelete()),
                    Vals.str(ax.getAxPos()), ax.getMajorGridlines(), ax.getMinorGridlines(),
                    ax.getNumFmt(), Vals.str(ax.getMajorTickMark()),
                    Vals.str(ax.getMinorTickMark()), Vals.str(ax.getTickLblPos()),
                    Vals.unsigned(ax.getCrossAx()), Vals.str(ax.getCrosses()),
                    Vals.dbl(ax.getCrossesAt()));
            x.majorUnit = Vals.num(ax.getMajorUnit());
            x.minorUnit = Vals.num(ax.getMinorUnit());
            // Date axes add the three time units on top of the numeric units.
            x.baseTimeUnit = Vals.str(ax.getBaseTimeUnit());
            x.majorTimeUnit = Vals.str(ax.getMajorTimeUnit());
            x.minorTimeUnit = Vals.str(ax.getMinorTimeUnit());
            x.title = ChartTitle.of(ax.getTitle(), "Axis Title");
            return x;
        } else if (axis instanceof CTSerAx) {
            CTSerAx ax = (CTSerAx) axis;
            ChartAxis x = new ChartAxis(Kind.SERIES, ax);
            // A series axis, like a category axis, gets only the shared fields and the title.
            common(x, Vals.unsigned(ax.getAxId()), ax.getScaling(), Vals.bool(ax.getDelete()),
                    Vals.str(ax.getAxPos()), ax.getMajorGridlines(), ax.getMinorGridlines(),
                    ax.getNumFmt(), Vals.str(ax.getMajorTickMark()),
                    Vals.str(ax.getMinorTickMark()), Vals.str(ax.getTickLblPos()),
                    Vals.unsigned(ax.getCrossAx()), Vals.str(ax.getCrosses()),
                    Vals.dbl(ax.getCrossesAt()));
            x.title = ChartTitle.of(ax.getTitle(), "Axis Title");
            return x;
        }
        return null;
    }

    /**
     * Copies the fields all four axis kinds share into x. Each factory branch calls it first, so
     * the branch's own assignments afterwards are never overwritten by it.
     */
    private static void common(ChartAxis x, Long id, CTScaling scaling, Boolean deleted,
                               String position, CTChartLines major, CTChartLines minor,
                               CTNumFmt numFmt, String majorTick, String minorTick,
                               String tickLabels, Long crossAx, String crosses, Double crossesAt) {
        x.id = id == null ? 0 : id;
        // Without a scaling element, orientation, min, max and logBase all stay null.
        if (scaling != null) {
            x.orientation = Vals.str(scaling.getOrientation());
            x.min = Vals.dbl(scaling.getMin());
            x.max = Vals.dbl(scaling.getMax());
            x.logBase = Vals.num(scaling.getLogBase());
        }
        // A missing delete flag counts as not deleted.
        x.deleted = deleted != null && deleted;
        x.position = position;
        // Only the presence of a gridlines element is kept; its properties are not copied and
        // remain only in the source element.
        x.majorGridlines = major != null;
        x.minorGridlines = minor != null;
        // Without a number format element, both format fields stay null.
        if (numFmt != null) {
            x.numberFormat = numFmt.getFormatCode();
            x.numberFormatSourceLinked = numFmt.isSourceLinked();
        }
        x.majorTickMark = majorTick;
        x.minorTickMark = minorTick;
        x.tickLabelPosition = tickLabels;
        // Unlike the id, a missing crossing id is kept as null rather than replaced by 0.
        x.crossAxisId = crossAx;
        x.crosses = crosses;
        x.crossesAt = crossesAt;
    }

    public Kind getKind() {
        return kind;
    }

    public long getId() {
        return id;
    }

    /** The id of the axis this one crosses. */
    public Long getCrossAxisId() {
        return crossAxisId;
    }

    /** "l", "r", "t" or "b". */
    public String getPosition() {
        return position;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getOrientation() {
        return orientation;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    /** The base of a logarithmic scaling. */
    public Double getLogBase() {
        return logBase;
    }

    public Double getMajorUnit() {
        return majorUnit;
    }

    public Double getMinorUnit() {
        return minorUnit;
    }

    /** Of a date axis only. */
    public String getBaseTimeUnit() {
        return baseTimeUnit;
    }

    public String getMajorTimeUnit() {
        return majorTimeUnit;
    }

    public String getMinorTimeUnit() {
        return minorTimeUnit;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public Boolean getNumberFormatSourceLinked() {
        return numberFormatSourceLinked;
    }

    public String getCrosses() {
        return crosses;
    }

    public Double getCrossesAt() {
        return crossesAt;
    }

    /** "between" or "midCat"; of a value axis only. */
    public String getCrossBetween() {
        return crossBetween;
    }

    public String getMajorTickMark() {
        return majorTickMark;
    }

    public String getMinorTickMark() {
        return minorTickMark;
    }

    public String getTickLabelPosition() {
        return tickLabelPosition;
    }

    public boolean hasMajorGridlines() {
        return majorGridlines;
    }

    public boolean hasMinorGridlines() {
        return minorGridlines;
    }

    public ChartTitle getTitle() {
        return title;
    }

    /** The {@code c:ax} element read, for anything not derived here. */
    public Object getSource() {
        return source;
    }
}
