/*
 * The envelope of REST answers, generic over the payload type.
 */
package ixrano.platform6.core.rest.msg;

import java.io.Serializable;

/**
 * The body of every REST answer: a return code ("200" for success), an error text and the payload.
 */
public class ResponseMsg<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because the default is "200", a new message that nobody changes reads as a success, so only
     * a failure needs to set retCode and errorDesc.
     */
    private String retCode = "200";

    private String errorDesc;

    /**
     * Null when nothing is returned.
     */
    private T responseBody;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public T getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(T responseBody) {
        this.responseBody = responseBody;
    }
}
