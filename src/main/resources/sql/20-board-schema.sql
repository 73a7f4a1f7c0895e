-- Bulletin board (enboard) schema for MariaDB.
-- Loaded after 10-portal-schema.sql with the mysql client (default sql_mode).
-- The portal (10-portal-schema.sql) owns KEYGEN, the security_*, domain_principal, userpass and
-- codebase tables; the board only adds the column it alone needs (at the end).
-- Boards with their own tables (board.owntbl_yn='Y') use bltn_<owntbl_fix>[_cntt|_file|_memo|_eval],
-- created like bulletin/bltn_cntt/bltn_file/bltn_memo/bltn_eval by AdminDAO.setBoardTbl.

-- board master -----------------------------------------------------------------------------------
CREATE TABLE board (
	board_id        VARCHAR(50)  NOT NULL,
	board_rid       VARCHAR(50),
	board_active    CHAR(1)      DEFAULT 'Y',
	domain_id       BIGINT       DEFAULT 0,
	board_sys       VARCHAR(10),
	owntbl_yn       CHAR(1)      DEFAULT 'N',
	owntbl_fix      VARCHAR(30),
	board_type      CHAR(1),
	merge_type      CHAR(1),
	func_yns        VARCHAR(30),
	buga_yns        VARCHAR(30),
	list_yns        VARCHAR(30),
	read_yns        VARCHAR(30),
	srch_yns        VARCHAR(30),
	ttl_yns         VARCHAR(30),
	ttl_lens        VARCHAR(50),
	term_flag       VARCHAR(10),
	board_skin      VARCHAR(50),
	raise_color     VARCHAR(20),
	raise_cnt       INT          DEFAULT 0,
	new_term        INT          DEFAULT 24,
	max_file_cnt    INT          DEFAULT 0,
	max_file_size   BIGINT       DEFAULT 0,
	max_file_down   INT          DEFAULT 0,
	list_set_cnt    INT          DEFAULT 10,
	bad_std_cnt     INT          DEFAULT 0,
	mini_trgt_win   VARCHAR(50),
	mini_trgt_url   VARCHAR(500),
	extn_class_nm   VARCHAR(200),
	board_width     INT          DEFAULT 0,
	top_html        TEXT,
	bottom_html     TEXT,
	board_bg_pic    VARCHAR(200),
	board_bg_color  VARCHAR(20),
	upd_user_id     VARCHAR(50),
	upd_datim       DATETIME,
	PRIMARY KEY (board_id)
);

CREATE TABLE board_lang (
	board_id   VARCHAR(50) NOT NULL,
	lang_knd   VARCHAR(10) NOT NULL,
	board_nm   VARCHAR(200),
	board_ttl  VARCHAR(1000),
	PRIMARY KEY (board_id, lang_knd)
);

CREATE TABLE board_prop (
	board_id      VARCHAR(50) NOT NULL,
	input_term    INT         DEFAULT 0,
	eval_level    VARCHAR(50),
	best_limit    VARCHAR(50),
	ext_mask      VARCHAR(500),
	bad_ext_mask  VARCHAR(500),
	accept_ip     VARCHAR(1000),
	accept_id     VARCHAR(1000),
	bad_ip        VARCHAR(1000),
	bad_id        VARCHAR(1000),
	bad_nick      VARCHAR(1000),
	bad_cntt      TEXT,
	bad_nick_yn   CHAR(1)     DEFAULT 'N',
	bad_cntt_yn   CHAR(1)     DEFAULT 'N',
	upd_user_id   VARCHAR(50),
	upd_datim     DATETIME,
	PRIMARY KEY (board_id)
);

-- post categories ("말머리") and extension fields -------------------------------------------------
CREATE TABLE bltn_cate (
	board_id     VARCHAR(50) NOT NULL,
	cate_id      VARCHAR(30) NOT NULL,
	cate_order   INT         DEFAULT 0,
	upd_user_id  VARCHAR(50),
	upd_datim    DATETIME,
	PRIMARY KEY (board_id, cate_id)
);

CREATE TABLE bltn_cate_lang (
	board_id  VARCHAR(50)  NOT NULL,
	cate_id   VARCHAR(30)  NOT NULL,
	lang_knd  VARCHAR(10)  NOT NULL,
	cate_nm   VARCHAR(200),
	PRIMARY KEY (board_id, cate_id, lang_knd)
);

CREATE TABLE bltn_extn_prop (
	board_id       VARCHAR(50)  NOT NULL,
	fld_nm         VARCHAR(50)  NOT NULL,
	use_yn         CHAR(1)      DEFAULT 'Y',
	ttl_yn         CHAR(1)      DEFAULT 'N',
	srch_yn        CHAR(1)      DEFAULT 'N',
	data_type      CHAR(1)      DEFAULT 'S',
	util_class_nm  VARCHAR(200),
	PRIMARY KEY (board_id, fld_nm)
);

CREATE TABLE bltn_extn_prop_lang (
	board_id  VARCHAR(50)  NOT NULL,
	fld_nm    VARCHAR(50)  NOT NULL,
	lang_knd  VARCHAR(10)  NOT NULL,
	title     VARCHAR(200),
	PRIMARY KEY (board_id, fld_nm, lang_knd)
);

-- posts (shared table family) --------------------------------------------------------------------
CREATE TABLE bulletin (
	board_id          VARCHAR(50)  NOT NULL,
	bltn_no           VARCHAR(30)  NOT NULL,
	bltn_gid          VARCHAR(100),
	bltn_gn           BIGINT       DEFAULT 0,
	bltn_gq           INT          DEFAULT 0,
	bltn_lev          INT          DEFAULT 0,
	sub_board_id      VARCHAR(50),
	cate_id           VARCHAR(30),
	bltn_subj         VARCHAR(1000),
	bltn_icon         VARCHAR(100),
	bltn_top_tag      CHAR(1)      DEFAULT 'N',
	bltn_secret_yn    CHAR(1)      DEFAULT 'N',
	bltn_permit_yn    CHAR(1)      DEFAULT 'Y',
	open_yn           CHAR(1)      DEFAULT 'Y',
	is_allday         CHAR(1)      DEFAULT 'N',
	bltn_bgn_ymd      DATETIME,
	bltn_end_ymd      DATETIME,
	bltn_read_cnt     INT          DEFAULT 0,
	bltn_reply_cnt    INT          DEFAULT 0,
	bltn_memo_cnt     INT          DEFAULT 0,
	bltn_file_cnt     INT          DEFAULT 0,
	bltn_best_level   VARCHAR(10),
	bet_pnt           INT          DEFAULT 0,
	file_mask         VARCHAR(200),
	user_id           VARCHAR(50),
	user_nick         VARCHAR(100),
	user_pass         VARCHAR(100),
	user_ip           VARCHAR(50),
	del_flag          CHAR(1)      DEFAULT 'N',
	reg_datim         DATETIME,
	upd_datim         DATETIME,
	PRIMARY KEY (board_id, bltn_no),
	KEY bulletin_i1 (board_id, bltn_gn, bltn_gq)
);

CREATE TABLE bltn_cntt (
	board_id   VARCHAR(50) NOT NULL,
	bltn_no    VARCHAR(30) NOT NULL,
	bltn_cntt  LONGTEXT,
	PRIMARY KEY (board_id, bltn_no)
);

CREATE TABLE bltn_file (
	board_id    VARCHAR(50)  NOT NULL,
	bltn_no     VARCHAR(30)  NOT NULL,
	file_seq    INT          NOT NULL,
	atch_type   CHAR(1),
	file_nm     VARCHAR(500),
	file_mask   VARCHAR(200),
	file_size   BIGINT       DEFAULT 0,
	down_cnt    BIGINT       DEFAULT 0,
	atch_datim  DATETIME,
	PRIMARY KEY (board_id, bltn_no, file_seq)
);

CREATE TABLE bltn_memo (
	board_id    VARCHAR(50)  NOT NULL,
	bltn_no     VARCHAR(30)  NOT NULL,
	memo_seq    INT          NOT NULL,
	memo_gn     INT          DEFAULT 0,
	memo_gq     INT          DEFAULT 0,
	memo_lev    INT          DEFAULT 0,
	memo_cntt   TEXT,
	bad_cnt     INT          DEFAULT 0,
	user_id     VARCHAR(50),
	user_nick   VARCHAR(100),
	user_pass   VARCHAR(100),
	user_ip     VARCHAR(50),
	reg_datim   DATETIME,
	upd_datim   DATETIME,
	PRIMARY KEY (board_id, bltn_no, memo_seq)
);

CREATE TABLE bltn_eval (
	board_id      VARCHAR(50)  NOT NULL,
	bltn_no       VARCHAR(30)  NOT NULL,
	eval_type     CHAR(1)      NOT NULL,
	eval_user_id  VARCHAR(50)  NOT NULL,
	eval_user_ip  VARCHAR(50),
	eval_pnt      INT          DEFAULT 0,
	eval_datim    DATETIME,
	PRIMARY KEY (board_id, bltn_no, eval_type, eval_user_id)
);

-- tables shared by every board ---------------------------------------------------------------------
CREATE TABLE bltn_memo_bad (
	board_id   VARCHAR(50)  NOT NULL,
	bltn_no    VARCHAR(30)  NOT NULL,
	memo_seq   INT          NOT NULL,
	user_id    VARCHAR(50)  NOT NULL,
	user_ip    VARCHAR(50),
	dob_datim  DATETIME,
	PRIMARY KEY (board_id, bltn_no, memo_seq, user_id)
);

CREATE TABLE bltn_poll (
	board_id     VARCHAR(50)  NOT NULL,
	bltn_no      VARCHAR(30)  NOT NULL,
	poll_seq     INT          NOT NULL,
	poll_kind    CHAR(1),
	poll_pnt     INT          DEFAULT 0,
	poll_cntt    VARCHAR(1000),
	file_mask    VARCHAR(200),
	upd_user_id  VARCHAR(50),
	upd_datim    DATETIME,
	PRIMARY KEY (board_id, bltn_no, poll_seq)
);

CREATE TABLE bltn_poll_rslt (
	board_id    VARCHAR(50)  NOT NULL,
	bltn_no     VARCHAR(30)  NOT NULL,
	poll_seq    INT          NOT NULL,
	user_id     VARCHAR(50),
	user_ip     VARCHAR(50),
	poll_reply  VARCHAR(2000),
	user_cnt    INT          DEFAULT 0,
	ip_cnt      INT          DEFAULT 0,
	poll_datim  DATETIME,
	KEY bltn_poll_rslt_i1 (board_id, bltn_no, poll_seq)
);

CREATE TABLE bltn_prin (
	board_id    VARCHAR(50)  NOT NULL,
	bltn_no     VARCHAR(30)  NOT NULL,
	prin_id     BIGINT       NOT NULL,
	able_list   CHAR(1)      DEFAULT 'Y',
	able_read   CHAR(1)      DEFAULT 'Y',
	PRIMARY KEY (board_id, bltn_no, prin_id)
);

CREATE TABLE bltn_auth (
	board_id     VARCHAR(50)  NOT NULL,
	bltn_no      VARCHAR(30)  NOT NULL,
	prin_id      BIGINT       NOT NULL,
	bltn_list    CHAR(1)      DEFAULT 'N',
	bltn_read    CHAR(1)      DEFAULT 'N',
	bltn_reply   CHAR(1)      DEFAULT 'N',
	memo_write   CHAR(1)      DEFAULT 'N',
	memo_reply   CHAR(1)      DEFAULT 'N',
	file_down    CHAR(1)      DEFAULT 'N',
	PRIMARY KEY (board_id, bltn_no, prin_id)
);

-- multilingual posts of event boards (read by getEventList)
CREATE TABLE bulletin_lang (
	bltn_no        VARCHAR(30)  NOT NULL,
	lang_knd       VARCHAR(10)  NOT NULL,
	bltn_subj      VARCHAR(1000),
	bltn_cntt      LONGTEXT,
	place          VARCHAR(500),
	user_nick      VARCHAR(100),
	user_org_name  VARCHAR(200),
	PRIMARY KEY (bltn_no, lang_knd)
);

-- polls ------------------------------------------------------------------------------------------
CREATE TABLE poll_prop (
	board_id      VARCHAR(50)  NOT NULL,
	poll_bgn_ymd  DATE,
	poll_end_ymd  DATE,
	ipdup_yn      CHAR(1)      DEFAULT 'N',
	upd_user_id   VARCHAR(50),
	upd_datim     DATETIME,
	PRIMARY KEY (board_id)
);

CREATE TABLE bltn_poll_eval (
	board_id     VARCHAR(50)  NOT NULL,
	eval_seq     INT          NOT NULL,
	eval_from    INT          DEFAULT 0,
	eval_to      INT          DEFAULT 0,
	eval_remark  VARCHAR(2000),
	PRIMARY KEY (board_id, eval_seq)
);

-- history ----------------------------------------------------------------------------------------
CREATE TABLE action_hist (
	seq        BIGINT       NOT NULL,
	domain_id  BIGINT       DEFAULT 0,
	board_id   VARCHAR(50),
	bltn_no    VARCHAR(30),
	action_cd  VARCHAR(10),
	file_mask  VARCHAR(200),
	user_id    VARCHAR(50),
	user_ip    VARCHAR(50),
	reg_datim  DATETIME,
	PRIMARY KEY (seq),
	KEY action_histi4 (board_id, user_id, action_cd)
);

CREATE TABLE access_hist (
	seq             BIGINT       NOT NULL,
	access_ymd      VARCHAR(8),
	access_hms      VARCHAR(6),
	access_day      INT,
	access_ip       VARCHAR(50),
	access_browser  VARCHAR(200),
	access_os       VARCHAR(200),
	access_referer  VARCHAR(1000),
	PRIMARY KEY (seq)
);

CREATE TABLE user_board_hist (
	user_id         VARCHAR(50)  NOT NULL,
	board_id        VARCHAR(50)  NOT NULL,
	wrt_cnt         INT          DEFAULT 0,
	reply_cnt       INT          DEFAULT 0,
	memo_cnt        INT          DEFAULT 0,
	memo_reply_cnt  INT          DEFAULT 0,
	PRIMARY KEY (user_id, board_id)
);

-- mileage ("기타점수") ---------------------------------------------------------------------------
CREATE TABLE mileage_cd (
	mile_cd      VARCHAR(50)  NOT NULL,
	domain_id    BIGINT       DEFAULT 0,
	mile_nm      VARCHAR(200),
	mile_io      CHAR(1),
	mile_pnt     INT          DEFAULT 0,
	mile_sttg    CHAR(1),
	mile_sys     VARCHAR(10),
	mile_active  CHAR(1)      DEFAULT 'Y',
	mile_rem     VARCHAR(1000),
	dlimit_cnt   INT          DEFAULT 0,
	wlimit_cnt   INT          DEFAULT 0,
	mlimit_cnt   INT          DEFAULT 0,
	ylimit_cnt   INT          DEFAULT 0,
	tlimit_cnt   INT          DEFAULT 0,
	upd_user_id  VARCHAR(50),
	upd_datim    DATETIME,
	PRIMARY KEY (mile_cd)
);

CREATE TABLE mileage_sttg (
	mile_cd      VARCHAR(50)  NOT NULL,
	prin_id      BIGINT       NOT NULL,
	mile_sttg    CHAR(1),
	mile_pnt     INT          DEFAULT 0,
	dlimit_cnt   INT          DEFAULT 0,
	wlimit_cnt   INT          DEFAULT 0,
	mlimit_cnt   INT          DEFAULT 0,
	ylimit_cnt   INT          DEFAULT 0,
	tlimit_cnt   INT          DEFAULT 0,
	upd_user_id  VARCHAR(50),
	upd_datim    DATETIME,
	PRIMARY KEY (mile_cd, prin_id)
);

CREATE TABLE mileage (
	user_id      VARCHAR(50)  NOT NULL,
	mile_datim   VARCHAR(14)  NOT NULL,
	mile_cd      VARCHAR(50)  NOT NULL,
	domain_id    BIGINT       DEFAULT 0,
	prin_id      BIGINT       DEFAULT 0,
	mile_io      CHAR(1),
	mile_pnt     INT          DEFAULT 0,
	mile_sum     BIGINT       DEFAULT 0,
	mile_sys     VARCHAR(10),
	remark       VARCHAR(1000),
	stts_cd1     VARCHAR(50),
	stts_cd2     VARCHAR(50),
	stts_cd3     VARCHAR(50),
	upd_user_id  VARCHAR(50),
	upd_datim    DATETIME,
	KEY mileage_i1 (user_id, mile_cd, mile_datim)
);

-- board administration ---------------------------------------------------------------------------
CREATE TABLE catebase (
	cate_id         VARCHAR(30)  NOT NULL,
	domain_id       BIGINT       DEFAULT 0,
	cate_level      INT          DEFAULT 0,
	parent_cate_id  VARCHAR(30),
	cate_order      INT          DEFAULT 0,
	cate_kind       CHAR(1),
	cate_info01     VARCHAR(200),
	cate_info02     VARCHAR(200),
	cate_info03     VARCHAR(200),
	upd_user_id     VARCHAR(50),
	upd_datim       DATETIME,
	PRIMARY KEY (cate_id)
);

CREATE TABLE catebase_lang (
	cate_id    VARCHAR(30)  NOT NULL,
	lang_knd   VARCHAR(10)  NOT NULL,
	cate_nm    VARCHAR(200),
	cate_desc  VARCHAR(1000),
	PRIMARY KEY (cate_id, lang_knd)
);

CREATE TABLE cate_board (
	cate_id   VARCHAR(30)  NOT NULL,
	board_id  VARCHAR(50)  NOT NULL,
	PRIMARY KEY (cate_id, board_id)
);

CREATE TABLE board_tbl (
	tbl_id       VARCHAR(30)  NOT NULL,
	tbl_fix      VARCHAR(30)  NOT NULL,
	tbl_desc     VARCHAR(500),
	upd_user_id  VARCHAR(50),
	upd_datim    DATETIME,
	PRIMARY KEY (tbl_id)
);

-- notices sent on board events; snnt_type 'U' = a reply to a user's post
CREATE TABLE board_snnt (
	board_id         VARCHAR(50)  NOT NULL,
	snnt_type        CHAR(1)      NOT NULL,
	snnt_kind        CHAR(1),
	sms_datasource   VARCHAR(100),
	sms_jdbc_driver  VARCHAR(200),
	sms_jdbc_url     VARCHAR(500),
	sms_jdbc_user    VARCHAR(100),
	sms_jdbc_pass    VARCHAR(200),
	sms_cntt_sql     VARCHAR(2000),
	sms_ins_sql      VARCHAR(2000),
	sms_cnt_sql      VARCHAR(2000),
	email_svr_addr   VARCHAR(200),
	email_user       VARCHAR(100),
	email_pass       VARCHAR(200),
	email_sender_id  VARCHAR(200),
	email_subj       VARCHAR(500),
	email_cntt       TEXT,
	upd_user_id      VARCHAR(50),
	upd_datim        DATETIME,
	PRIMARY KEY (board_id, snnt_type)
);

CREATE TABLE mail_queue (
	mail_seq        BIGINT       NOT NULL AUTO_INCREMENT,
	mail_smtp_host  VARCHAR(200),
	mail_host_user  VARCHAR(100),
	mail_host_pass  VARCHAR(200),
	fr_addr         VARCHAR(200),
	to_addr         VARCHAR(200),
	mail_subj       VARCHAR(500),
	mail_cntt       TEXT,
	send_cnt        INT          DEFAULT 0,
	fail_reason     VARCHAR(2000),
	reg_datim       DATETIME,
	PRIMARY KEY (mail_seq)
);

-- board-only column of a portal table ----------------------------------------------------------
-- AbstractSecurityDAO.makeDefaultPermission inserts without a column list:
-- (permission_id, principal_id, domain_id, title, res_url, res_type, action_mask, is_allow, creation_date, modified_date)
ALTER TABLE security_permission ADD COLUMN IF NOT EXISTS DOMAIN_ID INT DEFAULT 0 AFTER PRINCIPAL_ID;

-- AbstractBoardDAO2.getPollTotalResult names the table in upper case; MariaDB table names are case-sensitive here.
CREATE VIEW BULLETIN AS SELECT * FROM bulletin;
