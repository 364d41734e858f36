/*
 * Loads an Office Open XML zip into memory. The content-type table is parsed first, then the root
 * relationships name the main part, whose content type chooses the word-processing, spreadsheet or
 * presentation subclass. Starting from the root relationships, each internal target is loaded, and
 * each loaded part's own relationships file is read and followed in turn, so only parts reachable
 * through relationships enter the parts map. A custom-XML relationship fixes a part's class;
 * otherwise its content type does, with a generic XML or binary class as fallback. The Loader's
 * state lasts for one load only, while the package keeps the parts, its relationships, the main
 * part and the source file's name and size.
 */
package org.docx4j.openpackaging.packages;

import java.io.File;
import java.io.IOException;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.docx4j.Docx4jProperties;
import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.parts.BinaryPart;
import org.docx4j.openpackaging.parts.CustomXmlDataStoragePart;
import org.docx4j.openpackaging.parts.DrawingML.Chart;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.Parts;
import org.docx4j.openpackaging.parts.PresentationML.MainPresentationPart;
import org.docx4j.openpackaging.parts.PresentationML.SlideLayoutPart;
import org.docx4j.openpackaging.parts.PresentationML.SlideMasterPart;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.docx4j.openpackaging.parts.SpreadsheetML.ChartsheetPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.Styles;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.openpackaging.parts.WordprocessingML.CommentsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.DocumentSettingsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.EndnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FootnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.openpackaging.parts.XmlPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A package loaded from a zip file. The parts are found by following the relationships from
 * {@code _rels/.rels}; each part's class comes from its content type.
 */
public abstract class OpcPackage {

	/**
	 * Used only to warn when a relationship points at an entry the zip lacks.
	 */
	private static final Logger log = LoggerFactory.getLogger(OpcPackage.class);

	static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
	static final String CUSTOM_XML = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
	/**
	 * These prefixes are tested with startsWith to choose the package subclass, and joined with
	 * suffixes to form the PART_KINDS keys.
	 */
	static final String WML = "application/vnd.openxmlformats-officedocument.wordprocessingml.";
	static final String SML = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
	static final String PML = "application/vnd.openxmlformats-officedocument.presentationml.";

	/**
	 * The part class of each content type that is modelled; a custom XML item is known by its
	 * relationship, another XML part (an SVG image too) is kept as a DOM, and any other part,
	 * an image among them, keeps its bytes.
	 */
	private static final Map<String, Supplier<Part>> PART_KINDS = new HashMap<String, Supplier<Part>>();
	static {
		// The keys are looked up with a plain HashMap get, so a content type must match one of
		// these strings exactly to get its modelled class.
		PART_KINDS.put(WML + "document.main+xml", MainDocumentPart::new);
		PART_KINDS.put(WML + "styles+xml", StyleDefinitionsPart::new);
		PART_KINDS.put(WML + "header+xml", HeaderPart::new);
		PART_KINDS.put(WML + "footer+xml", FooterPart::new);
		PART_KINDS.put(WML + "footnotes+xml", FootnotesPart::new);
		PART_KINDS.put(WML + "endnotes+xml", EndnotesPart::new);
		PART_KINDS.put(WML + "comments+xml", CommentsPart::new);
		PART_KINDS.put(WML + "settings+xml", DocumentSettingsPart::new);
		PART_KINDS.put(SML + "sheet.main+xml", WorkbookPart::new);
		PART_KINDS.put(SML + "worksheet+xml", WorksheetPart::new);
		PART_KINDS.put(SML + "chartsheet+xml", ChartsheetPart::new);
		PART_KINDS.put(SML + "styles+xml", Styles::new);
		PART_KINDS.put(PML + "presentation.main+xml", MainPresentationPart::new);
		PART_KINDS.put(PML + "slide+xml", SlidePart::new);
		PART_KINDS.put(PML + "slideLayout+xml", SlideLayoutPart::new);
		PART_KINDS.put(PML + "slideMaster+xml", SlideMasterPart::new);
		PART_KINDS.put("application/vnd.openxmlformats-officedocument.drawing+xml", Drawing::new);
		PART_KINDS.put("application/vnd.openxmlformats-officedocument.drawingml.chart+xml", Chart::new);
	}

	/**
	 * Keyed by part name. loadPart checks this map before loading, so each name is loaded at most
	 * once.
	 */
	private final Parts parts = new Parts();
	private RelationshipsPart relationships;
	/** The target of the package's officeDocument relationship. */
	protected Part mainPart;
	private String sourceName;
	private Long sourceSize;

	public Parts getParts() {
		return parts;
	}

	/** The package's own relationships. */
	public RelationshipsPart getRelationshipsPart() {
		return relationships;
	}

	/** The name of the file the package was loaded from. */
	public String getSourceName() {
		return sourceName;
	}

	/** The size in bytes of the file the package was loaded from. */
	public Long getSourceSize() {
		return sourceSize;
	}

	/** The {@link Docx4jProperties} key naming the time zone of date and time fields. */
	public static final String DATE_TIME_ZONE_PROPERTY = "docx4j.model.fields.DateTimeZone";

	/** The zone that {@link #DATE_TIME_ZONE_PROPERTY} names; null if unset. */
	public static ZoneId propertyDateTimeZone() {
		String id = Docx4jProperties.getProperty(DATE_TIME_ZONE_PROPERTY);
		// A missing, empty or blank value counts as unset, and a value is trimmed before parsing,
		// so " UTC " becomes "UTC". A non-blank id that ZoneId.of rejects throws rather than
		// returning null.
		return id == null || id.trim().isEmpty() ? null : ZoneId.of(id.trim());
	}

	/** Loads a package, giving the package class of the file's kind. */
	public static OpcPackage load(File file) throws Docx4JException {
		// The whole zip is read into memory before anything is parsed. Each name gets a leading
		// slash, so "word/document.xml" is stored as "/word/document.xml".
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		try (ZipFile zip = new ZipFile(file)) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				entries.put("/" + e.getName(), zip.getInputStream(e).readAllBytes());
			}
		} catch (IOException e) {
			throw new Docx4JException("Couldn't read " + file + ": " + e.getMessage(), e);
		}
		try {
			return new Loader(entries).load(file);
		} catch (Docx4JException e) {
			throw e;
		} catch (Exception e) {
			throw new Docx4JException("Couldn't load " + file + ": " + e.getMessage(), e);
		}
	}

	/** Reads the parts of one zip's entries. */
	private static final class Loader {

		private final Map<String, byte[]> entries;
		/**
		 * Keys are lower-cased here and in contentType, so extensions and part names match without
		 * regard to case.
		 */
		private final Map<String, String> defaults = new HashMap<String, String>();
		private final Map<String, String> overrides = new HashMap<String, String>();
		private OpcPackage pkg;

		Loader(Map<String, byte[]> entries) throws Exception {
			this.entries = entries;
			// Without a content-type table the constructor throws before any relationship or part
			// is read.
			byte[] types = entries.get("/[Content_Types].xml");
			if (types == null) {
				throw new Docx4JException("No [Content_Types].xml: not an OPC package");
			}
			// Only the direct child elements of the root are read; other nodes, and elements that
			// are neither Default nor Override, are ignored.
			NodeList l = XmlUtils.parse(types).getDocumentElement().getChildNodes();
			for (int i = 0; i < l.getLength(); i++) {
				if (l.item(i) instanceof Element) {
					Element e = (Element) l.item(i);
					if ("Default".equals(e.getLocalName())) {
						defaults.put(e.getAttribute("Extension").toLowerCase(Locale.ROOT), e.getAttribute("ContentType"));
					} else if ("Override".equals(e.getLocalName())) {
						overrides.put(e.getAttribute("PartName").toLowerCase(Locale.ROOT), e.getAttribute("ContentType"));
					}
				}
			}
		}

		OpcPackage load(File file) throws Exception {
			RelationshipsPart rels = new RelationshipsPart(null);
			String main = null;
			byte[] relsBytes = entries.get("/_rels/.rels");
			// With no root relationships file, main stays null and the kind check below throws.
			if (relsBytes != null) {
				rels.load(null, new PartName("/_rels/.rels"), contentType("/_rels/.rels"), relsBytes);
				for (Relationship r : rels.getRelationships().getRelationship()) {
					// The loop does not stop at the first match, so if several officeDocument
					// relationships exist, the last one names the main part.
					if (OFFICE_DOCUMENT.equals(r.getType())) {
						main = rels.targetName(r);
					}
				}
			}
			String mainType = main == null ? null : contentType(main);
			// For example, a main type of WML + "document.main+xml" starts with WML and gives a
			// WordprocessingMLPackage.
			if (mainType != null && mainType.startsWith(WML)) {
				pkg = new WordprocessingMLPackage();
			} else if (mainType != null && mainType.startsWith(SML)) {
				pkg = new SpreadsheetMLPackage();
			} else if (mainType != null && mainType.startsWith(PML)) {
				pkg = new PresentationMLPackage();
			} else {
				throw new Docx4JException("Not a package of a known kind (main part " + main + ", " + mainType + ")");
			}
			// Read already: this only ties the relationships to the package.
			rels.load(pkg, rels.getPartName(), rels.getContentType(), null);
			pkg.relationships = rels;
			pkg.sourceName = file.getName();
			pkg.sourceSize = file.length();
			// Must run before the mainPart lookup below, because that lookup reads the map this
			// call fills.
			loadTargets(rels);
			// If the zip has no entry for the main part, loadPart only warned, so this get returns
			// null and mainPart stays null.
			pkg.mainPart = pkg.parts.getParts().get(new PartName(main));
			return pkg;
		}

		private void loadTargets(RelationshipsPart rels) throws Exception {
			for (Relationship r : rels.getRelationships().getRelationship()) {
				// External targets are not zip entries, so they are skipped. A relationship with
				// any other target mode, or none, is loaded.
				if (!"External".equals(r.getTargetMode())) {
					loadPart(rels.targetName(r), r.getType());
				}
			}
		}

		/** Loads a part and, through its relationships, the parts it reaches; once per name. */
		private void loadPart(String name, String relType) throws Exception {
			PartName partName = new PartName(name);
			// This check ends cycles between parts. It also means the relationship type that first
			// reaches a part decides that part's class.
			if (pkg.parts.getParts().containsKey(partName)) {
				return;
			}
			byte[] bytes = entries.get(name);
			// A missing entry is logged and skipped, and loading of the remaining parts continues.
			if (bytes == null) {
				log.warn("The package has no part " + name + " (a " + relType + " target)");
				return;
			}
			String type = contentType(name);
			Supplier<Part> kind = PART_KINDS.get(type);
			// The choice is made in this order: a custom-XML relationship, then the modelled
			// class, then any type ending in "+xml", then any "image/" type, and finally
			// BinaryPart. The last also covers a null type. For example, "image/png" gives
			// BinaryPartAbstractImage.
			Part part = CUSTOM_XML.equals(relType) ? new CustomXmlDataStoragePart()
					: kind != null ? kind.get()
					: type != null && type.endsWith("+xml") ? new XmlPart()
					: type != null && type.startsWith("image/") ? new BinaryPartAbstractImage()
					: new BinaryPart();
			// Put in the map first, so a relationship back to this part finds it.
			pkg.parts.getParts().put(partName, part);
			part.load(pkg, partName, type, bytes);
			int slash = name.lastIndexOf('/');
			// For "/word/document.xml" the last slash is at index 5, so the name becomes "/word" +
			// "/_rels" + "/document.xml" + ".rels", which is "/word/_rels/document.xml.rels".
			String relsName = name.substring(0, slash) + "/_rels" + name.substring(slash) + ".rels";
			byte[] rels = entries.get(relsName);
			if (rels != null) {
				RelationshipsPart rp = part.getRelationshipsPart(true);
				rp.load(pkg, new PartName(relsName), contentType(relsName), rels);
				// Recursing here loads every part this part's relationships reach, depth first,
				// before the caller's loop moves on to its next target.
				loadTargets(rp);
			}
		}

		private String contentType(String name) {
			String type = overrides.get(name.toLowerCase(Locale.ROOT));
			int dot = name.lastIndexOf('.');
			// An Override for the exact name wins. Otherwise the text after the last dot is looked
			// up among the defaults, so "/word/media/image1.PNG" uses the "png" default. A name
			// with no dot and no override gives null.
			return type != null || dot < 0 ? type : defaults.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		}
	}
}
