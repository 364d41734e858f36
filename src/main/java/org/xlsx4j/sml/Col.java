/*
 * Binds one column-range entry: the columns from min to max share the optional width and hidden
 * flag.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlAttribute;

import org.docx4j.jaxb.AbstractChild;

public class Col extends AbstractChild {

	/**
	 * min and max are inclusive 1-based column numbers; for example, min 2 and max 4 covers
	 * columns B to D.
	 */
	@XmlAttribute(name = "min", required = true)
	protected long min;
	@XmlAttribute(name = "max", required = true)
	protected long max;
	@XmlAttribute(name = "width")
	protected Double width;
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}

	public Double getWidth() {
		return width;
	}

	public boolean isHidden() {
		return hidden != null && hidden;
	}
}
