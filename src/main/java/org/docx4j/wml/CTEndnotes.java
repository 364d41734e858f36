package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Endnotes")
@XmlRootElement(name = "endnotes")
public class CTEndnotes extends AbstractChild {

	protected List<CTFtnEdn> endnote = new ArrayList<CTFtnEdn>();

	public List<CTFtnEdn> getEndnote() {
		return endnote;
	}
}
