/*
 * Document settings part, unmarshalled by JaxbXmlPart into CTSettings.
 */
package org.docx4j.openpackaging.parts.WordprocessingML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.wml.CTSettings;

public class DocumentSettingsPart extends JaxbXmlPart<CTSettings> {
}
