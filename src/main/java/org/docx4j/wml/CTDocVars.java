/*
 * Holds the document's w:docVar entries in a live list that starts empty.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_DocVars")
public class CTDocVars extends AbstractChild {

	protected List<CTDocVar> docVar = new ArrayList<CTDocVar>();

	public List<CTDocVar> getDocVar() {
		return docVar;
	}
}
