/*
 * Date axis. It has the shared axis fields plus major and minor unit values and the base, major
 * and minor time units, each null when the element is absent.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CT_DateAx")
public class CTDateAx extends CTAxShared {

	protected CTAxisUnit majorUnit;
	protected CTAxisUnit minorUnit;
	protected CTTimeUnit baseTimeUnit;
	protected CTTimeUnit majorTimeUnit;
	protected CTTimeUnit minorTimeUnit;

	public CTAxisUnit getMajorUnit() {
		return majorUnit;
	}

	public CTAxisUnit getMinorUnit() {
		return minorUnit;
	}

	public CTTimeUnit getBaseTimeUnit() {
		return baseTimeUnit;
	}

	public CTTimeUnit getMajorTimeUnit() {
		return majorTimeUnit;
	}

	public CTTimeUnit getMinorTimeUnit() {
		return minorTimeUnit;
	}
}
