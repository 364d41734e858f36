/*
 * Gives access to a word-processing document's body content and to its settings and styles, each
 * found as the first related part of its type. The styles lookup can create an empty styles part
 * on demand: it loads the part from a minimal w:styles document under /word/styles.xml, then
 * relates it and registers it through this part's relationships. getPropertyResolver builds a new
 * resolver on each call from the styles part as it stands, without creating one.
 */
package org.docx4j.openpackaging.parts.WordprocessingML;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.docx4j.model.PropertyResolver;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.wml.Document;

public class MainDocumentPart extends JaxbXmlPart<Document> {

	/** The body's content, live. */
	public List<Object> getContent() {
		// Assumes the document and its body were unmarshalled; a part loaded without bytes has no
		// document, so this throws NullPointerException.
		return getJaxbElement().getBody().getContent();
	}

	/** Resolves properties against this document's styles. */
	public PropertyResolver getPropertyResolver() {
		// Uses the lookup that does not create, so the resolver gets null when there is no styles
		// part.
		return new PropertyResolver(getStyleDefinitionsPart());
	}

	public DocumentSettingsPart getDocumentSettingsPart() {
		return relatedPart(DocumentSettingsPart.class);
	}

	public StyleDefinitionsPart getStyleDefinitionsPart() {
		return getStyleDefinitionsPart(false);
	}

	/** The styles part; when there is none and create is set, an empty one is made and related. */
	public StyleDefinitionsPart getStyleDefinitionsPart(boolean create) {
		StyleDefinitionsPart styles = relatedPart(StyleDefinitionsPart.class);
		if (styles == null && create) {
			styles = new StyleDefinitionsPart();
			try {
				// Part.load sets the package, name and content type before the bytes are
				// unmarshalled, so getPartName is ready for addPart below.
				styles.load(getPackage(), new PartName("/word/styles.xml"),
						"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml",
						"<w:styles xmlns:w='http://schemas.openxmlformats.org/wordprocessingml/2006/main'/>"
								.getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				// Any load failure is rethrown unchecked, so callers of this getter see an
				// IllegalStateException.
				throw new IllegalStateException(e);
			}
			// Relates the part under the first free rIdN and puts it into the package's parts, so
			// a later lookup finds it instead of creating another.
			getRelationshipsPart(true).addPart(styles,
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
		}
		return styles;
	}
}
