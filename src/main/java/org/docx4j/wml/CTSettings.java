/*
 * Binds the root w:settings element and exposes three of its children: the decimal symbol, the
 * list separator and the document variables. Each getter returns null when its child is absent.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Settings")
@XmlRootElement(name = "settings")
public class CTSettings extends AbstractChild {

	protected CTString decimalSymbol;
	protected CTString listSeparator;
	protected CTDocVars docVars;

	public CTString getDecimalSymbol() {
		return decimalSymbol;
	}

	public CTString getListSeparator() {
		return listSeparator;
	}

	public CTDocVars getDocVars() {
		return docVars;
	}
}
