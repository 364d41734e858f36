package org.docx4j.model.chart;

import org.docx4j.dml.chart.CTAxisUnit;
import org.docx4j.dml.chart.CTBoolean;
import org.docx4j.dml.chart.CTDouble;
import org.docx4j.dml.chart.CTEnumerated;
import org.docx4j.dml.chart.CTLogBase;
import org.docx4j.dml.chart.CTUnsignedInt;

/** The val of a chart's value elements; null for a null element. */
final class Vals {

	private Vals() {}

	static Long unsigned(CTUnsignedInt e) {
		return e == null ? null : e.getVal();
	}

	/** An element without val is true. */
	static Boolean bool(CTBoolean e) {
		return e == null ? null : e.getVal() == null || e.getVal();
	}

	/** An enumerated element's val, as written. */
	static String str(CTEnumerated e) {
		return e == null ? null : e.getVal();
	}

	static Double dbl(CTDouble e) {
		return e == null ? null : e.getVal();
	}

	static Double num(CTAxisUnit e) {
		return e == null ? null : e.getVal();
	}

	static Double num(CTLogBase e) {
		return e == null ? null : e.getVal();
	}
}
