/*
 * Adds to commonmark's Markdown renderer a node renderer that writes InlineMath and DisplayMath
 * literals raw between dollar delimiters. Declaring $ special makes the renderer escape it in
 * ordinary text.
 */
package org.docx4j.markdown.math;

import java.util.Set;

import org.commonmark.Extension;
import org.commonmark.node.Node;
import org.commonmark.renderer.NodeRenderer;
import org.commonmark.renderer.markdown.MarkdownNodeRendererContext;
import org.commonmark.renderer.markdown.MarkdownNodeRendererFactory;
import org.commonmark.renderer.markdown.MarkdownRenderer;
import org.commonmark.renderer.markdown.MarkdownWriter;

/** Renders the math nodes as Markdown: {@code $…$} and {@code $$…$$}; a {@code $} in text is escaped. */
public class MathExtension implements MarkdownRenderer.MarkdownRendererExtension {

	/**
	 * Instances come only through create.
	 */
	private MathExtension() {}

	public static Extension create() {
		return new MathExtension();
	}

	public void extend(MarkdownRenderer.Builder builder) {
		builder.nodeRendererFactory(new MarkdownNodeRendererFactory() {
			public NodeRenderer create(MarkdownNodeRendererContext context) {
				return new MathRenderer(context.getWriter());
			}

			public Set<Character> getSpecialCharacters() {
				return Set.of('$');
			}
		});
	}

	private static final class MathRenderer implements NodeRenderer {

		private final MarkdownWriter writer;

		MathRenderer(MarkdownWriter writer) {
			this.writer = writer;
		}

		public Set<Class<? extends Node>> getNodeTypes() {
			// Only these two types reach render, so the cast to InlineMath in its else branch
			// holds.
			return Set.of(InlineMath.class, DisplayMath.class);
		}

		public void render(Node node) {
			if (node instanceof DisplayMath) {
				// raw leaves the literal unescaped; block then ends the block so what follows
				// starts a new one.
				writer.raw("$$" + ((DisplayMath) node).getLiteral() + "$$");
				writer.block();
			} else {
				// An inline node marked display gets $$ without ending a block: literal x^2 gives
				// $$x^2$$.
				String delimiter = ((InlineMath) node).isDisplay() ? "$$" : "$";
				writer.raw(delimiter + ((InlineMath) node).getLiteral() + delimiter);
			}
		}
	}
}
