/*
 * Binds the workbook's sheet list, kept in the order the workbook gives.
 */
package org.xlsx4j.sml;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.jaxb.AbstractChild;

public class Sheets extends AbstractChild {

	protected List<Sheet> sheet = new ArrayList<Sheet>();

	public List<Sheet> getSheet() {
		return sheet;
	}
}
