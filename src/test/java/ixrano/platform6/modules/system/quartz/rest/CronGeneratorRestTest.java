/*
 * Drives CronGeneratorRest directly, without HTTP, and reads the map in each response body. A
 * given expression is used as it is, and otherwise the records build one, with flag true and ten
 * execution times from the start time. Errors come back as flag false with errorMsg rather than as
 * exceptions, except an empty expression to isValidCronExpression.
 */
package ixrano.platform6.modules.system.quartz.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.core.rest.msg.Muti3Bean;

import java.util.Map;

import org.junit.Test;

public class CronGeneratorRestTest {

    private final CronGeneratorRest rest = new CronGeneratorRest();

    /**
     * Records as the form sends them, from "type:enabled:value" entries.
     */
    private static String records(String... entries) {
        // For example, "11:true:0,15" becomes {"type_":"11","enabled_":true,"value_":"0,15"}. The
        // limit of 3 in split keeps commas inside the value.
        StringBuilder json = new StringBuilder("[");
        for (String entry : entries) {
            String[] parts = entry.split(":", 3);
            json.append(json.length() > 1 ? "," : "").append("{\"type_\":\"").append(parts[0])
                    .append("\",\"enabled_\":").append(parts[1]).append(",\"value_\":\"").append(parts[2]).append("\"}");
        }
        return json.append("]").toString();
    }

    /**
     * dto1 is the expression, dto2 the start time and dto3 the records JSON.
     */
    private Map<String, Object> generate(String expression, String start, String records) throws Exception {
        Muti3Bean<String, String, String> bean = new Muti3Bean<String, String, String>();
        bean.setDto1(expression);
        bean.setDto2(start);
        bean.setDto3(records);
        return rest.executeGenerateCronExpression(bean).getResponseBody();
    }

    @Test
    public void recordsOfEveryFieldGiveTheExpressionAndTenTimes() throws Exception {
        // The type's first digit picks the field: 0 second, 1 minute, 2 hour, 3 day of month, 4
        // month, 5 day of week. An enabled x1 record gives the every form, with a,b becoming a/b
        // and an empty value becoming *. Otherwise the x2 list is used, dropping its trailing
        // comma. 50 disabled leaves day of week as ?.
        Map<String, Object> days = generate(null, "2026-01-01 00:00:00", records("01:false:", "02:false:0,30,",
                "11:true:0,15", "21:false:", "22:false:8,20,", "31:false:", "32:false:1,15,", "41:true:", "50:false:"));
        assertEquals(true, days.get("flag"));
        assertEquals("0,30 0/15 8,20 1,15 * ?", days.get("cronExpr"));
        assertEquals("2026-01-01 00:00:00", days.get("startTime"));
        // Ten times, each followed by a semicolon. With every 15 minutes at seconds 0 and 30 from
        // 08:00, the eighth time is 08:45:30 and the next two fall at 20:00.
        assertEquals("2026-01-01 08:00:00;2026-01-01 08:00:30;2026-01-01 08:15:00;2026-01-01 08:15:30;"
                + "2026-01-01 08:30:00;2026-01-01 08:30:30;2026-01-01 08:45:00;2026-01-01 08:45:30;"
                + "2026-01-01 20:00:00;2026-01-01 20:00:30;", days.get("executionTimes"));

        Map<String, Object> weekdays = generate("", "2026-01-01 00:00:00", records("01:true:10,30", "11:false:",
                "12:false:5,", "21:true:", "41:false:", "42:false:3,", "50:true:", "51:false:", "52:false:2,"));
        // With 50 enabled the day of week is used, here 2 from the 52 list, and day of month
        // becomes ?.
        assertEquals("10/30 5 * ? 3 2", weekdays.get("cronExpr"));
        // Month 3, weekday 2: the first such day after 2026-01-01 is Monday 2026-03-02. Seconds 10
        // and 40 at minute 5 repeat every hour.
        assertTrue(((String) weekdays.get("executionTimes")).startsWith("2026-03-02 00:05:10;2026-03-02 00:05:40;2026-03-02 01:05:10;"));
        assertEquals(10, ((String) weekdays.get("executionTimes")).split(";").length);

        assertEquals("0/1 0/1 * * * ?", generate(null, null, records("01:true:0,1", "11:true:0,1", "21:true:",
                "31:true:", "41:true:", "50:false:")).get("cronExpr"));
        // 51 enabled gives * for day of week, so day of month turns to ?.
        assertEquals("0/1 0/1 * ? * *", generate(null, null, records("01:true:0,1", "11:true:0,1", "21:true:",
                "41:true:", "50:true:", "51:true:")).get("cronExpr"));
    }

    @Test
    public void aGivenExpressionIsUsedAsItIs() throws Exception {
        // The bad record is ignored because an expression is given. 12:00 on the start day already
        // passed at 13:00, so the times begin the next day.
        Map<String, Object> result = generate("0 0 12 * * ?", "2026-01-01 13:00:00", records("01:true:bad"));
        assertEquals("0 0 12 * * ?", result.get("cronExpr"));
        assertTrue(((String) result.get("executionTimes")).startsWith("2026-01-02 12:00:00;2026-01-03 12:00:00;"));
    }

    @Test
    public void aBadStartTimeOrAMissingRecordGivesFlagFalseWithAMessage() throws Exception {
        // A start time not in yyyy-MM-dd HH:mm:ss form is named in the error.
        Map<String, Object> badStart = generate("0 0 12 * * ?", "2026/01/01", null);
        assertEquals(false, badStart.get("flag"));
        assertTrue(((String) badStart.get("errorMsg")).contains("2026/01/01"));

        // Neither a day-of-month record nor a 50 record is sent, so no expression can be built.
        Map<String, Object> missing = generate(null, null, records("01:true:0,1", "11:true:0,1", "21:true:", "41:true:"));
        assertEquals(false, missing.get("flag"));
        assertTrue(((String) missing.get("errorMsg")).length() > 0);

        // With neither expression nor records, the fixed message is returned.
        assertEquals("请先生成Cron表达式", generate(null, null, null).get("errorMsg"));
    }

    @Test
    public void isValidCronExpressionChecksAndTranslates() throws Exception {
        assertEquals(true, rest.isValidCronExpression("0 0 12 * * ?").getResponseBody().get("flag"));

        // Five fields are refused with a fixed message.
        Map<String, Object> fiveFields = rest.isValidCronExpression("0 0 12 * *").getResponseBody();
        assertEquals(false, fiveFields.get("flag"));
        assertEquals("Cron表达式包含由5个空格分隔开的数字或者? * ，请检查输入中是否包含了空格非整数字符", fiveFields.get("errorMsg"));

        Map<String, Object> unexpected = rest.isValidCronExpression("0 0 12 ? * #").getResponseBody();
        assertEquals(false, unexpected.get("flag"));
        assertTrue(((String) unexpected.get("errorMsg")).startsWith("输入串种包含了无效字符"));
        // The parser's own wording is replaced by the message above, not appended.
        assertFalse(((String) unexpected.get("errorMsg")).contains("Unexpected character"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptyExpressionIsRefused() throws Exception {
        // An empty expression is not answered with a flag; the call throws instead.
        rest.isValidCronExpression("");
    }
}
