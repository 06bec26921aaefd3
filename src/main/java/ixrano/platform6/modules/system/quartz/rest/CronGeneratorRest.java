/*
 * Builds and checks Quartz cron expressions for a scheduling screen. executeGenerateCronExpression
 * either takes a ready expression or assembles one from a JSON list of records keyed by their
 * "type_" value. It uses one parse helper per field plus getDayAndWeek for the paired day-of-month
 * and day-of-week fields, then validates the result and previews up to ten fire times after a
 * start time. isValidCronExpression only validates, translating two known Quartz parse messages.
 * Both endpoints report success through a "flag" entry, and an exception inside their try block
 * becomes flag false rather than an HTTP error.
 */
package ixrano.platform6.modules.system.quartz.rest;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.quartz.CronExpression;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@RestEasyController
@Path("/api/platform6/quartz/cronGeneratorRest")
public class CronGeneratorRest
{
	/**
	 * Used both to parse the incoming start time and to format the echoed start time and each
	 * previewed fire time.
	 */
	private final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	@POST
	@Path("/executeGenerateCronExpression/v1")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public ResponseMsg<Map<String, Object>> executeGenerateCronExpression(Muti3Bean<String, String, String> mb)
			throws Exception
	{
		// A non-blank dto1 takes precedence; dto3 records are still parsed but are then not used
		// to build anything.
		String cronExpr = mb.getDto1();
		String startTime = mb.getDto2(); // 开始时间
		String recordsStr = mb.getDto3();

		Map<String, Object> rmap = new HashMap<String, Object>();

		try
		{
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

			if (null != recordsStr && !"".equals(recordsStr))
			{
				// Each record is a map read through its "type_", "enabled_" and, for value
				// records, "value_" entries.
				records = JsonHelper.getInstance().readValue(recordsStr, new TypeReference<List<Map<String, Object>>>()
				{
				});
			}

			// A fresh formatter per call keeps instances from being shared across concurrent
			// requests, which SimpleDateFormat does not support.
			SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN);
			Date dateStartTime = null;
			// A blank start time falls back to now; a malformed one throws ParseException, which
			// the catch turns into flag false.
			if (StringUtils.hasText(startTime))
				dateStartTime = dateFormat.parse(startTime);
			else
				dateStartTime = new Date();


			if (!StringUtils.hasText(cronExpr))
			{
				// With neither an expression nor records there is nothing to build from, so the
				// assertion message comes back as errorMsg.
				Assert.isTrue(0 != records.size(), "请先生成Cron表达式");

				Map<String, Map<String, Object>> recordsMap = new HashMap<String, Map<String, Object>>();
				for (Map<String, Object> recordMap : records)
				{
					// Indexes records by "type_"; if two records share a type, the later one wins.
					recordsMap.put((String) recordMap.get("type_"), recordMap);
				}

				String second = parseSecond(recordsMap);
				String minute = parseMinute(recordsMap);
				String hour = parseHour(recordsMap);


				String month = parseMonth(recordsMap);

				Pair<String, String> dayAndWeek = getDayAndWeek(recordsMap);
				String day = dayAndWeek.getLeftObject();
				String week = dayAndWeek.getRightObject();

				// Field order is seconds, minutes, hours, day of month, month, day of week, with
				// no year field. For example, second list "0,", minute interval "8,2", all hours,
				// all months and every weekday give "0 8/2 * ? * *".
				cronExpr = second + " " + minute + " " + hour + " " + day + " " + month + " " + week;

			}

			boolean chk = CronExpression.isValidExpression(cronExpr);
			Assert.isTrue(chk, "Cron表达式验证未通过，请检查格式，输入的表达式应如:0/1 0/1 * * ? *或是1,2 5,7 1 3 ? 5格式");

			CronExpression cronExpression = new CronExpression(cronExpr);
			Date date = dateStartTime;
			StringBuffer executeTimesBuffer = new StringBuffer(400);
			// Each step starts from the previous fire time, collecting at most ten times, each
			// followed by ";".
			for (int i = 0; i < 10; i++)
			{

				// Null means the expression has no later fire time, which ends the preview early.
				date = cronExpression.getNextValidTimeAfter(date);
				if (null == date)
				{
					break;
				}
				String formattedDateString = dateFormat.format(date);
				executeTimesBuffer.append(formattedDateString + ";");
			}
			String executionTimeString = executeTimesBuffer.toString();
			rmap.put("flag", true);
			rmap.put("cronExpr", cronExpr);
			rmap.put("startTime", dateFormat.format(dateStartTime));
			rmap.put("executionTimes", executionTimeString);

		}
		catch (Exception e)
		{

			// The stack trace goes to standard error; the caller only sees flag false and the
			// exception message.
			e.printStackTrace();

			rmap.put("flag", false);
			rmap.put("errorMsg", e.getMessage());
		}

		ResponseMsg<Map<String, Object>> responseMsg = new ResponseMsg<Map<String, Object>>();
		responseMsg.setResponseBody(rmap);
		return responseMsg;
	}

	private Pair<String, String> getDayAndWeek(Map<String, Map<String, Object>> recordsMap)
	{
		// The enabled flag of record "50" decides which day field is live; Quartz requires the
		// other one to be "?", so exactly one of day and week ends up as "?".
		Map<String, Object> record = recordsMap.get("50");

		Assert.notNull(record);
		boolean enabled = (Boolean) record.get("enabled_");
		String week = null; //周
		String day = null; //天
		if (enabled)
		{

			day = "?";

			record = recordsMap.get("51");
			Assert.notNull(record);

			enabled = (Boolean) record.get("enabled_");
			// Record "51" enabled means every weekday; otherwise the "52" value list is used.
			if (enabled) //每周
				week = "*";
			else
			{
				record = recordsMap.get("52");
				String valueString = (String) record.get("value_");
				Assert.hasText(valueString, "请至少指定一个[星期]值");
				// Drops the last character of the list, so "2,4," becomes "2,4".
				valueString = valueString.substring(0, valueString.length() - 1);
				week = valueString;
			}
		}
		else
		{

			week = "?";

			record = recordsMap.get("31");
			Assert.notNull(record);

			// Record "31" enabled means every day of the month; otherwise the "32" value list is
			// used.
			enabled = (Boolean) record.get("enabled_");
			if (enabled)
				day = "*";
			else
			{

				//天值列表
				record = recordsMap.get("32");
				String valueString = (String) record.get("value_");
				Assert.hasText(valueString, "请至少指定一个[天]值");

				valueString = valueString.substring(0, valueString.length() - 1);
				day = valueString;

			}
		}


		Pair<String, String> dayAndWeek = new Pair<String, String>(day, week);
		return dayAndWeek;
	}

	private String parseMonth(Map<String, Map<String, Object>> recordsMap)
	{
		String month;
		Map<String, Object> record = recordsMap.get("41");

		Assert.notNull(record);
		//判断是否启用该分段
		boolean enabled = (Boolean) record.get("enabled_");
		month = null;
		// Record "41" enabled yields "*"; otherwise the "42" list is used with its last character
		// dropped, e.g. "1,6," becomes "1,6".
		if (enabled)
		{
			month = "*";
		}
		else
		{

			record = recordsMap.get("42");
			String valueString = (String) record.get("value_");
			Assert.hasText(valueString, "请至少指定一个[月]值");
			valueString = valueString.substring(0, valueString.length() - 1);
			month = valueString;
		}
		return month;
	}

	private String parseHour(Map<String, Map<String, Object>> recordsMap)
	{
		String hour;
		Map<String, Object> record = recordsMap.get("21");

		Assert.notNull(record);
		//判断是否启用该分段
		boolean enabled = (Boolean) record.get("enabled_");
		hour = null;
		// Same scheme with records "21" and "22": enabled gives "*", otherwise the trimmed hour
		// list.
		if (enabled)
		{
			hour = "*";
		}
		else
		{
			//小时值列表
			record = recordsMap.get("22");
			String valueString = (String) record.get("value_");
			Assert.hasText(valueString, "请至少指定一个[小时]值");
			valueString = valueString.substring(0, valueString.length() - 1);
			hour = valueString;
		}
		return hour;
	}

	private String parseMinute(Map<String, Map<String, Object>> recordsMap)
	{
		String minute;
		Map<String, Object> record = recordsMap.get("11");

		Assert.notNull(record);

		//判断是否启用该分段
		boolean enabled = (Boolean) record.get("enabled_");
		minute = null;
		// In interval mode "value_" must split on "," into exactly two parts, start and step, or
		// Assert.state throws IllegalStateException; otherwise the "12" list, minus its last
		// character, is the minute field.
		if (enabled) //间隔
		{

			String valueString = (String) record.get("value_"); //8,2
			Assert.hasText(valueString);
			String[] valueArray = valueString.split(",");
			Assert.state(2 == valueArray.length);
			String beginMinute = valueArray[0];//开始分钟
			String sepMinute = valueArray[1];//间隔分钟
			minute = beginMinute + "/" + sepMinute; //8/2
		}
		else //指定分钟列表
		{

			record = recordsMap.get("12");
			String valueString = (String) record.get("value_");
			Assert.hasText(valueString, "请至少指定一个[分]值");
			valueString = valueString.substring(0, valueString.length() - 1);

			minute = valueString;
		}
		return minute;
	}

	private String parseSecond(Map<String, Map<String, Object>> recordsMap)
	{
		String second;

		Map<String, Object> record = recordsMap.get("01");

		Assert.notNull(record);

		//判断是否启用该分段
		boolean enabled = (Boolean) record.get("enabled_");
		second = null;
		// Same scheme as parseMinute with records "01" and "02": "0,15" becomes "0/15", meaning
		// second 0 and then every 15 seconds.
		if (enabled) //间隔
		{

			String valueString = (String) record.get("value_"); //8,2
			Assert.hasText(valueString);
			String[] valueArray = valueString.split(",");
			Assert.state(2 == valueArray.length);
			String beginSecond = valueArray[0];//开始秒
			String sepSecond = valueArray[1];//间隔秒
			second = beginSecond + "/" + sepSecond; //8/2
		}
		else //指定秒列表
		{

			record = recordsMap.get("02");
			String valueString = (String) record.get("value_");
			Assert.hasText(valueString, "请至少指定一个[秒]值");
			valueString = valueString.substring(0, valueString.length() - 1);

			second = valueString;
		}
		return second;
	}

	@POST
	@Path("/isValidCronExpression/v1")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public ResponseMsg<Map<String, Object>> isValidCronExpression(String cronExpr)
			throws Exception
	{

		// This check sits outside the try, so a blank expression escapes as
		// IllegalArgumentException instead of a flag false body.
		Assert.hasText(cronExpr);

		ResponseMsg<Map<String, Object>> responseMsg = new ResponseMsg<Map<String, Object>>();

		Map<String, Object> rmap = new HashMap<String, Object>();

		try
		{
			boolean chk = CronExpression.isValidExpression(cronExpr);

			if (!chk)
			{
				// Reached only for invalid expressions; anything that does not split on single
				// spaces into exactly six parts gets the field-count message.
				String fields[] = cronExpr.split(" ");

				if (fields.length != 6)
				{
					rmap.put("flag", false);
					rmap.put("errorMsg", "Cron表达式包含由5个空格分隔开的数字或者? * ，请检查输入中是否包含了空格非整数字符");
					responseMsg.setResponseBody(rmap);
					return responseMsg;
				}

				try
				{
					// Constructing the expression throws the parse error that isValidExpression
					// hides, so its message can be inspected.
					new CronExpression(cronExpr);
				}
				catch (Exception ex)
				{
					// Two known Quartz message fragments are replaced with localized text; any
					// other parse failure falls through to a plain flag false with no errorMsg.
					if (ex.getMessage().indexOf("Unexpected character") != -1)
					{
						rmap.put("flag", false);
						rmap.put("errorMsg", ex.getMessage().replaceAll("Unexpected character", "输入串种包含了无效字符"));
						responseMsg.setResponseBody(rmap);
						return responseMsg;
					}

					if (ex.getMessage().indexOf("can only be specfied for Day-of-Month or Day-of-Week") != -1)
					{
						rmap.put("flag", false);
						rmap.put("errorMsg", ex.getMessage().replaceAll("can only be specfied for Day-of-Month or Day-of-Week", "只可以用来定义月份中的某天或者星期中的某天"));
						responseMsg.setResponseBody(rmap);
						return responseMsg;
					}
				}
			}

			if (chk)
			{
				rmap.put("flag", true);
			}
			else
			{
				rmap.put("flag", false);
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();

			rmap.put("flag", false);
		}

		responseMsg.setResponseBody(rmap);
		return responseMsg;
	}


}
