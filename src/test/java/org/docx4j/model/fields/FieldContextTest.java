/*
 * Builds a package with note references, a bookmark, LISTNUM fields, two sections, an inline
 * content control, a document language, settings, variables and core, app and custom properties.
 * It then checks that FieldContext gathers each of these. It also checks that the COMPARE and IF
 * evaluators use that context. An instruction string is parsed by FieldInstruction, its name picks
 * an evaluator through FieldEvaluator.forName, and the evaluator is run with the context.
 */
package org.docx4j.model.fields;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.ZoneId;
import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.P;
import org.docx4j.wml.SdtRun;
import org.junit.jupiter.api.Test;

class FieldContextTest {

	/**
	 * A run holding a footnoteReference or endnoteReference with the given id.
	 */
	static String note(String type, int id) {
		return "<w:r><w:" + type + "Reference w:id='" + id + "'/></w:r>";
	}

	/**
	 * A complex field: begin, instruction, separate, a cached result of 9, then end, each in its
	 * own run.
	 */
	static String complex(String instr) {
		return "<w:r><w:fldChar w:fldCharType='begin'/></w:r><w:r><w:instrText>" + instr + "</w:instrText></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='separate'/></w:r><w:r><w:t>9</w:t></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='end'/></w:r>";
	}

	/**
	 * The expected note numbers follow from this order: footnote 2 gets 1 and endnote 1 gets 1 on
	 * its own counter. Footnote 3 has a custom mark and gets no number. Footnote 4, inside an
	 * insertion, gets 2, and footnote 5 gets 3. The repeated footnote 2 keeps 1. The bookmark
	 * Total spans runs "1" and "2,5", giving the text "12,5". The five LISTNUM fields are expected
	 * to read 1, 1, 2, 2, 5, and \s 5 gives the last one 5. The sectPr ends section 1 with the
	 * first paragraph.
	 */
	static final String BODY = "<w:p>" + note("footnote", 2) + note("endnote", 1)
			+ "<w:r><w:footnoteReference w:customMarkFollows='1' w:id='3'/></w:r>" + "<w:ins w:id='9'>" + note("footnote", 4)
			+ "</w:ins>" + note("footnote", 5) + note("footnote", 2)
			+ "<w:bookmarkStart w:id='0' w:name='Total'/>" + r(null, "1") + r(null, "2,5") + "<w:bookmarkEnd w:id='0'/>"
			+ "<w:fldSimple w:instr=' LISTNUM '/>" + complex(" LISTNUM \\l 2 ") + complex("LISTNUM \\l 2")
			+ "<w:fldSimple w:instr='LISTNUM'/>" + complex("LISTNUM Other \\s 5")
			+ "<w:pPr><w:sectPr/></w:pPr></w:p><w:p>" + r(null, "second section")
			+ "<w:sdt><w:sdtContent>" + r(null, "in a control") + "</w:sdtContent></w:sdt></w:p>";

	/**
	 * The language carries spaces around de-DE, which the test expects trimmed. The settings give
	 * a decimal comma and a semicolon list separator. Manager is set in both the app and the
	 * custom properties, to tell which one wins.
	 */
	static WordprocessingMLPackage pkg() throws Exception {
		return load(zip("_rels/.rels", rels("officeDocument", "word/document.xml",
						"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "docProps/core.xml",
						"extended-properties", "docProps/app.xml", "custom-properties", "docProps/custom.xml"),
				"word/document.xml", document(BODY),
				"word/_rels/document.xml.rels", rels("styles", "styles.xml", "settings", "settings.xml"),
				"word/styles.xml", "<w:styles" + NS + "><w:docDefaults><w:rPrDefault><w:rPr><w:lang w:val=' de-DE '/>"
						+ "</w:rPr></w:rPrDefault></w:docDefaults></w:styles>",
				"word/settings.xml", "<w:settings" + NS + "><w:decimalSymbol w:val=','/><w:listSeparator w:val=';'/>"
						+ "<w:docVars><w:docVar w:name='Client' w:val='ACME'/></w:docVars></w:settings>",
				"docProps/core.xml", "<cp:coreProperties xmlns:cp='urn:cp' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
						+ "<dc:title>Plan</dc:title><dc:creator>Ann</dc:creator></cp:coreProperties>",
				"docProps/app.xml", "<Properties><Company>Co</Company><Manager>Max</Manager><TotalTime>42</TotalTime>"
						+ "</Properties>",
				"docProps/custom.xml", "<Properties><property name='Manager'><lpwstr>Mia</lpwstr></property></Properties>"));
	}

	static String eval(FieldContext ctx, String instr) throws Exception {
		FieldInstruction ins = FieldInstruction.parse(instr);
		return FieldEvaluator.forName(ins.getName()).evaluate(ins, ctx);
	}

	@Test
	void comparesAndChooses() throws Exception {
		FieldContext ctx = FieldContext.of(pkg()).readBookmarks();
		// With the decimal comma, this reads 2.5 > 2.25, which is true.
		assertEquals("1", eval(ctx, "COMPARE 2,5 > 2,25"), "the document's decimal comma");
		// The dot is a group separator here, so the left side is 1000.5, not below 999.
		assertEquals("0", eval(ctx, "COMPARE 1.000,5 < 999"));
		// The lower-case name finds the bookmark Total, whose text 12,5 is compared as 12.5.
		assertEquals("1", eval(ctx, "COMPARE total = 12,5"), "a bookmark operand, read as a number");
		assertEquals("1", eval(ctx, "compare \"a b\" < \"b\""));
		// ? and * in the right operand act as wildcards.
		assertEquals("1", eval(ctx, "COMPARE \"Report 2024.docx\" = \"R?port*.docx\""));
		assertEquals("0", eval(ctx, "COMPARE \"12\" = 12"), "a quoted number is text");
		assertEquals("yes", eval(ctx, "IF 3 >= 3 \"yes\" \"no\""));
		assertEquals("say \"no\"", eval(ctx, "IF 3 <> 3 \"yes\" \"say \\\"no\\\"\""));
		assertEquals("", eval(ctx, "IF 1 = 2 yes"), "a missing branch");
		assertEquals("", eval(ctx, "IF 1 = 2 yes \\* MERGEFORMAT"), "a switch is no branch");
		assertEquals("", eval(ctx, "IF 1 = 2 \\* MERGEFORMAT"), "a switch's argument is no branch");
		assertEquals(Conditional.UNKNOWN_OP, eval(ctx, "COMPARE 1 ~ 2"));
		// A comparison with no right operand yields null rather than a result.
		assertNull(eval(ctx, "IF 1 ="));
		assertNull(FieldEvaluator.forName("PAGE"));
	}

	@Test
	void givesEvaluatorsTheDocumentsData() throws Exception {
		WordprocessingMLPackage pkg = pkg();
		FieldContext ctx = FieldContext.of(pkg).readBookmarks();
		assertEquals("{footnote:2=1, endnote:1=1, footnote:4=2, footnote:5=3}", ctx.noteNumbers().toString());
		assertEquals("12,5", ctx.bookmarks().get("total"));
		assertEquals(2, ctx.bookmarkRuns().get("Total").size());
		// Bookmark lookup ignores case through bookmarks(), while bookmarkRuns() keeps the name as
		// written.
		assertEquals(List.of(1, 1, 2, 2, 5), ctx.listNumbers().getNumbers());

		List<Object> body = pkg.getMainDocumentPart().getContent();
		Object run = ((P) body.get(1)).getContent().get(0);
		// Sections are counted from 1; the run sits in the paragraph after the one whose sectPr
		// ends section 1.
		assertEquals(Integer.valueOf(2), FieldContext.sectionOf(pkg.getMainDocumentPart(), run));
		// The paragraph content may hold a JAXBElement wrapper, so it is unwrapped before the
		// cast.
		SdtRun sdt = (SdtRun) XmlUtils.unwrap(((P) body.get(1)).getContent().get(1));
		Object inSdt = sdt.getSdtContent().getContent().get(0);
		assertEquals(Integer.valueOf(2), FieldContext.sectionOf(pkg.getMainDocumentPart(), inSdt), "a run in an inline sdt");
		assertEquals(Integer.valueOf(1), FieldContext.sectionOf(pkg.getMainDocumentPart(), body.get(0)));
		// A paragraph that is not in the document has no section.
		assertNull(FieldContext.sectionOf(pkg.getMainDocumentPart(), new P()));

		assertEquals("de-DE", FieldContext.documentLanguage(pkg));
		// Property names match in any case, and a custom property takes precedence over the app
		// property of the same name.
		assertEquals("Mia", ctx.properties().getValue("manager"), "a custom property comes first");
		// Author is served from dc:creator and TotalEditingTime from TotalTime.
		assertEquals("Ann", ctx.properties().getValue("Author"));
		assertEquals("Co", ctx.properties().getValue("Company"));
		assertEquals("42", ctx.properties().getValue("TotalEditingTime"));
		assertNull(ctx.properties().getValue("Nothing"));
		assertEquals("ACME", ctx.variables().getValue("Client"));
		assertEquals(pkg.getSourceName(), ctx.getFileName());
		assertTrue(ctx.getFileSize() > 0);

		System.setProperty(OpcPackage.DATE_TIME_ZONE_PROPERTY, "Asia/Tokyo");
		try {
			assertEquals(ZoneId.of("Asia/Tokyo"), ctx.getZone());
			// The zone property applies even to a context with no package.
			assertEquals(ZoneId.of("Asia/Tokyo"), FieldContext.of(null).getZone());
		} finally {
			System.clearProperty(OpcPackage.DATE_TIME_ZONE_PROPERTY);
		}
		// Once the property is cleared, the zone falls back to the system default.
		assertEquals(ZoneId.systemDefault(), ctx.getZone());
		assertTrue(FieldContext.of(null).noteNumbers().isEmpty());
	}
}
