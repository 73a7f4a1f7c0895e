package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Altibase-specific board DAO; this class only supplies the reply operation on top of
 * AbstractBoardDAO2.
 */
public class BoardAltibase extends AbstractBoardDAO2
{
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Writes a reply under the bulletin named by bltnForm.getBltnNo(), with its content, extension
	 * fields, permissions, files, poll items, the parent's reply count, mileage, history and an
	 * optional notice to the parent's author. Every statement runs on the connection from
	 * connCtxt, so committing or rolling back is left to the caller.
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::BoardDAO.bltnReply()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			conn = connCtxt.getConnection();

			/* retrieving parent board/bltn group info */
			String bltnGid = null;
			long bltnGn = 0;
			int bltnGq = 0;
			int bltnLev = 0;

			int idx=0;
			// new bulletin number derived from the current time
			String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
			String bltnUserId = "";
			String bltnSecretYn = "N";

			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnForm.getBltnNo());
			result = pstmt.executeQuery();

			idx = 0;
			// With no parent row nothing is written and the method returns without an error.
			if (result.next())
			{
				// The read order must match the column order of the SELECT above.
				idx++; bltnGid = result.getString(idx);
				idx++; bltnGn = result.getLong(idx);
				idx++; bltnGq = result.getInt(idx);
				idx++; bltnLev = result.getInt(idx);
				idx++; bltnUserId = result.getString(idx);
				idx++; bltnSecretYn = result.getString(idx);

				result.close();
				pstmt.close();

				/* adjusting group info of previous bulletins */
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getBltnTbl());
				// Every row in the parent's group whose gq is below the parent's moves down by
				// one. This frees parent gq - 1 for the reply, e.g. parent -3 with siblings -4 and
				// -5: the siblings become -5 and -6 and the reply takes -4.
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_gn = ").append(bltnGn);
				sb.append("   AND bltn_gq < ").append(bltnGq);

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.executeUpdate();
				pstmt.close();

				/* adjusting new bulletin group info */
				bltnGq--;
				bltnLev++;

				/* writing bulletin info */
				sb.setLength(0);
				sb.append("INSERT INTO ").append(brdVO.getBltnTbl());
				sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
				sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
				sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
				// The literals ('N', 0, 0, 0, '0', 'A') fill their columns directly, so the idx
				// sequence below must bind exactly the remaining placeholders in column order.
				sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				idx++; pstmt.setString(idx, brdVO.getBoardRid());
				idx++; pstmt.setString(idx, maxNo);
				idx++; pstmt.setString(idx, bltnGid);
				// Pinned replies get a large offset on the group number, e.g. gn 42 becomes
				// 9000000042 for "Y" and 9900000042 for "T". Only the reply's row gets the offset;
				// the parent group keeps its number.
				if ("Y".equals(bltnForm.getBltnTopTag()))
				{
					idx++; pstmt.setLong(idx, bltnGn + 9000000000l);
				}
				else if ("T".equals(bltnForm.getBltnTopTag()))
				{
					idx++; pstmt.setLong(idx, bltnGn + 9900000000l);
				}
				else
				{
					idx++; pstmt.setLong(idx, bltnGn);
				}
				idx++; pstmt.setInt(idx, bltnGq);
				idx++; pstmt.setInt(idx, bltnLev);
				idx++; pstmt.setString(idx, bltnForm.getCateId());
				idx++; pstmt.setString(idx, ("Y".equals(brdVO.getAnonYn()) ? "Anonym" : bltnForm.getUserId()));
				idx++; pstmt.setString(idx, bltnForm.getUserPass());
				idx++; pstmt.setString(idx, bltnForm.getUserNick());
				idx++; pstmt.setString(idx, ("Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bltnForm.getUserIp()));
				idx++; pstmt.setInt(idx, bltnForm.getFileCnt());
				idx++; pstmt.setString(idx, bltnForm.getBltnTopTag());
				idx++; pstmt.setString(idx, bltnForm.getBltnSecretYn());
				
				// When the board requires permission, the reply is approved only if the writer may
				// approve and did not ask for "N". Boards without the requirement always store
				// "Y".
				if("Y".equals(brdVO.getPermitYn()))
				{
					if(secPmsnVO.getAblePermit())
					{
						if("N".equals(bltnForm.getBltnPermitYn()))
						{
							idx++; pstmt.setString(idx, "N");
						}
						else
						{
							idx++; pstmt.setString(idx, "Y");
						}
					}
					else
					{
						idx++; pstmt.setString(idx, "N");
					}
				}
				else
				{
					idx++; pstmt.setString(idx, "Y");
				}
				
				idx++; pstmt.setInt(idx, bltnForm.getBetPnt());
				// A begin or end date shorter than 4 characters, or null, is stored as NULL
				// instead of being parsed.
				if (bltnForm.getBltnBgnYmd() == null
						|| (bltnForm.getBltnBgnYmd().length() < 4))
				{
					idx++; pstmt.setNull(idx, Types.DATE);
				}
				else
				{
					idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil
							.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				}
				if (bltnForm.getBltnEndYmd() == null
						|| (bltnForm.getBltnEndYmd().length() < 4))
				{
					idx++; pstmt.setNull(idx, Types.DATE);
				}
				else
				{
					idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil
							.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				}

				idx++; pstmt.setString(idx, bltnForm.getSubBoardId());
				idx++; pstmt.setString(idx, bltnForm.getBltnSubj());
				idx++; pstmt.setTimestamp(idx, new Timestamp(System
						.currentTimeMillis()));
				idx++; pstmt.setTimestamp(idx, new Timestamp(System
						.currentTimeMillis()));

				pstmt.executeUpdate();
				pstmt.close();

				/* writing bulletin content */
				Clob clob = null;
				// In CLOB mode the row is first inserted with an empty CLOB, then reselected FOR
				// UPDATE so the locked locator can be written. If the reselect finds no row, the
				// content stays empty.
				if ("true".equals(Enview.getConfiguration().getString(
						"board.ora.clob.mode")))
				{
					sb.setLength(0);
					sb.append("INSERT INTO ").append(brdVO.getCnttTbl());
					sb.append(" ( board_id, bltn_no, bltn_cntt)");
					sb.append(" VALUES (?,?,empty_clob())");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid());
					pstmt.setString(2, maxNo);
					pstmt.executeUpdate();
					pstmt.close();

					sb.setLength(0);
					sb.append("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl());
					sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid());
					pstmt.setString(2, maxNo);
					result = pstmt.executeQuery();

					if (result.next())
					{
						clob = result.getClob(1);
						writeClob(clob, bltnForm.getBltnCntt());
					}
					pstmt.close();
					result.close();
				}
				else
				{
					sb.setLength(0);
					sb.append("INSERT INTO ").append(brdVO.getCnttTbl());
					sb.append(" ( board_id, bltn_no, bltn_cntt)");
					sb.append(" VALUES (?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid());
					pstmt.setString(2, maxNo);
					pstmt.setString(3, bltnForm.getBltnCntt());
					pstmt.executeUpdate();
					pstmt.close();
				}

				/* writing bulletin extended field */
				if ("Y".equals(brdVO.getExtUseYn()))
				{

					/* write basic info */
					sb.setLength(0);
					// Column names come from the board's extension properties with use flag "Y".
					// The placeholder list grows in step, so it always has two more entries than
					// the selected fields.
					sb.append("INSERT INTO ").append(
							brdVO.getBltnExtnMapper().getBltnExtnTblNm());
					sb.append(" ( board_id, bltn_no");
					String arg = "?,?";

					/* write binding arguments for extended */
					List extList = brdVO.getBltnExtnPropList();
					Iterator it = extList.iterator();
					BltnExtnPropVO bepVP = null;
					while (it.hasNext())
					{
						bepVP = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVP.getUseYn()))
						{
							sb.append(", ").append(bepVP.getFldNm());
							arg += ",?";
						}
					}
					sb.append(") VALUES (").append(arg).append(")");
					pstmt = conn.prepareStatement(sb.toString());

					idx = 0;
					idx++; pstmt.setString(idx, brdVO.getBoardRid());
					idx++; pstmt.setString(idx, maxNo);
					/* write binding arguments for extended */
					it = extList.iterator();
					while (it.hasNext())
					{
						BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn()))
						{
							idx++;
							if ("S".equals(bepVO.getDataType()))
							{
								pstmt.setString(idx, (String) bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm()));
							}
							else if ("I".equals(bepVO.getDataType()))
							{
								// Numeric, date and time types are parsed from the request
								// parameter of the same name. A missing or malformed value throws,
								// and the outer catch reports it as "mm.error.sql.problem".
								pstmt.setInt(idx, Integer.parseInt((String) bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("L".equals(bepVO.getDataType()))
							{
								pstmt.setLong(idx, Long.parseLong((String) bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("F".equals(bepVO.getDataType()))
							{
								pstmt.setFloat(idx, Float.parseFloat((String) bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("O".equals(bepVO.getDataType()))
							{
								pstmt.setDouble(idx, Double.parseDouble((String) bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("D".equals(bepVO.getDataType()))
							{
								pstmt.setDate(
										idx,
										new java.sql.Date(FormatUtil
												.string2Date(
														(String) bltnForm
																.getRequest()
																.getParameter(
																		bepVO
																				.getFldNm()))
												.getTime()));
							}
							else if ("T".equals(bepVO.getDataType()))
							{
								pstmt.setTime(idx, FormatUtil
										.string2Time((String) bltnForm
												.getRequest().getParameter(
														bepVO.getFldNm())));
							}
							else if ("P".equals(bepVO.getDataType()))
							{
								pstmt
										.setTimestamp(idx, new Timestamp(FormatUtil
												.string2Date(
														(String) bltnForm
																.getRequest()
																.getParameter(
																		bepVO
																				.getFldNm()))
												.getTime()));
							}
						}
					}
					pstmt.executeUpdate();
					pstmt.close();
				}

				/* delegating bulletin permit to dummy(meta-bltnPrin) */
				if ("Y".equals(brdVO.getAccSetYn()))
				{
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean(
							"board.bltn.prin.mode");
					if (isBltnPrinMode)
					{
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm
								.getAbleListGrade(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm
								.getAbleListGroup(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm
								.getAbleListRole(), "LIST", connCtxt);

						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm
								.getAbleReadGrade(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm
								.getAbleReadGroup(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm
								.getAbleReadRole(), "READ", connCtxt);
					}
					else
					{
						setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm
								.getAccSetInfo(), connCtxt);
					}
				}


				/* writing bulletin attach file info */
				String bltnIcon = "A";
				ArrayList fileList = bltnForm.getFileList();
				if (fileList != null)
				{
					sb.setLength(0);
					sb.append("INSERT INTO ").append(brdVO.getFileTbl());
					sb
							.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
					sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

					pstmt = conn.prepareStatement(sb.toString());
					for (int i = 0; i < fileList.size(); i++)
					{
						idx = 0;

						BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
						if (bltnFileVO == null)
						{
							continue;
						}

						// check extension validation
						String nmExtn = bltnFileVO.getFileName().substring(
								bltnFileVO.getFileName().lastIndexOf(".") + 1);
						if (nmExtn != null && nmExtn.length() > 0)
						{
							/* comparing extension before and after file masking */
							String maskExtn = bltnFileVO.getFileMask().substring(
									bltnFileVO.getFileMask().lastIndexOf(
											Enview.getConfiguration().getString(
													"board.extn.seperator")) + 1);
							// Case-insensitive comparison, e.g. "JPG" matches "jpg". A mismatch
							// aborts the whole reply.
							if (!nmExtn.toUpperCase().equals(
									maskExtn.toUpperCase()))
							{
								throw new BaseException(
										"eb.error.upload.atch.file");
							}
						}

						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						// file_seq follows the list position. Skipped entries leave gaps, e.g. 1,
						// 3.
						idx++; pstmt.setInt(idx, i + 1);
						// Masks starting with "T" are inline images. They are stored as type "I"
						// only when the content references the mask; otherwise they are skipped.
						if (bltnFileVO.getFileMask().startsWith("T"))
						{
							if (bltnForm.getBltnCntt().indexOf(
									bltnFileVO.getFileMask()) == -1)
							{
								continue;
							}
							else
							{
								idx++; pstmt.setString(idx, "I");
							}
						}
						else
						{
							idx++; pstmt.setString(idx, "A");
						}

						idx++; pstmt.setString(idx, bltnFileVO.getFileName());
						idx++; pstmt.setString(idx, bltnFileVO.getFileMask());
						idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
						idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
					pstmt.close();
					// "B" is set whenever a file list exists, even if every entry was skipped.
					bltnIcon = "B";
				}

				/* writing bulletin poll info */
				ArrayList pollList = bltnForm.getPollList();
				if (pollList != null)
				{
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll");
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());
					for (int i = 0; i < pollList.size(); i++)
					{
						idx = 0;

						BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
						if (bltnPollVO == null)
						{
							continue;
						}

						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i + 1);
						idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
						idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
						idx++; pstmt.setString(idx, bltnForm.getUserId());
						idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
					pstmt.close();
					bltnIcon = "C";
				}

				if ("Y".equals(bltnForm.getBltnSecretYn()))
				{
					bltnIcon = "D";
				}

				if (!"A".equals(bltnIcon))
				{
					sb.setLength(0);
					sb.append("UPDATE ").append(brdVO.getBltnTbl());
					sb.append(" SET bltn_icon = ?");
					sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
					sb.append(" AND bltn_no = ?");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, bltnIcon);
					pstmt.setString(2, maxNo);
					pstmt.executeUpdate();
					pstmt.close();
				}

				/* writing bulletin count */
				sb.setLength(0);
				// Raises the parent's reply count, not the new row's. A null count counts as 0.
				sb.append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = NVL(bltn_reply_cnt,0) + 1");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				idx = 0;
				pstmt = conn.prepareStatement(sb.toString());
				idx++; pstmt.setString(idx, brdVO.getBoardRid());
				idx++; pstmt.setString(idx, bltnForm.getBltnNo());
				pstmt.executeUpdate();

				/* give a mileage */
				if ("N".equals(brdVO.getAnonYn()))
				{
					if ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))
					{
						MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst()
								.getDAO("com.nortedor.enboard.dao.spi.Mileage");
						AdminMileForm amForm = new AdminMileForm();
						// Mileage code pattern, e.g. board "free" gives "EBfreeREP".
						amForm.setMileCd(new StringBuilder("EB").append(
								bltnForm.getBoardId()).append("REP").toString());
						amForm.setLoginInfo(bltnForm.getLoginInfo());
						mileDAO.saveMileage(amForm, connCtxt);
					}
				}
				/* writing leading board history for user */
				setUserBoardHist("REPLY", !ValidateUtil.isEmpty(bltnForm
						.getUserId())
						&& !"Y".equals(brdVO.getAnonYn()) ? bltnForm
						.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);

				/* writing action history */
				if (Enview.getConfiguration()
						.getBoolean("board.action.history"))
				{
					Map logInfo = new HashMap();
					logInfo.put("actionCd", "03");

					// Anonymous replies are logged with a fixed user id and loopback address.
					// "R"/"P" boards use the form's user id, and all others use the login id.
					if ("Y".equals(brdVO.getAnonYn())
							|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y"
									.equals(bltnForm.getAnonFlag())))
					{
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					}
					else if ("R".equals(brdVO.getAnonYn())
							|| "P".equals(brdVO.getAnonYn()))
					{
						logInfo
								.put(
										"userId",
										ValidateUtil.isEmpty(bltnForm
												.getUserId()) ? "Anonym"
												: bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					else
					{
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm
								.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", maxNo);
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);

					setActionHist(logInfo);
				}

				/* sending reply message */
				if ("Y".equals(brdVO.getSnntYn()))
				{
					// Notice failures are logged and swallowed so that they never undo the reply
					// already written.
					try
					{
						Map userInfo = null;
						// The notice goes to the parent's author, so without a stored user id it
						// cannot be sent.
						if (ValidateUtil.isEmpty(bltnUserId))
						{
							throw new Exception(
									"Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
						}
						
						SecurityDAO secDAO = (SecurityDAO)
						DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
						userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);

						AdminDAO adminDAO = (AdminDAO) DAOFactory
								.getInst()
								.getDAO("com.nortedor.enboard.dao.spi.Admin");
						BoardSnntVO snntVO = adminDAO.getBoardSnnt('U',
								brdVO.getBoardId(), connCtxt);

						// Snnt kind "E" sends mail and "S" sends SMS; any other kind sends
						// nothing.
						if ("E".equals(snntVO.getSnntKind()))
						{
							MailSender.getInst().sendBltnReplySnnt(snntVO,
									userInfo, connCtxt);
						}
						if ("S".equals(snntVO.getSnntKind()))
						{
							SmsSender smsSender = new SmsSender();
							smsSender.send(snntVO, userInfo);
						}
					}
					catch (Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
			}
		}
		catch (BaseException be)
		{
			logger.error("BoardDAO.boardReply()", be);
			throw be;
		}
		catch (Exception e)
		{
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally
		{
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnReply()");

	}

}
