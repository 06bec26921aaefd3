/*
 * Describes one job variable as a row of sys_job_variables, with its value held as text beside the
 * name of its data type. The annotations map each field to its column. The three log getters
 * replace a missing log form name, title or log type with fixed defaults, so an audit entry for a
 * variable always has a label and a type. The tests build variables through the helper
 * SchedulerJobsTest.variable and pass them to JobService.insertSysJob together with the job.
 */
package ixrano.platform6.modules.system.quartz.core.domain;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

/**
 * <p>Description: 任务变量 DTO</p>
 */
@PojoRemark(table = "sys_job_variables", object = "SysJobVariablesDTO", name = "任务变量")
public class JobVariablesDTO extends BeanDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    @LogField
    @FieldRemark(column = "id_", field = "id", name = "主键")
    private String id;

    /**
     * 所属记录主键
     */
    @LogField
    @FieldRemark(column = "master_id_", field = "masterId", name = "所属记录主键")
    private String masterId;

    /**
     * 模块
     */
    @LogField
    @FieldRemark(column = "module_", field = "module", name = "模块")
    private String module;

    /**
     * 变量名称
     */
    @LogField
    @FieldRemark(column = "name_", field = "name", name = "变量名称")
    private String name;

    /**
     * 变量值
     */
    @LogField
    @FieldRemark(column = "value_", field = "value", name = "变量值")
    private String value;

    /**
     * 数据类型
     */
    @LogField
    @FieldRemark(column = "data_type_", field = "dataType", name = "数据类型")
    private String dataType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value is always text. In the tests, dataType decides what a job receives: "7" with
     * "Integer" arrives as the number 7, and "8" with "Long" arrives as 8L.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Override
    public String getLogFormName() {
        // A null or an empty inherited logFormName both fall back to the fixed label, so callers
        // that set nothing still get a name.
        return logFormName == null || logFormName.equals("")?"任务变量":logFormName;
    }

    @Override
    public String getLogTitle() {
        return logTitle == null || logTitle.equals("")?"任务变量":logTitle;
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // Only null falls back to module_operate; any type that was set explicitly is kept.
        return logType == null ? PlatformConstant.LogType.module_operate : logType;
    }
}
