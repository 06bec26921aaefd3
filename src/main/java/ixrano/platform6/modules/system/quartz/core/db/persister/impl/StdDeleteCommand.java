/*
 * Deletes one sys_job_jar row by id_ on the connection it is given, leaving commit or rollback to
 * the caller.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

public class StdDeleteCommand implements ConnectionCallback<Void> {

	public StdDeleteCommand(String id) {
		this.id = id;
	}

	public Void doInConnection(Connection connection) throws SQLException,
			DataAccessException {
		PreparedStatement preparedStatement = null;
		try {

			preparedStatement = connection.prepareStatement(DELETE_JOB_SQL);
			preparedStatement.setString(1, id);
			// The affected row count is ignored, so an unknown id is not an error; only the table
			// row is removed, with no LobStoreService call.
			preparedStatement.executeUpdate();
		} finally {
			JdbcUtils.closeStatement(preparedStatement);
		}
		return null;
	}
	
	private String id = null;

	private static final String DELETE_JOB_SQL = "DELETE FROM sys_job_jar WHERE id_=?";

}
