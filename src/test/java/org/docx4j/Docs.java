/*
 * Builds throwaway Office Open XML packages on disk from inline XML strings for tests. zip writes
 * alternating name and text arguments into a temporary zip and derives [Content_Types].xml
 * overrides from each name's prefix in TYPES. rels, document and r produce XML texts that callers
 * pass in. docx combines these into a minimal word package whose root relationship points at
 * word/document.xml. load then opens the result as whatever package type the caller assigns it to.
 */
package org.docx4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.docx4j.openpackaging.packages.OpcPackage;

/** Builds test packages from small XML strings. */
public final class Docs {

	/**
	 * WordprocessingML main namespace; other tests also use it to check the namespace of restored
	 * elements.
	 */
	public static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
	/**
	 * Declares every prefix the tests' XML uses and is spliced straight after a root element's
	 * name; it starts with a space so "<w:document" + NS stays well formed.
	 */
	public static final String NS = " xmlns:w='" + W + "'"
			+ " xmlns:r='http://schemas.openxmlformats.org/officeDocument/2006/relationships'"
			+ " xmlns:mc='http://schemas.openxmlformats.org/markup-compatibility/2006'"
			+ " xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'"
			+ " xmlns:c='http://schemas.openxmlformats.org/drawingml/2006/chart'"
			+ " xmlns:wp='http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing'"
			+ " xmlns:p='http://schemas.openxmlformats.org/presentationml/2006/main'"
			+ " xmlns:xdr='http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing'"
			+ " xmlns:x='http://schemas.openxmlformats.org/spreadsheetml/2006/main'";
	/**
	 * Prefix that rels puts before a short relationship type such as "styles".
	 */
	static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
	static final String OD = "application/vnd.openxmlformats-officedocument.";
	static final String WML = OD + "wordprocessingml.";
	static final String CHART = OD + "drawingml.chart+xml";

	/** Content types by the start of a part's name. */
	static final String[][] TYPES = {
		{"word/document.xml", WML + "document.main+xml"}, {"word/styles", WML + "styles+xml"},
		{"word/header", WML + "header+xml"}, {"word/footer", WML + "footer+xml"},
		{"word/footnotes", WML + "footnotes+xml"}, {"word/endnotes", WML + "endnotes+xml"},
		{"word/comments", WML + "comments+xml"}, {"word/charts", CHART}, {"ppt/charts", CHART}, {"xl/charts", CHART},
		{"ppt/presentation", OD + "presentationml.presentation.main+xml"}, {"ppt/slides", OD + "presentationml.slide+xml"},
		{"ppt/slideLayouts", OD + "presentationml.slideLayout+xml"},
		{"ppt/slideMasters", OD + "presentationml.slideMaster+xml"},
		{"xl/workbook", OD + "spreadsheetml.sheet.main+xml"}, {"xl/worksheets", OD + "spreadsheetml.worksheet+xml"},
		{"xl/styles", OD + "spreadsheetml.styles+xml"}, {"xl/drawings", OD + "drawing+xml"},
		{"customXml/itemProps", OD + "customXmlProperties+xml"}, {"word/settings", WML + "settings+xml"},
		{"docProps/core", "application/vnd.openxmlformats-package.core-properties+xml"},
		{"docProps/app", OD + "extended-properties+xml"}, {"docProps/custom", OD + "custom-properties+xml"},
	};

	/**
	 * Only static helpers; no instances.
	 */
	private Docs() {}

	/** A zip of the (name, text) pairs, with a [Content_Types].xml made from their names. */
	public static File zip(String... entries) throws IOException {
		// The extension defaults cover images, relationship parts and any other .xml file;
		// overrides for known part names are appended below, and the closing tag is added when the
		// part is written.
		StringBuilder types = new StringBuilder("<Types xmlns='http://schemas.openxmlformats.org/package/2006/content-types'>"
				+ "<Default Extension='png' ContentType='image/png'/><Default Extension='svg' ContentType='image/svg+xml'/>"
				+ "<Default Extension='rels' ContentType='application/vnd.openxmlformats-package.relationships+xml'/>"
				+ "<Default Extension='xml' ContentType='application/xml'/>");
		// Names sit at even indexes. Every TYPES prefix that a name starts with adds an override,
		// so a name that matches none falls back to a default, e.g. word/media/dot.png gets
		// image/png by its extension.
		for (int i = 0; i < entries.length; i += 2) {
			for (String[] t : TYPES) {
				if (entries[i].startsWith(t[0])) {
					types.append("<Override PartName='/" + entries[i] + "' ContentType='" + t[1] + "'/>");
				}
			}
		}
		// deleteOnExit removes the file when the JVM ends, so tests need not clean up.
		File f = File.createTempFile("docs", ".zip");
		f.deleteOnExit();
		// Closing the stream in try-with-resources writes the zip's central directory before the
		// file is returned.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			put(out, "[Content_Types].xml", types + "</Types>");
			for (int i = 0; i < entries.length; i += 2) {
				// An odd number of arguments makes entries[i + 1] run past the end of the array
				// and throw.
				put(out, entries[i], entries[i + 1]);
			}
		}
		return f;
	}

	/**
	 * putNextEntry closes any previous entry, so no closeEntry is needed between parts; the text
	 * is written as UTF-8.
	 */
	private static void put(ZipOutputStream out, String name, String text) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	/** A relationships part of (type, target) pairs, with ids rId1, rId2...; a short type is an officeDocument one. */
	public static String rels(String... typeAndTarget) {
		StringBuilder s = new StringBuilder("<Relationships xmlns='http://schemas.openxmlformats.org/package/2006/relationships'>");
		for (int i = 0; i < typeAndTarget.length; i += 2) {
			// A type containing a colon is taken as a full URI; otherwise REL is prefixed, so
			// "styles" becomes the officeDocument styles relationship.
			String type = typeAndTarget[i].contains(":") ? typeAndTarget[i] : REL + typeAndTarget[i];
			String target = typeAndTarget[i + 1];
			// Ids count pairs from one: the pair at index 0 becomes rId1 and the pair at index 2
			// becomes rId2. Targets beginning with http are marked external.
			s.append("<Relationship Id='rId" + (i / 2 + 1) + "' Type='" + type + "' Target='" + target + "'"
					+ (target.startsWith("http") ? " TargetMode='External'" : "") + "/>");
		}
		return s + "</Relationships>";
	}

	/** A .docx whose body holds the given XML, with further (name, text) entries. */
	public static File docx(String body, String... more) throws IOException {
		// The first four slots hold the root relationships and the main part. The caller's pairs
		// are copied after them, so a relationships part for the main document, such as
		// word/_rels/document.xml.rels, has to come from the caller.
		String[] entries = new String[more.length + 4];
		entries[0] = "_rels/.rels";
		entries[1] = rels("officeDocument", "word/document.xml");
		entries[2] = "word/document.xml";
		entries[3] = document(body);
		System.arraycopy(more, 0, entries, 4, more.length);
		return zip(entries);
	}

	public static String document(String body) {
		return "<w:document" + NS + "><w:body>" + body + "</w:body></w:document>";
	}

	/**
	 * Unchecked: the caller's target type picks P, and a package of another kind fails with
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static <P extends OpcPackage> P load(File f) throws Exception {
		return (P) OpcPackage.load(f);
	}

	/** A run with a style and a text. */
	public static String r(String style, String text) {
		// A null style leaves out rPr entirely; the text is inserted unescaped, so it must already
		// be valid XML content.
		return "<w:r>" + (style == null ? "" : "<w:rPr><w:rStyle w:val='" + style + "'/></w:rPr>")
				+ "<w:t>" + text + "</w:t></w:r>";
	}
}
