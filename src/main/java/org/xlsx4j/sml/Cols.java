/*
 * Binds a cols element as a list of column ranges in file order.
 */
package org.xlsx4j.sml;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.jaxb.AbstractChild;

public class Cols extends AbstractChild {

	protected List<Col> col = new ArrayList<Col>();

	public List<Col> getCol() {
		return col;
	}
}
