/*
 * Comments part, read by JaxbXmlPart into a Comments model.
 */
package org.docx4j.openpackaging.parts.WordprocessingML;

import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.wml.Comments;

public class CommentsPart extends JaxbXmlPart<Comments> {
}
