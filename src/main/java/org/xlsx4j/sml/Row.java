/*
 * Binds one row's attributes: index, height, hidden and custom-height flags, with absent flags
 * read as false.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlAttribute;

import org.docx4j.jaxb.AbstractChild;

public class Row extends AbstractChild {

	/**
	 * 1-based row number; null when the attribute is missing.
	 */
	@XmlAttribute(name = "r")
	protected Long r;
	@XmlAttribute(name = "ht")
	protected Double ht;
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;
	@XmlAttribute(name = "customHeight")
	protected Boolean customHeight;

	public Long getR() {
		return r;
	}

	public Double getHt() {
		return ht;
	}

	public boolean isHidden() {
		return hidden != null && hidden;
	}

	public boolean isCustomHeight() {
		return customHeight != null && customHeight;
	}
}
