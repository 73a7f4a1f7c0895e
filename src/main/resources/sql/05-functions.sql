-- Oracle functions the given board SQL calls that MariaDB 10.11 lacks, even under sql_mode=ORACLE
-- (NVL, DECODE, ||, SYSDATE, ROWNUM, DUAL, TO_CHAR, SUBSTR and ADD_MONTHS are built in there).
--   TO_DATE:   SecurityMysql / AbstractSecurityDAO user lists (TO_DATE('19000101','YYYYMMDD'))
--   BITAND:    BoardPostgresql.getListBoardInStr
DELIMITER //

CREATE FUNCTION TO_DATE(v VARCHAR(100), fmt VARCHAR(100)) RETURNS DATETIME
	DETERMINISTIC NO SQL
	RETURN STR_TO_DATE(v, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(UPPER(fmt),
		'YYYY', '%Y'), 'MM', '%m'), 'DD', '%d'), 'HH24', '%H'), 'MI', '%i'), 'SS', '%s'))//

CREATE FUNCTION BITAND(a BIGINT, b BIGINT) RETURNS BIGINT
	DETERMINISTIC NO SQL
	RETURN a & b//

DELIMITER ;
