/*
 * Binds a worksheet root: its default format, column ranges and row data. Each is null when
 * absent, except the column list.
 */
package org.xlsx4j.sml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "worksheet")
public class Worksheet extends AbstractChild {

	protected CTSheetFormatPr sheetFormatPr;
	/**
	 * A list because cols may repeat; it starts empty.
	 */
	protected List<Cols> cols = new ArrayList<Cols>();
	protected SheetData sheetData;

	public CTSheetFormatPr getSheetFormatPr() {
		return sheetFormatPr;
	}

	public List<Cols> getCols() {
		return cols;
	}

	public SheetData getSheetData() {
		return sheetData;
	}
}
