-- Oracle functions the given board SQL calls that MariaDB 10.11 lacks, even under sql_mode=ORACLE
-- (NVL, DECODE, ||, SYSDATE, ROWNUM, DUAL, TO_CHAR, SUBSTR and ADD_MONTHS are built in there).
--   BITAND:    BoardPostgresql.getListBoardInStr
DELIMITER //

CREATE FUNCTION BITAND(a BIGINT, b BIGINT) RETURNS BIGINT
	DETERMINISTIC NO SQL
	RETURN a & b//

DELIMITER ;
