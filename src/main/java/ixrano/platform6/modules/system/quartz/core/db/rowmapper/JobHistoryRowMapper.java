/*
 * Reads one job run record into a JobHistoryDTO: its job id, start and end times, end status and
 * message. Every row gets a new DTO, while the one shared mapper from getInstance holds no fields
 * of its own.
 */
package ixrano.platform6.modules.system.quartz.core.db.rowmapper;

import ixrano.platform6.modules.system.quartz.core.domain.JobHistoryDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

/**
 * 历史记录字段映射
 */
public class JobHistoryRowMapper implements RowMapper<JobHistoryDTO> {
    private JobHistoryRowMapper() {

    }

    public JobHistoryDTO mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        JobHistoryDTO jobHistory = new JobHistoryDTO();

        String id = resultSet.getString("id_");
        String jobId = resultSet.getString("job_id_");
        // Start and end use getTimestamp so the time of day survives. An end_date_ stored as SQL
        // NULL yields a null date rather than an error.
        Date startDate = resultSet.getTimestamp("start_date_");
        Date endDate = resultSet.getTimestamp("end_date_");
        String endStatus = resultSet.getString("end_status_");
        String message = resultSet.getString("message_");

        jobHistory.setId(id);
        jobHistory.setJobId(jobId);
        jobHistory.setStartDate(startDate);
        jobHistory.setEndDate(endDate);
        jobHistory.setEndStatus(endStatus);
        jobHistory.setMessage(message);

        return jobHistory;
    }

    private final static JobHistoryRowMapper INSTANCE = new JobHistoryRowMapper();

    public final static JobHistoryRowMapper getInstance() {
        return INSTANCE;
    }
}
