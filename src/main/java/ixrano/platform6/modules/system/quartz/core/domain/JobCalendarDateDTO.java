/*
 * Holds one excluded day of a scheduled-task calendar, with its own id, the id of the calendar it
 * belongs to, the excluded date and a description. The annotations tie each of those four fields
 * to a column of sys_job_calendar_date, and the log annotations mark the fields that go into
 * operation logs. The three overrides fill in a fixed log name, title and type when the inherited
 * values are not set.
 */
package ixrano.platform6.modules.system.quartz.core.domain;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.util.Date;

import javax.persistence.Id;

/**
 * <p>Description: 任务日历-被排除的日期 DTO</p>
 */
@PojoRemark(table = "sys_job_calendar_date", object = "SysJobCalendarDateDTO", name = "任务日历中的天")
public class JobCalendarDateDTO extends BeanDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    @LogField
    @FieldRemark(column = "id_", field = "id", name = "主键")
    private String id;

    /**
     * 任务日历主键
     */
    @LogField
    @FieldRemark(column = "job_calendar_id_", field = "jobCalendarId", name = "任务日历主键")
    private String jobCalendarId;

    /**
     * 被排除的天
     */
    @LogField
    @FieldRemark(column = "excluded_date_", field = "excludedDate", name = "被排除的天")
    private Date excludedDate;
    /**
     * Unlike excludedDate, these two dates carry no column or log annotation, so they are not
     * declared as a table column or a logged field.
     */
    private Date excludedDateBegin;
    private Date excludedDateEnd;

    /**
     * 描述
     */
    @FieldRemark(column = "description_", field = "description", name = "描述")
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobCalendarId() {
        return jobCalendarId;
    }

    public void setJobCalendarId(String jobCalendarId) {
        this.jobCalendarId = jobCalendarId;
    }

    public Date getExcludedDate() {
        return excludedDate;
    }

    public void setExcludedDate(Date excludedDate) {
        this.excludedDate = excludedDate;
    }

    public Date getExcludedDateBegin() {
        return excludedDateBegin;
    }

    public void setExcludedDateBegin(Date excludedDateBegin) {
        this.excludedDateBegin = excludedDateBegin;
    }

    public Date getExcludedDateEnd() {
        return excludedDateEnd;
    }

    public void setExcludedDateEnd(Date excludedDateEnd) {
        this.excludedDateEnd = excludedDateEnd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getLogFormName() {
        // Returns the fixed name "任务日历中的天" when logFormName is null or empty, and the caller's
        // value otherwise; getLogTitle below applies the same rule.
        return logFormName == null || logFormName.equals("")?"任务日历中的天":logFormName;
    }

    @Override
    public String getLogTitle() {
        return logTitle == null || logTitle.equals("")?"任务日历中的天":logTitle;
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // A null logType falls back to module_operate; any value that is set is returned
        // unchanged.
        return logType == null || logType.equals("")? PlatformConstant.LogType.module_operate:logType;
    }
}
