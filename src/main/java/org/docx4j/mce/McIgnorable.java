package org.docx4j.mce;

/** A part's root element, which carries mc:Ignorable. */
public interface McIgnorable {

	String MC = "http://schemas.openxmlformats.org/markup-compatibility/2006";

	/** The space-separated prefixes whose markup a consumer may ignore. */
	String getIgnorable();

	void setIgnorable(String value);
}
