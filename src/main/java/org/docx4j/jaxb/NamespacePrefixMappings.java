/*
 * Offers two independent namespace lookups: a fixed table of prefixes that Office markup
 * conventionally uses, read through getNamespaceURI, and a static parser that turns a binding's
 * own xmlns declarations into a prefix-to-namespace map. They share no state, and parse never
 * consults the table.
 */
package org.docx4j.jaxb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The prefixes that Office documents conventionally use, and their namespaces. */
public class NamespacePrefixMappings {

	/**
	 * Immutable; an unknown prefix gets null, and a null prefix makes get throw
	 * NullPointerException.
	 */
	private static final Map<String, String> WELL_KNOWN = Map.ofEntries(
			Map.entry("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main"),
			Map.entry("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"),
			Map.entry("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006"),
			Map.entry("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"),
			Map.entry("a", "http://schemas.openxmlformats.org/drawingml/2006/main"),
			Map.entry("pic", "http://schemas.openxmlformats.org/drawingml/2006/picture"),
			Map.entry("c", "http://schemas.openxmlformats.org/drawingml/2006/chart"),
			Map.entry("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing"),
			Map.entry("p", "http://schemas.openxmlformats.org/presentationml/2006/main"),
			Map.entry("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"),
			Map.entry("v", "urn:schemas-microsoft-com:vml"),
			Map.entry("o", "urn:schemas-microsoft-com:office:office"),
			Map.entry("w14", "http://schemas.microsoft.com/office/word/2010/wordml"),
			Map.entry("wp14", "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing"),
			Map.entry("wps", "http://schemas.microsoft.com/office/word/2010/wordprocessingShape"),
			Map.entry("wpg", "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup"),
			Map.entry("c14", "http://schemas.microsoft.com/office/drawing/2007/8/2/chart"),
			Map.entry("a14", "http://schemas.microsoft.com/office/drawing/2010/main"),
			Map.entry("ds", "http://schemas.openxmlformats.org/officeDocument/2006/customXml"));

	/**
	 * Group 1 is the prefix, group 2 the opening quote and group 3 the value, which ends lazily at
	 * the same quote through \2, so a single-quoted value may hold a double quote. E.g.
	 * xmlns:w='a' xmlns:x = "b" gives w→a, x→b.
	 */
	private static final Pattern DECLARATION = Pattern.compile("xmlns:([^\\s=]+)\\s*=\\s*(['\"])(.*?)\\2");

	/** The prefixes a binding declares, as {@code xmlns:p='uri'} separated by spaces. */
	public static Map<String, String> parse(String prefixMappings) {
		// Keeps the declarations' order; a prefix declared twice keeps its first place but takes
		// the later namespace.
		Map<String, String> mappings = new LinkedHashMap<String, String>();
		if (prefixMappings != null) {
			Matcher m = DECLARATION.matcher(prefixMappings);
			// Text between declarations is skipped, so null or text without any declaration gives
			// an empty map.
			while (m.find()) {
				mappings.put(m.group(1), m.group(3));
			}
		}
		return mappings;
	}

	/** The namespace of a well-known prefix, else null. */
	public String getNamespaceURI(String prefix) {
		return WELL_KNOWN.get(prefix);
	}
}
