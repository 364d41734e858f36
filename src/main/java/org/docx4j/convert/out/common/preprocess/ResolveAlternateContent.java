package org.docx4j.convert.out.common.preprocess;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.docx4j.TraversalUtil;
import org.docx4j.jaxb.McMode;
import org.docx4j.jaxb.McSelection;
import org.docx4j.jaxb.McSplice;
import org.docx4j.jaxb.ResolvedAlternateContent;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.CommentsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.EndnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FootnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves the {@code mc:AlternateContent} in the parts an export draws to a single branch,
 * splicing that branch into the part's tree.
 *
 * <p>Selection is delegated to {@link McSelection}.</p>
 */
public class ResolveAlternateContent {

	private static Logger log = LoggerFactory.getLogger(ResolveAlternateContent.class);

	/**
	 * @param inPlace whether the package is the caller's own (not a copy); if so, each part
	 *        that had content resolved is logged.
	 * @return how many {@code mc:AlternateContent} were resolved.
	 */
	public static int process(WordprocessingMLPackage wmlPackage, boolean inPlace) {
		int n = 0;
		for ( JaxbXmlPart<?> part : drawnParts(wmlPackage) ) {
			List<ResolvedAlternateContent> records = process(part);
			// The total counts every resolved AlternateContent across all drawn parts.
			n += records.size();
			// Logged only for the caller's own package, because that package is now changed rather
			// than a copy.
			if (!records.isEmpty() && inPlace) {
				log.info(part.getPartName().getName() + ": " + records.size()
						+ " mc:AlternateContent resolved to the branch the exporter draws, in the caller's own package (PP_COMMON_DEEP_COPY is off)");
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Resolved " + n + " mc:AlternateContent for the conversion");
		}
		return n;
	}

	/**
	 * The main document part, followed by the header, footer, footnotes, endnotes and comments
	 * parts it has internal relationships to. External relationships are skipped.
	 */
	static List<JaxbXmlPart<?>> drawnParts(WordprocessingMLPackage pkg) {
		// The LinkedHashSet keeps the main part first and drops a part reached through more than
		// one relationship, so no part is resolved twice.
		Set<JaxbXmlPart<?>> parts = new LinkedHashSet<JaxbXmlPart<?>>();
		MainDocumentPart main = pkg == null ? null : pkg.getMainDocumentPart();
		if (main == null) {
			return new ArrayList<JaxbXmlPart<?>>();
		}
		parts.add(main);
		RelationshipsPart rels = main.getRelationshipsPart(false);
		if (rels != null && rels.getRelationships() != null) {
			for (Relationship rel : rels.getRelationships().getRelationship()) {
				// External targets have no part in the package to resolve.
				if ("External".equals(rel.getTargetMode())) {
					continue;
				}
				Part part = rels.getPart(rel);
				// Other related part types are left as they are.
				if (part instanceof HeaderPart || part instanceof FooterPart
						|| part instanceof FootnotesPart || part instanceof EndnotesPart
						|| part instanceof CommentsPart) {
					parts.add((JaxbXmlPart<?>) part);
				}
			}
		}
		return new ArrayList<JaxbXmlPart<?>>(parts);
	}

	/**
	 * Resolves every in-scope {@code mc:AlternateContent} under the part's root to the branch
	 * {@link McSelection} selects, mutating the part's own tree, and adds the prefixes the
	 * resolved branches need to the root's {@code mc:Ignorable}.
	 *
	 * @return one record per resolved {@code mc:AlternateContent}; empty if nothing needed resolving.
	 */
	public static List<ResolvedAlternateContent> process(JaxbXmlPart<?> part) {
		Object root = part.getJaxbElement();
		if (root == null) {
			return new ArrayList<ResolvedAlternateContent>();
		}

		final List<AlternateContent> found = new ArrayList<AlternateContent>();
		// Collect the AlternateContent a DRAW traversal reaches and whose container is in scope.
		new TraversalUtil(root, new TraversalUtil.CallbackImpl() {
			public List<Object> apply(Object o) {
				// Matches are only collected here. Splicing happens after the traversal ends, so
				// the tree isn't changed under it.
				if (o instanceof AlternateContent && McSplice.inScope(McSplice.effectiveContainer(o))) {
					found.add((AlternateContent)o);
				}
				return null;
			}
		}, McMode.DRAW);

		// An empty result leaves the tree and mc:Ignorable untouched.
		if (found.isEmpty()) {
			return new ArrayList<ResolvedAlternateContent>();
		}

		List<ResolvedAlternateContent> records = McSplice.apply(found, new McSplice.Rule() {
			public Object select(AlternateContent ac) {
				return McSelection.selectedBranch(ac, part);
			}
		});
		// The prefixes come from what was actually resolved, and the root is only touched when at
		// least one AlternateContent was found.
		McSplice.addIgnorable(root, McSplice.ignorablePrefixes(records));
		return records;
	}

}
