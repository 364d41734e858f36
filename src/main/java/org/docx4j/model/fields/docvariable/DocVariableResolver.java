package org.docx4j.model.fields.docvariable;

import java.util.HashMap;
import java.util.Map;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.DocumentSettingsPart;
import org.docx4j.wml.CTDocVar;
import org.docx4j.wml.CTSettings;

/** A document variable's value by name ({@code DOCVARIABLE}), from the settings' w:docVars. */
public class DocVariableResolver {

	private final Map<String, String> values = new HashMap<String, String>();

	public DocVariableResolver(WordprocessingMLPackage pkg) {
		DocumentSettingsPart part = pkg == null ? null : pkg.getMainDocumentPart().getDocumentSettingsPart();
		CTSettings settings = part == null ? null : part.getJaxbElement();
		if (settings != null && settings.getDocVars() != null) {
			for (CTDocVar v : settings.getDocVars().getDocVar()) {
				values.put(v.getName(), v.getVal());
			}
		}
	}

	/** The variable's value; null if the document has none of that name. */
	public String getValue(String name) {
		return values.get(name);
	}
}
