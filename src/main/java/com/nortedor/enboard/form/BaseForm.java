/*
 * Common base for the form beans. It holds the request's m, cmd, view and act selectors, language,
 * real path, paging state and result counts, a status with reason text and code, a skin name, and
 * CodeBundle and MultiResourceBundle references. Subclasses inherit these accessors and may
 * override validate(HttpServletRequest), which does nothing here. getPageNo is the only accessor
 * that derives its value: it maps a stored 0 to 1.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class BaseForm
{
    private String                          m;
    private String                          cmd;
    private String                          view;
    private String                          act;
    private String                          langKnd;
    private String                          realPath;
    /**
     * Stored raw; getPageNo reports 1 when this is 0, but a negative value is returned as given.
     */
    private int                             pageNo;
    /**
     * Starts at 0, and unlike pageNo no default is substituted when it is unset.
     */
    private int                             pageSize;
    private String                          status;
    private String                          reason;
    private String                          reasonCd;
    /**
     * totalSize, resultSize and totalPage are stored independently; totalPage is not derived from
     * totalSize and pageSize here, so callers must keep them consistent.
     */
    private int                             totalSize;
    private int                             resultSize;
    private int                             totalPage;
    private String                          skin;
    
    /**
     * Bundle references are stored as given and never created here, so getCDBun and getMRBun
     * return null until set.
     */
    private CodeBundle                      cdBun;
    private MultiResourceBundle             mrBun;
    
    /**
     * This bean's constructor.
     */
    public BaseForm()
    {
    }
    
    /*
     * Getter
     */
    public String getM()        {   return  m;          }
    public String getCmd()      {   return  cmd;        }
    public String getView()     {   return  view;       }
    public String getAct()      {   return  act;        }
    public String getLangKnd()  {   return  langKnd;    }
    public String getRealPath() {   return  realPath;   }
    // page numbers start at 1; an unset page number counts as the first page
    public int    getPageNo()   {   return  pageNo == 0 ? 1 : pageNo;    }
    public int    getPageSize() {   return  pageSize;   }
    public String getStatus()   {   return  status;         }
    public String getReason()   {   return  reason;         }
    public String getReasonCd() {   return  reasonCd;       }
    public int    getTotalSize(){   return  totalSize;      }
    public int    getResultSize() { return  resultSize;     }
    public int    getTotalPage()  {   return totalPage;     }
   
    /*
     * Setter
     */
    public void setM(String value)      {   m        = value;    }
    public void setCmd(String value)    {   cmd      = value;    }
    public void setView(String value)   {   view     = value;    }
    public void setAct(String value)    {   act      = value;    }
    /**
     * Subclasses may override this pair; AdminAuxilForm does, which leaves this field unused for
     * its instances.
     */
    public void setLangKnd(String value){   langKnd  = value;    }
    public void setRealPath(String value)   {   realPath  = value;    }
    /**
     * setPageNo(0) and never calling it look the same to getPageNo: both give 1, while
     * setPageNo(3) gives 3.
     */
    public void setPageNo(int value)    {   pageNo   = value;    }
    public void setPageSize(int value)  {   pageSize = value;     }
    public void setStatus(String value) {   status   = value;       }
    public void setReason(String value) {   reason   = value;       }
    public void setReasonCd(String value) { reasonCd = value;       }
    public void setTotalSize(int value) {   totalSize = value;      }
    public void setResultSize(int value){ resultSize = value; }
    public void setTotalPage(int value) {   totalPage = value;      }
    
    /**
     * The accessor names use CDBun and MRBun capitals, so under JavaBeans naming the property
     * names differ from the field names cdBun and mrBun.
     */
    public CodeBundle getCDBun()        {   return  cdBun;          }
    public MultiResourceBundle getMRBun()   {   return  mrBun;          }
    public void setCDBun(CodeBundle value)      {   cdBun = value;      }
    public void setMRBun(MultiResourceBundle value) { mrBun = value; }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    /**
     * Forms that check their own fields override this; the base form has nothing to check.
     */
    public void validate(HttpServletRequest request) throws BaseException {
    }
}
