/**
 * Puts this package's elements, qualified, in the markup-compatibility namespace, and has JAXB
 * bind fields, not getters.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/markup-compatibility/2006", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package org.docx4j.mce;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
