/**
 * Puts the relationships classes in the package-relationships namespace, qualifies their child
 * elements, and binds fields directly rather than getters.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/package/2006/relationships", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package org.docx4j.relationships;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
