package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Footnotes")
@XmlRootElement(name = "footnotes")
public class CTFootnotes extends AbstractChild {

	protected List<CTFtnEdn> footnote = new ArrayList<CTFtnEdn>();

	public List<CTFtnEdn> getFootnote() {
		return footnote;
	}
}
