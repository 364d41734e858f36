package org.docx4j.model.fields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.xml.bind.JAXBElement;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Text;

/**
 * The numbers of the document's LISTNUM fields, in document order. Each field counts on at its
 * level ({@code \l}, 1 by default) of its list (the name, if it gives one): {@code \s} sets the
 * number, and a shallower level restarts the deeper ones.
 */
public final class ListNumbers {

	private final List<Integer> numbers = new ArrayList<Integer>();
	private final Map<String, int[]> lists = new HashMap<String, int[]>();

	private ListNumbers() {}

	public static ListNumbers of(WordprocessingMLPackage pkg) {
		ListNumbers l = new ListNumbers();
		// The instruction of each complex field open in the walk, innermost last; null once read.
		List<StringBuilder> open = new ArrayList<StringBuilder>();
		FieldSources.walk(pkg, o -> {
			if (o instanceof CTSimpleField) {
				l.count(((CTSimpleField) o).getInstr());
			} else if (o instanceof R) {
				for (Object c : ((R) o).getContent()) {
					Object u = c instanceof JAXBElement ? ((JAXBElement<?>) c).getValue() : c;
					if (u instanceof FldChar && ((FldChar) u).getFldCharType() == STFldCharType.BEGIN) {
						open.add(new StringBuilder());
					} else if (u instanceof FldChar && !open.isEmpty()) {
						StringBuilder instr = open.remove(open.size() - 1);
						if (instr != null) {
							l.count(instr.toString());
						}
						if (((FldChar) u).getFldCharType() == STFldCharType.SEPARATE) {
							open.add(null);
						}
					} else if (u instanceof Text && !open.isEmpty() && open.get(open.size() - 1) != null
							&& "instrText".equals(((JAXBElement<?>) c).getName().getLocalPart())) {
						open.get(open.size() - 1).append(((Text) u).getValue());
					}
				}
			}
		});
		return l;
	}

	private void count(String instr) {
		FieldInstruction ins = FieldInstruction.parse(instr);
		if (!"LISTNUM".equals(ins.getName())) {
			return;
		}
		String name = "";
		int level = 1;
		Integer start = null;
		List<String> p = ins.getParameters();
		for (int i = 0; i < p.size(); i++) {
			if ("\\l".equalsIgnoreCase(p.get(i)) && i + 1 < p.size()) {
				level = Math.max(1, Math.min(9, Integer.parseInt(p.get(++i))));
			} else if ("\\s".equalsIgnoreCase(p.get(i)) && i + 1 < p.size()) {
				start = Integer.valueOf(p.get(++i));
			} else if (!p.get(i).startsWith("\\") && i == 0) {
				name = FieldInstruction.unquote(p.get(i));
			}
		}
		int[] counters = lists.computeIfAbsent(name, k -> new int[10]);
		counters[level] = start != null ? start : counters[level] + 1;
		for (int deeper = level + 1; deeper < counters.length; deeper++) {
			counters[deeper] = 0;
		}
		numbers.add(counters[level]);
	}

	/** The number of each LISTNUM field, by the ordinal of the field in document order. */
	public List<Integer> getNumbers() {
		return Collections.unmodifiableList(numbers);
	}
}
