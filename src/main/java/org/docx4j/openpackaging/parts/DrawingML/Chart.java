/*
 * Chart part whose content JaxbXmlPart unmarshals into a CTChartSpace.
 */
package org.docx4j.openpackaging.parts.DrawingML;

import org.docx4j.dml.chart.CTChartSpace;
import org.docx4j.openpackaging.parts.JaxbXmlPart;

public class Chart extends JaxbXmlPart<CTChartSpace> {
}
