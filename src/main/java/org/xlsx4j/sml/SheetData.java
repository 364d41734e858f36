/*
 * Binds sheetData as a list of rows in file order.
 */
package org.xlsx4j.sml;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.jaxb.AbstractChild;

public class SheetData extends AbstractChild {

	protected List<Row> row = new ArrayList<Row>();

	public List<Row> getRow() {
		return row;
	}
}
