/*
 * One-cell anchor, adding nothing to the fields shared by all anchors.
 */
package org.docx4j.dml.spreadsheetdrawing;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_OneCellAnchor")
public class CTOneCellAnchor extends CTAnchorBase {
}
