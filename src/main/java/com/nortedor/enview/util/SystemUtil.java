/*
 * Holds one lazily created instance that resolves the portal context paths from configuration and
 * sends command maps to cluster nodes. execute(Map) reads the configured cluster addresses and
 * calls execute(Map, String) for each, collecting one result per address in list order. Each call
 * writes the command with Java object serialization to the node's clusterControl URL, which is
 * built from getContextPath, and reads back a serialized map. A failed call yields a map whose
 * "result" is "fail". The finally block puts the target address under "systemKey" in the map
 * before it is returned.
 */
package com.nortedor.enview.util;

import com.nortedor.enview.Enview;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SystemUtil {

	protected static final Log log = LogFactory.getLog(SystemUtil.class);
	private static SystemUtil m_singleton;
	private String contextPath;
	private String contextRealPath;

    public static SystemUtil getInstance(){
		try {
			if (m_singleton == null) {
				synchronized (SystemUtil.class) {
					if (m_singleton == null){
						m_singleton = new SystemUtil();
					}
				}
			}
		} catch(Exception e) {
			log.error(e.getMessage(), e);
		}
		return m_singleton;
    }

	/**
	 * Only looks up and debug-logs the local host address. An UnknownHostException is logged, and
	 * construction still completes.
	 */
	private SystemUtil() {
		String localIP = null;
		try {
		localIP = InetAddress.getLocalHost()
				.getHostAddress();
		log.debug("*** localHost IP is " +localIP);
		} catch (UnknownHostException uhe) {
			log.error(uhe);
		}
	}
	
	/**
	 * @return the contextPath
	 */
	public String getContextPath() {
	    // Falls back to "/enview" when the key is absent. A value set through the setter wins
	    // because the field is then non-null, and setting null makes the next call read the
	    // configuration again.
	    if (contextPath == null) {
	        contextPath = Enview.getConfiguration().getString("portal.contextPath", "/enview");
	    }
		return contextPath;
	}

	/**
	 * @param contextPath the contextPath to set
	 */
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
	
    /**
     * @return the contextRealPath
     */
    public String getContextRealPath() {
        // Defaults to "/" when the key is absent, with the same null-triggered reload as the
        // context path.
        if (contextRealPath == null) {
            contextRealPath = Enview.getConfiguration().getString("portal.contextRealPath", "/");
        }
        return contextRealPath;
    }

    /**
     * @param contextRealPath the contextRealPath to set
     */
    public void setContextRealPath(String contextRealPath) {
        this.contextRealPath = contextRealPath;
    }

    public List execute(Map cmd) {
		List resultList = new ArrayList();
        // For example, two configured addresses give a two-element list whose maps follow the
        // configuration order, failures included.
        List clusterIps = Enview.getConfiguration().getList("portal.cluster.ip");

		Map result = null;
		String ip = null;
		for (Iterator it = clusterIps.iterator(); it.hasNext();) {
			ip = (String) it.next();
			result = this.execute(cmd, ip);
			resultList.add(result);
		}

		return resultList;
	}

	public Map execute(Map cmd, String ip) {
		URLConnection con = null;
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		Map result = null;

		try {
			String connUrl = "http://" + ip + getContextPath()+ "/system/clusterControl";
			log.debug(connUrl);
		    URL cluster = new URL(connUrl);
			con = cluster.openConnection();

			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-type", "application/octect-stream");

			// The command must be written before getInputStream is called, because reading the
			// response sends the request and the output stream can no longer be opened after that.
			oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject(cmd);
			oos.flush();

			ois = new ObjectInputStream(con.getInputStream());
			result = (Map)ois.readObject();
		} catch(Exception ne) {
            log.error(ne);
			// Any failure lands here, whether it is connection, serialization, or a cast of the
			// reply to Map.
			result = new HashMap();
			result.put("result", "fail");
		} finally {
			try {
				// Runs on success and on failure, so each map can be matched to the node that
				// produced it. The streams are closed here too.
				result.put("systemKey", ip);
				if( oos != null )
					oos.close();
				if( ois != null )
					ois.close();
			} catch(Exception e) {
				log.error(e.getMessage(), e);
			}
		}

		return result;
	}
}
