package org.docx4j.jaxb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.parts.JaxbXmlPart;

/** Which branches of an mc:AlternateContent count. */
public final class McSelection {

	private McSelection() {}

	/** ALL: the Choices in order, then the Fallback; DRAW: the selected branch. */
	public static List<Object> branches(AlternateContent ac, McMode mode) {
		if (mode == McMode.DRAW) {
			Object selected = selectedBranch(ac, null);
			return selected == null ? Collections.emptyList() : Collections.singletonList(selected);
		}
		List<Object> branches = new ArrayList<Object>(ac.getChoice());
		if (ac.getFallback() != null) {
			branches.add(ac.getFallback());
		}
		return branches;
	}

	/**
	 * The first Choice whose every Requires prefix resolves to a namespace that the model binds;
	 * else the Fallback; null when there is neither. A prefix is resolved from what was recorded
	 * where the Choice was read, then from the part's root element, then among the well-known
	 * prefixes.
	 *
	 * @param part the part holding ac; may be null
	 */
	public static Object selectedBranch(AlternateContent ac, JaxbXmlPart<?> part) {
		Map<String, String> root = part == null ? null : part.getRootNamespaces();
		for (AlternateContent.Choice choice : ac.getChoice()) {
			boolean understood = true;
			for (String prefix : requires(choice)) {
				String ns = McSourceBindings.namespace(choice, prefix);
				if (ns == null && root != null) {
					ns = root.get(prefix);
				}
				if (ns == null) {
					ns = new NamespacePrefixMappings().getNamespaceURI(prefix);
				}
				understood &= ns != null && Context.namespaces().contains(ns);
			}
			if (understood) {
				return choice;
			}
		}
		return ac.getFallback();
	}

	/** The Requires prefixes of a Choice. */
	static List<String> requires(AlternateContent.Choice choice) {
		String requires = choice.getRequires() == null ? "" : choice.getRequires().trim();
		return requires.isEmpty() ? Collections.emptyList() : List.of(requires.split("\\s+"));
	}
}
