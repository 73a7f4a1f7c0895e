/*
 * Declares the admin operations on media type records. Two lookups return the library's MediaType
 * objects: a collection built from a list, and a single item found from a string. The remaining
 * methods page through records with a map of criteria and read, insert, update or delete them by
 * value object, key or list.
 */
package com.nortedor.enview.admin.capability.service;

import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract interface MediaTypeService
{
    public Collection getMediaTypes(List list) throws BaseException;
    public MediaType getMediaType(String str) throws BaseException;

    public Collection findByPage(Map map) throws BaseException;
    public MediaTypeVO detail(MediaTypePK key, boolean isChange) throws BaseException;
    public void insert(MediaTypeVO vo) throws BaseException;
    public void update(MediaTypeVO vo) throws BaseException;
    public void delete(MediaTypeVO vo) throws BaseException;
    public void delete(MediaTypePK key, boolean cascade) throws BaseException;
    public void delete(List list, boolean cascade) throws BaseException;
}
