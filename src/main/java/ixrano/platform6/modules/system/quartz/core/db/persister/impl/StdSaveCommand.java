/*
 * Inserts a new sys_job_jar row for an uploaded jar: the bytes go to the LobStoreService bean
 * first, and the key it returns is written to jar_ along with a fresh id, a placeholder program,
 * the creating user and the current time. Returns the id of the new row.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl;

import ixrano.platform6.api.sysshirolog.context.ContextHolder;
import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.modules.system.quartz.service.LobStoreService;

import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

public class StdSaveCommand implements ConnectionCallback<String> {

	public StdSaveCommand(byte[] bytes) {
		// The id is fixed when the command is built, so the value returned is the one written to
		// id_.
		this.id = new VMID().toString();
		this.bytes = bytes;
	}

	public String doInConnection(Connection connection) throws SQLException,
			DataAccessException {
		PreparedStatement preparedStatement = null;
		String username = ContextHolder.getContext().getLoginUsername();
		// A null login name is recorded as "ADMIN".
		username = null == username ? "ADMIN" : username;
		try {
			LobStoreService lobStoreService = (LobStoreService) SpringFactory
					.getBean("ixrano.core.lobStoreService");
			// storeBytes runs before the insert so that its key is available for jar_.
			String jarId = lobStoreService.storeBytes(bytes);

			preparedStatement = connection.prepareStatement(INSERT_JOB_SQL);
			preparedStatement.setString(1, id);
			// program_ holds NO_USE until updateProgram writes the real value.
			preparedStatement.setString(2, NO_USE);
			preparedStatement.setString(3, jarId);
			preparedStatement.setString(4, username);
			preparedStatement.setTimestamp(5, new Timestamp(new Date().getTime()));
			preparedStatement.executeUpdate();
			return id;
		} finally {
			JdbcUtils.closeStatement(preparedStatement);
		}
	}

	private byte[] bytes = null;

	private String id = null;

	private static final String INSERT_JOB_SQL = "INSERT INTO sys_job_jar (id_,program_,jar_,create_user_,create_time_) VALUES (?,?,?,?,?)";

	/**
	 * 在程序未设置的情况下，program_列赋此默认值
	 */
	private static final String NO_USE = "NO_USE";

}
