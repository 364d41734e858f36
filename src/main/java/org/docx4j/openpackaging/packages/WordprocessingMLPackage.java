package org.docx4j.openpackaging.packages;

import java.time.ZoneId;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.docx4j.openpackaging.parts.CustomXmlDataStoragePart;
import org.docx4j.openpackaging.parts.CustomXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.relationships.Relationship;

/** A .docx package. */
public class WordprocessingMLPackage extends OpcPackage {

	public MainDocumentPart getMainDocumentPart() {
		return (MainDocumentPart) mainPart;
	}

	/** The zone of date and time fields: the configured one, else the system's. */
	public ZoneId effectiveDateTimeZone() {
		ZoneId zone = propertyDateTimeZone();
		return zone != null ? zone : ZoneId.systemDefault();
	}

	/** The custom XML items related from the main document part, by lower-cased item id. */
	public Map<String, CustomXmlPart> getCustomXmlDataStorageParts() {
		Map<String, CustomXmlPart> items = new HashMap<String, CustomXmlPart>();
		if (getMainDocumentPart().getRelationshipsPart() != null) {
			for (Relationship r : getMainDocumentPart().getRelationshipsPart().getRelationships().getRelationship()) {
				Part p = getMainDocumentPart().getRelationshipsPart().getPart(r);
				if (p instanceof CustomXmlDataStoragePart && ((CustomXmlPart) p).getItemId() != null) {
					items.put(((CustomXmlPart) p).getItemId().toLowerCase(Locale.ROOT), (CustomXmlPart) p);
				}
			}
		}
		return items;
	}
}
