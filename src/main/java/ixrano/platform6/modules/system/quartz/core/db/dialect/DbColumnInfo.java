/*
 * A plain holder of one column's definition, which the dialect methods read to build add, alter
 * and rename statements.
 */
package ixrano.platform6.modules.system.quartz.core.db.dialect;

/**
 * A table column as the dialects build DDL for it: table, name, SQL type and length (0 for none).
 */
public class DbColumnInfo {

    private String tableName;

    private String columnName;

    /**
     * The SQL type name without a size, such as VARCHAR; the dialect appends the length itself.
     */
    private String dataType;

    /**
     * A value of 0 or less leaves the type without parentheses.
     */
    private int length;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
