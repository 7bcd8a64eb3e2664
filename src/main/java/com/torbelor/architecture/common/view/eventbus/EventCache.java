package com.torbelor.architecture.common.view.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app-wide event bus: request results (XhlResultPack), retry positions (String) and
 * finished attendance (Classes).
 */
public class EventCache {

	public static final EventBus eventOverAll = new EventBus();
}
