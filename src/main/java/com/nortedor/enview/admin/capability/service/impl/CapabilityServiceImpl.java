/*
 * Serves capabilities on top of CapabilityDAO, turning its value objects into Capability objects
 * and wrapping each failure in BaseException. findAll takes a different path: it asks the injected
 * ClientService for all clients and builds one CapabilityMap per client from that client's own
 * capabilities plus a fixed media type and mime type. Insert draws the new key from the
 * IdGenerator before the DAO call. Paging runs a count query, a key query and then one detail
 * query per key. The DAO and client service must be injected through the setters before any call.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.capability.service.CapabilityPK;
import com.nortedor.enview.admin.capability.service.CapabilityService;
import com.nortedor.enview.admin.capability.service.CapabilityVO;
import com.nortedor.enview.admin.capability.service.ClientService;
import com.nortedor.enview.admin.capability.service.MediaTypeService;
import com.nortedor.enview.capabilities.Capability;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.capabilities.MimeType;
import com.nortedor.enview.capabilities.impl.CapabilityImpl;
import com.nortedor.enview.capabilities.impl.CapabilityMapImpl;
import com.nortedor.enview.capabilities.impl.MediaTypeImpl;
import com.nortedor.enview.capabilities.impl.MimeTypeImpl;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CapabilityServiceImpl implements CapabilityService {

 	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;
	private CapabilityDAO capabilityDAO;
	private ClientService clientService;
	private MediaTypeService mediaTypeService;

	public CapabilityServiceImpl() {
		// Looked up once at construction, so the component manager must already hold an
		// "IdGenerator" component when this object is created.
		idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
	}

	public void setCapabilityDAO(CapabilityDAO capabilityDAO) {
		this.capabilityDAO = capabilityDAO;
	}
	
	public void setClientService(ClientService clientService) {
		this.clientService = clientService;
	}
	
	public void setMediaTypeService(MediaTypeService mediaTypeService) {
		this.mediaTypeService = mediaTypeService;
	}

    public List findAll() throws BaseException {
        List resultList = new ArrayList();
        try {
			List clientList = clientService.findAll();

			for(Iterator it = clientList.iterator(); it.hasNext();) {
				Client entry = (Client)it.next();

				// Builds one map per client, in the order the client service returns them; a
				// client with an empty capability collection still yields a map.
				CapabilityMap map = new CapabilityMapImpl();
				Collection capabilities = entry.getCapabilities();

				map.setClient(entry);
				for(Iterator cap = capabilities.iterator(); cap.hasNext();) {
					map.addCapability((Capability)cap.next());
				}

				// The media type and mime type are built here with fixed values, so every map
				// carries the same ones whatever the client; the media type is both added and set
				// as preferred.
				MediaType mediaType = new MediaTypeImpl();
				mediaType.setMediatypeId(1);
				mediaType.setName("html");
				mediaType.setCharacterSet("UTF-8");
				mediaType.setTitle("TITLE");
				mediaType.setDescription("Rich HTML for HTML 4.0 compliants browsers");

				map.addMediaType(mediaType);
				map.setPreferredMediaType(mediaType);

				MimeType mimeType = new MimeTypeImpl();
				mimeType.setMimetypeId(2);
				mimeType.setName("text/html");

				map.addMimetype(mimeType);

				resultList.add(map);
			}

        } catch(Exception e) {
            // Unlike the other methods, this one logs failures before wrapping them.
            log.error(e.getMessage(), e);
            throw new BaseException(e);
        }
        return resultList;
    }

    public Collection getCapabilities(Client client) throws BaseException {
		List resultList = new ArrayList();
        try {
            List result = capabilityDAO.findByClient(client);
			// A null list from the DAO yields an empty collection rather than an error.
			if (result != null) {
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    CapabilityVO capabilityVO = (CapabilityVO)it.next();
                    Capability capability = new CapabilityImpl();
                    // Only id and name are copied; a null capability id fails in intValue and
                    // surfaces as a BaseException.
                    capability.setCapabilityId(capabilityVO.getCapabilityId().intValue());
                    capability.setName(capabilityVO.getCapability());
                    resultList.add(capability);
                }
			}
			return resultList;
        } catch(Exception e) {
        	throw new BaseException(e);
        }
    }

    public Collection getCapabilities(MediaType mediaType) throws BaseException {
		List resultList = new ArrayList();
        try {
            // Same conversion as the client overload, keyed by media type instead.
            List result = capabilityDAO.findByMediaType(mediaType);
			if (result != null) {
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    CapabilityVO capabilityVO = (CapabilityVO)it.next();
                    Capability capability = new CapabilityImpl();
                    capability.setCapabilityId(capabilityVO.getCapabilityId().intValue());
                    capability.setName(capabilityVO.getCapability());
                    resultList.add(capability);
                }
			}
			return resultList;
        } catch(Exception e) {
        	throw new BaseException(e);
        }
    }

	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
        try {
			// Count and page come from the same parameter map, so the total reflects the same
			// filter as the page; the page query yields keys and each key costs one more detail
			// query, so a page of 20 means 22 queries.
			int totalCount = capabilityDAO.getTotalCount(paramMap);
			List keys = capabilityDAO.findByPage(paramMap);
			for(Iterator it = keys.iterator(); it.hasNext();) {
                CapabilityPK primaryKey = (CapabilityPK)it.next();
                resultList.add(capabilityDAO.detail(primaryKey));
			}
			resultList.setTotalCount(totalCount);
        } catch(Exception e) {
        	throw new BaseException(e);
        }
        return resultList;
	}
	
	public CapabilityVO detail(CapabilityPK capabilityPK, boolean lazyRetrieve) throws BaseException {
		CapabilityVO capabilityVO = null;
		try {
			capabilityVO = capabilityDAO.detail(capabilityPK);
		} catch(Exception e) {
			throw new BaseException(e);
		}
		return capabilityVO;
	}
	
	public void insert(CapabilityVO capabilityVO) throws BaseException {
		try {
			// The key is taken from the "CAPABILITY" sequence before the insert, so the passed
			// object carries the new id afterwards, even when the insert then fails.
			capabilityVO.setCapabilityId(idGenerator.getNextIntegerId("CAPABILITY"));
			capabilityDAO.insert(capabilityVO);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	public void update(CapabilityVO capabilityVO) throws BaseException {
		try {
			capabilityDAO.update(capabilityVO);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	public void delete(CapabilityVO capabilityVO) throws BaseException {
		try {
			// Only the primary key of the value object is used.
			capabilityDAO.delete(capabilityVO.getPrimaryKey());
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(CapabilityPK capabilityPK, boolean cascade) throws BaseException {
		try {
			capabilityDAO.delete(capabilityPK);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			// The DAO queues one delete per key in a batch; an empty list deletes nothing.
			capabilityDAO.delete(removeKeys);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
}
