/*
 * Wraps the numeric id that identifies a media type record; the id is 0 when the object is built
 * with no argument. The id constructor chains to the no-arg one and then overwrites the id, and
 * toString renders it for logs.
 */
package com.nortedor.enview.admin.capability.service;

public class MediaTypePK
{
    private Integer mediatypeId;

    public MediaTypePK()
    {
        mediatypeId = 0;
    }

    public MediaTypePK(Integer Id)
    {
        this();
        mediatypeId = Id;
    }

    public Integer getMediatypeId()
    {
        return mediatypeId;
    }

    public void setMediatypeId(Integer mediatypeId)
    {
        this.mediatypeId = mediatypeId;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[MediaType] ");
        sb.append(" MediatypeId=\"").append(this.mediatypeId).append("\"");
        return sb.toString();
    }
}
