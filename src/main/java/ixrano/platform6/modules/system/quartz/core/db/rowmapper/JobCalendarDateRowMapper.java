/*
 * Turns one row of a calendar exclusion-date result set into a JobCalendarDateDTO by reading the
 * id_, job_calendar_id_, excluded_date_ and description_ columns by name. The constructor is
 * private, so the one stateless instance reached through getInstance is the only mapper.
 */
package ixrano.platform6.modules.system.quartz.core.db.rowmapper;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class JobCalendarDateRowMapper implements RowMapper<JobCalendarDateDTO> {
    private JobCalendarDateRowMapper() {

    }

    public JobCalendarDateDTO mapRow(ResultSet resultSet, int rowNum) throws SQLException {

        JobCalendarDateDTO jobCalendarDate = new JobCalendarDateDTO();

       String id = resultSet.getString("id_");
       String jobCalendarId = resultSet.getString("job_calendar_id_");
       // getDate returns a java.sql.Date, so only the calendar day is kept, unlike the
       // getTimestamp audit columns in the other mappers; SQL NULL comes back as null.
       Date excludedDate = resultSet.getDate("excluded_date_");
       String description = resultSet.getString("description_");
       
        jobCalendarDate.setId(id);
        jobCalendarDate.setJobCalendarId(jobCalendarId);
        jobCalendarDate.setExcludedDate(excludedDate);
        jobCalendarDate.setDescription(description);

        return jobCalendarDate;
    }

    private final static JobCalendarDateRowMapper INSTANCE = new JobCalendarDateRowMapper();

    public final static JobCalendarDateRowMapper getInstance() {
        return INSTANCE;
    }
}
