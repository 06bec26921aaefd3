/*
 * Provides test job targets that record each run into the shared static RUNS map, keyed by a run
 * name, so tests can check from outside that a job ran and with what data.
 */
package ixrano.platform6.modules.system.quartz.support;

import ixrano.platform6.core.quartz.IBusinessJob;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.springframework.stereotype.Component;

/**
 * The methods that clazz and spring jobs of the tests run; each run is recorded under its name.
 */
@Component("demoJob")
public class DemoJobs implements IBusinessJob {

    /**
     * Static and concurrent because jobs write to it from scheduler threads while tests read it;
     * this class never removes entries.
     */
    public static final Map<String, Map<String, Object>> RUNS = new ConcurrentHashMap<String, Map<String, Object>>();

    public void run() {
        RUNS.put("run", Collections.<String, Object>emptyMap());
    }

    public void runWith(Map<String, Object> variables) {
        // The key is the value of the variable name, or the text null when it is absent, since
        // String.valueOf turns null into that text.
        RUNS.put(String.valueOf(variables.get("name")), variables);
    }

    public void fail() {
        throw new IllegalStateException("boom");
    }

    public String notAJobMethod() {
        return "";
    }

    /**
     * A quartzClazz job: records the merged data map.
     */
    public static class QuartzJob implements Job {
        @Override
        public void execute(JobExecutionContext context) {
            RUNS.put("quartzClazz", context.getMergedJobDataMap().getWrappedMap());
        }
    }
}
