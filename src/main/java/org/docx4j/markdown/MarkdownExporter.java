package org.docx4j.markdown;

import java.util.List;

import org.commonmark.ext.footnotes.FootnotesExtension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.renderer.markdown.MarkdownRenderer;
import org.docx4j.markdown.math.MathExtension;
import org.docx4j.model.text.TextResult;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

/** Writes a document's text as GitHub-flavoured Markdown, with footnotes and LaTeX math. */
public final class MarkdownExporter {

	private static final MarkdownRenderer RENDERER = MarkdownRenderer.builder()
			.extensions(List.of(TablesExtension.create(), StrikethroughExtension.create(),
					FootnotesExtension.create(), MathExtension.create()))
			.build();

	private MarkdownExporter() {}

	/**
	 * @param pkg the document the text is of (for style indents); may be null
	 * @param options where images go; null to embed them
	 */
	public static String toMarkdown(TextResult result, WordprocessingMLPackage pkg, MarkdownExportOptions options) {
		return RENDERER.render(new WmlToMarkdown(result, pkg,
				options == null ? new MarkdownExportOptions() : options).convert());
	}
}
