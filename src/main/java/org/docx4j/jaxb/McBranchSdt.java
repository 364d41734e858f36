package org.docx4j.jaxb;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;

import org.docx4j.mce.AlternateContent;
import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.CTSdtRow;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtElement;
import org.docx4j.wml.SdtRun;
import org.jvnet.jaxb.lang.Child;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Handles a {@code w:sdt} that sits directly in an {@code mc:Choice} or
 * {@code mc:Fallback} branch of an {@code mc:AlternateContent}.
 *
 * <p>While parsing, such an element is renamed into the sentinel {@link #NAMESPACE}
 * (via {@link #wrap(XMLStreamReader)} for StAX, {@link #wrap(ContentHandler)} for SAX,
 * or {@link #rename(Node)} for DOM), so it is not bound as an ordinary {@code w:sdt}.
 * Afterwards {@link #rebind} binds each such element as the {@link SdtElement} subtype
 * matching its container ({@link #kindFor}); if that fails, the element is restored to
 * {@code w:sdt} and left as a DOM element.
 *
 * <p>{@link #unmarshaller(JAXBContext)} creates an unmarshaller with a {@link Collector}
 * listener; call {@link #rebindAll(Collector, Unmarshaller)} after unmarshalling.
 */
public final class McBranchSdt {

    private static final Logger log = LoggerFactory.getLogger(McBranchSdt.class);

    /** Sentinel namespace a branch-held {@code w:sdt} is renamed into. */
    public static final String NAMESPACE = "urn:docx4j:mc-branch-sdt";
    public static final String PREFIX    = "mcsdt";

    static final String W_NS  = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    static final String MC_NS = "http://schemas.openxmlformats.org/markup-compatibility/2006";

    private McBranchSdt() {
    }

    /**
     * Wraps a StAX reader so that a {@code w:sdt} directly in a branch is reported in the
     * sentinel namespace.  A reader that is already wrapped is returned unchanged.
     */
    public static XMLStreamReader wrap(XMLStreamReader reader) {
        // Returning an existing Delegate keeps one tracking state, so rootNamespaces reads the
        // reader that saw the root element.
        return reader instanceof Delegate ? reader : new Delegate(reader);
    }

    /**
     * The namespaces declared on the root element, as seen by a reader from
     * {@link #wrap(XMLStreamReader)}; {@code null} if the reader was not wrapped or no
     * element has been read yet.
     */
    public static Map<String, String> rootNamespaces(XMLStreamReader reader) {
        return reader instanceof Delegate ? ((Delegate) reader).rootNamespaces : null;
    }

    private static final class Delegate extends StreamReaderDelegate {

		/**
		 * branch[d] is true when the open element at depth d is mc:Choice or mc:Fallback; depth 0
		 * is the root element.
		 */
		private boolean[] branch = new boolean[64];
        /** Namespaces declared on the root element. */
		private Map<String, String> rootNamespaces;

        private int depth;
        private boolean renamed;

        Delegate(XMLStreamReader r) {
            super(r);
        }

        /**
         * Depth is tracked only through next() and nextTag(); the reader must be advanced through
         * these for the rename to stay in step.
         */
        @Override
        public int next() throws XMLStreamException {
			int event = super.next();
			track(event);
			return event;
        }

        @Override
        public int nextTag() throws XMLStreamException {
			int event = super.nextTag();
			track(event);
			return event;
        }

		// The rename is decided on START_ELEMENT and END_ELEMENT; any other event
		// clears it.
		private void track(int event) {
			if (event == XMLStreamConstants.START_ELEMENT) {

				// take a copy of the root element's namespaces if we are just starting
				if (depth == 0 && rootNamespaces == null) {
					Map<String, String> m = new LinkedHashMap<>();
					for (int i = 0; i < super.getNamespaceCount(); i++) {
						String prefix = super.getNamespacePrefix(i);
						m.put(prefix == null ? "" : prefix, super.getNamespaceURI(i));
					}
					rootNamespaces = Collections.unmodifiableMap(m);
				}

                // We rename {http://schemas.openxmlformats.org/wordprocessingml/2006/main}sdt
                // to {urn:docx4j:mc-branch-sdt}sdt when its parent is a branch.
				final String ns = super.getNamespaceURI();
				final String local = super.getLocalName();

				// is our parent a branch?  (must be asked before this element pushes itself)
				final boolean parentIsBranch = depth > 0 && branch[depth - 1];
				// A renamed sdt is never itself treated as a branch, so only the sdt directly
				// under the branch is renamed, not an sdt nested inside it.
				renamed = parentIsBranch 
						&& "sdt".equals(local) 
						&& W_NS.equals(ns);

				// am *I* a branch, passed through to our child?
				final boolean isBranch = !renamed && MC_NS.equals(ns) 
							&& ("Choice".equals(local) || "Fallback".equals(local));

				// The stack doubles when full, e.g. 64 to 128 entries, so arbitrarily deep
				// documents are tracked.
				if (depth == branch.length) {
					branch = Arrays.copyOf(branch, depth * 2);
				}
				branch[depth++] = isBranch;

			} else if (event == XMLStreamConstants.END_ELEMENT) {
				depth = Math.max(0, depth - 1);
				// Depth is decremented first, so branch[depth - 1] now refers to the parent of the
				// closing element, which is the same test the matching START_ELEMENT used, so the
				// start and end tags are reported under the same name.
				renamed = depth > 0 && branch[depth - 1] 
						&& "sdt".equals(super.getLocalName()) 
						&& W_NS.equals(super.getNamespaceURI());
			} else {
				// Text, comments and other events are never reported in the sentinel namespace,
				// even inside a renamed sdt.
				renamed = false;
			}
		}

		// Only the renamed element is reported differently; everything else passes through unchanged
        @Override
        public String getNamespaceURI() {
            return renamed ? McBranchSdt.NAMESPACE : super.getNamespaceURI();
        }

        @Override
        public String getPrefix() {
            return renamed ? PREFIX : super.getPrefix();
        }

        @Override
        public QName getName() {
            return renamed ? new QName(McBranchSdt.NAMESPACE, "sdt", PREFIX) : super.getName();
        }
    }


	/**
	 * Wraps a SAX content handler so that a {@code w:sdt} directly in an
	 * {@code mc:Choice}/{@code mc:Fallback} branch reaches it in the sentinel namespace
	 * as {@code mcsdt:sdt}.
	 */
    public static ContentHandler wrap(ContentHandler handler) {
        return new SaxRenamer(handler);
    }


    private static final class SaxRenamer extends XMLFilterImpl {

        private boolean[] branch = new boolean[64];
        private int depth;

        SaxRenamer(ContentHandler h) {
            setContentHandler(h);
        }

        @Override
        public void startElement(String uri, String local, String qName, Attributes atts) throws SAXException {

			final boolean parentIsBranch = depth > 0 && branch[depth - 1];
			final boolean renamed = parentIsBranch 
									&& "sdt".equals(local) 
									&& W_NS.equals(uri);

			// am *I* a branch, passed through to our child?
			final boolean isBranch = !renamed 
									&& MC_NS.equals(uri)
									&& ("Choice".equals(local) || "Fallback".equals(local));

			if (depth == branch.length) {
				branch = Arrays.copyOf(branch, depth * 2);
			}
			branch[depth++] = isBranch;

            if (renamed) {
				// The prefix mapping is opened before the renamed start tag and closed after its
				// end tag, so mcsdt is in scope for exactly that element.
				super.startPrefixMapping(PREFIX, NAMESPACE);
				super.startElement(NAMESPACE, local, PREFIX + ":sdt", atts);
            } else {
                super.startElement(uri, local, qName, atts);
            }
        }

        @Override
        public void endElement(String uri, String local, String qName) throws SAXException {

			// As in the StAX reader, the parent is branch[depth - 1] only after popping, which
			// repeats the test made in startElement.
			depth = Math.max(0, depth - 1);
			final boolean renamed = depth > 0 && branch[depth - 1] 
									&& "sdt".equals(local) 
									&& W_NS.equals(uri);
            if (renamed) {
				super.endElement(NAMESPACE, local, PREFIX + ":sdt");
				super.endPrefixMapping(PREFIX);
            } else {
                super.endElement(uri, local, qName);
            }
        }
    }


 	/**
	 * Renames, in place, every {@code w:sdt} that is a direct child of an
	 * {@code mc:Choice}/{@code mc:Fallback} below <em>node</em> (or of <em>node</em>
	 * itself, if it is a branch) into the sentinel namespace.
	 *
	 * @return the renamed elements, so they can be passed to {@link #restore(Collection)}
	 */
    public static List<Element> rename(Node node) {
		
		List<Element> renamed = new ArrayList<>();
        if (node == null) {
            return renamed;
        }
		
		Document doc = (node instanceof Document) ? (Document) node : node.getOwnerDocument();
        // Only a Document or an Element is searched; any other node, or one without an owner
        // document, yields an empty list.
        Element root = (node instanceof Document) ? ((Document) node).getDocumentElement()
                         : (node instanceof  Element) ? (Element) node : null;
		if (doc == null || root == null) {
			return renamed;
		}

		// getElementsByTagNameNS searches only descendants, so a root that is itself a branch is
		// handled separately below.
		for (String name : new String[] {"Choice", "Fallback"}) {
			NodeList branches = root.getElementsByTagNameNS(MC_NS, name);
			for (int i = 0; i < branches.getLength(); i++) {
				for (Node c = branches.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element 
							&& W_NS.equals(c.getNamespaceURI())
							&& "sdt".equals(c.getLocalName())) {
						renamed.add((Element) doc.renameNode(c, NAMESPACE, PREFIX + ":sdt"));
					}
				}
			}
		}
		
		if (isBranch(root)) {
			for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c instanceof Element 
						&& W_NS.equals(c.getNamespaceURI())
						&& "sdt".equals(c.getLocalName())) {
					renamed.add((Element) doc.renameNode(c, NAMESPACE, PREFIX + ":sdt"));
				}
			}
		}
		return renamed;
    }

    private static boolean isBranch(Element e) {
        return MC_NS.equals(e.getNamespaceURI())
                && ("Choice".equals(e.getLocalName()) || "Fallback".equals(e.getLocalName()));
    }

	
    public static void restore(Collection<Element> renamed) {
        for (Element e : renamed) {
            restore(e);
        }
    }

    public static Element restore(Element e) {
        // Elements outside the sentinel namespace, and null, are returned as they are.
        if (e != null && NAMESPACE.equals(e.getNamespaceURI())) {
            return (Element) e.getOwnerDocument().renameNode(e, W_NS, "w:sdt");
        }
        return e;
    }

	/**
	 * @return whether <b>o</b> is a DOM element named {@code sdt} in the sentinel namespace
	 */
    public static boolean isBranchSdt(Object o) {
		return (o instanceof Element) 
			&& NAMESPACE.equals(((Element) o).getNamespaceURI()) 
			&& "sdt".equals(((Element) o).getLocalName());
    }

	
    public static boolean holdsBranchSdt(AlternateContent ac) {
		// Returns on the first sentinel sdt found in any branch.
		for (Object branch : McSelection.branches(ac, McMode.ALL)) {
			for (Object o : McSplice.contentOf(branch)) {
				if (isBranchSdt(o)) {
					return true;
				}
			}
		}
		return false;
    }


    /**
     * The {@code SdtElement} subtype a branch-held {@code w:sdt} is bound as, matching
     * the kind of container: row, cell, block, otherwise run.
     */
    public static Class<? extends SdtElement> kindFor(Object container) {
        // The checks run in order: row, then cell, then block, with run as the default.
        if (McSplice.isRowContainer(container)) {
			return CTSdtRow.class;
		}
        if (McSplice.isCellContainer(container)) {
			return CTSdtCell.class;
		}
        if (McSplice.isBlockContainer(container)) {
			return SdtBlock.class;
		}
        return SdtRun.class;
    }


    /**
     * Binds one branch-held {@code w:sdt} as the type given by {@link #kindFor}.
     * Choices collected by the listener before the unmarshal are discarded; those
     * collected during it are recorded with the bound object via
     * {@link McSourceBindings#recordFromDom}.
     *
     * @param el        the sentinel-named {@code sdt} element.
     * @param container the container the branch lives in (row / cell / block / run).
     * @param u         the unmarshaller.
     * @return the bound {@link SdtElement}, or <b>el</b> restored to {@code w:sdt}, with the
     *         branch sdts nested in it, if it could not be bound.
     */
    public static Object bind(Element el, Object container, Unmarshaller u) {
		final Class<? extends SdtElement> kind = kindFor(container);
        try {
            // This renames branch-held sdts nested inside el, so the unmarshal below reports their
            // AlternateContent to the Collector and rebind picks it up in a following round.
            rename(el);
			// Discarding earlier choices ensures that only choices produced by this unmarshal are
			// recorded with sdt.
			pendingChoices(u.getListener()); // drain choices left over from earlier unmarshals

			// Binding by declared type ignores the sentinel element name, so el can be bound as
			// row, cell, block or run.
			JAXBElement<? extends SdtElement> bound = u.unmarshal(el, kind);
			SdtElement sdt = bound.getValue();

			McSourceBindings.recordFromDom(sdt, el, pendingChoices(u.getListener()));
			return sdt;
		} catch (Exception e) {
            log.warn("w:sdt directly in an mc:AlternateContent branch could not be bound"
            		+ " as " + kind.getSimpleName() + "; left as a DOM element: " + e.getMessage());
            // The branch sdts nested in el, renamed above or while reading, are left as DOM
            // elements with it, so they are restored too (last first, as the list is live).
            NodeList nested = el.getElementsByTagNameNS(NAMESPACE, "sdt");
            for (int i = nested.getLength() - 1; i >= 0; i--) {
                restore((Element) nested.item(i));
            }
            return restore(el);
        }		
    }

	/** Drains the choices collected by the listener, if it collects any. */
    private static List<AlternateContent.Choice> pendingChoices(Unmarshaller.Listener listener) {
        if (listener instanceof Collector) {
            return ((Collector) listener).takeChoices();
        }
        if (listener instanceof Docx4jUnmarshallerListener) {
            return ((Docx4jUnmarshallerListener) listener).takeChoices();
        }
        return new ArrayList<>();
    }

	/**
	 * A bound {@link SdtBlock} already marshals as {@code w:sdt}, and a DOM element is
	 * left as it is; anything else is wrapped in a {@code w:sdt} {@code JAXBElement}.
	 */
	@SuppressWarnings("unchecked")
	public static Object wrapFor(Object bound, Object container) {
		// container is not used; the result depends only on the type of bound.
		if (bound instanceof SdtBlock || bound instanceof Element) {
			return bound;
		}
		return new JAXBElement<>(new QName(W_NS, "sdt"), (Class<Object>) bound.getClass(), bound);
	}


    /**
     * Binds the branch-held {@code w:sdt}s of the given {@code mc:AlternateContent}s in
     * place.  If the unmarshaller's listener is a {@link Collector}, further
     * {@code mc:AlternateContent}s it collects while binding are processed in following
     * rounds (at most 64).
     *
     * @param elements the {@code mc:AlternateContent}s to process
	 * @param u the unmarshaller
     * @return the number of {@code w:sdt}s that were bound.
     */
	public static int
    rebind(Collection<AlternateContent> elements, Unmarshaller u) {
        if (elements == null || elements.isEmpty()) {
            return 0;
        }
        int n = 0;
		List<AlternateContent> pending = new ArrayList<>(elements);
		// Later rounds read from the unmarshaller's own listener, so it must be the Collector that
		// gathered the input.
		Collector collector = u.getListener() instanceof Collector ? (Collector) u.getListener() : null;
        int round = 0;
        // Each round binds the sdts found so far; binding can reveal further AlternateContents,
        // which form the next round. At most 64 rounds run, and without a Collector only one round
        // runs.
        while (!pending.isEmpty() && round < 64) {
            for (AlternateContent ac : pending) {
				Object container = McSplice.effectiveContainer(ac);
				// iterate over the sdt elements of mc:Choice/mc:Fallback
				for (Object branch : McSelection.branches(ac, McMode.ALL)) {
                    final List<Object> any = McSplice.contentOf(branch);
                    for (int i = 0; i < any.size(); i++) {
                        if (isBranchSdt(any.get(i))) {
                            Object bound = bind((Element) any.get(i), container, u);
                            // set() keeps the list size, so the index loop stays valid while
                            // entries are replaced in place.
                            any.set(i, bound);
							// The bound object is given its branch as parent, so walking up from
							// it reaches the AlternateContent.
							if (bound instanceof Child) {
								// complete the tree
								((Child) bound).setParent(branch);
							}				

							// an element that could not be bound stays as Element
                            if (!(bound instanceof Element)) {
                                n += 1;
                            }
                        }
                    }
                }
            }

			pending = collector == null ? new ArrayList<>() : collector.take();
            round++;
        }
        return n; // total
    }

	
    /**
     * Creates an {@link Unmarshaller} with a {@link JaxbValidationEventHandler} and a
     * {@link Collector} as its {@linkplain Unmarshaller#setListener unmarshal listener}.
     * Call {@link #rebindAll} after each call to {@code unmarshal}.
     */
    public static Unmarshaller
    unmarshaller(JAXBContext jc) throws JAXBException {
        Unmarshaller u = jc.createUnmarshaller();
        u.setEventHandler(new JaxbValidationEventHandler());
		// Each unmarshaller gets its own Collector, and rebindAll must be passed that same
		// instance.
		u.setListener(new Collector());
        return u;
    }

    /**
     * Binds the branch-held {@code w:sdt}s of every {@code mc:AlternateContent} the
     * collector has gathered; see {@link #rebind}.
     *
     * @return the number of {@code w:sdt}s that were bound
     */
    public static int rebindAll(Collector collector, Unmarshaller u) {
		return rebind(collector.take(), u);
	}


    /**
     * Collects {@link AlternateContent}s holding a branch {@code w:sdt} as they are
     * unmarshalled, for {@link #rebind}, and {@code mc:Choice}s whose source binding
     * was not recorded.
     */
    public static class Collector extends Unmarshaller.Listener {
        private final List<AlternateContent> found = new ArrayList<>();
		/** Choices not recorded through {@link #reader}; drained by {@link #takeChoices}. */
		private final List<AlternateContent.Choice> choices = new ArrayList<>();
		/**
		 * When set, unmarshalled objects are recorded with {@link McSourceBindings#record};
		 * {@code null} on the plain {@link McBranchSdt#unmarshaller} path.
		 */
		private final XMLStreamReader reader;

        public Collector() {
			this(null);
		}

		public Collector(XMLStreamReader sourceReader) {
			this.reader = sourceReader;
		}

        @Override
        public void afterUnmarshal(Object target, Object parent) {
			// A value held in a JAXBElement takes the element's container as parent.
			if (target instanceof JAXBElement && ((JAXBElement<?>) target).getValue() instanceof Child) {
				((Child) ((JAXBElement<?>) target).getValue()).setParent(parent);
			}
            // At afterUnmarshal the branches are fully built, so holdsBranchSdt sees every
            // sentinel element they hold.
            if (target instanceof AlternateContent 
						 && McBranchSdt.holdsBranchSdt((AlternateContent) target)) {
                found.add((AlternateContent) target);
            }
			// A choice is queued only when no reader is set or McSourceBindings.record reports
			// that it did not record it.
			final boolean recorded = reader != null 
									&& McSourceBindings.record(target, parent, reader);
			if (!recorded && target instanceof AlternateContent.Choice) {
                choices.add((AlternateContent.Choice) target);
			}
        }

		
		/** Drain and return the collected choices. */
		public List<AlternateContent.Choice> takeChoices() {
			// Copy then clear, so each choice is handed out once.
			List<AlternateContent.Choice> taken = new ArrayList<>(choices);
			choices.clear();
			return taken;
		}

        public List<AlternateContent> take() {
            // Copy then clear, so an AlternateContent is processed in only one round.
            List<AlternateContent> taken = new ArrayList<>(found);
            found.clear();
            return taken;
        }
    }
}
