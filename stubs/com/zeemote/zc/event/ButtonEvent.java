// Stand-in for the Zeemote controller's button event (outside code no registry serves).
package com.zeemote.zc.event;

public class ButtonEvent extends ControllerEvent {

	private final int id;
	private final int gameAction;

	public ButtonEvent(int id, int gameAction) {
		this.id = id;
		this.gameAction = gameAction;
	}

	public int getButtonID() {
		return id;
	}

	public int getButtonGameAction() {
		return gameAction;
	}
}
