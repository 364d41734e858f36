package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** Gridlines; only their presence is read. */
@XmlType(name = "CT_ChartLines")
public class CTChartLines extends AbstractChild {
}
