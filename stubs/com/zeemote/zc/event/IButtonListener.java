// Stand-in for the Zeemote controller's button listener (outside code no registry serves).
package com.zeemote.zc.event;

public interface IButtonListener {

	void buttonPressed(ButtonEvent event);

	void buttonReleased(ButtonEvent event);
}
