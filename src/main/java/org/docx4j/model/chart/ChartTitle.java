package org.docx4j.model.chart;

import org.docx4j.dml.chart.CTTitle;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The text of a chart's or an axis's title. */
public final class ChartTitle {

	static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	private final String text;

	private ChartTitle(String text) {
		this.text = text;
	}

	/**
	 * The title's own text: the runs of its rich text, a line per paragraph, or the cached
	 * values of its string reference. A title without text of its own shows defaultText.
	 *
	 * @return null for no title
	 */
	public static ChartTitle of(CTTitle title, String defaultText) {
		if (title == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		if (title.getTx() instanceof Element) {
			Element tx = (Element) title.getTx();
			NodeList paragraphs = tx.getElementsByTagNameNS(A, "p");
			for (int i = 0; i < paragraphs.getLength(); i++) {
				NodeList runs = ((Element) paragraphs.item(i)).getElementsByTagNameNS(A, "t");
				sb.append(i > 0 ? "\n" : "");
				for (int j = 0; j < runs.getLength(); j++) {
					sb.append(runs.item(j).getTextContent());
				}
			}
			NodeList cached = tx.getElementsByTagNameNS(C, "v");
			for (int i = 0; i < cached.getLength(); i++) {
				sb.append(cached.item(i).getTextContent());
			}
		}
		return new ChartTitle(sb.length() > 0 ? sb.toString() : defaultText);
	}

	public String getText() {
		return text;
	}
}
