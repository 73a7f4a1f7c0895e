/*
 * Pluggable hook that is handed a Map of values to log.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enboard.exception.BaseException;

import java.util.Map;

public interface OutsideLogger
{
    public void setLog( Map paramMap ) throws BaseException;
}
