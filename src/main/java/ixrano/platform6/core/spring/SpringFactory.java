/*
 * Keeps the application context in a static field when Spring calls setApplicationContext on this
 * bean, then serves that context and its beans to code outside the container.
 */
package ixrano.platform6.core.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Static access to the application context, for classes that Spring does not create. It is a bean
 * of the context, which hands itself in on start.
 */
public class SpringFactory implements ApplicationContextAware {

    /**
     * Null until the context has created this bean; getBean called before then throws a
     * NullPointerException.
     */
    private static ApplicationContext applicationContext = null;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // An instance method writes the static field, so the last context that creates this bean
        // is the one served.
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
