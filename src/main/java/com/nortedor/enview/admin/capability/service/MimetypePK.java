/*
 * Wraps the numeric id that identifies a mimetype record, 0 by default. The id constructor chains
 * to the no-arg one and then overwrites the id, and toString renders it for logs.
 */
package com.nortedor.enview.admin.capability.service;

public class MimetypePK
{
    private Integer mimetypeId;

    public MimetypePK()
    {
        mimetypeId = 0;
    }

    public MimetypePK(Integer Id)
    {
        this();
        mimetypeId = Id;
    }

    public Integer getMimetypeId()
    {
        return mimetypeId;
    }

    public void setMimetypeId(Integer mimetypeId)
    {
        this.mimetypeId = mimetypeId;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[Mimetype] ");
        sb.append(" MimetypeId=\"").append(this.mimetypeId).append("\"");
        return sb.toString();
    }
}
