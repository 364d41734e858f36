package org.docx4j.openpackaging.parts.SpreadsheetML;

import org.docx4j.openpackaging.parts.XmlPart;

/** A chartsheet; it is reached for its relationships, its content is not modelled. */
public class ChartsheetPart extends XmlPart {
}
