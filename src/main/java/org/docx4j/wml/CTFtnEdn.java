/*
 * One footnote or endnote; its block content comes from BlockContainer.
 */
package org.docx4j.wml;


public class CTFtnEdn extends BlockContainer {
}
