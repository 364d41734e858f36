/*
 * Fields common to the value, category, date and series axes of a chart. Each field binds the
 * child element of the same name and is null when that element is absent.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlTransient;

import org.docx4j.jaxb.AbstractChild;

/** What the four axis elements share. */
@XmlTransient
public abstract class CTAxShared extends AbstractChild {

	/**
	 * axId and crossAx both hold unsigned ids, read as Long values through CTUnsignedInt.
	 */
	protected CTUnsignedInt axId;
	protected CTScaling scaling;
	/**
	 * A delete element without val counts as true, so a null getVal() here does not mean false.
	 */
	protected CTBoolean delete;
	protected CTAxPos axPos;
	protected CTChartLines majorGridlines;
	protected CTChartLines minorGridlines;
	protected CTTitle title;
	protected CTNumFmt numFmt;
	protected CTTickMark majorTickMark;
	protected CTTickMark minorTickMark;
	protected CTTickLblPos tickLblPos;
	protected CTUnsignedInt crossAx;
	/**
	 * crosses holds an enumerated string and crossesAt a number; either may be null independently.
	 */
	protected CTCrosses crosses;
	protected CTDouble crossesAt;

	public CTUnsignedInt getAxId() {
		return axId;
	}

	public CTScaling getScaling() {
		return scaling;
	}

	public CTBoolean getDelete() {
		return delete;
	}

	public CTAxPos getAxPos() {
		return axPos;
	}

	public CTChartLines getMajorGridlines() {
		return majorGridlines;
	}

	public CTChartLines getMinorGridlines() {
		return minorGridlines;
	}

	public CTTitle getTitle() {
		return title;
	}

	public CTNumFmt getNumFmt() {
		return numFmt;
	}

	public CTTickMark getMajorTickMark() {
		return majorTickMark;
	}

	public CTTickMark getMinorTickMark() {
		return minorTickMark;
	}

	public CTTickLblPos getTickLblPos() {
		return tickLblPos;
	}

	public CTUnsignedInt getCrossAx() {
		return crossAx;
	}

	public CTCrosses getCrosses() {
		return crosses;
	}

	public CTDouble getCrossesAt() {
		return crossesAt;
	}
}
