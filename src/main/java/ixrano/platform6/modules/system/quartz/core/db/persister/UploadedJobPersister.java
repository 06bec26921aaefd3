/*
 * Stores uploaded job jars as bytes; save returns a String id that updateProgram, getById and
 * delete take, while getByClass finds a jar by its program value instead. SERVICE_ID is the bean
 * name for lookup.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister;

import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.sql.SQLException;

public interface UploadedJobPersister {
    String SERVICE_ID = "ixrano.quartz.uploadedJobPersister";

    public String save(byte[] bytes) throws SQLException;

    public Pair<String, byte[]> getByClass(String className)
            throws SQLException;

    public Pair<String, byte[]> getById(String id) throws SQLException;

    public void updateProgram(String id, String program)
            throws SQLException;

    public void delete(String id) throws SQLException;
}
