package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hdr")
public class Hdr extends BlockContainer {
}
