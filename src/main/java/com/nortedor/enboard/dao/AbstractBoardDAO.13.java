package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Board DAO base that keeps per-bulletin principal rows in bltn_prin and per-principal permission
 * flags in bltn_auth, using the connection supplied by the caller's ConnectionContext.
 */
public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {
	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Makes the comma-separated principals in prinIdStr the full grant set for one mode. Listed
	 * principals are granted, and other principals of prinType on this bulletin lose that mode.
	 * Blank entries are skipped. A non-numeric id makes parseLong throw, which surfaces as
	 * BaseException.
	 */
	@Override
	public void setBltnPrin(String boardId, String bltnNo, String prinType, String prinIdStr, String mode,
			ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.setBltnPrin()");

		Connection conn = null;
		PreparedStatement selPstmt = null;
		PreparedStatement delPstmt = null;
		PreparedStatement updYPstmt = null;
		PreparedStatement updNPstmt = null;
		PreparedStatement insPstmt = null;

		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			selPstmt = conn.prepareStatement("SELECT able_list, able_read"
					+ " FROM bltn_prin WHERE board_id=? AND bltn_no=? and prin_id=?");

			// Granting always sets able_list, because READ access implies LIST. In READ mode
			// able_read is set too, so a READ grant turns on both flags.
			updYPstmt = conn.prepareStatement(new StringBuilder("UPDATE bltn_prin SET able_list='Y'")
					.append("READ".equals(mode) ? ", able_read='Y'" : "")
					.append(" WHERE board_id=? AND bltn_no=? AND prin_id=?").toString());

			// A new row always gets able_list='Y'. able_read is 'Y' only in READ mode, so a LIST
			// grant alone inserts ('Y','N').
			insPstmt = conn.prepareStatement("INSERT INTO bltn_prin (board_id, bltn_no, prin_id, able_list, able_read)"
					+ " VALUES (?,?,?,'Y'," + ("READ".equals(mode) ? "'Y'" : "'N'") + ")");

			updNPstmt = conn.prepareStatement(new StringBuilder("UPDATE bltn_prin SET ")
					.append("LIST".equals(mode) ? "able_list='N'" : "").append("READ".equals(mode) ? "able_read='N'" : "")
					.append(" WHERE board_id=? AND bltn_no=? AND prin_id=?").toString());

			delPstmt = conn.prepareStatement("DELETE FROM bltn_prin WHERE board_id=? AND bltn_no=? AND prin_id=?");

			List<Long> prinIdList = new ArrayList<Long>();
			String[] prinIds = prinIdStr.split(",");
			for (int i = 0; i < prinIds.length; i++) {
				if (!ValidateUtil.isEmpty(prinIds[i])) {
					prinIdList.add(Long.valueOf(Long.parseLong(prinIds[i])));
					selPstmt.setString(1, boardId);
					selPstmt.setString(2, bltnNo);
					selPstmt.setLong(3, Long.parseLong(prinIds[i]));

					// One prepared select is reused for every id, so each result is closed before
					// the next iteration rebinds it.
					result = selPstmt.executeQuery();
					if (result.next()) {
						updYPstmt.setString(1, boardId);
						updYPstmt.setString(2, bltnNo);
						updYPstmt.setLong(3, Long.parseLong(prinIds[i]));
						updYPstmt.executeUpdate();
					} else {
						insPstmt.setString(1, boardId);
						insPstmt.setString(2, bltnNo);
						insPstmt.setLong(3, Long.parseLong(prinIds[i]));
						insPstmt.executeUpdate();
					}

					result.close();
				}
			}

			// The select statement is closed here because the variable is reassigned at the next
			// prepare. Leaving it open would leak the first statement.
			close(result);
			close(selPstmt);

			sb.append("SELECT t1.prin_id, t1.able_list, t1.able_read");
			sb.append(" FROM bltn_prin t1 JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
			sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
			// NOT IN is added only when at least one id was given. An empty or all-blank prinIdStr
			// therefore revokes the mode from every principal of prinType on this bulletin.
			if (!prinIdList.isEmpty()) {
				sb.append("AND t1.prin_id NOT IN (");
				for (int i = 0; i < prinIdList.size(); i++) {
					sb.append(i == 0 ? "?" : ",?");
				}
				sb.append(")");
			}
			sb.append(" AND t2.principal_type=?");
			selPstmt = conn.prepareStatement(sb.toString());
			// Placeholders are bound in the order they appear: board, bulletin, each excluded id,
			// then principal type.
			int pIdx = 0;
			selPstmt.setString(++pIdx, boardId);
			selPstmt.setString(++pIdx, bltnNo);
			for (int i = 0; i < prinIdList.size(); i++) {
				selPstmt.setLong(++pIdx, prinIdList.get(i).longValue());
			}
			selPstmt.setString(++pIdx, prinType);

			result = selPstmt.executeQuery();
			// For each principal no longer listed, only this mode's flag is cleared if the other
			// flag is still 'Y'. Otherwise the row would end up all 'N', so it is deleted instead.
			while (result.next()) {
				if ("LIST".equals(mode)) {
					if ("Y".equals(result.getString("able_read"))) {
						updNPstmt.setString(1, boardId);
						updNPstmt.setString(2, bltnNo);
						updNPstmt.setLong(3, result.getLong("prin_id"));
						updNPstmt.executeUpdate();
					} else {
						delPstmt.setString(1, boardId);
						delPstmt.setString(2, bltnNo);
						delPstmt.setLong(3, result.getLong("prin_id"));
						delPstmt.executeUpdate();
					}
				} else if ("READ".equals(mode)) {
					if ("Y".equals(result.getString("able_list"))) {
						updNPstmt.setString(1, boardId);
						updNPstmt.setString(2, bltnNo);
						updNPstmt.setLong(3, result.getLong("prin_id"));
						updNPstmt.executeUpdate();
					} else {
						delPstmt.setString(1, boardId);
						delPstmt.setString(2, bltnNo);
						delPstmt.setLong(3, result.getLong("prin_id"));
						delPstmt.executeUpdate();
					}
				}

			}

			result.close();
		} catch (Exception e) {
			logger.error("BoardDAO.setBltnPrin()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(selPstmt);
			close(updYPstmt);
			close(updNPstmt);
			close(insPstmt);
			close(delPstmt);
		}

		logger.info("END::BoardDAO.setBltnPrin()");
	}

	/**
	 * Upserts bltn_auth rows from accSetInfo, then removes rows whose six flags are all 'N'. An
	 * entry without '=' makes indexOf return -1 and substring throw, which surfaces as
	 * BaseException.
	 */
	public void setBltnAuth(String boardId, String bltnNo, String accSetInfo, ConnectionContext connCtxt)
            throws BaseException {
        logger.info("BEGIN::BoardDAO.setBltnAuth()");

        Connection conn = null;
        PreparedStatement selPstmt = null;
        PreparedStatement updPstmt = null;
        PreparedStatement insPstmt = null;
        PreparedStatement delPstmt = null;

        ResultSet result = null;

        try {
            conn = connCtxt.getConnection();

            selPstmt = conn.prepareStatement(
                    "SELECT prin_id FROM bltn_auth" + " WHERE board_id=? AND bltn_no=? and prin_id=?");

            updPstmt = conn.prepareStatement(
                    "UPDATE bltn_auth SET bltn_list=?, bltn_read=?, file_down=?, bltn_reply=?, memo_write=?, memo_reply=?"
                            + " WHERE board_id=? AND bltn_no=? AND prin_id=?");

            insPstmt = conn.prepareStatement(
                    "INSERT INTO bltn_auth (board_id, bltn_no, prin_id, bltn_list, bltn_read, file_down, bltn_reply, memo_write, memo_reply)"
                            + " VALUES (?,?,?,?,?,?,?,?,?)");

            // This delete is not limited by prin_id, so it drops every all-'N' row on the
            // bulletin, including rows not mentioned in accSetInfo.
            delPstmt = conn.prepareStatement(
                    "DELETE FROM bltn_auth WHERE board_id=? AND bltn_no=? AND bltn_list='N' AND bltn_read='N' AND file_down='N' AND bltn_reply='N' AND memo_write='N' AND memo_reply='N'");

            int idx = 0;
            String prinId, accSet;
            // accSetInfo holds "prinId=flags" entries separated by ';', one Y/N character per permission
            String[] baInfos = accSetInfo.split(";");
            for (int i = 0; i < baInfos.length; i++) {
                if (!ValidateUtil.isEmpty(baInfos[i])) {
                    prinId = baInfos[i].substring(0, baInfos[i].indexOf("="));
                    accSet = baInfos[i].substring(baInfos[i].indexOf("=") + 1);

                    idx = 0;
                    selPstmt.setString(++idx, boardId);
                    selPstmt.setString(++idx, bltnNo);
                    selPstmt.setLong(++idx, Long.parseLong(prinId));

                    result = selPstmt.executeQuery();

                    if (result.next()) {
                        // ++idx runs before substring reads idx, so bind position n takes flag
                        // n-1. For example, "YNYNYN" binds Y, N, Y, N, Y, and the last call takes
                        // substring(5) to the end.
                        idx = 0;
                        // bltn_list
                        updPstmt.setString(++idx, accSet.substring(0, idx));
                        // bltn_read
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // file_down
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // bltn_reply
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // memo_write
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // memo_reply
                        updPstmt.setString(++idx, accSet.substring(idx - 1));
                        // where board_id
                        updPstmt.setString(++idx, boardId);
                        // bltn_no
                        updPstmt.setString(++idx, bltnNo);
                        // prin_id
                        updPstmt.setLong(++idx, Long.parseLong(prinId));
                        updPstmt.executeUpdate();
                    } else {
                        // After the three key columns, idx is 3, so the flags use offset idx-4.
                        // Position 4 binds substring(0,1), and so on up to position 9, which binds
                        // substring(5).
                        idx = 0;
                        // board_id
                        insPstmt.setString(++idx, boardId);
                        // bltn_no
                        insPstmt.setString(++idx, bltnNo);
                        // prin_id
                        insPstmt.setLong(++idx, Long.parseLong(prinId));
                        // bltn_list
                        insPstmt.setString(++idx, accSet.substring(0, idx - 3));
                        // bltn_read
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // file_down
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // bltn_reply
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // memo_write
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // memo_reply
                        insPstmt.setString(++idx, accSet.substring(idx - 4));
                        insPstmt.executeUpdate();
                    }

                    // The result is closed on every iteration because the select is re-executed
                    // for the next entry.
                    result.close();
                }
            }

            // drop rows that no longer grant any permission
            idx = 0;
            delPstmt.setString(++idx, boardId);
            delPstmt.setString(++idx, bltnNo);
            // The cleanup runs once after all upserts, so a principal whose new flags are all 'N'
            // is removed in the same call.
            delPstmt.executeUpdate();
        } catch (Exception e) {
            logger.error("BoardDAO.setBltnAuth()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(selPstmt);
            close(updPstmt);
            close(insPstmt);
            close(delPstmt);
        }

        logger.info("END::BoardDAO.setBltnAuth()");
    }

}
