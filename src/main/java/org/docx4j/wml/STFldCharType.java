/*
 * Lists the three complex-field boundary kinds; XmlEnumValue maps each constant to its lowercase
 * attribute value.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ST_FldCharType")
@XmlEnum
public enum STFldCharType {
	@XmlEnumValue("begin") BEGIN,
	@XmlEnumValue("separate") SEPARATE,
	@XmlEnumValue("end") END
}
