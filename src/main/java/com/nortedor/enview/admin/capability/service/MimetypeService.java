/*
 * Declares the admin operations on mimetype records. Callers can list mimetypes for a client or
 * for a media type, and page through records with a map of criteria. They can also read, insert,
 * update or delete records by value object, key or list.
 */
package com.nortedor.enview.admin.capability.service;

import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract interface MimetypeService
{
    public Collection getMimeTypes(Client client) throws BaseException;

    public Collection getMimeTypes(MediaType mediaType) throws BaseException;

    public Collection findByPage(Map map) throws BaseException;
    public MimetypeVO detail(MimetypePK key, boolean isChange) throws BaseException;
    public void insert(MimetypeVO vo) throws BaseException;
    public void update(MimetypeVO vo) throws BaseException;
    public void delete(MimetypeVO vo) throws BaseException;
    public void delete(MimetypePK key, boolean cascade) throws BaseException;
    public void delete(List list, boolean cascade) throws BaseException;
}
