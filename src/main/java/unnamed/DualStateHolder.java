/*
 * BufferBase holding two separate CommandBuffer instances, both created with each holder.
 */
package unnamed;

public final class DualStateHolder extends BufferBase {
	public final CommandBuffer first = new CommandBuffer();

	public final CommandBuffer second = new CommandBuffer();
}
