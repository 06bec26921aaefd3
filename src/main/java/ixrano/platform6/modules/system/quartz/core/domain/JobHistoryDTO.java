/*
 * A record of one run of a job, stored in sys_job_history. jobId holds the job's key, the start
 * and end dates bound the run, and the end status and message describe how it ended. Every field
 * carries @LogField and @FieldRemark for audit entries. The create and update stamps come from
 * BeanDTO.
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
 * <p>Description: 任务执行历史 DTO</p>
 */
@PojoRemark(table = "sys_job_history", object = "SysJobHistoryDTO", name = "任务执行历史")
public class JobHistoryDTO extends BeanDTO {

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
     * 开始时间
     */
    @LogField
    @FieldRemark(column = "start_date_", field = "startDate", name = "开始时间")
    private Date startDate;

    /**
     * 结束时间
     */
    @LogField
    @FieldRemark(column = "end_date_", field = "endDate", name = "结束时间")
    private Date endDate;

    /**
     * 结束状态
     */
    @LogField
    @FieldRemark(column = "end_status_", field = "endStatus", name = "结束状态")
    private String endStatus;

    /**
     * 信息
     */
    @LogField
    @FieldRemark(column = "message_", field = "message", name = "信息")
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stored in column job_id_, which holds the key of the job that ran.
     */
    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Stored in column start_date_; the Date object itself is kept and returned, not a copy.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Stored in column end_date_; it may be null when the value was never set.
     */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Stored in column end_status_ as a plain string.
     */
    public String getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(String endStatus) {
        this.endStatus = endStatus;
    }

    /**
     * Stored in column message_ as free text.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getLogFormName() {
        // When no form name is set, or it is empty, this answers the class's @PojoRemark display
        // name; otherwise it answers the value that was set.
        return logFormName == null || logFormName.equals("")?"任务执行历史":logFormName;
    }

    @Override
    public String getLogTitle() {
        // Follows the same fallback as getLogFormName, using the same default label.
        return logTitle == null || logTitle.equals("")?"任务执行历史":logTitle;
    }

    @Override
    public PlatformConstant.LogType getLogType() {
        // A record never given a log type is logged as module_operate.
        return logType == null ? PlatformConstant.LogType.module_operate : logType;
    }
}
