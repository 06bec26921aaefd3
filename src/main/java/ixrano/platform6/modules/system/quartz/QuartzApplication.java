/*
 * Boots the module in a plain JVM. start builds the Spring context from quartz-context.xml,
 * collects the beans annotated @RestEasyController into a RESTEasy deployment and serves them with
 * the JDK's built-in HTTP server. stop halts the server and then closes the context. main calls
 * start and registers stop as a shutdown hook, so the process can end through ordinary JVM
 * shutdown.
 */
package ixrano.platform6.modules.system.quartz;

import ixrano.platform6.core.properties.PlatformProperties;
import ixrano.platform6.core.rest.resteasy.RestEasyController;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.plugins.server.sun.http.SunHttpJaxrsServer;
import org.jboss.resteasy.spi.ResteasyDeployment;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the module: loads the Spring context (database, services, Quartz, heartbeats, job
 * executors) and serves every @RestEasyController bean over HTTP on the port http.port, until the
 * process is stopped.
 */
public class QuartzApplication {

    public static final String CONTEXT_LOCATION = "quartz-context.xml";

    private final ClassPathXmlApplicationContext context;

    private final SunHttpJaxrsServer server;

    private QuartzApplication(ClassPathXmlApplicationContext context, SunHttpJaxrsServer server) {
        this.context = context;
        this.server = server;
    }

    public static QuartzApplication start() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(CONTEXT_LOCATION);
        ResteasyDeployment deployment = new ResteasyDeploymentImpl();
        // The deployment gets the Spring-made instances rather than classes, so resources keep
        // their injected dependencies; the constructor above has already refreshed the context.
        deployment.getResources().addAll(context.getBeansWithAnnotation(RestEasyController.class).values());
        SunHttpJaxrsServer server = new SunHttpJaxrsServer();
        // If http.port is unset, parseInt(null) throws a NumberFormatException before the server
        // starts.
        server.setPort(Integer.parseInt(PlatformProperties.getProperty("http.port")));
        server.setDeployment(deployment);
        server.start();
        return new QuartzApplication(context, server);
    }

    public ClassPathXmlApplicationContext getContext() {
        return context;
    }

    public void stop() {
        // The server stops first, so no request reaches the beans while the context is closing.
        server.stop();
        context.close();
    }

    public static void main(String[] args) {
        QuartzApplication application = start();
        Runtime.getRuntime().addShutdownHook(new Thread(application::stop));
    }
}
