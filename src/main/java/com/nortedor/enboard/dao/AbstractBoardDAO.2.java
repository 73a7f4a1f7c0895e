package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

    private Log logger = LogFactory.getLog(this.getClass());

    @Override
    public BoardSttForm getSrchQuery( BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO ) throws BaseException {
        
        logger.info( "BEGIN::BoardDAO.getSrchQuery()" );
        
        String srchQuery = "";			 // 검색어
        String todayQuery = "";   // 금일 건수 검색어
        String cateQuery = "";    // 말머리 검색어

        // 등록일 범위 및 답글/메모 존재 여부
        StringTokenizer stnzz = new StringTokenizer( bsForm.getSrchType(), "," );
        while( stnzz.hasMoreTokens() ) {
            String srchType = stnzz.nextToken();

            if ( "RegD".equals( srchType ) ) { 
                if( bsForm.getSrchBgnReg() != null && bsForm.getSrchEndReg() != null ) {
                    // Both bounds must be present or no date filter is added. The bounds are
                    // compared as YYYYMMDD strings, which sort the same as the dates themselves,
                    // and single quotes are doubled to stay inside the literal.
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '" + bsForm.getSrchBgnReg().replace("'", "''") + "'";
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '" + bsForm.getSrchEndReg().replace("'", "''") + "'";
                }
            }else if ( "Repl".equals( srchType ) ) { 
                if ( "Y".equals( bsForm.getSrchReplYn() ) ) { 
                    // Keeps posts whose group (board_id, bltn_gn) contains a row with negative
                    // bltn_gq. "N" below keeps the rest, and any other value adds no filter.
                    srchQuery += " AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }

                if ( "N".equals( bsForm.getSrchReplYn() ) ) {
                    srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
            }else if ( "Memo".equals( srchType ) ) { 
                
                if ( "Y".equals( bsForm.getSrchMemoYn() ) ) {
                    srchQuery += " AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3";
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
                if ( "N".equals( bsForm.getSrchMemoYn() ) ) {
                    srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3";
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
            }
        }

        // 검색어 조건(내용, 첨부파일, 확장필드, 제목, 닉네임, 글그룹)
        if ( !ValidateUtil.isEmpty(bsForm.getSrchKey()) ) {
                        
            StringTokenizer stnz = new StringTokenizer( bsForm.getSrchType(), "," );
            boolean isFirst = true;

            while( stnz.hasMoreTokens() ) {
                String srchType = stnz.nextToken();

                if ( "Cntt".equals(srchType) ) {
                    // Terms after the first are joined with OR, so a row matches if the key
                    // appears in any selected field. todayQuery gets the same terms but none of
                    // the date, reply or memo filters.
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " (t6.bltn_cntt LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " (t6.bltn_cntt LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                }else if ( "Atch".equals(srchType) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " (t4.file_nm LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " (t4.file_nm LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                }else if ( srchType.startsWith("Ext") && isColumnName( srchType.substring(3), false ) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " (t7." + srchType.substring(3) + " LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " (t7." + srchType.substring(3) + " LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                }else if ( "Subj".equals(srchType) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_subj LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_subj LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    isFirst = false;
                }else if ( "Nick".equals(srchType) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " t1.user_nick LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " t1.user_nick LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    isFirst = false;
                }else if ( "BltnGn".equals(srchType) ) {
                    // Only a leading wildcard is added, so this matches bltn_gn values that end
                    // with the key.
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_gn LIKE '%" + bsForm.getSrchKey().replace("'", "''") + "'";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_gn LIKE '%" + bsForm.getSrchKey().replace("'", "''") + "'";
                    isFirst = false;
                }
            }
            // Closes the " AND (" opened by the first matching search type, so all keyword terms
            // form one OR group.
            srchQuery += ")";
            todayQuery += ")";
        }
        
        // 통합검색
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey1() ) ){
            // Unified search conditions are ANDed with everything else. Keys 3 and 4 only narrow
            // srchQuery, not todayQuery.
            srchQuery += srchTypeSql( bsForm.getSrchType1(), bsForm.getSrchKey1());
            todayQuery += srchTypeSql( bsForm.getSrchType1(), bsForm.getSrchKey1());
        }
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey2() ) ){
            srchQuery += srchTypeSql( bsForm.getSrchType2(), bsForm.getSrchKey2());
            todayQuery += srchTypeSql( bsForm.getSrchType2(), bsForm.getSrchKey2());
        }
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey3() ) ){
            srchQuery += srchTypeSql( bsForm.getSrchType3(), bsForm.getSrchKey3());
        }
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey4() ) ){
            srchQuery += srchTypeSql( bsForm.getSrchType3(), bsForm.getSrchKey4());
        }

        // 말머리
        if( !"-1".equals( bsForm.getBltnCateId() ) ) { 
            cateQuery = " AND t1.cate_id = '" + String.valueOf( bsForm.getBltnCateId() ).replace("'", "''") + "' ";
        }

        bsForm.setTodayQuery( todayQuery );
        bsForm.setSrchQuery( srchQuery );
        bsForm.setCateQuery( cateQuery );
        
        logger.info( "END::BoardDAO.getSrchQuery()" );

        return bsForm;
    }

    /**
     * Builds a single AND condition for one type/key pair. An unknown type, or an Ext suffix that
     * is not a valid column name, yields an empty string. A null srchType throws on startsWith.
     */
    protected String srchTypeSql( String srchType, String srchKey ){
        if ( "Cntt".equals(srchType) ) {
            return " AND t6.bltn_cntt LIKE " + escapeLikeValue( srchKey );
        }else if ( "Atch".equals(srchType) ) {
            return " AND t4.file_nm LIKE " + escapeLikeValue( srchKey );
        }else if ( srchType.startsWith("Ext") && isColumnName( srchType.substring(3), false ) ) {
            // Extension fields use exact equality here, unlike the LIKE match in the keyword
            // group.
            return " AND t7." + srchType.substring(3) + " = '" + srchKey.replace("'", "''") + "'";
        }else if ( "Subj".equals(srchType) ) {
            return " AND t1.bltn_subj LIKE " + escapeLikeValue( srchKey );
        }else if ( "Nick".equals(srchType) ) {
            return " AND t1.user_nick LIKE " + escapeLikeValue( srchKey );
        }else if ( "BltnGn".equals(srchType) ) {
            return " AND t1.bltn_gn LIKE '%" + srchKey.replace("'", "''") + "' ";
        }else{
            return "";
        }
    };

    protected String getOrderBySql( String sortColumn, String sortMethod ) {
        String orderBy = "";
        
        // A null sortMethod throws here. Case is normalised, so "asc" becomes "ASC", and any value
        // other than ASC or DESC falls back to DESC.
        sortMethod = sortMethod.toUpperCase();
        if ( !("ASC".equals(sortMethod)) && !("DESC".equals(sortMethod))  ) {
            sortMethod = "DESC";
        }
        
        if ( "BltnGn".equals(sortColumn) ) {
            // Group ordering returns early without the pinned-post and registration-time keys.
            // bltn_gq is always descending within a group.
            return " ORDER BY bltn_gn " + sortMethod + ", bltn_gq DESC";
        } else if ( "Cntt".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t6.bltn_cntt ").append(sortMethod).toString();
        } else if ( "Atch".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t4.file_nm ").append(sortMethod).toString();
        } else if ( sortColumn.startsWith("Ext") && isColumnName( sortColumn.substring(3), false ) ) {
            orderBy = new StringBuilder().append("t7.").append(sortColumn.substring(3)).append("  ").append(sortMethod).toString();
        } else if ( "Subj".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.bltn_subj  ").append(sortMethod).toString();
        } else if ( "Nick".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.user_nick  ").append(sortMethod).toString();
        } else if ( ("RegD".equals(sortColumn)) || ("RegDt".equals(sortColumn)) ) {
            orderBy = new StringBuilder().append("t1.reg_datim  ").append(sortMethod).toString();
        } else if ( "ReadCnt".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.bltn_read_cnt  ").append(sortMethod).toString();
        } else if ( "CateId".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.cate_id  ").append(sortMethod).toString();
        } else if ( isColumnName( sortColumn, true ) ) {
            orderBy = new StringBuilder().append(sortColumn).append(" ").append(sortMethod).toString();
        } else {
            orderBy = new StringBuilder().append("t1.reg_datim  ").append(sortMethod).toString();
        }
        // 상단고정 글을 먼저 정렬
        return new StringBuilder().append(" ORDER BY t1.bltn_top_tag DESC, ").append(orderBy).append(", t1.REG_DATIM DESC").toString();
    }

    /**
     * Column and sort names are spliced into SQL where they cannot be quoted, so only letters,
     * digits and underscores pass, plus dots when allowQualifier is true. Null or empty is
     * rejected. Character.isLetterOrDigit also accepts non-ASCII letters.
     */
    private static boolean isColumnName( String name, boolean allowQualifier ) {
        if ( name == null || name.length() == 0 ) {
            return false;
        }
        for ( int i = 0; i < name.length(); i++ ) {
            char c = name.charAt( i );
            if ( !Character.isLetterOrDigit( c ) && c != '_' && !( allowQualifier && c == '.' ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits on commas and drops duplicates. HashSet gives no order, so the array order is
     * unrelated to the input, e.g. "a,b,a" gives a and b in any order. An empty string gives an
     * empty array.
     */
    protected String[] getKeys( String s ) {
                
        StringTokenizer stnz = new StringTokenizer( s, "," );
        Set<String> set = new HashSet<String>();        
        while ( stnz.hasMoreTokens() ) {
            String token = stnz.nextToken();
            set.add( token );
        }
        
        return (String[])( set.toArray(new String[ 0 ] ));
    }

}
