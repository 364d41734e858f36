/*
 * Binds a group of shapes whose list can contain further groups, so reading a shape tree means
 * descending through nested GroupShape entries.
 */
package org.pptx4j.pml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

/** A group of shapes: p:spTree or p:grpSp. */
@XmlType(name = "CT_GroupShape")
@XmlRootElement(name = "grpSp")
public class GroupShape extends AbstractChild {

	/**
	 * Nested groups and graphic frames bind to their classes. Other shapes go to lax handling, as
	 * a known root class or a DOM element, and all keep document order.
	 */
	@XmlElementRefs({
		@XmlElementRef(type = GroupShape.class),
		@XmlElementRef(type = CTGraphicalObjectFrame.class)
	})
	@XmlAnyElement(lax = true)
	protected List<Object> spOrGrpSpOrGraphicFrame = new ArrayList<Object>();

	public List<Object> getSpOrGrpSpOrGraphicFrame() {
		return spOrGrpSpOrGraphicFrame;
	}
}
