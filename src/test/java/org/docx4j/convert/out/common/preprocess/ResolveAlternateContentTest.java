/*
 * Checks that ResolveAlternateContent.process replaces each mc:AlternateContent in the main
 * document, a header and a footnotes part by the content of its understood branch. It also adds
 * the chosen Choice's prefix to the part's mc:Ignorable. Objects are captured before processing so
 * the test can see what was replaced, reparented or left untouched. The header is then processed a
 * second time to show that nothing remains.
 */
package org.docx4j.convert.out.common.preprocess;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.FootnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.wml.CTFootnotes;
import org.docx4j.wml.Hdr;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.Text;
import org.junit.jupiter.api.Test;

class ResolveAlternateContentTest {

	/**
	 * Declares x as the WordprocessingML namespace, so a Choice that requires x is understood; the
	 * wps prefix in RUN_AC is never declared, so that run falls back.
	 */
	static final String X = " xmlns:x='" + W + "'";

	static String ac(String choice, String fallback) {
		return "<mc:AlternateContent" + X + "><mc:Choice Requires='x'>" + choice + "</mc:Choice><mc:Fallback>"
				+ fallback + "</mc:Fallback></mc:AlternateContent>";
	}

	static final String RUN_AC = "<w:r><mc:AlternateContent><mc:Choice Requires='wps'><w:t>shape</w:t></mc:Choice>"
			+ "<mc:Fallback><w:t>picture</w:t></mc:Fallback></mc:AlternateContent></w:r>";

	/**
	 * A paragraph holding a run-level AlternateContent, followed by a body-level one. Its Choice
	 * holds a paragraph and a nested AlternateContent, and its Fallback holds another such pair.
	 */
	static final String BODY = "<w:p>" + RUN_AC + "</w:p>"
			+ ac("<w:p/>" + ac("<w:p/>", ""), "<w:p/>" + ac("<w:p/>", "<w:p/>"));

	static String text(R r) {
		return ((Text) XmlUtils.unwrap(r.getContent().get(0))).getValue();
	}

	@Test
	void resolvesTheDrawnPartsToTheBranchThatIsUnderstood() throws Exception {
		WordprocessingMLPackage pkg = load(docx(BODY,
				"word/_rels/document.xml.rels", rels("header", "header1.xml", "footnotes", "footnotes.xml"),
				"word/header1.xml", "<w:hdr" + NS + " mc:Ignorable='w14'>" + ac("<w:p/>", "") + "</w:hdr>",
				"word/footnotes.xml", "<w:footnotes" + NS + "><w:footnote w:id='1'><w:p>" + RUN_AC
						+ "</w:p></w:footnote></w:footnotes>"));
		List<Object> body = pkg.getMainDocumentPart().getContent();
		AlternateContent outer = (AlternateContent) body.get(1);
		// The nested AlternateContent inside the outer Fallback, which resolving the outer one
		// should discard rather than touch.
		Object undrawn = outer.getFallback().getAny().get(1);

		// Five counts the run's AlternateContent, the outer one and the one nested in its Choice
		// in the body, plus one each in the header and the footnote.
		assertEquals(5, ResolveAlternateContent.process(pkg, true));

		R run = (R) ((P) body.get(0)).getContent().get(0);
		assertEquals("picture", text(run), "wps is not understood: the Fallback");
		assertSame(run, ((Text) XmlUtils.unwrap(run.getContent().get(0))).getParent());
		// The outer AlternateContent at index 1 is replaced by the Choice's paragraph and the
		// nested Choice's paragraph, giving three body items.
		assertEquals(3, body.size(), "the Choice's paragraph, then the nested AlternateContent's");
		assertSame(pkg.getMainDocumentPart().getJaxbElement().getBody(), ((P) body.get(2)).getParent());
		assertSame(undrawn, outer.getFallback().getAny().get(1), "left alone");
		assertEquals("x", pkg.getMainDocumentPart().getJaxbElement().getIgnorable());

		HeaderPart header = (HeaderPart) pkg.getMainDocumentPart().getRelationshipsPart().getPart("rId1");
		Hdr hdr = header.getJaxbElement();
		assertTrue(hdr.getContent().get(0) instanceof P);
		// The header's existing w14 is kept and x is appended after a space.
		assertEquals("w14 x", hdr.getIgnorable());
		FootnotesPart notes = (FootnotesPart) pkg.getMainDocumentPart().getRelationshipsPart().getPart("rId2");
		P note = (P) ((CTFootnotes) notes.getJaxbElement()).getFootnote().get(0).getContent().get(0);
		assertEquals("picture", text((R) note.getContent().get(0)));

		// A second pass finds nothing to resolve and does not add x again.
		assertTrue(ResolveAlternateContent.process(header).isEmpty());
		assertEquals("w14 x", hdr.getIgnorable());
	}
}
