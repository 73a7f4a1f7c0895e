package com.nortedor.enview.om.portlet.impl;

import javax.xml.namespace.QName;

public class ProcessingEventReferenceImpl extends EventDefinitionReferenceImpl {
   private static final long serialVersionUID = 1L;
   
    public ProcessingEventReferenceImpl() {
    }
    
    public ProcessingEventReferenceImpl(QName name) {
        super(name);
    }

    /**
     * The string becomes the namespace URI of a QName whose local part is empty.
     */
    public ProcessingEventReferenceImpl(String namespaceURI) {
        super(new QName(namespaceURI));
    }

	@Override
	public void writePortletDescription(StringBuffer buf) {
		// The namespace is declared under the prefix x, but the name element below is written
		// without that prefix.
		buf.append("    <supported-processing-event xmlns:x=\"").append(getNamespace()).append("\">\n");
		buf.append("        <name>").append(getName()).append("</name>\n");
		buf.append("    </supported-processing-event>\n");
	}	
}
