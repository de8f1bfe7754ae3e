package com.dalbetec.revmodule;

/**
 * The module's own schedule service, the one AdView registers with AdLayout.
 */
public class NotificationService extends AdScheduleService {

}
