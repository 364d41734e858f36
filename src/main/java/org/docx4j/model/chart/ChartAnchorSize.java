package org.docx4j.model.chart;

import jakarta.xml.bind.JAXBElement;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Dimension2D;
import java.util.HashMap;
import java.util.Map;

import org.docx4j.XmlUtils;
import org.docx4j.dml.spreadsheetdrawing.CTMarker;
import org.docx4j.dml.spreadsheetdrawing.CTTwoCellAnchor;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.Styles;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.org.apache.poi.util.Dimension2DDouble;
import org.docx4j.relationships.Relationship;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xlsx4j.sml.CTFont;
import org.xlsx4j.sml.CTFontName;
import org.xlsx4j.sml.CTFontSize;
import org.xlsx4j.sml.CTSheetFormatPr;
import org.xlsx4j.sml.Col;
import org.xlsx4j.sml.Cols;
import org.xlsx4j.sml.Row;
import org.xlsx4j.sml.Worksheet;

/**
 * The rendered extent of an anchored chart, in points, computed from the
 * cells its anchor spans.
 *
 * <p>
 * An embedded chart's {@code twoCellAnchor} spans a block of cells; the drawing
 * occupies from the {@code from} cell offset to the {@code to} cell offset.
 * The cell widths and row heights are read from the workbook, not from the
 * text of each cell.
 * </p>
 */
final class ChartAnchorSize {

    private static final Logger log = LoggerFactory.getLogger(ChartAnchorSize.class);

    /** EMU per typographic point. */
    private static final double EMU_PER_PT = 12700;
    private static final double EMU_PER_INCH = 914400;

    private ChartAnchorSize() {
    }

    /**
     * The chart's rendered size in points, or null when it isn't a two-cell
     * anchor, its sheet is not in the package, or a measure that will be used
     * is unreadable.
     */
    static Dimension2D of(ChartRef chart, double dpi) {
        // The anchor may come wrapped in a JAXBElement. Only a two-cell anchor spans cells that
        // can be measured here.
        Object anchor = XmlUtils.unwrap(chart.getAnchor());
        if (!(anchor instanceof CTTwoCellAnchor)) {
            return null;
        }
        CTMarker from = ((CTTwoCellAnchor) anchor).getFrom();
        CTMarker to = ((CTTwoCellAnchor) anchor).getTo();
        if (from == null || to == null) {
            return null;
        }

        // The sheet is found by searching for the worksheet whose relationships reach this drawing
        // part.
        WorksheetPart sheet = sheetOf(chart.getHost());
        if (sheet == null) {
            log.warn("The sheet of the drawing " + chart.getHost().getPartName() + " isn't found");
            return null;
        }
        try {
            Worksheet ws = sheet.getContents();
            // Column widths are measured against the digits of the Normal style font.
            int mdw = maxDigitWidth(chart.getHost(), dpi);
            // At 96 dpi a pixel is 9525 EMU.
            double emuPerPx = EMU_PER_INCH / dpi;

            // The from offset lies inside the first spanned column and the to offset inside the
            // last. So the full widths of columns from..to-1 are summed and the two offsets adjust
            // the total. From column 1 at 100000 EMU to column 3 at 50000 EMU gives columns 1 and
            // 2, less 50000 EMU.
            long width = to.getColOff() - from.getColOff();
            for (int col = from.getCol(); col < to.getCol(); col++) {
                // Each column is rounded to whole EMU before it is added.
                width += Math.round(columnPx(ws, col, mdw) * emuPerPx);
            }

            Map<Long, Row> rows = rows(ws);
            long height = to.getRowOff() - from.getRowOff();
            for (int row = from.getRow(); row < to.getRow(); row++) {
                // Markers count rows from 0, while a row's r attribute counts from 1. A row absent
                // from the sheet data takes the sheet defaults.
                height += Math.round(rowPt(ws, rows.get(Long.valueOf(row + 1)), dpi) * EMU_PER_PT);
            }
            // An anchor whose to lies at or before its from gives no size, rather than a zero or
            // negative one.
            return width > 0 && height > 0
                    ? new Dimension2DDouble(width / EMU_PER_PT, height / EMU_PER_PT)
                    : null;
        } catch (Exception e) {
            log.warn("Couldn't size the chart " + chart.getName() + " from its cells: " + e.getMessage());
            return null;
        }
    }

    /** The worksheet whose drawings part this is, else null. */
    private static WorksheetPart sheetOf(Part drawing) {
        OpcPackage pkg = drawing.getPackage();
        if (pkg == null) {
            return null;
        }
        // Every part of the package is scanned, and the first worksheet relating to this drawing
        // is returned.
        for (Part p : pkg.getParts().getParts().values()) {
            if (!(p instanceof WorksheetPart)) {
                continue;
            }
            RelationshipsPart rp = p.getRelationshipsPart();
            if (rp == null) {
                continue;
            }
            for (Relationship r : rp.getRelationships().getRelationship()) {
                // This compares by identity, so the relationship must resolve to this very part
                // object.
                if (rp.getPart(r) == drawing) {
                    return (WorksheetPart) p;
                }
            }
        }
        return null;
    }

    /** A column's width in pixels; 0 for a hidden one. */
    private static double columnPx(Worksheet ws, int c, int mdw) {
        // Col ranges count from 1, markers from 0.
        long colNum = c + 1;
        for (Cols cols : ws.getCols()) {
            for (Col col : cols.getCol()) {
                // The first Col range holding the column decides whether it is hidden. A range
                // without a width lets the search go on.
                if (colNum >= col.getMin() && colNum <= col.getMax()) {
                    if (col.isHidden()) {
                        return 0;
                    }
                    if (col.getWidth() != null) {
                        return widthPx(col.getWidth(), mdw);
                    }
                }
            }
        }
        CTSheetFormatPr fmt = ws.getSheetFormatPr();
        if (fmt != null && fmt.getDefaultColWidth() != null) {
            return widthPx(fmt.getDefaultColWidth(), mdw);
        }
        // The base width's characters of the max digit width plus 5 pixels,
        // rounded up to a multiple of 8 pixels.
        long base = fmt == null ? 8 : fmt.getBaseColWidth();
        long px = base * mdw + 5;
        return 8 * ((px + 7) / 8);
    }

    /** The pixels of a width stored in characters — Excel's truncation. */
    private static double widthPx(double chars, int mdw) {
        // mdw is never 0, since maxDigitWidth falls back to 7. With mdw 7, a width of 9.140625
        // gives (2340 + 18) / 256 * 7 = 64.48, so 64 pixels.
        return Math.floor((256.0 * chars + Math.floor(128.0 / mdw)) / 256.0 * mdw);
    }

    /** Index the sheet's rows by their number. */
    private static Map<Long, Row> rows(Worksheet ws) {
        Map<Long, Row> map = new HashMap<>();
        if (ws.getSheetData() == null) {
            return map;
        }
        for (Row r : ws.getSheetData().getRow()) {
            if (r.getR() != null) {
                // Rows without an r are left out. Of two rows with the same r, the later one is
                // kept.
                map.put(r.getR(), r);
            }
        }
        return map;
    }

    /** A row's height in points; 0 for a hidden one. */
    private static double rowPt(Worksheet ws, Row row, double dpi) {
        if (row != null && row.isHidden()) {
            return 0;
        }
        if (row != null && row.getHt() != null) {
            // A custom height is snapped down to whole pixels. Any other ht is used as stored.
            return row.isCustomHeight()
                    ? pixels(row.getHt().doubleValue(), dpi)
                    : row.getHt().doubleValue();
        }
        CTSheetFormatPr fmt = ws.getSheetFormatPr();
        // With zeroHeight, rows that have no height of their own are hidden.
        if (fmt != null && fmt.isZeroHeight()) {
            return 0;
        }
        if (fmt != null && fmt.getDefaultRowHeight() > 0) {
            return fmt.isCustomHeight()
                    ? pixels(fmt.getDefaultRowHeight(), dpi)
                    : fmt.getDefaultRowHeight();
        }
        return 15; // 20 pixels at 96 dpi
    }

    /**
     * A height in points, snapped down to whole pixels. The epsilon keeps a
     * value a rounding error short of a pixel from losing that pixel.
     */
    private static double pixels(double pt, double dpi) {
        // At 96 dpi, 14.3 pt is 19.07 pixels, so the result is 19 pixels, or 14.25 pt.
        return Math.floor(pt * dpi / 72.0 + 1e-9) * 72.0 / dpi;
    }

    /**
     * The width of the widest digit of the Normal style's font, in pixels at
     * the rendering resolution — Excel's max digit width, which is how column
     * widths are read. 7 when it can't be measured.
     */
    private static int maxDigitWidth(Part drawing, double dpi) {
        // The default of a workbook without one
        String face = "Calibri";
        double size = 11;
        try {
            OpcPackage pkg = drawing.getPackage();
            WorkbookPart wb = pkg instanceof SpreadsheetMLPackage
                    ? ((SpreadsheetMLPackage) pkg).getWorkbookPart() : null;
            Styles styles = wb == null ? null : wb.getStylesPart();
            if (styles != null && styles.getJaxbElement().getFonts() != null
                    && !styles.getJaxbElement().getFonts().getFont().isEmpty()) {
                // The first font of the styles is taken as the Normal style's.
                CTFont font = styles.getJaxbElement().getFonts().getFont().get(0);
                // Later name or size entries override earlier ones.
                for (JAXBElement<?> e : font.getNameOrCharsetOrFamily()) {
                    Object value = e.getValue();
                    if (value instanceof CTFontName && ((CTFontName) value).getVal() != null) {
                        face = ((CTFontName) value).getVal();
                    } else if (value instanceof CTFontSize) {
                        size = ((CTFontSize) value).getVal();
                    }
                }
            }
            // The size is given in pixels: 11 pt at 96 dpi is about 14.67.
            Font f = ChartFonts.of(drawing).font(face, false, false, size * dpi / 72);
            // Identity transform, antialiased, with fractional metrics so digit widths aren't
            // snapped before rounding.
            FontRenderContext frc = new FontRenderContext(null, true, true);
            double widest = 0;
            for (char digit = '0'; digit <= '9'; digit++) {
                widest = Math.max(widest, f.getStringBounds(String.valueOf(digit), frc).getWidth());
            }
            // A width rounding to 0 falls back to 7, which keeps widthPx from dividing by zero.
            int mdw = (int) Math.round(widest);
            return mdw > 0 ? mdw : 7;
        } catch (Exception e) {
            log.debug("The Normal font's digits unmeasured, so 7 pixels: " + e.getMessage());
            return 7;
        }
    }
}
