package org.docx4j.openpackaging.parts.relationships;

import java.net.URI;

import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.relationships.Relationship;
import org.docx4j.relationships.Relationships;

/** The relationships of a part, or of the package itself when the source is null. */
public class RelationshipsPart extends JaxbXmlPart<Relationships> {

	private final Part source;

	public RelationshipsPart(Part source) {
		this.source = source;
		this.jaxbElement = new Relationships();
	}

	public Relationships getRelationships() {
		return jaxbElement;
	}

	/** The part a relationship targets; null for an external or missing target. */
	public Part getPart(Relationship r) {
		if ("External".equals(r.getTargetMode())) {
			return null;
		}
		OpcPackage pkg = source == null ? getPackage() : source.getPackage();
		return pkg.getParts().getParts().get(new PartName(targetName(r)));
	}

	/** The part the relationship with this id targets; null when there is none. */
	public Part getPart(String id) {
		Relationship r = getRelationshipByID(id);
		return r == null ? null : getPart(r);
	}

	public Relationship getRelationshipByID(String id) {
		for (Relationship r : jaxbElement.getRelationship()) {
			if (r.getId().equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** The name of an internal target, resolved against the source part's name. */
	public String targetName(Relationship r) {
		return URI.create(source == null ? "/" : source.getPartName().getName()).resolve(r.getTarget()).getPath();
	}

	/** Relates a part to the source part under the first free id {@code rIdN}, and adds it to the package. */
	public Relationship addPart(Part part, String type) {
		int n = 1;
		while (getRelationshipByID("rId" + n) != null) {
			n++;
		}
		Relationship r = new Relationship("rId" + n, type, part.getPartName().getName());
		jaxbElement.getRelationship().add(r);
		part.getPackage().getParts().getParts().put(part.getPartName(), part);
		return r;
	}
}
