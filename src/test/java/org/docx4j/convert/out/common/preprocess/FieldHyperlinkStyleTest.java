/*
 * Checks that FieldHyperlinkStyle.process removes a hyperlink character style from runs in the
 * results of REF and PAGEREF fields and of hyperlinks inside a TOC. The style stays on field
 * instructions, on plain TOC results and on runs after the TOC ends. The body is loaded with a
 * styles part whose Hyperlink style has the given type and is processed in place. It is then read
 * back as a map from each run's trimmed text to its style.
 */
package org.docx4j.convert.out.common.preprocess;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.xml.bind.JAXBElement;

import org.docx4j.TraversalUtil;
import org.docx4j.jaxb.McMode;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.R;
import org.junit.jupiter.api.Test;

class FieldHyperlinkStyleTest {

	/**
	 * A complex field's begin, a Hyperlink-styled instruction run and the separate mark; the
	 * result runs and END follow at the call site.
	 */
	static String begin(String instr) {
		return "<w:r><w:fldChar w:fldCharType='begin'/></w:r><w:r><w:rPr><w:rStyle w:val='Hyperlink'/></w:rPr>"
				+ "<w:instrText>" + instr + "</w:instrText></w:r><w:r><w:fldChar w:fldCharType='separate'/></w:r>";
	}

	static final String END = "<w:r><w:fldChar w:fldCharType='end'/></w:r>";

	/**
	 * The TOC field opened in the third paragraph encloses a w:hyperlink and a nested HYPERLINK
	 * field whose END closes only the nested field. The TOC's own END sits at the start of the
	 * fourth paragraph, before the "after" run.
	 */
	static final String BODY = "<w:p>" + begin(" REF _Ref1 \\h ") + r("Hyperlink", "ref")
			+ "<w:ins w:id='9'>" + r("Hyperlink", "inserted") + "</w:ins>" + END + "</w:p>"
			+ "<w:p><w:fldSimple w:instr=' PAGEREF _Toc1 \\h '>" + r("Link2", "pageref") + "</w:fldSimple></w:p>"
			+ "<w:p>" + begin(" TOC \\o ") + r("Hyperlink", "toc")
			+ "<w:hyperlink>" + r("Hyperlink", "tocLink") + "</w:hyperlink>"
			+ begin("HYPERLINK \\l _Toc2") + r("Link2", "tocField") + END
			+ "</w:p><w:p>" + END + r("Hyperlink", "after") + "</w:p>";

	static String styles(String type) {
		// Link2 is named followedHyperlink, so it counts as a hyperlink style by name even though
		// its id differs.
		return "<w:styles" + NS + "><w:style w:type='" + type + "' w:styleId='Hyperlink'><w:name w:val='Hyperlink'/></w:style>"
				+ "<w:style w:type='character' w:styleId='Link2'><w:name w:val='followedHyperlink'/></w:style>"
				+ "<w:style w:type='character' w:styleId='Other'><w:name w:val='Other'/></w:style></w:styles>";
	}

	/** Each run's text, with its style. */
	static Map<String, String> styled(WordprocessingMLPackage pkg) {
		// Later runs with the same text overwrite earlier ones. Keys are trimmed, so the
		// instruction " REF _Ref1 \h " is found under its text without the outer spaces.
		Map<String, String> m = new HashMap<>();
		TraversalUtil.visit(pkg.getMainDocumentPart().getContent(), new TraversalUtil.CallbackImpl() {
			public List<Object> apply(Object o) {
				if (o instanceof R) {
					R r = (R) o;
					for (Object c : r.getContent()) {
						if (c instanceof JAXBElement) {
							String style = r.getRPr() == null || r.getRPr().getRStyle() == null ? null
									: r.getRPr().getRStyle().getVal();
							m.put(((org.docx4j.wml.Text) ((JAXBElement<?>) c).getValue()).getValue().trim(), style);
						}
					}
				}
				return null;
			}
		}, McMode.ALL);
		return m;
	}

	static WordprocessingMLPackage docWithStyles(String type) throws Exception {
		return load(docx(BODY, "word/_rels/document.xml.rels", rels("styles", "styles.xml"),
				"word/styles.xml", styles(type)));
	}

	@Test
	void leavesTheStyleOffRunsInReferenceAndLinkedTocResults() throws Exception {
		WordprocessingMLPackage pkg = docWithStyles("character");
		FieldHyperlinkStyle.process(pkg);
		Map<String, String> s = styled(pkg);
		assertNull(s.get("ref"));
		assertNull(s.get("pageref"));
		// getOrDefault tells apart a run that was never found, which maps to "not found", and one
		// whose style was removed, which maps to null.
		assertNull(s.getOrDefault("inserted", "not found"), "a result run in a tracked insertion");
		assertEquals("Hyperlink", s.get("REF _Ref1 \\h"), "a run in the instruction");
		assertEquals("Hyperlink", s.get("toc"), "a TOC result outside any hyperlink");
		assertNull(s.get("tocLink"));
		assertNull(s.get("tocField"));
		assertEquals("Hyperlink", s.get("after"), "after the TOC's end");
	}

	@Test
	void leavesADocumentWithoutAHyperlinkCharacterStyleAlone() throws Exception {
		// With Hyperlink as a paragraph style, the REF result keeps that style, but Link2 is still
		// cleared.
		WordprocessingMLPackage pkg = docWithStyles("paragraph");
		FieldHyperlinkStyle.process(pkg);
		Map<String, String> s = styled(pkg);
		assertEquals("Hyperlink", s.get("ref"));
		assertNull(s.get("pageref"), "Link2 is still a hyperlink character style by name");
		// A package with no styles part at all is left as it was.
		WordprocessingMLPackage none = load(docx(BODY));
		FieldHyperlinkStyle.process(none);
		assertEquals("Hyperlink", styled(none).get("ref"));
	}
}
