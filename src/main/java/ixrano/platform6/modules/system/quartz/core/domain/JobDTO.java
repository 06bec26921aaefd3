/*
 * A record of one scheduled job, stored in sys_job. Its columns are the id, name, group, program,
 * cron expression, status, description, type and last state. Each column field carries @LogField
 * and @FieldRemark, so audit entries can show its value under its column and label. jobVariables
 * carries neither annotation, so it has no column mapping and stays out of audit entries. The
 * create and update stamps come from BeanDTO, and the three log getters fall back to the
 * @PojoRemark label and module_operate.
 */
package ixrano.platform6.modules.system.quartz.core.domain;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.util.Map;

import javax.persistence.Id;

/**
 * <p>Description: 定时任务 DTO</p>
 */
@PojoRemark(table = "sys_job", object = "SysJobDTO", name = "定时任务")
public class JobDTO extends BeanDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    @LogField
    @FieldRemark(column = "id_", field = "id", name = "主键")
    private String id;

    /**
     * 任务名称
     */
    @LogField
    @FieldRemark(column = "name_", field = "name", name = "任务名称")
    private String name;

    /**
     * 任务分组
     */
    @LogField
    @FieldRemark(column = "group_", field = "group", name = "任务分组")
    private String group;

    /**
     * 执行程序
     */
    @LogField
    @FieldRemark(column = "program_", field = "program", name = "执行程序")
    private String program;

    /**
     * Cron表达式
     */
    @LogField
    @FieldRemark(column = "cron_", field = "cron", name = "Cron表达式")
    private String cron;

    /**
     * 状态
     */
    @LogField
    @FieldRemark(column = "status_", field = "status", name = "状态")
    private String status;

    /**
     * 描述
     */
    @LogField
    @FieldRemark(column = "description_", field = "description", name = "描述")
    private String description;

    /**
     * 任务类型
     */
    @LogField
    @FieldRemark(column = "type_", field = "type", name = "任务类型")
    private String type;

    /**
     * 最后执行状态
     */
    @LogField
    @FieldRemark(column = "last_state_", field = "lastState", name = "最后执行状态")
    private String lastState;

    /**
     * Variables passed to the job when it runs, by name; filled from sys_job_variables, not a column.
     */
    private Map<String, Object> jobVariables;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stored in column name_.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stored in column group_ and read through getGroup.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Stored in column program_ as free text; nothing in this class checks its form.
     */
    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * Stored in column cron_ as text; this class never parses or checks the expression.
     */
    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    /**
     * Stored in column status_ as a plain string, with no set of allowed values declared here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stored in column type_ as a plain string.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stored in column last_state_ as a plain string.
     */
    public String getLastState() {
        return lastState;
    }

    public void setLastState(String lastState) {
        this.lastState = lastState;
    }

    /**
     * May be null when the variables were not loaded; the map is handed out directly, so changes
     * made through it change this record.
     */
    public Map<String, Object> getJobVariables() {
        return jobVariables;
    }

    public void setJobVariables(Map<String, Object> jobVariables) {
        this.jobVariables = jobVariables;
    }

    @Override
    public String getLogFormName() {
        // When no form name is set, or it is empty, this answers the class's @PojoRemark display
        // name; otherwise it answers the value that was set.
        return logFormName == null || logFormName.equals("")?"定时任务":logFormName;
    }

    @Override
    public String getLogTitle() {
        // Follows the same fallback as getLogFormName, using the same default label.
        return logTitle == null || logTitle.equals("")?"定时任务":logTitle;
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // A record never given a log type is logged as module_operate.
        return logType == null ? PlatformConstant.LogType.module_operate : logType;
    }
}
