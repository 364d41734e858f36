/**
 * Binds this package's classes to the Office encryption namespace, with qualified elements.
 */
@jakarta.xml.bind.annotation.XmlSchema(namespace = "http://schemas.microsoft.com/office/2006/encryption", elementFormDefault = jakarta.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.docx4j.com.microsoft.schemas.office.x2006.encryption;
