/*
 * Drawing part, read by JaxbXmlPart into a spreadsheet-drawing CTDrawing.
 */
package org.docx4j.openpackaging.parts.DrawingML;

import org.docx4j.dml.spreadsheetdrawing.CTDrawing;
import org.docx4j.openpackaging.parts.JaxbXmlPart;

public class Drawing extends JaxbXmlPart<CTDrawing> {
}
