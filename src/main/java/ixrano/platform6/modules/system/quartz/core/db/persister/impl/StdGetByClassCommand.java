/*
 * Finds the sys_job_jar row whose program_ equals the given class name and loads its jar bytes
 * through the LobStoreService bean, using the jar_ column as the store key. Returns the pair (id_,
 * bytes), or null when no row matches.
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

public class StdGetByClassCommand implements
		ConnectionCallback<Pair<String, byte[]>> {

	public StdGetByClassCommand(String className) {
		this.className = className;
	}

	public Pair<String, byte[]> doInConnection(Connection connection)
			throws SQLException, DataAccessException {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = connection
					.prepareStatement(SELECT_JAR_BY_CLASS_NAME);
			// An exact match on program_, so "a.Job" never finds the jar of "a.JobRunner".
			preparedStatement.setString(1, className);
			resultSet = preparedStatement.executeQuery();
			// Only the first row is read; if several rows share one program_, the query has no
			// ORDER BY, so which row is used depends on the database.
			if (resultSet.next()) {
				String id = resultSet.getString(1);
				String jarId = resultSet.getString(2);
				LobStoreService lobStoreService = (LobStoreService) SpringFactory
						.getBean("ixrano.core.lobStoreService");
				byte[] bytes = lobStoreService.getBytes(jarId);
				Pair<String, byte[]> result = new Pair<String, byte[]>(id, bytes);
				return result;
			}
			return null;
		} finally {
			// Result set and statement are closed whether the lookup returns a pair, finds nothing
			// or throws; the connection stays open for the caller.
			JdbcUtils.closeResultSet(resultSet);
			JdbcUtils.closeStatement(preparedStatement);
		}
	}

	private String className = null;

	private static final String SELECT_JAR_BY_CLASS_NAME = "select t.id_,t.jar_ FROM sys_job_jar t WHERE t.program_ = ?";
}
