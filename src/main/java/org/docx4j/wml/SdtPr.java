package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;

import org.docx4j.jaxb.AbstractChild;

/** The properties of an sdt, kept as they are. */
public class SdtPr extends AbstractChild {

	@XmlAnyElement
	protected List<Object> any = new ArrayList<Object>();
}
