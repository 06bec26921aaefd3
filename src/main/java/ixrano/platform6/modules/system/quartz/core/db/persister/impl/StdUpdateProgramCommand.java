/*
 * Runs one parameterized UPDATE on sys_job_jar using the connection given by the caller, who owns
 * the transaction; it overwrites whatever program_ holds, such as the NO_USE value written at save
 * time.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Sets program_ for one row. The by-class lookup matches this value exactly against the class name
 * it is given.
 */
public class StdUpdateProgramCommand implements ConnectionCallback<Void> {

	public StdUpdateProgramCommand(String id, String program) {
		this.id = id;
		this.program = program;
	}

	public Void doInConnection(Connection connection) throws SQLException,
			DataAccessException {
		PreparedStatement preparedStatement = null;
		try {

			preparedStatement = connection.prepareStatement(UPDATE_PROGRAM_SQL);
			preparedStatement.setString(1, program);
			preparedStatement.setString(2, id);
			// Parameters follow the SQL order, program for SET and id for WHERE; the row count is
			// ignored, so an unknown id changes nothing and raises no error.
			preparedStatement.executeUpdate();
		} finally {
			JdbcUtils.closeStatement(preparedStatement);
		}
		return null;
	}

	private String program = null;

	private String id = null;

	private static final String UPDATE_PROGRAM_SQL = "UPDATE sys_job_jar SET program_=? WHERE id_=?";

}
