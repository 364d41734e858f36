/*
 * Plot area binding that holds the chart's axes.
 */
package org.docx4j.dml.chart;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** The plot area; its axes, in order. */
@XmlType(name = "CT_PlotArea")
public class CTPlotArea extends AbstractChild {

	/**
	 * All four axis element names feed one list that keeps document order. Each name binds to its
	 * own class, so callers tell the kinds apart with instanceof, and a category axis may come
	 * before a value axis.
	 */
	@XmlElements({
		@XmlElement(name = "valAx", type = CTValAx.class),
		@XmlElement(name = "catAx", type = CTCatAx.class),
		@XmlElement(name = "dateAx", type = CTDateAx.class),
		@XmlElement(name = "serAx", type = CTSerAx.class)
	})
	protected List<Object> valAxOrCatAxOrDateAx = new ArrayList<Object>();

	public List<Object> getValAxOrCatAxOrDateAx() {
		return valAxOrCatAxOrDateAx;
	}
}
