/*
 * A record that links one job to one calendar, stored in sys_job_calendar_job. jobId and
 * jobCalendarId hold the keys of the job and of the job calendar, as the field labels say. All
 * three fields carry @LogField and @FieldRemark for audit entries, and the create and update
 * stamps come from BeanDTO.
 */
package ixrano.platform6.modules.system.quartz.core.domain;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

/**
 * <p>Description: 任务与日历的关联 DTO</p>
 */
@PojoRemark(table = "sys_job_calendar_job", object = "SysJobCalendarJobDTO", name = "任务与日历的关联")
public class JobCalendarJobDTO extends BeanDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    @LogField
    @FieldRemark(column = "id_", field = "id", name = "主键")
    private String id;

    /**
     * 任务主键
     */
    @LogField
    @FieldRemark(column = "job_id_", field = "jobId", name = "任务主键")
    private String jobId;

    /**
     * 任务日历主键
     */
    @LogField
    @FieldRemark(column = "job_calendar_id_", field = "jobCalendarId", name = "任务日历主键")
    private String jobCalendarId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stored in column job_id_.
     */
    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Stored in column job_calendar_id_.
     */
    public String getJobCalendarId() {
        return jobCalendarId;
    }

    public void setJobCalendarId(String jobCalendarId) {
        this.jobCalendarId = jobCalendarId;
    }

    @Override
    public String getLogFormName() {
        // When no form name is set, or it is empty, this answers the class's @PojoRemark display
        // name; otherwise it answers the value that was set.
        return logFormName == null || logFormName.equals("")?"任务与日历的关联":logFormName;
    }

    @Override
    public String getLogTitle() {
        // Follows the same fallback as getLogFormName, using the same default label.
        return logTitle == null || logTitle.equals("")?"任务与日历的关联":logTitle;
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // A record never given a log type is logged as module_operate.
        return logType == null ? PlatformConstant.LogType.module_operate : logType;
    }
}
