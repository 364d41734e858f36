package org.docx4j.jaxb;

import jakarta.xml.bind.ValidationEvent;
import jakarta.xml.bind.ValidationEventHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs what unmarshalling reports and goes on, except after a fatal error. */
public class JaxbValidationEventHandler implements ValidationEventHandler {

	private static final Logger log = LoggerFactory.getLogger(JaxbValidationEventHandler.class);

	public boolean handleEvent(ValidationEvent event) {
		if (event.getSeverity() == ValidationEvent.FATAL_ERROR) {
			log.error(event.getMessage());
			return false;
		}
		// The model leaves out what nothing reads, so unexpected elements are routine.
		log.debug(event.getMessage());
		return true;
	}
}
