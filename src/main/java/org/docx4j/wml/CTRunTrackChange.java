/*
 * Keeps the children of a w:ins in document order in one list. Runs bind to R, and bookmark starts
 * and ends bind to CTBookmark and CTMarkupRange. Any other child goes through the lax wildcard, as
 * a bound object when the context knows it and a DOM Element otherwise.
 */
package org.docx4j.wml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** A w:ins: runs inserted as a tracked change. */
@XmlType(name = "CT_RunTrackChange")
@XmlRootElement(name = "ins")
public class CTRunTrackChange extends AbstractChild implements ContentAccessor {

	@XmlElementRefs({
		@XmlElementRef(type = R.class),
		@XmlElementRef(type = CTBookmark.class),
		@XmlElementRef(type = CTMarkupRange.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> content = new ArrayList<Object>();

	public List<Object> getContent() {
		return content;
	}
}
