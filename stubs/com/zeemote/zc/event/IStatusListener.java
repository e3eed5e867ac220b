// Stand-in for the Zeemote controller's status listener (outside code no registry serves).
package com.zeemote.zc.event;

public interface IStatusListener {

	void batteryUpdate(BatteryEvent event);

	void connected(ControllerEvent event);

	void disconnected(DisconnectEvent event);
}
