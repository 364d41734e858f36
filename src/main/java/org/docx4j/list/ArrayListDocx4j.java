package org.docx4j.list;

import java.util.ArrayList;

import org.jvnet.jaxb.lang.Child;

/** A list whose owner becomes the parent of each {@link Child} added to it. */
public class ArrayListDocx4j<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final Object parent;

	public ArrayListDocx4j(Object parent) {
		this.parent = parent;
	}

	@Override
	public boolean add(T e) {
		adopt(e);
		return super.add(e);
	}

	@Override
	public void add(int index, T e) {
		adopt(e);
		super.add(index, e);
	}

	private void adopt(T e) {
		if (e instanceof Child) {
			((Child) e).setParent(parent);
		}
	}
}
