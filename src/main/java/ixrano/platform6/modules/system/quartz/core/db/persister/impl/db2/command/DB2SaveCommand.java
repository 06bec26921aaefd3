/*
 * Inserts a jar's bytes as a new row of sys_job_jar and returns the row's generated key, as a
 * Spring ConnectionCallback. The key is made once in the constructor from a VMID, so it is known
 * before any database call. doInConnection writes the key and the bytes, a fixed program_ text,
 * the login user (or ADMIN) and the current time. Only the statement is closed; the connection
 * belongs to the caller.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl.db2.command;

import ixrano.platform6.api.sysshirolog.context.ContextHolder;

import java.io.ByteArrayInputStream;
import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * DB2保存数据库持久化命令
 * <p/>
 */
public class DB2SaveCommand implements ConnectionCallback<String> {
    private byte[] bytes = null;
    private String id = null;

    /**
     * 构造器.
     * @param bytes Jar文件字节流
     */
    public DB2SaveCommand(byte[] bytes) {
        // The key comes from a new VMID's string form, made per instance. Every run of this
        // instance writes and returns this same value.
        this.id = (new VMID()).toString();
        this.bytes = bytes;
    }

    private static final String INSERT_JOB_SQL =
            "INSERT INTO sys_job_jar (id_,program_,jar_,create_user_,create_time_) VALUES (?,?,?,?,?)";

    /**
     * 保存Jar包数据至数据持久化中
     * @param connection Spring Quartz 提供的数据库持久化连接
     * @return Jar包主键
     * @throws java.sql.SQLException   SQL异常
     * @throws DataAccessException        Spring异常
     */
    public String doInConnection(Connection connection) throws SQLException, DataAccessException {
        PreparedStatement preparedStatement = null;
        String username = ContextHolder.getContext().getLoginUsername();
        // A missing login user falls back to ADMIN, so create_user_ is always filled.
        username =  null  ==  username  ?  "ADMIN"  :  username;
        try {
            preparedStatement = connection.prepareStatement(INSERT_JOB_SQL);
            preparedStatement.setString(1, id);
            // program_ starts as the fixed text "nothing". An exact program_ match by a class name
            // therefore does not find this row until program_ is changed.
            preparedStatement.setString(2, "nothing");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            // For a ByteArrayInputStream, available() is the unread byte count. For a 2048-byte
            // jar, the stream length is 2048.
            preparedStatement.setBinaryStream(3, byteArrayInputStream, byteArrayInputStream.available());
            preparedStatement.setString(4, username);
            // The create time is taken from the JVM clock when the insert runs, not when the
            // command was built.
            preparedStatement.setTimestamp(5, new Timestamp(new Date().getTime()));

            preparedStatement.executeUpdate();

            // The key is returned only after executeUpdate succeeds. A failed insert throws
            // SQLException instead.
            return id;
        }
        finally {
            JdbcUtils.closeStatement(preparedStatement);
        }
    }
}
