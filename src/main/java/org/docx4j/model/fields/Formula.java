package org.docx4j.model.fields;

/** Numbers as a document writes them. */
public final class Formula {

	private Formula() {}

	/** A document's decimal symbol, thousands separator and list separator. */
	public static final class Symbols {

		final char decimal;
		final char thousands;
		final char list;

		public Symbols(char decimal, char thousands, char list) {
			this.decimal = decimal;
			this.thousands = thousands;
			this.list = list;
		}
	}

	/**
	 * The number a text writes in the document's symbols (a sign, digits with thousands
	 * separators, one decimal symbol), else null.
	 */
	public static Double number(String text, Symbols symbols) {
		String s = text == null ? "" : text.trim();
		StringBuilder n = new StringBuilder();
		boolean digits = false;
		boolean decimal = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				n.append(c);
				digits = true;
			} else if (i == 0 && (c == '-' || c == '+')) {
				n.append(c);
			} else if (c == symbols.decimal && !decimal) {
				n.append('.');
				decimal = true;
			} else if (c != symbols.thousands || decimal || !digits) {
				return null;
			}
		}
		return digits ? Double.valueOf(n.toString()) : null;
	}
}
