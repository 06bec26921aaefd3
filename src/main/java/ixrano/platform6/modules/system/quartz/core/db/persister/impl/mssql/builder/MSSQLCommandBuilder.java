/*
 * Gives the SQL Server persister a factory for the jar persistence operations. Each of the five
 * methods wraps its arguments in the matching shared Std command and returns it as a Spring
 * ConnectionCallback. Nothing touches the database until a caller runs the callback with a
 * Connection. The builder keeps no state, so calls are independent and one instance can be reused.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister.impl.mssql.builder;

import ixrano.platform6.modules.system.quartz.core.db.persister.PersistentCommandBuilder;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdDeleteCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdGetByClassCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdGetByIdCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdSaveCommand;
import ixrano.platform6.modules.system.quartz.core.db.persister.impl.StdUpdateProgramCommand;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import org.springframework.jdbc.core.ConnectionCallback;

/**
 * 数据库持久化命令生成实现
 * <p/>
 */
public class MSSQLCommandBuilder implements PersistentCommandBuilder {

    /**
     * 构造器.
     */
    public MSSQLCommandBuilder() {
    }

    /**
     * 构造数据库持久化命令:保存
     *
     * @param jarBytes Jar文件字节流
     * @return 数据库持久化命令
     */
    public ConnectionCallback<String> buildSaveCommand(final byte[] jarBytes) {
        // Only the jar bytes are wrapped here. The key the callback returns is produced when it
        // runs.
        StdSaveCommand saveCommand = new StdSaveCommand(jarBytes);
        return saveCommand;
    }

    /**
     * 构造数据库持久化命令:删除
     *
     * @param id jar包对应的主键
     * @return 数据库持久化命令
     */
    public ConnectionCallback<Void> buildDeleteCommand(final String id) {
        // The key is forwarded unchanged. Whether any row matches is only found out when the
        // callback runs.
        StdDeleteCommand deleteCommand = new StdDeleteCommand(id);
        return deleteCommand;
    }

    /**
     * 构造数据库持久化命令:更新任务程序名
     *
     * @param id job_detail主键
     * @param program 任务程序
     * @return 数据库持久化命令
     */
    public ConnectionCallback<Void> buildUpdateProgramCommand(String id, String program) {
        // The id and program are forwarded unchanged and in the same order.
        StdUpdateProgramCommand updateProgramCommand = new StdUpdateProgramCommand(id, program);
        return updateProgramCommand;
    }

    /**
     * 构造数据库持久化命令:按类名获取Jar包
     *
     * @param className 类名(包括包名)
     * @return 数据库持久化命令
     */
    public ConnectionCallback<Pair<String, byte[]>> buildGetByClassCommand(final String className) {
        // The class name is forwarded unchanged. The callback's result type is a Pair, per the
        // interface.
        StdGetByClassCommand getByClassCommand = new StdGetByClassCommand(className);
        return getByClassCommand;
    }

    /**
     * 构造数据库持久化命令:按Id获取Jar包
     *
     * @param id 主键
     * @return 数据库持久化命令
     */
    public ConnectionCallback<Pair<String, byte[]>> buildGetByIdCommand(final String id) {
        // The key is forwarded unchanged. The callback's result type is a Pair, as for the lookup
        // by class name.
        StdGetByIdCommand getByIdCommand = new StdGetByIdCommand(id);
        return getByIdCommand;
    }
}
