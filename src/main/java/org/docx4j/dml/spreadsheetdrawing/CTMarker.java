/*
 * Cell marker of an anchor. Because these are primitive fields, a missing col, row or offset reads
 * as zero rather than null.
 */
package org.docx4j.dml.spreadsheetdrawing;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Marker")
public class CTMarker extends AbstractChild {

	protected int col;
	protected long colOff;
	protected int row;
	protected long rowOff;

	public int getCol() {
		return col;
	}

	public long getColOff() {
		return colOff;
	}

	public int getRow() {
		return row;
	}

	public long getRowOff() {
		return rowOff;
	}
}
