/*
 * Root Relationships element of a relationships part: a live list of Relationship children that
 * RelationshipsPart iterates, searches by id and appends to in addPart.
 */
package org.docx4j.relationships;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.jaxb.AbstractChild;

@XmlType(name = "CT_Relationships")
@XmlRootElement(name = "Relationships")
public class Relationships extends AbstractChild {

	/**
	 * Starts as an empty list, so a part without relationships iterates nothing rather than
	 * hitting null.
	 */
	@XmlElement(name = "Relationship")
	protected List<Relationship> relationship = new ArrayList<Relationship>();

	public List<Relationship> getRelationship() {
		return relationship;
	}
}
