/*
 * Subclasses the push SDK's PushService without adding anything, giving the app its own service
 * class.
 */
package com.github.elleria.zixuetang.service;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {
}
