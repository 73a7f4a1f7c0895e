/*
 * Pluggable contract with two jobs: it turns a request into a bltnGid value or an SQL condition,
 * and it backs the poll result screens with a target count, a user list, and column titles with
 * matching column values.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface BltnGidMapper
{
    public String getBltnGid( HttpServletRequest request ) throws BaseException;
    public String getBltnGidSql( HttpServletRequest request ) throws BaseException;
    
    // 설문결과 조회여부
    public int getPollTrgtCnt( String pollNo, ConnectionContext connCtxt ) throws BaseException;
    
    // 설문결과 목록 표시시
    public List  getUserAdminList( AdminPollForm poForm_, ConnectionContext connCtxt ) throws BaseException;
    /**
     * The default implementation returns three titles and three values, aligned by index.
     */
    public String[] getPollExelColTitles();
    public String[] getPollExelColValues( AdminPollForm poForm_, ConnectionContext connCtxt ) throws BaseException;

}
