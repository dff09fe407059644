/*
 * Part of the stand-in app server (see AppServer): a refused call, answered with code "0" and
 * this message.
 */
package stubserver;

public class ServiceError extends RuntimeException {
	public ServiceError(String message) {
		super(message);
	}
}
