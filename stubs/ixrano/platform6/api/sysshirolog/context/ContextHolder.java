/*
 * Stand-in for the platform's sign-in service, which is not part of this module: it holds the
 * sign-in context of the current thread. Nobody is logged in until a caller sets a context.
 */
package ixrano.platform6.api.sysshirolog.context;

public final class ContextHolder {

    private static final ThreadLocal<FrameworkContext> CONTEXT = ThreadLocal.withInitial(FrameworkContext::new);

    private ContextHolder() {
    }

    /**
     * Never null: a context that is not logged in when none was set.
     */
    public static FrameworkContext getContext() {
        return CONTEXT.get();
    }

    public static void setContext(FrameworkContext context) {
        CONTEXT.set(context);
    }
}
