-- Tables of the scheduled-job module (MariaDB). Run by the Spring context when db.init=true,
-- after Quartz's own tables_mysql_innodb.sql; both drop the tables they create first.

DROP TABLE IF EXISTS sys_job;
CREATE TABLE sys_job (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  name_ VARCHAR(190) NOT NULL,
  group_ VARCHAR(190),
  program_ VARCHAR(500),
  cron_ VARCHAR(120),
  status_ VARCHAR(8),
  description_ VARCHAR(500),
  create_user_ VARCHAR(100),
  create_date_ DATETIME,
  update_user_ VARCHAR(100),
  update_date_ DATETIME,
  type_ VARCHAR(32),
  last_state_ VARCHAR(8),
  company_id_ VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_variables;
CREATE TABLE sys_job_variables (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  master_id_ VARCHAR(64),
  module_ VARCHAR(64),
  name_ VARCHAR(190),
  value_ VARCHAR(1000),
  data_type_ VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_calendar;
CREATE TABLE sys_job_calendar (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  name_ VARCHAR(190),
  description_ VARCHAR(500),
  create_user_ VARCHAR(100),
  create_date_ DATETIME,
  update_user_ VARCHAR(100),
  update_date_ DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_calendar_date;
CREATE TABLE sys_job_calendar_date (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  job_calendar_id_ VARCHAR(64),
  excluded_date_ DATE,
  description_ VARCHAR(500)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_calendar_job;
CREATE TABLE sys_job_calendar_job (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  job_id_ VARCHAR(64),
  job_calendar_id_ VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_history;
CREATE TABLE sys_job_history (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  job_id_ VARCHAR(64),
  start_date_ DATETIME,
  end_date_ DATETIME,
  end_status_ VARCHAR(8),
  message_ VARCHAR(1000)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_heartbeat;
CREATE TABLE sys_job_heartbeat (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  instance_name_ VARCHAR(190),
  priority_ INT,
  last_beat_time_ DATETIME(3)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_job_jar;
CREATE TABLE sys_job_jar (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  program_ VARCHAR(500),
  jar_ VARCHAR(64),
  create_user_ VARCHAR(100),
  create_time_ DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS sys_lob_store;
CREATE TABLE sys_lob_store (
  id_ VARCHAR(64) NOT NULL PRIMARY KEY,
  bytes_ LONGBLOB
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
