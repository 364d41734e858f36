/*
 * Loads word-processing packages built on the fly and checks that parts are found by following
 * relationships. It checks that relationships pointing at one target share one part object.
 * Loading also records the source name and size and links each loaded element to its parent.
 * Further tests check that a styles part is created and registered only on request, and that a
 * non-package zip or a missing file is refused with Docx4JException.
 */
package org.docx4j.openpackaging.packages;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.parts.BinaryPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.WordprocessingML.CommentsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FootnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.CTFootnotes;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.junit.jupiter.api.Test;

class OpcPackageTest {

	@Test
	void loadsThePartsReachedThroughRelationships() throws Exception {
		// The relationships are expected to get ids rId1 to rId7 in listed order. The footnotes
		// target is absolute and the header's own relationship reaches the same file relatively.
		// The hyperlink is external, and the second header entry repeats the first target.
		File f = docx("<w:p>" + r(null, "hello") + "</w:p>",
				"word/_rels/document.xml.rels", rels("styles", "styles.xml", "header", "header1.xml",
						"footnotes", "/word/footnotes.xml", "comments", "comments.xml", "hyperlink", "http://example.org/",
						"header", "header1.xml", "image", "media/a.bin"),
				"word/styles.xml", "<w:styles" + NS + "/>",
				"word/header1.xml", "<w:hdr" + NS + "><w:p/></w:hdr>",
				"word/_rels/header1.xml.rels", rels("footnotes", "footnotes.xml"),
				"word/footnotes.xml", "<w:footnotes" + NS + "><w:footnote w:id='1'><w:p/></w:footnote></w:footnotes>",
				"word/comments.xml", "<w:comments" + NS + "><w:comment w:id='0'><w:p/></w:comment></w:comments>",
				"word/media/a.bin", "bytes");
		WordprocessingMLPackage pkg = load(f);
		assertEquals(f.getName(), pkg.getSourceName());
		assertEquals(Long.valueOf(f.length()), pkg.getSourceSize());

		MainDocumentPart main = pkg.getMainDocumentPart();
		assertEquals("/word/document.xml", main.getPartName().getName());
		assertSame(pkg, main.getPackage());
		assertNotNull(main.getStyleDefinitionsPart().getJaxbElement());
		RelationshipsPart rels = main.getRelationshipsPart();
		assertTrue(rels.getPart("rId2") instanceof HeaderPart);
		assertTrue(rels.getPart("rId3") instanceof FootnotesPart);
		assertTrue(rels.getPart("rId4") instanceof CommentsPart);
		// An external relationship yields no part.
		assertNull(rels.getPart("rId5"), "external");
		assertNull(rels.getPart("rId9"), "no such id");
		// Two relationships to header1.xml resolve to one shared part.
		assertSame(rels.getPart("rId2"), rels.getPart("rId6"));
		// The header's relative "footnotes.xml" and the document's absolute "/word/footnotes.xml"
		// resolve to the same part.
		assertSame(rels.getPart("rId3"), rels.getPart("rId2").getRelationshipsPart().getPart("rId1"));
		assertEquals(1, ((CTFootnotes) ((FootnotesPart) rels.getPart("rId3")).getJaxbElement()).getFootnote().size());
		assertEquals("bytes", new String(((BinaryPart) rels.getPart("rId7")).getBytes()));
		// Six parts: document, styles, header, footnotes, comments and the binary; shared targets
		// count once and relationship parts are not among them.
		assertEquals(6, pkg.getParts().getParts().size());

		List<Object> body = main.getContent();
		P p = (P) body.get(0);
		R r = (R) p.getContent().get(0);
		// Parent links are set on load, from run to paragraph and from paragraph to the body.
		assertSame(p, r.getParent());
		assertTrue(p.getParent() instanceof Body);
		assertSame(main.getJaxbElement().getBody(), p.getParent());
	}

	@Test
	void makesAStylesPartOnlyWhenAskedTo() throws Exception {
		WordprocessingMLPackage pkg = load(docx("<w:p/>"));
		MainDocumentPart main = pkg.getMainDocumentPart();
		// With false, a missing styles part is not created and null is returned.
		assertNull(main.getStyleDefinitionsPart(false));
		// With true, the part is created, registered under /word/styles.xml and returned again by
		// later calls, with no styles in it.
		Part made = main.getStyleDefinitionsPart(true);
		assertSame(made, main.getStyleDefinitionsPart(false));
		assertSame(made, pkg.getParts().getParts().get(new PartName("/word/styles.xml")));
		assertTrue(main.getStyleDefinitionsPart().getJaxbElement().getStyle().isEmpty());
	}

	@Test
	void refusesWhatIsNotAPackageOfAKnownKind() throws Exception {
		// A zip with no package relationships to a known main part is refused, as is a path that
		// does not exist.
		assertThrows(Docx4JException.class, () -> OpcPackage.load(zip("a.xml", "<a/>")));
		assertThrows(Docx4JException.class, () -> OpcPackage.load(new File("no such file")));
	}
}
