// Stand-in for the Zeemote controller's joystick event (outside code no registry serves).
package com.zeemote.zc.event;

public class JoystickEvent extends ControllerEvent {

	private final int x;
	private final int y;

	/** Raw axes run from -128 to 127. */
	public JoystickEvent(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getScaledX(int min, int max) {
		return scale(x, min, max);
	}

	public int getScaledY(int min, int max) {
		return scale(y, min, max);
	}

	private static int scale(int raw, int min, int max) {
		return min + (raw + 128) * (max - min) / 255;
	}
}
