/*
 * Root chartSpace element of a chart part. Its chart child leads on to the plot area and the axes.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_ChartSpace")
@XmlRootElement(name = "chartSpace")
public class CTChartSpace extends AbstractChild {

	protected CTChart chart;

	public CTChart getChart() {
		return chart;
	}
}
