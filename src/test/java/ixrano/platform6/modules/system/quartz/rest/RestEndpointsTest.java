/*
 * Calls the cron generator and bean method selector resources over real HTTP on the port from
 * PlatformProperties. Each reply must be a JSON message with retCode 200 whose responseBody holds
 * the result. call sends GET when there is no body and POST otherwise. body unwraps responseBody
 * with an unchecked cast to the type the caller assigns.
 */
package ixrano.platform6.modules.system.quartz.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformProperties;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The two resources as the program serves them over HTTP.
 */
public class RestEndpointsTest extends ProgramTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String path, String body) throws Exception {
        // Each resource sits under /api/platform6/quartz/, followed by resource name, method and
        // v1.
        URI uri = URI.create("http://localhost:" + PlatformProperties.getProperty("http.port") + "/api/platform6/quartz/" + path);
        HttpRequest.Builder request = HttpRequest.newBuilder(uri).header("Content-Type", "application/json").header("Accept", "application/json");
        request = body == null ? request.GET() : request.POST(HttpRequest.BodyPublishers.ofString(body));
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        // The response body is the assertion message, so a failing status shows what the server
        // answered.
        assertEquals(response.body(), 200, response.statusCode());
        Map<String, Object> message = JsonHelper.getInstance().readValue(response.body(), Map.class);
        // retCode is checked as the string 200, apart from the HTTP status.
        assertEquals("200", message.get("retCode"));
        return message;
    }

    @SuppressWarnings("unchecked")
    private static <T> T body(Map<String, Object> message) {
        return (T) message.get("responseBody");
    }

    @Test
    public void cronGeneratorOverHttp() throws Exception {
        // dto3 is the records list as a JSON string nested inside the JSON body, hence the doubled
        // escaping. dto1 is absent, so the records build 0/30 seconds, 0/5 minutes, * for hour,
        // day and month, and ? for weekday.
        Map<String, Object> generated = body(call("cronGeneratorRest/executeGenerateCronExpression/v1",
                "{\"dto2\":\"2026-01-01 00:00:00\",\"dto3\":\"[{\\\"type_\\\":\\\"01\\\",\\\"enabled_\\\":true,\\\"value_\\\":\\\"0,30\\\"},"
                        + "{\\\"type_\\\":\\\"11\\\",\\\"enabled_\\\":true,\\\"value_\\\":\\\"0,5\\\"},{\\\"type_\\\":\\\"21\\\",\\\"enabled_\\\":true},"
                        + "{\\\"type_\\\":\\\"31\\\",\\\"enabled_\\\":true},{\\\"type_\\\":\\\"41\\\",\\\"enabled_\\\":true},{\\\"type_\\\":\\\"50\\\",\\\"enabled_\\\":false}]\"}"));
        assertEquals("0/30 0/5 * * * ?", generated.get("cronExpr"));
        assertEquals(10, ((String) generated.get("executionTimes")).split(";").length);

        // The expression is posted as the raw body, not wrapped in JSON.
        assertEquals(true, ((Map<String, Object>) body(call("cronGeneratorRest/isValidCronExpression/v1", "0 0 12 * * ?"))).get("flag"));
    }

    @Test
    public void beanMethodSelectorOverHttp() throws Exception {
        List<Map<String, String>> beans = body(call("beanMethodSelectorRest/loadBeans/v1", null));
        // The selector lists exactly one bean, demoJob, in this program.
        assertEquals(1, beans.size());
        assertEquals("demoJob", beans.get(0).get("name"));

        List<Map<String, String>> methods = body(call("beanMethodSelectorRest/loadMethods/v1", "demoJob"));
        // demoJob offers three methods, run, runWith and fail, each reported with its bean name.
        assertEquals(3, methods.size());
        for (Map<String, String> method : methods) {
            assertEquals("demoJob", method.get("beanName"));
            assertTrue(method.get("name"), method.get("name").matches("run|runWith|fail"));
        }
        // An unknown bean name gives an empty list with a 200 reply rather than an error.
        assertEquals(0, ((List<?>) body(call("beanMethodSelectorRest/loadMethods/v1", "noSuchBean"))).size());
    }
}
