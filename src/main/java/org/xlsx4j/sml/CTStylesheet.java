/*
 * Binds the styleSheet root of a workbook's styles part, exposing only its font list, which is
 * null when absent.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Stylesheet")
@XmlRootElement(name = "styleSheet")
public class CTStylesheet extends AbstractChild {

	protected CTFonts fonts;

	public CTFonts getFonts() {
		return fonts;
	}
}
