/*
 * Exposes two JSON endpoints for setting up scheduled jobs: one lists the names of Spring beans
 * that implement IBusinessJob, the other lists the public methods of a named bean that a job could
 * invoke. Both read beans from the application context held by SpringFactory and wrap their list
 * in a ResponseMsg, keeping no state between calls.
 */
package ixrano.platform6.modules.system.quartz.rest;

import ixrano.platform6.core.quartz.IBusinessJob;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.core.spring.SpringFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.BeansException;
import org.springframework.util.StringUtils;

@RestEasyController
@Path("/api/platform6/quartz/beanMethodSelectorRest")
public class BeanMethodSelectorRest
{


	/*
	 * 加载已有的bean
	 */
	@GET
	@Path("/loadBeans/v1")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public ResponseMsg<List<Map<String, String>>> loadBeans()
			throws Exception
	{
		// getBeansOfType returns a map keyed by bean name; when no bean matches, the loop does
		// nothing and an empty list is returned.
		Map<String, IBusinessJob> jobBeans = SpringFactory.getApplicationContext().getBeansOfType(IBusinessJob.class);

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Map<String, String> record = null;
		for (Entry<String, IBusinessJob> entry : jobBeans.entrySet())
		{
			// Only non-blank bean names become {"name": ...} records.
			if (StringUtils.hasText(entry.getKey()))
			{
				record = new HashMap<String, String>();
				record.put("name", entry.getKey());

				result.add(record);
			}
		}

		ResponseMsg<List<Map<String, String>>> responseMsg = new ResponseMsg<List<Map<String, String>>>();
		responseMsg.setResponseBody(result);

		return responseMsg;
	}

	/*
	 * 加载方法
	 */
	@POST
	@Path("/loadMethods/v1")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public ResponseMsg<List<Map<String, String>>> loadMethods(String beanName)
			throws Exception
	{
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		if (StringUtils.hasText(beanName))
		{
			Object object = null;
			try
			{
				// An unknown name makes getBean throw BeansException; it is swallowed so object
				// stays null, and the response carries an empty list instead of an error.
				object = SpringFactory.getApplicationContext().getBean(beanName);
			}
			catch (BeansException e)
			{

			}
			if (null != object)
			{
				// getDeclaredMethods covers only the methods declared on the bean's runtime class,
				// not inherited ones.
				Method[] declaredMethods = object.getClass().getDeclaredMethods();
				for (Method method : declaredMethods)
				{
					if (Modifier.isPublic(method.getModifiers()))
					{
						//允许2种参数方式，或者没有参数或者有一个Map参数
						if (1 >= method.getParameterTypes().length)
						{
							// A one-parameter method passes only if Map is assignable to its
							// parameter type, so a Map or Object parameter passes and a HashMap
							// parameter does not; with the checks around it, only void methods
							// taking nothing or one such parameter are listed.
							if (method.getParameterTypes().length != 1 || method.getParameterTypes()[0].isAssignableFrom(Map.class))
							{
								//返回值必须为void
								if (method.getReturnType() == void.class)
								{
									Map<String, String> record = new HashMap<String, String>();
									record.put("beanName", beanName);
									record.put("name", method.getName());
									result.add(record);
								}
							}
						}
					}
				}
			}

		}

		ResponseMsg<List<Map<String, String>>> responseMsg = new ResponseMsg<List<Map<String, String>>>();
		responseMsg.setResponseBody(result);
		return responseMsg;
	}


}
