/*
 * Maps one row linking a job to a calendar into a JobCalendarJobDTO holding the link id, job id
 * and calendar id, through one shared instance.
 */
package ixrano.platform6.modules.system.quartz.core.db.rowmapper;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarJobDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class JobCalendarToJobRowMapper  implements RowMapper<JobCalendarJobDTO> {

	private JobCalendarToJobRowMapper() {

	}

	public JobCalendarJobDTO mapRow(ResultSet resultSet, int rowNum) throws SQLException {

		JobCalendarJobDTO jobCalendarToJob = new JobCalendarJobDTO();

	   String id = resultSet.getString("id_");
	   String jobId = resultSet.getString("job_id_");
	   String jobCalendarId = resultSet.getString("job_calendar_id_");
	   
	   jobCalendarToJob.setId(id);
	   jobCalendarToJob.setJobId(jobId);
	   jobCalendarToJob.setJobCalendarId(jobCalendarId);

		return jobCalendarToJob;
	}

	/**
	 * Created eagerly when the class loads; with the private constructor, this makes getInstance
	 * the only way to obtain a mapper.
	 */
	private final static JobCalendarToJobRowMapper INSTANCE = new JobCalendarToJobRowMapper();

	public final static JobCalendarToJobRowMapper getInstance() {
		return INSTANCE;
	}

}
