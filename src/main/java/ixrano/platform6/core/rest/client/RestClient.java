/*
 * Makes single JSON POST calls. Each call builds its own JAX-RS client with RESTEasy's Jackson
 * provider registered, sends the body, reads the answer and closes the client.
 */
package ixrano.platform6.core.rest.client;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider;

/**
 * Calls REST services with JSON bodies through the JAX-RS client.
 */
public final class RestClient {

    private RestClient() {
    }

    /**
     * Posts the body as JSON to the URL and reads the JSON answer as the given type.
     */
    public static <T> T doPost(String url, Object body, GenericType<T> responseType) {
        // The Jackson provider maps both the outgoing body and the incoming answer as JSON.
        Client client = ClientBuilder.newClient().register(ResteasyJackson2Provider.class);
        try {
            // A GenericType lets a generic answer such as ResponseMsg<T> keep its type argument.
            return client.target(url).request(MediaType.APPLICATION_JSON)
                    .post(Entity.entity(body, MediaType.APPLICATION_JSON), responseType);
        } finally {
            // Closing in finally releases the client even when the call throws.
            client.close();
        }
    }
}
