package org.docx4j.markdown;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.commonmark.ext.footnotes.FootnoteDefinition;
import org.commonmark.ext.footnotes.FootnoteReference;
import org.commonmark.ext.gfm.strikethrough.Strikethrough;
import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.ext.gfm.tables.TableBody;
import org.commonmark.ext.gfm.tables.TableCell;
import org.commonmark.ext.gfm.tables.TableHead;
import org.commonmark.ext.gfm.tables.TableRow;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Document;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.Link;
import org.commonmark.node.ListBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.docx4j.convert.out.common.writer.LinkTargets;
import org.docx4j.markdown.math.DisplayMath;
import org.docx4j.markdown.math.InlineMath;
import org.docx4j.model.text.CaseMapping;
import org.docx4j.model.text.ImageDescription;
import org.docx4j.model.text.TextBlock;
import org.docx4j.model.text.TextCell;
import org.docx4j.model.text.TextComment;
import org.docx4j.model.text.TextNumbering;
import org.docx4j.model.text.TextOptions;
import org.docx4j.model.text.TextResult;
import org.docx4j.model.text.TextRevision;
import org.docx4j.model.text.TextRow;
import org.docx4j.model.text.TextRun;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.openpackaging.parts.XmlPart;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a CommonMark node tree from a {@link TextResult} (the shared text model), which the commonmark writer then
 * serialises.
 */
class WmlToMarkdown {
	
	private final static Logger log = LoggerFactory.getLogger(WmlToMarkdown.class);
	
	/** One nesting level in twips (1/20 pt) */
	private final static int TWIPS_PER_LEVEL = 720;
	
	/**
	 * A list being built, with its last item and that item's indent, which decide whether a following paragraph
	 * continues the item.
	 */
	private final static class OpenList {
	    OpenList(final ListBlock node, final String numId) {
	        this.node=node; this.numId=numId;
	    }
	    final ListBlock node;
	    final String numId;
	    ListItem lastItem;
	    int itemIndent;
	    /** The number the next item of this ordered list would carry: the last item's value plus one, or null
	        before any numbered item. */
	    Integer nextValue;
	}
	
	private final TextResult result;
	private final TextOptions textOptions;
	private final MarkdownExportOptions options;
	private final WordprocessingMLPackage pkg;
	private final Deque<OpenList> openLists=new ArrayDeque<>();
	/** The last number emitted per level (key <code>numId/level</code>), so a list opened again later continues
	    the sequence rather than restarting it. */
	private final Map<String,Integer> lastValues=new HashMap<>();
	/** The innermost blockquote of the open chain (null when not in a quote), one level deeper per indent step. */
	private BlockQuote openQuote;
	/** The quote depth whose chain is open (0 when none is). */
	private int openQuoteDepth;
	/** >0 inside a table heading, where bold is suppressed (the rendered row is bold already) */
	private int tableHeaderDepth;
	/** True while a table cell's runs are written, where a line break is a <br> */
	private boolean inCell;
	private int imageCounter;
	private boolean linkRefused;

	WmlToMarkdown(TextResult result, WordprocessingMLPackage pkg, MarkdownExportOptions options) {
		this.result=result;
		this.textOptions=result.options();
		this.options=options;
		this.pkg=pkg;
	}

	/**
	 * Walks the model blocks in order, grouping note blocks into footnote definitions and sending
	 * everything else through block. Lists and quotes still open at the end are closed.
	 */
	Document convert() {
		Document document=new Document();
		List<TextBlock> blocks=result.blocks();
		for (int i=0; i<blocks.size(); i++) {
			final TextBlock block=blocks.get(i);
			if (isNote(block)) {
				closeLists();
				closeQuote();
				int last=i;
				// The run of consecutive blocks belonging to the same note becomes one footnote
				// definition. Lists and quotes are closed on both sides, so nothing inside the
				// note continues body content and nothing in the body continues the note.
				while (last+1<blocks.size() && sameNote(block, blocks.get(last+1)))
					last++;
				FootnoteDefinition definition=new FootnoteDefinition(
						noteLabel(block.getNoteType(), block.getNoteNumber(), block.getNoteId()));
				body(blocks.subList(i, last+1), definition);
				closeLists();
				closeQuote();
				trimLeadingMarkerSpace(definition);
				document.appendChild(definition);
				i=last;
			} else {
				// the index of the last block consumed is returned, as a code block takes a run of paragraphs
				i=block(blocks, i, document);
			}
		}
		closeLists();
		closeQuote();
		return document;
	}

	private void body(List<TextBlock> blocks, Node container) {
		// block returns the index of the last block it consumed, so the +1 steps past a whole run
		// of code paragraphs.
		for (int i=0; i<blocks.size(); i=block(blocks, i, container)+1);
	}
	
	private int block(List<TextBlock> blocks, int index, Node container) {
		final TextBlock block=blocks.get(index);
		switch (block.getKind()) {
		case TABLE:
			closeLists();
			closeQuote();
			table(block, container);
			return index;
		case CHART:
			closeLists();
			closeQuote();
			chart(block, container);
			return index;
		default:
			return paragraph(blocks, index, container);
		}
	}

	/** @return the index of the last model block this one consumed (itself, or the last of a run of code
	    paragraphs) */
	private int paragraph(List<TextBlock> blocks, int index, Node container) {
		final TextBlock block=blocks.get(index);
		final String style=block.getStyle();

		if (block.hasBottomBorder() && isEmpty(block)) {
			// Markdown has no rule attribute, a thematic break is the closest
			closeLists();
			closeQuote();
			ThematicBreak thematicBreak=new ThematicBreak();
			thematicBreak.setLiteral("---");
			container.appendChild(thematicBreak);
			return index;
		}

		TextRun displayMath=soleDisplayMath(block);
		if (displayMath!=null) {
			closeLists();
			closeQuote();
			DisplayMath math=new DisplayMath();
			math.setLiteral(latex(displayMath));
			container.appendChild(math);
			return index;
		}

		// A code paragraph joins the consecutive run of code paragraphs of its own story into one fenced block
		if (isCodeParagraph(block)) {
			closeLists();
			closeQuote();
			StringBuilder literal=new StringBuilder();
			int last=index;
			for (int j=index; j<blocks.size(); j++) {
				final TextBlock b=blocks.get(j);
				// The run stops at a table or chart, at a paragraph that is not code, or at a
				// paragraph of another story or note.
				if (b.getKind()!=TextBlock.Kind.PARAGRAPH || !isCodeParagraph(b) || !sameStory(block, b))
					break;
				literal.append(codeText(b)).append('\n');
				last=j;
			}
			FencedCodeBlock code=new FencedCodeBlock();
			code.setLiteral(literal.toString());
			container.appendChild(code);
			return last;
		}

		Integer outlineLevel=block.getOutlineLevel();
		// Outline levels 0 to 5 map to headings 1 to 6; for example, outline level 2 gives ###.
		// Deeper levels fall through to plain paragraph handling.
		if (outlineLevel!=null && outlineLevel<=5) {
			closeLists();
			closeQuote();
			Heading heading=new Heading();
			heading.setLevel(outlineLevel+1);
			inlines(block, heading, true);
			container.appendChild(heading);
			return index;
		}

		TextNumbering numbering=block.getNumbering();
		if (numbering!=null) {
			closeQuote();
			if (numbering.isLabel()) {
				// a numbering label is written as bold text leading the paragraph, not as a list
				closeLists();
				final String label=numbering.getLevelText()==null ? "" : numbering.getLevelText().trim();
				Paragraph labelled=inlineParagraph(block, false);
				if (label.length()>0) {
					if (labelled.getFirstChild()!=null)
						labelled.prependChild(new Text(" "));
					StrongEmphasis strong=new StrongEmphasis();
					strong.appendChild(new Text(label));
					labelled.prependChild(strong);
				}
				// A label-less paragraph that has no content is dropped.
				if (labelled.getFirstChild()!=null)
					container.appendChild(labelled);
				return index;
			}
			listParagraph(block, numbering, container);
			return index;
		}

		// While a list is open, an empty paragraph is skipped and any other that is not a quote may continue an
		// open item; if it continues none, the lists are closed.
		if (!openLists.isEmpty() && !"Quote".equals(style) && !"IntenseQuote".equals(style)) {
			if (isEmpty(block))
				return index;
			OpenList into=followOnItem(block, style);
			if (into!=null) {
				// An item holding a second paragraph makes the list loose.
				into.node.setTight(false);
				into.lastItem.appendChild(inlineParagraph(block, true));
				return index;
			}
		}

		closeLists();

		if ("Quote".equals(style) || "IntenseQuote".equals(style)) {
			// a Quote's indent is judged relative to its style's own indent, each further level one quote deeper
			int beyond=value(block.getIndentLeft())-styleIndentLeft(style);
			int depth=1+Math.max(0, beyond)/TWIPS_PER_LEVEL;
			appendToQuote(depth, inlineParagraph(block, true), container);
			return index;
		}

		closeQuote();
		Paragraph paragraph=inlineParagraph(block, true);
		if (paragraph.getFirstChild()!=null)
			container.appendChild(paragraph);
		return index;
	}

	private Paragraph inlineParagraph(TextBlock block, boolean withListLabel) {
		Paragraph paragraph=new Paragraph();
		inlines(block, paragraph, withListLabel);
		return paragraph;
	}

	private static boolean isEmpty(TextBlock block) {
		for (TextRun r : block.getRuns()) {
			if (r.getKind()==TextRun.Kind.TEXT && !r.getText().isEmpty())
				return false;
			if (r.getKind()==TextRun.Kind.IMAGE || r.getKind()==TextRun.Kind.NOTE_REFERENCE)
				return false;		// a picture or marker on its own line is content all the same
		}
		return true;
	}

	/** The display-math run of a paragraph that holds nothing else and is not in a tracked change, else null. */
	private static TextRun soleDisplayMath(TextBlock block) {
		TextRun found=null;
		for (TextRun r : block.getRuns()) {
			// Empty text runs are ignored. Any other run, including a second math run,
			// disqualifies the paragraph.
			if (r.getKind()==TextRun.Kind.TEXT && r.getText().isEmpty())
				continue;
			if (found==null && r.isDisplayMath() && r.getRevision()==null)
				found=r;
			else
				return null;
		}
		return found;
	}

	/** A LaTeX math run's formula, the <code>$</code> (or, for display math, <code>$$</code>) delimiters of the
	    model's stored form stripped. */
	private static String latex(TextRun run) {
		String s=run.getText();
		int d=run.isDisplayMath() ? 2 : 1;
		// For example, "$$x+1$$" gives "x+1". A string shorter than both delimiters together is
		// returned unchanged.
		return s.length()>=2*d ? s.substring(d, s.length()-d) : s;
	}

	/** The style ids that mark a code paragraph. */
	private static final Set<String> CODE_STYLES=new HashSet<>(Arrays.asList(
			"SourceCode", "Code", "HTMLPreformatted", "MacroText"));
	
	/** A code paragraph, judged by its style id, with a fallback for a paragraph the model marks monospace as a
	    whole, unless one of its text runs is monospace of its own. */
	private static boolean isCodeParagraph(TextBlock block) {
		String style=block.getStyle();
		// A paragraph with no style is never code, even when it is monospace.
		if (style==null)
			return false;
		if (CODE_STYLES.contains(style))
			return true;
		if (!block.isMonospace())
			return false;
		for (TextRun r : block.getRuns()) {
			if (r.getKind()==TextRun.Kind.TEXT && r.isMonospace())
				return false;
		}
		return true;
	}

	/** Paragraphs fuse into one code block only within the same story, and within a note only the same note. */
	private static boolean sameStory(TextBlock a, TextBlock b) {
		// Two blocks outside any note both have null note ids and so compare equal here.
		return a.getStory()==b.getStory() && Objects.equals(a.getNoteId(), b.getNoteId());
	}

	/** The text of a code paragraph: its text runs as written and its field codes, a tracked change keeping its
	    markers. */
	private String codeText(TextBlock block) {
		StringBuilder sb=new StringBuilder();
		List<TextRun> runs=block.getRuns();
		// Groups runs by tracked change as runs() does. The markers are appended as plain
		// characters because the code literal is written verbatim.
		for (int i=0; i<runs.size();) {
			TextRevision revision=runs.get(i).getRevision();
			int j=i;
			while (j<runs.size() && sameMarker(revision, runs.get(j).getRevision()))
				j++;
			if (revision!=null)
				sb.append(open(revision));
			for (int k=i; k<j; k++) {
				TextRun r=runs.get(k);
				if (r.getKind()==TextRun.Kind.TEXT)
					sb.append(CaseMapping.written(r, textOptions));
				else if (r.getKind()==TextRun.Kind.FIELD_CODE)
					sb.append(r.getText());
			}
			if (revision!=null)
				sb.append(close(revision));
			i=j;
		}
		return sb.toString();
	}

	private static int value(Integer i) {
		return i==null ? 0 : i;
	}

	/** styleId to the effective left indent of that style, memoised */
	private final Map<String,Integer> styleIndents=new HashMap<>();
	private final static String SVG="image/svg+xml";
	
	private int styleIndentLeft(final String styleId) {
		// Zero is cached too, so a style whose lookup failed or found no indent is not resolved
		// again.
		Integer cached=styleIndents.get(styleId);
		if (cached!=null)
			return cached;
		int left=0;
		try {
			if (pkg!=null && pkg.getMainDocumentPart()!=null
					&& pkg.getMainDocumentPart().getStyleDefinitionsPart(false)!=null) {
				PPr pPr=new PPr();
				PPrBase.PStyle pStyle=new PPrBase.PStyle();
				pStyle.setVal(styleId);
				pPr.setPStyle(pStyle);
				PPr effective=pkg.getMainDocumentPart().getPropertyResolver().getEffectivePPr(pPr);
				if (effective!=null && effective.getInd()!=null) {
					// When no left indent is given, the start indent stands in for it.
					BigInteger l=effective.getInd().getLeft()!=null ? effective.getInd().getLeft()
							: effective.getInd().getStart();
					if (l!=null)
						left=l.intValue();
				}
			}
		} catch (Exception e) {
			log.debug("No indent for style {}: {}", styleId, e.getMessage());
		}
		styleIndents.put(styleId, left);
		return left;
	}
	
	/** Reuse the open chain while it stays at the same depth, otherwise start afresh below the container */
	private void appendToQuote(final int depth, final Paragraph paragraph, final Node container) {
		// A change of depth starts a new chain beside the old one rather than nesting into it.
		// Depth 2 followed by depth 3 gives two separate top-level quotes.
		if (openQuote==null || depth!=openQuoteDepth) {
			closeQuote();
			BlockQuote outer=new BlockQuote();
			BlockQuote inner=outer;
			// Depth 3 builds three nested quotes, and the paragraph goes into the innermost one.
			for (int d=1; d<depth; d++) {
				BlockQuote next=new BlockQuote();
				inner.appendChild(next);
				inner=next;
			}
			container.appendChild(outer);
			openQuote=inner;
			openQuoteDepth=depth;
		}
		openQuote.appendChild(paragraph);
	}

	private void closeQuote() {
		openQuote=null;
		openQuoteDepth=0;
	}
	
	/**
	 * The open list whose last item a paragraph continues, testing from the innermost level outwards; the deeper
	 * lists are closed when an outer one matches. A <code>ListParagraph</code> continues any item, any other style
	 * needs a positive indent at least that of the item.
	 */
	private OpenList followOnItem(TextBlock block, String style) {
		int indent=value(block.getIndentLeft());
		boolean listParagraph="ListParagraph".equals(style);
		int deeper=0;
		// The deque iterates from its head, where push puts the newest list, so the innermost list
		// is tried first. Every list passed over before a match counts as deeper and is popped.
		for (OpenList open : openLists) {
			if (open.lastItem!=null
					&& (listParagraph || (indent>0 && indent>=open.itemIndent))) {
				for (int k=0; k<deeper; k++)
					openLists.pop();
				return open;
			}
			deeper++;
		}
		return null;
	}

	private void listParagraph(TextBlock block, TextNumbering numbering, Node container) {
		final int ilvl=numbering.getLevel();
		// Keying by the abstract definition when there is one lets instances that share a
		// definition count as one sequence in lastValues.
		final String numId=numbering.getAbstractNumId()!=null ? numbering.getAbstractNumId() : numbering.getNumId();
		final Integer value=numbering.getValue();
		// A numbering with no format is treated as a bullet. createListBlock makes the same
		// choice, so both decide the same kind of list.
		final boolean bullet=numbering.isBullet() || numbering.getFormat()==null;

		// Going back to a shallower level closes every deeper list. For example, a level-0 item
		// after a level-2 item leaves only the outermost list open.
		while (openLists.size()>ilvl+1)
			openLists.pop();
		// at the top level a different numbering definition starts a new list
		if (openLists.size()==ilvl+1 && !openLists.peek().numId.equals(numId) && ilvl==0)
			openLists.pop();
		// switching between bullets and numbers starts a new list
		if (openLists.size()==ilvl+1 && (openLists.peek().node instanceof BulletList)!=bullet)
			openLists.pop();
		// Only an explicit false loosens the list. A null contextual spacing counts as tight.
		final boolean tight=!Boolean.FALSE.equals(block.getContextualSpacing());
		if (openLists.size()==ilvl+1 && value!=null && openLists.peek().nextValue!=null
				&& !value.equals(openLists.peek().nextValue)) {
			// a number that does not continue the sequence can only be written as the start of a new list
			openLists.pop();
		}
		// Missing levels are created one by one. Only the item's own level takes its value; an
		// intermediate level continues from lastValues, or starts at the default when it has none.
		while (openLists.size()<ilvl+1) {
			final int level=openLists.size();
			ListBlock listBlock=createListBlock(numbering, level==ilvl, tight,
					level==ilvl ? value : lastValues.get(numId+"/"+level));
			if (openLists.isEmpty())
				appendList(container, listBlock);
			else {
				OpenList parent=openLists.peek();
				// A level-1 item that arrives before any level-0 item needs an empty parent item,
				// because a sublist cannot hang directly on a list.
				if (parent.lastItem==null) {
					// a sublist with no item to hang on gets an empty one
					parent.lastItem=new ListItem();
					parent.node.appendChild(parent.lastItem);
				}
				appendList(parent.lastItem, listBlock);
			}
			openLists.push(new OpenList(listBlock, numId));
		}

		OpenList target=openLists.peek();
		// one loose item makes the whole list loose
		if (!tight)
			target.node.setTight(false);
		ListItem item=new ListItem();
		item.appendChild(inlineParagraph(block, false));
		target.node.appendChild(item);
		target.lastItem=item;
		// This indent is what followOnItem compares later paragraphs against.
		target.itemIndent=value(block.getIndentLeft());
		if (target.node instanceof OrderedList && value!=null) {
			target.nextValue=value+1;
			// The value itself is stored, not value+1. createListBlock uses it directly as the
			// start of a reopened list.
			lastValues.put(numId+"/"+ilvl, value);
		}
	}

	private ListBlock createListBlock(TextNumbering numbering, boolean own, boolean tight, Integer count) {
		final boolean bullet=numbering.isBullet() || numbering.getFormat()==null;
		ListBlock listBlock;
		if (bullet) {
			listBlock=new BulletList();
		} else {
			final OrderedList ordered=new OrderedList();
			// A known count wins over the definition's start. The definition's start is used only
			// for the item's own top-level list when no value is known.
			if (count!=null) {
				// 1 is the default start and is not written
				if (count!=1)
					ordered.setMarkerStartNumber(count);
			} else if (own && numbering.getLevel()==0 && numbering.getStart()>1) {
				ordered.setMarkerStartNumber(numbering.getStart());
			}
			listBlock=ordered;
		}
		listBlock.setTight(tight);
		return listBlock;
	}

	/** Two same-kind lists directly side by side must render differently, or they would read as one list: the
	    second switches its bullet marker or number delimiter. */
	private static void appendList(Node parent, ListBlock list) {
		Node previous=parent.getLastChild();
		// The delimiter alternates between "." and ")", and the bullet marker between "*" and "-".
		// This alternation is relative to the previous sibling only.
		if (list instanceof OrderedList && previous instanceof OrderedList)
			((OrderedList)list).setMarkerDelimiter(")".equals(((OrderedList)previous).getMarkerDelimiter())
					? "." : ")");
		else if (list instanceof BulletList && previous instanceof BulletList)
			((BulletList)list).setMarker("*".equals(((BulletList)previous).getMarker()) ? "-" : "*");
		parent.appendChild(list);
	}

	private void closeLists() {
		// lastValues is kept, so a list opened later can continue its sequence
		openLists.clear();
	}

	private void table(TextBlock table, Node container) {
		TableBlock tableBlock=new TableBlock();
		TableHead head=new TableHead();
		TableBody body=new TableBody();
		tableBlock.appendChild(head);

		// leading header rows form the heading; a table declaring none still needs one, so its first row is it
		List<TextRow> rows=table.getRows();
		int headerRows=0;
		// Only a leading run of header rows counts. A header row after a body row stays in the
		// body.
		while (headerRows<rows.size() && rows.get(headerRows).isHeader())
			headerRows++;
		if (headerRows==0 && !rows.isEmpty())
			headerRows=1;

		if (headerRows>0)
			head.appendChild(headerRow(rows.subList(0, headerRows)));

		for (int r=headerRows; r<rows.size(); r++) {
			TableRow row=new TableRow();
			for (TextCell cell : rows.get(r).getCells()) {
				row.appendChild(tableCell(cell, false));
				// A cell spanning 3 grid columns is followed by 2 empty cells, so the row keeps
				// one cell per column.
				for (int s=1; s<cell.getGridSpan(); s++)
					row.appendChild(emptyCell(false));
			}
			body.appendChild(row);
		}

		// an empty body is left out
		if (body.getFirstChild()!=null)
			tableBlock.appendChild(body);
		container.appendChild(tableBlock);
	}

	/** A GFM table has a single header row, so several header rows become one, by grid column, the cells of a
	    column separated by <code> / </code>, the alignment taken from the first paragraph of the column's first
	    cell. */
	private TableRow headerRow(List<TextRow> rows) {
		TableRow row=new TableRow();
		if (rows.size()==1) {
			for (TextCell cell : rows.get(0).getCells()) {
				row.appendChild(tableCell(cell, true));
				for (int s=1; s<cell.getGridSpan(); s++)
					row.appendChild(emptyCell(true));
			}
			return row;
		}
		// rows carrying different cell counts still fill every column
		int width=0;
		for (TextRow r : rows) {
			int w=0;
			for (TextCell c : r.getCells())
				w+=Math.max(1, c.getGridSpan());
			width=Math.max(width, w);
		}
		List<List<TextCell>> columns=new ArrayList<>();
		for (int g=0; g<width; g++)
			columns.add(new ArrayList<>());
		for (TextRow r : rows) {
			int g=0;
			for (TextCell c : r.getCells()) {
				// A vertically merged continuation adds no text, but its span still advances the
				// column index.
				if (!c.isMergeContinue())
					columns.get(g).add(c);
				// For example, with spans 2 and 1, the cells land in columns 0 and 2.
				g+=Math.max(1, c.getGridSpan());
			}
		}
		for (List<TextCell> column : columns) {
			TableCell cell=emptyCell(true);
			TableCell.Alignment alignment=null;
			if (!column.isEmpty()) {
				final List<TextBlock> first=paragraphsOf(column.get(0));
				if (!first.isEmpty())
					alignment=cellAlignment(first.get(0));
			}
			InlineSink sink=new InlineSink(cell);
			tableHeaderDepth++;
			try {
				boolean first=true;
				for (TextCell c : column) {
					// The separator goes only between non-empty cells, so "Q1" above an empty cell
					// stays "Q1" with no trailing " / ".
					if (isEmpty(c))
						continue;
					if (!first)
						sink.text(" / ", false, false, false);
					first=false;
					cellContent(c, cell, sink);
				}
			} finally {
				tableHeaderDepth--;
			}
			sink.flush();
			// This replaces whatever alignment cellContent took from the column's cells, so the
			// first cell of the column decides.
			cell.setAlignment(alignment);
			row.appendChild(cell);
		}
		return row;
	}

	private static boolean isEmpty(TextCell cell) {
		for (TextBlock b : cell.getBlocks()) {
			if (b.getKind()==TextBlock.Kind.TABLE) {
				for (TextRow r : b.getRows())
					for (TextCell c : r.getCells())
						if (!isEmpty(c))
							return false;
			} else if (b.getKind()==TextBlock.Kind.PARAGRAPH && !isEmpty(b))
				return false;
		}
		return true;
	}

	private TableCell tableCell(TextCell textCell, boolean header) {
		TableCell cell=emptyCell(header);
		if (textCell.isMergeContinue())
			return cell;				// a vertically merged continuation stays empty
		InlineSink sink=new InlineSink(cell);
		if (header)
			tableHeaderDepth++;
		try {
			cellContent(textCell, cell, sink);
		} finally {
			if (header)
				tableHeaderDepth--;
		}
		sink.flush();
		return cell;
	}

	private void cellContent(TextCell textCell, TableCell cell, InlineSink sink) {
		boolean first=true;
		List<TextBlock> paragraphs=paragraphsOf(textCell);
		// The first paragraph sets the alignment only if none is set yet.
		if (cell.getAlignment()==null && !paragraphs.isEmpty())
			cell.setAlignment(cellAlignment(paragraphs.get(0)));
		inCell=true;
		for (TextBlock b : paragraphs) {
			if (isEmpty(b))
				continue;
			// Paragraphs within a cell are joined by a <br> node.
			if (!first)
				sink.node(htmlBr());
			first=false;
			runs(b, sink);
		}
		inCell=false;
	}

	/**
	 * The cell's paragraphs in order, those of nested tables hoisted into the cell flow, as a GFM table cell cannot
	 * hold a table.
	 */
	private static List<TextBlock> paragraphsOf(TextCell cell) {
		List<TextBlock> out=new ArrayList<>();
		for (TextBlock b : cell.getBlocks()) {
			if (b.getKind()==TextBlock.Kind.TABLE) {
				for (TextRow r : b.getRows())
					for (TextCell c : r.getCells())
						out.addAll(paragraphsOf(c));
			} else if (b.getKind()==TextBlock.Kind.PARAGRAPH)
				out.add(b);
		}
		return out;
	}

	private TableCell emptyCell(boolean header) {
		TableCell cell=new TableCell();
		cell.setHeader(header);
		return cell;
	}

	/** A line break inside a table cell, where a bare <code>\n</code> would end the row. */
	private static HtmlInline htmlBr() {
		return raw("<br>");
	}

	private static HtmlInline raw(String literal) {
		HtmlInline node=new HtmlInline();
		node.setLiteral(literal);
		return node;
	}

	private static TableCell.Alignment cellAlignment(TextBlock block) {
		if (block.getAlignment()==null)
			return null;
		switch (block.getAlignment()) {
		case "center": return TableCell.Alignment.CENTER;
		// "end" is treated as right. Left, both and any other value give no alignment.
		case "end":
		case "right": return TableCell.Alignment.RIGHT;
		default: return null;
		}
	}

	private void chart(TextBlock block, Node container) {
		if (block.getChart()!=null) {
			Paragraph note=new Paragraph();
			note.appendChild(new Text(block.getChart().getNote()));
			container.appendChild(note);
		}
		if (block.getChartTitle()!=null && !block.getChartTitle().isEmpty()) {
			Paragraph title=new Paragraph();
			title.appendChild(new Text(block.getChartTitle()));
			container.appendChild(title);
		}
		if (block.getChartHeader().isEmpty())
			return;
		TableBlock table=new TableBlock();
		TableHead head=new TableHead();
		head.appendChild(chartRow(block.getChartHeader(), true, block.getChartHeader()));
		table.appendChild(head);
		if (!block.getChartRows().isEmpty()) {
			TableBody body=new TableBody();
			for (List<String> r : block.getChartRows())
				body.appendChild(chartRow(r, false, block.getChartHeader()));
			table.appendChild(body);
		}
		container.appendChild(table);
	}

	/** Cells after the leading columns with empty headings (and always after the first) are right-aligned */
	private static TableRow chartRow(List<String> cells, boolean header, List<String> headings) {
		TableRow row=new TableRow();
		int labels=0;		// leading columns with empty headings hold labels, left on the left
		// Example: with headings "", "Q1", "Q2", labels is 1, so column 0 stays left and columns 1
		// and 2 are right-aligned.
		while (labels<headings.size() && headings.get(labels).isEmpty())
			labels++;
		for (int i=0; i<cells.size(); i++) {
			TableCell cell=new TableCell();
			cell.setHeader(header);
			// With no empty leading heading, labels is 0, and the max keeps the first column left
			// all the same.
			if (i>=Math.max(labels, 1))
				cell.setAlignment(TableCell.Alignment.RIGHT);
			// an empty value stays an empty cell
			if (!cells.get(i).isEmpty())
				cell.appendChild(new Text(cells.get(i)));
			row.appendChild(cell);
		}
		return row;
	}

	// -- notes and text boxes ---------------------------------------------------------------------

	/**
	 * A block of a footnote, endnote or text box story ({@link TextBlock.Story#FOOTNOTE},
	 * {@link TextBlock.Story#ENDNOTE}, {@link TextBlock.Story#TEXT_BOX}) that carries a note type.
	 */
	private static boolean isNote(TextBlock block) {
		return block.getNoteType()!=null && (block.getStory()==TextBlock.Story.FOOTNOTE
				|| block.getStory()==TextBlock.Story.ENDNOTE
				|| block.getStory()==TextBlock.Story.TEXT_BOX);
	}

	private static boolean sameNote(TextBlock a, TextBlock b) {
		// a is always a note here, since convert checks isNote first, so a's note type is not
		// null.
		return isNote(b) && a.getNoteType().equals(b.getNoteType())
				&& Objects.equals(a.getNoteId(), b.getNoteId());
	}

	private static String noteLabel(String type, int number, String id) {
		boolean foot="footnote".equals(type);
		// Footnote 3 is labelled "3" and endnote 3 "e3". A text-box block counts as not "footnote"
		// and so takes the "e" prefix too.
		if (number>0)
			return foot ? Integer.toString(number) : "e"+number;
		return (foot ? "f-" : "e-")+id;		// a note with no number is labelled by its id
	}

	/** Drops a leading space from the first text of the definition's first paragraph. */
	private static void trimLeadingMarkerSpace(FootnoteDefinition definition) {
		Node paragraph=definition.getFirstChild();
		// Only a first paragraph that opens with plain text is touched, and only one space is
		// removed.
		if (paragraph instanceof Paragraph && paragraph.getFirstChild() instanceof Text) {
			Text text=(Text)paragraph.getFirstChild();
			if (text.getLiteral()!=null && text.getLiteral().startsWith(" "))
				text.setLiteral(text.getLiteral().substring(1));
		}
	}

	// -- inlines ----------------------------------------------------------------------------------

	/**
	 * Merges consecutive text of the same formatting into one text node, wrapped in emphasis, strikethrough and
	 * sup/sub as needed.
	 */
	private static final class InlineSink {
		final Node parent;
		final StringBuilder buf=new StringBuilder();
		boolean bold, italic, strike;
		TextRun.VerticalAlignment vertical=TextRun.VerticalAlignment.BASELINE;
		
		InlineSink(final Node parent) {
			this.parent=parent;
		}
		
		void text(final String s, final boolean b, final boolean i, final boolean st) {
			text(s, b, i, st, TextRun.VerticalAlignment.BASELINE);
		}
		
		void text(final String s, final boolean b, final boolean i, final boolean st,
				final TextRun.VerticalAlignment v) {
			// Any change of formatting ends the text gathered so far. The new formatting is taken
			// on even when nothing is buffered.
			if ((b!=bold) || (i!=italic) || (st!=strike) || (v!=vertical)) {
				if (buf.length()>0)
					flush();
				bold=b; italic=i; strike=st; vertical=v;
			}
			buf.append(s);
		}
		
		void node(final Node n) {
			flush();
			parent.appendChild(n);
		}
		
		void flush() {
			if (buf.length()==0)
				return;
			String s=buf.toString();
			buf.setLength(0);
			// White space at the edges of bold, italic or struck text goes outside the delimiters,
			// as GFM reads no emphasis that begins or ends with it.
			final boolean marked=bold || italic || strike;
			int start=0, end=s.length();
			while (marked && start<end && Character.isWhitespace(s.charAt(start)))
				start++;
			while (marked && end>start && Character.isWhitespace(s.charAt(end-1)))
				end--;
			if (start>0)
				parent.appendChild(new Text(s.substring(0, start)));
			if (start<end)
				wrap(new Text(s.substring(start, end)));
			if (end<s.length())
				parent.appendChild(new Text(s.substring(end)));
		}

		private void wrap(Node n) {
			// Strong is innermost, then emphasis, then strikethrough. The sup or sub tags go
			// outside all three.
			if (bold) {
				StrongEmphasis strong=new StrongEmphasis();
				strong.appendChild(n);
				n=strong;
			}
			if (italic) {
				Emphasis em=new Emphasis();
				em.appendChild(n);
				n=em;
			}
			if (strike) {
				Strikethrough st=new Strikethrough("~~");
				st.appendChild(n);
				n=st;
			}
			String tag=tag(vertical);
			if (tag!=null)
				parent.appendChild(raw("<"+tag+">"));
			parent.appendChild(n);
			if (tag!=null)
				parent.appendChild(raw("</"+tag+">"));
		}
	}

	/** The html form of vertical text position (GFM has none) */
	private static String tag(TextRun.VerticalAlignment vertical) {
		switch (vertical==null ? TextRun.VerticalAlignment.BASELINE : vertical) {
		case SUPERSCRIPT: return "sup";
		case SUBSCRIPT: return "sub";
		default: return null;
		}
	}

	private void inlines(TextBlock block, Node parent, boolean withListLabel) {
		InlineSink sink=new InlineSink(parent);
		final boolean hasLabel=withListLabel && block.getListLabel()!=null
				&& !block.getListLabel().trim().isEmpty();
		if (hasLabel)
			sink.text(block.getListLabel().replace('\t', ' '), false, false, false);
		runs(block, sink);
		sink.flush();
	}
	
	/** Each run of runs sharing a tracked change is marked as one span */
	private void runs(TextBlock block, InlineSink sink) {
		List<TextRun> runs=block.getRuns();
		for (int i=0; i<runs.size();) {
			TextRevision revision=runs.get(i).getRevision();
			int j=i;
			while (j<runs.size() && sameMarker(revision, runs.get(j).getRevision()))
				j++;
			if (revision!=null)
				open(revision, sink);
			linked(runs.subList(i, j), sink);
			if (revision!=null)
				sink.node(raw(close(revision)));
			i=j;
		}
	}

	/** Runs sharing a hyperlink target become one Link node */
	private void linked(List<TextRun> runs, InlineSink sink) {
		for (int i=0; i<runs.size();) {
			String target=runs.get(i).getLink();
			int j=i;
			while (j<runs.size() && Objects.equals(target, runs.get(j).getLink()))
				j++;
			// A refused target is warned about only once per converter; later refusals go to
			// debug.
			if (target!=null && !LinkTargets.isSafe(target)) {
				String message=LinkTargets.refusedMessage(target);
				if (linkRefused)
					log.debug(message);
				else
					log.warn(message);
				linkRefused=true;			// the text of the span survives, the anchor does not
				target=null;
			}
			if (target==null) {
				for (int k=i; k<j; k++)
					run(runs.get(k), sink);
			} else {
				Link link=new Link(target, null);
				InlineSink linkSink=new InlineSink(link);
				for (int k=i; k<j; k++)
					run(runs.get(k), linkSink);
				linkSink.flush();
				sink.node(link);
			}
			i=j;
		}
	}

	private void run(TextRun run, InlineSink sink) {
		switch (run.getKind()) {
		case TEXT:
			text(run, sink);
			break;
		case FIELD_CODE:
		case LIST_LABEL:
			sink.text(run.getText(), false, false, false);
			break;
		case NOTE_REFERENCE:
			// A reference is written only when both notes and note references are enabled.
			if (textOptions.isNotes() && textOptions.isNoteReferences())
				sink.node(new FootnoteReference(noteLabel(run.getNoteType(), run.getNoteNumber(), run.getNoteId())));
			break;
		case COMMENT_REFERENCE:
			TextComment comment=result.comments().get(run.getCommentId());
			// A comment is written only at its root. A reply whose parent is known is skipped
			// here, because it follows its parent, and so it is not written twice.
			if (comment!=null && (comment.getParentId()==null
					|| !result.comments().containsKey(comment.getParentId()))) {
				comment(comment, sink);
				for (TextComment reply : comment.getReplies())
					comment(reply, sink);
			}
			break;
		case IMAGE:
			image(run, sink);
			break;
		case PAGE_MARKER:
			if (textOptions.isPageMarkers())
				sink.text("[page "+run.getPageNumber()+"]", false, false, false);
			break;
		default:
			break;
		}
	}

	private void text(TextRun run, InlineSink sink) {
		final String value=CaseMapping.written(run, textOptions);
		if (value.isEmpty())
			return;
		if (run.isMath()) {
			// math is written as inline LaTeX
			String latex=latex(run);
			if (!latex.isEmpty())
				sink.node(new InlineMath(latex, false));
			return;
		}
		// Bold is dropped inside a table heading.
		final boolean bold=run.isBold() && tableHeaderDepth==0;	// the rendered row is bold already
		// The -1 limit keeps trailing empty strings, so "a\n" gives "a" and "" and the final break
		// is still emitted.
		final String[] lines=value.split("\n", -1);		// a line break within the run becomes a break node
		for (int l=0; l<lines.length; l++) {
			if (l>0)
				sink.node(inCell ? htmlBr() : new HardLineBreak());
			if (lines[l].isEmpty())
				continue;
			if (run.isMonospace()) {
				// a monospace run becomes a code span per line
				String tag=tag(run.getVerticalAlignment());
				if (tag!=null)
					sink.node(raw("<"+tag+">"));
				// Each line becomes its own code span. Bold, italic and strike are not applied to
				// it.
				sink.node(new Code(lines[l]));
				if (tag!=null)
					sink.node(raw("</"+tag+">"));
				continue;
			}
			// superscript/subscript can only cross as html (GFM has neither form)
			sink.text(lines[l], bold, run.isItalic(), run.isStrike(), run.getVerticalAlignment());
		}
	}
	
	/**
	 * Whether two runs share one tracked-change span: the same type, and the same author and date as far as the
	 * markup detail writes them.
	 */
	private boolean sameMarker(TextRevision a, TextRevision b) {
		if ((a==null) || (b==null))
			return a==b;
		if (a.getType()!=b.getType())
			return false;
		switch (textOptions.getMarkupDetail()) {
		case AUTHOR: return Objects.equals(a.getAuthor(), b.getAuthor());
		case AUTHOR_DATE: return Objects.equals(a.getAuthor(), b.getAuthor())
				&& Objects.equals(a.getDate(), b.getDate());
		default: return true;	// no detail is written, so none needs to be kept apart
		}
	}
	
	private String open(TextRevision revision) {
		return (revision.getType()==TextRevision.Type.INSERTION ? "{++" : "{--")+detail(revision.getAuthor(), revision.getDate());
	}
	
	private void open(TextRevision revision, InlineSink sink) {
		// the marker is a raw node so the writer does not escape it
		sink.node(raw(revision.getType()==TextRevision.Type.INSERTION ? "{++" : "{--"));
		detail(revision.getAuthor(), revision.getDate(), sink);
	}
	
	private void detail(String author, String date, InlineSink sink) {
		String d=detail(author, date);
		if (!d.isEmpty())
			sink.text(d, false, false, false);
	}
	
	private static String close(TextRevision revision) {
		return revision.getType()==TextRevision.Type.INSERTION ? "++}" : "--}";
	}
	
	private String detail(String author, String date) {
		switch (textOptions.getMarkupDetail()) {
		case AUTHOR: return (author==null ? "" : author)+": ";
		// An author "A" with date D gives "A, D: ". A null author or date is left out, though the
		// ": " always stays.
		case AUTHOR_DATE: return (author==null ? "" : author)+(date==null ? "" : ", "+date)+": ";
		default: return "";
		}
	}

	private void comment(TextComment comment, InlineSink sink) {
		sink.node(raw("{>>"));
		detail(comment.getAuthor(), comment.getDate(), sink);
		sink.text(CaseMapping.written(comment, textOptions), false, false, false);
		sink.node(raw("<<}"));
	}

	private void image(TextRun run, InlineSink sink) {
		final Part part=run.getImage()==null ? null : run.getImage().getPart();
		// An image that cannot be extracted keeps an empty destination, so the picture still
		// appears with its alt text.
		String destination="";
		try {
			if (part instanceof BinaryPartAbstractImage)
				destination=imageDestination(((BinaryPartAbstractImage)part).getBytes(), part.getContentType(), part);
			else if (part instanceof XmlPart && SVG.equals(part.getContentType()))
				destination=imageDestination(((XmlPart)part).getXML().getBytes(StandardCharsets.UTF_8),
						SVG, part);
			else
				// the description still stands as the alt text
				log.debug("A picture with no image part: its alt text, with no destination");
		} catch (Exception e) {
			log.warn("Could not extract an image: its alt text, with no destination", e);
		}
		final ImageDescription description=run.getDescription();
		Image image=new Image(destination, null);
		image.appendChild(new Text(description==null ? "" : description.getText()));
		sink.node(image);
	}
	
	/** A self-contained data: URI when no image directory is set, else the name of the file written there,
	    prefixed by the image target URI if one is given. */
	private String imageDestination(final byte[] bytes, final String contentType, final Part imagePart)
			throws Exception {
		if (options.getImageDirPath()==null) {
			String base64=Base64.getEncoder().encodeToString(bytes);
			return "data:"+contentType+";base64,"+base64;
		}
		String ext=extensionFor(contentType, imagePart);
		// The counter belongs to this converter, so names run image1, image2 and so on within one
		// conversion. A file of the same name in the directory is overwritten.
		String fileName="image"+(++imageCounter)+"."+ext;
		File dir=new File(options.getImageDirPath());
		// The result of mkdirs is not checked. A directory that cannot be made fails when the
		// stream is opened, and that failure reaches the catch in image.
		dir.mkdirs();
		try (FileOutputStream out=new FileOutputStream(new File(dir, fileName))) {
			out.write(bytes);
		}
		// With a target URI "img", the destination becomes "img/image1.png".
		return options.getImageTargetUri()!=null && !options.getImageTargetUri().isEmpty()
				? options.getImageTargetUri()+"/"+fileName : fileName;
	}

	/** The file extension for a content type, else the one of the part's name ("bin" if it has none). */
	private static String extensionFor(String contentType, Part part) {
		switch (contentType==null ? "" : contentType) {
		case "image/png": return "png";
		case "image/jpeg": return "jpg";
		case "image/gif": return "gif";
		case "image/bmp": return "bmp";
		case "image/tiff": return "tif";
		case SVG: return "svg";
		case "image/x-emf": return "emf";
		case "image/x-wmf": return "wmf";
		default:
			// For a content type not listed, the extension of the part name is used.
			String name=part.getPartName().getName();
			int dot=name.lastIndexOf('.');
			return dot>=0 ? name.substring(dot+1) : "bin";
		}
	}

}
