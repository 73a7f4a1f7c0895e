-- Bulletin board seed: the base board every new board copies (ENBOARD.BASE.PT), one active board of
-- each board type, board categories, post categories, a few posts, a poll, mileage codes, and the
-- grades of every board ('g' principals /PT<boardId>/A = guests, /B = logged-in users, /C = regular members,
-- /X = board operators, children of the top grade 'PT') with their board permissions (res_type 5).
-- Principal/permission ids of the board start at 900000.

-- board categories: 1 = board root, 2 = poll root (DomainServiceImpl adds a domain's categories under them)
INSERT INTO catebase (cate_id, domain_id, cate_level, parent_cate_id, cate_order, cate_kind, upd_user_id, upd_datim) VALUES
('1', 0, 0, '0', 1, 'C', 'admin', NOW()),
('2', 0, 0, '0', 2, 'C', 'admin', NOW()),
('3', 0, 1, '1', 1, 'C', 'admin', NOW()),
('4', 0, 1, '2', 1, 'C', 'admin', NOW());
INSERT INTO catebase_lang (cate_id, lang_knd, cate_nm) VALUES
('1', 'ko', '게시판'), ('1', 'en', 'Boards'),
('2', 'ko', '설문'), ('2', 'en', 'Polls'),
('3', 'ko', '커뮤니티'), ('3', 'en', 'Community'),
('4', 'ko', '설문조사'), ('4', 'en', 'Surveys');

-- boards: A ordinary, B with polls in posts, C best posts, D documents (post GIDs), E events, b poll
INSERT INTO board (board_id, board_rid, board_active, domain_id, board_sys, owntbl_yn, board_type, merge_type, func_yns, buga_yns,
	list_yns, read_yns, srch_yns, ttl_yns, ttl_lens, board_skin, raise_cnt, new_term, max_file_cnt, max_file_size, max_file_down,
	list_set_cnt, bad_std_cnt, board_width, upd_user_id, upd_datim) VALUES
('ENBOARD.BASE.PT', 'ENBOARD.BASE.PT', 'Y', 0, 'PT', 'N', 'A', 'A', 'YYYYYNNYNN', 'YYNYYNNNYYNNNN', 'YNNN', 'YYNN', 'YYYYYYY',
	'YYYYYYYYYYY', '0300,0100,0050', 'default', 0, 24, 5, 10485760, 0, 10, 5, 0, 'admin', NOW()),
('NOTICE', 'NOTICE', 'Y', 0, 'PT', 'N', 'A', 'A', 'YYYYYNNYNN', 'YYNYYNNNYYNNNN', 'YNNN', 'YYNN', 'YYYYYYY',
	'YYYYYYYYYYY', '0300,0100,0050', 'default', 0, 24, 5, 10485760, 0, 10, 5, 0, 'admin', NOW()),
('PTPOST', 'PTPOST', 'Y', 0, 'PT', 'N', 'B', 'A', 'YYYYYNNYNN', 'YYNYYNNNYYNNNN', 'YNNN', 'YYNN', 'YYYYYYY',
	'YYYYYYYYYYY', '0300,0100,0050', 'default', 0, 24, 5, 10485760, 0, 10, 5, 0, 'admin', NOW()),
('BEST', 'BEST', 'Y', 0, 'PT', 'N', 'C', 'A', 'YYYYYNNYNN', 'YYNYYNNNYYNNNN', 'YNNN', 'YYNN', 'YYYYYYY',
	'YYYYYYYYYYY', '0300,0100,0050', 'default', 0, 24, 5, 10485760, 0, 10, 5, 0, 'admin', NOW()),
('DOCS', 'DOCS', 'Y', 0, 'PT', 'N', 'D', 'A', 'YYYYYNNYNN', 'YYNYYNNNYYNNNN', 'YNNN', 'YYNN', 'YYYYYYY',
	'YYYYYYYYYYY', '0300,0100,0050', 'default', 0, 24, 5, 10485760, 0, 10, 5, 0, 'admin', NOW()),
('EVENT', 'EVENT', 'Y', 0, 'PT', 'N', 'E', 'A', 'YYYYYNNYNN', 'YYNYYNNNYYNNNN', 'YNNN', 'YYNN', 'YYYYYYY',
	'YYYYYYYYYYY', '0300,0100,0050', 'default', 0, 24, 5, 10485760, 0, 10, 5, 0, 'admin', NOW()),
('SURVEY', 'SURVEY', 'Y', 0, 'PT', 'N', 'b', 'A', 'YNNNNNNNNN', 'NNNNNNNNNNNNNN', 'YNNN', 'YNNN', 'YYNNNNN',
	'YYNYYNNNYYY', '0300,0100,0050', 'default', 0, 24, 0, 0, 0, 10, 0, 0, 'admin', NOW());

INSERT INTO board_lang (board_id, lang_knd, board_nm, board_ttl) VALUES
('ENBOARD.BASE.PT', 'ko', '기본 게시판', '새 게시판의 기본 설정'), ('ENBOARD.BASE.PT', 'en', 'Base board', 'Settings new boards copy'),
('NOTICE', 'ko', '공지사항', '공지사항 게시판'), ('NOTICE', 'en', 'Notices', 'Notice board'),
('PTPOST', 'ko', '투표 게시판', '투표를 붙이는 게시판'), ('PTPOST', 'en', 'Votes', 'Posts with votes'),
('BEST', 'ko', '베스트 게시판', '추천 게시물'), ('BEST', 'en', 'Best posts', 'Recommended posts'),
('DOCS', 'ko', '자료실', '문서 자료실'), ('DOCS', 'en', 'Documents', 'Document library'),
('EVENT', 'ko', '행사', '행사 일정'), ('EVENT', 'en', 'Events', 'Event calendar'),
('SURVEY', 'ko', '만족도 조사', '포털 만족도 조사'), ('SURVEY', 'en', 'Satisfaction survey', 'Portal satisfaction survey');

INSERT INTO board_prop (board_id, input_term, best_limit, ext_mask, bad_ext_mask, bad_nick_yn, bad_cntt_yn, upd_user_id, upd_datim) VALUES
('ENBOARD.BASE.PT', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW()),
('NOTICE', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW()),
('PTPOST', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW()),
('BEST', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW()),
('DOCS', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW()),
('EVENT', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW()),
('SURVEY', 0, '1=10', '', 'exe,jsp,php', 'N', 'N', 'admin', NOW());

INSERT INTO cate_board (cate_id, board_id) VALUES
('3', 'NOTICE'), ('3', 'PTPOST'), ('3', 'BEST'), ('3', 'DOCS'), ('3', 'EVENT'), ('4', 'SURVEY');

-- post categories of the notice board
INSERT INTO bltn_cate (board_id, cate_id, cate_order, upd_user_id, upd_datim) VALUES
('NOTICE', '01', 1, 'admin', NOW()), ('NOTICE', '02', 2, 'admin', NOW());
INSERT INTO bltn_cate_lang (board_id, cate_id, lang_knd, cate_nm) VALUES
('NOTICE', '01', 'ko', '일반'), ('NOTICE', '01', 'en', 'General'),
('NOTICE', '02', 'ko', '점검'), ('NOTICE', '02', 'en', 'Maintenance');

-- posts: bltn_gid 'EB' (every board type but D), bltn_gn from KEYGEN 'BULLETIN.BLTN_GN', a reply has bltn_gq < 0
INSERT INTO bulletin (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, cate_id, bltn_subj, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt,
	user_id, user_nick, user_ip, del_flag, reg_datim, upd_datim) VALUES
('NOTICE', '10000000000001', 'EB', 1, 0, 0, '01', '포털을 열었습니다', 3, 1, 1, 'admin', '관리자', '127.0.0.1', 'N', NOW(), NOW()),
('NOTICE', '10000000000002', 'EB', 1, -1, 1, '01', 'RE: 포털을 열었습니다', 0, 0, 0, 'admin', '관리자', '127.0.0.1', 'N', NOW(), NOW()),
('NOTICE', '10000000000003', 'EB', 2, 0, 0, '02', '정기 점검 안내', 1, 0, 0, 'admin', '관리자', '127.0.0.1', 'N', NOW(), NOW()),
('SURVEY', '10000000000004', 'EB', 3, 1, 0, NULL, '포털을 얼마나 자주 쓰십니까?', 0, 0, 0, 'admin', '관리자', '127.0.0.1', 'N', NOW(), NOW());
INSERT INTO bltn_cntt (board_id, bltn_no, bltn_cntt) VALUES
('NOTICE', '10000000000001', '포털과 게시판을 열었습니다.'),
('NOTICE', '10000000000002', '축하합니다.'),
('NOTICE', '10000000000003', '매주 일요일 새벽에 점검합니다.'),
('SURVEY', '10000000000004', '포털을 얼마나 자주 쓰십니까?');
INSERT INTO bltn_memo (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, memo_cntt, bad_cnt, user_id, user_nick, user_ip, reg_datim, upd_datim) VALUES
('NOTICE', '10000000000001', 1, 1, 0, 0, '잘 부탁합니다.', 0, 'admin', '관리자', '127.0.0.1', NOW(), NOW());
-- an event of the day it is loaded on the calendar board, whose lists read the subject from bulletin_lang
INSERT INTO bulletin (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, bltn_subj, bltn_bgn_ymd, bltn_end_ymd, user_id, user_nick, user_ip, del_flag, reg_datim, upd_datim) VALUES
('EVENT', '10000000000005', 'EB', 4, 0, 0, '송년 모임', CURDATE(), CURDATE(), 'admin', '관리자', '127.0.0.1', 'N', NOW(), NOW());
INSERT INTO bulletin_lang (bltn_no, lang_knd, bltn_subj) VALUES ('10000000000005', 'ko', '송년 모임');
INSERT INTO KEYGEN (ENTITY_NAME, SEQ) VALUES ('BULLETIN.BLTN_GN', 4);

-- the poll: period, one question (a post of SURVEY) with three answers and their points
INSERT INTO poll_prop (board_id, poll_bgn_ymd, poll_end_ymd, ipdup_yn, upd_user_id, upd_datim) VALUES
('SURVEY', CURDATE() - INTERVAL 1 DAY, CURDATE() + INTERVAL 30 DAY, 'N', 'admin', NOW());
INSERT INTO bltn_poll (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, poll_cntt, upd_user_id, upd_datim) VALUES
('SURVEY', '10000000000004', 1, 'A', 3, '매일', 'admin', NOW()),
('SURVEY', '10000000000004', 2, 'A', 2, '매주', 'admin', NOW()),
('SURVEY', '10000000000004', 3, 'A', 1, '가끔', 'admin', NOW());
INSERT INTO bltn_poll_eval (board_id, eval_seq, eval_from, eval_to, eval_remark) VALUES
('SURVEY', 1, 0, 1, '가끔 쓰는 사용자'), ('SURVEY', 2, 2, 3, '자주 쓰는 사용자');

-- mileage: a point for each comment written on the notice board
INSERT INTO mileage_cd (mile_cd, domain_id, mile_nm, mile_io, mile_pnt, mile_sttg, mile_sys, mile_active, upd_user_id, upd_datim) VALUES
('EBNOTICEMMW', 0, '공지사항 댓글', 'I', 1, 'N', 'PT', 'Y', 'admin', NOW());

-- grades of every board and their rights: A (guests) list/read/download = 31,
-- B (logged-in users) and C 511 up to comment replies, X (operators) every right 4095; the poll's
-- participants (mask 63) are B, its other grades list and read (3). The top grade 'PT' is their parent.
INSERT INTO security_principal (principal_id, domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled,
	principal_order, short_path, full_path, principal_name, principal_desc, creation_date, modified_date) VALUES
(900000, 0, 0, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 0, 'PT', 'PT', 'Posting', 'TOP GRADE', NOW(), NOW()),
(900001, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTENBOARD.BASE.PT/A', '/PTENBOARD.BASE.PT/A', 'Guest', 'GRADE OF ''PTENBOARD.BASE.PT''', NOW(), NOW()),
(900002, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTENBOARD.BASE.PT/B', '/PTENBOARD.BASE.PT/B', 'Member', 'GRADE OF ''PTENBOARD.BASE.PT''', NOW(), NOW()),
(900003, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTNOTICE/A', '/PTNOTICE/A', 'Guest', 'GRADE OF ''PTNOTICE''', NOW(), NOW()),
(900004, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTNOTICE/B', '/PTNOTICE/B', 'Member', 'GRADE OF ''PTNOTICE''', NOW(), NOW()),
(900005, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTPTPOST/A', '/PTPTPOST/A', 'Guest', 'GRADE OF ''PTPTPOST''', NOW(), NOW()),
(900006, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTPTPOST/B', '/PTPTPOST/B', 'Member', 'GRADE OF ''PTPTPOST''', NOW(), NOW()),
(900007, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTBEST/A', '/PTBEST/A', 'Guest', 'GRADE OF ''PTBEST''', NOW(), NOW()),
(900008, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTBEST/B', '/PTBEST/B', 'Member', 'GRADE OF ''PTBEST''', NOW(), NOW()),
(900009, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTDOCS/A', '/PTDOCS/A', 'Guest', 'GRADE OF ''PTDOCS''', NOW(), NOW()),
(900010, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTDOCS/B', '/PTDOCS/B', 'Member', 'GRADE OF ''PTDOCS''', NOW(), NOW()),
(900011, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTEVENT/A', '/PTEVENT/A', 'Guest', 'GRADE OF ''PTEVENT''', NOW(), NOW()),
(900012, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTEVENT/B', '/PTEVENT/B', 'Member', 'GRADE OF ''PTEVENT''', NOW(), NOW()),
(900013, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 1, '/PTSURVEY/A', '/PTSURVEY/A', 'Guest', 'GRADE OF ''PTSURVEY''', NOW(), NOW()),
(900014, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 2, '/PTSURVEY/B', '/PTSURVEY/B', 'Member', 'GRADE OF ''PTSURVEY''', NOW(), NOW()),
(900015, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTENBOARD.BASE.PT/C', '/PTENBOARD.BASE.PT/C', 'Regular', 'GRADE OF ''PTENBOARD.BASE.PT''', NOW(), NOW()),
(900016, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTNOTICE/C', '/PTNOTICE/C', 'Regular', 'GRADE OF ''PTNOTICE''', NOW(), NOW()),
(900017, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTPTPOST/C', '/PTPTPOST/C', 'Regular', 'GRADE OF ''PTPTPOST''', NOW(), NOW()),
(900018, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTBEST/C', '/PTBEST/C', 'Regular', 'GRADE OF ''PTBEST''', NOW(), NOW()),
(900019, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTDOCS/C', '/PTDOCS/C', 'Regular', 'GRADE OF ''PTDOCS''', NOW(), NOW()),
(900020, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTEVENT/C', '/PTEVENT/C', 'Regular', 'GRADE OF ''PTEVENT''', NOW(), NOW()),
(900021, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 3, '/PTSURVEY/C', '/PTSURVEY/C', 'Regular', 'GRADE OF ''PTSURVEY''', NOW(), NOW()),
(900022, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTENBOARD.BASE.PT/X', '/PTENBOARD.BASE.PT/X', 'Operator', 'GRADE OF ''PTENBOARD.BASE.PT''', NOW(), NOW()),
(900023, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTNOTICE/X', '/PTNOTICE/X', 'Operator', 'GRADE OF ''PTNOTICE''', NOW(), NOW()),
(900024, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTPTPOST/X', '/PTPTPOST/X', 'Operator', 'GRADE OF ''PTPTPOST''', NOW(), NOW()),
(900025, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTBEST/X', '/PTBEST/X', 'Operator', 'GRADE OF ''PTBEST''', NOW(), NOW()),
(900026, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTDOCS/X', '/PTDOCS/X', 'Operator', 'GRADE OF ''PTDOCS''', NOW(), NOW()),
(900027, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTEVENT/X', '/PTEVENT/X', 'Operator', 'GRADE OF ''PTEVENT''', NOW(), NOW()),
(900028, 0, 900000, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', '0', '1', 4, '/PTSURVEY/X', '/PTSURVEY/X', 'Operator', 'GRADE OF ''PTSURVEY''', NOW(), NOW());
INSERT INTO security_permission (permission_id, principal_id, domain_id, title, res_url, res_type, action_mask, is_allow, creation_date, modified_date) VALUES
(900001, 900001, 0, '기본 게시판', 'ENBOARD.BASE.PT', 5, 31, '1', NOW(), NOW()),
(900002, 900002, 0, '기본 게시판', 'ENBOARD.BASE.PT', 5, 511, '1', NOW(), NOW()),
(900003, 900003, 0, '공지사항', 'NOTICE', 5, 31, '1', NOW(), NOW()),
(900004, 900004, 0, '공지사항', 'NOTICE', 5, 511, '1', NOW(), NOW()),
(900005, 900005, 0, '투표 게시판', 'PTPOST', 5, 31, '1', NOW(), NOW()),
(900006, 900006, 0, '투표 게시판', 'PTPOST', 5, 511, '1', NOW(), NOW()),
(900007, 900007, 0, '베스트 게시판', 'BEST', 5, 31, '1', NOW(), NOW()),
(900008, 900008, 0, '베스트 게시판', 'BEST', 5, 511, '1', NOW(), NOW()),
(900009, 900009, 0, '자료실', 'DOCS', 5, 31, '1', NOW(), NOW()),
(900010, 900010, 0, '자료실', 'DOCS', 5, 511, '1', NOW(), NOW()),
(900011, 900011, 0, '행사', 'EVENT', 5, 31, '1', NOW(), NOW()),
(900012, 900012, 0, '행사', 'EVENT', 5, 511, '1', NOW(), NOW()),
(900013, 900013, 0, '만족도 조사', 'SURVEY', 5, 3, '1', NOW(), NOW()),
(900014, 900014, 0, '만족도 조사', 'SURVEY', 5, 63, '1', NOW(), NOW()),
(900015, 900015, 0, '기본 게시판', 'ENBOARD.BASE.PT', 5, 511, '1', NOW(), NOW()),
(900016, 900016, 0, '공지사항', 'NOTICE', 5, 511, '1', NOW(), NOW()),
(900017, 900017, 0, '투표 게시판', 'PTPOST', 5, 511, '1', NOW(), NOW()),
(900018, 900018, 0, '베스트 게시판', 'BEST', 5, 511, '1', NOW(), NOW()),
(900019, 900019, 0, '자료실', 'DOCS', 5, 511, '1', NOW(), NOW()),
(900020, 900020, 0, '행사', 'EVENT', 5, 511, '1', NOW(), NOW()),
(900021, 900021, 0, '만족도 조사', 'SURVEY', 5, 3, '1', NOW(), NOW()),
(900022, 900022, 0, '기본 게시판', 'ENBOARD.BASE.PT', 5, 4095, '1', NOW(), NOW()),
(900023, 900023, 0, '공지사항', 'NOTICE', 5, 4095, '1', NOW(), NOW()),
(900024, 900024, 0, '투표 게시판', 'PTPOST', 5, 4095, '1', NOW(), NOW()),
(900025, 900025, 0, '베스트 게시판', 'BEST', 5, 4095, '1', NOW(), NOW()),
(900026, 900026, 0, '자료실', 'DOCS', 5, 4095, '1', NOW(), NOW()),
(900027, 900027, 0, '행사', 'EVENT', 5, 4095, '1', NOW(), NOW()),
(900028, 900028, 0, '만족도 조사', 'SURVEY', 5, 4095, '1', NOW(), NOW());
