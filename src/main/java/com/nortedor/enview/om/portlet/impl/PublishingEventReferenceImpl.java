package com.nortedor.enview.om.portlet.impl;

import javax.xml.namespace.QName;

public class PublishingEventReferenceImpl extends EventDefinitionReferenceImpl {
   private static final long serialVersionUID = 1L;
   
    public PublishingEventReferenceImpl() {
    }

    public PublishingEventReferenceImpl(QName name) {
        super(name);
    }

    /**
     * The string becomes the namespace URI of a QName whose local part is empty.
     */
    public PublishingEventReferenceImpl(String namespaceURI) {
        super(new QName(namespaceURI));
    }

	@Override
	public void writePortletDescription(StringBuffer buf) {
		// The namespace is declared under the prefix x; a name in a namespace is written as a
		// qname with that prefix, a name without one as a plain name.
		buf.append("    <supported-publishing-event xmlns:x=\"").append(getNamespace()).append("\">\n");
		if (getNamespace() != null && getNamespace().length() > 0) buf.append("        <qname>x:").append(getName()).append("</qname>\n");
		else buf.append("        <name>").append(getName()).append("</name>\n");
		buf.append("    </supported-publishing-event>\n");
	}	
}
