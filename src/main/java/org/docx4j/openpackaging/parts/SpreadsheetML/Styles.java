/*
 * Spreadsheet styles part, unmarshalled by JaxbXmlPart into a CTStylesheet.
 */
package org.docx4j.openpackaging.parts.SpreadsheetML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.xlsx4j.sml.CTStylesheet;

public class Styles extends JaxbXmlPart<CTStylesheet> {
}
