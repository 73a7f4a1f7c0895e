/*
 * Maps object identifiers to numeric columns for OJB. Any other value passes through unchanged in
 * both directions, including null.
 */
package com.nortedor.enview.util.ojb;

import com.nortedor.enview.util.EnviewLongObjectID;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class ObjectIDtoLongFieldConversion implements FieldConversion {
	
	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#javaToSql(java.lang.Object)
	 */
	public Object javaToSql(Object source) throws ConversionException {
		if (source instanceof EnviewLongObjectID) {
			EnviewLongObjectID id = (EnviewLongObjectID)source;
			// Stores the identifier's long value, so the column holds a plain number.
			return id.getLong();
		} else {
			return source;
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava(Object source) throws ConversionException {
		// For example, an Integer 42 from JDBC becomes an identifier holding 42L. A decimal Number
		// is truncated by longValue.
		if (source instanceof Number)
			return new EnviewLongObjectID(((Number)source).longValue());
		else
			return source;
	}
}
