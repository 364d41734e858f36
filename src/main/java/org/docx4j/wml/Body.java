/*
 * The w:body; all content handling comes from BlockContainer.
 */
package org.docx4j.wml;


public class Body extends BlockContainer {
}
