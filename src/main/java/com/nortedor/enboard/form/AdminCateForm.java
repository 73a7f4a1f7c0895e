/*
 * Holds values for admin category screens: dragId and dropId for a move, one category's id, level,
 * parent, order and name, sort settings, and prinId, boardId and bltnNo, alongside BaseForm's
 * command and paging fields. Every setter stores its argument unchanged and every getter returns
 * it, with no filtering, validation or cross-field checks. domainId starts at 0L and the int
 * fields at 0.
 */
package com.nortedor.enboard.form;

public class AdminCateForm extends BaseForm
{
    private String id;
    /**
     * dragId and dropId are plain Strings; nothing here checks that they differ or that either is
     * set.
     */
    private String dragId;
    private String dropId;
    private long   domainId = 0L;
    
    private String cateId;
    /**
     * cateLevel and cateOrder default to 0, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int    cateLevel;
    private String parentCateId;
    private int    cateOrder;
    private String cateNm;
    private String updUserId;
    
    /**
     * Sort settings are stored exactly as given; no FormatUtil call is applied to them in this
     * class.
     */
    private String sortColumn;
    private String sortMethod;
    private String prinId;
    private String boardId;
    private String bltnNo;
    
    /**
     * This bean's constructor.
     */
    public AdminCateForm()
    {
    }
    
    /*
     * Getter
     */
    public String   getId()           {   return  id;            }
    public String   getDragId()       {   return  dragId;        }
    public String   getDropId()       {   return  dropId;        }
    public long     getDomainId()     {   return  domainId;      }
    
    /*
     * Setter
     */
    public void     setId(String value)           {   id = value;            }
    public void     setDragId(String value)       {   dragId = value;        }
    public void     setDropId(String value)       {   dropId = value;        }
    /**
     * Any long is accepted, so the 0L default only holds until this is called.
     */
    public void     setDomainId(long value)       {   domainId = value;      }
    
    /*
     * Getter
     */
    public String   getCateId()         {   return    cateId;       }
    public int      getCateLevel()      {   return    cateLevel;    }
    public String   getParentCateId()   {   return    parentCateId; }
    public int      getCateOrder()      {   return    cateOrder;    }
    public String   getCateNm()         {   return    cateNm;       }
    public String   getUpdUserId()      {   return    updUserId;    }
   
    /*
     * Setter
     */
    public void setCateId(String value)         {   cateId = value;       }
    public void setCateLevel(int value)         {   cateLevel = value;    }
    public void setParentCateId(String value)   {   parentCateId = value; }
    public void setCateOrder(int value)         {   cateOrder = value;    }
    public void setCateNm(String value)         {   cateNm = value;       }
    public void setUpdUserId(String value)      {   updUserId  = value;    }
    
    
    /*
     * Getter
     */
    public String getPrinId()    { return    prinId;   }
    public String getBoardId()   { return    boardId;  }
    public String getBltnNo()    { return    bltnNo;   }
   
    /*
     * Setter
     */
    public void setPrinId(String value)    { prinId  = value;   }
    public void setBoardId(String value)   { boardId = value;   }
    public void setBltnNo(String value)    { bltnNo  = value;   }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public String getSortMethod() {
        return sortMethod;
    }

    public void setSortMethod(String sortMethod) {
        this.sortMethod = sortMethod;
    }
}
