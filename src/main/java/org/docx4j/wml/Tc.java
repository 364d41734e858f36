/*
 * Binds a table cell, w:tc, inheriting BlockContainer unchanged.
 */
package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tc")
public class Tc extends BlockContainer {
}
