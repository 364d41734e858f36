/*
 * Tick label position element, whose val string is kept as written.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_TickLblPos")
public class CTTickLblPos extends CTEnumerated {
}
