/*
 * Binds one w:style: its name, parent style and paragraph properties as child elements, and its
 * type and id as attributes. Every getter returns null when its value is absent.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlAttribute;

import org.docx4j.jaxb.AbstractChild;

public class Style extends AbstractChild {

	protected Style.Name name;
	/**
	 * BasedOn's val names the parent by its styleId, so following it links styles into an
	 * inheritance chain.
	 */
	protected Style.BasedOn basedOn;
	protected PPr pPr;
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "styleId")
	protected String styleId;

	public Style.Name getName() {
		return name;
	}

	public Style.BasedOn getBasedOn() {
		return basedOn;
	}

	public PPr getPPr() {
		return pPr;
	}

	public String getType() {
		return type;
	}

	public String getStyleId() {
		return styleId;
	}

	public static class BasedOn extends AbstractChild {

		@XmlAttribute(name = "val", required = true)
		protected String val;

		public String getVal() {
			return val;
		}
	}

	public static class Name extends AbstractChild {

		@XmlAttribute(name = "val", required = true)
		protected String val;

		public String getVal() {
			return val;
		}
	}
}
