/*
 * Holds the character style reference and the language of a run; each is null when absent.
 */
package org.docx4j.wml;


import org.docx4j.jaxb.AbstractChild;

public class RPr extends AbstractChild {

	protected RStyle rStyle;
	protected CTLanguage lang;

	public RStyle getRStyle() {
		return rStyle;
	}

	public void setRStyle(RStyle value) {
		this.rStyle = value;
	}

	public CTLanguage getLang() {
		return lang;
	}
}
