package org.docx4j.wml;


import org.docx4j.jaxb.AbstractChild;

public class RPr extends AbstractChild {

	protected RStyle rStyle;

	public RStyle getRStyle() {
		return rStyle;
	}

	public void setRStyle(RStyle value) {
		this.rStyle = value;
	}
}
