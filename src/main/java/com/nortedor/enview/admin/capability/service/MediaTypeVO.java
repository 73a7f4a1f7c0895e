/*
 * Carries one media type record between the service layer and its callers: an id that starts at 0,
 * plus a name, a character set, a title and a description that stay null until set. getPrimaryKey
 * wraps only the id in a MediaTypePK.
 */
package com.nortedor.enview.admin.capability.service;

public class MediaTypeVO
{
    private Integer mediatypeId;
    private String  name;
    private String  characterSet;
    private String  title;
    private String  description;

    public MediaTypeVO()
    {
        mediatypeId = 0;
        name = null;
        characterSet = null;
        title = null;
        description = null;
    }

    public MediaTypeVO(Integer Id)
    {
        this();
        mediatypeId = Id;
    }

    public MediaTypePK getPrimaryKey()
    {
        MediaTypePK vo = new MediaTypePK(mediatypeId);
        return vo;
    }

    public Integer getMediatypeId()
    {
        return mediatypeId;
    }

    public void setMediatypeId(Integer mediatypeId)
    {
        this.mediatypeId = mediatypeId;
    }

    public String getName()
    {
        // Each string getter here turns a null field into an empty string and passes any other
        // value through forJSON, so callers never get null from them.
        return (name != null) ? forJSON(name) : "";
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCharacterSet()
    {
        return (characterSet != null) ? forJSON(characterSet) : "";
    }

    public void setCharacterSet(String characterSet)
    {
        this.characterSet = characterSet;
    }

    public String getTitle()
    {
        return (title != null) ? forJSON(title) : "";
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return (description != null) ? forJSON(description) : "";
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String forJSON(String data)
    {
        // The value comes back unchanged, so the getters return the stored text exactly as it was
        // set.
        return data;
    }

    public String toString()
    {
        // toString prints the raw fields, so unset ones appear as null rather than as the empty
        // string the getters return.
        StringBuffer sb = new StringBuffer();
        sb.append("[MediaType] ");
        sb.append(" MediatypeId=\"").append(this.mediatypeId).append("\"");
        sb.append(" Name=\"").append(this.name).append("\"");
        sb.append(" CharacterSet=\"").append(this.characterSet).append("\"");
        sb.append(" Title=\"").append(this.title).append("\"");
        sb.append(" Description=\"").append(this.description).append("\"");
        return sb.toString();
    }
}
