/*
 * Maps one job row into a JobDTO. It first copies the identity and scheduling fields (name, group,
 * program, cron, status, type, last state, description) as strings, then the creator and updater
 * with their timestamps. The mapper is stateless, so the single instance from getInstance can be
 * handed to any number of queries.
 */
package ixrano.platform6.modules.system.quartz.core.db.rowmapper;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class JobRowMapper implements RowMapper<JobDTO> {
    private JobRowMapper() {

    }

    public JobDTO mapRow(ResultSet resultSet, int rowNum) throws SQLException {

        JobDTO job = new JobDTO();

        String id = resultSet.getString("id_");
        String name = resultSet.getString("name_");
        String group = resultSet.getString("group_");
        // program_ and cron_ are read as plain strings with no parsing, so their contents are not
        // checked here.
        String program = resultSet.getString("program_");
        String cron = resultSet.getString("cron_");
        String status = resultSet.getString("status_");
        String description = resultSet.getString("description_");

        String createUser = resultSet.getString("create_user_");
        String updateUser = resultSet.getString("update_user_");
        // Timestamps keep the time of day; a NULL audit date maps to null.
        Date createDate = resultSet.getTimestamp("create_date_");
        Date updateDate = resultSet.getTimestamp("update_date_");
        String type = resultSet.getString("type_");
        String lastState = resultSet.getString("last_state_");

        job.setId(id);
        job.setName(name);
        job.setGroup(group);
        job.setProgram(program);
        job.setCron(cron);
        job.setStatus(status);
        job.setDescription(description);

        job.setCreateUser(createUser);
        job.setCreateDate(createDate);
        job.setUpdateUser(updateUser);
        job.setUpdateDate(updateDate);
        job.setType(type);
        job.setLastState(lastState);

        return job;
    }

    private final static JobRowMapper INSTANCE = new JobRowMapper();

    public final static JobRowMapper getInstance() {
        return INSTANCE;
    }
}
