/*
 * Supplies the five persistence commands (save, delete, update program, look up by class name and
 * look up by id) as Spring ConnectionCallback objects that run against a JDBC Connection when
 * executed. Each builder method only wraps its arguments in the matching shared Std command.
 * Nothing here is Oracle-specific, and no state is kept between calls.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl.oracle.builder;

import ixrano.platform6.modules.system.quartz.core.db.persister.PersistentCommandBuilder;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdDeleteCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdGetByClassCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdGetByIdCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdSaveCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdUpdateProgramCommand;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import org.springframework.jdbc.core.ConnectionCallback;

/**
 * oracle持久化命令生成器
 */
public class OracleCommandBuilder implements PersistentCommandBuilder {

    @Override
    public ConnectionCallback<String> buildSaveCommand(byte[] jarBytes) {
        // A new command is made for every call, so the jar bytes belong to that one callback; the
        // builder passes the array reference on without copying it.
        StdSaveCommand saveCommand = new StdSaveCommand(jarBytes);
        return saveCommand;
    }

    @Override
    public ConnectionCallback<Void> buildDeleteCommand(String id) {
        StdDeleteCommand deleteCommand = new StdDeleteCommand(id);
        return deleteCommand;
    }

    @Override
    public ConnectionCallback<Void> buildUpdateProgramCommand(String id, String program) {
        StdUpdateProgramCommand updateProgramCommand = new StdUpdateProgramCommand(id, program);
        return updateProgramCommand;
    }

    @Override
    public ConnectionCallback<Pair<String, byte[]>> buildGetByClassCommand(String className) {
        // Both lookup commands yield a Pair of String and byte array. This one is keyed by class
        // name rather than by record id.
        StdGetByClassCommand getByClassCommand = new StdGetByClassCommand(className);
        return getByClassCommand;
    }

    @Override
    public ConnectionCallback<Pair<String, byte[]>> buildGetByIdCommand(String id) {
        StdGetByIdCommand getByIdCommand = new StdGetByIdCommand(id);
        return getByIdCommand;
    }

}
