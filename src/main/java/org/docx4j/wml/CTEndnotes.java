/*
 * Binds the w:endnotes root: a live list of CTFtnEdn notes plus mc:Ignorable, exposed through
 * McIgnorable so code can read or replace the list of ignorable prefixes.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;
import org.docx4j.mce.McIgnorable;

@XmlType(name = "CT_Endnotes")
@XmlRootElement(name = "endnotes")
public class CTEndnotes extends AbstractChild implements McIgnorable {

	/**
	 * Read from the markup-compatibility namespace McIgnorable.MC, not from the w namespace; null
	 * when absent.
	 */
	@XmlAttribute(name = "Ignorable", namespace = McIgnorable.MC)
	protected String ignorable;

	protected List<CTFtnEdn> endnote = new ArrayList<CTFtnEdn>();

	public List<CTFtnEdn> getEndnote() {
		return endnote;
	}

	public String getIgnorable() {
		return ignorable;
	}

	public void setIgnorable(String value) {
		this.ignorable = value;
	}
}
