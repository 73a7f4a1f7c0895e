/*
 * Carries input and output for admin mile screens: search criteria with a from/to date range, one
 * record's fields (user, code, date-time, io, system, points, sum, three status codes, remark),
 * and per-code settings with five limit counts, plus BaseForm's fields. Setters for the srch
 * fields pass input through FormatUtil.filterInjectedSQL, setters for fromYmd, toYmd and mileDatim
 * through FormatUtil.discardNonNum, and the rest store input as given. getFromYmdF and getToYmdF
 * compute a formatted date from the stored value on each call via FormatUtil.getDateF rather than
 * storing it.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.util.FormatUtil;

import java.util.Map;

public class AdminMileForm extends BaseForm
{
    /**
     * cmntId, prinType and loginInfo describe the caller's context; loginInfo is a raw Map held by
     * reference, not copied.
     */
    private String cmntId;
    private String prinType;
    private Map    loginInfo;
    /**
     * Starts at 0L, so an unset domain reads as 0 rather than null.
     */
    private long   domainId = 0L;
    
    /**
     * srchOrder and the srch fields are filtered on the way in; fromYmd and toYmd go through
     * FormatUtil.discardNonNum.
     */
    private String srchOrder;
    private String fromYmd;
    private String toYmd;
    private String srchMileCd;
    private String srchMileSys;
    private String srchMileNm;
    private String srchUserId;
    private String srchNmKor;
    private String srchShortPath;
    private String srchPrincipalName;
    
    private String userId;
    private String mileCd;
    private String mileDatim;
    private String mileIo;
    private String mileSys;
    private String prinId;
    /**
     * milePnt is an int while mileSum is a long, so the sum can hold values beyond the int range
     * that a single point value is limited to.
     */
    private int    milePnt;
    private long   mileSum;
    private String sttsCd1;
    private String sttsCd2;
    private String sttsCd3;
    private String remark;
    
    private String mileActive;
    private String mileSttg;
    /**
     * Five limit counts, all ints defaulting to 0; nothing here relates them to each other or to
     * milePnt.
     */
    private int    tlimitCnt;
    private int    dlimitCnt;
    private int    wlimitCnt;
    private int    mlimitCnt;
    private int    ylimitCnt;
    private String mileNm;
    private String mileRem;
    private String updUserId;
    
    /**
     * This bean's constructor.
     */
    public AdminMileForm()
    {
    }
    
    /*
     * Getter
     */
    public String   getCmntId()        {   return  cmntId;          }
    public String   getPrinType()      {   return  prinType;        }   
    public Map      getLoginInfo()     {   return  loginInfo;       }
    public long     getDomainId()      {   return  domainId;        }
    
    /*
     * Setter
     */
    public void     setCmntId(String value)        {   cmntId = value;          }
    public void     setPrinType(String value)      {   prinType = value;        }
    public void     setLoginInfo(Map value)        {   loginInfo = value;       }
    public void     setDomainId(long value)        {   domainId = value;        }
    
    /*
     * Getter
     */
    public String getSrchOrder()           {    return  srchOrder;          }
    public String getFromYmd()             {    return  fromYmd;            }
    public String getToYmd()               {    return  toYmd;              }
    /**
     * Computed on every call from the stored fromYmd; nothing is cached, so setting fromYmd again
     * changes the next result, and the output format is decided by FormatUtil.getDateF.
     */
    public String getFromYmdF()            {    return  FormatUtil.getDateF(fromYmd);   }
    /**
     * Same as getFromYmdF, but derived from toYmd.
     */
    public String getToYmdF()              {    return  FormatUtil.getDateF(toYmd);     }
    public String getSrchMileCd()          {    return  srchMileCd;         }
    public String getSrchMileSys()         {    return  srchMileSys;        }
    public String getSrchMileNm()          {    return  srchMileNm;         }
    public String getSrchUserId()          {    return  srchUserId;         }
    public String getSrchNmKor()           {    return  srchNmKor;          }
    public String getSrchShortPath()       {    return  srchShortPath;      }
    public String getSrchPrincipalName()   {    return  srchPrincipalName;  }
   
    /*
     * Setter
     */
    public void setSrchOrder(String value)         {    srchOrder         = FormatUtil.filterInjectedSQL(value);   }
    /**
     * Stores FormatUtil.discardNonNum(value) rather than value, so getFromYmd may return text that
     * differs from what was submitted, and getFromYmdF formats the stored text, not the original.
     */
    public void setFromYmd(String value)           {    fromYmd           = FormatUtil.discardNonNum(value);       }
    public void setToYmd(String value)             {    toYmd             = FormatUtil.discardNonNum(value);       }
    /**
     * Like setSrchOrder above, every srch setter stores FormatUtil.filterInjectedSQL(value).
     */
    public void setSrchMileCd(String value)        {    srchMileCd        = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchMileSys(String value)       {    srchMileSys       = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchMileNm(String value)        {    srchMileNm        = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchUserId(String value)        {    srchUserId        = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchNmKor(String value)         {    srchNmKor         = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchShortPath(String value)     {    srchShortPath     = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchPrincipalName(String value) {    srchPrincipalName = FormatUtil.filterInjectedSQL(value);   }
    
    
    /*
     * Getter
     */
    public String   getUserId()      {   return  userId;      }
    public String   getMileCd()      {   return  mileCd;      }
    public String   getMileDatim()   {   return  mileDatim;   }
    public String   getMileIo()      {   return  mileIo;      }
    public String   getMileSys()     {   return  mileSys;     }
    public String   getPrinId()      {   return  prinId;      }
    public int      getMilePnt()     {   return  milePnt;     }
    public long     getMileSum()     {   return  mileSum;     }
    public String   getSttsCd1()     {   return  sttsCd1;     }
    public String   getSttsCd2()     {   return  sttsCd2;     }
    public String   getSttsCd3()     {   return  sttsCd3;     }
    public String   getRemark()      {   return  remark;      }
   
    /*
     * Setter
     */
    public void setUserId(String value)      {   userId    = value;    }
    public void setMileCd(String value)      {   mileCd    = value;    }
    /**
     * The only setter in this group that transforms its input: mileDatim goes through
     * FormatUtil.discardNonNum, the same as the date-range fields.
     */
    public void setMileDatim(String value)   {   mileDatim = FormatUtil.discardNonNum(value);    }
    public void setMileIo(String value)      {   mileIo    = value;    }
    public void setMileSys(String value)     {   mileSys   = value;    }
    public void setPrinId(String value)      {   prinId    = value;    }
    /**
     * No range or sign check on points; negative values are stored as given.
     */
    public void setMilePnt(int value)        {   milePnt   = value;    }
    public void setMileSum(long value)       {   mileSum   = value;    }
    public void setSttsCd1(String value)     {   sttsCd1   = value;    }
    public void setSttsCd2(String value)     {   sttsCd2   = value;    }
    public void setSttsCd3(String value)     {   sttsCd3   = value;    }
    public void setRemark(String value)      {   remark    = value;    }
    
    
    /*
     * Getter
     */
    public String getMileActive()    {   return    mileActive;    }
    public String getMileSttg()      {   return    mileSttg;      }
    public int    getTlimitCnt()     {   return    tlimitCnt;     }
    public int    getDlimitCnt()     {   return    dlimitCnt;     }
    public int    getWlimitCnt()     {   return    wlimitCnt;     }
    public int    getMlimitCnt()     {   return    mlimitCnt;     }
    public int    getYlimitCnt()     {   return    ylimitCnt;     }
    public String getMileNm()        {   return    mileNm;        }
    public String getMileRem()       {   return    mileRem;       }
    public String getUpdUserId()     {   return    updUserId;     }
   
    /*
     * Setter
     */
    public void setMileActive(String value)    {   mileActive = value;   }
    public void setMileSttg(String value)      {   mileSttg   = value;   }
    /**
     * Limit setters accept any int, negative included, with no check against the other limits.
     */
    public void setTlimitCnt(int value)        {   tlimitCnt  = value;   }
    public void setDlimitCnt(int value)        {   dlimitCnt  = value;   }
    public void setWlimitCnt(int value)        {   wlimitCnt  = value;   }
    public void setMlimitCnt(int value)        {   mlimitCnt  = value;   }
    public void setYlimitCnt(int value)        {   ylimitCnt  = value;   }
    public void setMileNm(String value)        {   mileNm     = value;   }
    public void setMileRem(String value)       {   mileRem    = value;   }
    public void setUpdUserId(String value)     {   updUserId  = value;   }    
}
