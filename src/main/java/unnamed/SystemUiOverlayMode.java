/*
 * Two overlay modes, each holding a fixed string in channel.
 */
package unnamed;

public enum SystemUiOverlayMode {
	TOP_OVERLAYS("SystemUiOverlay.top"),
	BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

	private SystemUiOverlayMode(String value) {
		this.channel = value;
	}

	public final String channel;
}
