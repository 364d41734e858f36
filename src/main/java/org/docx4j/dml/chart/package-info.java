/**
 * Puts every class here in the chart namespace with qualified elements, and binds fields rather
 * than getters by default.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/drawingml/2006/chart", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package org.docx4j.dml.chart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
