// Stand-in for the Zeemote controller's base event (outside code no registry serves).
package com.zeemote.zc.event;

public class ControllerEvent {
}
