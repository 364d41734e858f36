package org.docx4j.wml;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ftr")
public class Ftr extends BlockContainer {
}
