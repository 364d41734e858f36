/*
 * Footer part, unmarshalled by JaxbXmlPart into an Ftr.
 */
package org.docx4j.openpackaging.parts.WordprocessingML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.wml.Ftr;

public class FooterPart extends JaxbXmlPart<Ftr> {
}
