/*
 * Compares two string-to-value parsers: VariableService.parseDataValue, which takes a data type
 * name, and JobVariableUtils.parseVariable, which also takes a date. Both return boxed values
 * whose class follows the type name, and they differ in date format and in how a bad number fails.
 */
package ixrano.platform6.modules.system.quartz.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ixrano.platform6.modules.system.quartz.core.service.VariableService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class VariableParsingTest {

    @Test
    public void parseDataValueConvertsEachDataType() {
        // A primitive name and a full class name both give Integer 12.
        assertEquals(12, VariableService.parseDataValue("int", "12"));
        assertEquals(12, VariableService.parseDataValue("java.lang.Integer", "12"));
        assertEquals(12L, VariableService.parseDataValue("Long", "12"));
        assertEquals(1.5f, VariableService.parseDataValue("Float", "1.5"));
        // TRUE in upper case still gives true.
        assertEquals(true, VariableService.parseDataValue("boolean", "TRUE"));
        // A date type gives java.sql.Date from yyyy-MM-dd text.
        assertEquals(java.sql.Date.valueOf("2026-03-04"), VariableService.parseDataValue("date", "2026-03-04"));
        assertEquals("text", VariableService.parseDataValue("String", "text"));
        // Here a non-number passes NumberFormatException through unwrapped.
        try {
            VariableService.parseDataValue("Integer", "twelve");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void parseVariableConvertsEachDataType() throws Exception {
        Date now = new Date();
        assertEquals(12, JobVariableUtils.parseVariable("12", "Integer", now));
        assertEquals(12L, JobVariableUtils.parseVariable("12", "Long", now));
        assertEquals(1.5f, JobVariableUtils.parseVariable("1.5", "Float", now));
        // parseVariable reads dates as yyyyMMdd, unlike parseDataValue's yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20260304"), JobVariableUtils.parseVariable("20260304", "Date", now));
        assertEquals("text", JobVariableUtils.parseVariable("text", "String", now));
        // An empty string comes back as it is, even for Integer, instead of failing.
        assertEquals("", JobVariableUtils.parseVariable("", "Integer", now));
        try {
            JobVariableUtils.parseVariable("twelve", "Long", now);
            fail();
        } catch (RuntimeException e) {
            // Here the NumberFormatException arrives wrapped as the cause of a RuntimeException.
            assertEquals(NumberFormatException.class, e.getCause().getClass());
        }
    }
}
