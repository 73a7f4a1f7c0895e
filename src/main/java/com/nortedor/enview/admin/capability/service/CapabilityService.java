/*
 * Declares the admin operations on capability records, on top of the capability lookups inherited
 * from CapabilitiesServiceDAC. Callers can list capabilities for a client or for a media type, and
 * page through records with a map of criteria. They can also read, insert, update or delete
 * records by value object, by key or as a list.
 */
package com.nortedor.enview.admin.capability.service;

import com.nortedor.enview.capabilities.CapabilitiesServiceDAC;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract interface CapabilityService extends CapabilitiesServiceDAC
{
    public Collection getCapabilities(Client client) throws BaseException;
    public Collection getCapabilities(MediaType mediaType) throws BaseException;

    public Collection findByPage(Map map) throws BaseException;
    public CapabilityVO detail(CapabilityPK key, boolean isChange) throws BaseException;
    public void insert(CapabilityVO vo) throws BaseException;
    public void update(CapabilityVO vo) throws BaseException;
    public void delete(CapabilityVO vo) throws BaseException;
    public void delete(CapabilityPK key, boolean cascade) throws BaseException;
    public void delete(List list, boolean cascade) throws BaseException;
}
