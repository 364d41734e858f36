/*
 * Gives a spreadsheet package's main part as a WorkbookPart, cast from mainPart.
 */
package org.docx4j.openpackaging.packages;

import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;

/** An .xlsx package. */
public class SpreadsheetMLPackage extends OpcPackage {

	public WorkbookPart getWorkbookPart() {
		return (WorkbookPart) mainPart;
	}
}
