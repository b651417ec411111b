/*
 * Implements EventInterceptor without declaring any members, so it adds no behaviour.
 */
package unnamed;

public final class EmptyInterceptor implements EventInterceptor {
}
