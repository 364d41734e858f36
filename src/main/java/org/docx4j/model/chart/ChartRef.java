package org.docx4j.model.chart;

import java.awt.geom.Dimension2D;
import java.util.ArrayList;
import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.dml.Graphic;
import org.docx4j.dml.chart.CTChartSpace;
import org.docx4j.dml.chart.CTRelId;
import org.docx4j.dml.spreadsheetdrawing.CTAnchorBase;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.openpackaging.parts.DrawingML.Chart;
import org.docx4j.openpackaging.parts.Part;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A chart that a part draws: the part, the anchor, and the chart part it reaches. */
public final class ChartRef {

	static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	private final Part host;
	private final Object anchor;
	private final Chart chart;
	private final boolean inChoice;

	private ChartRef(Part host, Object anchor, Chart chart, boolean inChoice) {
		this.host = host;
		this.anchor = anchor;
		this.chart = chart;
		this.inChoice = inChoice;
	}

	/**
	 * A ref when o (a wp:inline or wp:anchor, a p:graphicFrame, an xdr anchor or graphic frame,
	 * or a DOM element holding one) reaches a chart part through its
	 * a:graphic/a:graphicData/c:chart/@r:id and the host's relationships; else null.
	 */
	public static ChartRef of(Part host, Object o, boolean inChoice) {
		String id = chartId(o);
		if (id == null || id.isEmpty() || host.getRelationshipsPart() == null) {
			return null;
		}
		Part part = host.getRelationshipsPart().getPart(id);
		return part instanceof Chart ? new ChartRef(host, o, (Chart) part, inChoice) : null;
	}

	private static String chartId(Object o) {
		Graphic graphic = null;
		if (o instanceof Inline) {
			graphic = ((Inline) o).getGraphic();
		} else if (o instanceof Anchor) {
			graphic = ((Anchor) o).getGraphic();
		} else if (o instanceof org.pptx4j.pml.CTGraphicalObjectFrame) {
			graphic = ((org.pptx4j.pml.CTGraphicalObjectFrame) o).getGraphic();
		} else if (o instanceof CTAnchorBase) {
			return chartId(((CTAnchorBase) o).getGraphicFrame());
		} else if (o instanceof org.docx4j.dml.spreadsheetdrawing.CTGraphicalObjectFrame) {
			graphic = ((org.docx4j.dml.spreadsheetdrawing.CTGraphicalObjectFrame) o).getGraphic();
		} else if (o instanceof Element) {
			NodeList charts = ((Element) o).getElementsByTagNameNS(ChartTitle.C, "chart");
			return charts.getLength() == 0 ? null : ((Element) charts.item(0)).getAttributeNS(R, "id");
		}
		if (graphic == null || graphic.getGraphicData() == null) {
			return null;
		}
		for (Object any : graphic.getGraphicData().getAny()) {
			Object u = XmlUtils.unwrap(any);
			if (u instanceof CTRelId) {
				return ((CTRelId) u).getId();
			}
		}
		return null;
	}

	/** The same chart, positioned by another anchor. */
	public ChartRef withAnchor(Object anchor) {
		return new ChartRef(host, anchor, chart, inChoice);
	}

	/** The part that draws the chart. */
	public Part getHost() {
		return host;
	}

	public Object getAnchor() {
		return anchor;
	}

	/** The chart part's name. */
	public String getName() {
		return chart.getPartName().getName();
	}

	public Chart getChart() {
		return chart;
	}

	/** Whether the chart is drawn from an mc:Choice. */
	public boolean isInChoice() {
		return inChoice;
	}

	/** The axes of the chart's plot area, in order. */
	public List<ChartAxis> getAxes() {
		List<ChartAxis> axes = new ArrayList<ChartAxis>();
		CTChartSpace space = chart.getJaxbElement();
		if (space != null && space.getChart() != null && space.getChart().getPlotArea() != null) {
			for (Object axis : space.getChart().getPlotArea().getValAxOrCatAxOrDateAx()) {
				axes.add(ChartAxis.of(axis));
			}
		}
		return axes;
	}

	/** The chart's size in points at a resolution, from the cells its anchor spans; null where unmeasurable. */
	public Dimension2D getSize(double dpi) {
		return ChartAnchorSize.of(this, dpi);
	}
}
