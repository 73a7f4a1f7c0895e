/*
 * Supplies the extension table name and a value object that goes with it.
 */
package com.nortedor.enboard.integrate;

public interface BltnExtnMapper
{   
    public String getBltnExtnTblNm();
    public BltnExtnVO getBltnExtnVO();
}
