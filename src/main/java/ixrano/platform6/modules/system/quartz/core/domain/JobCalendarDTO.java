/*
 * A record of one job calendar, stored in sys_job_calendar with an id, a name and a description.
 * Each of these fields carries @LogField and @FieldRemark, so audit entries show its column and
 * label. The create and update stamps come from BeanDTO.
 */
package ixrano.platform6.modules.system.quartz.core.domain;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

/**
 * <p>Description: 任务日历 DTO</p>
 */
@PojoRemark(table = "sys_job_calendar", object = "SysJobCalendarDTO", name = "任务日历")
public class JobCalendarDTO extends BeanDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    @LogField
    @FieldRemark(column = "id_", field = "id", name = "主键")
    private String id;

    /**
     * 日历名称
     */
    @LogField
    @FieldRemark(column = "name_", field = "name", name = "日历名称")
    private String name;

    /**
     * 描述
     */
    @LogField
    @FieldRemark(column = "description_", field = "description", name = "描述")
    private String description;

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
     * Stored in column description_.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getLogFormName() {
        // When no form name is set, or it is empty, this answers the class's @PojoRemark display
        // name. Example: logFormName "" gives that label, while logFormName "X" gives "X".
        return logFormName == null || logFormName.equals("")?"任务日历":logFormName;
    }

    @Override
    public String getLogTitle() {
        // Follows the same fallback as getLogFormName, using the same default label.
        return logTitle == null || logTitle.equals("")?"任务日历":logTitle;
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // A record never given a log type is logged as module_operate.
        return logType == null ? PlatformConstant.LogType.module_operate : logType;
    }
}
