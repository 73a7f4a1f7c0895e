/*
 * Default BltnExtnMapper: it names the bltn_extn table and hands out new DefaultBltnExtnVO
 * objects. It also carries forty bean properties in four groups of ten slots, numbered 0 to 9. The
 * properties are plain storage with no defaults, no validation and no link to one another. Each
 * starts as null and changes only through its setter.
 */
package com.nortedor.enboard.integrate;

/**
 * Only getBltnExtnTblNm and getBltnExtnVO come from the interface; the forty property accessors
 * are reachable only through this concrete type or by bean-property access.
 */
public class DefaultBltnExtnMapper implements BltnExtnMapper
{
    /**
     * First group, one String per slot 0 to 9. The same slot number recurs in the TtlYn, Ttl and
     * CdClass groups and in the ext_str0 to ext_str9 properties of DefaultBltnExtnVO, though
     * nothing here ties them together.
     */
    private String ext_str0Yn;
    private String ext_str1Yn;    
    private String ext_str2Yn;
    private String ext_str3Yn; 
    private String ext_str4Yn;
    private String ext_str5Yn; 
    private String ext_str6Yn;
    private String ext_str7Yn; 
    private String ext_str8Yn;
    private String ext_str9Yn; 
    
    /**
     * Second group of per-slot Strings, stored as given, so any text or null is accepted.
     */
    private String ext_str0TtlYn;
    private String ext_str1TtlYn;    
    private String ext_str2TtlYn;
    private String ext_str3TtlYn; 
    private String ext_str4TtlYn;
    private String ext_str5TtlYn; 
    private String ext_str6TtlYn;
    private String ext_str7TtlYn; 
    private String ext_str8TtlYn;
    private String ext_str9TtlYn; 
    
    /**
     * Third group of per-slot Strings, likewise stored as given with no trimming or checks.
     */
    private String ext_str0Ttl;
    private String ext_str1Ttl;    
    private String ext_str2Ttl;
    private String ext_str3Ttl; 
    private String ext_str4Ttl;
    private String ext_str5Ttl; 
    private String ext_str6Ttl;
    private String ext_str7Ttl; 
    private String ext_str8Ttl;
    private String ext_str9Ttl; 
    
    /**
     * Fourth group is typed Object, so a slot can hold any value, and callers must cast what they
     * read back to the type they stored.
     */
    private Object ext_str0CdClass;
    private Object ext_str1CdClass;    
    private Object ext_str2CdClass;
    private Object ext_str3CdClass; 
    private Object ext_str4CdClass;
    private Object ext_str5CdClass; 
    private Object ext_str6CdClass;
    private Object ext_str7CdClass; 
    private Object ext_str8CdClass;
    private Object ext_str9CdClass; 
    
    /**
     * Constant table name returned on every call; there is no configuration lookup, so using
     * another table takes another BltnExtnMapper implementation.
     */
    public String getBltnExtnTblNm()
    {
        return "bltn_extn";
    }
    
    /**
     * Returns a new, empty DefaultBltnExtnVO on each call, so callers never share one value
     * object; its board id, bltnNo and all ext_str fields start as null.
     */
    public BltnExtnVO getBltnExtnVO()
    {
        return new DefaultBltnExtnVO();
    }
        
    /**
     * Getters for the first group; each returns its slot field directly, null until the matching
     * setter has run.
     */
    public String getExt_str0Yn()
    {
        return this.ext_str0Yn;
    }
    public String getExt_str1Yn()
    {
        return this.ext_str1Yn;
    }
    public String getExt_str2Yn()
    {
        return this.ext_str2Yn;
    }
    public String getExt_str3Yn()
    {
        return this.ext_str3Yn;
    }
    public String getExt_str4Yn()
    {
        return this.ext_str4Yn;
    }
    public String getExt_str5Yn()
    {
        return this.ext_str5Yn;
    }
    public String getExt_str6Yn()
    {
        return this.ext_str6Yn;
    }
    public String getExt_str7Yn()
    {
        return this.ext_str7Yn;
    }
    public String getExt_str8Yn()
    {
        return this.ext_str8Yn;
    }
    public String getExt_str9Yn()
    {
        return this.ext_str9Yn;
    }
    /**
     * Getters for the TtlYn group, returning stored values unchanged.
     */
    public String getExt_str0TtlYn()
    {
        return this.ext_str0TtlYn;
    }
    public String getExt_str1TtlYn()
    {
        return this.ext_str1TtlYn;
    }
    public String getExt_str2TtlYn()
    {
        return this.ext_str2TtlYn;
    }
    public String getExt_str3TtlYn()
    {
        return this.ext_str3TtlYn;
    }
    public String getExt_str4TtlYn()
    {
        return this.ext_str4TtlYn;
    }
    public String getExt_str5TtlYn()
    {
        return this.ext_str5TtlYn;
    }
    public String getExt_str6TtlYn()
    {
        return this.ext_str6TtlYn;
    }
    public String getExt_str7TtlYn()
    {
        return this.ext_str7TtlYn;
    }
    public String getExt_str8TtlYn()
    {
        return this.ext_str8TtlYn;
    }
    public String getExt_str9TtlYn()
    {
        return this.ext_str9TtlYn;
    }
    /**
     * Getters for the Ttl group, returning stored values unchanged.
     */
    public String getExt_str0Ttl()
    {
        return this.ext_str0Ttl;
    }
    public String getExt_str1Ttl()
    {
        return this.ext_str1Ttl;
    }
    public String getExt_str2Ttl()
    {
        return this.ext_str2Ttl;
    }
    public String getExt_str3Ttl()
    {
        return this.ext_str3Ttl;
    }
    public String getExt_str4Ttl()
    {
        return this.ext_str4Ttl;
    }
    public String getExt_str5Ttl()
    {
        return this.ext_str5Ttl;
    }
    public String getExt_str6Ttl()
    {
        return this.ext_str6Ttl;
    }
    public String getExt_str7Ttl()
    {
        return this.ext_str7Ttl;
    }
    public String getExt_str8Ttl()
    {
        return this.ext_str8Ttl;
    }
    public String getExt_str9Ttl()
    {
        return this.ext_str9Ttl;
    }
    /**
     * CdClass getters return the stored Object reference itself, so a mutable object set here can
     * be changed through what a getter returns.
     */
    public Object getExt_str0CdClass()
    {
        return this.ext_str0CdClass;
    }
    public Object getExt_str1CdClass()
    {
        return this.ext_str1CdClass;
    }
    public Object getExt_str2CdClass()
    {
        return this.ext_str2CdClass;
    }
    public Object getExt_str3CdClass()
    {
        return this.ext_str3CdClass;
    }
    public Object getExt_str4CdClass()
    {
        return this.ext_str4CdClass;
    }
    public Object getExt_str5CdClass()
    {
        return this.ext_str5CdClass;
    }
    public Object getExt_str6CdClass()
    {
        return this.ext_str6CdClass;
    }
    public Object getExt_str7CdClass()
    {
        return this.ext_str7CdClass;
    }
    public Object getExt_str8CdClass()
    {
        return this.ext_str8CdClass;
    }
    public Object getExt_str9CdClass()
    {
        return this.ext_str9CdClass;
    }
        
    /**
     * Setters for the first group overwrite the slot with no checks; passing null puts the slot
     * back in its initial state.
     */
    public void setExt_str0Yn(String v)
    {
        this.ext_str0Yn = v;
    }
    public void setExt_str1Yn(String v)
    {
        this.ext_str1Yn = v;
    }
    public void setExt_str2Yn(String v)
    {
        this.ext_str2Yn = v;
    }
    public void setExt_str3Yn(String v)
    {
        this.ext_str3Yn = v;
    }
    public void setExt_str4Yn(String v)
    {
        this.ext_str4Yn = v;
    }
    public void setExt_str5Yn(String v)
    {
        this.ext_str5Yn = v;
    }
    public void setExt_str6Yn(String v)
    {
        this.ext_str6Yn = v;
    }
    public void setExt_str7Yn(String v)
    {
        this.ext_str7Yn = v;
    }
    public void setExt_str8Yn(String v)
    {
        this.ext_str8Yn = v;
    }
    public void setExt_str9Yn(String v)
    {
        this.ext_str9Yn = v;
    }
    /**
     * TtlYn setters each overwrite one slot. With the getters they follow JavaBean naming, so
     * bean-property tools can address them as ext_str0TtlYn and so on.
     */
    public void setExt_str0TtlYn(String v)
    {
        this.ext_str0TtlYn = v;
    }
    public void setExt_str1TtlYn(String v)
    {
        this.ext_str1TtlYn = v;
    }
    public void setExt_str2TtlYn(String v)
    {
        this.ext_str2TtlYn = v;
    }
    public void setExt_str3TtlYn(String v)
    {
        this.ext_str3TtlYn = v;
    }
    public void setExt_str4TtlYn(String v)
    {
        this.ext_str4TtlYn = v;
    }
    public void setExt_str5TtlYn(String v)
    {
        this.ext_str5TtlYn = v;
    }
    public void setExt_str6TtlYn(String v)
    {
        this.ext_str6TtlYn = v;
    }
    public void setExt_str7TtlYn(String v)
    {
        this.ext_str7TtlYn = v;
    }
    public void setExt_str8TtlYn(String v)
    {
        this.ext_str8TtlYn = v;
    }
    public void setExt_str9TtlYn(String v)
    {
        this.ext_str9TtlYn = v;
    }
    /**
     * Ttl setters, one per slot, each replacing any earlier value.
     */
    public void setExt_str0Ttl(String v)
    {
        this.ext_str0Ttl = v;
    }
    public void setExt_str1Ttl(String v)
    {
        this.ext_str1Ttl = v;
    }
    public void setExt_str2Ttl(String v)
    {
        this.ext_str2Ttl = v;
    }
    public void setExt_str3Ttl(String v)
    {
        this.ext_str3Ttl = v;
    }
    public void setExt_str4Ttl(String v)
    {
        this.ext_str4Ttl = v;
    }
    public void setExt_str5Ttl(String v)
    {
        this.ext_str5Ttl = v;
    }
    public void setExt_str6Ttl(String v)
    {
        this.ext_str6Ttl = v;
    }
    public void setExt_str7Ttl(String v)
    {
        this.ext_str7Ttl = v;
    }
    public void setExt_str8Ttl(String v)
    {
        this.ext_str8Ttl = v;
    }
    public void setExt_str9Ttl(String v)
    {
        this.ext_str9Ttl = v;
    }
    /**
     * CdClass setters keep the reference passed in without copying it, so a later change to that
     * object shows through the matching getter.
     */
    public void setExt_str0CdClass(Object v)
    {
        this.ext_str0CdClass = v;
    }
    public void setExt_str1CdClass(Object v)
    {
        this.ext_str1CdClass = v;
    }
    public void setExt_str2CdClass(Object v)
    {
        this.ext_str2CdClass = v;
    }
    public void setExt_str3CdClass(Object v)
    {
        this.ext_str3CdClass = v;
    }
    public void setExt_str4CdClass(Object v)
    {
        this.ext_str4CdClass = v;
    }
    public void setExt_str5CdClass(Object v)
    {
        this.ext_str5CdClass = v;
    }
    public void setExt_str6CdClass(Object v)
    {
        this.ext_str6CdClass = v;
    }
    public void setExt_str7CdClass(Object v)
    {
        this.ext_str7CdClass = v;
    }
    public void setExt_str8CdClass(Object v)
    {
        this.ext_str8CdClass = v;
    }
    public void setExt_str9CdClass(Object v)
    {
        this.ext_str9CdClass = v;
    }    
}
