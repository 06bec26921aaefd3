/*
 * Starts and supports the program for tests: start sets system properties and then starts the
 * program, freshDatabase rebuilds the tables directly, and the helpers find a free port, check a
 * Quartz scheduler and poll for conditions. Settings are written as system properties, which stay
 * set in the JVM after the call, so a later start keeps any override it does not set again.
 */
package ixrano.platform6.modules.system.quartz.support;

import ixrano.platform6.modules.system.quartz.QuartzApplication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Starts the program as its main class does, on the tests' database.
 */
public final class TestApplication {

    public static final String DB_URL = "jdbc:mysql://localhost:3306/ixrano_quartz_test?useSSL=false&allowPublicKeyRetrieval=true";

    private TestApplication() {
    }

    /**
     * Starts on the tests' database with its tables made anew, on a free port, without heartbeats;
     * each "key=value" then overrides a setting.
     */
    public static QuartzApplication start(String... settings) {
        System.setProperty("db.url", DB_URL);
        System.setProperty("db.init", "true");
        System.setProperty("quartz_start", "false");
        System.setProperty("http.port", String.valueOf(freePort()));
        // Overrides run after the defaults so they can replace them; each must contain an equals
        // sign, because indexOf gives minus one otherwise and substring then throws. Example:
        // "quartz_start=true" sets quartz_start to true.
        for (String setting : settings) {
            int equals = setting.indexOf('=');
            System.setProperty(setting.substring(0, equals), setting.substring(equals + 1));
        }
        return QuartzApplication.start();
    }

    /**
     * Makes the tables anew from the scripts that db.init runs, for rows stored before a start
     * with db.init=false.
     */
    public static JdbcTemplate freshDatabase() {
        DriverManagerDataSource dataSource = new DriverManagerDataSource(DB_URL, "quartz", "quartz");
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(
                new ClassPathResource("org/quartz/impl/jdbcjobstore/tables_mysql_innodb.sql"),
                new ClassPathResource("sys_job_schema.sql"));
        // Lines starting with either prefix are treated as comments, not SQL.
        populator.setCommentPrefixes("--", "#");
        populator.execute(dataSource);
        return new JdbcTemplate(dataSource);
    }

    public static int freePort() {
        // Port zero lets the system pick an unused port, which is read and then released when the
        // socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Whether the scheduler is started and not in standby.
     */
    public static boolean running(Scheduler scheduler) {
        try {
            // A scheduler that cannot be queried counts as not running.
            return scheduler.isStarted() && !scheduler.isInStandbyMode();
        } catch (SchedulerException e) {
            return false;
        }
    }

    /**
     * Waits up to 40 seconds for the condition.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks every 250 ms; the failure is raised on the first false check after 40 seconds.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting: " + what);
            }
            Thread.sleep(250);
        }
    }
}
