/*
 * Checks MarkdownExporter.toMarkdown against a text model built by hand rather than read from a
 * document. The model covers headings, nested lists, labelled numbering, quotes, code, tables,
 * charts, notes, comments, revisions, links, math, images and borders. A small package supplies
 * the styles and image parts the exporter looks up. A second export with image options writes the
 * picture to a directory and links to it there instead of embedding it.
 */
package org.docx4j.markdown;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.docx4j.model.text.ImageDescription;
import org.docx4j.model.text.TextBlock;
import org.docx4j.model.text.TextCell;
import org.docx4j.model.text.TextChart;
import org.docx4j.model.text.TextComment;
import org.docx4j.model.text.TextImage;
import org.docx4j.model.text.TextNumbering;
import org.docx4j.model.text.TextOptions;
import org.docx4j.model.text.TextResult;
import org.docx4j.model.text.TextRevision;
import org.docx4j.model.text.TextRow;
import org.docx4j.model.text.TextRun;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarkdownExporterTest {

	static TextRun text(String s) {
		return new TextRun(TextRun.Kind.TEXT, s);
	}

	static TextBlock p(TextRun... runs) {
		TextBlock b = new TextBlock(TextBlock.Kind.PARAGRAPH);
		b.getRuns().addAll(List.of(runs));
		return b;
	}

	/**
	 * A null value makes a bullet item; otherwise it makes a decimal item numbered with that
	 * value.
	 */
	static TextBlock item(String numId, int level, Integer value, String s) {
		return p(text(s)).numbering(new TextNumbering().numId(numId).level(level).value(value)
				.bullet(value == null).format(value == null ? null : "decimal"));
	}

	static TextCell cell(String s, int span) {
		TextCell c = new TextCell().gridSpan(span);
		c.getBlocks().add(p(text(s)));
		return c;
	}

	static TextRow row(boolean header, TextCell... cells) {
		TextRow r = new TextRow().header(header);
		r.getCells().addAll(List.of(cells));
		return r;
	}

	/**
	 * Relationship ids follow the order given: rId1 is the styles part, rId2 the png and rId3 the
	 * svg. Quote is based on Base and sets its own start indent of 864.
	 */
	static WordprocessingMLPackage pkg() throws Exception {
		return load(docx("<w:p/>", "word/_rels/document.xml.rels", rels("styles", "styles.xml",
						"image", "media/dot.png", "image", "media/dot.svg"),
				"word/styles.xml", "<w:styles" + NS + "><w:style w:type='paragraph' w:styleId='Quote'>"
						+ "<w:basedOn w:val='Base'/><w:pPr><w:ind w:start='864'/></w:pPr></w:style>"
						+ "<w:style w:type='paragraph' w:styleId='Base'><w:pPr><w:ind w:left='100'/></w:pPr></w:style></w:styles>",
				"word/media/dot.png", "PNG", "word/media/dot.svg", "<svg xmlns='http://www.w3.org/2000/svg'/>"));
	}

	static TextRun image(WordprocessingMLPackage pkg, String id) {
		return new TextRun(TextRun.Kind.IMAGE, null).description(new ImageDescription("A dot"))
				.image(new TextImage(pkg.getMainDocumentPart().getRelationshipsPart().getPart(id)));
	}

	@Test
	void writesTheTextModelAsMarkdown(@TempDir File dir) throws Exception {
		WordprocessingMLPackage pkg = pkg();
		TextResult result = new TextResult(new TextOptions().notes(true).noteReferences(true)
				.markupDetail(TextOptions.MarkupDetail.AUTHOR_DATE));
		List<TextBlock> blocks = result.blocks();
		// Outline levels 0 and 2 give # and ### headings.
		blocks.add(p(text("Title")).outlineLevel(0));
		blocks.add(p(text("Part")).outlineLevel(2));
		blocks.add(item("1", 0, null, "one"));
		// Items under numId 2 sit one level deeper, so they are indented two spaces beneath the
		// bullet. After the interrupting paragraph, the item with value 3 is written as 3. rather
		// than renumbered.
		blocks.add(item("2", 1, 1, "a"));
		blocks.add(item("2", 1, 2, "b"));
		blocks.add(p(text("between")));
		blocks.add(item("1", 0, null, "two"));
		blocks.add(item("2", 1, 3, "c"));
		// A label numbering is written as bold level text before the paragraph's text.
		blocks.add(p(text("Scope")).numbering(new TextNumbering().label(true).levelText("Article 1.")));
		// Quote's own 864 counts as the first quote level, and the extra 720 adds one more, giving
		// two > marks rather than three.
		blocks.add(p(text("Deep")).style("Quote").indentLeft(864 + 720));
		// Consecutive Code paragraphs share a single fenced block.
		blocks.add(p(text("int a;")).style("Code"));
		blocks.add(p(text("int b;")).style("Code"));
		TextBlock table = new TextBlock(TextBlock.Kind.TABLE);
		// The two header rows fold into one, and the first column reads "Q / a" because Q spans
		// both columns. A span of two in a body row leaves the second cell empty, and a newline
		// becomes <br>.
		table.getRows().addAll(List.of(row(true, cell("Q", 2)), row(true, cell("a", 1), cell("b", 1)),
				row(false, cell("1", 2)), row(false, cell("x\ny", 2))));
		blocks.add(table);
		// The chart's text is escaped as \[chart\], followed by its title and a table whose Q1
		// column is marked ---: .
		TextBlock chart = new TextBlock(TextBlock.Kind.CHART).chart(new TextChart("[chart]")).chartTitle("Sales");
		chart.getChartHeader().addAll(List.of("", "Q1"));
		chart.getChartRows().add(List.of("East", "5"));
		blocks.add(chart);
		// Expected in this order: a footnote marker, then the comment and its reply, where caps
		// turns the reply into DONE. Then come the insertion with its author and date, the allowed
		// link, the script link's text on its own, inline math as written, and the svg embedded as
		// a base64 data URI.
		blocks.add(p(text("See"), new TextRun(TextRun.Kind.NOTE_REFERENCE, null).noteType("footnote").noteNumber(1),
				new TextRun(TextRun.Kind.COMMENT_REFERENCE, null).commentId("c1"),
				text("added").revision(new TextRevision(TextRevision.Type.INSERTION, "Ann", "2024-01-01")),
				text("ok").link("https://example.org/"), text(" bad").link("javascript:alert(1)"),
				text("$x^2$").math(false), image(pkg, "rId3")));
		blocks.add(p(text("$$E=mc^2$$").math(true)));
		// An empty paragraph with a bottom border becomes a --- rule.
		blocks.add(p().bottomBorder(true));
		blocks.add(p(text(" A note.")).story(TextBlock.Story.FOOTNOTE).noteType("footnote").noteNumber(1));
		// The two paragraphs of footnote 1 are joined under one [^1], with the second indented
		// four spaces after an indented blank line.
		blocks.add(p(text("More.")).story(TextBlock.Story.FOOTNOTE).noteType("footnote").noteNumber(1));
		// The bold "Note: " is written as **Note:**, with its trailing space moved outside the
		// markers.
		blocks.add(p(text("Note: ").bold(true), text("text")));
		TextComment comment = new TextComment("Check").author("Ann");
		TextComment reply = new TextComment("done").author("Bob").parentId("c1").caps(true);
		comment.getReplies().add(reply);
		result.comments().put("c1", comment);
		result.comments().put("c2", reply);

		String md = MarkdownExporter.toMarkdown(result, pkg, null);
		for (String expected : new String[] {
				"# Title\n\n### Part\n\n",
				"- one\n  1. a\n  2. b\n\nbetween\n\n- two\n  3. c\n\n",
				"**Article 1.** Scope\n\n",
				"> > Deep\n\n",
				"```\nint a;\nint b;\n```\n\n",
				"|Q / a|b|\n|---|---|\n|1||\n|x<br>y||\n\n",
				"\\[chart\\]\n\nSales\n\n||Q1|\n|---|---:|\n|East|5|\n\n",
				"See[^1]{>>Ann: Check<<}{>>Bob: DONE<<}{++Ann, 2024-01-01: added++}[ok](https://example.org/) bad$x^2$"
						+ "![A dot](data:image/svg+xml;base64,",
				"\n\n$$E=mc^2$$\n\n---\n\n[^1]: A note.\n    \n    More.\n\n**Note:** text\n"}) {
			assertTrue(md.contains(expected), expected + " in\n" + md);
		}
		assertFalse(md.contains("> > > Deep"), "the Quote style's own indent is its first level");

		TextResult pictures = new TextResult(new TextOptions());
		pictures.blocks().add(p(image(pkg, "rId2")));
		File images = new File(dir, "images");
		String linked = MarkdownExporter.toMarkdown(pictures, pkg,
				new MarkdownExportOptions().imageDirPath(images.getPath()).imageTargetUri("img"));
		// The png is written as image1.png under the image directory, with its bytes copied
		// unchanged, and linked through the target uri.
		assertEquals("![A dot](img/image1.png)\n", linked);
		assertEquals("PNG", Files.readString(new File(images, "image1.png").toPath()));
	}
}
