/*
 * Scaling of an axis: orientation, min, max and logBase. Each is bound to its own child element
 * and is null when that element is absent.
 */
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Scaling")
public class CTScaling extends AbstractChild {

	protected CTOrientation orientation;
	protected CTDouble min;
	protected CTDouble max;
	protected CTLogBase logBase;

	public CTOrientation getOrientation() {
		return orientation;
	}

	public CTDouble getMin() {
		return min;
	}

	public CTDouble getMax() {
		return max;
	}

	public CTLogBase getLogBase() {
		return logBase;
	}
}
