/*
 * Serves page statistics queries through PageStatisticsDAO and loads text access logs into three
 * statistics tables with plain JDBC. The DAO-backed methods only delegate and wrap any failure in
 * BaseException. writeLogToDB sweeps numbered log files next to fileName on one connection, then
 * snapshots and truncates the live log and loads the snapshot. For each file, the private overload
 * renames the file, parses its lines, binds rows through the three writeXxxLogToDB helpers and
 * commits once.
 */
package com.nortedor.enview.admin.statistics.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.statistics.service.PageStatisticsPK;
import com.nortedor.enview.admin.statistics.service.PageStatisticsService;
import com.nortedor.enview.admin.statistics.service.PageStatisticsVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.statistics.PageLogRecord;
import com.nortedor.enview.statistics.PortletLogRecord;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.util.DateUtil;
import com.nortedor.enview.util.ResultSetList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageStatisticsServiceImpl implements PageStatisticsService {
	
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator  idGenerator = null;
	
	/**
	 * No shown code sets this to true, so each row runs executeUpdate and the executeBatch block
	 * after the read loop is skipped.
	 */
	private boolean batchMode = false;
	
	public void setPageStatisticsDAO(PageStatisticsDAO pageStatisticsDAO) {
		this.pageStatisticsDAO = pageStatisticsDAO;
	}

	private PageStatisticsDAO pageStatisticsDAO;

	/**
	 * The IdGenerator comes from the global component manager at construction, so that manager
	 * must be ready before this service is created.
	 */
	public PageStatisticsServiceImpl() {   
		this.idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}
	
	public Map getAccumulation(Map paramMap) throws BaseException {		
		Map resultMap = null;
		try{
			resultMap = this.pageStatisticsDAO.getAccumulation(paramMap);
		}catch(Exception e){
			throw new BaseException(e);
		}
		
		return resultMap;
	}
	
	/**
	 * Two queries run with the same parameters: the total count for paging and the current page of
	 * rows. The ResultSetList carries both values to the caller.
	 */
	public Collection findByPage(Map paramMap) throws BaseException {		
		ResultSetList resultList = new ResultSetList();
		try{
			int totalCount = this.pageStatisticsDAO.getTotalCount(paramMap);
			List results = this.pageStatisticsDAO.findByPage(paramMap);
			resultList.addAll(results);
			resultList.setTotalCount(totalCount);			
		}catch(Exception e){
			throw new BaseException(e);
		}
		
		return resultList;
	}
	
  public PageStatisticsVO detail(PageStatisticsPK pageStatistics, boolean lazyRetrieve) throws BaseException {
		PageStatisticsVO pageStatisticsVO = null;
		try{
			pageStatisticsVO = this.pageStatisticsDAO.detail(pageStatistics);
		}catch(Exception e){
			throw new BaseException(e);
		}	
		
		return pageStatisticsVO;
	}

	public void storeRecord(Object logRecord) throws BaseException {
		try{
			this.pageStatisticsDAO.storeRecord(logRecord);
		}catch(Exception e){
			throw new BaseException(e);
		}
	}
	
	public void storeRecord(List logRecords) throws BaseException {
		try{
			this.pageStatisticsDAO.storeRecord(logRecords);
		}catch(Exception e){
			throw new BaseException(e);
		}
	}	
	
	/**
	 * The steps run in a fixed order on one connection. First it retries files already carrying
	 * the work-name form fileName.__enview_page__.N, for N from 9999 down to 1. Next it loads
	 * rotated files fileName.N for N from 99999 down to 1. Last, the live log is copied to
	 * fileName.99999 and truncated, and that copy is loaded. Missing files are skipped without
	 * error.
	 */
	public void writeLogToDB(String baseDir, String fileName) throws BaseException {
		
		log.info("*** start writeLogToDB : " + fileName);
		
		ConnectionContext cctx = null;
		
		try {
			cctx = new ConnectionContextForRdbms(false);
			
			Connection con = cctx.getConnection();
			
			String curYyyymmdd = DateUtil.getCurrentDate();
			String curHhmmss = DateUtil.getCurrentTime();
			
			File logFile = new File(baseDir + "/SystemLog" + curYyyymmdd + ".txt");		
			
			int fnum = 10000;
			
			// With fileName "access.log", this tries access.log.__enview_page__.9999 down to .1.
			// Each file it finds is renamed again, to
			// access.log.__enview_page__.__enview_page__.N, before loading.
			for (int i=fnum-1; i>0; i--) {			
				writeLogToDB(con, fileName + ".__enview_page__." + i);
			}
			
			fnum = 100000;
			
			// The first pass, i = 99999, loads any fileName.99999 left from a previous run before
			// copyLogFile overwrites that name.
			for (int i=fnum-1; i>0; i--) {			
				writeLogToDB(con, fileName + "." + i);
			}
			
			// After this call the live log is empty, and its earlier content exists only in
			// fileName.99999, which the next line loads.
			this.copyLogFile(fileName);
			
			writeLogToDB(con, fileName + ".99999");
		
		}catch(Exception e){
			throw new BaseException(e);
		}finally{
			try{
				if(cctx!=null) cctx.release();
			}catch(Exception e){
				throw new BaseException(e);
			}
		}
		
		log.info("*** finished writeLogToDB : " + fileName);
	}
	
	/**
	 * Copies all of fileName into fileName.99999 with a channel transfer, overwriting any older
	 * copy, then truncates fileName to zero length through a RandomAccessFile. The input channel
	 * and stream are closed before truncating, and the finally block closes whatever is still open
	 * and ignores close errors.
	 */
	private void copyLogFile(String fileName) throws Exception {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel fcin = null;
        FileChannel fcout = null;
        
        try {
        	File srcFile = new File(fileName);
        	
        	fis = new FileInputStream(srcFile);       
        	fos = new FileOutputStream(fileName + ".99999");          
            fcin =  fis.getChannel();
            fcout = fos.getChannel();
            long size = fcin.size();
            fcin.transferTo(0, size, fcout);
            
            if (fcin != null) {
            	fcin.close();
            	fcin = null;
            }
            
            if (fis != null) {
            	fis.close();
            	fis = null;
            }
            
            RandomAccessFile rFile = new RandomAccessFile(fileName,"rw");
            rFile.setLength(0);
            rFile.close();
        } catch (Exception e) {
        	throw e;
        } finally {
        	try {
    			if (fcout != null && fcout.isOpen()) {
    				 fcout.close(); 
    			}
    		} catch (IOException e) {}
    		
        	try {
    			if (fcin != null && fcin.isOpen()) {
    				fcin.close();
    			}
    		} catch (IOException e) {}
    		
        	try { 
    			if (fos != null) {
    				fos.close(); 
    			}
    		} catch (IOException e) {}
    		
        	try { 
    			if (fis != null) {
    				fis.close(); 
    			}
    		} catch (IOException e) {}
        }
	}
	
	/**
	 * Loads one file inside the connection's transaction and returns quietly if the file is
	 * missing or cannot be renamed. On success, the rows are committed and the work file is
	 * deleted. On any exception, the file gets its original name back and the transaction is
	 * rolled back, so a later sweep finds the file again.
	 */
	private void writeLogToDB(Connection con, String fileName) throws Exception {
		BufferedReader br = null;
		String line = null;
		
		File prevFile = null;
		File file = null;
		String newFileName = null;
		
		PreparedStatement userLogPs = null;
		PreparedStatement pageLogPs = null;
		PreparedStatement portletLogPs = null;
		
		prevFile = new File(fileName);
		
		if (!prevFile.exists()) return;
		
		try {
			con.setAutoCommit(false);
			
			// These INSERTs name no columns, so each helper's bind order must match the table's
			// column order: 15 values for user rows, 17 for page rows and 16 for portlet rows.
			String userLogSql = "INSERT INTO USER_STATISTICS" +
			" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			String pageLogSql = "INSERT INTO PAGE_STATISTICS" + 
			" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			String portletLogSql = "INSERT INTO PORTLET_STATISTICS" +
			" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			userLogPs = con.prepareStatement(userLogSql);
			pageLogPs = con.prepareStatement(pageLogSql);
			portletLogPs = con.prepareStatement(portletLogSql);
			
			// The marker goes before the last dot, so access.log.3 becomes
			// access.log.__enview_page__.3. Every caller appends a dotted suffix, so pos is never
			// -1.
			int pos = fileName.lastIndexOf(".");
			newFileName = fileName.substring(0,pos) + "." + 
			"__enview_page__" + fileName.substring(pos);
			
			file = new File(newFileName);
			// Renaming claims the file before it is read; if the rename fails, nothing is written
			// for this file.
			boolean successRename = prevFile.renameTo(file);
			
			if (!successRename) return;
			
			UserLogRecord userLogRecord = null;
			PortletLogRecord portletLogRecord = null;
			PageLogRecord pageLogRecord = null;
			
			int userLogCount = 0;
			int portletLogCount = 0;
			int pageLogCount = 0;
			
	        String currentDate = DateUtil.getCurrentDate();
	        log.info("[" + currentDate + "] Start write page access log [" +
	        	file.getName() + "] to database...");
	        
			br = new BufferedReader(
					new InputStreamReader(
							new FileInputStream(file), "EUC-KR"));
			
			while ((line = br.readLine()) != null) {
				// Fields are split on "@@", and lines with fewer than 12 fields are dropped. The
				// first field picks the record type: "0" is a user record, "1" a portlet record
				// and "2" a page record; any other value is ignored.
				String dataArray[] = line.split("@@");
				
				log.info("[" + currentDate + "] Start write page access log [" +
	        			file.getName() + "] to database...");
				
				if (dataArray.length < 12) {
					continue;
				}
				
				// Only RuntimeException is caught per line, such as a NumberFormatException from a
				// non-numeric principal id. An SQLException from an insert leaves the loop and
				// rolls back the whole file.
				try {
				if (dataArray.length > 0 && "0".equals(dataArray[0])) {
					userLogRecord = new UserLogRecord(dataArray);
					writeUserLogToDB(userLogPs, userLogRecord);
					userLogCount++;
				} else if (dataArray.length > 0 && "1".equals(dataArray[0])) {
					portletLogRecord = new PortletLogRecord(dataArray);
					writePortletLogToDB(portletLogPs, portletLogRecord);
					portletLogCount++;
				} else if (dataArray.length > 0 && "2".equals(dataArray[0])) {
					pageLogRecord = new PageLogRecord(dataArray);
					writePageLogToDB(pageLogPs, pageLogRecord);
					pageLogCount++;
				}
				} catch (RuntimeException badLineEx) {
					// A line whose fields cannot be parsed is skipped so the rest of the file loads.
					log.warn("Skipped unparsable line in [" + file.getName() + "] : " + badLineEx);
				}
			}
			
			// In batch mode, queued rows are sent only here, with one executeBatch for each
			// statement that received at least one row.
			if (batchMode) {
				if(userLogCount > 0) {
					userLogPs.executeBatch();
				}
				if(portletLogCount > 0) {
					portletLogPs.executeBatch();
				}
				if(pageLogCount > 0) {
					pageLogPs.executeBatch();
				}
			}
			
			// The statements are closed again in the finally block; JDBC treats closing an already
			// closed statement as a no-op.
			close(userLogPs);
			close(portletLogPs);
			close(pageLogPs);
		
			// One commit per file, so a database failure on any line rolls back every row from that file.
			con.commit();
			
			try {
				br.close();
			} catch (IOException ignoreEx) {
				log.debug(ignoreEx, ignoreEx);
			}
			
			file.delete();
			
			log.info("[" + currentDate + "] Finished write page access log [" +
					fileName + "] to database... : portletLogList=" + portletLogCount +
					", pageLogList=" + pageLogCount);
		
        } catch(FileNotFoundException fnfe) {
        	System.out.println("### FileNotFoundException : " + fnfe.getMessage());
        	
        	file.renameTo(prevFile);
        	
			throw fnfe;
        } catch(Exception e) {
        	System.out.println("### Exception : " + e.getMessage());
        	
        	if (br != null) {
        		br.close();
        	}
        	
        	// Restoring the name and rolling back leave both the file and the tables as they were
        	// before this load.
        	file.renameTo(prevFile);
        	
        	if (con != null) {
        		con.rollback();
        	}
        	
        	throw e;
        } finally {
			try {
				if ( br != null ) {
					br.close();
				}
			} catch (Exception ingoreEx) {
				throw ingoreEx;
			}			
			
			close(userLogPs);
			close(portletLogPs);
			close(pageLogPs);
        }
	}
	/**
	 * Binds 15 values in table order. The principal id binds 0 when it is null or the text "null".
	 * Otherwise it is parsed: "42" binds 42, while "x1" throws NumberFormatException, which the
	 * caller skips as an unparsable line.
	 */
	private void writeUserLogToDB(PreparedStatement ps, UserLogRecord userLog) throws SQLException {
		ps.setString(1, userLog.getIpAddress());
		ps.setInt(2, ((userLog.getPrincipalId() == null || "null".equals(userLog.getPrincipalId())) ? 0 : Integer.parseInt(userLog.getPrincipalId())));
		ps.setString(3, userLog.getUserId());
		ps.setString(4, userLog.getUserName());
		ps.setString(5, userLog.getOrgCd());
		ps.setString(6, userLog.getOrgName());
		ps.setTimestamp(7, userLog.getTimeStamp());
		ps.setInt(8, userLog.getStatus());
		ps.setLong(9, userLog.getMsElapsedTime());
		ps.setString(10, userLog.getUserBrowser());
		ps.setString(11, userLog.getExtraInfo01());
		ps.setString(12, userLog.getExtraInfo02());
		ps.setString(13, userLog.getExtraInfo03());
		ps.setString(14, userLog.getExtraInfo04());
		ps.setString(15, userLog.getExtraInfo05());
		
		if (batchMode) {
			ps.addBatch();
		} else {
			ps.executeUpdate();
		}
	}
	
	/**
	 * Follows the user binding but adds the page path and portlet name at positions 8 and 9, for
	 * 16 values in all.
	 */
	private void writePortletLogToDB(PreparedStatement ps, PortletLogRecord portletLog) throws SQLException {
		ps.setString(1, portletLog.getIpAddress());
		ps.setInt(2, ((portletLog.getPrincipalId() == null || "null".equals(portletLog.getPrincipalId())) ? 0 : Integer.parseInt(portletLog.getPrincipalId())));
		ps.setString(3, portletLog.getUserId());
		ps.setString(4, portletLog.getUserName());
		ps.setString(5, portletLog.getOrgCd());
		ps.setString(6, portletLog.getOrgName());
		ps.setTimestamp(7, portletLog.getTimeStamp());
		ps.setString(8, portletLog.getPagePath());
		ps.setString(9, portletLog.getPortletName());
		ps.setInt(10, portletLog.getStatus());
		ps.setLong(11, portletLog.getMsElapsedTime());
		ps.setString(12, portletLog.getExtraInfo01());
		ps.setString(13, portletLog.getExtraInfo02());
		ps.setString(14, portletLog.getExtraInfo03());
		ps.setString(15, portletLog.getExtraInfo04());
		ps.setString(16, portletLog.getExtraInfo05());
		
		if (batchMode) {
			ps.addBatch();
		} else {
			ps.executeUpdate();
		}
	}
	
	/**
	 * Puts the domain id first and adds the page path and title at positions 9 and 10, for 17
	 * values in all.
	 */
	private void writePageLogToDB(PreparedStatement ps, PageLogRecord pageLog) throws SQLException {
		ps.setInt(1, pageLog.getDomainId());
		ps.setString(2, pageLog.getIpAddress());
		ps.setInt(3, ((pageLog.getPrincipalId() == null || "null".equals(pageLog.getPrincipalId())) ? 0 : Integer.parseInt(pageLog.getPrincipalId())));
		ps.setString(4, pageLog.getUserId());
		ps.setString(5, pageLog.getUserName());
		ps.setString(6, pageLog.getOrgCd());
		ps.setString(7, pageLog.getOrgName());
		ps.setTimestamp(8, pageLog.getTimeStamp());
		ps.setString(9, pageLog.getPagePath());
		ps.setString(10, pageLog.getPageTitle());
		ps.setInt(11, pageLog.getStatus());
		ps.setLong(12, pageLog.getMsElapsedTime());
		ps.setString(13, pageLog.getExtraInfo01());
		ps.setString(14, pageLog.getExtraInfo02());
		ps.setString(15, pageLog.getExtraInfo03());
		ps.setString(16, pageLog.getExtraInfo04());
		ps.setString(17, pageLog.getExtraInfo05());
		
		if (batchMode) {
			ps.addBatch();
		} else {
			ps.executeUpdate();
		}
	}
	
	/**
	 * Ignores a null statement and discards SQLException, so it can run in finally blocks without
	 * hiding the first error.
	 */
	public void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException ignoreEx) {}
		}
	}

}
