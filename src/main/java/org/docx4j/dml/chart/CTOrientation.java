/*
 * Axis orientation element, whose enumerated val string is kept as written.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_Orientation")
public class CTOrientation extends CTEnumerated {
}
