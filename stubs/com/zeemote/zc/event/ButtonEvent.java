// Stand-in for the Zeemote controller's button event (outside code no registry serves).
package com.zeemote.zc.event;

public class ButtonEvent extends ControllerEvent {

	private final int gameAction;

	public ButtonEvent(int gameAction) {
		this.gameAction = gameAction;
	}

	public int getButtonGameAction() {
		return gameAction;
	}
}
