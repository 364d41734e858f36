package org.docx4j.model.fields;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import jakarta.xml.bind.JAXBElement;

import org.docx4j.TraversalUtil;
import org.docx4j.XmlUtils;
import org.docx4j.jaxb.McMode;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.CTBookmark;
import org.docx4j.wml.CTFtnEdnRef;
import org.docx4j.wml.CTMarkupRange;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.Text;
import org.jvnet.jaxb.lang.Child;

/** The document data that fields read, derived from the main document's body. */
final class FieldSources {

	private FieldSources() {}

	/** Visits the main document's body in document order, as it is drawn. */
	static void walk(WordprocessingMLPackage pkg, Consumer<Object> visitor) {
		if (pkg == null || pkg.getMainDocumentPart() == null) {
			return;
		}
		new TraversalUtil(pkg.getMainDocumentPart().getJaxbElement(), new TraversalUtil.CallbackImpl() {
			public List<Object> apply(Object o) {
				visitor.accept(o);
				return null;
			}
		}, McMode.DRAW);
	}

	/** Each note's number by {@code footnote:id} or {@code endnote:id}, in order of first reference. */
	static Map<String, String> noteNumbers(WordprocessingMLPackage pkg) {
		Map<String, String> numbers = new LinkedHashMap<String, String>();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		walk(pkg, o -> {
			if (o instanceof R) {
				for (Object c : ((R) o).getContent()) {
					if (c instanceof JAXBElement && ((JAXBElement<?>) c).getValue() instanceof CTFtnEdnRef) {
						String type = ((JAXBElement<?>) c).getName().getLocalPart().replace("Reference", "");
						CTFtnEdnRef ref = (CTFtnEdnRef) ((JAXBElement<?>) c).getValue();
						String key = type + ":" + ref.getId();
						// A note with a custom mark does not take a number.
						if (!numbers.containsKey(key) && !ref.isCustomMarkFollows()) {
							numbers.put(key, String.valueOf(counts.merge(type, 1, Integer::sum)));
						}
					}
				}
			}
		});
		return numbers;
	}

	/** Each bookmark's text (the w:t between its start and end), by lower-cased name. */
	static Map<String, String> bookmarkTexts(WordprocessingMLPackage pkg) {
		Map<String, String> texts = new HashMap<String, String>();
		for (Map.Entry<String, List<R>> e : bookmarkRuns(pkg).entrySet()) {
			StringBuilder sb = new StringBuilder();
			for (R r : e.getValue()) {
				for (Object c : r.getContent()) {
					if (c instanceof JAXBElement && "t".equals(((JAXBElement<?>) c).getName().getLocalPart())) {
						sb.append(((Text) ((JAXBElement<?>) c).getValue()).getValue());
					}
				}
			}
			texts.putIfAbsent(e.getKey().toLowerCase(Locale.ROOT), sb.toString());
		}
		return texts;
	}

	/** The runs between each bookmark's start and end, by name. */
	static Map<String, List<R>> bookmarkRuns(WordprocessingMLPackage pkg) {
		Map<String, List<R>> runs = new LinkedHashMap<String, List<R>>();
		Map<String, List<R>> open = new HashMap<String, List<R>>();
		walk(pkg, o -> {
			if (o instanceof CTBookmark) {
				List<R> list = new ArrayList<R>();
				runs.putIfAbsent(((CTBookmark) o).getName(), list);
				open.put(((CTBookmark) o).getId(), list);
			} else if (o instanceof CTMarkupRange) {
				open.remove(((CTMarkupRange) o).getId());
			} else if (o instanceof R) {
				for (List<R> list : open.values()) {
					list.add((R) o);
				}
			}
		});
		return runs;
	}

	/** The 1-based section of the body block holding node in the main document, else null. */
	static Integer sectionOf(Part part, Object node) {
		if (!(part instanceof MainDocumentPart)) {
			return null;
		}
		Body body = ((MainDocumentPart) part).getJaxbElement().getBody();
		Object block = XmlUtils.unwrap(node);
		while (block instanceof Child && ((Child) block).getParent() != body) {
			block = ((Child) block).getParent();
		}
		int section = 1;
		for (Object o : body.getContent()) {
			Object u = XmlUtils.unwrap(o);
			if (u == block) {
				return section;
			}
			if (u instanceof P && ((P) u).getPPr() != null && ((P) u).getPPr().getSectPr() != null) {
				section++;
			}
		}
		return null;
	}
}
