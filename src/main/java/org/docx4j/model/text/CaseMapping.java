package org.docx4j.model.text;

/** Text as it is shown: caps formatting shows it upper-cased, in the options' locale. */
public final class CaseMapping {

	private CaseMapping() {}

	public static String written(TextRun run, TextOptions options) {
		return written(run.getText(), run.isCaps(), options);
	}

	public static String written(TextComment comment, TextOptions options) {
		return written(comment.getText(), comment.isCaps(), options);
	}

	private static String written(String text, boolean caps, TextOptions options) {
		String s = text == null ? "" : text;
		return caps ? s.toUpperCase(options.getLocale()) : s;
	}
}
