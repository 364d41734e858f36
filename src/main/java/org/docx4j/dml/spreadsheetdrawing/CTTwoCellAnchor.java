/*
 * Anchor spanning from one cell marker to another. from and to are each null when their element is
 * absent.
 */
package org.docx4j.dml.spreadsheetdrawing;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_TwoCellAnchor")
public class CTTwoCellAnchor extends CTAnchorBase {

	protected CTMarker from;
	protected CTMarker to;

	public CTMarker getFrom() {
		return from;
	}

	public CTMarker getTo() {
		return to;
	}
}
