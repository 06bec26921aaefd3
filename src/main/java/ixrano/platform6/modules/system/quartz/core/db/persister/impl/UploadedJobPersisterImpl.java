/*
 * Implements the uploaded-job persister by choosing a database-specific command builder and
 * running the command it builds inside a transaction of its own. Each public method first calls
 * createCommandBuilder, which opens and closes one connection just to read the driver name, then
 * hands the built callback to doInConnection, which opens a second connection, commits on success
 * and rolls back on failure. The class declares no fields; every call reaches the database through
 * getRealDataSource.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl;

import ixrano.platform6.modules.system.quartz.core.QuartzJdbcDaoSupport;
import ixrano.platform6.modules.system.quartz.core.db.persister.PersistentCommandBuilder;
import ixrano.platform6.modules.system.quartz.core.db.persister.UploadedJobPersister;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.db2.builder.DB2CommandBuilder;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.mssql.builder.MSSQLCommandBuilder;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.mysql.builder.MySQLInnoCommandBuilder;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.oracle.builder.OracleCommandBuilder;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.support.JdbcUtils;

public class UploadedJobPersisterImpl extends QuartzJdbcDaoSupport implements
		UploadedJobPersister {
	
	/**
	 * Chooses a builder from the JDBC driver name, using a separate short-lived connection on
	 * every call. Any other driver, or a failure to read the metadata, throws SQLException.
	 */
	private PersistentCommandBuilder createCommandBuilder() throws SQLException{
		PersistentCommandBuilder commandBuilder = null;
		Connection connection = null;
		try {
			connection = getRealDataSource().getConnection();
			DatabaseMetaData databaseMetaData = connection.getMetaData();
			String driverName = databaseMetaData.getDriverName();
			// Tests run in order on a case-insensitive substring of the driver name, so the first
			// match wins; a name containing both "mysql" and "oracle" picks the MySQL builder.
			if (StringUtils.containsIgnoreCase(driverName, "mysql")) {
				commandBuilder = new MySQLInnoCommandBuilder();
			} else if (StringUtils.containsIgnoreCase(driverName, "oracle")) {
				commandBuilder = new OracleCommandBuilder();
			} else if (StringUtils.containsIgnoreCase(driverName, "db2")) {
				commandBuilder = new DB2CommandBuilder();
			} else if(StringUtils.containsIgnoreCase(driverName, "sql server")){
				commandBuilder = new MSSQLCommandBuilder();
			} else {
				throw new SQLException(String.format("不支持的数据库驱动[%s]", driverName));
			}

		} finally {
			JdbcUtils.closeConnection(connection);
		}
		// A fresh builder is created on each call; none is cached between calls.
		return commandBuilder;
	}
	
	public String save(byte[] bytes) throws SQLException {
		ConnectionCallback<String> saveCommand = createCommandBuilder().buildSaveCommand(bytes);
		return doInConnection(saveCommand);
	}

	public void updateProgram(String id, String program) throws SQLException {
		ConnectionCallback<Void> updateProgramCommand = createCommandBuilder().buildUpdateProgramCommand(id, program);
		doInConnection(updateProgramCommand);
	}

	public void delete(String id) throws SQLException {
		ConnectionCallback<Void> deleteCommand = createCommandBuilder().buildDeleteCommand(id);
		doInConnection(deleteCommand);
	}

	public Pair<String, byte[]> getByClass(String className)
			throws SQLException {
		ConnectionCallback<Pair<String,byte[]>> getCommand = createCommandBuilder().buildGetByClassCommand(className);
		return doInConnection(getCommand);
	}

	public Pair<String, byte[]> getById(String id) throws SQLException {
		ConnectionCallback<Pair<String,byte[]>> getCommand = createCommandBuilder().buildGetByIdCommand(id);
		return doInConnection(getCommand);
	}

	protected <T> T doInConnection(ConnectionCallback<T> connectionCallback)
			throws SQLException {
		Connection connection = null;
		try {
			connection = getRealDataSource().getConnection();
			// Auto-commit is turned off so every statement the command runs is committed or rolled
			// back together.
			connection.setAutoCommit(false);
			// A null result, such as a lookup that found no row, is committed and returned as is.
			T result = connectionCallback.doInConnection(connection);
			connection.commit();
			return result;
		} catch (Exception e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException e1) {
				// If the rollback itself fails, its message is thrown in place of the original
				// failure's.
				throw new SQLException(e1.getMessage());
			}
			throw new SQLException(e.getMessage());
		} finally {
			// The connection is closed on every path, after commit or rollback.
			JdbcUtils.closeConnection(connection);
		}
	}

}
