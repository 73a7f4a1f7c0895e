/*
 * OJB field conversion between a Java Collection and a single comma-separated string column.
 * javaToSql joins the elements as written by getNext, and sqlToJava splits the string and builds
 * each element with createObject; subclasses override those two hooks.
 */
package com.nortedor.enview.util.ojb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

/**
 * Converts a Collection to a comma separated String and back; subclasses choose how each element
 * is written and read.
 */
public class CSVtoCollectionFieldConversion implements FieldConversion {

	public Object javaToSql(Object source) throws ConversionException {
		if (source instanceof Collection) {
			StringBuffer buffer = new StringBuffer();
			for (Iterator it = ((Collection) source).iterator(); it.hasNext();) {
				// getNext advances the iterator, so the hasNext below asks about the element after
				// this one and commas fall only between elements; an empty collection gives an
				// empty string.
				buffer.append(getNext(it));
				if (it.hasNext()) {
					buffer.append(",");
				}
			}
			return buffer.toString();
		}
		// Values that are not a Collection, null included, pass through unchanged.
		return source;
	}

	public Object sqlToJava(Object source) throws ConversionException {
		if (source instanceof String) {
			List list = new ArrayList();
			// StringTokenizer skips empty tokens and each token is trimmed, so "a,,b" and " a , b
			// " both read back as a and b; an element containing a comma does not survive the
			// round trip.
			StringTokenizer tokens = new StringTokenizer((String) source, ",");
			while (tokens.hasMoreTokens()) {
				list.add(createObject(tokens.nextToken().trim()));
			}
			return list;
		}
		return source;
	}

	protected String getNext(Iterator iterator) {
		return String.valueOf(iterator.next());
	}

	protected Object createObject(String obj) {
		return obj;
	}
}
