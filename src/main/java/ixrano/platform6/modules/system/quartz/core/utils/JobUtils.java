/*
 * Converts the module's job and calendar DTOs into Quartz objects. A JobDTO becomes a JobDetail
 * running DelegateJob and a cron Trigger with the same name and group. A list of job calendars
 * becomes one named AnnualCalendar of excluded days.
 */
package ixrano.platform6.modules.system.quartz.core.utils;

import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobCalendarDateDTO;
import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.exception.JobException;
import ixrano.platform6.modules.system.quartz.core.qvm.job.DelegateJob;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.calendar.AnnualCalendar;
import org.springframework.util.Assert;

public class JobUtils {

	private static final String PARSE_EXCEPTION_DESC = "无法解析Cron表达式[%s]";

	public static final JobDetail jobDomain2JobDetail(JobDTO job) {

		Assert.notNull(job, "被转换的JobDomain不能为空");

		String name = job.getName();
		String group = job.getGroup();

		JobDataMap jobDataMap = buildJobDataMap(job);

		// Every job detail uses DelegateJob as its job class, so jobs differ only by identity and
		// by the data map built below.
		JobDetail jobDetail = JobBuilder.newJob(DelegateJob.class).withIdentity(name, group).usingJobData(jobDataMap)
				.build();

		return jobDetail;
	}

	private static JobDataMap buildJobDataMap(JobDTO job) {

		JobDataMap jobDataMap = null;

		// A job with no variables still gets an empty map, so the id can be stored.
		if (job.getJobVariables() == null) {
			jobDataMap = new JobDataMap();
		} else {
			jobDataMap = new JobDataMap(job.getJobVariables());
		}

		// This is put after the variables are copied, so the job id replaces any variable that is
		// also named "id".
		jobDataMap.put(Constants.JOB_ID_KEY, job.getId());

		return jobDataMap;
	}
	
	
	 

	public static void main(String args[]) throws Exception {

		CronExpression exp = new CronExpression("30 42 16 */2 * ?");
		
		// 格式化时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();

		Date nextDate = exp.getNextValidTimeAfter(new Date());
		c.setTime(nextDate);

		int chour = c.get(Calendar.HOUR_OF_DAY);
		int cminute = c.get(Calendar.MINUTE);

		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.HOUR_OF_DAY, chour);
		startDate.set(Calendar.MINUTE, cminute);
		startDate.set(Calendar.SECOND, c.get(Calendar.SECOND));

		Date nextNextDate = exp.getNextValidTimeAfter(startDate.getTime());

	}

	public static final Trigger jobDomain2Trigger(JobDTO job) {

		String name = job.getName();
		String group = job.getGroup();

		String cronExpression = job.getCron();

		Trigger trigger = null;

		// Only the builder calls sit in the try. A null job fails earlier with a plain
		// NullPointerException, while an invalid or null cron expression becomes a JobException
		// naming the expression.
		try {
			// The trigger takes the job's name and group and starts at the current time, so it
			// first fires at the next cron match after this call.
			TriggerBuilder<CronTrigger> triggerBuilder = TriggerBuilder.newTrigger().withIdentity(name, group)

			.startAt(new Date())

			.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression));

			trigger = triggerBuilder.build();

		} catch (Exception e) {

			throw new JobException(String.format(PARSE_EXCEPTION_DESC, cronExpression));
		}

		return trigger;
	}

	public static final Pair<String, org.quartz.Calendar> jobCalendar2QuartzCalendar(
			List<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>> jobCalendars) {

		// Sorts the caller's list in place by calendar name, so the combined name is the same
		// whatever order the calendars arrive in; every name must be non-null.
		Collections.sort(jobCalendars, new Comparator<Pair<JobCalendarDTO, List<JobCalendarDateDTO>>>() {

			@Override
			public int compare(Pair<JobCalendarDTO, List<JobCalendarDateDTO>> o1,
					Pair<JobCalendarDTO, List<JobCalendarDateDTO>> o2) {

				String name1 = o1.getLeftObject().getName();
				String name2 = o2.getLeftObject().getName();

				return name1.compareTo(name2);
			}
		});

		StringBuilder calendarNameBuilder = new StringBuilder();

		// 所有日历的排除日期合并到同一个年历中
		AnnualCalendar annualCalendar = new AnnualCalendar();

		for (Pair<JobCalendarDTO, List<JobCalendarDateDTO>> pair : jobCalendars) {

			JobCalendarDTO jobCalendar = pair.getLeftObject();
			List<JobCalendarDateDTO> jobCalendarDates = pair.getRightObject();

			// For example, calendars named b and a give the name "a#b#"; an empty list gives an
			// empty name and a calendar that excludes nothing.
			calendarNameBuilder.append(jobCalendar.getName() + "#");

			for (JobCalendarDateDTO jobCalendarDate : jobCalendarDates) {

				Calendar excludedDate = Calendar.getInstance();
				excludedDate.setTime(jobCalendarDate.getExcludedDate());
				// AnnualCalendar keeps only the month and day, so each excluded date is excluded
				// in every year, and dates from all calendars go into the same set.
				annualCalendar.setDayExcluded(excludedDate, true);
			}
		}

		Pair<String, org.quartz.Calendar> calendarInfo = new Pair<String, org.quartz.Calendar>(
				calendarNameBuilder.toString(), annualCalendar);

		return calendarInfo;
	}
}
