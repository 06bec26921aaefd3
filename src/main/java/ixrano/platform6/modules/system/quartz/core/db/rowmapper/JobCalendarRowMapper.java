/*
 * Maps one job calendar row into a JobCalendarDTO, copying the id, name, description and the four
 * audit columns for creator, updater and their dates. The query that feeds it must select every
 * one of these columns under these exact names, or getString and getTimestamp throw SQLException.
 * The single shared instance comes from getInstance.
 */
package ixrano.platform6.modules.system.quartz.core.db.rowmapper;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class JobCalendarRowMapper implements RowMapper<JobCalendarDTO> {
    private JobCalendarRowMapper() {

    }

    /**
     * rowNum is not used. Each call builds a fresh DTO, so the shared mapper holds no per-row
     * state and can serve concurrent queries.
     */
    public JobCalendarDTO mapRow(ResultSet resultSet, int rowNum) throws SQLException {

        JobCalendarDTO jobCalendar = new JobCalendarDTO();

        String id = resultSet.getString("id_");
        String name = resultSet.getString("name_");
        String description = resultSet.getString("description_");
        
        String createUser = resultSet.getString("create_user_");
        String updateUser = resultSet.getString("update_user_");
        // The audit dates are read with getTimestamp, so their time of day is kept.
        Date createDate = resultSet.getTimestamp("create_date_");
        Date updateDate = resultSet.getTimestamp("update_date_");
        
        jobCalendar.setId(id);
        jobCalendar.setName(name);
        jobCalendar.setDescription(description);
        
        jobCalendar.setCreateUser(createUser);
        jobCalendar.setCreateDate(createDate);
        jobCalendar.setUpdateUser(updateUser);
        jobCalendar.setUpdateDate(updateDate);

        return jobCalendar;
    }

    private final static JobCalendarRowMapper INSTANCE = new JobCalendarRowMapper();

    public final static JobCalendarRowMapper getInstance() {
        return INSTANCE;
    }
}
