package org.docx4j.openpackaging.parts;

/** A part kept as its bytes. */
public class BinaryPart extends Part {

	private byte[] bytes;

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	protected void read(byte[] bytes) {
		this.bytes = bytes;
	}
}
