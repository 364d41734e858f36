/*
 * Value axis. It has the shared axis fields plus crossBetween and the major and minor unit, each
 * null when absent.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_ValAx")
public class CTValAx extends CTAxShared {

	protected CTCrossBetween crossBetween;
	protected CTAxisUnit majorUnit;
	protected CTAxisUnit minorUnit;

	public CTCrossBetween getCrossBetween() {
		return crossBetween;
	}

	public CTAxisUnit getMajorUnit() {
		return majorUnit;
	}

	public CTAxisUnit getMinorUnit() {
		return minorUnit;
	}
}
