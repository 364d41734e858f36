/**
 * Elements are namespace-qualified but attributes are not, so an attribute in another namespace,
 * such as r:id, must name it.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/presentationml/2006/main", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package org.pptx4j.pml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
