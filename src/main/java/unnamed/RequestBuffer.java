package unnamed;

public final class RequestBuffer {

	public final SubscriptionStore source;

	public final jr buffer;

	{
		// Runs before the constructor body, so buffer exists even while source is being set.
		buffer = new jr(4);
	}

	public RequestBuffer(SubscriptionStore operator) {
		this.source = operator;
	}
}
