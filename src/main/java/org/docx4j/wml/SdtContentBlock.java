/*
 * Holds the content of a block-level sdt, inheriting BlockContainer unchanged.
 */
package org.docx4j.wml;

public class SdtContentBlock extends BlockContainer {
}
