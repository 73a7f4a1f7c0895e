/*
 * Serves clients on top of ClientDAO: it turns client value objects into Client objects for
 * findAll, pages value objects, and wraps failures in BaseException. Inserts take a new id from
 * the IdGenerator, run the duplicate guard and then the batched insert. Every delete path goes
 * through the DAO's list delete, so link rows are removed with the client. changeOrder reads the
 * full client list through findByPage, moves one client a step up or down with wraparound, and has
 * the DAO renumber the whole list.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.capability.service.CapabilityService;
import com.nortedor.enview.admin.capability.service.ClientPK;
import com.nortedor.enview.admin.capability.service.ClientService;
import com.nortedor.enview.admin.capability.service.ClientVO;
import com.nortedor.enview.admin.capability.service.MimetypeService;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.impl.ClientImpl;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientServiceImpl implements ClientService {

    private final Log log = LogFactory.getLog(getClass());
	  
	private IdGenerator idGenerator = null;
	private ClientDAO clientDAO;
	private MimetypeService mimetypeService;
	private CapabilityService capabilityService;

	public ClientServiceImpl() {
		// Fetched at construction, so the "IdGenerator" component must be available before this
		// service is created.
		idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
     }

	public void setClientDAO(ClientDAO clientDAO) {
		this.clientDAO = clientDAO;
	}
	
	public void setMimetypeService(MimetypeService mimetypeService) {
		this.mimetypeService = mimetypeService;
	}

	public void setCapabilityService(CapabilityService capabilityService) {
		this.capabilityService = capabilityService;
	}

    public List findAll() throws BaseException {
		List resultList = new ArrayList();
        try {
            List result = clientDAO.findAll();
			Iterator it = result.iterator();
			while(it.hasNext()) {
				ClientVO clientVO = (ClientVO)it.next();
				
				Client client = new ClientImpl();
				client.setClientId(clientVO.getClientId());
				client.setEvalOrder(clientVO.getEvalOrder());
				client.setName(clientVO.getName());
				client.setUserAgentPattern(clientVO.getUserAgentPattern());
				client.setManufacturer(clientVO.getManufacturer());
				client.setModel(clientVO.getModel());
				client.setVersion(clientVO.getVersion());
				client.setPreferredMimeTypeId(clientVO.getPreferredMimetypeId());
				client.setUseTheme(clientVO.getUseTheme());
				
				resultList.add(client);
				
			}
        } catch (Exception e) {
        	throw new BaseException(e);
        }
        return resultList;
    }

    public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
        try {
			// Count and keys use the same parameter map, then one detail query per key fills the
			// page.
			int totalCount = clientDAO.getTotalCount(paramMap);
			List keys = clientDAO.findByPage(paramMap);
			for(Iterator it = keys.iterator(); it.hasNext();) {
                ClientPK primaryKey = (ClientPK)it.next();
				resultList.add(clientDAO.detail(primaryKey));
			}
			resultList.setTotalCount(totalCount);
        } catch (Exception e) {
        	throw new BaseException(e);
        }
        return resultList;
    }
    
	public ClientVO detail(ClientPK clientPK, boolean lazyRetrieve) throws BaseException {
		ClientVO clientVO = null;
		try {
			clientVO = clientDAO.detail(clientPK);
		} catch(Exception e) {
			throw new BaseException(e);
		}
		return clientVO;
	}

    public boolean exist(ClientVO clientVO) throws BaseException {
		// Not inside a try, so both the duplicate BaseException and any DataAccessException pass
		// straight through; the result is only ever false.
		return clientDAO.exist(clientVO);
    }
    
    public void insert(ClientVO clientVO) throws BaseException {
		try {
			int id = idGenerator.getNextIntegerId("CLIENT"); // 생성될 ID
			clientVO.setClientId(id);
			// Throws BaseException when a matching client exists, which stops the insert; the id
			// has already been set on the object by then.
			clientDAO.exist(clientVO);
            clientDAO.insert(clientVO);
		} catch (BaseException e) {
			// Rethrown as is so the duplicate message key is not buried inside a wrapping
			// BaseException.
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
    }

	public void update(ClientVO clientVO) throws BaseException {
		try {
			clientDAO.update(clientVO);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(ClientVO clientVO) throws BaseException {
		try {
			// Routed through the list delete so the link rows go with the client row.
			clientDAO.delete(Collections.singletonList(clientVO.getPrimaryKey()));
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The cascade flag is ignored; like the list delete, this also removes link rows.
	 */
	public void delete(ClientPK clientPK, boolean cascade) throws BaseException {
		try {
			clientDAO.delete(Collections.singletonList(clientPK));
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			clientDAO.delete(removeKeys);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

    public void changeOrder(Map paramMap) throws BaseException {
	    try {  
	        String clientId = (String)paramMap.get("clientId");
	        String toDown = (String)paramMap.get("toDown");
 	        
			List newList = new ArrayList();
			
			int currentIdx = 0;
			ClientVO currentVO = null;
			
	    	// The caller's map is changed: startRow 1 and endRow Integer.MAX_VALUE make findByPage
	    	// return every matching client as one page.
	    	paramMap.put("startRow", 1);
	    	paramMap.put("endRow", Integer.MAX_VALUE);
			
	    	
	    	List childList = (List)findByPage(paramMap);
            Iterator it = childList.iterator();         
            for(int i = 0; i < childList.size(); i++) {
                ClientVO clientVO = (ClientVO)it.next();
                String key = clientVO.getClientId().toString(); //primaryKey
                // Ids are compared as strings, so the clientId entry must match the id's toString
                // form.
                if(key.equals(clientId)) {
                    currentIdx = i;
                    currentVO = clientVO;
                } else {
                    newList.add(clientVO);
                }
            }

            // When no client matches, nothing is reordered and only an info line is logged.
            if (currentVO != null) {
            
                int childCount = childList.size();
                
                if ("true".equals(toDown)) {
                    // newList lacks the moved client, so reinserting at currentIdx + 1 moves it
                    // one step down: [A, B, C] moving B down gives [A, C] then [A, C, B]; the last
                    // one wraps to the front.
                    if (currentIdx == (childCount - 1)) {
                        newList.add(0, currentVO);
                    } else {
                        newList.add((currentIdx + 1), currentVO);
                    }
                } else {
                    // Moving up reinserts at currentIdx - 1, and the first one wraps to the end:
                    // [A, B, C] moving A up gives [B, C, A].
                    if (currentIdx == 0) {
                        newList.add(newList.size(), currentVO);
                    } else {
                        newList.add((currentIdx - 1), currentVO);
                    }
                }
                
                // The DAO numbers the new list from 0, so its positions become the stored
                // evaluation orders.
                clientDAO.changeOrder(newList);
                
            } else {
                log.info("currentVO is null. so requested change order was cancelled.");
            }
 
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }
}
