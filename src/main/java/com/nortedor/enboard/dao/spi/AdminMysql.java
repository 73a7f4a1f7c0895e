package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAdminDAO;

/**
 * MySQL / MariaDB admin DAO; the common implementation already runs on it.
 */
public class AdminMysql extends AbstractAdminDAO {
}
