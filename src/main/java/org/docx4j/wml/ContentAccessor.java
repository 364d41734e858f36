package org.docx4j.wml;

import java.util.List;

/** A model object with a content list. */
public interface ContentAccessor {

	List<Object> getContent();
}
