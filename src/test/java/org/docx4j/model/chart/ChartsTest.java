/*
 * Checks Charts.in, which lists the chart references found in the drawings of a word, presentation
 * or spreadsheet package. It also checks what each ChartRef reports: its host part, its anchor,
 * whether it sits in an mc:Choice, its size and its axes. The packages are built inline with Docs.
 * The spreadsheet has sized, hidden and custom-height rows and columns, and three anchors: one
 * sized, one single-cell, and one whose end lies before its start. Expected widths are recomputed
 * here from the widest digit of the workbook font, as measured on the running machine.
 */
package org.docx4j.model.chart;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Dimension2D;
import java.util.List;

import org.docx4j.dml.spreadsheetdrawing.CTOneCellAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTTwoCellAnchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.parts.PresentationML.SlideLayoutPart;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.junit.jupiter.api.Test;

class ChartsTest {

	/**
	 * A bar chart with three axes. The category axis has an empty title and delete set to 0. The
	 * value axis has log base 10, max 100, a delete with no val and a rich title split over two
	 * runs. The series axis is titled from a string reference's cache.
	 */
	static final String CHART = "<c:chartSpace" + NS + "><c:chart><c:plotArea><c:barChart/>"
			+ "<c:catAx><c:axId val='1'/><c:scaling><c:orientation val='minMax'/></c:scaling><c:delete val='0'/>"
			+ "<c:axPos val='b'/><c:title/><c:numFmt formatCode='General' sourceLinked='1'/>"
			+ "<c:majorTickMark val='out'/><c:crossAx val='2'/></c:catAx>"
			+ "<c:valAx><c:axId val='2'/><c:scaling><c:orientation val='maxMin'/><c:logBase val='10'/>"
			+ "<c:max val='100'/></c:scaling><c:delete/><c:axPos val='l'/><c:majorGridlines/><c:title><c:tx><c:rich>"
			+ "<a:p><a:r><a:t>Sal</a:t></a:r><a:r><a:t>es</a:t></a:r></a:p></c:rich></c:tx></c:title>"
			+ "<c:crossAx val='1'/><c:crosses val='autoZero'/><c:crossBetween val='between'/><c:majorUnit val='20'/>"
			+ "</c:valAx><c:serAx><c:axId val='3'/><c:title><c:tx><c:strRef><c:f>S!A1</c:f><c:strCache><c:pt idx='0'>"
			+ "<c:v>Series</c:v></c:pt></c:strCache></c:strRef></c:tx></c:title></c:serAx></c:plotArea></c:chart></c:chartSpace>";

	static String graphic(String rid) {
		return "<a:graphic><a:graphicData><c:chart r:id='" + rid + "'/></a:graphicData></a:graphic>";
	}

	static String frame(String rid) {
		return "<p:graphicFrame>" + graphic(rid) + "</p:graphicFrame>";
	}

	/**
	 * Wraps the content in a Choice that requires c, which NS declares, with the given Fallback.
	 */
	static String choice(String content, String fallback) {
		return "<mc:AlternateContent><mc:Choice Requires='c'>" + content + "</mc:Choice><mc:Fallback>" + fallback
				+ "</mc:Fallback></mc:AlternateContent>";
	}

	/**
	 * A cell marker: a zero-based column and row, each with an offset in EMU.
	 */
	static String marker(String name, int col, int colOff, int row, int rowOff) {
		return "<xdr:" + name + "><xdr:col>" + col + "</xdr:col><xdr:colOff>" + colOff + "</xdr:colOff><xdr:row>" + row
				+ "</xdr:row><xdr:rowOff>" + rowOff + "</xdr:rowOff></xdr:" + name + ">";
	}

	static OpcPackage xlsx() throws Exception {
		return xlsx("DejaVu Sans");
	}

	/**
	 * The workbook font is bold 11 point in the given face. Column 1 is 20 wide and column 2 is
	 * hidden; rows default to 15 points, row 2 is hidden and row 3 has a custom height of 30.2.
	 * The drawing holds a two-cell anchor from A1 to 12700 EMU into column index 3 at row index 4,
	 * a one-cell anchor whose frame is in a Choice, and a two-cell anchor running backwards from
	 * (2,2) to (1,1).
	 */
	static OpcPackage xlsx(String face) throws Exception {
		return load(zip("_rels/.rels", rels("officeDocument", "xl/workbook.xml"),
				"xl/workbook.xml", "<x:workbook" + NS + "><x:sheets><x:sheet r:id='rId1'/></x:sheets></x:workbook>",
				"xl/_rels/workbook.xml.rels", rels("worksheet", "worksheets/sheet1.xml", "styles", "styles.xml"),
				"xl/styles.xml", "<x:styleSheet" + NS + "><x:fonts><x:font><x:b/><x:sz val='11'/><x:name val='" + face + "'/>"
						+ "</x:font></x:fonts></x:styleSheet>",
				"xl/worksheets/sheet1.xml", "<x:worksheet" + NS + "><x:sheetFormatPr defaultRowHeight='15'/><x:cols>"
						+ "<x:col min='1' max='1' width='20'/><x:col min='2' max='2' hidden='1'/></x:cols><x:sheetData>"
						+ "<x:row r='2' hidden='1'/><x:row r='3' ht='30.2' customHeight='1'/></x:sheetData></x:worksheet>",
				"xl/worksheets/_rels/sheet1.xml.rels", rels("drawing", "../drawings/drawing1.xml"),
				"xl/drawings/drawing1.xml", "<xdr:wsDr" + NS + ">"
						+ "<xdr:twoCellAnchor>" + marker("from", 0, 0, 0, 0) + marker("to", 3, 12700, 4, 0)
						+ "<xdr:graphicFrame>" + graphic("rId1") + "</xdr:graphicFrame></xdr:twoCellAnchor>"
						+ "<xdr:oneCellAnchor>" + choice("<xdr:graphicFrame>" + graphic("rId1") + "</xdr:graphicFrame>", "")
						+ "</xdr:oneCellAnchor><xdr:twoCellAnchor>" + marker("from", 2, 0, 2, 0) + marker("to", 1, 0, 1, 0)
						+ "<xdr:graphicFrame>" + graphic("rId1") + "</xdr:graphicFrame></xdr:twoCellAnchor></xdr:wsDr>",
				"xl/drawings/_rels/drawing1.xml.rels", rels("chart", "../charts/chart1.xml"),
				"xl/charts/chart1.xml", CHART));
	}

	@Test
	void findsTheChartsOfADocx() throws Exception {
		OpcPackage docx = load(docx("<w:p><w:r><w:drawing><wp:inline>" + graphic("rId2") + "</wp:inline></w:drawing></w:r>"
				+ "<w:r>" + choice("<w:drawing><wp:anchor>" + graphic("rId2") + "</wp:anchor></w:drawing>", "") + "</w:r></w:p>",
				"word/_rels/document.xml.rels", rels("header", "header1.xml", "chart", "charts/chart1.xml"),
				"word/header1.xml", "<w:hdr" + NS + "><w:p><w:r><w:drawing><wp:anchor>" + graphic("rId1")
						+ "</wp:anchor></w:drawing></w:r></w:p></w:hdr>",
				"word/_rels/header1.xml.rels", rels("chart", "charts/chart1.xml"),
				"word/charts/chart1.xml", CHART));
		List<ChartRef> refs = Charts.in(docx);
		// Found in this order: the body's inline, the body's anchor inside a Choice, then the
		// header's anchor.
		assertEquals(3, refs.size());
		assertTrue(refs.get(0).getAnchor() instanceof Inline);
		assertFalse(refs.get(0).isInChoice());
		assertTrue(refs.get(1).isInChoice());
		assertTrue(refs.get(2).getHost() instanceof HeaderPart);
		assertEquals("/word/charts/chart1.xml", refs.get(2).getName());
		// A document without drawings gives an empty list.
		assertTrue(Charts.in(load(docx("<w:p/>"))).isEmpty());
	}

	@Test
	void findsTheChartsOfAPptxOnSlidesInGroupsAndLayouts() throws Exception {
		OpcPackage pptx = load(zip("_rels/.rels", rels("officeDocument", "ppt/presentation.xml"),
				"ppt/presentation.xml", "<p:presentation" + NS + "><p:sldIdLst><p:sldId r:id='rId1'/></p:sldIdLst></p:presentation>",
				"ppt/_rels/presentation.xml.rels", rels("slide", "slides/slide1.xml"),
				"ppt/slides/slide1.xml", "<p:sld" + NS + "><p:cSld><p:spTree>" + frame("rId1") + "<p:grpSp>" + frame("rId1")
						+ "</p:grpSp>" + choice(frame("rId1"), frame("rId1")) + "</p:spTree></p:cSld></p:sld>",
				"ppt/slides/_rels/slide1.xml.rels", rels("chart", "../charts/chart1.xml",
						"slideLayout", "../slideLayouts/slideLayout1.xml"),
				"ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + NS + "><p:cSld><p:spTree>" + frame("rId1")
						+ "</p:spTree></p:cSld></p:sldLayout>",
				"ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("chart", "../charts/chart1.xml",
						"slideMaster", "../slideMasters/slideMaster1.xml"),
				"ppt/slideMasters/slideMaster1.xml", "<p:sldMaster" + NS + "><p:cSld><p:spTree/></p:cSld></p:sldMaster>",
				"ppt/charts/chart1.xml", CHART));
		List<ChartRef> refs = Charts.in(pptx);
		// Five refs: the slide's frame, the grouped frame, the Choice's frame, the Fallback's
		// frame and the layout's frame. Only the Choice one is flagged, and the empty master adds
		// nothing.
		assertEquals(5, refs.size());
		boolean[] inChoice = {false, false, true, false, false};
		for (int i = 0; i < 5; i++) {
			assertEquals(inChoice[i], refs.get(i).isInChoice(), "ref " + i);
			assertTrue(refs.get(i).getHost() instanceof SlidePart == i < 4);
		}
		assertTrue(refs.get(4).getHost() instanceof SlideLayoutPart);
	}

	@Test
	void findsTheChartsOfAnXlsxAndSizesThemFromTheirCells() throws Exception {
		List<ChartRef> refs = Charts.in(xlsx());
		assertEquals(3, refs.size());
		assertTrue(refs.get(1).isInChoice());
		// The ref inside the Choice reports the one-cell anchor that encloses the
		// AlternateContent.
		assertTrue(refs.get(1).getAnchor() instanceof CTOneCellAnchor, "given the enclosing anchor");
		assertTrue(refs.get(0).getAnchor() instanceof CTTwoCellAnchor);

		// 11 points at 96 dpi is 11 * 96 / 72, about 14.67 pixels; the widest digit at that size,
		// once rounded, is the maximum digit width mdw.
		Font font = new Font("DejaVu Sans", Font.PLAIN, 1).deriveFont(11f * 96 / 72);
		double widest = 0;
		for (char d = '0'; d <= '9'; d++) {
			widest = Math.max(widest, font.getStringBounds("" + d, new FontRenderContext(null, true, true)).getWidth());
		}
		long mdw = Math.round(widest);
		// Converts column width 20 to pixels: floor((256 * width + floor(128 / mdw)) / 256 * mdw).
		// With mdw 7 that is floor(5138 / 256 * 7) = 140.
		double col1 = Math.floor((256.0 * 20 + Math.floor(128.0 / mdw)) / 256.0 * mdw);
		// A column with no width takes the default: 8 * mdw + 5, rounded up to a multiple of 8 by
		// long division. With mdw 7, 61 becomes 64.
		double col3 = 8 * ((8 * mdw + 5 + 7) / 8);
		Dimension2D size = refs.get(0).getSize(96);
		// Sums columns A, hidden B and default C in pixels and multiplies by 0.75 to get points at
		// 96 dpi. It then adds the 12700 EMU offset, which is one point. With mdw 7 this gives
		// (140 + 0 + 64) * 0.75 + 1 = 154.
		assertEquals((col1 + 0 + col3) * 0.75 + 1, size.getWidth(), 1e-9, "a width, a hidden column, the default");
		// Row 3's 30.2 points is about 40.27 pixels, which snaps to 40, or 30 points. Rows 1 and 4
		// take the default of 15, and row 2 is hidden.
		assertEquals(15 + 0 + 30 + 15, size.getHeight(), 1e-9, "default, hidden, custom height snapped to pixels, default");
		assertNull(refs.get(1).getSize(96), "not a two-cell anchor");
		// The third anchor ends at (1,1), before its start at (2,2), so it has no size.
		assertNull(refs.get(2).getSize(96), "to lies before from");

		// When the face is not installed, the digit width is taken as 7, which gives 140 for
		// column A and the default 64 from the traces above.
		double col1At7 = Math.floor((256.0 * 20 + Math.floor(128.0 / 7)) / 256.0 * 7);
		assertEquals((col1At7 + 64) * 0.75 + 1, Charts.in(xlsx("No Such Face")).get(0).getSize(96).getWidth(), 1e-9,
				"a face the machine lacks: 7 pixels a digit");
	}

	@Test
	void readsTheAxesOfABarChart() throws Exception {
		// Axes are listed in plot area order: category, value, series.
		List<ChartAxis> axes = Charts.in(xlsx()).get(0).getAxes();
		assertEquals(3, axes.size());
		ChartAxis cat = axes.get(0), val = axes.get(1);
		assertEquals(ChartAxis.Kind.CATEGORY, cat.getKind());
		assertEquals(1, cat.getId());
		assertEquals(Long.valueOf(2), cat.getCrossAxisId());
		assertEquals("b", cat.getPosition());
		assertFalse(cat.isDeleted());
		assertEquals("minMax", cat.getOrientation());
		assertEquals("General", cat.getNumberFormat());
		assertTrue(cat.getNumberFormatSourceLinked());
		assertEquals("out", cat.getMajorTickMark());
		assertFalse(cat.hasMajorGridlines());
		// An empty title element still yields the text Axis Title.
		assertEquals("Axis Title", cat.getTitle().getText());
		assertNull(cat.getMajorUnit());

		assertEquals(ChartAxis.Kind.VALUE, val.getKind());
		// A delete element without val counts as deleted.
		assertTrue(val.isDeleted(), "a delete without val");
		assertEquals("maxMin", val.getOrientation());
		assertEquals(Double.valueOf(10), val.getLogBase());
		assertEquals(Double.valueOf(100), val.getMax());
		assertNull(val.getMin());
		assertTrue(val.hasMajorGridlines());
		// The two rich text runs, Sal and es, join into one title.
		assertEquals("Sales", val.getTitle().getText());
		assertEquals("autoZero", val.getCrosses());
		assertEquals("between", val.getCrossBetween());
		assertEquals(Double.valueOf(20), val.getMajorUnit());
		// A missing numFmt gives a null format rather than General.
		assertNull(val.getNumberFormat());
		assertEquals(ChartAxis.Kind.SERIES, axes.get(2).getKind());
		assertEquals("Series", axes.get(2).getTitle().getText(), "a string reference's cache");
	}
}
