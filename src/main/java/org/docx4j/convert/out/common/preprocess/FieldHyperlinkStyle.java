/*
 * Finds the ids of the hyperlink character styles, then walks the main document content in order,
 * clearing those styles from runs that fall inside qualifying field results. A single stack of
 * open fields is shared across the whole recursion. A complex field is pushed at its begin, marked
 * at its separate and popped at its end. A simple field stays open only while its children are
 * walked. Hyperlink elements pass an inLink flag down. leftOff makes the decision for each run,
 * and the count of cleared runs is logged at debug level.
 */
package org.docx4j.convert.out.common.preprocess;

import jakarta.xml.bind.JAXBElement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.docx4j.TraversalUtil;
import org.docx4j.XmlUtils;
import org.docx4j.jaxb.McMode;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes the hyperlink character style (Hyperlink / FollowedHyperlink) from runs in the
 * main document that lie in the result of a REF or PAGEREF field, or in the result of a TOC
 * field while also inside a hyperlink or the result of a HYPERLINK field.
 */
public class FieldHyperlinkStyle {

	private static Logger log = LoggerFactory.getLogger(FieldHyperlinkStyle.class);

	public static void process(WordprocessingMLPackage wmlPackage) {
		Set<String> ids = hyperlinkStyleIds(wmlPackage.getMainDocumentPart().getStyleDefinitionsPart());
		// Without any hyperlink style there is nothing to clear, so the document is not walked.
		if (ids.isEmpty()) {
			return;
		}
		// The deque is shared by every recursion level, so a field that begins in one paragraph
		// and ends in a later one stays open across the paragraphs between.
		int n = walk(wmlPackage.getMainDocumentPart().getContent(), new ArrayDeque<Field>(), false, ids);
		if (n > 0 && log.isDebugEnabled()) {
			log.debug("Hyperlink style left off " + n + " runs in fields");
		}
	}

	/**
	 * Matches on the style's display name, ignoring case, but collects the style ids that runs
	 * refer to. Only character styles count. A missing part or styles element gives an empty set.
	 */
	static Set<String> hyperlinkStyleIds(StyleDefinitionsPart sdp) {
		Set<String> ids = new HashSet<String>();
		if (sdp == null || sdp.getJaxbElement() == null) {
			return ids;
		}
		for (Style s : sdp.getJaxbElement().getStyle()) {
			String name = s.getName() == null ? null : s.getName().getVal();
			if ("character".equals(s.getType()) && s.getStyleId() != null
					&& ("hyperlink".equalsIgnoreCase(name) || "followedhyperlink".equalsIgnoreCase(name))) {
				ids.add(s.getStyleId());
			}
		}
		return ids;
	}

	// One open field. instr accumulates the instruction text (the field name is the first
	// word there); inResult flips once we've seen the field's "separate".
	private static class Field {
		final StringBuilder instr = new StringBuilder();
		boolean inResult;

		Field(String instr) {
			this.instr.append(instr);
		}

		/**
		 * Takes the first space-separated word of the trimmed instruction and upper-cases it; for
		 * " pageref _Toc1 \h " that gives "PAGEREF".
		 */
		String name() {
			String n = instr.toString().trim();
			int sp = n.indexOf(' ');
			return (sp < 0 ? n : n.substring(0, sp)).toUpperCase();
		}
	}

	/**
	 * Checks every open field that is in its result, at any nesting depth. A REF or PAGEREF
	 * decides at once. A TOC counts only together with an enclosing hyperlink element or HYPERLINK
	 * field result. For example, a run in a HYPERLINK result nested in a TOC result returns true,
	 * while one in a bare TOC result returns false.
	 */
	private static boolean leftOff(Deque<Field> fields, boolean inLink) {
		boolean tocInResult = false;
		boolean hyperlinkInResult = false;
		for (Field f : fields) {
			if (!f.inResult) {
				continue;
			}
			String n = f.name();
			if (n.equals("REF") || n.equals("PAGEREF")) {
				return true;
			}
			if (n.equals("TOC")) {
				tocInResult = true;
			}
			if (n.equals("HYPERLINK")) {
				hyperlinkInResult = true;
			}
		}
		return tocInResult && (inLink || hyperlinkInResult);
	}

	// Tracks the open fields (complex and simple) while walking, and counts the runs stripped.
	private static int walk(List<Object> content, Deque<Field> fields, boolean inLink, Set<String> ids) {
		if (content == null) {
			return 0;
		}
		int n = 0;
		for (Object o : content) {
			o = XmlUtils.unwrap(o);
			if (o instanceof org.docx4j.wml.R) {
				org.docx4j.wml.R r = (org.docx4j.wml.R) o;
				for (Object c : r.getContent()) {
					Object cu = XmlUtils.unwrap(c);
					if (cu instanceof FldChar) {
						STFldCharType t = ((FldChar) cu).getFldCharType();
						if (t == STFldCharType.BEGIN) {
							// Its name is known only after the following instrText has been
							// appended.
							fields.push(new Field(""));
						}
						else if (t == STFldCharType.SEPARATE && !fields.isEmpty()) {
							fields.peek().inResult = true;
						}
						else if (t == STFldCharType.END && !fields.isEmpty()) {
							fields.pop();
						}
					}
					else if (c instanceof JAXBElement) {
						// The element name separates instrText from other Text in the run. Text is
						// appended only while the innermost field is still in its instruction.
						if (cu instanceof Text && "instrText".equals(((JAXBElement) c).getName().getLocalPart())
								&& !fields.isEmpty() && !fields.peek().inResult) {
							String v = ((Text) cu).getValue();
							if (v != null) {
								fields.peek().instr.append(v);
							}
						}
					}
				}
				// The run's own fldChars are handled first, so a run that holds a separate is
				// already judged as being in the result.
				if (r.getRPr() != null && r.getRPr().getRStyle() != null
						&& ids.contains(r.getRPr().getRStyle().getVal())
						&& leftOff(fields, inLink)) {
					r.getRPr().setRStyle(null);
					n++;
				}
			}
			else if (o instanceof CTSimpleField) {
				CTSimpleField f = (CTSimpleField) o;
				// A simple field carries its instruction as an attribute and all its children are
				// result, so it is pushed already in result.
				fields.push(new Field(f.getInstr() == null ? "" : f.getInstr()));
				fields.peek().inResult = true;
				n += walk(f.getContent(), fields, inLink, ids);
				fields.pop();
			}
			else if (o instanceof org.docx4j.wml.P.Hyperlink) {
				// The inLink flag is passed down rather than stored, so it ends with the element.
				n += walk(((org.docx4j.wml.P.Hyperlink) o).getContent(), fields, true, ids);
			}
			else {
				List<Object> children = TraversalUtil.getChildrenImpl(o, McMode.ALL);
				if (children != null) {
					n += walk(children, fields, inLink, ids);
				}
			}
		}
		return n;
	}

}
