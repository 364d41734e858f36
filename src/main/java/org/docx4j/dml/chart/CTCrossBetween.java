/*
 * Element whose enumerated val string is kept exactly as written.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_CrossBetween")
public class CTCrossBetween extends CTEnumerated {
}
