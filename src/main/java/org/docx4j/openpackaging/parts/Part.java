package org.docx4j.openpackaging.parts;

import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;

/** A part of a package. */
public abstract class Part {

	private OpcPackage pkg;
	private PartName partName;
	private String contentType;
	private RelationshipsPart relationships;

	public PartName getPartName() {
		return partName;
	}

	public OpcPackage getPackage() {
		return pkg;
	}

	public String getContentType() {
		return contentType;
	}

	public RelationshipsPart getRelationshipsPart() {
		return relationships;
	}

	/** The part's relationships; null when it has none, unless they are to be created. */
	public RelationshipsPart getRelationshipsPart(boolean create) {
		if (relationships == null && create) {
			relationships = new RelationshipsPart(this);
		}
		return relationships;
	}

	/**
	 * Called by the package loader: ties the part to its package and name, then reads its
	 * bytes (none for a part made in memory).
	 */
	public void load(OpcPackage pkg, PartName partName, String contentType, byte[] bytes) throws Exception {
		this.pkg = pkg;
		this.partName = partName;
		this.contentType = contentType;
		read(bytes);
	}

	protected abstract void read(byte[] bytes) throws Exception;

	/** The first part of the given class that this part has a relationship to, else null. */
	protected <T extends Part> T relatedPart(Class<T> type) {
		if (relationships != null) {
			for (Relationship r : relationships.getRelationships().getRelationship()) {
				Part p = relationships.getPart(r);
				if (type.isInstance(p)) {
					return type.cast(p);
				}
			}
		}
		return null;
	}
}
