/*
 * Maps object identifiers to string columns for OJB. Each identifier is written as its toString
 * form, and strings read back go through createFromString. Other values pass through unchanged.
 */
package com.nortedor.enview.util.ojb;

import com.nortedor.enview.util.EnviewObjectID;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class ObjectIDtoStringFieldConversion implements FieldConversion {
	
	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#javaToSql(java.lang.Object)
	 */
	public Object javaToSql(Object source) throws ConversionException {
		if (source instanceof EnviewObjectID) {
			EnviewObjectID id = (EnviewObjectID)source;
			return id.toString();
		} else {
			return source;
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava(Object source) throws ConversionException {
		// Only String values are parsed. Null and any other type are returned untouched.
		if (source instanceof String)
			return EnviewObjectID.createFromString((String)source);
		else
			return source;
	}
}
