/*
 * Binds the stylesheet's list of fonts, kept in file order.
 */
package org.xlsx4j.sml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Fonts")
public class CTFonts extends AbstractChild {

	protected List<CTFont> font = new ArrayList<CTFont>();

	public List<CTFont> getFont() {
		return font;
	}
}
