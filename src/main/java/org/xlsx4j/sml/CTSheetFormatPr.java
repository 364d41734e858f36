/*
 * Binds a worksheet's default format properties. Optional attributes are boxed so that absence
 * shows as null, and the getters turn null into defaults.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_SheetFormatPr")
public class CTSheetFormatPr extends AbstractChild {

	@XmlAttribute(name = "baseColWidth")
	protected Long baseColWidth;
	@XmlAttribute(name = "defaultColWidth")
	protected Double defaultColWidth;
	/**
	 * Primitive, so a missing value would read as 0.0.
	 */
	@XmlAttribute(name = "defaultRowHeight", required = true)
	protected double defaultRowHeight;
	@XmlAttribute(name = "customHeight")
	protected Boolean customHeight;
	@XmlAttribute(name = "zeroHeight")
	protected Boolean zeroHeight;

	public Double getDefaultColWidth() {
		return defaultColWidth;
	}

	public double getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/** 8 when unset. */
	public long getBaseColWidth() {
		// A set value is unboxed as is, so baseColWidth="10" yields 10.
		return baseColWidth == null ? 8 : baseColWidth;
	}

	public boolean isCustomHeight() {
		// Null-safe unboxing: an absent attribute reads as false rather than throwing.
		return customHeight != null && customHeight;
	}

	public boolean isZeroHeight() {
		return zeroHeight != null && zeroHeight;
	}
}
