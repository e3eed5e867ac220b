// Stand-in for the Zeemote controller's joystick listener (outside code no registry serves).
package com.zeemote.zc.event;

public interface IJoystickListener {

	void joystickMoved(JoystickEvent event);
}
