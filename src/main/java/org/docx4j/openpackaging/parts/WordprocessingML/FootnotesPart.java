/*
 * Footnotes part, unmarshalled by JaxbXmlPart into a CTFootnotes.
 */
package org.docx4j.openpackaging.parts.WordprocessingML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.wml.CTFootnotes;

public class FootnotesPart extends JaxbXmlPart<CTFootnotes> {
}
