package org.docx4j.jaxb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.docx4j.XmlUtils;
import org.docx4j.mce.AlternateContent;
import org.docx4j.mce.McIgnorable;
import org.docx4j.wml.BlockContainer;
import org.docx4j.wml.CTSdtContentCell;
import org.docx4j.wml.CTSdtContentRow;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tr;
import org.jvnet.jaxb.lang.Child;

/** Puts the content of an mc:AlternateContent's branch in place of the AlternateContent. */
public final class McSplice {

	private McSplice() {}

	/** Picks the branch of an AlternateContent; null for none. */
	public interface Rule {
		Object select(AlternateContent ac);
	}

	/** A branch's live content; empty for anything else. */
	public static List<Object> contentOf(Object branch) {
		if (branch instanceof AlternateContent.Choice) {
			return ((AlternateContent.Choice) branch).getAny();
		} else if (branch instanceof AlternateContent.Fallback) {
			return ((AlternateContent.Fallback) branch).getAny();
		}
		return Collections.emptyList();
	}

	/** The first ancestor of o that is not an AlternateContent, Choice or Fallback. */
	public static Object effectiveContainer(Object o) {
		Object p = parentOf(o);
		while (p instanceof AlternateContent || p instanceof AlternateContent.Choice
				|| p instanceof AlternateContent.Fallback) {
			p = parentOf(p);
		}
		return p;
	}

	private static Object parentOf(Object o) {
		return o instanceof Child ? ((Child) o).getParent() : null;
	}

	/** Whether the container has a content list that a splice can edit. */
	public static boolean inScope(Object container) {
		return container instanceof ContentAccessor;
	}

	public static boolean isRowContainer(Object container) {
		return container instanceof Tbl || container instanceof CTSdtContentRow;
	}

	public static boolean isCellContainer(Object container) {
		return container instanceof Tr || container instanceof CTSdtContentCell;
	}

	/** The body, a cell, a header or footer, a note, a comment, or a block sdt's content. */
	public static boolean isBlockContainer(Object container) {
		return container instanceof BlockContainer;
	}

	/**
	 * In list order, puts the content of the branch the rule selects (nothing for null) in place
	 * of each AlternateContent in its parent's list, and makes that parent the parent of what moved.
	 */
	public static List<ResolvedAlternateContent> apply(List<AlternateContent> acs, Rule rule) {
		List<ResolvedAlternateContent> records = new ArrayList<ResolvedAlternateContent>();
		for (AlternateContent ac : acs) {
			Object parent = ac.getParent();
			List<Object> list = parent instanceof ContentAccessor ? ((ContentAccessor) parent).getContent()
					: contentOf(parent);
			int i = list.indexOf(ac);
			if (i < 0) {
				continue;
			}
			Object branch = rule.select(ac);
			List<Object> moved = new ArrayList<Object>(contentOf(branch));
			list.remove(i);
			list.addAll(i, moved);
			for (Object o : moved) {
				Object u = XmlUtils.unwrap(o);
				if (u instanceof Child) {
					((Child) u).setParent(parent);
				}
			}
			records.add(new ResolvedAlternateContent(ac, parent, branch, moved));
		}
		return records;
	}

	/** The Requires prefixes of the Choices that were selected. */
	public static Set<String> ignorablePrefixes(List<ResolvedAlternateContent> records) {
		Set<String> prefixes = new LinkedHashSet<String>();
		for (ResolvedAlternateContent r : records) {
			if (r.getBranch() instanceof AlternateContent.Choice) {
				prefixes.addAll(McSelection.requires((AlternateContent.Choice) r.getBranch()));
			}
		}
		return prefixes;
	}

	/** Adds the prefixes not yet there to the root's mc:Ignorable. */
	public static void addIgnorable(Object root, Set<String> prefixes) {
		if (!(root instanceof McIgnorable)) {
			return;
		}
		McIgnorable r = (McIgnorable) root;
		String ignorable = r.getIgnorable() == null ? "" : r.getIgnorable().trim();
		Set<String> all = new LinkedHashSet<String>(ignorable.isEmpty() ? List.of() : List.of(ignorable.split("\\s+")));
		if (all.addAll(prefixes)) {
			r.setIgnorable(String.join(" ", all));
		}
	}
}
