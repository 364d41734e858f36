/*
 * Binds one CT_Relationship: its required Id, Type and Target attributes and the optional
 * TargetMode. RelationshipsPart finds relationships by Id, resolves an internal Target against the
 * source part's name, and treats a TargetMode of External as pointing outside the package. The
 * three-argument constructor, which addPart uses, leaves TargetMode null, and null counts as
 * internal.
 */
package org.docx4j.relationships;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Relationship")
public class Relationship extends AbstractChild {

	@XmlAttribute(name = "Id", required = true)
	protected String id;
	@XmlAttribute(name = "Type", required = true)
	protected String type;
	@XmlAttribute(name = "Target", required = true)
	protected String target;
	@XmlAttribute(name = "TargetMode")
	protected String targetMode;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public Relationship() {
	}

	public Relationship(String id, String type, String target) {
		this.id = id;
		this.type = type;
		this.target = target;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}

	public String getTargetMode() {
		return targetMode;
	}
}
