package com.nortedor.enboard.util;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;

import javax.servlet.http.HttpServletRequest;

/**
 * Class Name : Constants.java
 * Description : Constants definition class
 *
 */
public class Constants {

    /**
     * ENBOARD default KEY...
     */
    public static final String  DEFAULT_KEY_ENBOARD = "ENBOARD.BASE";
    /**
     * CAFE default KEY...
     */
    public static final String  DEFAULT_KEY_CAFE = "CAFE.BASE";
    /**
     * BLOG default KEY...
     */
    public static final String  DEFAULT_KEY_BLOG = "BLOG.BASE";
    /**
     * Default domain...
     */
    public static final long    DEFAULT_DOMAIN = 0;
    /**
     * ENBOARD default properties filename...
     */
    public static final String  FILE_ENBOARD_RPOP = "enboard.properties";
    /**
     * Reserved words filename...
     */
    public static final String  FILE_BAD_CNTT = "bad_cntt.txt";
    /**
     * Anonymous user ID...
     */
    public static final String  ANON_USER_ID = "Anonym";
    /**
     * Anonymous user IP...
     */
    public static final String  ANON_USER_IP = "127.0.0.1";
    /**
     * PORTAL upload PATH name...
     */
    public static final String  PROP_UPLOAD_PATH = "board.upload.path";
    /**
     * PORTAL Resource PATH name...
     */
    public static final String  PROP_RESOURCE_PATH = "board.resource.path";
    /**
     * History eraser yes(Y)/no(N) option...
     */
    public static final String  PROP_ACCESS_HISTORY = "board.access.history";
    /**
     * Users view graph height standard...
     */
    public static final String  PROP_ADMIN_GRAPH_LENGTH = "board.admin.graph.length";
    /**
     * Admin bulletin update option...
     */
    public static final String  PROP_ADMIN_BLTN_UPD = "board.admin.bltn.upd";
    /**
     * Basic skin information...
     */
    public static final String  PROP_DEFAULT_SKIN = "board.default.skin";
    /**
     * ADMIN basic skin information...
     */
    public static final String  PROP_ADMIN_SKIN = "board.admin.skin";
    /**
     * Bulletin Attach size unit 0:byte 1:Kbyte 2:Mbyte...
     */
    public static final String  PROP_ATTACH_FILE_SIZE_OPTION = "board.attach.file.size.option";
    /**
     * Key Name for Session Attribute for Saving Membership Status...
     */
    public static final String  PROP_SESSION_REALMANYN_ATTR_NAME = "session.realManYn.attr.name";
    /**
     * ACTION number LOG...
     */
    public static final String  PROP_ACTION_HISTORY = "board.action.history";
    /**
     * ACTION number LOG...
     */
    public static final String  PROP_ACTION_91_HISTORY = "board.action.91.history";
    /**
     * ACTION number LOG...
     */
    public static final String  PROP_ACTION_92_HISTORY = "board.action.92.history";
    /**
     * Bulletin Print Mode...
     */
    public static final String  PROP_BLTN_PRIN_MODE = "board.bltn.prin.mode";
    /**
     * Name of the poll detail property data deletion...
     */
    public static final String  PROP_POLL_DETAIL_DELETE = "board.poll.detail.delete";
    /**
     * ENVIEW version...
     */
    public static final String  PROP_ENVIEW_DB_VERSION = "enview.db.version";

    /**
     * ORA_CLOB use mode...
     */
    public final static String PROP_ORA_CLOB_MODE = "board.ora.clob.mode";

    /**
     * extension seperator(:) use mode...
     * 기본 : ; 파일명에 ;(세미콜론)있으면 오류, :(콜론)로 변경
     */
    public final static String PROP_EXTN_SEPERATOR = "board.extn.seperator";

    /**
     * RED FLAG USE MODE...
     */
    public static final String  PROP_RED_FLAG_USE = "board.red.flag.use";

    /**
     * Property key for the notice limit; the value is read elsewhere.
     */
    public static final String  PROP_NOTICE_MAX = "board.notice.max";

    /**
     * Resource type of a board
     */
    public static final int     RES_TYPE_BOARD = 0x05;
    /**
     * DEFAULT Board id...
     */
    public static final String  DEFAULT_BLTN_GID = "EB";
    /**
     * Boolean value of access possibility...
     */
    public static final String  SESSION_ACCESS = "_enboard_access_";
    /**
     * Boolean value of bulletin semaphore...
     */
    public static final String  SESSION_SEMAPHORE = "_enboard_semaphore_";
    /**
     * List (collective)...
     */
    public static final int     PMSN_BUNCH_LIST = 0x00001;
    /**
     * List (page)...
     */
    public static final int     PMSN_LIST = 0x00002;
    /**
     * Read (collective)...
     */
    public static final int     PMSN_BUNCH_READ = 0x00004;
    /**
     * Read (Post)...
     */
    public static final int     PMSN_READ = 0x00008;
    /**
     * Download...
     */
    public static final int     PMSN_FILE_DOWN = 0x00010;
    /**
     * Write...
     */
    public static final int     PMSN_WRITE = 0x00020;
    /**
     * Response...
     */
    public static final int     PMSN_REPLY = 0x00040;
    /**
     * Memo...
     */
    public static final int     PMSN_MEMO_WRITE = 0x00080;
    /**
     * Memo answer...
     */
    public static final int     PMSN_MEMO_REPLY = 0x00100;
    /**
     * Approval...
     */
    public static final int     PMSN_PERMIT = 0x00200;
    /**
     * Notice article...
     */
    public static final int     PMSN_NOTICE = 0x00400;
    /**
     * Bulletin article deletion
     */
    public static final int     PMSN_DELETE = 0x00800;

    /**
     * 게시물이 첨부된 파일을 업로드할 경로 Referenced Constants.PROP_UPLOAD_PATH
     * Falls back to the real path of getDownloadPath()
     *
     * @param servletReq
     * @return String The path to upload Attachment File
     */
    public static String getUploadPath(HttpServletRequest servletReq) {
        PortalConfiguration conf = Enview.getConfiguration();

        // A configured upload path is used as given; only a missing or empty value falls back to
        // the web-app path.
        String path = conf.getString(Constants.PROP_UPLOAD_PATH);
        if (ValidateUtil.isEmpty(path)) {
            // The fallback resolves getDownloadPath() against the servlet context, so
            // "/upload/board" maps to that folder inside the deployed application. getRealPath can
            // return null when the application is not expanded on disk.
            path = servletReq.getSession().getServletContext().getRealPath(getDownloadPath());
        }

        return path;
    }

    /**
     * Same rule as the request-based variant, but resolves the fallback through
     * Enview.getRealPath, for callers that have no request at hand.
     */
    public static String getUploadPath() {
        PortalConfiguration conf = Enview.getConfiguration();

        String path = conf.getString(Constants.PROP_UPLOAD_PATH);
        if (ValidateUtil.isEmpty(path)) {
            path = Enview.getRealPath(getDownloadPath());
        }

        return path;
    }
    
    /**
     * Downloadable path location for posts and attachments.
     *
     * @return String Path to Download Attachment File
     */
    public static String getDownloadPath() {
        PortalConfiguration conf = Enview.getConfiguration();

        // The download path is a web-relative path rather than a file-system path, which is why
        // upload paths resolve it with getRealPath.
        String path = conf.getString("board.download.path");
        if (ValidateUtil.isEmpty(path)) {
            path = "/upload/board";
        }

        return path;
    }

    /**
     * 설문조사 첨부된 파일을 업로드할 경로
     * Falls back to the real path of getPollDownloadPath()
     *
     * @param servletReq
     * @return String The path to upload Attachment File
     */
    public static String getPollUploadPath(HttpServletRequest servletReq) {
        PortalConfiguration conf = Enview.getConfiguration();

        String path = conf.getString("poll.upload.path");
        if (ValidateUtil.isEmpty(path)) {
            // Same fallback rule as getUploadPath, but for poll attachments under
            // getPollDownloadPath(), which defaults to "/upload/poll".
            path = servletReq.getSession().getServletContext().getRealPath(getPollDownloadPath());
        }

        return path;
    }

    /**
     * 설문조사 첨부된 파일을 다운로드할 수 있는 경로를 지정.
     *
     * @return String Path to Download Attachment File
     */
    public static String getPollDownloadPath() {
        PortalConfiguration conf = Enview.getConfiguration();

        String path = conf.getString("poll.download.path");
        if (ValidateUtil.isEmpty(path)) {
            path = "/upload/poll";
        }

        return path;
    }

}
