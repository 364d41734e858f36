/*
 * Chart element. Only its plotArea child is bound, and it is null when absent.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Chart")
public class CTChart extends AbstractChild {

	protected CTPlotArea plotArea;

	public CTPlotArea getPlotArea() {
		return plotArea;
	}
}
