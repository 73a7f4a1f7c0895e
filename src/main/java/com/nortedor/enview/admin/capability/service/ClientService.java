/*
 * Declares the admin operations on client records. Callers can list them all or by page with a map
 * of criteria, read one by key, and check whether a given client exists. They can also insert,
 * update or delete records by value object, key or list, and change order from a map of data.
 */
package com.nortedor.enview.admin.capability.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract interface ClientService
{
    public List findAll() throws BaseException;
    public Collection findByPage(Map map) throws BaseException;
    public ClientVO detail(ClientPK key, boolean isChange) throws BaseException;
    public boolean exist(ClientVO client) throws BaseException;

    public void insert(ClientVO vo) throws BaseException;
    public void update(ClientVO vo) throws BaseException;
    public void delete(ClientVO vo) throws BaseException;
    public void delete(ClientPK key, boolean cascade) throws BaseException;
    public void delete(List list, boolean cascade) throws BaseException;
    public void changeOrder(Map data) throws BaseException;
}
