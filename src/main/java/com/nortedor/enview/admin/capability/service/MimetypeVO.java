/*
 * Carries one mimetype record between the service layer and its callers: an id that starts at 0
 * and a name that stays null until set. getPrimaryKey wraps only the id in a MimetypePK.
 */
package com.nortedor.enview.admin.capability.service;

public class MimetypeVO
{
    private Integer mimetypeId;
    private String  name;

    public MimetypeVO()
    {
        mimetypeId = 0;
        name = null;
    }

    public MimetypeVO(Integer Id)
    {
        this();
        mimetypeId = Id;
    }

    public MimetypePK getPrimaryKey()
    {
        MimetypePK vo = new MimetypePK(mimetypeId);
        return vo;
    }

    public Integer getMimetypeId()
    {
        return mimetypeId;
    }

    public void setMimetypeId(Integer mimetypeId)
    {
        this.mimetypeId = mimetypeId;
    }

    public String getName()
    {
        // A null name comes back as an empty string, while toString still prints it as null.
        return (name != null) ? forJSON(name) : "";
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String forJSON(String data)
    {
        return data;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[Mimetype] ");
        sb.append(" MimetypeId=\"").append(this.mimetypeId).append("\"");
        sb.append(" Name=\"").append(this.name).append("\"");
        return sb.toString();
    }
}
