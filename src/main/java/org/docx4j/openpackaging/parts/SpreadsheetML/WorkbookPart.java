/*
 * Workbook part; its styles are the first related Styles part, else null.
 */
package org.docx4j.openpackaging.parts.SpreadsheetML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.xlsx4j.sml.Workbook;

public class WorkbookPart extends JaxbXmlPart<Workbook> {

	public Styles getStylesPart() {
		return relatedPart(Styles.class);
	}
}
