// Stand-in for the Zeemote controller's disconnect event (outside code no registry serves).
package com.zeemote.zc.event;

public class DisconnectEvent extends ControllerEvent {

	private final boolean unexpected;

	public DisconnectEvent(boolean unexpected) {
		this.unexpected = unexpected;
	}

	public boolean isUnexpected() {
		return unexpected;
	}
}
