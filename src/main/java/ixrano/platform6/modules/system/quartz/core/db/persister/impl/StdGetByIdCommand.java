/*
 * Loads the sys_job_jar row with the given id_ and fetches its jar bytes from the LobStoreService
 * bean by the jar_ key, returning (program_, bytes), or null when the id is unknown.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl;

import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;
import ixrano.platform6.modules.system.quartz.service.LobStoreService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

public class StdGetByIdCommand implements
		ConnectionCallback<Pair<String, byte[]>> {

	public StdGetByIdCommand(String id) {
		this.id = id;
	}

	public Pair<String, byte[]> doInConnection(Connection connection)
			throws SQLException, DataAccessException {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = connection.prepareStatement(SELECT_JAR_BY_ID);
			preparedStatement.setString(1, this.id);
			resultSet = preparedStatement.executeQuery();
			// Only the first row of the result is read.
			if (resultSet.next()) {
				// The pair here is (program, bytes). The by-class lookup pairs id_ with bytes.
				String program = resultSet.getString(1);
				String jarId = resultSet.getString(2);
				LobStoreService lobStoreService = (LobStoreService) SpringFactory
						.getBean("ixrano.core.lobStoreService");
				// The stored bytes are fetched only after a row is found, so an unknown id makes
				// no LobStoreService call.
				byte[] bytes = lobStoreService.getBytes(jarId);
				Pair<String, byte[]> result = new Pair<String, byte[]>(program, bytes);
				return result;
			}
			return null;
		} finally {
			// Both JDBC resources are closed on every path; the connection itself belongs to the
			// caller and is left open.
			JdbcUtils.closeResultSet(resultSet);
			JdbcUtils.closeStatement(preparedStatement);
		}
	}

	
	private String id = null;
	

	private static final String SELECT_JAR_BY_ID = "select t.program_,t.jar_ FROM sys_job_jar t WHERE t.id_ = ?";
}
