/*
 * Worksheet part, read by JaxbXmlPart into a Worksheet model.
 */
package org.docx4j.openpackaging.parts.SpreadsheetML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.xlsx4j.sml.Worksheet;

public class WorksheetPart extends JaxbXmlPart<Worksheet> {
}
