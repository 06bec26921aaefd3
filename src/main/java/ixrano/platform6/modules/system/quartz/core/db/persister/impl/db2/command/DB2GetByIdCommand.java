/*
 * Loads one stored jar from sys_job_jar by its exact id_, as a Spring ConnectionCallback.
 * doInConnection binds the key, reads the first row, and copies its jar_ blob into memory. It
 * returns program_ paired with the bytes, or null if no row has that key. It runs the same steps
 * as the lookup by class name, but the query column and the first half of the pair differ. The
 * statement and result set are always closed in finally.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl.db2.command;

import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * DB2按主键获取Job的Jar包数据
 * <p/>
 */
public class DB2GetByIdCommand implements ConnectionCallback<Pair<String, byte[]>> {
    /**
     * Fixed at construction. Each run queries with this key.
     */
    private String id = null;
    /**
     * Selects program_ and jar_ by exact id_.
     */
    private static final String SELECT_JAR_BY_ID =
            "select t.program_,t.jar_ FROM sys_job_jar t WHERE t.id_ = ?";

    /**
     * 构造器.
     * @param id 主键
     */
    public DB2GetByIdCommand(String id) {
        this.id = id;
    }

    /**
     * 以主键索引Job的Jar包
     * @param connection Spring Quartz 提供的数据库持久化连接
     * @return 任务程序与Jar包数据
     * @throws java.sql.SQLException   SQL异常
     * @throws DataAccessException        Spring异常
     */
    public Pair<String, byte[]> doInConnection(Connection connection) throws SQLException, DataAccessException {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            preparedStatement = connection.prepareStatement(SELECT_JAR_BY_ID);

            // The key is bound as a string parameter, so it is compared as text against id_.
            preparedStatement.setString(1, id);

            resultSet = preparedStatement.executeQuery();

            // When id_ is unique, at most one row comes back, so only the first is read.
            if (resultSet.next()) {
                // The returned pair is (program, jar bytes), not (id, bytes).
                String program = resultSet.getString(1);

                Blob jarBlob = resultSet.getBlob(2);
                InputStream inputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                inputStream = jarBlob.getBinaryStream();
                byte[] bytes = null;

                try {
                    // The capacity from available() is a starting size only, and IOUtils.copy
                    // reads the stream to its end.
                    byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
                    IOUtils.copy(inputStream, byteArrayOutputStream);
                    bytes = byteArrayOutputStream.toByteArray();
                }
                catch (IOException e) {
                    // A read failure fails the lookup, instead of returning the pair without bytes.
                    throw new SQLException(e.getMessage(), e);
                } finally {
                    // The blob stream is closed even on a read failure, before the result set
                    // itself is closed.
                    IOUtils.closeQuietly(inputStream);
                }

                Pair<String, byte[]> result = new Pair<String, byte[]>(program, bytes);

                return result;
            }

            // A missing key gives null, so callers must check for it before using the pair.
            return null;
        } finally {
            // JdbcUtils closes quietly and accepts null, which covers a failure before the
            // statement or result set was assigned.
            JdbcUtils.closeResultSet(resultSet);
            JdbcUtils.closeStatement(preparedStatement);
        }
    }
}
