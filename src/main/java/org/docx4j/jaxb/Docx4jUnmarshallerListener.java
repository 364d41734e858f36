/*
 * Collects each mc:Choice as its unmarshalling finishes, in that order, until a caller takes them
 * after an unmarshal.
 */
package org.docx4j.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.Unmarshaller;

import org.docx4j.mce.AlternateContent;

/** An unmarshal listener that queues the mc:Choices it sees. */
public class Docx4jUnmarshallerListener extends Unmarshaller.Listener {

	private final List<AlternateContent.Choice> choices = new ArrayList<AlternateContent.Choice>();

	@Override
	public void afterUnmarshal(Object target, Object parent) {
		if (target instanceof AlternateContent.Choice) {
			choices.add((AlternateContent.Choice) target);
		}
	}

	/** Drains the queued choices. */
	public List<AlternateContent.Choice> takeChoices() {
		// Copies the list before clearing it, so the caller owns the result and the next unmarshal
		// starts from an empty queue.
		List<AlternateContent.Choice> taken = new ArrayList<AlternateContent.Choice>(choices);
		choices.clear();
		return taken;
	}
}
