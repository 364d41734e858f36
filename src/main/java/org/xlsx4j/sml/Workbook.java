/*
 * Binds the workbook root, exposing only its sheet list, which is null when absent.
 */
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "workbook")
public class Workbook extends AbstractChild {

	protected Sheets sheets;

	public Sheets getSheets() {
		return sheets;
	}
}
