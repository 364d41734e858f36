/*
 * Binds the common slide data of slides, layouts and masters; its shape tree binds as a
 * GroupShape.
 */
package org.pptx4j.pml;

import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_CommonSlideData")
public class CommonSlideData extends AbstractChild {

	protected GroupShape spTree;

	public GroupShape getSpTree() {
		return spTree;
	}
}
