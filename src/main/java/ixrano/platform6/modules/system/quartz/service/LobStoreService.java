/*
 * Stores byte arrays as rows of sys_lob_store, each under a fresh generated key, and reads them
 * back by that key.
 */
package ixrano.platform6.modules.system.quartz.service;

import ixrano.platform6.commons.utils.ComUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Keeps byte arrays in the table sys_lob_store under a key of their own.
 */
@Service("ixrano.core.lobStoreService")
public class LobStoreService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Stores the bytes and returns their key.
     */
    public String storeBytes(byte[] bytes) {
        // Every call inserts a new row, so storing the same bytes twice yields two different keys.
        String id = ComUtil.getId();
        jdbcTemplate.update("INSERT INTO sys_lob_store (id_, bytes_) VALUES (?, ?)", id, bytes);
        return id;
    }

    /**
     * The bytes stored under the key, null when there are none.
     */
    public byte[] getBytes(String id) {
        // The extractor reads only the first matching row. A key with no row gives null, not an
        // exception.
        return jdbcTemplate.query("SELECT bytes_ FROM sys_lob_store WHERE id_ = ?",
                resultSet -> resultSet.next() ? resultSet.getBytes(1) : null, id);
    }
}
