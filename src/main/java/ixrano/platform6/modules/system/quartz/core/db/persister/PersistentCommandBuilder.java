/*
 * Declares one factory method per stored job-jar operation, each returning a ConnectionCallback
 * that the caller runs on a connection it supplies; both lookups return a string paired with the
 * jar bytes.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister;

import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import org.springframework.jdbc.core.ConnectionCallback;

public interface PersistentCommandBuilder {
	public ConnectionCallback<String> buildSaveCommand(
			byte[] bytes);
	
	public ConnectionCallback<Void> buildDeleteCommand(String id);
	
	public ConnectionCallback<Void> buildUpdateProgramCommand(String id,String program);
	
	public ConnectionCallback<Pair<String,byte[]>> buildGetByClassCommand(String className);
	
	public ConnectionCallback<Pair<String,byte[]>> buildGetByIdCommand(String id);
}
