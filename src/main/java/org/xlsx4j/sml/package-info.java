/**
 * Binds every JAXB class in this package to the SpreadsheetML main namespace with qualified
 * element names, mapping fields rather than getters.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/spreadsheetml/2006/main", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package org.xlsx4j.sml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
