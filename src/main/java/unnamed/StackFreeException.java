/*
 * Throwable that carries a message and an integer code and skips capturing a stack trace, so it
 * holds none.
 */
package unnamed;

public final class StackFreeException extends Throwable {
	public final int code;
	
	public StackFreeException(String message, int code) {
		super(message);
		this.code = code;
	}
	
	// Returns without capturing a stack trace.
	@Override
	public final Throwable fillInStackTrace() {
		synchronized(this) {
			switch (this.code) {
				case 0:
					
					return this;
				default:
					return this;
			}
		}
	}
}
