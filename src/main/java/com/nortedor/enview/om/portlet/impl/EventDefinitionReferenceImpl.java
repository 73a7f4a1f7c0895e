/*
 * Base class for event references keyed by a QName, with name and namespace read from it;
 * subclasses supply only writePortletDescription.
 */
package com.nortedor.enview.om.portlet.impl;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.pluto.container.om.portlet.EventDefinitionReference;

/**
 * portlet이 처리하거나 발행하는 event의 참조.
 */
public abstract class EventDefinitionReferenceImpl implements EventDefinitionReference, Serializable {

	private QName qname;

	public EventDefinitionReferenceImpl() {
	}

	public EventDefinitionReferenceImpl(QName qname) {
		this.qname = qname;
	}

	public QName getQName() {
		return qname;
	}

	public String getName() {
		// The name and the namespace are both null when the reference was built with the
		// no-argument constructor.
		return (qname == null) ? null : qname.getLocalPart();
	}

	public String getNamespace() {
		return (qname == null) ? null : qname.getNamespaceURI();
	}

	public QName getQualifiedName(String defaultNamespace) {
		// Only a name without a namespace is moved into defaultNamespace: QName("", "update") with
		// default ns gives {ns}update. A QName that already has a namespace, or a null default, is
		// returned unchanged.
		return (qname != null && qname.getNamespaceURI().length() == 0 && defaultNamespace != null)
				? new QName(defaultNamespace, qname.getLocalPart()) : qname;
	}

	public abstract void writePortletDescription(StringBuffer buf);
}
