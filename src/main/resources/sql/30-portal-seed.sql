-- Portal seed: the common domain (0) and the default domain (1), roles, a group, an administrator
-- and a plain user, the page tree with a home page of three portlets and a second page, the
-- portlet application and definitions, a few codes and messages.
-- Passwords (security_credential.COLUMN_VALUE) are stored as the passwordEncoder makes them:
-- Base64 of SHA-1 over user id + clear password. admin / admin, user / user.

-- next ids: KEYGEN.SEQ is the last id given
INSERT INTO KEYGEN (ENTITY_NAME, SEQ) VALUES
	('SECURITY_PRINCIPAL', 100), ('SECURITY_CREDENTIAL', 100), ('SECURITY_PERMISSION', 100),
	('SECURITY_POLICY', 100), ('DOMAIN', 100), ('PAGE', 100), ('PAGE_METADATA', 100),
	('PAGE_COMPONENT', 100), ('FRAGMENT', 100), ('FRAGMENT_PREFERENCE', 100), ('NOTICE', 100),
	('NOTICE_METADATA', 100), ('BATCH_ACTION', 100), ('BATCH_SCHEDULE', 100), ('BATCH_RESULT', 100),
	('CAPABILITY', 100), ('CLIENT', 100), ('MEDIA_TYPE', 100), ('MIMETYPE', 100);

-- domains: 0 common, 1 default
INSERT INTO domain (DOMAIN_ID, DOMAIN_CODE, DOMAIN, PAGE_PATH, USE_YN, LOGIN_PAGE, UPD_USER_ID, UPD_DATIM) VALUES
	(0, 'common', 'localhost', '/common', 'Y', NULL, 'admin', CURRENT_TIMESTAMP),
	(1, 'default', 'localhost', '/', 'Y', '/login', 'admin', CURRENT_TIMESTAMP);
INSERT INTO domain_lang (DOMAIN_ID, LANG_KND, DOMAIN_NM, DOMAIN_DESC) VALUES
	(0, 'ko', '공통', '공통 도메인'), (0, 'en', 'Common', 'Common domain'),
	(1, 'ko', '기본 포털', '기본 도메인'), (1, 'en', 'Default portal', 'Default domain');

-- roles (R), a group (G), users (U)
INSERT INTO security_principal (PRINCIPAL_ID, DOMAIN_ID, PARENT_ID, PRINCIPAL_TYPE, IS_MAPPING_ONLY, IS_ENABLED, PRINCIPAL_ORDER, SHORT_PATH, PRINCIPAL_NAME, THEME, DEFAULT_PAGE, AUTH_METHOD, CREATION_DATE, MODIFIED_DATE) VALUES
	(1, 0, 0, 'R', '0', '1', 1, 'ROLE_SYSTEM_MANAGER', '시스템 관리자', NULL, NULL, 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(2, 0, 0, 'R', '0', '1', 2, 'ROLE_MANAGER', '관리자', NULL, NULL, 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(3, 0, 0, 'R', '0', '1', 3, 'ROLE_DOMAIN_MANAGER', '도메인 관리자', NULL, NULL, 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(4, 0, 0, 'R', '0', '1', 4, 'ROLE_USER', '사용자', NULL, NULL, 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(5, 0, 0, 'G', '0', '1', 1, 'GROUP_ALL', '전체', NULL, '/home', 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(10, 1, NULL, 'U', '0', '1', 0, 'admin', '관리자', NULL, '/home', 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(11, 1, NULL, 'U', '0', '1', 0, 'user', '사용자', NULL, '/home', 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP);
INSERT INTO security_credential (CREDENTIAL_ID, PRINCIPAL_ID, COLUMN_VALUE, UPDATE_REQUIRED, AUTH_FAILURES, MODIFIED_DATE) VALUES
	(1, 10, TO_BASE64(UNHEX(SHA1('adminadmin'))), '0', 0, CURRENT_TIMESTAMP),
	(2, 11, TO_BASE64(UNHEX(SHA1('useruser'))), '0', 0, CURRENT_TIMESTAMP);
INSERT INTO userpass (USER_ID, NM_KOR, NM_NIC, NM_ENG, EMAIL_ADDR, MILE_TOT, LANG_KND, REG_DATIM, UPD_DATIM) VALUES
	('admin', '관리자', 'admin', 'Administrator', 'admin@localhost', 0, 'ko', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	('user', '사용자', 'user', 'User', 'user@localhost', 0, 'ko', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP);
INSERT INTO security_user_role (USER_ID, ROLE_ID, SORT_ORDER) VALUES (10, 1, 0), (10, 4, 1), (11, 4, 0);
INSERT INTO security_user_group (USER_ID, GROUP_ID, SORT_ORDER) VALUES (10, 5, 0), (11, 5, 0);
INSERT INTO security_group_role (GROUP_ID, ROLE_ID) VALUES (5, 4);
INSERT INTO domain_principal (DOMAIN_ID, PRINCIPAL_ID, THEME, DEFAULT_PAGE, SUB_PAGE, MODIFY_MENU) VALUES
	(1, 1, NULL, NULL, NULL, '1'), (1, 4, NULL, NULL, NULL, '1'), (1, 5, NULL, NULL, NULL, '1'),
	(1, 10, NULL, '/home', NULL, '1'), (1, 11, NULL, '/home', NULL, '1');

-- pages: root, home (three portlets), second page, common root
INSERT INTO page (PAGE_ID, PATH, PARENT_ID, SYSTEM_CODE, DEPTH, NAME, TYPE, PAGE_TYPE, TITLE, SHORT_TITLE, SORT_ORDER, IS_HIDDEN, IS_QUICK_MENU, IS_ALLOW_GUEST, IS_PROTECTED, USE_THEME, USE_IFRAME, DEFAULT_PAGE_NAME, DEFAULT_PAGE_PATH, DEFAULT_LAYOUT_DECORATOR, DEFAULT_PORTLET_DECORATOR) VALUES
	(1, '/', NULL, 'PT', 0, 'root', 'page', 'P', 'Root', 'Root', 0, '0', '0', '1', '0', '1', '0', NULL, '/home', 'enview', 'enview'),
	(2, '/home', 1, 'PT', 1, 'home', 'page', 'P', '홈', '홈', 1, '0', '0', '1', '0', '1', '0', NULL, NULL, 'enview', 'enview'),
	(3, '/second', 1, 'PT', 1, 'second', 'page', 'P', '두번째 페이지', '두번째', 2, '0', '0', '1', '0', '1', '0', NULL, NULL, 'enview', 'enview'),
	(4, '/common', NULL, 'PT', 0, 'common', 'page', 'P', 'Common', 'Common', 0, '1', '0', '1', '0', '1', '0', NULL, NULL, 'enview', 'enview');
INSERT INTO page_metadata (METADATA_ID, NAME, PAGE_ID, VALUE, LOCALE) VALUES
	(1, 'title', 2, 'Home', 'en'), (2, 'title', 3, 'Second page', 'en');
INSERT INTO fragment (FRAGMENT_ID, PARENT_ID, PAGE_ID, NAME, TITLE, TYPE, DECORATOR, STATE, ACTION_MASK, LAYOUT_ROW, LAYOUT_COLUMN, LAYOUT_SIZES) VALUES
	(1, NULL, 1, 'enview-layouts::VelocityOneColumn', NULL, 'layout', NULL, NULL, 7999, 0, 0, '100%'),
	(2, NULL, 2, 'enview-layouts::VelocityTwoColumns', NULL, 'layout', NULL, NULL, 7999, 0, 0, '50%,50%'),
	(3, 2, 2, 'enview::TextPortlet', 'Text', 'portlet', NULL, NULL, 0, 0, 0, NULL),
	(4, 2, 2, 'enview::StaticContentPortlet', 'Static content', 'portlet', NULL, NULL, 0, 1, 0, NULL),
	(5, 2, 2, 'enview::IFramePortlet', 'IFrame', 'portlet', NULL, NULL, 0, 0, 1, NULL),
	(6, NULL, 3, 'enview-layouts::VelocityOneColumn', NULL, 'layout', NULL, NULL, 7999, 0, 0, '100%'),
	(7, 6, 3, 'enview::TextPortlet', 'Text', 'portlet', NULL, NULL, 0, 0, 0, NULL),
	(8, NULL, 4, 'enview-layouts::VelocityOneColumn', NULL, 'layout', NULL, NULL, 7999, 0, 0, '100%');
INSERT INTO fragment_preference (ID, FRAGMENT_ID, NAME, VALUE) VALUES
	(1, 3, 'TEXT', 'Welcome to the portal.'),
	(2, 4, 'SRC', '/WEB-INF/static/welcome.html'),
	(3, 5, 'SRC', 'about:blank'),
	(4, 5, 'HEIGHT', '300'),
	(5, 7, 'TEXT', 'The second page.');

-- the portlet application and its definitions
INSERT INTO portlet_application (APPLICATION_ID, APP_NAME, CONTEXT_PATH, REVISION, VERSION, APP_TYPE, DEFAULT_NAMESPACE) VALUES
	(1, 'enview', '/enview', 1, '1.0', 0, 'enview');
INSERT INTO portlet_definition (ID, NAME, CLASS_NAME, APPLICATION_ID, EXPIRATION_CACHE, CATEGORY_ID) VALUES
	(1, 'TextPortlet', 'com.nortedor.enview.portlet.common.TextPortlet', 1, '0', 0),
	(2, 'StaticContentPortlet', 'com.nortedor.enview.portlet.common.StaticContentPortlet', 1, '0', 0),
	(3, 'IFramePortlet', 'com.nortedor.enview.portlet.common.IFrameGenericPortlet', 1, '0', 0);

-- page permissions: view (1) for users, all (255) for the system manager
INSERT INTO security_permission (PERMISSION_ID, PRINCIPAL_ID, TITLE, RES_URL, RES_TYPE, ACTION_MASK, IS_ALLOW, CREATION_DATE, MODIFIED_DATE) VALUES
	(1, 4, '홈', '/home', 0, 1, '1', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(2, 4, '두번째 페이지', '/second', 0, 1, '1', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP),
	(3, 1, 'Root', '/', 0, 255, '1', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP);

-- codes (header row code 0000000000) and messages
INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME, CODE_TAG1, CODE_TAG2) VALUES
	('PT', '026', '0000000000', 'ko', '0', '주체 종류', NULL, NULL),
	('PT', '026', 'GRP', 'ko', '0', '그룹', NULL, NULL),
	('PT', '026', 'R', 'ko', '0', '역할', NULL, NULL),
	('PT', '026', '0000000000', 'en', '0', 'Principal type', NULL, NULL),
	('PT', '026', 'GRP', 'en', '0', 'Group', NULL, NULL),
	('PT', '026', 'R', 'en', '0', 'Role', NULL, NULL),
	('PT', '032', '0000000000', 'ko', '0', '통계 구분', NULL, NULL),
	('PT', '032', '1', 'ko', '0', '접속', NULL, NULL);
INSERT INTO lang (DOMAIN_ID, LANG_KND, LANG_CD, LANG_DESC, LANG_UPD_DATE, LANG_UPD_ID) VALUES
	(0, 'ko', 'mm.error.invalid.insert', '등록할 수 없습니다.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'mm.error.invalid.insert', 'It cannot be added.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'ko', 'mm.error.invalid.delete', '삭제할 수 없습니다.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'mm.error.invalid.delete', 'It cannot be deleted.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'ko', 'mm.error.invalid.update', '수정할 수 없습니다.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'mm.error.invalid.update', 'It cannot be changed.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'ko', 'mm.error.system.failure', '시스템 오류입니다.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'mm.error.system.failure', 'System failure.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'ko', 'eb.error.need.login', '로그인이 필요합니다.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'eb.error.need.login', 'Please log in.', CURRENT_TIMESTAMP, 'admin'),
	(0, 'ko', 'ev.title.login', '로그인', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'ev.title.login', 'Login', CURRENT_TIMESTAMP, 'admin'),
	(0, 'ko', 'ev.title.logout', '로그아웃', CURRENT_TIMESTAMP, 'admin'),
	(0, 'en', 'ev.title.logout', 'Logout', CURRENT_TIMESTAMP, 'admin');

-- a protected page for logged-in users
INSERT INTO page (PAGE_ID, PATH, PARENT_ID, SYSTEM_CODE, DEPTH, NAME, TYPE, PAGE_TYPE, TITLE, SHORT_TITLE, SORT_ORDER, IS_HIDDEN, IS_QUICK_MENU, IS_ALLOW_GUEST, IS_PROTECTED, USE_THEME, USE_IFRAME, DEFAULT_PAGE_NAME, DEFAULT_PAGE_PATH, DEFAULT_LAYOUT_DECORATOR, DEFAULT_PORTLET_DECORATOR) VALUES
	(5, '/member', 1, 'PT', 1, 'member', 'page', 'P', '회원 페이지', '회원', 3, '0', '0', '0', '1', '1', '0', NULL, NULL, 'enview', 'enview');
INSERT INTO fragment (FRAGMENT_ID, PARENT_ID, PAGE_ID, NAME, TITLE, TYPE, DECORATOR, STATE, ACTION_MASK, LAYOUT_ROW, LAYOUT_COLUMN, LAYOUT_SIZES) VALUES
	(9, NULL, 5, 'enview-layouts::VelocityOneColumn', NULL, 'layout', NULL, NULL, 7999, 0, 0, '100%'),
	(10, 9, 5, 'enview::TextPortlet', 'Text', 'portlet', NULL, NULL, 0, 0, 0, NULL);
INSERT INTO fragment_preference (ID, FRAGMENT_ID, NAME, VALUE) VALUES
	(6, 10, 'TEXT', 'Members only.');
-- protected pages are checked for action 8 (EnviewPortalSiteRequestContextImpl): view (1) + 8
INSERT INTO security_permission (PERMISSION_ID, PRINCIPAL_ID, DOMAIN_ID, TITLE, RES_URL, RES_TYPE, ACTION_MASK, IS_ALLOW, CREATION_DATE, MODIFIED_DATE) VALUES
	(4, 4, 1, '회원 페이지', '/member', 0, 9, '1', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP);

-- capabilities: clients in evaluation order (user agent patterns), the html media type
INSERT INTO mimetype (MIMETYPE_ID, NAME) VALUES (1, 'text/html'), (2, 'text/xml');
INSERT INTO media_type (MEDIATYPE_ID, NAME, CHARACTER_SET, TITLE, DESCRIPTION) VALUES
	(1, 'html', 'UTF-8', 'HTML', 'Rich HTML for HTML 4.0 compliant browsers');
INSERT INTO mediatype_to_mimetype (MEDIATYPE_ID, MIMETYPE_ID) VALUES (1, 1);
INSERT INTO capability (CAPABILITY_ID, CAPABILITY) VALUES (1, 'HTML_3_2'), (2, 'HTML_4_0'), (3, 'HTML_JAVASCRIPT'), (4, 'HTML_CSS');
INSERT INTO mediatype_to_capability (MEDIATYPE_ID, CAPABILITY_ID) VALUES (1, 1), (1, 2);
INSERT INTO client (CLIENT_ID, EVAL_ORDER, NAME, USER_AGENT_PATTERN, MANUFACTURER, MODEL, VERSION, PREFERRED_MIMETYPE_ID, USE_THEME) VALUES
	(1, 1, 'mozilla', '.*Mozilla.*', 'Mozilla', 'all', '5', 1, '1'),
	(2, 99, 'default', '.*', 'all', 'all', 'all', 1, '1');
INSERT INTO client_to_mimetype (CLIENT_ID, MIMETYPE_ID) VALUES (1, 1), (2, 1);
INSERT INTO client_to_capability (CLIENT_ID, CAPABILITY_ID) VALUES (1, 2), (1, 3), (1, 4), (2, 1);

-- batch: load the statistics log into the statistics tables every 10 minutes
INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, PARAMETER, USE_YN, UPD_USER_ID, UPD_DATIM) VALUES
	(1, 'statistics log to DB', '02', 'com.nortedor.statistics.impl.EnviewLogToDB', NULL, '1', 'admin', NOW());
INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_DAY, EXECUTE_HOUR, EXECUTE_MIN, EXECUTE_SEC, EXECUTE_WEEKS, IS_LOGGING, UPD_USER_ID, UPD_DATIM) VALUES
	(1, 1, '07', NULL, NULL, '10', '0', NULL, '1', 'admin', NOW());

-- the dynamic content portlet on the second page, a page component in the footer region of every
-- page (root page), a notice and a popup notice of the home page
INSERT INTO portlet_definition (ID, NAME, CLASS_NAME, APPLICATION_ID, EXPIRATION_CACHE, CATEGORY_ID) VALUES
	(4, 'DynamicContentPortlet', 'com.nortedor.enview.portlet.common.DynamicContentPortlet', 1, '0', 0);
INSERT INTO fragment (FRAGMENT_ID, PARENT_ID, PAGE_ID, NAME, TITLE, TYPE, DECORATOR, STATE, ACTION_MASK, LAYOUT_ROW, LAYOUT_COLUMN, LAYOUT_SIZES) VALUES
	(11, 6, 3, 'enview::DynamicContentPortlet', 'Dynamic content', 'portlet', NULL, NULL, 0, 1, 0, NULL);
INSERT INTO fragment_preference (ID, FRAGMENT_ID, NAME, VALUE) VALUES
	(7, 11, 'SRC', '/WEB-INF/static/welcome.html');
INSERT INTO page_component (PAGE_COMPONENT_ID, PAGE_ID, REGION, PORTLET_NAME, PARAMETER, ELEMENT_ORDER) VALUES
	(1, 1, 'footer', 'enview::TextPortlet', NULL, 1);
INSERT INTO notice (NOTICE_ID, TITLE, IS_EMERGENCY, START_DATE, END_DATE, PRINCIPAL_ID, GROUPS, PAGES, DOMAIN_ID, SYSTEM_CODE) VALUES
	(1, '포털 공지', '0', '2000-01-01', '2099-12-31', NULL, NULL, '/home', 1, 'PT'),
	(2, '점검 안내', '1', '2000-01-01', '2099-12-31', NULL, NULL, '/home', 1, 'PT');
INSERT INTO notice_metadata (ID, LANG_KND, NOTICE_ID, TITLE, CONTENT) VALUES
	(1, 'en', 1, 'Portal notice', 'The portal is open.'),
	(2, 'en', 2, 'Maintenance', 'Sunday 02:00-04:00.'),
	(3, 'ko', 2, '점검 안내', '일요일 02:00-04:00에 점검합니다.');
