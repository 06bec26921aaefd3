/*
 * Declares abstract save, update, delete and lookup operations for job variables. It also provides
 * a static helper that turns a string value into a typed object, chosen by the name of its data
 * type.
 */
package ixrano.platform6.modules.system.quartz.core.service;

import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;

import java.sql.Date;
import java.util.Collection;

/**
 * 变量管理接口。
 */
public abstract class VariableService {
    /**
     * Service Id of this service.
     */
    public static final String SERVICE_ID = "ixrano.core.variableService";

    public abstract void saveVariable(JobVariablesDTO var);

    public abstract void updateVariable(JobVariablesDTO var);

    public abstract void deleteVariable(JobVariablesDTO var);

    public abstract Collection<JobVariablesDTO> findVariable(String type, String key, String dataType, String scope, String category);

    /**
     * 将一个String类型的值转换为指定类型的值。
     *
     * @param dataType
     * @param value
     * @return
     */
    public static Object parseDataValue(String dataType, String value) {
        Object obj = null;
        // Checks run in order and match exact names or suffixes. "int" or "java.lang.Integer"
        // gives an Integer, but "java.lang.Boolean" matches nothing and stays a String, because
        // "boolean" must match exactly. A null dataType throws NullPointerException, and an
        // unparsable number throws NumberFormatException.
        if (dataType.equals("int") || dataType.endsWith("Integer")) {
            obj = Integer.valueOf(value);
        } else if (dataType.endsWith("Long")) {
            obj = Long.valueOf(value);
        } else if (dataType.endsWith("Float")) {
            obj = Float.valueOf(value);
        } else if (dataType.equals("boolean")) {
            obj = Boolean.valueOf(value);
        } else if (dataType.equals("date") || dataType.endsWith("Date")) {
            // This is java.sql.Date, which expects "yyyy-mm-dd", for example "2000-1-5". Any other
            // format throws IllegalArgumentException.
            obj = Date.valueOf(value);
        } else {
            // Unrecognized types return the input string unchanged.
            obj = value;
        }
        return obj;
    }
}
