/*
 * Request data holder for admin screens. It carries board and grade selections, search criteria,
 * code-table row values, a set of authGrcd values lettered A to Z, table values and an application
 * path, on top of the command, paging and status fields it inherits from BaseForm. Setters store
 * their argument and getters return it, except for the six srch fields, whose setters first pass
 * input through FormatUtil.filterInjectedSQL. The langKnd field here redeclares the one in
 * BaseForm, and its accessors override BaseForm's.
 */
package com.nortedor.enboard.form;

import com.nortedor.enboard.util.FormatUtil;

import java.util.Map;

/**
 * Every field is exposed as a get/set pair named after the field, and the empty constructor leaves
 * each field at its Java default.
 */
public class AdminAuxilForm extends BaseForm
{
    /**
     * Board, grade and principal selections for the current screen; rguIds is held as a single
     * String rather than a collection.
     */
    private String boardId;
    private String selGradeId;
    private String rguIds;
    private String prinType;
    /**
     * These counts are plain ints that start at 0, and nothing in this class computes them;
     * whoever fills the form sets them.
     */
    private int    roleSize;
    private int    groupSize;
    private int    userSize;
    private String gradePrefix;
    /**
     * Raw Map with no element types, held by reference, so later changes made to the caller's map
     * show through getLoginInfo.
     */
    private Map    loginInfo;
    private String userId;
    private String cateId;
    /**
     * Starts at 0L, so a form whose domain was never set reports domain 0 rather than null.
     */
    private long   domainId = 0L;
    
    /**
     * Search criteria, the only fields in this class that are stored after transformation; see
     * their setters.
     */
    private String srchOrder;
    private String srchTableNm;
    private String srchUserId;
    private String srchNmKor;
    private String srchShortPath;
    private String srchPrincipalName;
    
    /**
     * Values for one code-table row, written and read as given with no checks.
     */
    private String systemCode;
    private String codeId;
    private String code;
    /**
     * Redeclares BaseForm's private langKnd; because getLangKnd and setLangKnd are overridden
     * below, every call on an instance of this class uses this field, and the BaseForm field stays
     * null.
     */
    private String langKnd;
    private String codeTag1;
    private String codeTag2;
    private String codeName;
    private String codeName2;
    private String remark;
    
    /**
     * Twenty-six independent values, one per letter A to Z, with no shared array or loop; adding
     * or removing a letter means touching the field, its getter and its setter.
     */
    private String authGrcdA;
    private String authGrcdB;
    private String authGrcdC;
    private String authGrcdD;
    private String authGrcdE;
    private String authGrcdF;
    private String authGrcdG;
    private String authGrcdH;
    private String authGrcdI;
    private String authGrcdJ;
    private String authGrcdK;
    private String authGrcdL;
    private String authGrcdM;
    private String authGrcdN;
    private String authGrcdO;
    private String authGrcdP;
    private String authGrcdQ;
    private String authGrcdR;
    private String authGrcdS;
    private String authGrcdT;
    private String authGrcdU;
    private String authGrcdV;
    private String authGrcdW;
    private String authGrcdX;
    private String authGrcdY;
    private String authGrcdZ;
    
    private String userIp;
    /**
     * Table-level values plus updUserId, all stored without any filtering.
     */
    private String tblId;
    private String tblFix;
    private String tblDesc;
    private String updUserId;
    
    /**
     * Separate from BaseForm's realPath; the two are set and read independently.
     */
    private String appPath;
    
    /**
     * This bean's constructor.
     */
    public AdminAuxilForm()
    {
    }
    
    /*
     * Getter
     */
    public String   getBoardId()       {   return  boardId;         }
    public String   getSelGradeId()    {   return  selGradeId;      }
    public String   getRguIds()        {   return  rguIds;          }
    public String   getPrinType()      {   return  prinType;        }   
    public int      getRoleSize()      {   return  roleSize;        }   
    public int      getGroupSize()     {   return  groupSize;       }   
    public int      getUserSize()      {   return  userSize;        }   
    public String   getGradePrefix()   {   return  gradePrefix;     }
    /**
     * Returns the stored reference itself, not a copy, so callers can change the map in place.
     */
    public Map      getLoginInfo()     {   return  loginInfo;       }
    public String   getUserId()        {   return  userId;          }
    public String   getCateId()        {   return  cateId;          }
    public long     getDomainId()      {   return  domainId;        }
    
    /*
     * Setter
     */
    public void     setBoardId(String value)       {   boardId = value;         }
    public void     setSelGradeId(String value)    {   selGradeId = value;      }
    public void     setRguIds(String value)        {   rguIds = value;          }
    public void     setPrinType(String value)      {   prinType = value;        }
    /**
     * No range checks: zero or negative sizes are stored as given.
     */
    public void     setRoleSize(int value)         {   roleSize = value;        }
    public void     setGroupSize(int value)        {   groupSize = value;       }
    public void     setUserSize(int value)         {   userSize = value;        }
    public void     setGradePrefix(String value)   {   gradePrefix = value;     }
    public void     setLoginInfo(Map value)        {   loginInfo = value;       }
    public void     setUserId(String value)        {   userId = value;          }
    public void     setCateId(String value)        {   cateId = value;          }
    /**
     * Accepts any long, including negative values; the 0L default only holds until this is called.
     */
    public void     setDomainId(long value)        {   domainId = value;        }
    
    /*
     * Getter
     */
    public String getSrchOrder()           {    return  srchOrder;          }
    public String getSrchTableNm()         {    return  srchTableNm;        }
    public String getSrchUserId()          {    return  srchUserId;         }
    public String getSrchNmKor()           {    return  srchNmKor;          }
    public String getSrchShortPath()       {    return  srchShortPath;      }
    public String getSrchPrincipalName()   {    return  srchPrincipalName;  }
   
    /*
     * Setter
     */
    public void setSrchOrder(String value)         {    srchOrder         = FormatUtil.filterInjectedSQL(value);   }
    /**
     * Every srch setter, the one above included, stores FormatUtil.filterInjectedSQL(value)
     * instead of value, so a getter may return text that differs from what was submitted; handling
     * of null input is left to FormatUtil.
     */
    public void setSrchTableNm(String value)       {    srchTableNm       = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchUserId(String value)        {    srchUserId        = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchNmKor(String value)         {    srchNmKor         = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchShortPath(String value)     {    srchShortPath     = FormatUtil.filterInjectedSQL(value);   }
    public void setSrchPrincipalName(String value) {    srchPrincipalName = FormatUtil.filterInjectedSQL(value);   }

    /*
     * Getter
     */
    public String getSystemCode()   {   return  systemCode;     }
    public String getCodeId()       {   return  codeId;         }
    public String getCode()         {   return  code;           }
    /**
     * Overrides BaseForm.getLangKnd and returns this class's field, not the inherited one.
     */
    public String getLangKnd()      {   return  langKnd;        }
    public String getCodeTag1()     {   return  codeTag1;       }
    public String getCodeTag2()     {   return  codeTag2;       }
    public String getCodeName()     {   return  codeName;       }
    public String getCodeName2()    {   return  codeName2;      }
    public String getRemark()       {   return  remark;         }
   
    /*
     * Setter
     */
    public void setSystemCode(String value)     {   systemCode = value;     }
    /**
     * Code setters, the one above included, copy input straight into their fields with no
     * filtering, unlike the srch setters.
     */
    public void setCodeId(String value)         {   codeId     = value;     }
    public void setCode(String value)           {   code       = value;     }
    /**
     * Overrides BaseForm.setLangKnd, so a value set here never reaches BaseForm's own field.
     */
    public void setLangKnd(String value)        {   langKnd    = value;     }
    public void setCodeTag1(String value)       {   codeTag1   = value;     }
    public void setCodeTag2(String value)       {   codeTag2   = value;     }
    public void setCodeName(String value)       {   codeName   = value;     }
    public void setCodeName2(String value)      {   codeName2  = value;     }
    public void setRemark(String value)         {   remark     = value;     }
    
    /*
     * Getter
     */
    public String   getAuthGrcdA() {   return  authGrcdA;    }
    public String   getAuthGrcdB() {   return  authGrcdB;    }
    public String   getAuthGrcdC() {   return  authGrcdC;    }
    public String   getAuthGrcdD() {   return  authGrcdD;    }
    public String   getAuthGrcdE() {   return  authGrcdE;    }
    public String   getAuthGrcdF() {   return  authGrcdF;    }
    public String   getAuthGrcdG() {   return  authGrcdG;    }
    public String   getAuthGrcdH() {   return  authGrcdH;    }
    public String   getAuthGrcdI() {   return  authGrcdI;    }
    public String   getAuthGrcdJ() {   return  authGrcdJ;    }
    public String   getAuthGrcdK() {   return  authGrcdK;    }
    public String   getAuthGrcdL() {   return  authGrcdL;    }
    public String   getAuthGrcdM() {   return  authGrcdM;    }
    public String   getAuthGrcdN() {   return  authGrcdN;    }
    public String   getAuthGrcdO() {   return  authGrcdO;    }
    public String   getAuthGrcdP() {   return  authGrcdP;    }
    public String   getAuthGrcdQ() {   return  authGrcdQ;    }
    public String   getAuthGrcdR() {   return  authGrcdR;    }
    public String   getAuthGrcdS() {   return  authGrcdS;    }
    public String   getAuthGrcdT() {   return  authGrcdT;    }
    public String   getAuthGrcdU() {   return  authGrcdU;    }
    public String   getAuthGrcdV() {   return  authGrcdV;    }
    public String   getAuthGrcdW() {   return  authGrcdW;    }
    public String   getAuthGrcdX() {   return  authGrcdX;    }
    public String   getAuthGrcdY() {   return  authGrcdY;    }
    public String   getAuthGrcdZ() {   return  authGrcdZ;    }
   
    /*
     * Setter
     */
    public void setAuthGrcdA(String value)    {   authGrcdA = value;    }
    /**
     * Each authGrcd setter overwrites only its own letter; null is stored as given.
     */
    public void setAuthGrcdB(String value)    {   authGrcdB = value;    }
    public void setAuthGrcdC(String value)    {   authGrcdC = value;    }
    public void setAuthGrcdD(String value)    {   authGrcdD = value;    }
    public void setAuthGrcdE(String value)    {   authGrcdE = value;    }
    public void setAuthGrcdF(String value)    {   authGrcdF = value;    }
    public void setAuthGrcdG(String value)    {   authGrcdG = value;    }
    public void setAuthGrcdH(String value)    {   authGrcdH = value;    }
    public void setAuthGrcdI(String value)    {   authGrcdI = value;    }
    public void setAuthGrcdJ(String value)    {   authGrcdJ = value;    }
    public void setAuthGrcdK(String value)    {   authGrcdK = value;    }
    public void setAuthGrcdL(String value)    {   authGrcdL = value;    }
    public void setAuthGrcdM(String value)    {   authGrcdM = value;    }
    public void setAuthGrcdN(String value)    {   authGrcdN = value;    }
    public void setAuthGrcdO(String value)    {   authGrcdO = value;    }
    public void setAuthGrcdP(String value)    {   authGrcdP = value;    }
    public void setAuthGrcdQ(String value)    {   authGrcdQ = value;    }
    public void setAuthGrcdR(String value)    {   authGrcdR = value;    }
    public void setAuthGrcdS(String value)    {   authGrcdS = value;    }
    public void setAuthGrcdT(String value)    {   authGrcdT = value;    }
    public void setAuthGrcdU(String value)    {   authGrcdU = value;    }
    public void setAuthGrcdV(String value)    {   authGrcdV = value;    }
    public void setAuthGrcdW(String value)    {   authGrcdW = value;    }
    public void setAuthGrcdX(String value)    {   authGrcdX = value;    }
    public void setAuthGrcdY(String value)    {   authGrcdY = value;    }
    public void setAuthGrcdZ(String value)    {   authGrcdZ = value;    }
    
    
    public String getUserIp() { return userIp;    }
    public void setUserIp(String value)   { userIp = value; }
    
    /*
     * Getter
     */
    public String getTblId()         {   return    tblId;    }
    public String getTblFix()        {   return    tblFix;   }
    public String getTblDesc()       {   return    tblDesc;  }
    public String getUpdUserId()     {   return    updUserId;     }
   
    /*
     * Setter
     */
    public void setTblId(String value)         {   tblId    = value;   }
    /**
     * Table setters, the one above included, store input as given, so an empty string and null
     * remain distinct values.
     */
    public void setTblFix(String value)        {   tblFix   = value;   }
    public void setTblDesc(String value)       {   tblDesc  = value;   }
    public void setUpdUserId(String value)     {   updUserId    = value;   }

    public String getAppPath() {
        return appPath;
    }

    /**
     * Uses this.appPath because the parameter shadows the field; the effect matches the one-line
     * setters.
     */
    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }
}
