/*
 * Default BltnExtnVO: it holds a board id, a bltnNo and ten extra String slots, ext_str0 to
 * ext_str9, all null until set. Only the board id and bltnNo accessors belong to the interface.
 * Code holding a BltnExtnVO reference must cast to this class to reach the ten slots.
 */
package com.nortedor.enboard.integrate;

public class DefaultBltnExtnVO implements BltnExtnVO
{
    private String boardId;
    private String bltnNo;
    /**
     * Ten free-form slots; nothing in this class limits their length or content.
     */
    private String ext_str0;
    private String ext_str1;    
    private String ext_str2;
    private String ext_str3; 
    private String ext_str4;
    private String ext_str5; 
    private String ext_str6;
    private String ext_str7; 
    private String ext_str8;
    private String ext_str9; 
    
    public String getBoardId()
    {
        return this.boardId;
    }
    
    public String getBltnNo()
    {
        return this.bltnNo;
    }

    /**
     * Slot getters return the stored value unchanged, or null if it was never set.
     */
    public String getExt_str0()
    {
        return this.ext_str0;
    }
    public String getExt_str1()
    {
        return this.ext_str1;
    }
    public String getExt_str2()
    {
        return this.ext_str2;
    }
    public String getExt_str3()
    {
        return this.ext_str3;
    }
    public String getExt_str4()
    {
        return this.ext_str4;
    }
    public String getExt_str5()
    {
        return this.ext_str5;
    }
    public String getExt_str6()
    {
        return this.ext_str6;
    }
    public String getExt_str7()
    {
        return this.ext_str7;
    }
    public String getExt_str8()
    {
        return this.ext_str8;
    }
    public String getExt_str9()
    {
        return this.ext_str9;
    }

    /**
     * Interface setters for the two fields held alongside the slots; there are no checks, so null
     * or empty values are kept as given.
     */
    public void setBoardId( String v )
    {
        this.boardId = v;
    }
    
    public void setBltnNo( String v )
    {
        this.bltnNo = v;
    }

    /**
     * Slot setters each overwrite one field; there is no bulk reset, so a reused instance keeps
     * any slot not set again.
     */
    public void setExt_str0( String v )
    {
        this.ext_str0 = v;
    }
    public void setExt_str1( String v )
    {
        this.ext_str1 = v;
    }
    public void setExt_str2( String v )
    {
        this.ext_str2 = v;
    }
    public void setExt_str3( String v )
    {
        this.ext_str3 = v;
    }
    public void setExt_str4( String v )
    {
        this.ext_str4= v;
    }
    public void setExt_str5( String v )
    {
        this.ext_str5 = v;
    }
    public void setExt_str6( String v )
    {
        this.ext_str6 = v;
    }
    public void setExt_str7( String v )
    {
        this.ext_str7 = v;
    }
    public void setExt_str8( String v )
    {
        this.ext_str8 = v;
    }
    public void setExt_str9( String v )
    {
        this.ext_str9 = v;
    }
    
}
