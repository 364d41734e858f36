package org.docx4j.model.fields.docproperty;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.XmlPart;
import org.docx4j.relationships.Relationship;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A document property's value by name ({@code DOCPROPERTY}): a custom property, else a core or
 * an extended one.
 */
public class DocPropertyResolver {

	static final String REL = "http://schemas.openxmlformats.org/";

	/** The parts that hold the properties, in the order they are looked in. */
	static final String[] KINDS = {
		REL + "officeDocument/2006/relationships/custom-properties",
		REL + "package/2006/relationships/metadata/core-properties",
		REL + "officeDocument/2006/relationships/extended-properties"};

	/** The names a field uses for core and extended properties that are stored under another name. */
	static final Map<String, String> CORE_NAMES = Map.of("author", "creator", "comments", "description",
			"lastsavedby", "lastmodifiedby", "revisionnumber", "revision", "createtime", "created",
			"lastsavedtime", "modified", "nameofapplication", "application", "totaleditingtime", "totaltime");

	private final Map<String, String> values = new HashMap<String, String>();

	public DocPropertyResolver(WordprocessingMLPackage pkg) {
		if (pkg == null || pkg.getRelationshipsPart() == null) {
			return;
		}
		for (String kind : KINDS) {
			for (Relationship r : pkg.getRelationshipsPart().getRelationships().getRelationship()) {
				Part part = pkg.getRelationshipsPart().getPart(r);
				if (kind.equals(r.getType()) && part instanceof XmlPart) {
					read(((XmlPart) part).getDocument().getDocumentElement());
				}
			}
		}
	}

	/** A custom property is named by its name attribute, any other by its element. */
	private void read(Element properties) {
		for (Node n = properties.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				String name = e.hasAttribute("name") ? e.getAttribute("name") : e.getLocalName();
				values.putIfAbsent(name.toLowerCase(Locale.ROOT), e.getTextContent().trim());
			}
		}
	}

	/** The property's value, its name matched ignoring case; null if the document has none. */
	public String getValue(String name) {
		String key = name.toLowerCase(Locale.ROOT);
		return values.containsKey(key) ? values.get(key) : values.get(CORE_NAMES.get(key));
	}
}
